/*
 * Form page titled for applying for aid. The user picks a sex from a centred popup and an address
 * from a three-level province, city and district picker. One onClick switch handles the page's
 * rows and the back arrow. It also handles the popup's two choices, because showSexPopup registers
 * this activity as their listener. The picker's confirm callback writes the chosen names into
 * tv_address and keeps the three ids in fields. The back arrow simply finishes the page.
 */
package com.vellevex.zjsx.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.city.CityPicker;
import com.vellevex.zjsx.city.bean.CityBean;
import com.vellevex.zjsx.city.bean.DistrictBean;
import com.vellevex.zjsx.city.bean.ProvinceBean;
import com.vellevex.zjsx.customview.DimPopupWindow;
import com.vellevex.zjsx.util.ScreenUtils;

import java.util.ArrayList;

public class PovertyAidActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    @BindView(R.id.rl_sex_chooser)
    RelativeLayout rl_sex_chooser;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.rl_address_chooser)
    RelativeLayout rl_address_chooser;
    @BindView(R.id.iv_upload_id)
    ImageView iv_upload_id;

    /**
     * Replaced with a new window on each tap of the sex row. It stays null until the first tap,
     * but the only code that dismisses it runs from the popup's own buttons, which exist only
     * after it is built.
     */
    private DimPopupWindow sexPopup;
    private ArrayList<String> selectionList = new ArrayList<>();
    /**
     * These ids stay 0 until the user confirms a place in the city picker. Cancelling leaves them
     * as they were.
     */
    private int provinceId = 0;
    private int cityId = 0;
    private int districtId = 0;

    @Override
    protected void initView() {
        tv_title.setText("申请捐助");
        iv_title_back.setVisibility(View.VISIBLE);

        rl_sex_chooser.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);
        rl_address_chooser.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        iv_upload_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * finish() only schedules the close, so onExit still runs afterwards on the same call.
     */
    private void exitPage() {
        finish();
        onExit();
    }

    private void onExit(){

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poverty_aid;
    }

    //显示性别选择器的方法
    private void showSexPopup() {
        //需要传入两个布局，第一个是本页面的窗口（弹窗的父布局），第二个是需要展示的
        View rootViewBg = getWindow().getDecorView();
        // Inflated without a parent. The popup's size comes from the width and height passed to
        // DimPopupWindow below.
        View sexPopView = View.inflate(this, R.layout.sex_chooser, null);
        TextView male = sexPopView.findViewById(R.id.male);
        TextView famale = sexPopView.findViewById(R.id.famale);
        famale.setOnClickListener(this);
        male.setOnClickListener(this);
        // The width is 60% of the screen, truncated by the cast. For example, 1080 px gives 648
        // and 720 px gives 432. The height wraps the content.
        sexPopup = new DimPopupWindow(this, sexPopView, (int) (ScreenUtils.getScreenWidth() * 0.6),
                ViewGroup.LayoutParams.WRAP_CONTENT, rootViewBg, Gravity.CENTER, 0, 0, 0);
        sexPopup.setFocusable(false);
        sexPopup.setTouchable(false);
        // Outside touches are off, and the only dismiss calls here are in onClick, for the male
        // and famale cases.
        sexPopup.setOutsideTouchable(false);
    }

    @Override
    public void onClick(View v) {
        // The male and famale ids belong to the popup layout, not the page. They reach this switch
        // because showSexPopup set this activity as their listener.
        switch (v.getId()) {
            case R.id.rl_sex_chooser:
                showSexPopup();
                break;
            case R.id.rl_address_chooser:
                showCityPicker();
                break;
            case R.id.iv_title_back:
                exitPage();
                break;
            case R.id.male:
                tv_sex.setText("男");
                sexPopup.dismiss();
                break;
            case R.id.famale:
                tv_sex.setText("女");
                sexPopup.dismiss();
                break;
        }
    }


    //显示城市选择器
    private void showCityPicker() {
        // The picker opens preset to 江苏省 / 南京市 / 秦淮区. Only the province column wraps around, and
        // each column shows five rows.
        final CityPicker cityPicker = new CityPicker.CityPickerBuilder(this)
                .textSize(14)
                .titleTextColor("#000000")
                .backgroundColor(0xA0000000)
                .province("江苏省")
                .city("南京市")
                .district("秦淮区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(5)
                .itemPadding(10)
                .confirmTextColor("#ce2424")
                .build();
        // The listener is attached after show(). This still works because a selection can only
        // arrive later, from a user tap.
        cityPicker.show();
        //监听城市选择器中的确定按钮
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The three names are joined with two and then three spaces after the label. For
                // example, the preset choice yields "所选城市：江苏省  南京市   秦淮区".
                tv_address.setText("所选城市：" + province.getName() + "  " + city.getName() + "   " + district.getName());
                provinceId = Integer.valueOf(province.getId());
                cityId = Integer.valueOf(city.getId());
                districtId = Integer.valueOf(district.getId());
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
