/*
 * Binds fragment_scanner: a FrameLayout root holding a GestureDetectorView, three ImageView views,
 * a nested FrameLayout and a SurfaceView, each found by id. bind checks the six lookups in order
 * and builds the binding only when all succeed, throwing with the first missing id's name
 * otherwise. inflate creates the tree from the layout without attaching through the inflater and
 * then passes the root to bind.
 */
package com.ixletra.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletra.R;
import com.ixletra.weight.GestureDetectorView;

/**
 * Binds the views of fragment_scanner. After bind returns, every field holds a found view and
 * none is null.
 */
public final class FragmentScannerBinding implements ViewBinding {
  /**
   * The layout root as given to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GestureDetectorView gestureView;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivScanLine;

  /**
   * A second FrameLayout found under the root by the id line_root, separate from rootView.
   */
  @NonNull
  public final FrameLayout lineRoot;

  @NonNull
  public final SurfaceView surfaceView;

  private FragmentScannerBinding(@NonNull FrameLayout rootView,
      @NonNull GestureDetectorView gestureView, @NonNull ImageView ivFlash,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivScanLine, @NonNull FrameLayout lineRoot,
      @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.gestureView = gestureView;
    this.ivFlash = ivFlash;
    this.ivPhoto = ivPhoto;
    this.ivScanLine = ivScanLine;
    this.lineRoot = lineRoot;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand when attachToParent is true, so a null parent then
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup reassigns id before searching, so the break leaves id on the view that was
      // missing.
      id = R.id.gesture_view;
      // The generic lookup casts the found view to GestureDetectorView, throwing
      // ClassCastException if the view with this id has a different type.
      GestureDetectorView gestureView = ViewBindings.findChildViewById(rootView, id);
      if (gestureView == null) {
        break missingId;
      }

      id = R.id.iv_flash;
      ImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_scan_line;
      ImageView ivScanLine = ViewBindings.findChildViewById(rootView, id);
      if (ivScanLine == null) {
        break missingId;
      }

      id = R.id.line_root;
      FrameLayout lineRoot = ViewBindings.findChildViewById(rootView, id);
      if (lineRoot == null) {
        break missingId;
      }

      // Last lookup: with all five earlier views present and surfaceView absent, the error names
      // surfaceView.
      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a FrameLayout.
      return new FragmentScannerBinding((FrameLayout) rootView, gestureView, ivFlash, ivPhoto,
          ivScanLine, lineRoot, surfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
