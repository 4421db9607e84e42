/*
 * Lets the user enter a new email address. The screen sets its title, shows a save button and
 * attaches a filter that rejects emoji input. Save runs submitEmail, which trims the text and
 * stops with a toast at the first failed check, empty first and then format. The back arrow just
 * finishes.
 */
package com.vellevex.zjsx.activity;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.customview.CustomClearEditText;
import com.vellevex.zjsx.util.PhoneUtils;
import com.vellevex.zjsx.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 更改用户邮箱地址界面
 */

public class ChangeUserEmailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_click)
    TextView tv_click;

    @BindView(R.id.et_input_email)
    CustomClearEditText et_input_email;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_user_email;
    }

    @Override
    protected void initView() {
        tv_title.setText("更改邮箱");
        iv_title_back.setVisibility(View.VISIBLE);
        tv_click.setVisibility(View.VISIBLE);
        tv_click.setText("保存");

        initInputFilters();
    }

    @Override
    protected void initListener() {
        tv_click.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);
    }

    //    禁止输入表情符号
    private void initInputFilters() {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Matches surrogate-pair ranges and several symbol ranges. Returning "" drops the
                // whole inserted chunk when any character in it matches, and null keeps the input
                // unchanged. Example: pasting "ab" followed by U+2600 rejects all three
                // characters, not just the symbol.
                Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\u1f60-\u1f64]|[\u2702-\u27b0]|[\u1f68-\u1f6c]|[\u1f30-\u1f70]|[\u2600-\u26ff]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtil.showToast("不支持Emoji表情符号");
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters already on the field, so this filter is the only one
        // active.
        et_input_email.setFilters(new InputFilter[]{inputFilter});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_click:
                submitEmail();
                break;
            default:
                break;
        }
    }

    private void submitEmail() {
        // Input made only of whitespace trims to empty and gets the empty message, not the format
        // one.
        String emailAddress = et_input_email.getText().toString().trim();
        if (TextUtils.isEmpty(emailAddress)) {
            ToastUtil.showToast("邮箱地址不能为空");
            return;
        }

        if (!PhoneUtils.isEmail(emailAddress)) {
            ToastUtil.showToast("请输入正确的邮箱格式");
            return;
        }
    }
}
