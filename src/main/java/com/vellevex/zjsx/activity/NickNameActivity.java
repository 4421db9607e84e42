/*
 * Edits the user's nickname. On start it reads the stored mobile and nickname from preferences,
 * installs three input filters and fills the field with the stored name. The filters cap the
 * length, refuse text matching a set of character ranges and refuse single special characters,
 * each showing a toast when it rejects input. Saving trims the text, rejects an empty result and
 * sends mobile and name to modifyNickName on the IO scheduler, with callbacks on the main thread.
 * respCode "00" stores the name, broadcasts a profile-change action and closes the screen.
 */
package com.vellevex.zjsx.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.been.BaseBeen;
import com.vellevex.zjsx.customview.CustomClearEditText;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
* 昵称修改
* */
public class NickNameActivity extends BaseActivity {

    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_input_nickname)
    CustomClearEditText etInputNickname;
    @BindView(R.id.tv_click)
    TextView tvClick;

    private String mobile;
    private LoadingDialog loadingDialog;
    private String nickName;

    @Override
    protected void initView() {
        tvTitle.setText(R.string.nickname);
        ivTitleBack.setVisibility(View.VISIBLE);
        tvClick.setVisibility(View.VISIBLE);
        tvClick.setText(R.string.save);
    }

    @Override
    protected void initData() {
        super.initData();
        // mobile is sent with every rename request, so it is loaded here before any save can
        // happen.
        mobile = PrefsUtil.getString("userMobile");
        nickName = PrefsUtil.getString("userNickName");
        setupInputFilters();
        // Set after the filters so that TextView.setText passes the stored name through them with
        // an empty destination. For example, a stored 12-character name is shown as its first 10
        // characters.
        etInputNickname.setText(nickName);
    }

    /*
    * 1.控制昵称的长度
    * 2.过滤Emoji表情
    * 3.特殊字符的过滤
    * */
    private void setupInputFilters() {
        InputFilter lengthFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source,
                                       int start,
                                       int end,
                                       Spanned dest,
                                       int dstart,
                                       int dend) {
                // keep is how many characters still fit in 10 once the span being replaced is
                // removed. Lengths are UTF-16 units, so a surrogate pair counts as 2. With 8
                // characters present and nothing selected, keep = 10 - (8 - 0) = 2.
                int keep = 10 - (dest.length() - (dend - dstart));
                // No room is left, so the whole insertion is dropped and the limit toast is shown.
                if (keep <= 0) {
                    ToastUtil.showLongToast("昵称长度需小于10个字符");
                    return "";
                } else if (keep >= end - start) {
                    // The whole insertion fits, and null keeps it unchanged.
                    return null;
                } else {
                    // Otherwise the insertion is cut to its first keep characters; inserting
                    // "abcde" with keep 2 yields "ab".
                    keep += start;
                    // If the cut would end on a high surrogate, one more unit is dropped so a pair
                    // is never split. If that leaves nothing, the insertion is refused.
                    if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                        --keep;
                        if (keep == start) {
                            return "";
                        }
                    }
                    return source.subSequence(start, keep);
                }
            }
        };


        InputFilter emoji = new InputFilter() {
            private Pattern pattern = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\u1f60-\u1f64]|[\u2702-\u27b0]|[\u1f68-\u1f6c]|[\u1f30-\u1f70]|[\u2600-\u26ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);


            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Searches the whole source rather than just start to end, and any hit drops the
                // entire insertion.
                Matcher emojiMatcher = pattern.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtil.showToast("不支持Emoji表情符号");
                    return "";
                }
                return null;
            }
        };

        InputFilter specialWords = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // The pattern is a single character class and matches() must cover the whole
                // inserted text. So only an insertion that is exactly one listed character, such
                // as a typed '@', is refused.
                String specialChars = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";//定义正则表达式
                Pattern pattern = Pattern.compile(specialChars);
                Matcher matcher = pattern.matcher(source.toString());//执行正则表达式
                if (matcher.matches()) {
                    ToastUtil.showToast("不支持特殊字符");
                    return "";
                } else {
                    return null;
                }
            }
        };

        // Filters run in array order, each on the previous one's output, so the length cut happens
        // before the character checks.
        etInputNickname.setFilters(new InputFilter[]{
                lengthFilter,
                emoji,
                specialWords
        });
    }

    @Override
    protected void initListener() {
        setBackButton(ivTitleBack);
        tvClick.setOnClickListener(view -> onSaveClick(view));
        etInputNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void onSaveClick(View view) {
        saveNickName();
    }

    private void saveNickName() {
        // Only emptiness is checked at save time; length and characters were already limited as
        // the text was entered.
        final String newNickName = etInputNickname.getText().toString().trim();
        if (TextUtils.isEmpty(newNickName)) {
            ToastUtil.showToast("昵称不能为空!");
        } else {
            Logger.logInfo("输入的昵称为:" + newNickName);
            ApiClient.getInstance().modifyNickName(mobile, newNickName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBeen>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.logInfo("昵称 里的 onSubscribe");
                    loadingDialog = new LoadingDialog(NickNameActivity.this, "修改进行中...");
                    loadingDialog.show();
                }

                @Override
                public void onNext(BaseBeen baseBeen) {
                    Logger.logInfo("昵称 里的 onNext");
                    loadingDialog.closeDialog(loadingDialog);

                    // "00" means success: the trimmed name is cached under userNickName, the
                    // broadcast is sent and the screen finishes. "01" toasts the server message,
                    // and any other code only closes the dialog.
                    if ("00".equals(baseBeen.getRespCode())) {
                        PrefsUtil.putString( "userNickName", newNickName);
                        sendBroadcast(new Intent("com.vellevex.zjsx.MODIFY_PERSONAL_INFO"));
                        finish();
                        ToastUtil.showLongToast("修改成功");
                    } else if ("01".equals(baseBeen.getRespCode())) {
                        ToastUtil.showToast(baseBeen.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Closes the dialog opened in onSubscribe and shows a fixed error text.
                    loadingDialog.closeDialog(loadingDialog);
                    Logger.logInfo("昵称 里的 onError " + e.toString());
                    ToastUtil.showToast("修改昵称出错了");
                }

                @Override
                public void onComplete() {
                    Logger.logInfo("昵称 里的 onComplete");
                }

            });

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so Umeng analytics can time this screen.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        Logger.logInfo("昵称 onDestroy");
        super.onDestroy();
    }
}
