/*
 * Supplies the splash pager with one ImageView per page, cycling through the ad list so the pager
 * can move forward with no end. Each page's picture is fetched from the ad's img address on a new
 * thread and then set on the view from the main thread. The view itself serves as the page key, so
 * isViewFromObject and destroyItem work on the same object that instantiateItem adds.
 */
package adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.prisavan.bean.ADMData;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 开屏广告轮播适配器：列表不为空时页数无限，第p页显示第p % size条广告
 */
public class RootAdsPagerAdapter extends PagerAdapter {

    private List<ADMData.ListBean> list = new ArrayList<>();

    /**
     * The caller's list is kept, not copied, and it must not be null, because getCount calls
     * isEmpty on it.
     */
    public void setData(List<ADMData.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Any non-empty list gives Integer.MAX_VALUE pages. An empty list gives 0, so
        // instantiateItem, which divides by the list size, is never reached.
        return list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With three ads, page 1073741824 maps to 1073741824 % 3 == 1, the second ad.
        String img = list.get(position % list.size()).getImg();
        if (!TextUtils.isEmpty(img)) {
            //子线程加载图片，主线程显示
            new Thread(() -> {
                try (InputStream in = new URL(img).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream runs on the loading thread, while the view is changed only on
                    // the main thread through post, as Android requires.
                    imageView.post(() -> imageView.setImageBitmap(bitmap));
                } catch (IOException e) {
                    Log.w("RootAdsPagerAdapter", "ad image not loaded: " + img, e);
                }
            }).start();
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
