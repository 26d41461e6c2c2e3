/*
 * Builds an activity search form with a keyword box, three range filters (date, distance and
 * length) and four single-choice filters (difficulty, terrain, bike and activity type). Each range
 * filter has a mode numbered 0 to 3. Click and text handlers pass user input to the presenter. The
 * view callbacks then write values into the widgets, into this fragment's own filter fields, and
 * into a SearchActivitiesViewState so the form can be restored. Selecting an options-menu item
 * checks each range mode against the filled fields, packs every set filter into a Bundle, and
 * replaces this form with a SearchResultFragment on the back stack.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.search;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.searchresult.SearchResultFragment;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import java.util.Calendar;

public class SearchActivitiesFragment extends BaseViewStateFragment<ISearchActivitiesView, SearchActivitiesPresenter> implements ISearchActivitiesView {

    /**
     * Holds the wrapper of the most recently opened dialog. Every dialog method reassigns it, so
     * it refers to one dialog at a time.
     */
    FragmentDialogWrapper basicDialog;

    //region Labels
    @BindView(R.id.etxtKeywords)
    EditText eTxtKeywords;

    /**
     * Shows the name of the chosen date mode. setDateFilterType takes the text from the same
     * string array, using the mode number as the index.
     */
    @BindView(R.id.txtDateFilterType)
    protected TextView txtDateFilterType;

    /**
     * Tapping this row opens the date mode chooser in onDateClicked.
     */
    @BindView(R.id.llDate)
    protected LinearLayout llDate;

    @BindView(R.id.txtDateFromValue)
    protected TextView txtDateFromValue;

    /**
     * Holds the start date. setDateFilterType shows it only for modes 1 and 3, and tapping it
     * opens the From date picker.
     */
    @BindView(R.id.llDateFrom)
    protected LinearLayout llDateFrom;

    @BindView(R.id.txtDateToValue)
    protected TextView txtDateToValue;

    /**
     * Holds the end date. It is shown only for date modes 2 and 3, and tapping it opens the To
     * date picker.
     */
    @BindView(R.id.llDateTo)
    protected LinearLayout llDateTo;

    @BindView(R.id.txtDistanceFilterType)
    protected TextView txtDistanceFilterType;

    @BindView(R.id.llDistance)
    protected LinearLayout llDistance;

    /**
     * initViewValues appends a miles or kilometre suffix to this label's text. txtMaxDistance,
     * txtMinLength and txtMaxLength get the same treatment.
     */
    @BindView(R.id.txtMinDistance)
    protected TextView txtMinDistance;

    /**
     * Each edit here is parsed in onDistanceMinValueChanged, and the text is read again when the
     * search is submitted.
     */
    @BindView(R.id.txtDistanceMinValue)
    protected EditText txtDistanceMinValue;

    /**
     * Shown for distance modes 1 and 3, hidden for 0 and 2.
     */
    @BindView(R.id.llDistanceMin)
    protected LinearLayout llDistanceMin;

    @BindView(R.id.txtMaxDistance)
    protected TextView txtMaxDistance;

    @BindView(R.id.txtDistanceMaxValue)
    protected EditText txtDistanceMaxValue;

    /**
     * Shown for distance modes 2 and 3, hidden for 0 and 1.
     */
    @BindView(R.id.llDistanceMax)
    protected LinearLayout llDistanceMax;

    @BindView(R.id.txtLengthFilterType)
    protected TextView txtLengthFilterType;

    @BindView(R.id.llLength)
    protected LinearLayout llLength;

    @BindView(R.id.txtMinLength)
    protected TextView txtMinLength;

    @BindView(R.id.txtLengthMinValue)
    protected EditText txtLengthMinValue;

    /**
     * The length rows follow the distance rule: this min row shows for modes 1 and 3, and
     * llLengthMax shows for modes 2 and 3.
     */
    @BindView(R.id.llLengthMin)
    protected LinearLayout llLengthMin;

    @BindView(R.id.txtMaxLength)
    protected TextView txtMaxLength;

    @BindView(R.id.txtLengthMaxValue)
    protected EditText txtLengthMaxValue;

    @BindView(R.id.llLengthMax)
    protected LinearLayout llLengthMax;

    /**
     * Filled from the difficulty array at index value+1, or at index 0 when the value is null.
     */
    @BindView(R.id.txtDifficultyFilterType)
    protected TextView txtDifficultyFilterType;

    @BindView(R.id.llDifficulty)
    protected LinearLayout llDifficulty;

    @BindView(R.id.txtTerrainFilterType)
    protected TextView txtTerrainFilterType;

    @BindView(R.id.llTerrain)
    protected LinearLayout llTerrain;

    @BindView(R.id.txtBikeFilterType)
    protected TextView txtBikeFilterType;

    @BindView(R.id.llBikeType)
    protected LinearLayout llBikeType;

    @BindView(R.id.txtActivityFilterType)
    protected TextView txtActivityFilterType;

    @BindView(R.id.llActivityType)
    protected LinearLayout llActivityType;
    //endregion

    private static final int DATE_FROM = 1;
    /**
     * Marks which date row opened the picker. The value is copied into lastSetDate so the single
     * shared listener knows which presenter setter to call.
     */
    private static final int DATE_TO = 2;

    /**
     * Set only by the matching view callbacks. A null field is left out of the search Bundle,
     * while any number, including -1, is added.
     */
    private Integer activityDifficulty;
    private Integer activityTerrain;
    private Integer bikeType;
    private Integer activityType;
    /**
     * Stays -1 until a date row is tapped, and onDateSet ignores a pick while it holds neither
     * DATE_FROM nor DATE_TO.
     */
    private int lastSetDate = -1;

    /**
     * Range modes start at 0 (None). They change only in setDateFilterType, setDistanceFilterType
     * and setLengthFilterType, not in the dialog handlers that report the choice to the presenter.
     */
    private Integer dateFilterType = 0;
    private Integer distanceFilterType = 0;
    private Integer lengthFilterType = 0;

    /**
     * Both date pickers share one calendar, and each pick overwrites it. The next picker therefore
     * opens on the last chosen day: picking 5 March for From makes the To picker also open on 5
     * March.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Writes year, month and day into myCalendar and passes the resulting Date to setDateFrom or
     * setDateTo, depending on lastSetDate. The time of day is whatever myCalendar already held,
     * since only the date fields are set.
     */
    private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            if (lastSetDate == DATE_FROM) {
                presenter.setDateFrom(myCalendar.getTime());
            } else if (lastSetDate == DATE_TO) {
                presenter.setDateTo(myCalendar.getTime());
            }
        }

    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declaring an options menu is what makes the framework call onCreateOptionsMenu, which
        // supplies the item that starts the search.
        setHasOptionsMenu(true);

    }

    /**
     * Does not inspect the item, so any selection from menu_search_activities runs the search. For
     * each range mode, an empty required field shows an alert and returns early, so no result
     * fragment is opened and the form keeps its values.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Skips the whole search when the fragment is detached, because getActivity() would then
        // have nothing to build the transaction on.
        if (isAdded()) {
            Bundle bundle = new Bundle();

            String keyWords =  eTxtKeywords.getText().toString();
            // Empty keyword text adds no key, so the result fragment finds no keyWords entry
            // rather than an empty string.
            if (keyWords!= null && keyWords.length()>0 ) bundle.putString("keyWords", keyWords);

            //Date
            if (dateFilterType != null){
                // The mode is stored first, and cases 0 and default overwrite it with 0. An
                // unknown mode such as 7 therefore reaches the results as 0, with no dates.
                bundle.putInt("dateFilterType",dateFilterType);

                switch (dateFilterType){
                    case 0: //None
                        bundle.putInt("dateFilterType",0);
                        break;
                    case 1: //After
                        // Only emptiness is checked, and the label's text is passed on as a
                        // string, not as a Date.
                        if (txtDateFromValue.getText().toString().length() == 0){
                            displayDefaultAlertDialog(R.string.activity_activities_search_attention,R.string.activity_activities_search_date_invalid,R.string.activity_activities_search_ok);
                            return super.onOptionsItemSelected(item);
                        }else {
                            bundle.putString("dateFrom",txtDateFromValue.getText().toString());
                        }
                        break;
                    case 2: //Before
                        if (txtDateToValue.getText().toString().length() == 0){
                            displayDefaultAlertDialog(R.string.activity_activities_search_attention,R.string.activity_activities_search_date_invalid,R.string.activity_activities_search_ok);
                            return super.onOptionsItemSelected(item);
                        }else{
                            bundle.putString("dateTo",txtDateToValue.getText().toString());
                        }
                        break;
                    case 3: //Between
                        // Between needs both labels filled. If either is empty, the alert appears
                        // and neither date is added.
                        if (txtDateFromValue.getText().toString().length() == 0 ||txtDateToValue.getText().toString().length() == 0 ){
                            displayDefaultAlertDialog(R.string.activity_activities_search_attention,R.string.activity_activities_search_date_invalid,R.string.activity_activities_search_ok);
                            return super.onOptionsItemSelected(item);
                        }else {
                            bundle.putString("dateFrom",txtDateFromValue.getText().toString());
                            bundle.putString("dateTo",txtDateToValue.getText().toString());
                        }
                        break;
                    default:
                        bundle.putInt("dateFilterType",0);
                        break;
                }
            }else{
                // A null mode is sent as 0, so every path that reaches the transaction includes
                // dateFilterType.
                bundle.putInt("dateFilterType",0);
            }

            //Distance
            if (distanceFilterType != null){
                // Follows the date block's pattern, except that values are parsed with
                // Integer.valueOf before they are stored. Example: mode 3 with min 5 and max 20
                // puts distanceFilterType 3, distanceMin 5 and distanceMax 20.
                bundle.putInt("distanceFilterType",distanceFilterType);

                switch (distanceFilterType){
                    case 0: //None
                        bundle.putInt("distanceFilterType",0);
                        break;
                    case 1: //Min
                        // Reads the field's text directly at submit time rather than taking the
                        // value the presenter last received.
                        if (txtDistanceMinValue.getText().toString().length() == 0){
                            displayDefaultAlertDialog(R.string.activity_activities_search_attention,R.string.activity_activities_search_min_distance_invalid,R.string.activity_activities_search_ok);
                            return super.onOptionsItemSelected(item);
                        }else {
                            bundle.putInt("distanceMin", Integer.valueOf(txtDistanceMinValue.getText().toString()));
                        }
                        break;
                    case 2: //Max
                        if (txtDistanceMaxValue.getText().toString().length() == 0){
                            displayDefaultAlertDialog(R.string.activity_activities_search_attention,R.string.activity_activities_search_max_distance_invalid,R.string.activity_activities_search_ok);
                            return super.onOptionsItemSelected(item);
                        }else{
                            bundle.putInt("distanceMax",Integer.valueOf(txtDistanceMaxValue.getText().toString()));
                        }
                        break;
                    case 3: //Between
                        if (txtDistanceMinValue.getText().toString().length() == 0 ||txtDistanceMaxValue.getText().toString().length() == 0 ){
                            displayDefaultAlertDialog(R.string.activity_activities_search_attention,R.string.activity_activities_search_distance_invalid,R.string.activity_activities_search_ok);
                            return super.onOptionsItemSelected(item);
                        }else {
                            bundle.putInt("distanceMin",Integer.valueOf(txtDistanceMinValue.getText().toString()));
                            bundle.putInt("distanceMax",Integer.valueOf(txtDistanceMaxValue.getText().toString()));
                        }
                        break;
                    default:
                        bundle.putInt("distanceFilterType",0);
                        break;
                }
            }else{
                bundle.putInt("distanceFilterType",0);
            }

            //Length
            if (lengthFilterType != null){
                // Same rules as distance, using the lengthMin and lengthMax keys and the
                // length-specific alert messages.
                bundle.putInt("lengthFilterType",lengthFilterType);

                switch (lengthFilterType){
                    case 0: //None
                        bundle.putInt("lengthFilterType",0);
                        break;
                    case 1: //Min
                        if (txtLengthMinValue.getText().toString().length() == 0){
                            displayDefaultAlertDialog(R.string.activity_activities_search_attention,R.string.activity_activities_search_min_length_invalid,R.string.activity_activities_search_ok);
                            return super.onOptionsItemSelected(item);
                        }else {
                            bundle.putInt("lengthMin", Integer.valueOf(txtLengthMinValue.getText().toString()));
                        }
                        break;
                    case 2: //Max
                        if (txtLengthMaxValue.getText().toString().length() == 0){
                            displayDefaultAlertDialog(R.string.activity_activities_search_attention,R.string.activity_activities_search_max_length_invalid,R.string.activity_activities_search_ok);
                            return super.onOptionsItemSelected(item);
                        }else{
                            bundle.putInt("lengthMax",Integer.valueOf(txtLengthMaxValue.getText().toString()));
                        }
                        break;
                    case 3: //Between
                        if (txtLengthMinValue.getText().toString().length() == 0 ||txtLengthMaxValue.getText().toString().length() == 0 ){
                            displayDefaultAlertDialog(R.string.activity_activities_search_attention,R.string.activity_activities_search_length_invalid,R.string.activity_activities_search_ok);
                            return super.onOptionsItemSelected(item);
                        }else {
                            bundle.putInt("lengthMin",Integer.valueOf(txtLengthMinValue.getText().toString()));
                            bundle.putInt("lengthMax",Integer.valueOf(txtLengthMaxValue.getText().toString()));
                        }
                        break;
                    default:
                        bundle.putInt("lengthFilterType",0);
                        break;
                }
            }else{
                bundle.putInt("lengthFilterType",0);
            }


            //Difficulty
            if (activityDifficulty != null) bundle.putInt("activityDifficulty", activityDifficulty);

            // Only null is left out. Picking a list's first entry stores -1, and that -1 is still
            // added under its key.
            if (activityTerrain != null) bundle.putInt("activityTerrain", activityTerrain);

            if (bikeType != null) bundle.putInt("bikeType", bikeType);

            if (activityType != null) bundle.putInt("activityType", activityType);

            // The Bundle becomes the result fragment's arguments, which are attached before the
            // transaction commits.
            Fragment fragment = new SearchResultFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replacing the content of fragmentContainerActivitiesFragment and adding the
            // transaction to the back stack lets the back button pop the results and return to
            // this form.
            fragmentTransaction.replace(R.id.fragmentContainerActivitiesFragment, fragment, "SearchResultFragment")
                    .addToBackStack("SearchResultFragmentBackStack");
            fragmentTransaction.commit();
        }
        // Also reached after a successful commit, so every path returns the superclass's answer.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search_activities;
    }

    @Override
    public ViewState createViewState() {
        // Mosby keeps this object when the view is recreated, and every view callback below writes
        // its value into it.
        return new SearchActivitiesViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Mosby calls this only when no earlier view state is available, so presenter.init() runs
        // for a fresh form and not after a restore.
        presenter.init();
    }

    @Override
    public SearchActivitiesPresenter createPresenter() {
        return new SearchActivitiesPresenter();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_activities, menu);
    }

    //region Events
    @OnTextChanged(R.id.etxtKeywords)
    public void onKeywordsTextChanged(){
        // Fires on every keystroke and whenever setKeywordsValue calls setText, so programmatic
        // updates are also sent to the presenter.
        presenter.setKeyWords(eTxtKeywords.getText().toString());
    }

    @OnClick(R.id.llDate)
    public void onDateClicked(){
        // Lists the date modes with none preselected (-1). The chosen index is passed on as the
        // mode number, so the order of search_activities_date_filter_type must match cases 0 to 3
        // in setDateFilterType.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf","ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .items(R.array.search_activities_date_filter_type)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        presenter.setDateFilterType(which);
                        return true;
                    }
                })
                .build();
        // Wraps the MaterialDialog in a dialog fragment and shows it through the activity's
        // framework FragmentManager, tagged with the handler's name.
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getActivity().getFragmentManager(),"OnDateClicked");
    }

    @OnClick(R.id.llDateFrom)
    public void onDateFromClicked(){
        // Must be set before the picker opens so the shared listener sends the chosen day to
        // setDateFrom.
        lastSetDate = DATE_FROM;
        // Opens on the day currently held in myCalendar.
        new DatePickerDialog(getActivity(), R.style.DatePickerDialogStyle, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.llDateTo)
    public void onDateToClicked(){
        // Marks the pick as the end date, so the listener calls setDateTo.
        lastSetDate = DATE_TO;
        new DatePickerDialog(getActivity(), R.style.DatePickerDialogStyle, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.llDistance)
    public void onDistanceClicked(){
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf","ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .items(R.array.search_activities_distance_filter_type)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Passes the mode index to the presenter. The min and max rows change
                        // visibility only when setDistanceFilterType runs.
                        presenter.setDistanceFilterType(which);
                        return true;
                    }
                })
                .build();
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getActivity().getFragmentManager(),"onDistanceClicked");
    }

    @OnTextChanged(R.id.txtDistanceMinValue)
    public void onDistanceMinValueChanged(){
        // Empty text clears the minimum to null, and any other text is parsed. Example: 12 sends
        // 12, while 99999999999 overflows int, so Integer.valueOf throws and the catch clears the
        // minimum and shows the invalid-minimum alert.
        if(txtDistanceMinValue.getText() != null && txtDistanceMinValue.getText().length() > 0){
            try {
                presenter.setMinDistance(Integer.valueOf(txtDistanceMinValue.getText().toString()));
            }catch (Exception e)
            {
                presenter.setMinDistance(null);
                displayDefaultAlertDialog(R.string.activity_activities_search_attention,R.string.activity_activities_search_min_distance_invalid,R.string.activity_activities_search_ok);
            }
        } else {
            presenter.setMinDistance(null);
        }
    }

    @OnTextChanged(R.id.txtDistanceMaxValue)
    public void onDistanceMaxValueChanged(){
        // Same parse-or-clear handling as the minimum, using the max setter and the
        // invalid-maximum alert.
        if(txtDistanceMaxValue.getText() != null && txtDistanceMaxValue.getText().length() > 0){
            try {
                presenter.setMaxDistance(Integer.valueOf(txtDistanceMaxValue.getText().toString()));
            }catch (Exception e)
            {
                presenter.setMaxDistance(null);
                displayDefaultAlertDialog(R.string.activity_activities_search_attention,R.string.activity_activities_search_max_distance_invalid,R.string.activity_activities_search_ok);
            }
        } else {
            presenter.setMaxDistance(null);
        }
    }

    @OnClick(R.id.llLength)
    public void onLengthClicked(){
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf","ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .items(R.array.search_activities_length_filter_type)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        presenter.setLengthFilterType(which);
                        return true;
                    }
                })
                .build();
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getActivity().getFragmentManager(),"onLengthClicked");
    }

    @OnTextChanged(R.id.txtLengthMinValue)
    public void onLengthMinValueChanged(){
        // Applies the distance rule to length: empty text sends null, and text that cannot be
        // parsed as an int sends null and shows the min-length alert.
        if(txtLengthMinValue.getText() != null && txtLengthMinValue.getText().length() > 0){
            try {
                presenter.setMinLength(Integer.valueOf(txtLengthMinValue.getText().toString()));
            }catch (Exception e)
            {
                presenter.setMinLength(null);
                displayDefaultAlertDialog(R.string.activity_activities_search_attention,R.string.activity_activities_search_min_length_invalid,R.string.activity_activities_search_ok);
            }
        } else {
            presenter.setMinLength(null);
        }
    }

    @OnTextChanged(R.id.txtLengthMaxValue)
    public void onLengthMaxValueChanged(){
        // Same as the minimum length, using setMaxLength and the max-length alert.
        if(txtLengthMaxValue.getText() != null && txtLengthMaxValue.getText().length() > 0){
            try {
                presenter.setMaxLength(Integer.valueOf(txtLengthMaxValue.getText().toString()));
            }catch (Exception e)
            {
                presenter.setMaxLength(null);
                displayDefaultAlertDialog(R.string.activity_activities_search_attention,R.string.activity_activities_search_max_length_invalid,R.string.activity_activities_search_ok);
            }
        } else {
            presenter.setMaxLength(null);
        }
    }

    @OnClick(R.id.llDifficulty)
    public void onDifficultyClicked(){
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf","ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .items(R.array.search_activities_difficulty_filter_type)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Shifts the list index down by one before it reaches the presenter. The
                        // first entry (0) gives -1 and the fourth (3) gives 2.
                        // setActivityDifficultyValue later shows entry value+1, which is the line
                        // the user picked.
                        int difficulty = which - 1;
                        presenter.setActivityDifficulty(difficulty);
                        return true;
                    }
                })
                .build();
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getActivity().getFragmentManager(),"onDifficultyClicked");
    }

    @OnClick(R.id.llTerrain)
    public void onTerrainClicked(){
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf","ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .items(R.array.search_activities_terrain_filter_type)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Sets the label immediately, and setActivityTerrainValue sets it again
                        // from the array.
                        txtTerrainFilterType.setText(text);
                        // Same shift by one as difficulty: index 0 becomes -1 and index 1 becomes
                        // 0.
                        int terrainType = which - 1;
                        presenter.setActivityTerrain(terrainType);
                        return true;
                    }
                })
                .build();
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getActivity().getFragmentManager(),"onTerrainClicked");
    }

    @OnClick(R.id.llBikeType)
    public void onBikeClicked(){
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf","ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .items(R.array.search_activities_bike_filter_type)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Handles the label and index as terrain does, so picking index 2 sends
                        // bike type 1.
                        txtBikeFilterType.setText(text);
                        int bikeType = which - 1;
                        presenter.setBikeType(bikeType);
                        return true;
                    }
                })
                .build();
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getActivity().getFragmentManager(),"onBikeClicked");
    }

    @OnClick(R.id.llActivityType)
    public void onActivityTypeClicked(){
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf","ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .items(R.array.search_activities_activity_filter_type)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Same label update and shift by one as the terrain and bike handlers.
                        txtActivityFilterType.setText(text);
                        int type = which - 1;
                        presenter.setActivityType(type);
                        return true;
                    }
                })
                .build();
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getActivity().getFragmentManager(),"onActivityTypeClicked");
    }
    //endregion

    //region Presenter callback

    @Override
    public void setKeywordsValue(String keywordsValue) {
        // A null value blanks the box. setText also triggers onKeywordsTextChanged, which sends
        // the text back through presenter.setKeyWords.
        if(keywordsValue != null) eTxtKeywords.setText(keywordsValue);
        else eTxtKeywords.setText("");
        // Records the raw value in the view state, including null.
        SearchActivitiesViewState vs = (SearchActivitiesViewState) viewState;
        vs.setKeyWords(keywordsValue);
    }

    /**
     * Stores the mode, shows the rows it needs, labels the row from the array entry at the mode's
     * index, and saves the mode in the view state. Example: 2 hides From, shows To, and uses entry
     * 2 as the label. An unlisted mode leaves visibility unchanged, and the switch unboxes its
     * argument, so the value must be non-null.
     */
    @Override

    public void setDateFilterType(Integer dateFilterType) {
        this.dateFilterType = dateFilterType;

        switch (dateFilterType){
            case 0: //None
                setDateFromAndToVisible(false);
                break;
            case 1: //After
                setDateFromVisible(true);
                setDateToVisible(false);
                break;
            case 2: //Before
                setDateFromVisible(false);
                setDateToVisible(true);
                break;
            case 3: //Between
                setDateFromAndToVisible(true);
                break;
            default:
                break;
        }
        txtDateFilterType.setText(getResources().getStringArray(R.array.search_activities_date_filter_type)[dateFilterType]);

        SearchActivitiesViewState vs = (SearchActivitiesViewState) viewState;
        vs.setDateFilterType(dateFilterType);
    }

    @Override
    public void setDateFromValue(String strFromValue) {
        // This text is what the search step copies into the Bundle as dateFrom.
        txtDateFromValue.setText(strFromValue);

        SearchActivitiesViewState vs = (SearchActivitiesViewState) viewState;
        vs.setDateFrom(strFromValue);
    }

    @Override
    public void setDateToValue(String strToValue) {
        // This text is what the search step copies into the Bundle as dateTo.
        txtDateToValue.setText(strToValue);

        SearchActivitiesViewState vs = (SearchActivitiesViewState) viewState;
        vs.setDateTo(strToValue);
    }

    @Override
    public void setDistanceFilterType(Integer distanceFilterType){
        // Mirrors setDateFilterType for distance: mode 0 shows neither row, 1 only the min row, 2
        // only the max row, and 3 both.
        this.distanceFilterType = distanceFilterType;

        switch (distanceFilterType){
            case 0: //None
                setDistanceMinAndMaxVisible(false);
                break;
            case 1: //Min
                setDistanceMinVisible(true);
                setDistanceMaxVisible(false);
                break;
            case 2: //Max
                setDistanceMinVisible(false);
                setDistanceMaxVisible(true);
                break;
            case 3: //Between
                setDistanceMinAndMaxVisible(true);
                break;
            default:
                break;
        }
        txtDistanceFilterType.setText(getResources().getStringArray(R.array.search_activities_distance_filter_type)[distanceFilterType]);

        SearchActivitiesViewState vs = (SearchActivitiesViewState) viewState;
        vs.setDistanceFilterType(distanceFilterType);
    }

    @Override
    public void setDistanceMinValue(Integer distanceMinValue) {
        // A null value clears the field. Either way, setText fires onDistanceMinValueChanged,
        // which pushes the parsed value or null back to the presenter.
        if(distanceMinValue != null) txtDistanceMinValue.setText(String.valueOf(distanceMinValue));
        else txtDistanceMinValue.setText("");

        SearchActivitiesViewState vs = (SearchActivitiesViewState) viewState;
        vs.setDistanceMin(distanceMinValue);
    }

    @Override
    public void setDistanceMaxValue(Integer distanceMaxValue) {
        // Same as the minimum, and setText here fires onDistanceMaxValueChanged.
        if(distanceMaxValue != null) txtDistanceMaxValue.setText(String.valueOf(distanceMaxValue));
        else txtDistanceMaxValue.setText("");

        SearchActivitiesViewState vs = (SearchActivitiesViewState) viewState;
        vs.setDistanceMax(distanceMaxValue);
    }

    @Override
    public void setLengthFilterType(Integer lengthFilterType){
        // Mirrors setDistanceFilterType for the length rows and the length label array.
        this.lengthFilterType = lengthFilterType;

        switch (lengthFilterType){
            case 0: //None
                setLengthMinAndMaxVisible(false);
                break;
            case 1: //Min
                setLengthMinVisible(true);
                setLengthMaxVisible(false);
                break;
            case 2: //Max
                setLengthMinVisible(false);
                setLengthMaxVisible(true);
                break;
            case 3: //Between
                setLengthMinAndMaxVisible(true);
                break;
            default:
                break;
        }
        txtLengthFilterType.setText(getResources().getStringArray(R.array.search_activities_length_filter_type)[lengthFilterType]);

        SearchActivitiesViewState vs = (SearchActivitiesViewState) viewState;
        vs.setLengthFilterType(lengthFilterType);
    }

    @Override
    public void setLengthMinValue(Integer lengthMinValue) {
        // A null value clears the field, and setText fires onLengthMinValueChanged in turn.
        if(lengthMinValue != null) txtLengthMinValue.setText(String.valueOf(lengthMinValue));
        else txtLengthMinValue.setText("");

        SearchActivitiesViewState vs = (SearchActivitiesViewState) viewState;
        vs.setLengthMin(lengthMinValue);
    }

    @Override
    public void setLengthMaxValue(Integer lengthMaxValue) {
        // A null value clears the field, and setText fires onLengthMaxValueChanged in turn.
        if(lengthMaxValue != null) txtLengthMaxValue.setText(String.valueOf(lengthMaxValue));
        else txtLengthMaxValue.setText("");

        SearchActivitiesViewState vs = (SearchActivitiesViewState) viewState;
        vs.setLengthMax(lengthMaxValue);
    }

    @Override
    public void setActivityDifficultyValue(Integer value){
        // Keeps a copy in the fragment so the search step can add it to the Bundle.
        activityDifficulty = value;

        // A value v is shown as array entry v+1, and null as entry 0. Example: -1 also shows entry
        // 0, like null, but stays in the field and is still sent with the search.
        if (value != null) txtDifficultyFilterType.setText(getResources().getStringArray(R.array.search_activities_difficulty_filter_type)[value+1]);
        else txtDifficultyFilterType.setText(getResources().getStringArray(R.array.search_activities_difficulty_filter_type)[0]);

        SearchActivitiesViewState vs = (SearchActivitiesViewState) viewState;
        vs.setDifficulty(value);
    }

    @Override
    public void setActivityTerrainValue(Integer value) {
        activityTerrain = value;
        if (value != null) txtTerrainFilterType.setText(getResources().getStringArray(R.array.search_activities_terrain_filter_type)[value+1]);
        else txtTerrainFilterType.setText(getResources().getStringArray(R.array.search_activities_terrain_filter_type)[0]);

        SearchActivitiesViewState vs = (SearchActivitiesViewState) viewState;
        vs.setTerrain(value);
    }

    @Override
    public void setBikeTypeValue(Integer value) {
        // Same mapping as difficulty: value v shows bike entry v+1, and null shows entry 0.
        bikeType = value;
        if (value != null) txtBikeFilterType.setText(getResources().getStringArray(R.array.search_activities_bike_filter_type)[value+1]);
        else txtBikeFilterType.setText(getResources().getStringArray(R.array.search_activities_bike_filter_type)[0]);

        SearchActivitiesViewState vs = (SearchActivitiesViewState) viewState;
        vs.setBike(value);
    }

    @Override
    public void setActivityTypeValue(Integer value) {
        // Same mapping, using the activity-type array.
        activityType = value;
        if (value != null) txtActivityFilterType.setText(getResources().getStringArray(R.array.search_activities_activity_filter_type)[value+1]);
        else txtActivityFilterType.setText(getResources().getStringArray(R.array.search_activities_activity_filter_type)[0]);

        SearchActivitiesViewState vs = (SearchActivitiesViewState) viewState;
        vs.setActivityType(value);
    }

    @Override
    public void displayDefaultAlertDialog(int title, int message, int buttonText) {
        // Builds a titled alert with one positive button from three string resource ids. It is
        // shown through the same wrapper as the choice dialogs and takes over basicDialog.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf","ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .title(title)
                .content(message)
                .positiveText(buttonText)
                .build();
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getActivity().getFragmentManager(),"displayDefaultAlertDialog");
    }

    @Override
    public void initViewValues() {
        // Reads the unit setting from preferences: Imperial gets the miles suffix, and any other
        // value gets the kilometre suffix.
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
        if (currentLocaleUnit == UnitLocale.Imperial){
            // Appends to the label's current text, so the layout's text provides the prefix and
            // the unit follows it.
            txtMinDistance.setText(txtMinDistance.getText().toString() + getString(R.string.activity_activities_search_miles));
            txtMaxDistance.setText(txtMaxDistance.getText().toString() + getString(R.string.activity_activities_search_miles));
            txtMinLength.setText(txtMinLength.getText().toString() + getString(R.string.activity_activities_search_miles));
            txtMaxLength.setText(txtMaxLength.getText().toString() + getString(R.string.activity_activities_search_miles));
        } else {
            txtMinDistance.setText(txtMinDistance.getText().toString() + getString(R.string.activity_activities_search_km));
            txtMaxDistance.setText(txtMaxDistance.getText().toString() + getString(R.string.activity_activities_search_km));
            txtMinLength.setText(txtMinLength.getText().toString() + getString(R.string.activity_activities_search_km));
            txtMaxLength.setText(txtMaxLength.getText().toString() + getString(R.string.activity_activities_search_km));
        }
    }

    //endregion

    //region Visibility Fragment

    private void setDateFromAndToVisible(boolean visible){
        // Gives both rows the same visibility, and is used for modes 0 and 3.
        setDateFromVisible(visible);
        setDateToVisible(visible);
    }

    public void setDateFromVisible(boolean visible){
        // Hidden rows use GONE rather than INVISIBLE, so they take up no space in the layout.
        if(visible){
            llDateFrom.setVisibility(View.VISIBLE);
        }else{
            llDateFrom.setVisibility(View.GONE);
        }
    }

    public void setDateToVisible(boolean visible){

        if(visible){
            llDateTo.setVisibility(View.VISIBLE);
        }else{
            llDateTo.setVisibility(View.GONE);
        }
    }

    /**
     * Gives both distance rows the same visibility, for modes 0 and 3.
     */
    private void setDistanceMinAndMaxVisible(boolean visible){
        setDistanceMinVisible(visible);
        setDistanceMaxVisible(visible);
    }

    private void setDistanceMinVisible(boolean visible){
        if(visible){
            llDistanceMin.setVisibility(View.VISIBLE);
        }else{
            llDistanceMin.setVisibility(View.GONE);
        }
    }

    private void setDistanceMaxVisible(boolean visible){
        if(visible){
            llDistanceMax.setVisibility(View.VISIBLE);
        }else{
            llDistanceMax.setVisibility(View.GONE);
        }
    }

    /**
     * Gives both length rows the same visibility, for modes 0 and 3.
     */
    private void setLengthMinAndMaxVisible(boolean visible){
        setLengthMinVisible(visible);
        setLengthMaxVisible(visible);
    }

    private void setLengthMinVisible(boolean visible){
        if(visible){
            llLengthMin.setVisibility(View.VISIBLE);
        }else{
            llLengthMin.setVisibility(View.GONE);
        }
    }

    private void setLengthMaxVisible(boolean visible){
        if(visible){
            llLengthMax.setVisibility(View.VISIBLE);
        }else{
            llLengthMax.setVisibility(View.GONE);
        }
    }

    //endregion
}
