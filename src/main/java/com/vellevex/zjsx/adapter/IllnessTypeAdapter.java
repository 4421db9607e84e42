/*
 * Lists EriousDiseaseTypeBean entries by name, with one text row each, and reuses recycled rows.
 */
package com.vellevex.zjsx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.been.EriousDiseaseTypeBean;

import java.util.List;

/**
 * 患病种类列表
 */
public class IllnessTypeAdapter extends BaseAdapter {

    private final Context context;
    private final List<EriousDiseaseTypeBean> types;

    public IllnessTypeAdapter(Context context, List<EriousDiseaseTypeBean> types) {
        this.context = context;
        // The list is kept by reference, so each getView shows its current contents; an empty list
        // gives no rows.
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated only when none is recycled; the text is set on every call, so a
            // reused row never shows an old name.
            convertView = View.inflate(context, R.layout.item_illness_type, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_illness_type_name)).setText(types.get(position).getName());
        // The position is also the item id, so ids change if the list is reordered.
        return convertView;
    }
}
