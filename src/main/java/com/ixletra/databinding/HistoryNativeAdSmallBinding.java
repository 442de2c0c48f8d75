/*
 * Binds the history_native_ad_small layout, whose root is a NativeAdView from the Google Mobile
 * Ads SDK, to the four child views content, icon, title and tvAd. Inflation and binding are
 * separate steps, so a caller can also bind a tree it has already inflated; both paths check every
 * child and throw if one is missing.
 */
package com.ixletra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixletra.R;

public final class HistoryNativeAdSmallBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAd;

  private HistoryNativeAdSmallBinding(@NonNull NativeAdView rootView, @NonNull TextView content,
      @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView tvAd) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
    this.title = title;
    this.tvAd = tvAd;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryNativeAdSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent, which leaves its layout params unset until it
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryNativeAdSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the NativeAdView root itself; a non-null parent only shapes its
    // layout params, and the manual addView is what actually attaches it.
    View root = inflater.inflate(R.layout.history_native_ad_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryNativeAdSmallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks go content, icon, title, tv_ad. The first null exits the block with id still naming
    // that view.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_ad;
      TextView tvAd = ViewBindings.findChildViewById(rootView, id);
      if (tvAd == null) {
        break missingId;
      }

      // Casting to NativeAdView requires the view handed to bind to be of that type; any other
      // root throws ClassCastException here.
      return new HistoryNativeAdSmallBinding((NativeAdView) rootView, content, icon, title, tvAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
