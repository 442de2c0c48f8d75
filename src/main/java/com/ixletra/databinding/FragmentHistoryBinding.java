/*
 * Turns the fragment_history layout into one object whose public fields hold its views. Both
 * inflate overloads build the view tree and hand it to bind. bind looks up all eighteen child
 * views by id, one at a time, and only builds an instance once every lookup has found a view. If
 * any lookup fails, bind stops there and throws, naming the missing id.
 */
package com.ixletra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.R;

/**
 * Binds the views of fragment_history: the search bar with its type and favorite chips, the four
 * type filters, the list and its empty view. After bind returns, no field is null.
 */
public final class FragmentHistoryBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is set from the view that bind cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is final and set once by the constructor, so for a given binding it
   * always refers to the same view.
   */
  @NonNull
  public final ImageView ivDeleteFavorite;

  @NonNull
  public final ImageView ivDeleteType;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final ImageView ivSearchType;

  @NonNull
  public final LinearLayout llFavorite;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout llSearchFavorite;

  @NonNull
  public final LinearLayout llSearchType;

  /**
   * Typed as ImageView, so the view with this id in the layout must be an ImageView or a subclass.
   * Otherwise the assignment in bind throws ClassCastException rather than taking the missing-view
   * path.
   */
  @NonNull
  public final ImageView noEmptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final TextView tvSearchContact;

  @NonNull
  public final TextView tvSearchEmail;

  @NonNull
  public final TextView tvSearchText;

  @NonNull
  public final TextView tvSearchType;

  @NonNull
  public final TextView tvSearchUrl;

  /**
   * Private, so bind is the only way to create an instance, and every instance has passed all
   * eighteen null checks.
   */
  private FragmentHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDeleteFavorite, @NonNull ImageView ivDeleteType,
      @NonNull ImageView ivFavorite, @NonNull ImageView ivMore, @NonNull ImageView ivSearchIcon,
      @NonNull ImageView ivSearchType, @NonNull LinearLayout llFavorite,
      @NonNull LinearLayout llMenu, @NonNull LinearLayout llSearchFavorite,
      @NonNull LinearLayout llSearchType, @NonNull ImageView noEmptyView,
      @NonNull RecyclerView recyclerView, @NonNull EditText searchEdit,
      @NonNull TextView tvSearchContact, @NonNull TextView tvSearchEmail,
      @NonNull TextView tvSearchText, @NonNull TextView tvSearchType,
      @NonNull TextView tvSearchUrl) {
    this.rootView = rootView;
    this.ivDeleteFavorite = ivDeleteFavorite;
    this.ivDeleteType = ivDeleteType;
    this.ivFavorite = ivFavorite;
    this.ivMore = ivMore;
    this.ivSearchIcon = ivSearchIcon;
    this.ivSearchType = ivSearchType;
    this.llFavorite = llFavorite;
    this.llMenu = llMenu;
    this.llSearchFavorite = llSearchFavorite;
    this.llSearchType = llSearchType;
    this.noEmptyView = noEmptyView;
    this.recyclerView = recyclerView;
    this.searchEdit = searchEdit;
    this.tvSearchContact = tvSearchContact;
    this.tvSearchEmail = tvSearchEmail;
    this.tvSearchText = tvSearchText;
    this.tvSearchType = tvSearchType;
    this.tvSearchUrl = tvSearchUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind or inflated, not a copy. Callers can add it to
    // a parent or return it as a fragment's view.
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so its layout params apply to the root. Attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    // Callers that ask to attach must supply a non-null parent.
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    // Attaching happens before binding. If bind then throws for a missing view, the root stays
    // attached to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so the exception names the first view not found.
    missingId: {
      // Lookups run in this fixed order and stop at the first failure. For example, if both
      // iv_more and searchEdit are missing, the exception names only iv_more.
      id = R.id.iv_delete_favorite;
      ImageView ivDeleteFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteFavorite == null) {
        break missingId;
      }

      id = R.id.iv_delete_type;
      ImageView ivDeleteType = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteType == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.iv_search_type;
      ImageView ivSearchType = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchType == null) {
        break missingId;
      }

      // These four lookups expect LinearLayout views. A view of another type under one of these
      // ids fails with a cast error, not with the missing-id exception.
      id = R.id.ll_favorite;
      LinearLayout llFavorite = ViewBindings.findChildViewById(rootView, id);
      if (llFavorite == null) {
        break missingId;
      }

      id = R.id.ll_menu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.ll_search_favorite;
      LinearLayout llSearchFavorite = ViewBindings.findChildViewById(rootView, id);
      if (llSearchFavorite == null) {
        break missingId;
      }

      id = R.id.ll_search_type;
      LinearLayout llSearchType = ViewBindings.findChildViewById(rootView, id);
      if (llSearchType == null) {
        break missingId;
      }

      id = R.id.noEmptyView;
      ImageView noEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (noEmptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // RecyclerView comes from the androidx library, so the layout must use that class or a
      // subclass for this id.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.tv_search_contact;
      TextView tvSearchContact = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchContact == null) {
        break missingId;
      }

      id = R.id.tv_search_email;
      TextView tvSearchEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchEmail == null) {
        break missingId;
      }

      id = R.id.tv_search_text;
      TextView tvSearchText = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchText == null) {
        break missingId;
      }

      id = R.id.tv_search_type;
      TextView tvSearchType = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchType == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means all eighteen views were found.
      id = R.id.tv_search_url;
      TextView tvSearchUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchUrl == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a LinearLayout.
      return new FragmentHistoryBinding((LinearLayout) rootView, ivDeleteFavorite, ivDeleteType,
          ivFavorite, ivMore, ivSearchIcon, ivSearchType, llFavorite, llMenu, llSearchFavorite,
          llSearchType, noEmptyView, recyclerView, searchEdit, tvSearchContact, tvSearchEmail,
          tvSearchText, tvSearchType, tvSearchUrl);
    }
    // By this point id holds the lookup that failed, because each id is stored just before its
    // lookup. getResourceName gives the full package:type/entry form, such as package:id/iv_more.
    String missingId = rootView.getResources().getResourceName(id);
    // A plain NullPointerException is thrown, so callers catching a custom binding exception would
    // not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
