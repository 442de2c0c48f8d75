/*
 * Binds the history_popup_window layout: a FrameLayout root with two LinearLayout children, ivDel
 * and ivEdit, which bind resolves and exposes as final fields.
 */
package com.ixletra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.R;

public final class HistoryPopupWindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout ivDel;

  @NonNull
  public final LinearLayout ivEdit;

  private HistoryPopupWindowBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout ivDel,
      @NonNull LinearLayout ivEdit) {
    this.rootView = rootView;
    this.ivDel = ivDel;
    this.ivEdit = ivEdit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so the returned view is its FrameLayout root and
    // not parent. attachToParent then decides whether that root is added, and it needs a non-null
    // parent to do so.
    View root = inflater.inflate(R.layout.history_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryPopupWindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With two lookups, a missing iv_del throws before iv_edit is checked, and a missing iv_edit
    // gives a message carrying its own resource name.
    missingId: {
      id = R.id.iv_del;
      LinearLayout ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      LinearLayout ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind on a view of another type throws
      // ClassCastException instead of the NullPointerException below.
      return new HistoryPopupWindowBinding((FrameLayout) rootView, ivDel, ivEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
