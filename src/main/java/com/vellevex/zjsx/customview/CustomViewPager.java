/*
 * Builds a ViewPager of image pages, either from URL strings shown through Fresco with a loading
 * placeholder or from drawable resource ids. Both setters clear the old pages, fill the shared
 * page list and then call showPages. showPages gives each page a click handler carrying its index
 * and installs a fresh adapter over the list.
 */
package com.vellevex.zjsx.customview;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vellevex.zjsx.R;
import com.vellevex.zjsx.adapter.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：显示网络图片或本地图片，点击回调位置
 */
public class CustomViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<View> pages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each URL becomes a SimpleDraweeView stretched to fill the page, and the placeholder shows
     * until Fresco has the image.
     */
    public void setImagesUrl(List<String> urls) {
        pages.clear();
        for (String url : urls) {
            SimpleDraweeView view = new SimpleDraweeView(getContext());
            view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            view.getHierarchy().setPlaceholderImage(R.mipmap.viewpager_loading);
            view.setImageURI(Uri.parse(url));
            pages.add(view);
        }
        showPages();
    }

    public void setImages(List<Integer> images) {
        pages.clear();
        for (Integer image : images) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setImageResource(image);
            pages.add(view);
        }
        showPages();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void showPages() {
        for (int i = 0; i < pages.size(); i++) {
            final int position = i;
            // position is copied per pass so each page reports its own index. The listener field
            // is read at click time, so it may be set before or after the images.
            pages.get(i).setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
        // A new adapter each time, so the pager picks up the replaced page list.
        setAdapter(new ViewListPagerAdapter(pages));
    }
}
