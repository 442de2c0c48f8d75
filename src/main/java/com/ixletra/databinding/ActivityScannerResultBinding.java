/*
 * Wraps a view tree inflated from activity_scanner_result and exposes its children as typed,
 * non-null fields, with a LinearLayout as the root. The inflate overloads create the tree,
 * optionally attach it to a parent, and always pass it to bind. bind checks each child id in a
 * fixed order below the root. It constructs the binding only when all lookups succeed, otherwise
 * it throws a NullPointerException naming the first id it could not find.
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
 * Binds the views of activity_scanner_result. After bind returns, every field holds a found view
 * and none is null.
 */
public final class ActivityScannerResultBinding implements ViewBinding {
  /**
   * Holds the view given to bind after the cast to LinearLayout, and is what getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAdContainer;

  /**
   * Bound through the id imageView, which is camel case unlike the snake-case ids around it.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivFavor;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final LinearLayout llTools;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  /**
   * Filled from the id tv_utl_title, spelled exactly as the field name implies.
   */
  @NonNull
  public final TextView tvUtlTitle;

  /**
   * Private, so the only path to an instance is bind, after every lookup has returned a view.
   */
  private ActivityScannerResultBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flAdContainer, @NonNull ImageView imageView, @NonNull ImageView ivBack,
      @NonNull ImageView ivEdit, @NonNull ImageView ivFavor, @NonNull ImageView ivState,
      @NonNull ImageView ivType, @NonNull LinearLayout llTools, @NonNull TextView tvContent,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull TextView tvType,
      @NonNull TextView tvUtlTitle) {
    this.rootView = rootView;
    this.flAdContainer = flAdContainer;
    this.imageView = imageView;
    this.ivBack = ivBack;
    this.ivEdit = ivEdit;
    this.ivFavor = ivFavor;
    this.ivState = ivState;
    this.ivType = ivType;
    this.llTools = llTools;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
    this.tvUtlTitle = tvUtlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Lets generic ViewBinding code, such as a call that sets the content view, use the root
    // without knowing the layout.
    return rootView;
  }

  @NonNull
  public static ActivityScannerResultBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and has no layout params from a parent, so the caller decides where
    // to put it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so its layout params apply to the root. Attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.activity_scanner_result, parent, false);
    // Callers that ask to attach must supply a non-null parent.
    if (attachToParent) {
      // The layout is inflated without attaching, then added here, so that bind always receives
      // the layout root and not the parent.
      parent.addView(root);
    }
    // If a required id is missing, bind throws after the root may already have been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityScannerResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so the exception names the first view not found.
    missingId: {
      id = R.id.fl_ad_container;
      // findChildViewById returns null rather than throwing. For example, if tv_time is absent,
      // the checks before it pass and the break happens with id equal to tv_time.
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      // The order of lookups decides which id is reported. A layout missing both iv_edit and
      // tv_title reports iv_edit, because it is checked first.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_favor;
      ImageView ivFavor = ViewBindings.findChildViewById(rootView, id);
      if (ivFavor == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.ll_tools;
      LinearLayout llTools = ViewBindings.findChildViewById(rootView, id);
      if (llTools == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_utl_title;
      TextView tvUtlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUtlTitle == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a LinearLayout.
      return new ActivityScannerResultBinding((LinearLayout) rootView, flAdContainer, imageView,
          ivBack, ivEdit, ivFavor, ivState, ivType, llTools, tvContent, tvTime, tvTitle, tvType,
          tvUtlTitle);
    }
    // Only reached through a break. getResourceName converts the stored id into a readable
    // package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
