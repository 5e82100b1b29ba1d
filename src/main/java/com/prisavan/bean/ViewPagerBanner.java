/*
 * Mutable page id and URL that BannerConverter fills from an ad and JumpParam reads when jumping.
 */
package com.prisavan.bean;

public class ViewPagerBanner {

    private String pageId;
    private String url;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
