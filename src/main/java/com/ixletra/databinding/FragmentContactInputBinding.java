/*
 * Binds fragment_contact_input: a LinearLayout root with six required EditTexts and one TextView,
 * tv_check. inflate builds the tree and passes its root to bind, which resolves the seven children
 * in a fixed order. bind builds the binding only when all are found. Lookups stop at the first
 * absent child, and that child's id is the one reported in the thrown NullPointerException.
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
 * Binds the views of fragment_contact_input. After bind returns, every field holds a found view and
 * none is null.
 */
public final class FragmentContactInputBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the root to LinearLayout before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etNotes;

  @NonNull
  public final EditText etOrganization;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView tvCheck;

  private FragmentContactInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etAddress,
      @NonNull EditText etEmail, @NonNull EditText etName, @NonNull EditText etNotes,
      @NonNull EditText etOrganization, @NonNull EditText etPhone, @NonNull TextView tvCheck) {
    this.rootView = rootView;
    this.etAddress = etAddress;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etNotes = etNotes;
    this.etOrganization = etOrganization;
    this.etPhone = etPhone;
    this.tvCheck = tvCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and attaching off, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the method gets the layout root back. The addView below attaches
    // it only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_contact_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the latest lookup, so after a break it points at the missing view.
    missingId: {
      id = R.id.et_address;
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_notes;
      EditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.et_organization;
      EditText etOrganization = ViewBindings.findChildViewById(rootView, id);
      if (etOrganization == null) {
        break missingId;
      }

      // For example, if the five EditTexts before it are found but et_phone is not, id is
      // R.id.et_phone and tv_check is never looked up.
      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.tv_check;
      TextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      return new FragmentContactInputBinding((LinearLayout) rootView, etAddress, etEmail, etName,
          etNotes, etOrganization, etPhone, tvCheck);
    }
    // The id becomes its full resource name, so the message identifies which of the seven views is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
