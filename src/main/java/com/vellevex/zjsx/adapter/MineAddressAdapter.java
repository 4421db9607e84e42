/*
 * Renders each saved address through the inherited bindAddress with the mine-address layout, then
 * adds a default checkbox and delete and modify buttons to the row. Each of the three controls
 * carries its row position as the view tag, so a listener set by the screen reads view.getTag() to
 * find which AddressBean in list was acted on. Every listener is optional, and a click with none
 * set does nothing.
 */
package com.vellevex.zjsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.been.AddressBean;

import java.util.List;

/**
 * 我的地址列表的Adapter：设为默认、删除、编辑，三个按钮的tag为条目位置
 */
public class MineAddressAdapter extends AddressAdapter {

    /**
     * Receives the clicked checkbox, whose tag is the row position boxed as an Integer.
     */
    public interface OnItemDefaultClickListener {
        void onDefaultClick(View v);
    }

    public interface OnItemDeleteClickListener {
        void onDeleteClick(View v);
    }

    public interface OnItemModifiedClickListener {
        void onModifiedClick(View v);
    }

    private OnItemDefaultClickListener onItemDefaultClickListener;
    private OnItemDeleteClickListener onItemDeleteClickListener;
    private OnItemModifiedClickListener onItemModifiedClickListener;

    public MineAddressAdapter(Context context, List<AddressBean> list) {
        super(context, list);
    }

    public void setOnItemDefaultClickListener(OnItemDefaultClickListener listener) {
        onItemDefaultClickListener = listener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        onItemDeleteClickListener = listener;
    }

    public void setOnItemModifiedClickListener(OnItemModifiedClickListener listener) {
        onItemModifiedClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view that bindAddress returns, not the one passed in, is used for the lookups below,
        // so it must contain all three control ids.
        convertView = bindAddress(R.layout.item_mine_address, position, convertView);
        AddressBean bean = list.get(position);
        // 默认地址状态为1
        CheckBox cbDefault = convertView.findViewById(R.id.cb_address_default);
        // The checked state is set on every bind because a row view may be reused for another
        // position and would otherwise keep that row's state.
        cbDefault.setChecked(bean.getStatus() == 1);
        cbDefault.setTag(position);
        // The listener field is read when the click happens, not at bind time, so a listener set
        // after the list is shown still gets clicks.
        cbDefault.setOnClickListener(v -> {
            if (onItemDefaultClickListener != null) {
                onItemDefaultClickListener.onDefaultClick(v);
            }
        });
        View delete = convertView.findViewById(R.id.tv_address_delete);
        delete.setTag(position);
        delete.setOnClickListener(v -> {
            if (onItemDeleteClickListener != null) {
                onItemDeleteClickListener.onDeleteClick(v);
            }
        });
        View modify = convertView.findViewById(R.id.tv_address_modify);
        modify.setTag(position);
        modify.setOnClickListener(v -> {
            if (onItemModifiedClickListener != null) {
                onItemModifiedClickListener.onModifiedClick(v);
            }
        });
        return convertView;
    }
}
