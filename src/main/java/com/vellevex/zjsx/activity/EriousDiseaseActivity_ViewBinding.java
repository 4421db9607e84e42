/*
 * Binds the form and upload views of EriousDiseaseActivity to its fields and later releases them.
 * The constructor looks up each of the 26 views by resource id under the given root view, checks
 * its type and stores it on the target. unbind sets the same 26 fields back to null and then drops
 * the target. A second unbind on the same instance therefore fails rather than silently doing
 * nothing, so each binding is meant to be released once.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.customview.CustomClearEditText;

/**
 * 重大疾病
 */

public class EriousDiseaseActivity_ViewBinding<T extends EriousDiseaseActivity> implements Unbinder {
  /**
   * The activity whose fields are filled and later cleared; it is null once unbind has run, and
   * unbind uses that as its already-released marker.
   */
  protected T target;

  /**
   * Every lookup here uses the required variant from ButterKnife, so a missing id or a view of the
   * wrong class stops binding with an error that quotes the field description string. Views must
   * already be inflated under source when this runs.
   */
  public EriousDiseaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The title row, sex and address choosers, and the three upload groups each pair an image, a
    // grid and a clear label. This keeps the per-document views for ID cards, diagnosis and
    // poverty proof in parallel.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back,
        "field 'iv_title_back'", ImageView.class);
    target.rl_sex_chooser = Utils.findRequiredViewAsType(source,
        R.id.rl_sex_chooser, "field 'rl_sex_chooser'", RelativeLayout.class);
    target.tv_sex = Utils.findRequiredViewAsType(source,
        R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source,
        R.id.tv_address, "field 'tv_address'", TextView.class);
    target.rl_address_chooser = Utils.findRequiredViewAsType(source,
        R.id.rl_address_chooser, "field 'rl_address_chooser'",
        RelativeLayout.class);
    target.iv_upload_id_cards = Utils.findRequiredViewAsType(source,
        R.id.iv_upload_id_cards, "field 'iv_upload_id_cards'",
        ImageView.class);
    target.iv_upload_diagnostic_certificate = Utils.findRequiredViewAsType(source,
        R.id.iv_upload_diagnostic_certificate, "field 'iv_upload_diagnostic_certificate'",
        ImageView.class);
    target.iv_upload_poverty_proof = Utils.findRequiredViewAsType(source,
        R.id.iv_upload_poverty_proof, "field 'iv_upload_poverty_proof'",
        ImageView.class);
    target.id_card_gridview = Utils.findRequiredViewAsType(source,
        R.id.id_card_gridview, "field 'id_card_gridview'", GridView.class);
    target.diagnostic_certificate_gridview = Utils.findRequiredViewAsType(source,
        R.id.diagnostic_certificate_gridview, "field 'diagnostic_certificate_gridview'",
        GridView.class);
    target.poverty_proof_gridview = Utils.findRequiredViewAsType(source,
        R.id.poverty_proof_gridview, "field 'poverty_proof_gridview'",
        GridView.class);
    target.tv_clear_id_cards = Utils.findRequiredViewAsType(source,
        R.id.tv_clear_id_cards, "field 'tv_clear_id_cards'",
        TextView.class);
    target.tv_clear_diagnostic_certificate = Utils.findRequiredViewAsType(source,
        R.id.tv_clear_diagnostic_certificate, "field 'tv_clear_diagnostic_certificate'",
        TextView.class);
    target.tv_clear_poverty_proof = Utils.findRequiredViewAsType(source,
        R.id.tv_clear_poverty_proof, "field 'tv_clear_poverty_proof'",
        TextView.class);

    // The field is need_money but the view id is et_need_money, so the description string names
    // the field, not the id, and a failed lookup reports need_money.
    target.need_money = Utils.findRequiredViewAsType(source, R.id.et_need_money,
        "field 'need_money'", CustomClearEditText.class);
    target.et_target_name = Utils.findRequiredViewAsType(source,
        R.id.et_target_name, "field 'et_target_name'",
        CustomClearEditText.class);
    // The field et_age is bound to the id et_adge, so renaming either the layout id or the field
    // requires changing this line as well.
    target.et_age = Utils.findRequiredViewAsType(source,
        R.id.et_adge, "field 'et_age'", CustomClearEditText.class);
    target.et_usermobile = Utils.findRequiredViewAsType(source,
        R.id.et_usermobile, "field 'et_usermobile'", CustomClearEditText.class);
    target.et_id_cards_no = Utils.findRequiredViewAsType(source,
        R.id.et_id_cards_no, "field 'et_id_cards_no'", CustomClearEditText.class);
    // Only the introduction box is a plain EditText; the other text inputs above are
    // CustomClearEditText, and the layout must match those classes or the type check fails.
    target.et_introduction = Utils.findRequiredViewAsType(source,
        R.id.et_introduction, "field 'et_introduction'", EditText.class);
    target.tv_submit = Utils.findRequiredViewAsType(source,
        R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.tv_illness_type_des = Utils.findRequiredViewAsType(source,
        R.id.tv_illness_type_des, "field 'tv_illness_type_des'", TextView.class);
    // Both notice views are bound as ImageView, while reference_example below is a TextView.
    target.medical_treatment_notice = Utils.findRequiredViewAsType(source,
        R.id.medical_treatment_notice, "field 'medical_treatment_notice'",
        ImageView.class);
    target.poverty_proof_notice = Utils.findRequiredViewAsType(source,
        R.id.poverty_proof_notice, "field 'poverty_proof_notice'", ImageView.class);
    target.reference_example = Utils.findRequiredViewAsType(source, R.id.reference_example,
        "field 'reference_example'", TextView.class);

  }

  @Override
  public void unbind() {
    // Copied into a local so the null check and every clearing step work on the same reference.
    T target = this.target;
    // Guards against a second unbind; after the first call target is null, so a repeat throws here
    // instead of touching stale fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulls every field set in the constructor so the activity no longer holds its views after
    // release. Any field added to the constructor needs a matching line here.
    target.tv_title = null;
    target.iv_title_back = null;
    target.rl_sex_chooser = null;
    target.tv_sex = null;
    target.tv_address = null;
    target.rl_address_chooser = null;
    target.iv_upload_id_cards = null;
    target.iv_upload_diagnostic_certificate = null;
    target.iv_upload_poverty_proof = null;
    target.id_card_gridview = null;
    target.diagnostic_certificate_gridview = null;
    target.poverty_proof_gridview = null;
    target.tv_clear_id_cards = null;
    target.tv_clear_diagnostic_certificate = null;
    target.tv_clear_poverty_proof = null;
    target.need_money = null;
    target.et_target_name = null;
    target.et_age = null;
    target.et_usermobile = null;
    target.et_id_cards_no = null;
    target.et_introduction = null;
    target.tv_submit = null;
    target.tv_illness_type_des = null;
    target.medical_treatment_notice = null;
    target.poverty_proof_notice = null;
    target.reference_example = null;

    // Cleared last, after the fields, so the guard above catches any later unbind.
    this.target = null;
  }
}
