/*
 * Creates or edits a delivery address. When the intent carries extras, fillAddress copies the
 * "bean" AddressBean into the form and sets addressId, which switches saving from addAddress to
 * updateAddress. Gender comes from the radio group, and the region ids come from the city picker.
 * Both save paths validate in the same order and run the ApiClient call on the io scheduler, then
 * handle the result on the main thread. A code of 0 shows the message and finishes. The back arrow
 * opens a confirm popup: cancel leaves without saving and confirm saves.
 */
package com.vellevex.zjsx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.been.AddressBean;
import com.vellevex.zjsx.city.CityPicker;
import com.vellevex.zjsx.city.bean.CityBean;
import com.vellevex.zjsx.city.bean.DistrictBean;
import com.vellevex.zjsx.city.bean.ProvinceBean;
import com.vellevex.zjsx.customview.CustomClearEditText;
import com.vellevex.zjsx.customview.DimPopupWindow;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PhoneUtils;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ScreenUtils;
import com.vellevex.zjsx.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AddNewAddressActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_save_address_data)
    TextView tv_save_address_data;
    @BindView(R.id.et_address_name)
    CustomClearEditText et_address_name;
    @BindView(R.id.et_address_phone)
    CustomClearEditText et_address_phone;
    @BindView(R.id.et_address_detail)
    CustomClearEditText et_address_detail;
    @BindView(R.id.radiogroup_sex)
    RadioGroup radiogroup_sex;
    @BindView(R.id.rb_male)
    RadioButton rb_male;
    @BindView(R.id.rb_famale)
    RadioButton rb_famale;
    @BindView(R.id.add_address_city_chooser)
    RelativeLayout add_address_city_chooser;
    @BindView(R.id.add_address_city_detail)
    TextView add_address_city_detail;
    /**
     * 0 means no choice yet and blocks saving; 1 is set when rb_male is checked and 2 when
     * rb_famale is checked.
     */
    private int gender = 0;
    //传递过来的地址
    private AddressBean addressBean;
    /**
     * addressId -1 marks a new address, and any other value is sent to editAddress. provinceId 0
     * means no region has been picked yet.
     */
    private int provinceId = 0, cityId = 0, districtId = 0, addressId = -1;
    /**
     * Set by showConfirmDialog; the tv_cancle and tv_certain branches of onClick dismiss it, so
     * they rely on that dialog having been built.
     */
    private DimPopupWindow dialogPopup;

    @Override
    protected void initView() {
        tv_title.setText("新建地址");
        iv_title_back.setVisibility(View.VISIBLE);
        iv_title_back.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Any extras bundle is treated as edit mode, and fillAddress reads the bean without a
            // null check, so callers with extras must put an AddressBean under "bean".
            if (bundle != null) {
                addressBean = (AddressBean) bundle.getSerializable("bean");
                fillAddress(addressBean);
                tv_title.setText("编辑地址");
            }
        }
    }

    private void fillAddress(AddressBean addressBean) {
        et_address_name.setText(addressBean.getName());
        addressId = addressBean.getAddress_id();
        // Only 1 selects rb_male. Any other stored value, including 0, selects rb_famale and
        // becomes 2, so an unset gender is saved as 2 on edit.
        if (addressBean.getGender() == 1) {
            rb_male.setChecked(true);
            this.gender = 1;
        } else {
            rb_famale.setChecked(true);
            this.gender = 2;
        }
        et_address_phone.setText(addressBean.getPhone());
        provinceId = addressBean.getProvince();
        cityId = addressBean.getCity();
        districtId = addressBean.getDist();
        // The three names are joined without separators here, while the picker callback joins them
        // with spaces.
        add_address_city_detail.setText(addressBean.getProvince_name() + addressBean.getCity_name() + addressBean.getDist_name());
        et_address_detail.setText(addressBean.getAddress());
        addressId = addressBean.getAddress_id();
    }


    @Override
    protected void initListener() {
        add_address_city_chooser.setOnClickListener(this);
        tv_save_address_data.setOnClickListener(this);
        radiogroup_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps gender in step with the radio buttons; an unknown id leaves the previous
                // value.
                switch (checkedId) {
                    case R.id.rb_male:
                        gender = 1;
                        break;
                    case R.id.rb_famale:
                        gender = 2;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_new_address;
    }

    @Override
    public void onClick(View v) {
        // One handler serves the title back arrow, the save text, the region chooser and both
        // popup buttons.
        switch (v.getId()) {
            //城市选择器
            case R.id.add_address_city_chooser:
                showCityPicker();
                break;
            //保存地址
            case R.id.tv_save_address_data:
                saveAddress();
                break;
            case R.id.iv_title_back:
                showConfirmDialog("是否保存编辑信息?", "保存");
                break;
            case R.id.tv_cancle:
                // Cancel in the popup closes the screen without saving, then dismisses the popup.
                finish();
                dialogPopup.dismiss();
                break;
            case R.id.tv_certain:
                // Confirm runs the normal save, which may stop at a validation toast. The popup is
                // dismissed either way, and the screen stays open unless the server reports
                // success.
                saveAddress();
                dialogPopup.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The activity layout is inflated again only to give DimPopupWindow a parent view. The popup
     * is centred and 60% of the screen width, for example 648 px on a 1080 px wide screen. Its two
     * buttons call back into onClick.
     */
    private void showConfirmDialog(String contentTxt, String certain) {
        View view = View.inflate(this, R.layout.activity_add_new_address, null);
        View dialogView = View.inflate(this, R.layout.dialog_common, null);
        TextView tv_dialog_content = dialogView.findViewById(R.id.tv_dialog_content);
        TextView tv_cancle = dialogView.findViewById(R.id.tv_cancle);
        TextView tv_certain = dialogView.findViewById(R.id.tv_certain);
        tv_dialog_content.setText(contentTxt);
        tv_cancle.setText(R.string.cancel);
        tv_certain.setText(certain);
        dialogPopup = new DimPopupWindow(this, dialogView, (int) (ScreenUtils.getScreenWidth() * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT,
                view, Gravity.CENTER, 0, 0, 0);
        //不可点击任何外部按钮
        dialogPopup.setFocusable(false);
        dialogPopup.setTouchable(false);
        dialogPopup.setOutsideTouchable(false);
        tv_cancle.setOnClickListener(this);
        tv_certain.setOnClickListener(this);
    }

    //修改或保存地址
    private void saveAddress() {
        // -1 comes from the field default and is replaced only by fillAddress, so the choice
        // reflects whether a bean was passed in.
        if (addressId == -1) {
            addAddress();
        } else {
            updateAddress();
        }

    }

    private void updateAddress() {
        // The user number saved in preferences under "userNo" identifies the owner for the server.
        String uid = PrefsUtil.getString("userNo");
        String name = et_address_name.getText().toString().trim();
        String phone = et_address_phone.getText().toString().trim();
        String address = et_address_detail.getText().toString().trim();
        // Checks run in order, and the first failure shows its toast and returns before any
        // request. For example, an empty name with no gender only reports the name.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入收件人的姓名");
            return;
        }
        if (gender == 0) {
            ToastUtil.showToast("请选择收货人的性别");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入收件人的联系方式");
            return;
        }
        // A non-empty phone must also pass PhoneUtils.isMobileNumber.
        if (!PhoneUtils.isMobileNumber(phone)) {
            ToastUtil.showToast("请输入正确的手机号码");
            return;
        }
        // Only the province id is checked; city and district are sent as they are, possibly 0.
        if (provinceId == 0) {
            ToastUtil.showToast("请选择收货地址");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast("请填写详细收货地址");
            return;
        }
        // The call is subscribed on the io scheduler and its callbacks run on the main thread, so
        // they may touch views and call finish.
        ApiClient.getInstance().editAddress(uid, true, addressId, name, gender, phone, provinceId, cityId, districtId, address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("编辑地址的 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse value) {
                        handleResponse(value);
                    }

                    // Errors are logged and shown; the screen stays open.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(AppInfoUtil.getStringById(R.string.save_data_e_tip));
                        Logger.logInfo("编辑地址的 onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("编辑地址的 onComplete");
                    }

                    public void handleResponse(HttpResponse httpResponse) {
                        Logger.logInfo("编辑地址的 onNext");
                        // Code 0 is success and closes the screen; code 1 shows the server message
                        // with a retry hint. Any other code changes nothing, and unlike addAddress
                        // there is no null check on the response.
                        if (httpResponse.getCode() == 0) {
                            ToastUtil.showToast(httpResponse.getMessage());
                            finish();
                        } else if (httpResponse.getCode() == 1) {
                            ToastUtil.showToast(httpResponse.getMessage() + ",请重试");
                        }
                    }
                });
    }

    private void addAddress() {
        // Validation mirrors updateAddress, except for the toast text when no region is chosen.
        Logger.logError("执行新增地址上传");
        String uid = PrefsUtil.getString("userNo");
        String name = et_address_name.getText().toString().trim();
        String phone = et_address_phone.getText().toString().trim();
        String address = et_address_detail.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入收件人的姓名");
            return;
        }
        if (gender == 0) {
            ToastUtil.showToast("请选择收货人的性别");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入收件人的联系方式");
            return;
        }
        if (!PhoneUtils.isMobileNumber(phone)) {
            ToastUtil.showToast("请输入正确的手机号码");
            return;
        }
        if (provinceId == 0) {
            ToastUtil.showToast("请选择城市信息");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast("请填写详细收货地址");
            return;
        }
        // Logs every submitted field, including the phone and the address, before sending.
        Logger.logError("上传的信息为:" + "uid" + uid + ",name:" + name + ",gender:" + gender + ",phone:" + phone + ",mProvince:" + provinceId
                + ",mCity:" + cityId + ",mDist:" + districtId + ",Address:" + address);
        ApiClient.getInstance().addAddress(uid, name, gender, phone, provinceId, cityId, districtId, address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("新增收货地址的 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse value) {
                        handleResponse(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed request only shows the save-failed string, and the screen stays
                        // open for another try.
                        ToastUtil.showToast(AppInfoUtil.getStringById(R.string.save_data_e_tip));
                        Logger.logInfo("新增收货地址的 onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("新增收货地址的 onComplete");
                    }

                    public void handleResponse(HttpResponse httpResponse) {
                        Logger.logInfo("新增收货地址的 onNext");
                        // A null response is ignored; code 0 finishes, code 1 shows the message,
                        // and other codes change nothing.
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                ToastUtil.showToast(httpResponse.getMessage());
                                finish();
                            } else if (httpResponse.getCode() == 1) {
                                ToastUtil.showToast(httpResponse.getMessage());
                            }
                        }
                    }
                });
    }


    /**
     * 展示城市选择器
     */
    private void showCityPicker() {
        // The picker opens on a preset province, city and district. Only the province wheel wraps
        // around, and five rows are visible.
        CityPicker cityPicker = new CityPicker.CityPickerBuilder(this)
                .textSize(14)
                .titleTextColor("#000000")
                .backgroundColor(0xA0000000)
                .province("江苏省")   //默认选中省
                .city("南京市") //默认选中市
                .district("秦淮区")   //默认选中区
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(5)
                .itemPadding(10)
                .confirmTextColor("#ce2424")
                .build();
        cityPicker.show();
        //监听选择点击事件及返回结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                add_address_city_detail.setText(province.getName() + "  " + city.getName() + "   " + district.getName());
                // The picker ids are strings parsed with Integer.valueOf, so a non-numeric id
                // throws NumberFormatException here. Each id replaces the value loaded from the
                // bean.
                provinceId = Integer.valueOf(province.getId());
                cityId = Integer.valueOf(city.getId());
                districtId = Integer.valueOf(district.getId());
                Logger.logError("选择的地址id为:" + provinceId + "," + cityId + "," + districtId);
            }

            @Override
            public void onCancel() {

            }
        });

    }
}
