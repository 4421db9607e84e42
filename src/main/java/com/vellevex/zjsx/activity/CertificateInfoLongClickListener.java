/*
 * Shares one stateless instance that hands each long press to the static
 * CertificateInfoActivity.onWebViewLongClick and returns its result, so that method decides
 * whether the press is consumed.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

final class CertificateInfoLongClickListener implements View.OnLongClickListener {
    private static final CertificateInfoLongClickListener INSTANCE = new CertificateInfoLongClickListener();

    private CertificateInfoLongClickListener() {
    }

    public static View.OnLongClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onLongClick(View v) {
        return CertificateInfoActivity.onWebViewLongClick(v);
    }
}
