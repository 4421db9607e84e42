/*
 * Lets the user edit their nickname. The field is filled from preferences, three input filters
 * limit what can be typed, and saving calls modifyNickName with the stored mobile number. A
 * respCode of "00" saves the nickname, broadcasts MODIFY_PERSONAL_INFO and closes the screen,
 * while "01" shows the server's message. The activity also listens for that broadcast and reruns
 * initData when it arrives, so a number changed on the mobile-number screen reaches userMobile
 * here. The receiver is registered in initView and unregistered in onDestroy.
 */
package com.vellevex.zjsx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.vellevex.zjsx.util.ReceiverUtil;
import com.vellevex.zjsx.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * des:修改用户昵称
 */

public class ChangeUserNameActivity extends BaseActivity {
    /**
     * Both are loaded from preferences by initData; userMobile identifies the account in the save
     * request.
     */
    private String nickName;
    private String userMobile;
    private LoadingDialog loadingDialog;

    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_click)
    TextView tvClick;
    @BindView(R.id.et_input_nickname)
    CustomClearEditText etInputNickname;

    /**
     * Only the personal-info action triggers a reload. initData rereads both preference values and
     * rewrites the text field, which replaces any unsaved edit.
     */
    private BroadcastReceiver modifyInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.vellevex.zjsx.MODIFY_PERSONAL_INFO")) {
                //更新数据
                initData();
            }
        }
    };

    @Override
    protected void initView() {
        tvTitle.setText(R.string.modifiuserinfo);
        ivTitleBack.setVisibility(View.VISIBLE);
        tvClick.setVisibility(View.VISIBLE);
        tvClick.setText(R.string.save);

        setNicknameFilters();

        //注册广播
        ReceiverUtil.registerReceiver(this, modifyInfoReceiver, "com.vellevex.zjsx.MODIFY_PERSONAL_INFO");
    }

    @Override
    protected void initData() {
        super.initData();

        userMobile = PrefsUtil.getString("userMobile");
        nickName = PrefsUtil.getString("userNickName");
        etInputNickname.setText(nickName);
    }

    @Override
    protected void initListener() {
        setBackButton(ivTitleBack);

        tvClick.setOnClickListener(ChangeUserNameClickListener.create(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nickname;
    }

    void onCommitClick(View view) {
        submitNickname();
    }

    /**
     * 设置昵称输入框的一些特定规则
     */
    private void setNicknameFilters() {
        // Android runs the filters in array order. Each one returns null to keep the inserted
        // text, "" to reject it, or a shorter sequence to replace it.
        etInputNickname.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence sequence, int start, int end, Spanned dest, int dstart, int dend) {
                        //原字符串长度
                        int sourceLength = dest.length();
                        //还可输入的长度
                        int keep = 10 - (sourceLength - (dend - dstart));
                        // keep counts the characters still allowed once the replaced range is
                        // removed. For example, dest holds 8 characters and 1 is being replaced
                        // (dend - dstart = 1), so keep = 10 - (8 - 1) = 3. If keep is zero or
                        // less, the insertion is dropped with a toast.
                        if (keep <= 0) {
                            ToastUtil.showMessage("昵称长度需小于10个字符");
                            return "";
                        } else if (keep >= end - start) {
                            return null;//keep original
                        } else {
                            // keep becomes an end index into sequence. If the cut would land just
                            // after a high surrogate, it moves back one so that a surrogate pair
                            // is not split. For example, with start=0 and end=5, keep 3 becomes
                            // index 3. If the character at index 2 is a high surrogate, keep
                            // becomes 2 and only characters 0 to 1 are inserted. If stepping back
                            // reaches start, nothing is inserted.
                            keep += start;
                            if (Character.isHighSurrogate(sequence.charAt(keep - 1))) {
                                --keep;
                                if (keep == start) {
                                    return "";
                                }
                            }
                            return sequence.subSequence(start, keep);
                        }
                    }
                },
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // The pattern is compiled on every call, that is, on every edit. A match
                        // anywhere in the inserted text rejects the whole insertion, not just the
                        // matching characters.
                        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\\x{1F600}-\\x{1F64F}]|[\u2702-\u27b0]|[\\x{1F680}-\\x{1F6CF}]|[\\x{1F300}-\\x{1F70F}]|[\u2600-\u26ff]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                        Matcher emojiMatcher = emoji.matcher(source);
                        if (emojiMatcher.find()) {
                            ToastUtil.showToast("不支持Emoji表情符号");
                            return "";
                        }
                        return null;
                    }
                },
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // The character class holds ASCII symbols together with full-width
                        // punctuation, so both forms are blocked.
                        Pattern compile = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
                        Matcher matcher = compile.matcher(source.toString());
                        // find() looks through the whole inserted text, so any listed character in
                        // it rejects the insertion.
                        if (matcher.find()) {
                            ToastUtil.showToast("不支持特殊字符");
                            return "";
                        }
                        return null;
                    }
                }
        });
    }


    private void submitNickname() {
        // The value is trimmed, so a nickname made only of spaces counts as empty and is never
        // sent.
        final String nickname = etInputNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showToast("昵称不能为空!");
        } else {
            //提交到网络修改个人信息
            ApiClient.getInstance()
                    .modifyNickName(userMobile, nickname)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseBeen>() {
            @Override
            public void onNext(BaseBeen baseBeen) {
                handleResult(baseBeen);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                Logger.logInfo("昵称 里的 onSubscribe");
                loadingDialog = new LoadingDialog(ChangeUserNameActivity.this, "修改进行中...");
                loadingDialog.show();
            }

            public void handleResult(BaseBeen baseBeen) {
                Logger.logInfo("昵称 里的 onNext");
                loadingDialog.dismiss(loadingDialog);
                // Any respCode other than "00" or "01" only dismisses the dialog and shows no
                // message.
                if ("00".equals(baseBeen.getRespCode())) {
                    //保存昵称
                    PrefsUtil.putString("userNickName", nickname);
                    //发送广播 通知刷新个人信息
                    sendBroadcast(new Intent("com.vellevex.zjsx.MODIFY_PERSONAL_INFO"));
                    finish();
                    // The toast is shown after finish() has been called.
                    ToastUtil.showMessage("修改成功");
                } else if ("01".equals(baseBeen.getRespCode())) {
                    ToastUtil.showToast(baseBeen.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                loadingDialog.dismiss(loadingDialog);
                Logger.logInfo("昵称 里的 onError " + throwable.toString());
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
    public void onDestroy() {
        Logger.logInfo("昵称 onDestroy");
        // The receiver is unregistered before super.onDestroy(). The field is then set to null, so
        // the unregister call runs at most once.
        if (modifyInfoReceiver != null) {
            unregisterReceiver(modifyInfoReceiver);
            modifyInfoReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
