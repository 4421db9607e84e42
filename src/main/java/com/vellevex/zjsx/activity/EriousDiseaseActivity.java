/*
 * Collects an aid application for a recipient aged 1 to 18, with an illness type, identity,
 * diagnosis and poverty-proof images, and submits it as one multipart upload. On start it fetches
 * the illness categories into illnessTypes, which the illness popup later lists by position. The
 * sex popup, the illness popup and the city picker write gender, illnessTypeId and the three
 * region ids that submission reads. Three image lists are filled by ImagesSelectorActivity:
 * request codes 1, 2 and 3 route each result back to its list, and each list is also the data of
 * one grid adapter. submitApplication checks the fields in a fixed order and, once all pass, sends
 * the text and image parts through ApiClient.publishDeed.
 */
package com.vellevex.zjsx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.adapter.IllnessTypeAdapter;
import com.vellevex.zjsx.adapter.ImageGridAdapter;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.been.EriousDiseaseTypeBean;
import com.vellevex.zjsx.city.CityPicker;
import com.vellevex.zjsx.city.bean.CityBean;
import com.vellevex.zjsx.city.bean.DistrictBean;
import com.vellevex.zjsx.city.bean.ProvinceBean;
import com.vellevex.zjsx.customview.CustomClearEditText;
import com.vellevex.zjsx.customview.DimPopupWindow;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.multiple_images_selector.ImagesSelectorActivity;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.MultipartUtil;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ScreenUtils;
import com.vellevex.zjsx.util.ToastUtil;

import io.reactivex.Observer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every button, and the two options of the sex popup, report clicks to this activity; onClick
 * tells them apart by view id.
 */
public class EriousDiseaseActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_target_name)
    CustomClearEditText et_target_name;
    @BindView(R.id.et_adge)
    CustomClearEditText et_age;
    @BindView(R.id.rl_sex_chooser)
    RelativeLayout rl_sex_chooser;
    @BindView(R.id.et_usermobile)
    CustomClearEditText et_usermobile;
    @BindView(R.id.et_id_cards_no)
    CustomClearEditText et_id_cards_no;
    @BindView(R.id.rl_address_chooser)
    RelativeLayout rl_address_chooser;
    @BindView(R.id.et_introduction)
    EditText et_introduction;
    @BindView(R.id.tv_illness_type_des)
    TextView tv_illness_type_des;
    @BindView(R.id.id_card_gridview)
    GridView id_card_gridview;
    @BindView(R.id.poverty_proof_gridview)
    GridView poverty_proof_gridview;
    @BindView(R.id.diagnostic_certificate_gridview)
    GridView diagnostic_certificate_gridview;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.et_need_money)
    CustomClearEditText need_money;
    @BindView(R.id.medical_treatment_notice)
    ImageView medical_treatment_notice;
    @BindView(R.id.poverty_proof_notice)
    ImageView poverty_proof_notice;
    @BindView(R.id.reference_example)
    TextView reference_example;
    @BindView(R.id.iv_upload_id_cards)
    ImageView iv_upload_id_cards;
    @BindView(R.id.iv_upload_diagnostic_certificate)
    ImageView iv_upload_diagnostic_certificate;
    @BindView(R.id.iv_upload_poverty_proof)
    ImageView iv_upload_poverty_proof;
    @BindView(R.id.tv_clear_id_cards)
    TextView tv_clear_id_cards;
    @BindView(R.id.tv_clear_diagnostic_certificate)
    TextView tv_clear_diagnostic_certificate;
    @BindView(R.id.tv_clear_poverty_proof)
    TextView tv_clear_poverty_proof;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_address)
    TextView tv_address;
    /**
     * Request code of the last picker launched: 1 for identity images, 2 for diagnosis, 3 for
     * poverty proof, and -1 before any picker opens. onActivityResult routes by the request code
     * that comes back, not by this field.
     */
    private int selectedUploadType = -1;
    /**
     * Replaced by the list each successful picker result carries, then copied into the matching
     * image list below.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Each of these lists is passed to its grid adapter at construction and is only changed in
     * place here, with clear and addAll, followed by notifyDataSetChanged on that adapter.
     */
    private ArrayList<String> idCardImages = new ArrayList<>();
    private ArrayList<String> diagnosisImages = new ArrayList<>();
    private ArrayList<String> povertyImages = new ArrayList<>();
    private ImageGridAdapter idCardAdapter = new ImageGridAdapter(this, idCardImages);
    private ImageGridAdapter diagnosisAdapter = new ImageGridAdapter(this, diagnosisImages);
    private ImageGridAdapter povertyAdapter = new ImageGridAdapter(this, povertyImages);
    private DimPopupWindow sexChooserPopup;
    private DimPopupWindow illnessChooserPopup;
    /**
     * Type id of the chosen illness; it stays -1 until a row of the illness popup is tapped, and
     * submission is refused while it is -1.
     */
    private int illnessTypeId = -1;
    /**
     * Filled by the category response in initData; the illness popup reads it by row position, so
     * its order must match the adapter rows.
     */
    private List<EriousDiseaseTypeBean> illnessTypes;
    /**
     * Region ids from the city picker, parsed from its string ids; they are sent as province, city
     * and dist and stay 0 until a place is chosen.
     */
    private int provinceId = 0, cityId = 0, districtId = 0;
    /**
     * Set by the sex popup's options in onClick: 1 for male, 2 for female; -1 means not chosen and
     * blocks submission.
     */
    private int gender = -1;
    /**
     * Built on the first address tap and reused on later taps.
     */
    private CityPicker cityPicker;
    private LoadingDialog loadingDialog;
    private DimPopupWindow noticePopup;

    @Override
    protected void initView() {
        tv_title.setText(AppInfoUtil.getStringById(R.string.apply_for));
        iv_title_back.setVisibility(View.VISIBLE);
        // The list has to exist before initData's response adds to it and before the illness popup
        // hands it to its adapter.
        illnessTypes = new ArrayList<>();
        // The name filters are installed once, while the view is set up.
        setupTargetNameFilters();
    }

    @Override
    protected void initListener() {
        iv_upload_id_cards.setOnClickListener(this);
        iv_upload_diagnostic_certificate.setOnClickListener(this);
        iv_upload_poverty_proof.setOnClickListener(this);
        tv_clear_id_cards.setOnClickListener(this);
        tv_clear_diagnostic_certificate.setOnClickListener(this);
        tv_clear_poverty_proof.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        medical_treatment_notice.setOnClickListener(this);
        tv_illness_type_des.setOnClickListener(this);
        poverty_proof_notice.setOnClickListener(this);
        reference_example.setOnClickListener(this);
        rl_sex_chooser.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);
        rl_address_chooser.setOnClickListener(this);
        // Each grid gets the adapter that wraps its image list; the adapters were created with the
        // field declarations.
        id_card_gridview.setAdapter(idCardAdapter);
        poverty_proof_gridview.setAdapter(povertyAdapter);
        diagnostic_certificate_gridview.setAdapter(diagnosisAdapter);
    }

    @Override
    protected void initData() {
        // The dialog is dismissed on every way the request can end: a response, an error or
        // completion.
        loadingDialog = new LoadingDialog(this, "初始化信息中...");
        loadingDialog.show();
        // Categories are fetched for "1", the same category_id that submitApplication sends. The
        // call runs on the io scheduler and results arrive on the main thread, where the toast and
        // the dialog can be used.
        ApiClient.getInstance().getDeedItemTypes("1")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<EriousDiseaseTypeBean>>() {
                    @Override
                    public void onNext(HttpResponse<EriousDiseaseTypeBean> erious_diseaseTypeBeanHttpResponse) {
                        handleResponse(erious_diseaseTypeBeanHttpResponse);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        Logger.logInfo("获取疾病分类信息 onSubscribe");
                    }

                    // Code 0 appends a non-empty info list to illnessTypes; code 1 shows the
                    // server message; any other code, or a null response, changes nothing.
                    public void handleResponse(HttpResponse<EriousDiseaseTypeBean> response) {
                        Logger.logInfo("获取疾病分类信息 onNext");
                        loadingDialog.dismiss();
                        if (response != null) {
                            if (response.getCode() == 0) {
                                // A missing or empty info list leaves illnessTypes empty, so the
                                // illness popup later shows no rows and no type can be picked.
                                if (response.getInfo() == null || response.getInfo().size() == 0) {
                                } else {
                                    illnessTypes.addAll(response.getInfo());
                                }
                            } else if (response.getCode() == 1) {
                                ToastUtil.showToast(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves illnessTypes empty; the toast tells the user,
                        // and the stack trace goes to the log.
                        loadingDialog.dismiss();
                        ToastUtil.showToast("获取分类信息失败");
                        e.printStackTrace();
                        Logger.logInfo("获取疾病分类信息 onError");
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        Logger.logInfo("获取疾病分类信息 onComplete");
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_erious_disease;
    }

    /**
     * Opens the multi-image selector and waits for a result under requestCode, which
     * onActivityResult maps back to a list. The current list is sent as the initial selection, the
     * minimum image size extra is 100000, and the camera is turned off.
     */
    private void startImagePicker(int requestCode, int maxSelected, ArrayList<String> previousSelected) {
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        intent.putExtra("selector_max_image_number", maxSelected);
        intent.putExtra("selector_min_image_size", 100000);
        intent.putExtra("selector_show_camera", false);
        intent.putStringArrayListExtra("selector_initial_selected_list", previousSelected);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Reads every field, then walks a chain of checks in which the first failure shows its toast
     * and stops; nothing is sent unless all pass. Text fields are trimmed, so input made only of
     * spaces counts as empty.
     */
    private void submitApplication() {
        String money = need_money.getText().toString().trim();
        String targetName = et_target_name.getText().toString().trim();
        String age = et_age.getText().toString().trim();

        String mobile = et_usermobile.getText().toString().trim();
        String idCardNo = et_id_cards_no.getText().toString().trim();
        String address = tv_address.getText().toString().trim();
        String introduction = et_introduction.getText().toString().trim();
        // The uid sent with the form is read from saved preferences under "userNo", not typed by
        // the user.
        String userNo = PrefsUtil.getString("userNo");

        if (TextUtils.isEmpty(money)) {
            ToastUtil.showToast("请输入需求捐款金额");
        } else if (TextUtils.isEmpty(targetName)) {
            ToastUtil.showToast("请输入受助人姓名");
        } else if (TextUtils.isEmpty(age)) {
            ToastUtil.showToast("请输入受助人年龄");
        } else if (Integer.valueOf(age) > 18 || Integer.valueOf(age) <= 0) {
            ToastUtil.showToast("受助人年龄不得大于18岁");
        } else if (gender == -1) {
            ToastUtil.showToast("请选择受助人性别");
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("请输入联系人手机号码");
        } else if (TextUtils.isEmpty(idCardNo)) {
            ToastUtil.showToast("请输入受助人身份证号码");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast("请选择受助人所在地");
        } else if (TextUtils.isEmpty(introduction)) {
            ToastUtil.showToast("请输入申请救助说明");
        } else if (illnessTypeId == -1) {
            ToastUtil.showToast("请选择受助人患病种类");
        } else if (idCardImages.size() < 2) {
            ToastUtil.showToast("请选择正确数量的身份证明照片");
        } else {
            Logger.logError("获取到的信息为:" + money + "," + targetName + "," + age + "," + gender + "," + mobile + "," + idCardNo + "," + address + "," + introduction);
            // Each text value becomes its own form part; category_id is fixed at 1, the same
            // category the types were fetched for, and type_id comes from the illness popup.
            MultipartBody.Part requestuid = MultipartBody.Part.createFormData("uid", userNo);
            MultipartBody.Part requestLimitMoney = MultipartBody.Part.createFormData("money", money);
            MultipartBody.Part requestTargetName = MultipartBody.Part.createFormData("name", targetName);
            MultipartBody.Part requestAge = MultipartBody.Part.createFormData("age", age);
            MultipartBody.Part requestGender = MultipartBody.Part.createFormData("gender", String.valueOf(gender));
            MultipartBody.Part requestMobile = MultipartBody.Part.createFormData("phone", mobile);
            MultipartBody.Part requestProvinceId = MultipartBody.Part.createFormData("province", String.valueOf(provinceId));
            MultipartBody.Part requestCityId = MultipartBody.Part.createFormData("city", String.valueOf(cityId));
            MultipartBody.Part requestDistrictId = MultipartBody.Part.createFormData("dist", String.valueOf(districtId));
            MultipartBody.Part requestCategoryId = MultipartBody.Part.createFormData("category_id", String.valueOf(1));
            MultipartBody.Part requestTypeId = MultipartBody.Part.createFormData("type_id", String.valueOf(illnessTypeId));
            MultipartBody.Part requestContent = MultipartBody.Part.createFormData("content", introduction);
            MultipartBody.Part requestCardId = MultipartBody.Part.createFormData("card_id", idCardNo);

            // MultipartUtil turns each list of image paths into parts under the keys cardkey[],
            // diagnosekey[] and poorkey[].
            List<MultipartBody.Part> requestImageIdCard = MultipartUtil.buildImageParts("cardkey[]", idCardImages, MediaType.parse("multipart/form-data"), this);
            List<MultipartBody.Part> requestImageDiagnosis = MultipartUtil.buildImageParts("diagnosekey[]", diagnosisImages, MediaType.parse("multipart/form-data"), this);
            List<MultipartBody.Part> requestImagePoverty = MultipartUtil.buildImageParts("poorkey[]", povertyImages, MediaType.parse("multipart/form-data"), this);

            // publishDeed takes the parts by position, so this argument order must match its
            // parameter order.
            ApiClient.getInstance().publishDeed(requestuid,
                    requestLimitMoney, requestTargetName, requestAge, requestGender, requestMobile, requestProvinceId,
                    requestCityId, requestDistrictId, requestCategoryId, requestTypeId,
                    requestContent, requestCardId, requestImageIdCard, requestImageDiagnosis, requestImagePoverty)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResponse>() {
                        @Override
                        public void onNext(HttpResponse httpResponse) {
                            handleResponse(httpResponse);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            Logger.logInfo("申请的 onSubscribe");
                        }

                        // Code 0 shows the server message and moves on through ActivityNavigator;
                        // code 1 only shows the message, and the form keeps what was entered, so
                        // the user can change it and submit again.
                        public void handleResponse(HttpResponse response) {
                            Logger.logInfo("申请的 onNext");
                            Logger.logInfo("申请的 response" + response.toString());
                            if (response != null) {
                                if (response.getCode() == 0) {
                                    ToastUtil.showToast(response.getMessage());
                                    ActivityNavigator.startActivity(EriousDiseaseActivity.this, 268435749);
                                } else if (response.getCode() == 1) {
                                    ToastUtil.showToast(response.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed upload only logs and shows a toast; the form keeps its
                            // contents.
                            e.printStackTrace();
                            Logger.logInfo("申请的 onError");
                            ToastUtil.showToast("提交申请失败");
                        }

                        @Override
                        public void onComplete() {
                            Logger.logInfo("申请的 onComplete");
                        }
                    });
        }
    }

    private void onExit() {

    }

    /**
     * A canceled picker leaves every list unchanged. On RESULT_OK the returned list replaces the
     * one for that request code, and that list's upload button hides once it holds two images. For
     * example, two identity images under code 1 fill idCardImages and hide iv_upload_id_cards; one
     * image leaves the button shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            selectedImages = data.getStringArrayListExtra("selector_results");
            switch (requestCode) {
                case 1:
                    idCardImages.clear();
                    idCardImages.addAll(selectedImages);
                    if (idCardImages.size() == 2) {
                        iv_upload_id_cards.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    diagnosisImages.clear();
                    diagnosisImages.addAll(selectedImages);
                    if (diagnosisImages.size() == 2) {
                        iv_upload_diagnostic_certificate.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    povertyImages.clear();
                    povertyImages.addAll(selectedImages);
                    if (povertyImages.size() == 2) {
                        iv_upload_poverty_proof.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs after every result, canceled ones too, and refreshes only the grids whose lists are
        // not empty.
        notifyImageAdapters();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lists that are empty are not refreshed here; clearSelectedImages notifies its own adapter
     * whenever it empties a list.
     */
    private void notifyImageAdapters() {
        if (diagnosisImages != null && diagnosisImages.size() != 0) {
            refreshDiagnosisAdapter(diagnosisImages);
        }
        if (idCardImages != null && idCardImages.size() != 0) {
            refreshIdCardAdapter(idCardImages);
        }
        if (povertyImages != null && povertyImages.size() != 0) {
            refreshPovertyAdapter(povertyImages);
        }
    }

    /**
     * Refreshes the poverty grid from the list its adapter was built with.
     */
    private void refreshPovertyAdapter(ArrayList<String> povertyImages) {
        if (povertyAdapter != null) {
            povertyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes the identity grid from the list its adapter was built with.
     */
    private void refreshIdCardAdapter(ArrayList<String> idCardImages) {
        if (idCardAdapter != null) {
            idCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes the diagnosis grid from the list its adapter was built with.
     */
    private void refreshDiagnosisAdapter(ArrayList<String> diagnosisImages) {
        if (diagnosisAdapter != null) {
            diagnosisAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a centred popup 60% of the screen wide with male and female options. Their clicks
     * reach onClick, which sets gender and the label and dismisses this popup. A new popup is
     * built on each tap, and the field always holds the latest one.
     */
    private void showSexChooser() {
        // The popup's parent is this screen's own window, whose token the popup needs.
        View popupParent = getWindow().getDecorView();
        View sexChooser = View.inflate(this, R.layout.sex_chooser, null);
        TextView male = sexChooser.findViewById(R.id.male);
        TextView famale = sexChooser.findViewById(R.id.famale);
        famale.setOnClickListener(this);
        male.setOnClickListener(this);

        sexChooserPopup = new DimPopupWindow(this, sexChooser, (int) (ScreenUtils.getScreenWidth() * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT,
                popupParent, Gravity.CENTER, 0, 0, 0);
        sexChooserPopup.setFocusable(false);
        sexChooserPopup.setTouchable(false);
        sexChooserPopup.setOutsideTouchable(false);

    }

    /**
     * Lists illnessTypes in a centred popup 60% of the screen wide and 60% high. Tapping row n
     * copies the name of illnessTypes item n to the label and its type id to illnessTypeId, so a
     * tap on row 2 takes the third category.
     */
    private void showIllnessChooser() {
        View illnessTypeRoot = getWindow().getDecorView();
        View illnessTypesView = View.inflate(this, R.layout.layout_type_of_illness, null);
        ListView listView = illnessTypesView.findViewById(R.id.lv_type_of_illness);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                illnessChooserPopup.dismiss();
                tv_illness_type_des.setText(illnessTypes.get(position).getName());
                illnessTypeId = illnessTypes.get(position).getType_id();
                Logger.logError("TYPE_ID 为:" + illnessTypeId);
            }
        });
        listView.setAdapter(new IllnessTypeAdapter(this, illnessTypes));
        illnessChooserPopup = new DimPopupWindow(this, illnessTypesView, (int) (ScreenUtils.getScreenWidth() * 0.6),
                (int) (ScreenUtils.getScreenHeight() * 0.6), illnessTypeRoot, Gravity.CENTER,
                0, 0, 0);
        illnessChooserPopup.setFocusable(false);
        illnessChooserPopup.setTouchable(false);
        illnessChooserPopup.setOutsideTouchable(false);
    }

    /**
     * Every click in the screen lands here; the ids decide which popup, picker or action runs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sex_chooser:
                showSexChooser();
                break;
            case R.id.tv_illness_type_des:
                showIllnessChooser();
                break;
            case R.id.rl_address_chooser:
                showAddressChooser();
                break;
            case R.id.iv_upload_id_cards:
                // The request code also serves as the upload type so the result can be routed
                // back; each picker allows two images.
                selectedUploadType = 1;
                startImagePicker(selectedUploadType, 2, idCardImages);
                break;
            case R.id.tv_clear_id_cards:
                // Clearing shows the upload button again, since a list holding two images had
                // hidden it.
                iv_upload_id_cards.setVisibility(View.VISIBLE);
                clearSelectedImages(true, false, false);
                break;
            case R.id.medical_treatment_notice:
                // The three notice entries share one popup layout, differing only in the text
                // resource and title passed in.
                showNoticeDialog(getResources().getString(R.string.medical_treatment_notice), "医疗诊断证明说明");
                break;
            case R.id.iv_upload_diagnostic_certificate:
                selectedUploadType = 2;
                iv_upload_diagnostic_certificate.setVisibility(View.VISIBLE);
                startImagePicker(selectedUploadType, 2, diagnosisImages);
                break;
            case R.id.tv_clear_diagnostic_certificate:
                iv_upload_diagnostic_certificate.setVisibility(View.VISIBLE);
                clearSelectedImages(false, true, false);
                break;
            case R.id.poverty_proof_notice:
                showNoticeDialog(getResources().getString(R.string.poverty_proof_notice), "贫困证明要求");
                break;
            case R.id.iv_upload_poverty_proof:
                selectedUploadType = 3;
                iv_upload_poverty_proof.setVisibility(View.VISIBLE);
                startImagePicker(selectedUploadType, 2, povertyImages);
                break;
            case R.id.tv_clear_poverty_proof:
                iv_upload_poverty_proof.setVisibility(View.VISIBLE);
                clearSelectedImages(false, false, true);
                break;
            case R.id.reference_example:
                showNoticeDialog(getResources().getString(R.string.reference_example), "参考示例");
                break;
            case R.id.tv_submit:
                submitApplication();
                break;
            case R.id.iv_title_back:
                exitPage();
                break;
            // The label, gender and popup change together, so gender always matches the text
            // shown.
            case R.id.male:
                tv_sex.setText(AppInfoUtil.getStringById(R.string.male));
                gender = 1;
                sexChooserPopup.dismiss();
                break;
            case R.id.famale:
                gender = 2;
                tv_sex.setText(AppInfoUtil.getStringById(R.string.famale));
                sexChooserPopup.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a centred popup 80% of the screen wide with a title and body, closed by its own
     * button. A transparent background is set on the popup, and the activity window's alpha drops
     * to 0.4.
     */
    private void showNoticeDialog(String showContent, String showName) {
        View popupParent = getWindow().getDecorView();
        View simpleDialog = View.inflate(this, R.layout.layout_simple, null);
        TextView name = simpleDialog.findViewById(R.id.tv_simple_name);
        TextView content = simpleDialog.findViewById(R.id.tv_simple_content);
        TextView iknow = simpleDialog.findViewById(R.id.tv_i_konw);
        iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This refers to the field, so it closes the popup built by the most recent call.
                noticePopup.dismiss();
            }
        });
        content.setText(showContent);
        name.setText(showName);
        noticePopup = new DimPopupWindow(this, simpleDialog, (int) (ScreenUtils.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT,
                popupParent, Gravity.CENTER, 0, 0, 0);
        noticePopup.setFocusable(false);
        noticePopup.setTouchable(false);
        noticePopup.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        noticePopup.setBackgroundDrawable(dw);
        WindowManager.LayoutParams params = EriousDiseaseActivity.this.getWindow().getAttributes();
        params.alpha = 0.4f;
        EriousDiseaseActivity.this.getWindow().setAttributes(params);
    }

    /**
     * Each flag empties its list in place and refreshes its grid; flags can be combined, though
     * onClick passes one at a time.
     */
    private void clearSelectedImages(boolean clearIdCard, boolean clearDiagnosis, boolean clearPoverty) {
        if (clearIdCard) {
            idCardImages.clear();
            idCardAdapter.notifyDataSetChanged();
        }

        if (clearDiagnosis) {
            diagnosisImages.clear();
            diagnosisAdapter.notifyDataSetChanged();
        }

        if (clearPoverty) {
            povertyImages.clear();
            povertyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The picker opens on a preset province, city and district. Choosing a place writes the three
     * names to the label and parses their ids into the region fields. Being synchronized,
     * concurrent calls cannot both find the picker null and build two.
     */
    private synchronized void showAddressChooser() {
        if (cityPicker == null) {
            cityPicker = new CityPicker.Builder(this)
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
            cityPicker.show();
            // The listener is attached only on the build path; later taps reuse the same picker,
            // and with it the same listener.
            cityPicker.setOnCityItemClickListener(
                    new CityPicker.OnCityItemClickListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                            // The names are joined with runs of spaces; this label only has to be
                            // non-empty for submission, and the ids below are what is sent.
                            tv_address.setText(province.getName() + "  " + city.getName() + "   " + district.getName());
                            provinceId = Integer.valueOf(province.getId());
                            cityId = Integer.valueOf(city.getId());
                            districtId = Integer.valueOf(district.getId());
                        }
                    });
        } else {
            cityPicker.show();
        }
    }

    /**
     * Closes the page, then calls the exit hook.
     */
    private void exitPage() {
        finish();
        onExit();
    }

    /**
     * Puts two input filters on the recipient name field, run in array order on each edit. A
     * filter that returns an empty string drops the inserted text, while null keeps it as typed.
     */
    public void setupTargetNameFilters() {
        InputFilter emojiChackFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any match anywhere in the inserted text drops the whole insertion and shows a
                // toast.
                Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]|[\u1F60-\u1F64]|[\u2702-\u27B0]|[\u1F68-\u1F6C]|[\u1F30-\u1F70]|[\u2600-\u26FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {
                    ToastUtil.showToast("不支持Emoji表情符号");
                    return "";
                }
                return null;
            }
        };
        InputFilter specialCharacterFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // matches() needs the whole inserted text to be a single character from this
                // class, so typing "@" on its own is dropped, while pasting "ab@" passes this
                // filter.
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.matches()) {
                    ToastUtil.showToast("不支持特殊字符");
                    return "";
                }
                return null;
            }
        };
        // Rejects emoji and special characters typed into the recipient name
        et_target_name.setFilters(new InputFilter[]{emojiChackFilter, specialCharacterFilter});
    }
}
