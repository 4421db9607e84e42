/*
 * Binds a fixed position to CertificateInfoActivity.onShareOptionClick, so each item's listener
 * reports which item was tapped, with the view.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

final class CertificateInfoItemClickListener implements View.OnClickListener {
    private final CertificateInfoActivity activity;
    /**
     * Set once at creation and passed back as is, with no range check here.
     */
    private final int position;

    private CertificateInfoItemClickListener(CertificateInfoActivity ctx, int position) {
        this.activity = ctx;
        this.position = position;
    }

    public static View.OnClickListener create(CertificateInfoActivity ctx, int position) {
        return new CertificateInfoItemClickListener(ctx, position);
    }

    @Override
    public void onClick(View v) {
        activity.onShareOptionClick(position, v);
    }
}
