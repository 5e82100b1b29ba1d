/*
 * Watches every touch in dispatchTouchEvent, before ViewPager handles it. It reports when a touch
 * starts and ends, and it turns a press that never moves past the touch slop into a click on the
 * current page. With noScroll set, the pager neither intercepts touches nor lets ViewPager drag,
 * but dispatchTouchEvent still sees each event, so taps are still reported. Both listeners are
 * optional, and each setter replaces the one before.
 */
package com.prisavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * 开屏广告轮播：报告触摸状态和条目点击，可禁止滑动
 */
public class RootAdsViewPager extends ViewPager {

    private OnRootAdsViewPagerTouchListener touchListener;
    private OnRootAdsPagerItemClickListener itemClickListener;
    private boolean noScroll = false;//禁止滑动，点击仍然上报
    /**
     * Distance in pixels, scaled to the device, that a finger may move from the down point and
     * still count as a tap.
     */
    private final int touchSlop;
    private float downX, downY;
    private boolean tap;//按下后未移动超过touchSlop

    public RootAdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRootAdsViewPagerTouchListener(OnRootAdsViewPagerTouchListener listener) {
        touchListener = listener;
    }

    public void setOnRootAdsPagerItemClickListener(OnRootAdsPagerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracking happens here rather than in onTouchEvent so that it runs whatever children or
        // noScroll do; every event still goes on to super.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tap = true;
                touchChanged(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Either axis counts. Once tap is cleared it stays cleared until the next down, so
                // moving back to the start point does not restore it.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    tap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tap && itemClickListener != null) {
                    // getCurrentItem is the raw pager position, which with RootAdsPagerAdapter can
                    // be around 1073741824, not the ad's index.
                    itemClickListener.onItemClick(getCurrentItem());
                }
                // An up reports the click first, then the end of the touch.
                touchChanged(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the touch without a click, so a gesture taken over by a parent
                // never counts as a tap.
                touchChanged(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void touchChanged(boolean touching) {
        if (touchListener != null) {
            touchListener.onTouchChanged(touching);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With noScroll set, the pager never takes events away from its children to start a drag.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With noScroll the events are still taken, so that the pager sees the whole tap.
        return noScroll || super.onTouchEvent(ev);
    }

    public interface OnRootAdsViewPagerTouchListener {
        void onTouchChanged(boolean touching);
    }

    public interface OnRootAdsPagerItemClickListener {
        void onItemClick(int position);
    }
}
