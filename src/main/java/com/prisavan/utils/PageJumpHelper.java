/*
 * A single shared instance opens an ad's URL through an ACTION_VIEW intent, in whatever app
 * handles that URL.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prisavan.bean.JumpParam;

/**
 * 广告页面跳转，可在子线程调用
 */
public class PageJumpHelper {

    private static final PageJumpHelper instance = new PageJumpHelper();

    public static PageJumpHelper getInstance() {
        return instance;
    }

    public void jump(Context context, JumpParam param) {
        // A null or empty URL starts nothing.
        if (TextUtils.isEmpty(param.getUrl())) {
            return;
        }
        // No new-task flag is added, so the context passed in needs to be an Activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(param.getUrl())));
    }
}
