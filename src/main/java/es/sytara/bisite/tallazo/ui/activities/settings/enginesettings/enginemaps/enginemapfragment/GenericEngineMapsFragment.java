/*
 * Shows one engine power map as a filled line chart of power percentage against speed, and lets
 * the user edit it point by point while the bike is connected. The points come from the shared
 * EngineSettingsModel, picked by the map position stored in the arguments, and the seek bar writes
 * its edits into the list read from there. The edit menu item turns on chart touches and the seek
 * bar. Tapping a point moves the seek bar to that point's value, and moving the seek bar writes
 * the new percentage back and redraws the chart. The save item turns editing off and passes the
 * settings and map position to the presenter, whose callbacks show the saving dialog and the
 * result toast and reset the menu.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.enginemaps.enginemapfragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultFillFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsMessage;
import es.sytara.bisite.tallazo.ebm_protocol.models.MapDataPoint;
import es.sytara.bisite.tallazo.interactors.enginesettings.SaveEngineDataInteract;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettingsModel;
import es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.ViewPagerInterface;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.charts.PercentFormatterSpacing;
import es.sytara.bisite.tallazo.utils.charts.SpeedFormatter;
import es.sytara.bisite.tallazo.utils.controls.SeekBarWithValues;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GenericEngineMapsFragment extends BaseViewStateFragment<IGenericEngineMapsView, GenericEngineMapsPresenter>
  implements IGenericEngineMapsView {

  /**
   * Bundle key for the map index; loadData and the save action read it back.
   */
  private static final String MAP_POSITION_ARG = "map_position";
  /**
   * Seek bar range, matching the fixed 0 to 100 span of the chart's power axis.
   */
  private static final Integer SEEK_BAR_MAX_VALUE = 100;
  /**
   * Holds the most recently shown dialog, error or saving, so hideSavingDialog and
   * hideCurrentDialog dismiss whichever was shown last.
   */
  FragmentDialogWrapper basicDialog;

  @BindView(R.id.chart)
  LineChart chart;

  @BindView(R.id.seekBarWithValues)
  SeekBarWithValues seekBarWithValues;

  private Menu menu;

  /**
   * Points of the displayed map, replaced in loadData; the seek bar edits the entry at
   * selectedDatasetIndex.
   */
  private List<MapDataPoint> customPoints = new ArrayList<>();
  /**
   * Index of the tapped entry in the chart's only dataset; entries are built one per point in
   * order, so it also indexes customPoints.
   */
  private int selectedDatasetIndex = 0;
  /**
   * Gate that swallows one onProgressChanged call. It starts false, so the first progress change
   * only sets it true. A tap that has to move the seek bar resets it, so that programmatic move is
   * not written back as an edit.
   */
  Boolean allowProgressChanged = false;
  private EngineSettingsModel engineSettingsModel;
  private BikeModel bikeModel;

  /**
   * The fragment must be created this way, since loadData and the save action read the map index
   * from getArguments().
   */
  public static GenericEngineMapsFragment newInstance(int mapPosition) {
    GenericEngineMapsFragment fragment = new GenericEngineMapsFragment();
    Bundle args = new Bundle();
    args.putInt(MAP_POSITION_ARG, mapPosition);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_generic_engine_maps;
  }

  @Override
  public ViewState createViewState() {
    return new GenericEngineMapsViewState();
  }

  @Override
  public void onNewViewStateInstance() {
    presenter.init();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The options menu supplies the edit and save items; retaining the instance keeps the fragment
    // across configuration changes.
    setHasOptionsMenu(true);
    setRetainInstance(true);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Each new view starts read-only: the current map's editing flag is cleared and the seek bar
    // hidden before the chart is drawn. engineSettingsModel must already be set by
    // injectDependencies.
    seekBarWithValues.updateSeekMaxValue(SEEK_BAR_MAX_VALUE);
    disableEdition();
    loadData();
  }

  @Override
  public GenericEngineMapsPresenter createPresenter() {
    SaveEngineDataInteract saveEngineDataInteract = SaveEngineDataInteract.getInstance();
    return new GenericEngineMapsPresenter(saveEngineDataInteract);
  }

  /**
   * Marks the map at the view pager's current index as not being edited, hides the seek bar and
   * stops chart touches; onCreateOptionsMenu reads that flag to choose between the edit and save
   * items.
   */
  private void disableEdition(){
    int indexOfViewPager = ((ViewPagerInterface) getActivity()).getCurrentIndexOfViewPager();
    ConfigurationMapsMessage configurationMapsMessage =
      engineSettingsModel.getEngineSettings().getConfigurationMapsMessages().get(indexOfViewPager);
    configurationMapsMessage.setCurrentlyEditing(false);
    seekBarWithValues.setVisibility(View.GONE);
    chart.setTouchEnabled(false);
    chart.setHighlightPerTapEnabled(false);
    chart.clearFocus();
  }

  /**
   * Counterpart of disableEdition: flags the current pager map as being edited and brings back the
   * seek bar and chart touches.
   */
  private void enableEdition(){
    int indexOfViewPager = ((ViewPagerInterface) getActivity()).getCurrentIndexOfViewPager();
    ConfigurationMapsMessage configurationMapsMessage =
      engineSettingsModel.getEngineSettings().getConfigurationMapsMessages().get(indexOfViewPager);
    configurationMapsMessage.setCurrentlyEditing(true);
    seekBarWithValues.setVisibility(View.VISIBLE);
    chart.setTouchEnabled(true);
    chart.setHighlightPerTapEnabled(true);
  }

  /**
   * Runs on every loadChart: it clears the chart data, reattaches both listeners and restyles the
   * chart, turning touch and tap highlighting back on.
   */
  private void initChart() {
    cleanChart();
    seekBarWithValues.setActivated(false);
    chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
      @Override
      public void onValueSelected(Entry e, Highlight h) {
        // getEntryIndex finds the tapped entry's position in dataset 0, which is the point's
        // position in customPoints.
        selectedDatasetIndex = chart.getData().getDataSets().get(0).getEntryIndex(e);
        // highlight the selected point
        chart.highlightValue(h);
        // Update the seek bar with the current entry of map selected
        Float selectedPointCurrentProgress = e.getY();
        // The gate is closed only when the bar must really move, because setProgress with an
        // unchanged value fires no change callback. Example: bar at 50, tap a point at 70: the
        // gate closes, setProgress(70) fires one callback that just reopens it, and dragging to 71
        // then writes 71 into that point.
        if (seekBarWithValues.getSeekBar().getProgress() != selectedPointCurrentProgress.intValue()) {
          // prevent send two notifications
          allowProgressChanged = false;
        }
        seekBarWithValues.getSeekBar().setProgress(selectedPointCurrentProgress.intValue());
        selectedDatasetIndex = chart.getData().getDataSets().get(0).getEntryIndex(e);
      }

      @Override
      public void onNothingSelected() {
      }
    });

    seekBarWithValues.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label follows every change, including programmatic ones.
        seekBar.setActivated(true);
        seekBarWithValues.updateCurrentText(progress);
        if (allowProgressChanged) {
          // An index past the end of customPoints shows an error whose accept button closes the
          // activity.
          if (selectedDatasetIndex > customPoints.size() - 1) {
            showError(R.string.settings_engine_invalid_points_received, true);
          } else {
            // If value is at least 20 redraw the chart
            if (seekBar.getProgress() >= 20) {
              customPoints.get(selectedDatasetIndex).setPowerValueInPercentage(seekBar.getProgress());
              // Redraws without animation so the chart follows the drag.
              loadChart(customPoints, R.color.custom_chart, false, true);
            }
          }
        } else {
          // allow only one of two for prevent send two notifications.
          allowProgressChanged = true;
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) { }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // On release, any value at or below 20 is set to 20; when that changes the progress,
        // onProgressChanged writes 20 into the selected point. Example: releasing at 12 moves the
        // bar to 20 and stores 20 percent.
        if (seekBar.getProgress() <= 20) {
          seekBar.setProgress(20);
        }
      }
    });

    Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ChampagneLimousines.ttf");

    Description description = new Description();
    description.setText("");
    description.setTypeface(font);
    chart.setDescription(description);
    chart.setNoDataTextTypeface(font);
    chart.setTouchEnabled(true);
    chart.setDragDecelerationFrictionCoef(0.9f);
    chart.setDragEnabled(true);
    chart.setScaleEnabled(true);
    chart.setDrawGridBackground(false);
    chart.setHighlightPerTapEnabled(true);
    chart.setDoubleTapToZoomEnabled(false);
    chart.setPinchZoom(false);
    chart.setFocusableInTouchMode(false);
  }

  /**
   * Replaces the data with an empty LineData and redraws, so no old dataset survives into the next
   * loadChart.
   */
  private void cleanChart() {
    chart.setData(new LineData());
    chart.notifyDataSetChanged();
    chart.invalidate();
  }

  /**
   * Builds the single styled dataset: straight segments, a filled area, circles of radius 6 on
   * each point and values labelled as whole percentages, plotted against the left axis.
   */
  private LineDataSet generateYLineDataset(String dataSetName, ArrayList<Entry> yValues, int chartColor, int fillAlpha) {
    LineDataSet set1 = new LineDataSet(yValues, dataSetName);
    set1.setMode(LineDataSet.Mode.LINEAR);
    set1.setDrawFilled(true);
    set1.setCubicIntensity(0.1f);
    set1.setDrawCircles(true);
    set1.setLineWidth(1.8f);
    set1.setHighLightColor(Color.WHITE);
    set1.setHighlightEnabled(true);
    set1.setColor(chartColor);
    set1.setFillColor(chartColor);
    set1.setFillAlpha(fillAlpha);
    set1.setDrawHorizontalHighlightIndicator(true);
    set1.setFillFormatter(new DefaultFillFormatter());
    set1.setCircleRadius(6f);
    set1
      .setDrawCircleHole(true);
    set1
      .setDrawCircles(true);
    set1
      .setCircleHoleRadius(6f);
    set1
      .setAxisDependency(YAxis.AxisDependency.LEFT);
    set1.setValueFormatter(new PercentFormatter(new DecimalFormat("###")));
    return set1;
  }

  @Override
  public void loadData() {
    // The map index given to newInstance selects which ConfigurationMapsMessage is shown.
    int mapPosition = getArguments().getInt(MAP_POSITION_ARG);
    customPoints = engineSettingsModel.getEngineSettings().getConfigurationMapsMessages().get(mapPosition).getDataPoints();
    // The first draw is animated, and the map's isEditable flag goes in as the editable argument.
    loadChart(customPoints, R.color.custom_chart, true,
      engineSettingsModel.getEngineSettings().getConfigurationMapsMessages().get(mapPosition).isEditable());
  }

  /**
   * Modal dialog: it cannot be cancelled, and the key listener consumes every key, so Back cannot
   * close it. With bExitActivity true, the accept button finishes the owning activity.
   */
  @Override
  public void showError(int message, final boolean bExitActivity) {
    MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
      .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
      .onPositive(new MaterialDialog.SingleButtonCallback() {
        @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          if (bExitActivity) {
            dialog.getOwnerActivity().finish();
          }
        }
      })
      .positiveText(getString(R.string.dialog_accept))
      .title(R.string.dialog_attention)
      .content(message)
      .cancelable(false)
      .canceledOnTouchOutside(false)
      .keyListener(new DialogInterface.OnKeyListener() {
        @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          return true;
        }
      })
      .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
      .build();
    // Stored in basicDialog so later dismiss calls reach this dialog.
    basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
    basicDialog.setMaterialDialog(materialDialog);
    basicDialog.setCancelable(false);
    basicDialog.show(getActivity().getFragmentManager(), "ErrorMessage");
  }

  /**
   * Indeterminate progress dialog shown while the presenter writes the map. Keys are consumed as
   * in showError, and it stays in basicDialog until hideSavingDialog dismisses it.
   */
  @Override
  public void showSavingDialog() {
    MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
      .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
      .progress(true, 0)
      .title(R.string.engine_settings_maps_upload_title)
      .content(R.string.engine_settings_maps_updating)
      .canceledOnTouchOutside(false)
      .cancelable(false)
      .keyListener(new DialogInterface.OnKeyListener() {
        @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          return true;
        }
      })
      .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
      .build();
    basicDialog =
      FragmentDialogWrapper.newInstance(materialDialog);
    basicDialog.setMaterialDialog(materialDialog);
    basicDialog.setCancelable(true);
    basicDialog.show(getActivity().getFragmentManager(),
      "savingDialogEngineMaps");
  }

  @Override
  public void hideSavingDialog() {
    // Covers the case where no dialog has been shown yet.
    if (basicDialog != null) {
      basicDialog.dismiss();
    }
  }

  @Override
  public void loadChart(List<MapDataPoint> points, int chartColorResource, boolean bAnimate, boolean editable) {
    // Rebuilds the chart from scratch: initChart clears it, one entry is made per point, then the
    // legend and axes are styled.
    initChart();
    Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/ChampagneLimousines.ttf");
    ArrayList<Entry> yValues = new ArrayList<>();
    // Fixed power axis range, applied to the left axis below.
    float yMinValue = 0, yMaxValue = 100;
    // Full opacity for the area under the line.
    int fillAlpha = 255;
    int chartColor = ContextCompat.getColor(getActivity(), chartColorResource);
    String dataSetName = getString(R.string.engine_graph_legend);
    for (MapDataPoint point : points) {
      // Kept in km/h: the axis formatter shows mph in imperial.
      float speedValue = point.getSpeedValueInKmH();
      // X is the speed in km/h rounded to a whole number and Y the power percentage. Example: a
      // point at 24.6 km/h and 60 percent becomes entry (25, 60).
      Entry entry = new Entry(Math.round(speedValue), point.getPowerValueInPercentage());
      yValues.add(entry);
    }

    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
    // create a dataset
    LineDataSet lineDataSet = generateYLineDataset(dataSetName, yValues, chartColor, fillAlpha);
    dataSets.add(lineDataSet); // add the datasets

    // create a data object with the datasets
    LineData data = new LineData(lineDataSet);
    data.setValueTextColor(Color.WHITE);
    data.setValueTextSize(9f);
    data.setDrawValues(true);
    data.setValueFormatter(new PercentFormatter(new DecimalFormat("###")));
    // set data
    chart.setData(data);
    // Only loadData animates; redraws from seek bar edits pass false.
    if (bAnimate) {
      chart.animateXY(1000, 1000);
    }
    // get the legend
    Legend l = chart.getLegend();
    l.setForm(Legend.LegendForm.LINE);
    l.setTypeface(font);
    l.setTextSize(16f);
    l.setTextColor(Color.WHITE);
    l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
    // Setup X Axis
    XAxis xAxis = chart.getXAxis();
    xAxis.setTypeface(font);
    xAxis.setTextSize(10f);
    xAxis.setTextColor(Color.WHITE);
    xAxis.setDrawGridLines(true);
    xAxis.setDrawAxisLine(true);
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setValueFormatter(new SpeedFormatter(UnitLocale.getCurrentLocale(getContext()),
      getString(R.string.unit_mph), getString(R.string.unit_kmh)));
    // One X axis label per point.
    xAxis.setLabelCount(yValues.size());

    YAxis leftAxis = chart.getAxisLeft();
    leftAxis.setLabelCount(10, false);
    leftAxis.setStartAtZero(false);
    leftAxis.setTypeface(font);
    leftAxis.setTextSize(12f);
    leftAxis.setTextColor(Color.WHITE);
    leftAxis.setDrawGridLines(false);
    leftAxis.setValueFormatter(new PercentFormatterSpacing(new DecimalFormat("###")));
    leftAxis.setSpaceBottom(10f);
    leftAxis.setSpaceTop(10f);
    leftAxis.setAxisMinValue(yMinValue);
    leftAxis.setAxisMaxValue(yMaxValue);
    YAxis rightAxis = chart.getAxisRight();
    // Only the left axis is shown.
    rightAxis.setEnabled(false);
    rightAxis.setDrawLabels(false);

    chart.notifyDataSetChanged();
    chart.resetViewPortOffsets();
    chart.setExtraTopOffset(20);
    chart.setExtraRightOffset(50);
    chart.setDoubleTapToZoomEnabled(false);
    chart.setPinchZoom(false);
    chart.invalidate();
  }

  @Override
  public void showErrorSettingEngineSettings() {
    // Save failed: the menu goes back to the edit item, editing stays off, and a short toast
    // reports the error. It uses menu, so onCreateOptionsMenu must have run.
    menu.findItem(R.id.edit).setVisible(true);
    menu.findItem(R.id.save).setVisible(false);
    disableEdition();
    Toast.makeText(getView().getContext(), getString(R.string.settings_engine_maps_saved_error),
      Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showSuccessMessage() {
    // Same menu and editing reset as the error path, with a success toast.
    menu.findItem(R.id.edit).setVisible(true);
    menu.findItem(R.id.save).setVisible(false);
    disableEdition();
    Toast.makeText(getView().getContext(), getString(R.string.settings_engine_maps_saved_success),
      Toast.LENGTH_SHORT).show();
  }

  @Override
  public void hideCurrentDialog() {
    if (basicDialog != null) {
      basicDialog.dismiss();
    }
  }

  private boolean isBikeConnected() {
    // Edit and save both check this state before acting.
    return bikeModel.getState().equals(BikeModel.STATE_CONNECTED);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_power_percentage, menu);
    // Kept so that later calls can show or hide items.
    this.menu = menu;
    int indexOfViewPager = ((ViewPagerInterface) getActivity()).getCurrentIndexOfViewPager();
    ConfigurationMapsMessage configurationMapsMessage =
      engineSettingsModel.getEngineSettings().getConfigurationMapsMessages().get(indexOfViewPager);
    // For the current pager map: a map that is not editable hides edit; an editable map that is
    // being edited shows save instead of edit; otherwise edit is shown. Save keeps its visibility
    // from the inflated menu except in the being-edited case.
    if (!configurationMapsMessage.isEditable()) {
      menu.findItem(R.id.edit).setVisible(false);
    } else {
      if (configurationMapsMessage.isEditable() && configurationMapsMessage.isCurrentlyEditing()) {
        menu.findItem(R.id.edit).setVisible(false);
        menu.findItem(R.id.save).setVisible(true);
      } else {
        menu.findItem(R.id.edit).setVisible(true);
      }
    }
  }

  @Override public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
  }

  /**
   * Edit and save both need a connected bike; otherwise an error dialog closes the activity on
   * accept. Save hides itself and turns editing off before the presenter shows the saving dialog,
   * and edit comes back through showSuccessMessage or showErrorSettingEngineSettings.
   */
  @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == android.R.id.home) {
      getActivity().onBackPressed();
    } else if (menuItem.getItemId() == R.id.edit) {
      if (isBikeConnected()) {
        menu.findItem(R.id.edit).setVisible(false);
        menu.findItem(R.id.save).setVisible(true);
        enableEdition();
      } else {
        showError(R.string.engine_maps_disconnected_from_bike, true);
      }
    } else if (menuItem.getItemId() == R.id.save) {
      if (isBikeConnected()) {
        menu.findItem(R.id.save).setVisible(false);
        disableEdition();
        // Sends the whole settings object plus this fragment's map index; the presenter picks the
        // map from it.
        presenter.sendCurrentDataToIwoc(engineSettingsModel.getEngineSettings(), getArguments().getInt(MAP_POSITION_ARG));
      } else {
        showError(R.string.engine_maps_disconnected_from_bike, true);
      }
    }
    return super.onOptionsItemSelected(menuItem);
  }

  /**
   * onViewCreated and onCreateOptionsMenu dereference engineSettingsModel, so these singletons
   * must be set before either runs.
   */
  @Override
  protected void injectDependencies() {
    engineSettingsModel = EngineSettingsModel.getInstance();
    bikeModel = BikeModel.getInstance();
  }
}
