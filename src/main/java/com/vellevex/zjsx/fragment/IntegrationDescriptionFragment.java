/*
 * Shows a fixed two-line text saying that each yuan donated earns one point and that point
 * features are still to come. getLayoutId names the layout holding the bound TextView, and no data
 * is loaded and no listeners are set.
 */
package com.vellevex.zjsx.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;

public class IntegrationDescriptionFragment extends com.vellevex.zjsx.base.BaseFragment {
    @BindView(R.id.tv_integration_description)
    TextView tvIntegrationDescription;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_integration_description;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvIntegrationDescription.setText("1、用户每捐款一元，即可相应获得1个积分，捐款金额越高，积分越多；\n"
                + "2、有关积分的功能，敬请期待。");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

}
