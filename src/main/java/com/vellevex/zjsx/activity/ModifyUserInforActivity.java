/*
 * Lets the signed-in user edit their profile: nickname, gender, birthday, address, email and a
 * declaration of at most 50 characters. initData fills the labels from the server's user info, and
 * each row opens a popup, a date dialog or a city picker whose result goes back only into the
 * on-screen labels and a few fields. saveUserInfo later reads those labels and fields, turns them
 * into request values, and on success stores them in preferences, broadcasts a change and closes
 * the screen. One onClick handles the title bar, every row and all popup buttons by view id, so
 * popup views must use the ids it switches on.
 */
package com.vellevex.zjsx.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.been.UserInfoBean;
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

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑个人资料
 */
public class ModifyUserInforActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Birthday chosen in the date dialog. All three stay 0 until the user confirms a date there,
     * because showUserInfo only writes the label. birthMonth is zero-based, as DatePicker returns
     * it.
     */
    int birthYear;
    int birthMonth;
    int birthDay;
    /**
     * Replaced each time showSexDialog runs; the male and female cases in onClick dismiss it.
     */
    private DimPopupWindow sexPopup;
    /**
     * Names from the last address picked in the city picker. They stay null until then and are
     * stored to preferences only after a successful save.
     */
    private String city;
    private String province;
    private String district;
    /**
     * Values that editMode is compared against to tell which popup's confirm and cancel buttons
     * were pressed; the constructor sets them to 2 and 1.
     */
    private int modeNickname;
    private int modeEmail;
    /**
     * Which popup currently owns inputEdit. It is -1 before either popup is opened, and then the
     * confirm and cancel cases do nothing.
     */
    private int editMode = -1;
    /**
     * Nickname read from preferences and preloaded into the nickname popup.
     */
    private String originalNickname;
    /**
     * Input box of whichever nickname or email popup was opened last. Both popups inflate the same
     * layout, so each open replaces this reference and its filters.
     */
    private CustomClearEditText inputEdit;
    /**
     * Replaced on each open; the confirm and cancel cases dismiss the one that editMode names.
     */
    private DimPopupWindow emailPopup;
    private DimPopupWindow nicknamePopup;
    private DimPopupWindow savePopup;
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_click)
    TextView tv_click;
    @BindView(R.id.rl_account_nickname)
    RelativeLayout rl_account_nickname;
    @BindView(R.id.rl_account_sex)
    RelativeLayout rl_account_sex;
    @BindView(R.id.rl_account_birthday)
    RelativeLayout rl_account_birthday;
    @BindView(R.id.rl_account_address)
    RelativeLayout rl_account_address;
    @BindView(R.id.rl_account_email)
    RelativeLayout rl_account_email;
    @BindView(R.id.tv_account_nickname)
    TextView tv_account_nickname;
    @BindView(R.id.tv_account_sex)
    TextView tv_account_sex;
    @BindView(R.id.tv_account_birthday)
    TextView tv_account_birthday;
    @BindView(R.id.tv_account_address)
    TextView tv_account_address;
    @BindView(R.id.tv_account_email)
    TextView tv_account_email;
    @BindView(R.id.et_input_declaration)
    EditText et_input_declaration;
    @BindView(R.id.tv_text_size)
    TextView tv_text_size;
    /**
     * Upper bound used both by the declaration input filter and by the remaining-characters
     * counter.
     */
    private final int maxDeclarationLength = 50;
    /**
     * Region ids sent by saveUserInfo. Only the address picker sets them, so they are 0 if no
     * address is chosen on this screen.
     */
    private int provinceId;
    private int cityId;
    private int districtId;


    public ModifyUserInforActivity() {
        modeNickname = 2;
        modeEmail = 1;
    }

    /**
     * Shows the save text and the back arrow in the title bar, routes both to onClick, and
     * installs the declaration length limit and counter.
     */
    @Override
    protected void initView() {
        tv_click.setVisibility(View.VISIBLE);
        tv_click.setText("保存");
        tv_click.setOnClickListener(this);

        tv_title.setText("编辑个人资料");
        iv_title_back.setVisibility(View.VISIBLE);
        iv_title_back.setOnClickListener(this);

        setDeclarationFilter();
    }

    /**
     * Caps the declaration at maxDeclarationLength characters by trimming each insertion, and
     * keeps tv_text_size showing how many characters are left.
     */
    private void setDeclarationFilter(){
        et_input_declaration.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Room left once the replaced range is removed. Example: dest holds 48 chars,
                // nothing is selected and 5 chars are pasted, so keep = 50 - (48 - 0) = 2 and only
                // source[start, start + 2) is kept.
                int keep = maxDeclarationLength - (dest.length() - (dend - dstart));
                // No room at all, so the whole insertion is rejected with a toast.
                if (keep <= 0) {
                    ToastUtil.showMessage("宣言长度需小于50个字符");
                    return "";
                } else if (keep >= end - start) {
                    return null; // keep original
                } else {
                    // Caution: this is NOT the same as: keep -= start
                    // Because of 32 bits (4-byte) unicode character, source could be a surrogate pair
                    //  which counts to 2 in String.length();
                    // In other words, we can split at middle of a surrogate pair, if keep -= start
                    keep += start;
                    // If the cut would end on the first half of a surrogate pair, that half is
                    // dropped too; if nothing is left, nothing is inserted.
                    if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                        --keep;
                        if (keep == start) {
                            return "";
                        }
                    }
                    return source.subSequence(start, keep);
                }
            }
        }});

        et_input_declaration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count: 12 characters show "38/50". It runs after every change,
                // including setText in showUserInfo.
                int k = maxDeclarationLength - s.length();
                tv_text_size.setText(k + "/" + maxDeclarationLength);
            }
        });

    }

    @Override
    protected void initListener() {
        rl_account_birthday.setOnClickListener(this);
        rl_account_sex.setOnClickListener(this);
        rl_account_nickname.setOnClickListener(this);
        rl_account_address.setOnClickListener(this);
        rl_account_email.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadLocalUserInfo();

        String userNo = PrefsUtil.getString("userNo");
        ApiClient.getInstance().getUserInfo(userNo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResponse<UserInfoBean>>() {

            @Override
            public void onSubscribe(Disposable d) {
                Logger.logInfo("获取用户信息 onSubscribe");
            }

            @Override
            public void onNext(HttpResponse<UserInfoBean> response) {
                Logger.logInfo("获取用户信息 onNext");
                // Code 0 with an empty list leaves the labels as they are, and only the first
                // entry is shown. Code 1 falls back to loadLocalUserInfo; any other code does
                // nothing.
                if (response.getCode() == 0) {
                    if (response.getInfo() == null || response.getInfo().size() == 0) {
                        return;
                    }
                    UserInfoBean userInfoBean = response.getInfo().get(0);
                    Logger.logError("获取的用户信息为:" + userInfoBean.toString());
                    showUserInfo(userInfoBean);
                } else if (response.getCode() == 1) {
                    loadLocalUserInfo();
                }

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                loadLocalUserInfo();
                Logger.logInfo("获取用户信息 onError");
            }

            @Override
            public void onComplete() {
                Logger.logInfo("获取用户信息 onComplete");
            }
        });

    }

    /**
     * Runs before the request and again on code 1 or on a request error; it only writes a log
     * line.
     */
    private void loadLocalUserInfo() {
        Logger.logError("本地获取用户信息");
    }

    /**
     * Writes server values only into the labels and the declaration box. It does not set the
     * birthday, region id or region name fields, so saveUserInfo sends their current values unless
     * the user picks them again here.
     */
    private void showUserInfo(UserInfoBean userInfoBean) {
        //昵称
        tv_account_nickname.setText(userInfoBean.getNickname());
        //性别
        if (userInfoBean.getGender() == 1) {
            tv_account_sex.setText("男");
        } else if (userInfoBean.getGender() == 2) {
            tv_account_sex.setText("女");
        } else {
            tv_account_sex.setText("未设置");
        }
        //地址
        if ("0".equals(userInfoBean.getProvince())) {
            tv_account_address.setText("未设置");
        } else {
            tv_account_address.setText(userInfoBean.getProvince() + userInfoBean.getCity() + userInfoBean.getDist());

        }
        //邮箱
        if (!TextUtils.isEmpty(userInfoBean.getEmail())) {
            tv_account_email.setText(userInfoBean.getEmail());
        } else {
            tv_account_email.setText("未设置");
        }
        //出生日期
        Logger.logError("获取到的year信息为:" + userInfoBean.getBirthyear());
        // A birth year of 0 means no birthday; otherwise the label is year-month-day as received,
        // so 1990, 3 and 5 give "1990-3-5".
        if (userInfoBean.getBirthyear() == 0) {
            tv_account_birthday.setText("未设置");
        } else {
            tv_account_birthday.setText(userInfoBean.getBirthyear() + "-" + userInfoBean.getBirthmonth() + "-" + userInfoBean.getBirthday());
        }
        //宣言
        if (!TextUtils.isEmpty(userInfoBean.getDeclaration())) {
            // Setting the text also fires the counter watcher, so tv_text_size reflects the loaded
            // declaration.
            et_input_declaration.setText(userInfoBean.getDeclaration());
        } else {
            et_input_declaration.setText("");
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_user_infor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back://返回
                // The back arrow asks before leaving, the same way the hardware back key does in
                // onKeyDown.
                showSaveConfirmDialog("是否保存已编辑信息?", "保存");
                break;
            case R.id.tv_click://保存资料
                saveUserInfo();
                break;
            case R.id.rl_account_nickname://设置昵称
                showNicknameDialog();
                break;
            case R.id.rl_account_sex://设置性别
                showSexDialog();
                break;
            case R.id.rl_account_birthday://设置生日
                showBirthdayDialog();
                break;
            case R.id.rl_account_address://设置地址
                showAddressPicker();
                break;
            case R.id.rl_account_email://设置邮箱
                showEmailDialog();
                break;
            // tv_donot and tv_confirm_save belong to the popup from showSaveConfirmDialog: one
            // leaves without saving, the other saves and closes after success.
            case R.id.tv_donot://不保存
                finish();
                break;
            case R.id.tv_confirm_save://保存
                saveUserInfo();
                break;
            // Both the nickname popup and the email popup use these ids, so editMode picks the
            // branch. A blank nickname or an invalid email keeps the popup open; otherwise only
            // the label changes, and the server gets the value on save.
            case R.id.tv_confirm://修改昵称或邮箱的确认按钮
                if (editMode == modeNickname) {
                    String afterModifyNickname = inputEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(afterModifyNickname)) {
                        ToastUtil.showToast("昵称不能为空!");
                        return;
                    }
                    tv_account_nickname.setText(afterModifyNickname);
                    nicknamePopup.dismiss();
                } else if (editMode == modeEmail) {
                    String afterModifyEmail = inputEdit.getText().toString().trim();
                    if (!validateEmail(afterModifyEmail)) {
                        return;
                    }
                    tv_account_email.setText(afterModifyEmail);
                    emailPopup.dismiss();
                }
                break;
            // Dismisses whichever popup editMode names and leaves its label unchanged.
            case R.id.tv_cancel://修改昵称或邮箱的取消按钮
                if (editMode == modeNickname) {
                    nicknamePopup.dismiss();
                } else if (editMode == modeEmail) {
                    emailPopup.dismiss();
                }
                break;
            // The sex chooser buttons write the string resource into the label; saveUserInfo then
            // compares that label with 男 and 女 to get the gender code.
            case R.id.male:
                tv_account_sex.setText(AppInfoUtil.getStringById(R.string.male));
                sexPopup.dismiss();
                break;
            case R.id.famale:
                tv_account_sex.setText(AppInfoUtil.getStringById(R.string.famale));
                sexPopup.dismiss();
                break;

        }
    }


    /**
     * 判断邮箱是否符合格式
     */
    private boolean validateEmail(String email) {
        // Returns true only for non-empty text that PhoneUtils.isEmail accepts; each failure shows
        // its own toast and returns false.
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToast("邮箱不能为空!");
        } else if (!PhoneUtils.isEmail(email)) {
            ToastUtil.showToast("请输入正确格式的邮箱");
        } else {
            return true;
        }
        return false;
    }


    /**
     * 展示修改昵称的Pop弹窗
     */
    private void showNicknameDialog() {
        // Marks the nickname popup as the owner of inputEdit before its buttons can be clicked.
        editMode = modeNickname;
        View rootView = View.inflate(ModifyUserInforActivity.this, R.layout.activity_modify_user_infor, null);
        View popView = View.inflate(ModifyUserInforActivity.this, R.layout.modify_nickname, null);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
        inputEdit = popView.findViewById(R.id.et_input_nickname);
        //加载原昵称
        originalNickname = PrefsUtil.getString("userNickName");
        // The popup starts from the nickname stored in preferences at the last successful save,
        // not from the label, so an unsaved edit is not shown here.
        inputEdit.setText(originalNickname);
        // The filters are installed after setText, so they govern later typing and pastes, not the
        // preloaded nickname.
        setNicknameFilters();
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // The width is 60% of the screen, so 648 px on a 1080 px wide screen; the nickname, email,
        // save and sex popups all use this size.
        nicknamePopup = new DimPopupWindow(this, popView, (int) (ScreenUtils.getScreenWidth() * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT, rootView, Gravity.CENTER, 0, 0, 0);
        nicknamePopup.setFocusable(false);
        nicknamePopup.setTouchable(false);
        nicknamePopup.setOutsideTouchable(false);
    }

    /**
     * 展示修改邮箱的Dialog
     */
    private void showEmailDialog() {
        // Reuses the nickname popup layout and its input id; only the hint, the preloaded text and
        // the filters differ.
        editMode = modeEmail;
        View rootView = View.inflate(ModifyUserInforActivity.this, R.layout.activity_modify_user_infor, null);
        View popView = View.inflate(ModifyUserInforActivity.this, R.layout.modify_nickname, null);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
        inputEdit = popView.findViewById(R.id.et_input_nickname);
        //加载原邮箱
        String originalEmail = tv_account_email.getText().toString().trim();
        inputEdit.setHint("请输入邮箱");
        inputEdit.setText(originalEmail);
        // The 未设置 label means no email, so the box starts empty.
        if (originalEmail.equals("未设置")) {
            inputEdit.setText("");
        }
        setEmailFilters();
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        emailPopup = new DimPopupWindow(this, popView, (int) (ScreenUtils.getScreenWidth() * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT, rootView, Gravity.CENTER, 0, 0, 0);
        emailPopup.setFocusable(false);
        emailPopup.setTouchable(false);
        emailPopup.setOutsideTouchable(false);
    }

    /**
     * Installs three filters: a 100-character cap trimmed the same way as the declaration, then
     * rejection of emoji, then rejection of listed special characters.
     */
    private void setEmailFilters() {
        inputEdit.setFilters(new InputFilter[]{new InputFilter() {
            // 限制邮箱长度在100以内
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                final int maxLength = 100;
                // Example: 98 chars are present, 4 selected chars are replaced by 10 pasted ones,
                // so keep = 100 - (98 - 4) = 6 and the first 6 pasted chars are kept.
                int keep = maxLength - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    ToastUtil.showMessage("邮箱长度过长");
                    return "";
                } else if (keep >= end - start) {
                    return null; // keep original
                } else {
                    keep += start;
                    if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                        --keep;
                        if (keep == start) {
                            return "";
                        }
                    }
                    return source.subSequence(start, keep);
                }
            }
        }, new InputFilter() {
            //不能输入emoji表情符号
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any match anywhere in the inserted text rejects the whole insertion, not only
                // the matching character.
                String regEx = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\\x{1F600}-\\x{1F64F}]|[\u2702-\u27b0]|[\\x{1F680}-\\x{1F6CF}]|[\\x{1F300}-\\x{1F70F}]|[\u2600-\u26ff]";
                Pattern p = Pattern.compile(regEx, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(source);
                if (m.find()) {
                    ToastUtil.showToast("不支持Emoji表情符号");
                    return "";
                } else {
                    return null;
                }
            }
        }, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String regEx = "[`~!#$%^&*()+=|{}':;',\\[\\]<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(source.toString());
                // find() rejects the whole inserted text if any char in it is listed, so a paste
                // such as "a#b" is rejected too. "@" and "." are not in this list, so emails can
                // contain them.
                if (m.find()) {
                    ToastUtil.showToast("不支持特殊字符");
                    return "";
                }
                return null;
            }
        }});
    }


    /**
     * 展示更新用户信息时的弹窗
     */
    private void showSaveConfirmDialog(String msg, String btnText) {
        View rootView = View.inflate(ModifyUserInforActivity.this, R.layout.activity_modify_user_infor, null);
        View popView = View.inflate(ModifyUserInforActivity.this, R.layout.dialog_common_dialog, null);
        TextView tv_dialog_content = popView.findViewById(R.id.tv_dialog_content);
        TextView tv_donot = popView.findViewById(R.id.tv_donot);
        TextView tv_confirm_save = popView.findViewById(R.id.tv_confirm_save);
        tv_dialog_content.setText(msg);
        tv_donot.setText(R.string.cancel);
        tv_confirm_save.setText(btnText);

        savePopup = new DimPopupWindow(this, popView, (int) (ScreenUtils.getScreenWidth() * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT, rootView, Gravity.CENTER, 0, 0, 0);
        savePopup.setFocusable(false);
        savePopup.setTouchable(false);
        savePopup.setOutsideTouchable(false);
        tv_donot.setOnClickListener(this);
        tv_confirm_save.setOnClickListener(this);
    }

    /**
     * Consumes the back key by returning true, so the activity does not close directly and the
     * confirm popup decides; other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSaveConfirmDialog("是否保存已编辑信息?", "保存");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Same three-filter chain as the email box, with a 10-character cap.
     */
    private void setNicknameFilters() {
        inputEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                final int maxLength = 10;
                // Example: 9 chars are present, nothing is selected and 3 are typed, so keep = 10
                // - 9 = 1 and one char goes in.
                int keep = maxLength - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    ToastUtil.showMessage("昵称长度需小于10个字符");
                    return "";
                } else if (keep >= end - start) {
                    return null; // keep original
                } else {
                    // Caution: this is NOT the same as: keep -= start
                    // Because of 32 bits (4-byte) unicode character, source could be a surrogate pair
                    //  which counts to 2 in String.length();
                    // In other words, we can split at middle of a surrogate pair, if keep -= start
                    keep += start;
                    if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                        --keep;
                        if (keep == start) {
                            return "";
                        }
                    }
                    return source.subSequence(start, keep);
                }
            }
        }, new InputFilter() {
            //不能输入emoji表情符号
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String regEx = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\\x{1F600}-\\x{1F64F}]|[\u2702-\u27b0]|[\\x{1F680}-\\x{1F6CF}]|[\\x{1F300}-\\x{1F70F}]|[\u2600-\u26ff]";
                Pattern p = Pattern.compile(regEx, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(source);
                if (m.find()) {
                    ToastUtil.showToast("不支持Emoji表情符号");
                    return "";
                } else {
                    return null;
                }
            }
        }, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(source.toString());
                // Same rule as the email filter, but here "@" and "." are also rejected.
                if (m.find()) {
                    ToastUtil.showToast("不支持特殊字符");
                    return "";
                }
                return null;
            }
        }});
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo() {
        // Builds the request from what the screen shows: the labels for nickname, gender and
        // email, the declaration box, and the birthday and region fields set by the pickers.
        String userNo = PrefsUtil.getString("userNo");
        final String nickname = tv_account_nickname.getText().toString().trim();
        String sexStr = tv_account_sex.getText().toString().trim();
        // Gender comes from the label: 男 gives 1, 女 gives 2, and anything else, including 未设置,
        // gives 0.
        int gender = 0;

        if (sexStr.equals("男")) {
            gender = 1;
        } else if (sexStr.equals("女")) {
            gender = 2;
        }
        String email = tv_account_email.getText().toString().trim();
        // The placeholder is sent as an empty email.
        if ("未设置".equals(email)) {
            email = "";
        }
        final String declaration = et_input_declaration.getText().toString().trim();

        // A final copy of gender, because the anonymous observer can only capture a value that is
        // not reassigned.
        final int finalGender = gender;
        // The month is sent one-based, so a birthMonth of 2 goes out as 3. If no date was picked
        // on this screen, year 0, month 1 and day 0 are sent.
        ApiClient.getInstance().updateUserInfo(userNo, true, nickname, email, gender, birthYear, birthMonth + 1, birthDay, provinceId, cityId, districtId, declaration).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Logger.logInfo("上传用户信息的 onSubscribe");
            }

            @Override
            public void onNext(HttpResponse response) {
                Logger.logInfo("上传用户信息的 onNext");
                // Only code 0 stores the new values in preferences, where showNicknameDialog later
                // reads userNickName; birthdayMonth keeps the zero-based month.
                if (response.getCode() == 0) {
                    ToastUtil.showToast(response.getMessage());
                    PrefsUtil.putString("userNickName", nickname);
                    PrefsUtil.putString("province", province);
                    PrefsUtil.putString("city", city);
                    PrefsUtil.putString("dist", district);
                    PrefsUtil.putString("declaration", declaration);

                    //保存生日，年月日
                    PrefsUtil.putInt("birthdayYear", birthYear);//如果等于0，就没有设置过生日
                    PrefsUtil.putInt("birthdayMonth", birthMonth);
                    PrefsUtil.putInt("birthdayDay", birthDay);

                    //性别
                    PrefsUtil.putInt("gender", finalGender);

                    //广播通知出去
                    Intent modifyInfo = new Intent("com.vellevex.zjsx.MODIFY_PERSONAL_INFO");
                    // The broadcast carries no extras; the new values exist only in preferences.
                    sendBroadcast(modifyInfo);

                    //延时1.5秒后关闭
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 1500 ms after success; the Handler is created on the main
                            // thread, where onNext runs because of observeOn.
                            finish();
                        }
                    }, 1500);

                } else if (response.getCode() == 1) {
                    // Code 1 shows the server message and keeps the screen open; other codes and
                    // errors only log.
                    ToastUtil.showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Logger.logInfo("上传用户信息的 onError");
            }

            @Override
            public void onComplete() {
                Logger.logInfo("上传用户信息的 onComplete");
            }
        });
    }

    /**
     * Opens a date dialog preset to today, not to the current birthday. Only the OK button stores
     * the pick; dismissing the dialog changes nothing.
     */
    public void showBirthdayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_change_date, null);
        final DatePicker datePicker = view.findViewById(R.id.date_picker);
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                birthYear = datePicker.getYear();
                // birthMonth keeps DatePicker's zero-based month (0 = January); saveUserInfo
                // sends it one-based, as the label shows it.
                birthMonth = datePicker.getMonth();
                birthDay = datePicker.getDayOfMonth();
                updateBirthdayText();
            }
        });

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.init(year, month, day, null);
        builder.show();
    }

    public void updateBirthdayText() {
        // Shows the month one-based: year 1990, birthMonth 2 and day 5 give "1990-3-5 " with a
        // trailing space.
        tv_account_birthday.setText(new StringBuffer().append(birthYear).append("-").append(birthMonth + 1).append("-").append(birthDay).append(" "));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Both choices call onClick, which writes the label and dismisses sexPopup.
     */
    private void showSexDialog() {
        View rootView = View.inflate(ModifyUserInforActivity.this, R.layout.activity_modify_user_infor, null);
        View popView = View.inflate(ModifyUserInforActivity.this, R.layout.sex_chooser, null);
        TextView male = popView.findViewById(R.id.male);

        TextView famale = popView.findViewById(R.id.famale);
        famale.setOnClickListener(ModifyUserInforActivity.this);
        male.setOnClickListener(ModifyUserInforActivity.this);

        sexPopup = new DimPopupWindow(ModifyUserInforActivity.this, popView
                , (int) (ScreenUtils.getScreenWidth() * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT,
                rootView, Gravity.CENTER, 0, 0, 0);
        sexPopup.setFocusable(false);
        sexPopup.setTouchable(false);
        sexPopup.setOutsideTouchable(false);
    }

    /**
     * Opens the picker preset to a fixed province, city and district, with only the province wheel
     * cycling.
     */
    private void showAddressPicker() {
        CityPicker cityPicker = new CityPicker.CityPickerBuilder(this).textSize(14)
                .textColor("#000000")
                .backgroundPop(0xA0000000)
                .province("江苏省")
                .city("南京市")
                .district("秦淮区")
                .titleTextColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(5)
                .itemPadding(10)
                .confirmTextColor("#ce2424")
                .build();
        cityPicker.show();
        //监听选择的地址
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The label joins the names with spaces, while showUserInfo joins them directly.
                tv_account_address.setText(province.getName() + "  " + city.getName() + "   " + district.getName());
                ModifyUserInforActivity.this.city = city.getName();
                ModifyUserInforActivity.this.province = province.getName();
                ModifyUserInforActivity.this.district = district.getName();
                // The ids arrive as strings; Integer.valueOf throws NumberFormatException if one
                // is not a decimal integer.
                ModifyUserInforActivity.this.provinceId = Integer.valueOf(province.getId());
                ModifyUserInforActivity.this.cityId = Integer.valueOf(city.getId());
                ModifyUserInforActivity.this.districtId = Integer.valueOf(district.getId());
            }

            // Cancelling keeps the previous address label, names and ids.
            @Override
            public void onCancel() {

            }
        });
    }
}
