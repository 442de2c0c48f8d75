/*
 * Gives typed access to the activity_input_content layout: a LinearLayout root with two
 * FrameLayouts, five ImageViews and two TextViews, all required. Both inflate overloads end in
 * bind, which looks up each child by id in a fixed order and either builds the binding through the
 * private constructor or throws. The methods keep no static state, so each inflate or bind call
 * returns a new, independent binding.
 */
package com.ixletra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.R;

/**
 * Binds the views of activity_input_content. After bind returns, every field holds a found view and
 * none is null.
 */
public final class ActivityInputContentBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot. It is typed as LinearLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivStat;

  @NonNull
  public final ImageView ivSubmit;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final ImageView ivType2;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvType2;

  private ActivityInputContentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flAdContainer, @NonNull FrameLayout flContainer,
      @NonNull ImageView ivBack, @NonNull ImageView ivStat, @NonNull ImageView ivSubmit,
      @NonNull ImageView ivType, @NonNull ImageView ivType2, @NonNull TextView tvType,
      @NonNull TextView tvType2) {
    this.rootView = rootView;
    this.flAdContainer = flAdContainer;
    this.flContainer = flContainer;
    this.ivBack = ivBack;
    this.ivStat = ivStat;
    this.ivSubmit = ivSubmit;
    this.ivType = ivType;
    this.ivType2 = ivType2;
    this.tvType = tvType;
    this.tvType2 = tvType2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching is requested. The parent still supplies
    // layout params, and the returned view is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_input_content, parent, false);
    // Attaching is done by hand after inflation. parent must be non-null whenever attachToParent
    // is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a lookup fails and breaks out of this block, id still
    // names the view that was not found.
    missingId: {
      id = R.id.fl_ad_container;
      // Lookups stop at the first miss. If fl_ad_container is present but fl_container is absent,
      // the block exits with id equal to R.id.fl_container, and no later view is searched.
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_stat;
      ImageView ivStat = ViewBindings.findChildViewById(rootView, id);
      if (ivStat == null) {
        break missingId;
      }

      id = R.id.iv_submit;
      ImageView ivSubmit = ViewBindings.findChildViewById(rootView, id);
      if (ivSubmit == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.iv_type2;
      ImageView ivType2 = ViewBindings.findChildViewById(rootView, id);
      if (ivType2 == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_type2;
      TextView tvType2 = ViewBindings.findChildViewById(rootView, id);
      if (tvType2 == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new ActivityInputContentBinding((LinearLayout) rootView, flAdContainer, flContainer,
          ivBack, ivStat, ivSubmit, ivType, ivType2, tvType, tvType2);
    }
    // Turns the failing id into its full resource name, so the exception message names the exact
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
