/*
 * Shows a list of AddressBean entries, one row per entry. bindAddress fills the name, phone and
 * full address for any row layout that has those ids, and getView adds the default marker and the
 * edit button on top. Clicks on the edit button go to the OnEditClickListener set from outside,
 * which reads the row index from the view's tag.
 */
package com.vellevex.zjsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.been.AddressBean;

import java.util.List;

/**
 * 选择地址列表的Adapter，编辑按钮的tag为条目位置
 */
public class AddressAdapter extends BaseAdapter {

    public interface OnEditClickListener {
        void onEditClick(View view);
    }

    private final Context context;
    /**
     * Stored by reference and package-visible, so the count and rows always reflect the caller's
     * list once the adapter is notified.
     */
    final List<AddressBean> list;
    private OnEditClickListener onEditClickListener;

    public AddressAdapter(Context context, List<AddressBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        onEditClickListener = listener;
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

    /**
     * 用给定的条目布局显示姓名、电话和完整地址
     */
    View bindAddress(int layoutId, int position, View convertView) {
        if (convertView == null) {
            // The view is inflated only when no row is recycled; a recycled row must use the same
            // layoutId, because the field ids are looked up in it.
            convertView = View.inflate(context, layoutId, null);
        }
        AddressBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_address_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_address_phone)).setText(bean.getPhone());
        ((TextView) convertView.findViewById(R.id.tv_address_detail)).setText(bean.getProvince_name()
                + bean.getCity_name() + bean.getDist_name() + bean.getAddress());
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = bindAddress(R.layout.item_choose_address, position, convertView);
        AddressBean bean = list.get(position);
        // Status 1 marks the default address, and any other value hides the marker, which a
        // recycled row must have reset.
        convertView.findViewById(R.id.tv_address_default).setVisibility(bean.getStatus() == 1 ? View.VISIBLE : View.GONE);
        View edit = convertView.findViewById(R.id.iv_address_edit);
        // The tag holds the row index, for example 2 for the third address; it is reset on each
        // bind, so a recycled button reports its current row.
        edit.setTag(position);
        edit.setOnClickListener(v -> {
            // The listener field is read at click time, so a listener set after binding still gets
            // clicks; when none is set, the click is dropped.
            if (onEditClickListener != null) {
                onEditClickListener.onEditClick(v);
            }
        });
        return convertView;
    }
}
