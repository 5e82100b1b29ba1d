/*
 * Builds a new ViewPagerBanner from an ad, copying only its page id and URL, not its id or image.
 */
package converters;

import com.prisavan.bean.ADMData;
import com.prisavan.bean.ViewPagerBanner;

public class BannerConverter {

    public static ViewPagerBanner toViewPagerBanner(ADMData.ListBean bean) {
        ViewPagerBanner banner = new ViewPagerBanner();
        banner.setPageId(bean.getPageId());
        banner.setUrl(bean.getUrl());
        return banner;
    }
}
