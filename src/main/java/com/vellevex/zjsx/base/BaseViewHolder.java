/*
 * Wraps one RecyclerView row and caches its child views by id in a SparseArray, so findViewById
 * runs once per id for each holder. Every setter returns this so calls can be chained. Each setter
 * casts the cached view to the type it needs, so an id that points to the wrong kind of view
 * throws ClassCastException. The image setters load URLs into Fresco SimpleDraweeViews.
 */
package com.vellevex.zjsx.base;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * RecyclerView通用ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Keyed by view id. A holder is reused for many positions, and the cache stays valid for as
     * long as its row view lives.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // An id that is not found is stored as null, and because null reads as not cached, the
        // next call searches again.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast, where the caller's target type decides V, for example TextView t =
        // getView(id).
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView textView = getView(viewId);
        textView.setTextColor(color);
        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /**
     * Chooses how to draw by view class: an ImageView gets the image, and any other view gets it
     * as its background.
     */
    public BaseViewHolder setImageOrBackgroundRes(int viewId, int resId) {
        View view = getView(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    public BaseViewHolder setImageUrl(int viewId, String url) {
        SimpleDraweeView draweeView = getView(viewId);
        // Uri.parse keeps the string as given, and Fresco loads the image asynchronously.
        draweeView.setImageURI(Uri.parse(url));
        return this;
    }

    /**
     * type 0 为头像（圆形），其他为图片
     */
    public BaseViewHolder setImageUrl(int viewId, String url, int type) {
        // The URL is set before the rounding, and only type 0 changes the hierarchy.
        setImageUrl(viewId, url);
        SimpleDraweeView draweeView = getView(viewId);
        if (type == 0) {
            draweeView.getHierarchy().setRoundingParams(
                    com.facebook.drawee.generic.RoundingParams.asCircle());
        }
        return this;
    }

    public BaseViewHolder setImageUrlFit(int viewId, String url) {
        setImageUrl(viewId, url);
        SimpleDraweeView draweeView = getView(viewId);
        // FIT_XY stretches the image to fill the view in both directions, ignoring its aspect
        // ratio.
        draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        return this;
    }

    /**
     * The vertical and horizontal variants behave the same way, both using FIT_XY.
     */
    public BaseViewHolder setVerticalImageUrl(int viewId, String url) {
        return setImageUrlFit(viewId, url);
    }

    public BaseViewHolder setHorizontalImageUrl(int viewId, String url) {
        return setImageUrlFit(viewId, url);
    }

    public BaseViewHolder setProgress(int viewId, int progress) {
        ProgressBar progressBar = getView(viewId);
        progressBar.setProgress(progress);
        return this;
    }

    /**
     * percent is passed unchanged, so it reads as a percentage only when the bar's max is 100.
     */
    public BaseViewHolder setProgressWithPercent(int viewId, int percent) {
        return setProgress(viewId, percent);
    }
}
