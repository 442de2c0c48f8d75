package com.ixletra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixletra.R;

/**
 * Binds recycler_history_ad: an empty FrameLayout that the native ad view is added to.
 */
public final class RecyclerHistoryAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private RecyclerHistoryAdBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerHistoryAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerHistoryAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so its layout params apply to the root. Attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.recycler_history_ad, parent, false);
    // Callers that ask to attach must supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerHistoryAdBinding bind(@NonNull View rootView) {
    // The layout has no child views with ids, so there is nothing to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException unless the layout root is a FrameLayout.
    return new RecyclerHistoryAdBinding((FrameLayout) rootView);
  }
}
