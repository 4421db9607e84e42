/*
 * Shows a bottom-anchored dialog with three side-by-side lists for province, city and district,
 * built through Builder, which holds the styling and the names to preselect. The constructor reads
 * the whole region tree from the asset into ProvinceBean objects. It then wires the lists so that
 * choosing a province refills the city list and choosing a city refills the district list, each
 * step cascading into the next. The current picks live in the province, city and district fields.
 * The confirm button hands them to the listener, while cancelling the dialog calls onCancel
 * instead.
 */
package com.vellevex.zjsx.city;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.city.bean.CityBean;
import com.vellevex.zjsx.city.bean.DistrictBean;
import com.vellevex.zjsx.city.bean.ProvinceBean;
import com.vellevex.zjsx.util.DensityUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省 / 市 / 区三级选择器：底部对话框里并排三个列表。
 * 数据在 assets/city_data.txt，每行“id&lt;TAB&gt;上级id&lt;TAB&gt;名称”，省的上级id为0。
 */
public class CityPicker {

    /**
     * Read by loadProvinces each time a picker is built; nothing is cached across instances.
     */
    private static final String DATA_FILE = "city_data.txt";

    public interface OnCityItemClickListener {
        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }

    /**
     * Kept after construction because NameAdapter rows and itemHeight read its context, text size,
     * colour and padding on every bind.
     */
    private final Builder builder;
    private final Dialog dialog;
    /**
     * Top of the tree in file order. Province row clicks index into it by position, so its order
     * must match provinceAdapter.names.
     */
    private final List<ProvinceBean> provinces;
    private final NameAdapter provinceAdapter = new NameAdapter();
    private final NameAdapter cityAdapter = new NameAdapter();
    private final NameAdapter districtAdapter = new NameAdapter();
    private final ListView lvProvince;
    private final ListView lvCity;
    private final ListView lvDistrict;
    /**
     * Current picks. city and district may be null when the chosen parent has no children, and
     * those nulls go straight to onSelected.
     */
    private ProvinceBean province;
    private CityBean city;
    private DistrictBean district;
    /**
     * Read at click time, so a listener set after build but before the user acts still receives
     * the result.
     */
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        this.builder = builder;
        provinces = loadProvinces(builder.context);
        dialog = new Dialog(builder.context, R.style.LoadingDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.dialog_city_picker, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the alpha of backgroundColor is used, scaled to the 0..1 dim range. The default
        // 0xA0000000 has alpha 160, giving 160 / 255 ≈ 0.63.
        window.setDimAmount(Color.alpha(builder.backgroundColor) / 255f);

        ((TextView) view.findViewById(R.id.tv_city_title)).setTextColor(builder.titleTextColor);
        TextView confirm = view.findViewById(R.id.tv_city_confirm);
        confirm.setTextColor(builder.confirmTextColor);
        // Dismissing does not fire the cancel listener, so a confirm reports through onSelected
        // and never also through onCancel.
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onSelected(province, city, district);
            }
        });
        // cancel rather than dismiss, so the OnCancelListener below runs. The back key on a
        // cancelable dialog reaches the same listener.
        view.findViewById(R.id.tv_city_cancel).setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });

        // Sizes the list area to show exactly visibleItemsCount rows; with the defaults that is 5
        // × dp2px(48) pixels.
        view.findViewById(R.id.ll_city_lists).getLayoutParams().height =
                builder.visibleItemsCount * itemHeight();
        lvProvince = view.findViewById(R.id.lv_province);
        lvCity = view.findViewById(R.id.lv_city);
        lvDistrict = view.findViewById(R.id.lv_district);
        lvProvince.setAdapter(provinceAdapter);
        lvCity.setAdapter(cityAdapter);
        lvDistrict.setAdapter(districtAdapter);
        // A province click passes null names, so the city and district fall back to the first
        // entry of each list.
        lvProvince.setOnItemClickListener((parent, v, position, id) -> selectProvince(provinces.get(position), null, null));
        // Indexes the current province's cities; selectProvince sets province and rebuilds
        // cityAdapter.names together, so positions line up.
        lvCity.setOnItemClickListener((parent, v, position, id) -> selectCity(province.getCityList().get(position), null));
        // Likewise relies on city and districtAdapter.names being set together in selectCity.
        lvDistrict.setOnItemClickListener((parent, v, position, id) -> selectDistrict(city.getDistrictList().get(position)));

        List<String> names = new ArrayList<>();
        // Defaults to the first province, then a name equal to builder.province overrides it. With
        // an empty data file nothing is selected and all three lists stay empty.
        ProvinceBean selected = provinces.isEmpty() ? null : provinces.get(0);
        for (ProvinceBean bean : provinces) {
            names.add(bean.getName());
            if (bean.getName().equals(builder.province)) {
                selected = bean;
            }
        }
        // No notify here. When a province exists, the select call inside selectProvince refreshes
        // the list; when none exists, the list was and stays empty.
        provinceAdapter.names = names;
        if (selected != null) {
            selectProvince(selected, builder.city, builder.district);
        }
    }

    public void show() {
        dialog.show();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    //选中省，市按名称选中，找不到时选第一个
    private void selectProvince(ProvinceBean bean, String cityName, String districtName) {
        province = bean;
        // indexOf finds the row by object identity within provinces, so the highlighted row
        // matches the clicked or preselected bean.
        provinceAdapter.select(lvProvince, provinces.indexOf(bean));
        List<String> names = new ArrayList<>();
        // The first city is the fallback and a matching cityName replaces it. If names repeat, the
        // last match wins because the loop keeps overwriting.
        CityBean selected = bean.getCityList().isEmpty() ? null : bean.getCityList().get(0);
        for (CityBean item : bean.getCityList()) {
            names.add(item.getName());
            if (item.getName().equals(cityName)) {
                selected = item;
            }
        }
        cityAdapter.names = names;
        // Cascades down: the chosen city, or null for a province without cities, rebuilds the
        // district list.
        selectCity(selected, districtName);
    }

    private void selectCity(CityBean bean, String districtName) {
        city = bean;
        // When bean is null, indexOf returns -1 and select clears the highlight without scrolling.
        cityAdapter.select(lvCity, province.getCityList().indexOf(bean));
        List<String> names = new ArrayList<>();
        // Stays null when there is no city or the city has no districts, and onSelected then
        // receives that null.
        DistrictBean selected = null;
        if (bean != null) {
            selected = bean.getDistrictList().isEmpty() ? null : bean.getDistrictList().get(0);
            for (DistrictBean item : bean.getDistrictList()) {
                names.add(item.getName());
                if (item.getName().equals(districtName)) {
                    selected = item;
                }
            }
        }
        districtAdapter.names = names;
        selectDistrict(selected);
    }

    private void selectDistrict(DistrictBean bean) {
        district = bean;
        // -1 clears the district highlight when there is no current city.
        districtAdapter.select(lvDistrict, city == null ? -1 : city.getDistrictList().indexOf(bean));
    }

    /**
     * Row height in pixels is twice the text size plus twice the padding, taken as dp; the
     * defaults 14 and 10 give dp2px(48). The same value sizes the list container, which keeps rows
     * and container in step.
     */
    private int itemHeight() {
        return DensityUtil.dp2px(2 * builder.textSize + 2 * builder.itemPadding);
    }

    /**
     * Builds the whole tree in one pass over the file. A parent id equal to "0" makes a province,
     * and a parent that is a known province id makes a city. Any other parent is looked up as a
     * city already read, so parents must come before their children in the file.
     */
    private static List<ProvinceBean> loadProvinces(Context context) {
        List<ProvinceBean> list = new ArrayList<>();
        Map<String, ProvinceBean> provinceMap = new HashMap<>();
        Map<String, CityBean> cityMap = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Splitting on a tab gives id, parent id and name at indexes 0, 1 and 2.
                String[] fields = line.split("\t");
                if ("0".equals(fields[1])) {
                    ProvinceBean bean = new ProvinceBean(fields[0], fields[2]);
                    provinceMap.put(fields[0], bean);
                    list.add(bean);
                } else if (provinceMap.containsKey(fields[1])) {
                    CityBean bean = new CityBean(fields[0], fields[2]);
                    cityMap.put(fields[0], bean);
                    provinceMap.get(fields[1]).getCityList().add(bean);
                } else {
                    cityMap.get(fields[1]).getDistrictList().add(new DistrictBean(fields[0], fields[2]));
                }
            }
        } catch (IOException e) {
            // On a read error the provinces read so far are returned, which may be an empty list.
            e.printStackTrace();
        }
        return list;
    }

    //一列名称，选中项用底色标出
    private class NameAdapter extends BaseAdapter {
        private List<String> names = new ArrayList<>();
        /**
         * -1 means no row is highlighted.
         */
        private int selected = -1;

        /**
         * Stores the index, redraws, and for a valid position scrolls the list so that row is
         * shown.
         */
        void select(ListView listView, int position) {
            selected = position;
            notifyDataSetChanged();
            if (position >= 0) {
                listView.setSelection(position);
            }
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given. The row layout's root must be a TextView
            // for this cast to hold.
            TextView textView = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(builder.context).inflate(R.layout.item_city_picker, parent, false));
            textView.setText(names.get(position));
            // Size, colour and height are set on every bind so recycled rows always follow the
            // builder.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize);
            textView.setTextColor(builder.textColor);
            textView.setHeight(itemHeight());
            // Only the selected index gets the light grey background. Resetting the others to
            // transparent clears highlights left on recycled rows.
            textView.setBackgroundColor(position == selected ? 0xFFEEEEEE : Color.TRANSPARENT);
            return textView;
        }
    }

    /**
     * Collects display options; each setter returns this for chaining. build reads the asset and
     * creates the dialog at once.
     */
    public static class Builder {
        private final Context context;
        private int textSize = 14;
        private int textColor = Color.BLACK;
        private int titleTextColor = Color.BLACK;
        private int confirmTextColor = Color.BLACK;
        /**
         * Default dim colour; only its alpha ends up used.
         */
        private int backgroundColor = 0xA0000000;
        private int visibleItemsCount = 5;
        private int itemPadding = 10;
        private String province;
        private String city;
        private String district;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Parses strings such as "#000000" through Color.parseColor, which throws
         * IllegalArgumentException on a format it does not know.
         */
        public Builder textColor(String textColor) {
            return textColor(Color.parseColor(textColor));
        }

        public Builder titleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder titleTextColor(String titleTextColor) {
            return titleTextColor(Color.parseColor(titleTextColor));
        }

        public Builder confirmTextColor(String confirmTextColor) {
            this.confirmTextColor = Color.parseColor(confirmTextColor);
            return this;
        }

        //对话框外的背景色，取其透明度作为暗度
        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Same effect as backgroundColor.
         */
        public Builder backgroundPop(int backgroundColor) {
            return backgroundColor(backgroundColor);
        }

        /**
         * Name to preselect, compared with equals against the file's names. When no province
         * matches, the first one is used instead.
         */
        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        //列表不循环滚动，以下三项不起作用
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        /**
         * Sets the visible height of the lists in rows; it does not limit how many rows the data
         * holds.
         */
        public Builder visibleItemsCount(int visibleItemsCount) {
            this.visibleItemsCount = visibleItemsCount;
            return this;
        }

        public Builder itemPadding(int itemPadding) {
            this.itemPadding = itemPadding;
            return this;
        }

        /**
         * Each call reads the asset again and creates a new dialog.
         */
        public CityPicker build() {
            return new CityPicker(this);
        }
    }

    //Builder 的另一个名字
    public static class CityPickerBuilder extends Builder {
        public CityPickerBuilder(Context context) {
            super(context);
        }
    }
}
