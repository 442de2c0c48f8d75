/*
 * Binds dialog_loading, a layout with a LinearLayout root and a single required ImageView,
 * dialogLoadingView. Both inflate overloads finish in bind, which throws a NullPointerException
 * naming the id if that ImageView is absent.
 */
package com.ixletra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.R;

/**
 * Binds the views of dialog_loading. After bind returns, every field holds a found view and none is
 * null.
 */
public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogLoadingView;

  private DialogLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dialogLoadingView) {
    this.rootView = rootView;
    this.dialogLoadingView = dialogLoadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned root is the layout's own
    // view. A true attachToParent then adds it manually and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.dialog_loading_view;
      ImageView dialogLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoadingView == null) {
        break missingId;
      }

      // Reached only after dialogLoadingView is found. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new DialogLoadingBinding((LinearLayout) rootView, dialogLoadingView);
    }
    // Resolves the id to its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
