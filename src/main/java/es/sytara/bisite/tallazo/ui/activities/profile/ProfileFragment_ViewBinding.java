/*
 * Connects ProfileFragment's bound fields and click methods to the views of its layout, as a
 * ButterKnife Unbinder. The constructor looks up each required view by id, casts it into the
 * fragment's fields and attaches debounced click listeners for the photo, logout and exit views.
 * unbind reverses this, and it can run only once.
 */
package es.sytara.bisite.tallazo.ui.activities.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.EditTextDatePicker;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private ProfileFragment target;

  /**
   * This and the next two view references are kept only so unbind can remove their click
   * listeners.
   */
  private View view2131296647;

  private View view2131296739;

  private View view2131296550;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.profile_title = Utils.findRequiredViewAsType(source, R.id.profile_title, "field 'profile_title'", TextView.class);
    // The photo view is both a field and a click target, so it is found once, cast into the field
    // and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.imgUser, "field 'photoImageView' and method 'changePhoto'");
    target.photoImageView = Utils.castView(view, R.id.imgUser, "field 'photoImageView'", ImageView.class);
    view2131296647 = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap does not call changePhoto twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePhoto();
      }
    });
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.name, "field 'editTextName'", EditText.class);
    target.editTextSurname = Utils.findRequiredViewAsType(source, R.id.surname, "field 'editTextSurname'", EditText.class);
    target.editTextBirthdate = Utils.findRequiredViewAsType(source, R.id.birthdate, "field 'editTextBirthdate'", EditTextDatePicker.class);
    target.segmentedGroupGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'segmentedGroupGender'", SegmentedGroup.class);
    target.editTextWeight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'editTextWeight'", EditText.class);
    target.editTextHeight = Utils.findRequiredViewAsType(source, R.id.height, "field 'editTextHeight'", EditText.class);
    // Logout and exit have click methods but no fields, so they are found without a cast.
    view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
    view2131296739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "method 'exit'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call fails loudly instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views that have been destroyed.
    target.profile_title = null;
    target.photoImageView = null;
    target.editTextName = null;
    target.editTextSurname = null;
    target.editTextBirthdate = null;
    target.segmentedGroupGender = null;
    target.editTextWeight = null;
    target.editTextHeight = null;

    // Removing the listeners stops these views from calling back into the fragment.
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
    view2131296739.setOnClickListener(null);
    view2131296739 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}
