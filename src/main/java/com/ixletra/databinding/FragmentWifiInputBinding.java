/*
 * Wraps the fragment_wifi_input layout with seven named children. bind looks each one up beneath
 * the root in a fixed order and either returns an object holding all of them plus the LinearLayout
 * root, or throws on the first one absent. Both inflate overloads end in bind, so an instance
 * never exists with a null field.
 */
package com.ixletra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.R;

public final class FragmentWifiInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout llModel;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvCheck2;

  @NonNull
  public final TextView tvModel;

  private FragmentWifiInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etName,
      @NonNull EditText etPassword, @NonNull ImageView ivMore, @NonNull LinearLayout llModel,
      @NonNull TextView tvCheck, @NonNull TextView tvCheck2, @NonNull TextView tvModel) {
    this.rootView = rootView;
    this.etName = etName;
    this.etPassword = etPassword;
    this.ivMore = ivMore;
    this.llModel = llModel;
    this.tvCheck = tvCheck;
    this.tvCheck2 = tvCheck2;
    this.tvModel = tvModel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no parent layout params and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true because inflate with true returns parent
    // instead of the new root; adding the root to parent afterwards gives the same attachment
    // while bind still receives the right view.
    View root = inflater.inflate(R.layout.fragment_wifi_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order. If et_password is missing, id equals R.id.et_password when the
    // block exits, and the message ends with that id's resource name, such as ...id/et_password,
    // even if later views are also missing.
    missingId: {
      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ll_model;
      LinearLayout llModel = ViewBindings.findChildViewById(rootView, id);
      if (llModel == null) {
        break missingId;
      }

      id = R.id.tv_check;
      TextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tv_check2;
      TextView tvCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck2 == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout, after
      // all seven lookups have already succeeded.
      return new FragmentWifiInputBinding((LinearLayout) rootView, etName, etPassword, ivMore,
          llModel, tvCheck, tvCheck2, tvModel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
