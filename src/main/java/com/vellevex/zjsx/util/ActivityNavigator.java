/*
 * Maps integer screen codes to activity classes and starts them with explicit intents.
 * startActivity only opens the screens in its own switch and passes no extras.
 * startActivityWithExtras uses a separate switch, attaches an optional Bundle, and does nothing
 * for an unknown code. startActivityWithExtra wraps a single string pair in a Bundle and hands it
 * to startActivityWithExtras. Some codes, such as the ones for login and add-new-address, appear
 * in both switches and resolve to the same activity.
 */
package com.vellevex.zjsx.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vellevex.zjsx.activity.AboutCharityActvity;
import com.vellevex.zjsx.activity.AdWebViewActivity;
import com.vellevex.zjsx.activity.AddNewAddressActivity;
import com.vellevex.zjsx.activity.ApplyForActivity;
import com.vellevex.zjsx.activity.ApplyForOkActivity;
import com.vellevex.zjsx.activity.BindingPhoneNumberActivity;
import com.vellevex.zjsx.activity.CategoryActivity;
import com.vellevex.zjsx.activity.CertificateInfoActivity;
import com.vellevex.zjsx.activity.ChangeUserEmailActivity;
import com.vellevex.zjsx.activity.ChangeUserMobileInfoActivity;
import com.vellevex.zjsx.activity.ChangeUserNameActivity;
import com.vellevex.zjsx.activity.ChooseAddressActivity;
import com.vellevex.zjsx.activity.DonationActivity;
import com.vellevex.zjsx.activity.DonationDetailActivity;
import com.vellevex.zjsx.activity.DynamicCommentActivity;
import com.vellevex.zjsx.activity.DynamicPublishActivity;
import com.vellevex.zjsx.activity.EriousDiseaseActivity;
import com.vellevex.zjsx.activity.GuideActicity;
import com.vellevex.zjsx.activity.LoginActivity;
import com.vellevex.zjsx.activity.MainActivity;
import com.vellevex.zjsx.activity.MineAddressActivity;
import com.vellevex.zjsx.activity.MineApplyForActivity;
import com.vellevex.zjsx.activity.MineCertificateActivity;
import com.vellevex.zjsx.activity.MineCollectionActivity;
import com.vellevex.zjsx.activity.MineDonationActivity;
import com.vellevex.zjsx.activity.MineIntegrationActivity;
import com.vellevex.zjsx.activity.MineOrderActivity;
import com.vellevex.zjsx.activity.ModifyUserInforActivity;
import com.vellevex.zjsx.activity.OpinionFeedbackActivity;
import com.vellevex.zjsx.activity.OrderConfirmActivity;
import com.vellevex.zjsx.activity.OtherAccountActivity;
import com.vellevex.zjsx.activity.PaySuccessActivity;
import com.vellevex.zjsx.activity.PersonalInformationActivity;
import com.vellevex.zjsx.activity.PovertyAidActivity;
import com.vellevex.zjsx.activity.RankListActivity;
import com.vellevex.zjsx.activity.SettingActivity;
import com.vellevex.zjsx.activity.StarLeadActivity;
import com.vellevex.zjsx.activity.TakeOverConfirmActivity;
import com.vellevex.zjsx.activity.WebViewActivity;
import com.vellevex.zjsx.activity.WebViewloadLocalActivity;

/***
 * 此类描述的是： 用来做activity跳转
 */
public class ActivityNavigator {

    /**
     * Picks the target class from contextName and starts it with no extras and no intent flags.
     * When context is an Activity, the new screen joins the caller's task. The codes here and in
     * startActivityWithExtras are separate tables, so a code must be added to each method that
     * should accept it.
     */
    public static void startActivity(Context context, int contextName) {
        Intent intent = null;
        // Case order has no effect, because Java matches switch cases by value.
        switch (contextName) {
            case 268435458: {
                intent = new Intent(context, MainActivity.class);
                break;
            }case 268435459: {
                // The same code maps to LoginActivity in startActivityWithExtras, so login can be
                // opened with or without extras.
                intent = new Intent(context, LoginActivity.class);
                break;
            }case 268435714: {
                intent = new Intent(context, StarLeadActivity.class);
                break;
            }case 268435715: {
                intent = new Intent(context, RankListActivity.class);
                break;
            }case 268435716: {
                intent = new Intent(context, ApplyForActivity.class);
                break;
            }case 268435732: {
                intent = new Intent(context, PovertyAidActivity.class);
                break;
            }case 268435748: {
                intent = new Intent(context, EriousDiseaseActivity.class);
                break;
            }case 268435749: {
                intent = new Intent(context, ApplyForOkActivity.class);
                break;
            }case 268435971: {
                intent = new Intent(context, PaySuccessActivity.class);
                break;
            }case 268437640: {
                intent = new Intent(context, GuideActicity.class);
                break;
            }case 268443664: {
                intent = new Intent(context, PersonalInformationActivity.class);
                break;
            }case 268443665: {
                intent = new Intent(context, ChangeUserNameActivity.class);
                break;
            }case 268443666: {
                intent = new Intent(context, BindingPhoneNumberActivity.class);
                break;
            }case 268443667: {
                intent = new Intent(context, ChangeUserMobileInfoActivity.class);
                break;
            }case 268443668: {
                intent = new Intent(context, OtherAccountActivity.class);
                break;
            }case 268443669: {
                intent = new Intent(context, ChangeUserEmailActivity.class);
                break;
            }case 268443680: {
                intent = new Intent(context, MineDonationActivity.class);
                break;
            }case 268443696: {
                intent = new Intent(context, MineIntegrationActivity.class);
                break;
            }case 268443712: {
                intent = new Intent(context, SettingActivity.class);
                break;
            }case 268443713: {
                intent = new Intent(context, AboutCharityActvity.class);
                break;
            }case 268443714: {
                intent = new Intent(context, OpinionFeedbackActivity.class);
                break;
            }case 268443715: {
                intent = new Intent(context, WebViewloadLocalActivity.class);
                break;
            }case 268443728: {
                intent = new Intent(context, MineOrderActivity.class);
                break;
            }case 268443744: {
                intent = new Intent(context, MineCollectionActivity.class);
                break;
            }case 268443760: {
                intent = new Intent(context, MineApplyForActivity.class);
                break;
            }case 268443776: {
                intent = new Intent(context, MineAddressActivity.class);
                break;
            }case 268443777: {
                // The same code is also handled by startActivityWithExtras, so this screen can be
                // opened plain or with a Bundle.
                intent = new Intent(context, AddNewAddressActivity.class);
                break;
            }case 268443792: {
                intent = new Intent(context, MineCertificateActivity.class);
                break;
            }case 268443921: {
                intent = new Intent(context, ModifyUserInforActivity.class);
                break;
            }case 268443922: {
                intent = new Intent(context, ChooseAddressActivity.class);
                break;
            }case 268447744: {
                intent = new Intent(context, DynamicPublishActivity.class);
                break;
            }
        }
        context.startActivity(intent);
    }

    /**
     * Puts one string extra under key in a new Bundle and delegates, so it accepts exactly the
     * codes that startActivityWithExtras accepts.
     */
    public static void startActivityWithExtra(Context context, int contextName, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        startActivityWithExtras(context, contextName, bundle);
    }

    /**
     * Resolves contextName the same way as startActivity, copies the bundle's entries into the
     * intent, and starts it.
     */
    public static void startActivityWithExtras(Context context, int contextName, Bundle bundle) {
        Intent intent = null;
        // Only the codes listed here can carry extras; any other code leaves intent null.
        switch (contextName) {
            case 268435459: {
                intent = new Intent(context, LoginActivity.class);
                break;
            }case 268435460: {
                intent = new Intent(context, WebViewActivity.class);
                break;
            }case 268435461: {
                intent = new Intent(context, DonationDetailActivity.class);
                break;
            }case 268435750: {
                intent = new Intent(context, CertificateInfoActivity.class);
                break;
            }case 268435717: {
                intent = new Intent(context, CategoryActivity.class);
                break;
            }case 268435970: {
                intent = new Intent(context, OrderConfirmActivity.class);
                break;
            }case 268924791: {
                intent = new Intent(context, AdWebViewActivity.class);
                break;
            }case 268443920: {
                intent = new Intent(context, DonationActivity.class);
                break;
            }case 268443777: {
                intent = new Intent(context, AddNewAddressActivity.class);
                break;
            }case 268443778: {
                intent = new Intent(context, TakeOverConfirmActivity.class);
                break;
            }case 268447745: {
                intent = new Intent(context, DynamicCommentActivity.class);
                break;
            }
        }
        // When no case matched, the method returns without starting anything.
        if (intent != null) {
            // A null bundle is allowed and starts the screen with no extras.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
    }
}
