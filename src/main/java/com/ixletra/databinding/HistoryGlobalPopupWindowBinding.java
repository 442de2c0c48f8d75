/*
 * Connects the history_global_popup_window layout to code. bind finds three LinearLayout children,
 * ivDel, ivExport and ivImport, under a FrameLayout root and stores them as final fields; the
 * inflate overloads build the view tree first and then delegate to bind.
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

public final class HistoryGlobalPopupWindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout ivDel;

  @NonNull
  public final LinearLayout ivExport;

  @NonNull
  public final LinearLayout ivImport;

  private HistoryGlobalPopupWindowBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout ivDel, @NonNull LinearLayout ivExport,
      @NonNull LinearLayout ivImport) {
    this.rootView = rootView;
    this.ivDel = ivDel;
    this.ivExport = ivExport;
    this.ivImport = ivImport;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryGlobalPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryGlobalPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here the call returns the inflated FrameLayout itself; with true it would return
    // parent, and bind would then search the wrong tree. Adding the root to parent afterwards
    // gives the same attachment.
    View root = inflater.inflate(R.layout.history_global_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryGlobalPopupWindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup either keeps the view or jumps past the return to the throw, with id still set
    // to the failed lookup; if iv_export is absent, iv_import is never checked.
    missingId: {
      id = R.id.iv_del;
      LinearLayout ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.iv_export;
      LinearLayout ivExport = ViewBindings.findChildViewById(rootView, id);
      if (ivExport == null) {
        break missingId;
      }

      id = R.id.iv_import;
      LinearLayout ivImport = ViewBindings.findChildViewById(rootView, id);
      if (ivImport == null) {
        break missingId;
      }

      return new HistoryGlobalPopupWindowBinding((FrameLayout) rootView, ivDel, ivExport,
          ivImport);
    }
    // getResourceName turns the integer id into a readable package:type/entry name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
