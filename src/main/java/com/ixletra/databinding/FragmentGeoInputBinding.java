/*
 * Binds fragment_geo_input: three EditText views and two TextView views under a LinearLayout root.
 * bind finds them by id, checks each result for null in turn and builds the binding only when all
 * five exist; otherwise the code after the labeled block throws with the missing id's name. Both
 * inflate overloads reach bind with the freshly inflated root.
 */
package com.ixletra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.R;

/**
 * Binds the views of fragment_geo_input. After bind returns, every field holds a found view and
 * none is null.
 */
public final class FragmentGeoInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etLat;

  @NonNull
  public final EditText etLon;

  @NonNull
  public final EditText etQuery;

  @NonNull
  public final TextView tvCheck1;

  @NonNull
  public final TextView tvCheck2;

  private FragmentGeoInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etLat,
      @NonNull EditText etLon, @NonNull EditText etQuery, @NonNull TextView tvCheck1,
      @NonNull TextView tvCheck2) {
    this.rootView = rootView;
    this.etLat = etLat;
    this.etLon = etLon;
    this.etQuery = etQuery;
    this.tvCheck1 = tvCheck1;
    this.tvCheck2 = tvCheck2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeoInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeoInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so the returned view is the layout root that bind expects;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_geo_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeoInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookup order is et_lat, et_lon, et_query, tv_check1, tv_check2; if et_lat and tv_check2
      // are both missing, only et_lat is reported because the break happens at the first null.
      id = R.id.et_lat;
      EditText etLat = ViewBindings.findChildViewById(rootView, id);
      if (etLat == null) {
        break missingId;
      }

      id = R.id.et_lon;
      EditText etLon = ViewBindings.findChildViewById(rootView, id);
      if (etLon == null) {
        break missingId;
      }

      id = R.id.et_query;
      EditText etQuery = ViewBindings.findChildViewById(rootView, id);
      if (etQuery == null) {
        break missingId;
      }

      id = R.id.tv_check1;
      TextView tvCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck1 == null) {
        break missingId;
      }

      id = R.id.tv_check2;
      TextView tvCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentGeoInputBinding((LinearLayout) rootView, etLat, etLon, etQuery, tvCheck1,
          tvCheck2);
    }
    // getResourceName gives the package:type/entry name for the id left from the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
