package com.ixletra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixletra.R;

/**
 * Binds recycler_clipboard_item. Its views have no ids, so the binding holds only the root.
 */
public final class RecyclerClipboardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RecyclerClipboardItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerClipboardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerClipboardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so its layout params apply to the root. Attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.recycler_clipboard_item, parent, false);
    // Callers that ask to attach must supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerClipboardItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // The layout has no views with ids, so only the root is checked.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the layout root is a LinearLayout.
    return new RecyclerClipboardItemBinding((LinearLayout) rootView);
  }
}
