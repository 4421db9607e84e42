/*
 * Shows device images in a grid and lets the user toggle picks up to a limit, then returns the
 * picked paths. initView reads the limits and any preselected paths from the intent. initData
 * loads images, or asks for storage permission first, and initListener wires the finish button and
 * the grid. The images and selected lists are shared by the adapter and the click handler; a tap
 * toggles a path, then refreshes the grid marks and the counter.
 */
package com.vellevex.zjsx.multiple_images_selector;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionUtils;

/**
 * 多图选择：列出本机图片（MediaStore），点选后以 selector_results（路径列表）返回。
 * 读取 selector_max_image_number、selector_min_image_size（字节）和 selector_initial_selected_list；
 * 不提供拍照（调用者传 selector_show_camera=false）。
 */
public class ImagesSelectorActivity extends BaseActivity {

    /**
     * Matched in onRequestPermissionsResult, so only this request starts the load.
     */
    private static final int REQUEST_STORAGE = 1;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private ImageView ivTitleBack;
    private TextView tvTitle;
    private TextView tvClick;
    private GridView gvImages;
    /**
     * Paths from MediaStore, newest first; grid positions index into this list.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Paths in the order picked; this same list goes into the result intent.
     */
    private ArrayList<String> selected;
    private int maxNumber;
    private int minSize;
    private final BaseAdapter adapter = new ImagesAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_images_selector;
    }

    @Override
    protected void initView() {
        ivTitleBack = findViewById(R.id.iv_title_back);
        tvTitle = findViewById(R.id.tv_title);
        tvClick = findViewById(R.id.tv_click);
        gvImages = findViewById(R.id.gv_images);
        // Defaults are up to 9 picks and a size filter of 0, which keeps every file larger than
        // zero bytes.
        maxNumber = getIntent().getIntExtra("selector_max_image_number", 9);
        minSize = getIntent().getIntExtra("selector_min_image_size", 0);
        // A null extra becomes an empty list, so contains, add and size never meet null.
        // Preselected paths count toward the limit even if they are not in the grid.
        selected = getIntent().getStringArrayListExtra("selector_initial_selected_list");
        if (selected == null) {
            selected = new ArrayList<>();
        }
        tvTitle.setText(R.string.select_images);
        gvImages.setAdapter(adapter);
        // Shows the counter before any image loads; with two preselected and the default limit it
        // ends in (2/9).
        showCount();
    }

    @Override
    protected void initData() {
        // Loads at once when reading storage is already granted; otherwise loading waits for the
        // permission result.
        if (PermissionUtils.hasSelfPermissions(this, PERMISSIONS)) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_STORAGE);
        }
    }

    @Override
    protected void initListener() {
        setBackButton(ivTitleBack);
        // Returns RESULT_OK with the picked paths whenever tapped, including when none are picked.
        tvClick.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putStringArrayListExtra("selector_results", selected);
            setResult(RESULT_OK, data);
            finish();
        });
        gvImages.setOnItemClickListener((parent, view, position, id) -> {
            String path = images.get(position);
            // Tapping a picked image removes it. Tapping another adds it only while fewer than
            // maxNumber are picked; at the limit a toast names the limit and nothing changes.
            if (selected.contains(path)) {
                selected.remove(path);
            } else if (selected.size() < maxNumber) {
                selected.add(path);
            } else {
                ToastUtil.showToast("最多只能选择" + maxNumber + "张图片");
            }
            // Redraws the grid marks and the counter after every tap, including a refused one.
            adapter.notifyDataSetChanged();
            showCount();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied request leaves images empty, so the grid stays blank.
        if (requestCode == REQUEST_STORAGE && PermissionUtils.verifyPermissions(grantResults)) {
            loadImages();
        }
    }

    //按添加时间倒序读取大于最小尺寸的图片
    private void loadImages() {
        // Queries only the file path column, keeps files whose byte size exceeds minSize and sorts
        // newest first. minSize is bound as a selection argument.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + " > ?",
                new String[]{String.valueOf(minSize)}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column in the projection.
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Notifies once after all rows are read, so the grid redraws a single time.
        adapter.notifyDataSetChanged();
    }

    private void showCount() {
        // The finish label followed by (picked/max), for example (3/9).
        tvClick.setText(getString(R.string.finish) + "(" + selected.size() + "/" + maxNumber + ")");
    }

    /**
     * Grid adapter over images; each bind checks selected to choose the mark.
     */
    private class ImagesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : LayoutInflater.from(ImagesSelectorActivity.this)
                    .inflate(R.layout.item_images_selector, parent, false);
            // The mark set below follows whether this path is in selected, so notifyDataSetChanged
            // after a tap updates it.
            String path = images.get(position);
            SimpleDraweeView image = view.findViewById(R.id.iv_selector_image);
            // setOldController lets a recycled cell reuse its controller. ResizeOptions(200, 200)
            // asks Fresco to decode the file at a reduced size for the thumbnail instead of full
            // resolution.
            image.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(image.getController())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)))
                            .setResizeOptions(new ResizeOptions(200, 200)).build())
                    .build());
            ((ImageView) view.findViewById(R.id.iv_selector_mark)).setImageResource(
                    selected.contains(path) ? R.mipmap.image_selected : R.mipmap.image_unselected);
            return view;
        }
    }
}
