/*
 * Screen that offers two kinds of aid application and lets the user close it or open either one.
 * The back icon finishes the activity, and each of the two rows opens another screen through
 * ActivityNavigator using a fixed numeric key. initListener relies on the three bound view fields
 * already being non-null when it runs.
 */
package com.vellevex.zjsx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.util.ActivityNavigator;

public class ApplyForActivity extends BaseActivity {
    @BindView(R.id.iv_applyfor_back)
    ImageView iv_applyfor_back;
    @BindView(R.id.rl_poverty_aid)
    RelativeLayout rl_poverty_aid;
    @BindView(R.id.rl_serious_disease)
    RelativeLayout rl_serious_disease;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        iv_applyfor_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The two rows go through named methods, so each row's target key sits in a single method.
        rl_poverty_aid.setOnClickListener(view -> onPovertyAidClick(view));
        rl_serious_disease.setOnClickListener(view -> onSeriousDiseaseClick(view));
    }

    /**
     * 大病救助类型Activity
     */
    void onSeriousDiseaseClick(View view) {
        // Opens the serious-illness aid screen; the key is passed to ActivityNavigator unchanged.
        ActivityNavigator.startActivity(this, 268435748);
    }

    /**
     * 扶贫救助类型Activity
     */
    void onPovertyAidClick(View view) {
        // Opens the poverty-aid screen by its own fixed key.
        ActivityNavigator.startActivity(this, 268435732);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_for;
    }
}
