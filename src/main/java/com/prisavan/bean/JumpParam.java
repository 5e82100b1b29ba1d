/*
 * Wraps a banner and reads its page id and URL on each call, rather than copying them.
 */
package com.prisavan.bean;

/**
 * 页面跳转参数
 */
public class JumpParam {

    private final ViewPagerBanner banner;

    public JumpParam(ViewPagerBanner banner) {
        this.banner = banner;
    }

    public String getPageId() {
        return banner.getPageId();
    }

    public String getUrl() {
        return banner.getUrl();
    }
}
