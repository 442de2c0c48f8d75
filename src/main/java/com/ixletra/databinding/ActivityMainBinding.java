/*
 * Turns the activity_main layout into an object with typed, non-null references to its drawer root
 * and child views, for code that drives the main screen. Both inflate overloads create the view
 * tree and hand it to bind. bind looks up each child id below the root in a fixed order. It builds
 * the binding only when every lookup succeeds; otherwise it throws a NullPointerException naming
 * the first id it could not find. The fields are final and set once by the private constructor, so
 * a binding never changes which views it points to.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.R;

/**
 * Binds the views of activity_main. The root is the DrawerLayout itself, so drawerLayout and the
 * root are the same view. After bind returns, every field holds a found view and none is null.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The same object that bind received. It is returned by getRoot, which is how code reaches the
   * root through the ViewBinding interface.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivCreate;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout llCreate;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout llRateUs;

  @NonNull
  public final LinearLayout llScan;

  @NonNull
  public final LinearLayout llShare;

  /**
   * Bound through the camel-case id menuLayout. llMenu, a different view, comes from the
   * snake-case id ll_menu.
   */
  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvScan;

  /**
   * Private, so instances come only from bind, which has already checked each argument is
   * non-null.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout flAdContainer,
      @NonNull FrameLayout flContainer,
      @NonNull ImageView ivCreate,
      @NonNull ImageView ivHistory,
      @NonNull ImageView ivMore,
      @NonNull ImageView ivScan,
      @NonNull ImageView ivVip,
      @NonNull LinearLayout llCreate,
      @NonNull LinearLayout llFeedback,
      @NonNull LinearLayout llHistory,
      @NonNull LinearLayout llMenu,
      @NonNull LinearLayout llRateUs,
      @NonNull LinearLayout llScan,
      @NonNull LinearLayout llShare,
      @NonNull LinearLayout menuLayout,
      @NonNull TextView tvCreate,
      @NonNull TextView tvHistory,
      @NonNull TextView tvMore,
      @NonNull TextView tvScan) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.flAdContainer = flAdContainer;
    this.flContainer = flContainer;
    this.ivCreate = ivCreate;
    this.ivHistory = ivHistory;
    this.ivMore = ivMore;
    this.ivScan = ivScan;
    this.ivVip = ivVip;
    this.llCreate = llCreate;
    this.llFeedback = llFeedback;
    this.llHistory = llHistory;
    this.llMenu = llMenu;
    this.llRateUs = llRateUs;
    this.llScan = llScan;
    this.llShare = llShare;
    this.menuLayout = menuLayout;
    this.tvCreate = tvCreate;
    this.tvHistory = tvHistory;
    this.tvMore = tvMore;
    this.tvScan = tvScan;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Returns the DrawerLayout that both rootView and drawerLayout refer to.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so its layout params apply to the root. Attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Callers that ask to attach must supply a non-null parent.
    if (attachToParent) {
      // Inflating with attach set to true would return the parent instead of the layout's root.
      // Adding the view here lets bind always receive the layout root.
      parent.addView(root);
    }
    // If a required id is missing, bind throws here, possibly after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Also works on a view tree that was inflated some other way, provided it came from
   * activity_main.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so the exception names the first view not found.
    missingId: {
      // The root carries the drawerLayout id, so it is taken as is rather than looked up.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fl_ad_container;
      // findChildViewById searches only below the root and returns null instead of throwing. For
      // example, a layout variant without fl_ad_container stops here, with id still set to
      // fl_ad_container for the message.
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_create;
      ImageView ivCreate = ViewBindings.findChildViewById(rootView, id);
      if (ivCreate == null) {
        break missingId;
      }

      id = R.id.iv_history;
      ImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.ll_create;
      LinearLayout llCreate = ViewBindings.findChildViewById(rootView, id);
      if (llCreate == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.ll_menu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.ll_rate_us;
      LinearLayout llRateUs = ViewBindings.findChildViewById(rootView, id);
      if (llRateUs == null) {
        break missingId;
      }

      id = R.id.ll_scan;
      LinearLayout llScan = ViewBindings.findChildViewById(rootView, id);
      if (llScan == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      // The lookup order follows the field order, so when several ids are missing, the one listed
      // first is the one reported.
      id = R.id.menuLayout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_scan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as drawerLayout. A root that is not a
      // DrawerLayout would already have thrown ClassCastException at the earlier cast.
      return new ActivityMainBinding((DrawerLayout) rootView, drawerLayout, flAdContainer,
          flContainer, ivCreate, ivHistory, ivMore, ivScan, ivVip, llCreate, llFeedback, llHistory,
          llMenu, llRateUs, llScan, llShare, menuLayout, tvCreate, tvHistory, tvMore, tvScan);
    }
    // Reached only through a break. id still holds the failing lookup's id, which getResourceName
    // turns into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
