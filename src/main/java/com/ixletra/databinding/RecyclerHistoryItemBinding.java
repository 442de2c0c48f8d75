/*
 * Binds recycler_history_item, one row of the history list. It exposes three ImageViews (favorite,
 * menu, type) and three TextViews (date, detail, type) under a LinearLayout root. inflate builds
 * the tree and passes its root to bind, which can also be given an existing root. bind looks up
 * the six ids one by one and reaches the private constructor only when all six are found, so
 * callers can use each field without a null check. The lookup stops at the first missing id and
 * throws NullPointerException with that id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.R;

/**
 * Binds the views of recycler_history_item, one saved code in the history list. After bind
 * returns, every field holds a found view and none is null.
 */
public final class RecyclerHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvType;

  /**
   * The constructor is private, so the only way to build an instance is bind, which has found
   * every argument in the layout first.
   */
  private RecyclerHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFavorite,
      @NonNull ImageView ivMenu, @NonNull ImageView ivType, @NonNull TextView tvDate,
      @NonNull TextView tvDetail, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.ivFavorite = ivFavorite;
    this.ivMenu = ivMenu;
    this.ivType = ivType;
    this.tvDate = tvDate;
    this.tvDetail = tvDetail;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerHistoryItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order the constructor takes its arguments. If both iv_menu and tv_date
    // are missing, id stops at R.id.iv_menu and only that one is named.
    missingId: {
      id = R.id.iv_favorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      return new RecyclerHistoryItemBinding((LinearLayout) rootView, ivFavorite, ivMenu, ivType,
          tvDate, tvDetail, tvType);
    }
    // id here is the last one assigned before the break, which is the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
