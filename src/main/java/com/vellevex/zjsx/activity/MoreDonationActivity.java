package com.vellevex.zjsx.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseActivity;

/**
 * Donation screen whose title can be overridden from the launching intent.
 */
public class MoreDonationActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_donation;
    }

    @Override
    protected void initView() {
        // getExtras() returns null when the intent carries no extras; the title is then absent.
        Bundle bundle = getIntent().getExtras();
        String title = bundle != null ? bundle.getString("title") : null;
        // When the "title" key is absent, the title from the layout stays.
        if (title != null) {
                tv_title.setText(title);
            }
    }

    @Override
    protected void initData() {

        }

    @Override
    protected void initListener() {

        }
}
