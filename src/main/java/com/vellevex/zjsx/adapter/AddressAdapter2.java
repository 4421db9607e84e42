package com.vellevex.zjsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.been.AddressBean;

import java.util.List;

/**
 * 我的地址列表的Adapter：设为默认、删除、编辑，三个按钮的tag为条目位置
 */
public class AddressAdapter2 extends BaseAdapter {

    public interface OnItemDefaultClickListener {
        void onDefaultClick(View v);
    }

    public interface OnItemDeleteClickListener {
        void onDeleteClick(View v);
    }

    public interface OnItemModifiedClickListener {
        void onModifiedClick(View v);
    }

    private final Context context;
    private final List<AddressBean> list;
    private OnItemDefaultClickListener onItemDefaultClickListener;
    private OnItemDeleteClickListener onItemDeleteClickListener;
    private OnItemModifiedClickListener onItemModifiedClickListener;

    public AddressAdapter2(Context context, List<AddressBean> list) {
        this.context = context;
        this.list = list;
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
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mine_address, null);
        }
        AddressBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_address_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_address_phone)).setText(bean.getPhone());
        ((TextView) convertView.findViewById(R.id.tv_address_detail)).setText(bean.getProvince_name()
                + bean.getCity_name() + bean.getDist_name() + bean.getAddress());
        // 默认地址状态为1
        CheckBox cbDefault = (CheckBox) convertView.findViewById(R.id.cb_address_default);
        cbDefault.setChecked(bean.getStatus() == 1);
        cbDefault.setTag(position);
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
