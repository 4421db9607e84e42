/*
 * Supplies a fixed grid of eight menu cells, pairing LABELS[i] with ICONS[i] by index. getItem
 * returns the resolved label text and getItemId returns the position.
 */
package com.vellevex.zjsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevex.zjsx.R;

/**
 * “我的”页面的8个菜单格子，顺序与MineFragment的点击处理一致
 */
public class MineMenuAdapter extends BaseAdapter {

    /**
     * LABELS and ICONS must keep the same length and order; getCount uses only LABELS, so a
     * shorter ICONS would throw ArrayIndexOutOfBoundsException in getView.
     */
    private static final int[] LABELS = {R.string.mine_donation, R.string.mine_order,
            R.string.mine_integration, R.string.mine_collection, R.string.mine_address,
            R.string.mine_certificate, R.string.mine_apply_for, R.string.setting};
    private static final int[] ICONS = {R.mipmap.menu_donation, R.mipmap.menu_order,
            R.mipmap.menu_integration, R.mipmap.menu_collection, R.mipmap.menu_address,
            R.mipmap.menu_certificate, R.mipmap.menu_apply_for, R.mipmap.menu_setting};

    private final Context context;

    public MineMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return LABELS.length;
    }

    @Override
    public Object getItem(int position) {
        return context.getString(LABELS[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell is kept as is, and its icon and text are overwritten below on every call,
        // so no earlier entry shows through.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mine_menu, null);
        }
        ((ImageView) convertView.findViewById(R.id.iv_menu_icon)).setImageResource(ICONS[position]);
        ((TextView) convertView.findViewById(R.id.tv_menu_name)).setText(LABELS[position]);
        return convertView;
    }
}
