/*
 * Shows a titled page with a visible back button and no other data or logic of its own.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseActivity;

public class OtherAccountActivity extends BaseActivity {

    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void initView() {
        // The title comes from a string resource.
        tvTitle.setText(R.string.other_account);
        ivTitleBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListener() {
        // The back button's behaviour is supplied by setBackButton in BaseActivity.
        setBackButton(ivTitleBack);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_account;
    }
}
