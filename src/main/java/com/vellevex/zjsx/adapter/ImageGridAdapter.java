/*
 * Shows a grid of local image files, given as path strings, and loads each one through Fresco into
 * a SimpleDraweeView in a reused or newly inflated cell.
 */
package com.vellevex.zjsx.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.vellevex.zjsx.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 已选图片（本地路径）的网格
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Each entry is a file system path; the position in this list also serves as the item id.
     */
    private final ArrayList<String> imagePaths;

    public ImageGridAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cell is inflated only when none is recycled; a reused cell gets a new request
            // below, so it never keeps an old image.
            convertView = View.inflate(context, R.layout.item_image_grid, null);
        }
        SimpleDraweeView image = convertView.findViewById(R.id.iv_grid_image);
        // Passing the old controller lets Fresco reuse it for a recycled cell instead of building
        // one from scratch.
        image.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(image.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(imagePaths.get(position))))
                        .setResizeOptions(new ResizeOptions(200, 200)).build())
                .build());
        return convertView;
    }
}
