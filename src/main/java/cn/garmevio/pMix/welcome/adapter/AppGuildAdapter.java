/*
 * Pager adapter that shows one center-cropped image per resource id, in array order. Each page
 * gets a new ImageView that Glide loads when the pager asks for it, and the image is cleared and
 * the view removed when the page is destroyed. The returned ImageView is itself the page key, so
 * isViewFromObject compares by identity.
 */
package cn.garmevio.pMix.welcome.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * android PagerAdapter抽象类中必须实现以下方法
 * getCount ：返回要滑动的VIew的个数
 * instantiateItem(ViewGroup container, int position):该方法用来实例化页卡
 * destroyItem(ViewGroup container, int position, Object object) 销毁view对象
 * isViewFromObject(View view, Object object）该方法用来判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是 * 原来那个
 * 引导页的适配器，只支持单纯的图片适配，没有点击跳转。
 */

public class AppGuildAdapter extends PagerAdapter {
    /**
     * One page per entry; getCount is the array length.
     */
    private int[] resIds;
    private Context context;
    private LayoutInflater inflater;

    public AppGuildAdapter(int[] resIds, Context context) {
        this.resIds = resIds;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.resIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = null;
        // An out-of-range position returns null and adds nothing to the container.
        if (position < 0 || position >= resIds.length) {
            return imageView;
        }
        imageView = new ImageView(this.context);
        imageView.setAdjustViewBounds(true);//调整view的边界 按照原比例缩放
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置图片的缩放方式

        Glide.with(context).load(resIds[position]).into(imageView);

        // The view must be in the container before it is returned, because the pager matches the
        // page to this same object.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the ImageViews made by instantiateItem are handled. Clearing the bitmap drops the
        // image before the view leaves the container.
        if (object != null && object instanceof ImageView) {
            ImageView v = (ImageView) object;
            v.setImageBitmap(null);
            container.removeView((ImageView) object);
        }
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
