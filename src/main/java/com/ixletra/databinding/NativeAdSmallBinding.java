/*
 * Binds the native_ad_small layout, rooted in a NativeAdView, to seven child views of mixed
 * AppCompat, ConstraintLayout and plain widget types. Instances come only from inflate or bind.
 * inflate builds the tree detached and optionally adds it to a parent; bind then resolves each
 * child by id and either returns the object or throws naming the first id not found.
 */
package com.ixletra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixletra.R;

public final class NativeAdSmallBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextView tvAd;

  /**
   * Private, so every instance comes out of bind, where each argument has already been checked for
   * null.
   */
  private NativeAdSmallBinding(@NonNull NativeAdView rootView, @NonNull AppCompatButton button,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView content,
      @NonNull ImageView icon, @NonNull LinearLayout llContent, @NonNull AppCompatTextView title,
      @NonNull TextView tvAd) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.content = content;
    this.icon = icon;
    this.llContent = llContent;
    this.title = title;
    this.tvAd = tvAd;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the NativeAdView root rather than parent, which is the view
    // bind must search; parent, when given, only contributes layout params until addView attaches
    // the root.
    View root = inflater.inflate(R.layout.native_ad_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdSmallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The declared type of each local sets what findChildViewById is cast to. A view whose id
    // matches but whose class differs, for example a plain Button under R.id.button, would fail
    // with ClassCastException rather than reach the missing-id path.
    missingId: {
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_ad;
      TextView tvAd = ViewBindings.findChildViewById(rootView, id);
      if (tvAd == null) {
        break missingId;
      }

      // Reached only when all seven lookups have returned non-null views.
      return new NativeAdSmallBinding((NativeAdView) rootView, button, container, content, icon,
          llContent, title, tvAd);
    }
    // If both button and title were missing, only button is named, since the search stops at the
    // first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
