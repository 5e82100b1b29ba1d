/*
 * Parsed banner data: a list of ads, each with an id, an image address, a page id and a page
 * address. There are only getters, so values are filled by reflection and stay null where the
 * source lacks them.
 */
package com.prisavan.bean;

import java.util.List;

/**
 * 开屏广告列表，由"banner"解析
 */
public class ADMData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String img;//广告图片地址
        private String pageId;
        private String url;//广告页面地址

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getPageId() {
            return pageId;
        }

        public String getUrl() {
            return url;
        }
    }
}
