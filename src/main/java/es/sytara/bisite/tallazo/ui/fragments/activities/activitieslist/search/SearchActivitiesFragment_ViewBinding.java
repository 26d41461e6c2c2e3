/*
 * Connects the search fragment's layout to the fragment by looking up each view by id, storing it
 * in a field of the target, and wiring user input on some of those views to the fragment's handler
 * methods. Ten views are wired: five clickable layouts call a click handler and four edit texts
 * call a change handler on every text change. The keywords field is wired the same way as a text
 * field, making the tenth. The constructor must run once on the UI thread with the inflated root
 * view. After that, unbind() detaches every listener and clears the fragment's view fields, and it
 * may be called only once.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

/**
 * Holds the fragment plus one reference to each view that received a listener, so that unbind()
 * can later detach the exact same listener objects.
 */
public class SearchActivitiesFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound/unbound flag: it is non-null from construction until unbind() runs, and a
   * second unbind() call finds it null and throws.
   */
  private SearchActivitiesFragment target;

  /**
   * Each watcher is kept beside its view because removeTextChangedListener only removes the very
   * instance that was added; a new watcher object would leave the old one attached.
   */
  private View etxtKeywordsView;
  private TextWatcher etxtKeywordsTextWatcher;
  /**
   * Views that only get a click listener are kept so unbind() can reset their listener to null;
   * views bound with no listener are not stored here at all.
   */
  private View llDateView;
  private View llDateFromView;
  private View llDateToView;
  private View llDistanceView;
  private View txtDistanceMinValueView;
  private TextWatcher txtDistanceMinValueTextWatcher;
  private View txtDistanceMaxValueView;
  private TextWatcher txtDistanceMaxValueTextWatcher;
  private View llLengthView;
  private View txtLengthMinValueView;
  private TextWatcher txtLengthMinValueTextWatcher;
  private View txtLengthMaxValueView;
  private TextWatcher txtLengthMaxValueTextWatcher;
  private View llDifficultyView;
  private View llTerrainView;
  private View llBikeTypeView;
  private View llActivityTypeView;

  /**
   * Binds in a fixed pattern per view: find it in source, cast it to the target field's type,
   * assign it to the fragment, and attach the matching listener if one is needed.
   */
  @UiThread
  public SearchActivitiesFragment_ViewBinding(final SearchActivitiesFragment target, View source) {
    this.target = target;

    // One local is reused for every lookup, so each listener is attached to whatever view the
    // preceding line has just found.
    View view;
    // The description names the field and handler and is used in the library's error if the id is
    // missing, so the layout must contain every id looked up here.
    view = Utils.findRequiredView(source, R.id.etxtKeywords, "field 'eTxtKeywords' and method 'onKeywordsTextChanged'");
    target.eTxtKeywords = Utils.castView(view, R.id.etxtKeywords, "field 'eTxtKeywords'", EditText.class);
    etxtKeywordsView = view;
    // Only onTextChanged forwards; the other two callbacks are empty. The handler therefore runs
    // on each edit, whether typed or set from code, and receives no text, so the fragment must
    // read it from eTxtKeywords itself.
    etxtKeywordsTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onKeywordsTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etxtKeywordsTextWatcher);
    view = Utils.findRequiredView(source, R.id.llDate, "field 'llDate' and method 'onDateClicked'");
    target.llDate = Utils.castView(view, R.id.llDate, "field 'llDate'", LinearLayout.class);
    llDateView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a quick double tap on any of these layouts reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the constructor's final target parameter, not the field,
        // so it keeps calling the fragment after unbind() nulls the field unless the listener is
        // removed.
        target.onDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llDateFrom, "field 'llDateFrom' and method 'onDateFromClicked'");
    target.llDateFrom = Utils.castView(view, R.id.llDateFrom, "field 'llDateFrom'", LinearLayout.class);
    llDateFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateFromClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llDateTo, "field 'llDateTo' and method 'onDateToClicked'");
    target.llDateTo = Utils.castView(view, R.id.llDateTo, "field 'llDateTo'", LinearLayout.class);
    llDateToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateToClicked();
      }
    });
    // Display-only views are found and cast in one step and are not stored in this class, because
    // they have no listener to undo.
    target.txtDateFilterType = Utils.findRequiredViewAsType(source, R.id.txtDateFilterType, "field 'txtDateFilterType'", TextView.class);
    target.txtDateFromValue = Utils.findRequiredViewAsType(source, R.id.txtDateFromValue, "field 'txtDateFromValue'", TextView.class);
    target.txtDateToValue = Utils.findRequiredViewAsType(source, R.id.txtDateToValue, "field 'txtDateToValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llDistance, "field 'llDistance' and method 'onDistanceClicked'");
    target.llDistance = Utils.castView(view, R.id.llDistance, "field 'llDistance'", LinearLayout.class);
    llDistanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDistanceClicked();
      }
    });
    target.txtDistanceFilterType = Utils.findRequiredViewAsType(source, R.id.txtDistanceFilterType, "field 'txtDistanceFilterType'", TextView.class);
    target.llDistanceMin = Utils.findRequiredViewAsType(source, R.id.llDistanceMin, "field 'llDistanceMin'", LinearLayout.class);
    target.llDistanceMax = Utils.findRequiredViewAsType(source, R.id.llDistanceMax, "field 'llDistanceMax'", LinearLayout.class);
    target.txtMinDistance = Utils.findRequiredViewAsType(source, R.id.txtMinDistance, "field 'txtMinDistance'", TextView.class);
    target.txtMaxDistance = Utils.findRequiredViewAsType(source, R.id.txtMaxDistance, "field 'txtMaxDistance'", TextView.class);
    // Min and max distance each get their own watcher and handler, so typing in one field never
    // fires the other field's handler.
    view = Utils.findRequiredView(source, R.id.txtDistanceMinValue, "field 'txtDistanceMinValue' and method 'onDistanceMinValueChanged'");
    target.txtDistanceMinValue = Utils.castView(view, R.id.txtDistanceMinValue, "field 'txtDistanceMinValue'", EditText.class);
    txtDistanceMinValueView = view;
    txtDistanceMinValueTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onDistanceMinValueChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(txtDistanceMinValueTextWatcher);
    // Same wiring as the minimum field; a change here calls onDistanceMaxValueChanged only.
    view = Utils.findRequiredView(source, R.id.txtDistanceMaxValue, "field 'txtDistanceMaxValue' and method 'onDistanceMaxValueChanged'");
    target.txtDistanceMaxValue = Utils.castView(view, R.id.txtDistanceMaxValue, "field 'txtDistanceMaxValue'", EditText.class);
    txtDistanceMaxValueView = view;
    txtDistanceMaxValueTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onDistanceMaxValueChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(txtDistanceMaxValueTextWatcher);
    // The length row repeats the distance row: a clickable layout, a filter-type label, min/max
    // containers, and two watched edit texts.
    view = Utils.findRequiredView(source, R.id.llLength, "field 'llLength' and method 'onLengthClicked'");
    target.llLength = Utils.castView(view, R.id.llLength, "field 'llLength'", LinearLayout.class);
    llLengthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLengthClicked();
      }
    });
    target.txtLengthFilterType = Utils.findRequiredViewAsType(source, R.id.txtLengthFilterType, "field 'txtLengthFilterType'", TextView.class);
    // The max container is looked up before the min one; the lookups are independent, so the order
    // has no effect.
    target.llLengthMax = Utils.findRequiredViewAsType(source, R.id.llLengthMax, "field 'llLengthMax'", LinearLayout.class);
    target.llLengthMin = Utils.findRequiredViewAsType(source, R.id.llLengthMin, "field 'llLengthMin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txtLengthMinValue, "field 'txtLengthMinValue' and method 'onLengthMinValueChanged'");
    target.txtLengthMinValue = Utils.castView(view, R.id.txtLengthMinValue, "field 'txtLengthMinValue'", EditText.class);
    txtLengthMinValueView = view;
    txtLengthMinValueTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onLengthMinValueChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(txtLengthMinValueTextWatcher);
    view = Utils.findRequiredView(source, R.id.txtLengthMaxValue, "field 'txtLengthMaxValue' and method 'onLengthMaxValueChanged'");
    target.txtLengthMaxValue = Utils.castView(view, R.id.txtLengthMaxValue, "field 'txtLengthMaxValue'", EditText.class);
    txtLengthMaxValueView = view;
    txtLengthMaxValueTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onLengthMaxValueChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(txtLengthMaxValueTextWatcher);
    // The min and max length labels come after the length edit texts; only the views they name
    // matter, not this position.
    target.txtMinLength = Utils.findRequiredViewAsType(source, R.id.txtMinLength, "field 'txtMinLength'", TextView.class);
    target.txtMaxLength = Utils.findRequiredViewAsType(source, R.id.txtMaxLength, "field 'txtMaxLength'", TextView.class);
    // The last four rows (difficulty, terrain, bike, activity type) each pair one clickable layout
    // with one label and carry no text watcher.
    view = Utils.findRequiredView(source, R.id.llDifficulty, "field 'llDifficulty' and method 'onDifficultyClicked'");
    target.llDifficulty = Utils.castView(view, R.id.llDifficulty, "field 'llDifficulty'", LinearLayout.class);
    llDifficultyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDifficultyClicked();
      }
    });
    target.txtDifficultyFilterType = Utils.findRequiredViewAsType(source, R.id.txtDifficultyFilterType, "field 'txtDifficultyFilterType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llTerrain, "field 'llTerrain' and method 'onTerrainClicked'");
    target.llTerrain = Utils.castView(view, R.id.llTerrain, "field 'llTerrain'", LinearLayout.class);
    llTerrainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTerrainClicked();
      }
    });
    target.txtTerrainFilterType = Utils.findRequiredViewAsType(source, R.id.txtTerrainFilterType, "field 'txtTerrainFilterType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llBikeType, "field 'llBikeType' and method 'onBikeClicked'");
    target.llBikeType = Utils.castView(view, R.id.llBikeType, "field 'llBikeType'", LinearLayout.class);
    llBikeTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBikeClicked();
      }
    });
    target.txtBikeFilterType = Utils.findRequiredViewAsType(source, R.id.txtBikeFilterType, "field 'txtBikeFilterType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llActivityType, "field 'llActivityType' and method 'onActivityTypeClicked'");
    target.llActivityType = Utils.castView(view, R.id.llActivityType, "field 'llActivityType'", LinearLayout.class);
    llActivityTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityTypeClicked();
      }
    });
    target.txtActivityFilterType = Utils.findRequiredViewAsType(source, R.id.txtActivityFilterType, "field 'txtActivityFilterType'", TextView.class);
  }

  /**
   * Callers that subclass this binding and override unbind() must call through to it, or the
   * listeners stay attached and the fragment's fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchActivitiesFragment target = this.target;
    // Guards against a double unbind; the exception message states that the bindings are already
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step fails, a repeat call still sees the binding as
    // cleared.
    this.target = null;

    // After this point every bound view field on the fragment is null, so fragment code that runs
    // later, such as a pending callback, must not assume these fields are set.
    target.eTxtKeywords = null;
    target.llDate = null;
    target.llDateFrom = null;
    target.llDateTo = null;
    target.txtDateFilterType = null;
    target.txtDateFromValue = null;
    target.txtDateToValue = null;
    target.llDistance = null;
    target.txtDistanceFilterType = null;
    target.llDistanceMin = null;
    target.llDistanceMax = null;
    target.txtMinDistance = null;
    target.txtMaxDistance = null;
    target.txtDistanceMinValue = null;
    target.txtDistanceMaxValue = null;
    target.llLength = null;
    target.txtLengthFilterType = null;
    target.llLengthMax = null;
    target.llLengthMin = null;
    target.txtLengthMinValue = null;
    target.txtLengthMaxValue = null;
    target.txtMinLength = null;
    target.txtMaxLength = null;
    target.llDifficulty = null;
    target.txtDifficultyFilterType = null;
    target.llTerrain = null;
    target.txtTerrainFilterType = null;
    target.llBikeType = null;
    target.txtBikeFilterType = null;
    target.llActivityType = null;
    target.txtActivityFilterType = null;

    ((TextView) etxtKeywordsView).removeTextChangedListener(etxtKeywordsTextWatcher);
    // The watcher is removed from its view before both references are dropped; this order is
    // needed because removal needs the original instance.
    etxtKeywordsTextWatcher = null;
    etxtKeywordsView = null;
    // Setting the listener to null detaches the anonymous click listener that captured the
    // fragment, so later taps do nothing.
    llDateView.setOnClickListener(null);
    llDateView = null;
    llDateFromView.setOnClickListener(null);
    llDateFromView = null;
    llDateToView.setOnClickListener(null);
    llDateToView = null;
    llDistanceView.setOnClickListener(null);
    llDistanceView = null;
    ((TextView) txtDistanceMinValueView).removeTextChangedListener(txtDistanceMinValueTextWatcher);
    txtDistanceMinValueTextWatcher = null;
    txtDistanceMinValueView = null;
    ((TextView) txtDistanceMaxValueView).removeTextChangedListener(txtDistanceMaxValueTextWatcher);
    txtDistanceMaxValueTextWatcher = null;
    txtDistanceMaxValueView = null;
    llLengthView.setOnClickListener(null);
    llLengthView = null;
    ((TextView) txtLengthMinValueView).removeTextChangedListener(txtLengthMinValueTextWatcher);
    txtLengthMinValueTextWatcher = null;
    txtLengthMinValueView = null;
    ((TextView) txtLengthMaxValueView).removeTextChangedListener(txtLengthMaxValueTextWatcher);
    txtLengthMaxValueTextWatcher = null;
    txtLengthMaxValueView = null;
    llDifficultyView.setOnClickListener(null);
    llDifficultyView = null;
    llTerrainView.setOnClickListener(null);
    llTerrainView = null;
    llBikeTypeView.setOnClickListener(null);
    llBikeTypeView = null;
    llActivityTypeView.setOnClickListener(null);
    // Nothing is touched after this, so the instance keeps no references and cannot be bound
    // again.
    llActivityTypeView = null;
  }
}
