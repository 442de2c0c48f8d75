/*
 * Binds the popup_search_layout layout: a FrameLayout root and nine LinearLayout children whose
 * ids run from search_calendar to search_wifi. inflate creates the view tree and passes it to
 * bind, which walks the nine ids in a fixed order and returns a wrapper only if every one
 * resolves. getRoot then gives back the FrameLayout for the caller to display.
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

public final class PopupSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout searchCalendar;

  @NonNull
  public final LinearLayout searchContact;

  @NonNull
  public final LinearLayout searchEmail;

  @NonNull
  public final LinearLayout searchGeo;

  @NonNull
  public final LinearLayout searchPhone;

  @NonNull
  public final LinearLayout searchSms;

  @NonNull
  public final LinearLayout searchText;

  @NonNull
  public final LinearLayout searchUrl;

  @NonNull
  public final LinearLayout searchWifi;

  /**
   * Each parameter is stored as is; the constructor checks nothing itself and relies on bind
   * having rejected nulls.
   */
  private PopupSearchLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout searchCalendar, @NonNull LinearLayout searchContact,
      @NonNull LinearLayout searchEmail, @NonNull LinearLayout searchGeo,
      @NonNull LinearLayout searchPhone, @NonNull LinearLayout searchSms,
      @NonNull LinearLayout searchText, @NonNull LinearLayout searchUrl,
      @NonNull LinearLayout searchWifi) {
    this.rootView = rootView;
    this.searchCalendar = searchCalendar;
    this.searchContact = searchContact;
    this.searchEmail = searchEmail;
    this.searchGeo = searchGeo;
    this.searchPhone = searchPhone;
    this.searchSms = searchSms;
    this.searchText = searchText;
    this.searchUrl = searchUrl;
    this.searchWifi = searchWifi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent, so no layout params are applied until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the FrameLayout root instead of parent, which bind needs
    // to search; when attachToParent is true the root is then added explicitly, and that call
    // fails if parent is null.
    View root = inflater.inflate(R.layout.popup_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSearchLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Nine lookups share one id variable. The first failure, say search_phone, skips search_sms
    // onward and leaves id equal to R.id.search_phone, so the error reads "Missing required view
    // with ID: " followed by a name ending in id/search_phone.
    missingId: {
      id = R.id.search_calendar;
      LinearLayout searchCalendar = ViewBindings.findChildViewById(rootView, id);
      if (searchCalendar == null) {
        break missingId;
      }

      id = R.id.search_contact;
      LinearLayout searchContact = ViewBindings.findChildViewById(rootView, id);
      if (searchContact == null) {
        break missingId;
      }

      id = R.id.search_email;
      LinearLayout searchEmail = ViewBindings.findChildViewById(rootView, id);
      if (searchEmail == null) {
        break missingId;
      }

      id = R.id.search_geo;
      LinearLayout searchGeo = ViewBindings.findChildViewById(rootView, id);
      if (searchGeo == null) {
        break missingId;
      }

      id = R.id.search_phone;
      LinearLayout searchPhone = ViewBindings.findChildViewById(rootView, id);
      if (searchPhone == null) {
        break missingId;
      }

      id = R.id.search_sms;
      LinearLayout searchSms = ViewBindings.findChildViewById(rootView, id);
      if (searchSms == null) {
        break missingId;
      }

      id = R.id.search_text;
      LinearLayout searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.search_url;
      LinearLayout searchUrl = ViewBindings.findChildViewById(rootView, id);
      if (searchUrl == null) {
        break missingId;
      }

      id = R.id.search_wifi;
      LinearLayout searchWifi = ViewBindings.findChildViewById(rootView, id);
      if (searchWifi == null) {
        break missingId;
      }

      // The root's type is tested only here: a root of another type throws ClassCastException
      // after all nine lookups succeed.
      return new PopupSearchLayoutBinding((FrameLayout) rootView, searchCalendar, searchContact,
          searchEmail, searchGeo, searchPhone, searchSms, searchText, searchUrl, searchWifi);
    }
    // Reached only through a break, so id always holds the value of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
