/*
 * Wires the five views of OpinionFeedbackActivity's layout into its fields. The constructor
 * resolves each id in source and assigns the view to target, and unbind sets those fields and the
 * target to null. Field names differ from the ids, so the description strings carry the field name
 * used in any lookup error.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class OpinionFeedbackActivity_ViewBinding<T extends OpinionFeedbackActivity> implements Unbinder {
  protected T target;

  public OpinionFeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvOpinionFeedbackSubmit = Utils.findRequiredViewAsType(source, R.id.tv_opinion_feedback_submit, "field 'tvOpinionFeedbackSubmit'", TextView.class);
    target.etOpinionFeedback = Utils.findRequiredViewAsType(source, R.id.et_opinion_feedback, "field 'etOpinionFeedback'", EditText.class);
    target.ivUploadPicture = Utils.findRequiredViewAsType(source, R.id.iv_upload_picture, "field 'ivUploadPicture'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.tvTitle = null;
    target.tvOpinionFeedbackSubmit = null;
    target.etOpinionFeedback = null;
    target.ivUploadPicture = null;

    this.target = null;
  }
}
