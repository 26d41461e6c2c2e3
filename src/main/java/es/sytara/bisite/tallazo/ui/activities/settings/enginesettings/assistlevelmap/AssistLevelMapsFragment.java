/*
 * Shows the assist-level maps held by the shared engine settings as a bar chart and lets the user
 * change their power percentages while a bike is connected. Each map is one bar, with its map
 * number on the x axis and its power percentage on the y axis. The chart starts read-only. The
 * Edit menu item turns on bar tapping and the seek bar. Tapping a bar copies its value to the seek
 * bar and remembers its index, and later seek bar moves write the new percentage back into that
 * same map and redraw the chart. Save turns editing off again and hands the whole settings object
 * to the presenter, which reports back through the saving, success and error methods.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.assistlevelmap;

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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsMessage;
import es.sytara.bisite.tallazo.interactors.enginesettings.SaveEngineDataInteract;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettingsModel;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.charts.AssistLevelFormatter;
import es.sytara.bisite.tallazo.utils.charts.PercentFormatterSpacing;
import es.sytara.bisite.tallazo.utils.controls.SeekBarWithValues;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * @desc Fragmento donde se muestran los niveles de asistencia
 */
public class AssistLevelMapsFragment extends BaseViewStateFragment<IAssistLevelMapsView, AssistLevelMapsPresenter> implements IAssistLevelMapsView {
    /**
     * Upper bound of the seek bar, matching the fixed 0 to 100 range that loadChart sets on the
     * chart's left axis.
     */
    private static final Integer SEEK_BAR_MAX_VALUE = 100;

    /**
     * Shared singletons set in injectDependencies; both are null until it runs, so isBikeConnected
     * and loadData depend on it having been called first.
     */
    private BikeModel bikeModel;
    private EngineSettingsModel engineSettingsModel;
    private Menu menu;
    /**
     * Position of the last tapped bar inside the chart's only data set. Because loadChart adds
     * entries in list order, the same number indexes the configuration maps list when the seek bar
     * writes a new percentage.
     */
    private int selectedDatasetIndex = 0;

    /**
     * Diálogo mostrado actualmente
     */
    FragmentDialogWrapper basicDialog;

    /**
     * Indica si se permiten cambios de progreso en la barra de progreso
     */
    Boolean allowProgressChanged = false;

    @BindView(R.id.chart)
    BarChart chart;

    @BindView(R.id.seekBarWithValues)
    SeekBarWithValues seekBarWithValues;

    /**
     * Función para deshabilitar la edición del mapa
     */
    private void disableEdition() {
        // Hiding the seek bar and turning off bar highlighting makes the chart read-only, since
        // the selection listener only acts when full-bar highlighting is on.
        seekBarWithValues.setVisibility(View.GONE);

        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setTouchEnabled(false);
        chart.clearFocus();
    }

    /**
     * Función para habilitar la edición del mapa
     */
    private void enableEdition() {
        seekBarWithValues.setVisibility(View.VISIBLE);

        chart.setHighlightPerTapEnabled(true);
        chart.setHighlightFullBarEnabled(true);
        chart.setTouchEnabled(true);
    }

    /**
     * Función que indica si hay una bicicleta conectada
     *
     * @return True/False
     */
    private boolean isBikeConnected() {
        // Only the connected state counts; any other state makes Edit and Save show the blocking
        // error that finishes the activity.
        return bikeModel.getState().equals(BikeModel.STATE_CONNECTED);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_assist_level_map;
    }

    @Override
    public ViewState createViewState() {
        return new AssistLevelMapsViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // Runs only when the view state is new, so the presenter's connect and disconnect
        // subscription is set up once rather than on every restore.
        presenter.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // This is needed to prevent onDestroy being called
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The max is set before loadData, so the seek bar's range is already 0 to 100 when bar
        // values are copied into it.
        seekBarWithValues.updateSeekMaxValue(SEEK_BAR_MAX_VALUE);
        loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_assist_level_map, menu);
        this.menu = menu;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        } else if (item.getItemId() == R.id.edit) {
            // Editing is allowed only while connected; otherwise the user gets the error dialog
            // whose Accept button closes the activity.
            if (isBikeConnected()) {
                // Swaps Edit for Save. Edit comes back only through showSuccessMessage or
                // showErrorSettingEngineSettings, once the presenter reports the result.
                menu.findItem(R.id.edit).setVisible(false);
                menu.findItem(R.id.save).setVisible(true);
                enableEdition();
            } else {
                showError(R.string.levels_of_assistance_disconnected_from_bike, true);
            }
        } else if (item.getItemId() == R.id.save) {
            if (isBikeConnected()) {
                // Save is hidden before sending, so it cannot be pressed again while the upload
                // runs.
                menu.findItem(R.id.save).setVisible(false);
                disableEdition();

                // Sends the settings object whose maps the seek bar listener has already updated
                // in place, so no separate copy of the edits is needed.
                presenter.sendCurrentDataToIwoc(engineSettingsModel.getEngineSettings());
            } else {
                showError(R.string.levels_of_assistance_disconnected_from_bike, true);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public AssistLevelMapsPresenter createPresenter() {
        SaveEngineDataInteract saveEngineDataInteract = SaveEngineDataInteract.getInstance();
        BikeModel bikeModel = BikeModel.getInstance();

        return new AssistLevelMapsPresenter(saveEngineDataInteract, bikeModel);
    }

    private void initChart() {
        // Clears old data first, so each loadChart call starts from an empty chart; both listeners
        // are set again on every redraw.
        cleanChart();

        //SeekBar as false
        seekBarWithValues.getSeekBar().setActivated(false);
        //Al seleccionar un valor en el gráfico se actualiza la barra de progreso.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Full-bar highlighting is on only in edit mode, so taps are ignored while the
                // chart is read-only.
                if (chart.isHighlightFullBarEnabled()) {
                    chart.highlightValue(h);
                    Float selectedPointCurrentProgress = e.getY();
                    //Se en el seekbar el progreso seleccionado es diferente al que se acaba de selecionar en el gráfico desactivamos allowProgressChanged
                    if (seekBarWithValues.getSeekBar().getProgress() != selectedPointCurrentProgress.intValue()) {
                        allowProgressChanged = false;
                    }
                    seekBarWithValues.getSeekBar().setProgress(selectedPointCurrentProgress.intValue());

                    //Asignamos el dataset.
                    selectedDatasetIndex = chart.getData().getDataSets().get(0).getEntryIndex((BarEntry) e);

                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
        //Al cambiar el valor del seekbar hacer visible la barra de progreso.
        seekBarWithValues.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress calls alike, so the shown text always
                // follows the bar.
                seekBar.setActivated(true);
                seekBarWithValues.updateCurrentText(progress);
                if (allowProgressChanged) {
                    Timber.d("Seek Bar Progress -> %d", seekBar.getProgress());
                    //Actualizamos el porcentaje de potencia del nivel seleccionado.
                    engineSettingsModel.getEngineSettings().getConfigurationMapsMessages().get(selectedDatasetIndex).setPercentagePowerIfNoAvailableMapDataPoints(seekBar.getProgress());
                    loadChart(engineSettingsModel.getEngineSettings().getConfigurationMapsMessages(), R.color.custom_chart, false, true);

                    //Cuando el usuario fuerza a 0 informamos. -> Ralenti
                    if (progress == 0) {
                        // A value of zero, reached while changes are being written through, opens
                        // the alert about the electric drive being disabled.
                        showAssistLevelAlert();
                    }
                } else {
                    // Skips the change caused by a bar tap; after this, user drags write through
                    // to the model.
                    allowProgressChanged = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, a value at or below zero is set to exactly zero.
                if (seekBar.getProgress() <= 0) {
                    seekBar.setProgress(0);
                }
            }
        });

        // Font loaded from the app's assets and used for the empty description and the no-data
        // text.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ChampagneLimousines.ttf");
        // No text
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
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
    }

    /**
     * Función para limpiar el gráfico
     */
    private void cleanChart() {
        // An empty BarData rather than null leaves the chart without bars but still ready for new
        // data.
        chart.setData(new BarData());
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Crea el BarDataSet a partir de la lista de entradas.
     *
     * @param dataSetName Nombre para la barra
     * @param yValues     Lista de BarEntry
     * @param chartColor  Color
     * @return BarDataSet solo uno
     */
    private BarDataSet generateYAxisBarDataset(String dataSetName, ArrayList<BarEntry> yValues, int chartColor) {
        BarDataSet set1 = new BarDataSet(yValues, dataSetName);
        set1.setHighLightColor(Color.WHITE);
        set1.setHighlightEnabled(true);
        set1.setColor(chartColor);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        // Values print as whole numbers with a percent sign; for example, 40.0 shows as 40 %.
        set1.setValueFormatter(new PercentFormatter(new DecimalFormat("###")));
        return set1;
    }

    /**
     * View Interface
     */
    @Override
    public void loadData() {
        // Any failure while building the chart clears it, so the chart's no-data text is shown,
        // and edit mode is disabled.
        try {
            // loadChart calls initChart, which turns touch back on, so disableEdition must run
            // after it for the chart to start read-only.
            loadChart(engineSettingsModel.getEngineSettings().getConfigurationMapsMessages(), R.color.custom_chart, true, true);
            disableEdition();
        } catch (Exception e) {
            e.printStackTrace();
            chart.clear();
            disableEdition();
        }
    }

    @Override
    public void showError(int message, final boolean bExitActivity) {
        // Blocking dialog: outside taps and cancel are off, and the key listener consumes every
        // key, back included, so only Accept closes it.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (bExitActivity) {
                            // With bExitActivity set, Accept also finishes the activity that owns
                            // the dialog.
                            dialog.getOwnerActivity().finish();
                        }
                    }
                })
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.dialog_attention)
                .content(message)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                })
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .build();
        // Replaces any previous dialog reference, so hideCurrentDialog and hideSavingDialog later
        // dismiss whichever dialog was shown last.
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.setCancelable(false);
        basicDialog.show(getActivity().getFragmentManager(), "ErrorMessage");
    }

    @Override
    public void showSavingDialog() {
        // Indeterminate progress dialog that swallows every key press, like the error dialog; the
        // presenter closes it through hideSavingDialog.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .progress(true, 0)
                .title(R.string.engine_settings_maps_upload_title)
                .content(R.string.engine_settings_maps_updating)
                .cancelable(false).canceledOnTouchOutside(false)
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                })
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .build();
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        // Unlike the error dialog, the wrapper itself is marked cancelable.
        basicDialog.setCancelable(true);
        basicDialog.show(getActivity().getFragmentManager(), "savingDialogEngineMaps");
    }

    @Override
    public void hideSavingDialog() {
        // Null until the first dialog is shown; the check keeps an early call from failing.
        if (basicDialog != null) {
            basicDialog.dismiss();
        }
    }

    @Override
    protected void injectDependencies() {
        // Both fields come from singletons, so this fragment and the presenter built in
        // createPresenter share the same bike and settings objects.
        engineSettingsModel = EngineSettingsModel.getInstance();
        bikeModel = BikeModel.getInstance();
    }

    /**
     * @param configurationMapsMessages Lista de mapas a crear.d
     * @param chartColorResource        Color del Gráfico
     * @param bAnimate                  Animación
     */
    @Override
    public void loadChart(List<ConfigurationMapsMessage> configurationMapsMessages, int chartColorResource, boolean bAnimate, boolean editable) {
        //limpio y dibujoo la gráfica
        initChart();

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ChampagneLimousines.ttf");
        List<IBarDataSet> dataSets = new ArrayList<>();
        ArrayList<BarEntry> yValues = new ArrayList<>();
        // The y range is fixed at 0 to 100 whatever the data, matching the seek bar.
        float yMinValue = 0, yMaxValue = 100;

        int chartColor = ContextCompat.getColor(getActivity(), chartColorResource);
        String dataSetName = getString(R.string.engine_graph_legend);
        int i = 0;

        // Each map becomes one entry, in list order, with its map number as x and its percentage
        // as y. For example, maps numbered 1 and 2 at 40 and 60 percent give entries (1, 40) and
        // (2, 60). The order matters because bar selection indexes the list by entry position.
        for (ConfigurationMapsMessage configurationMapsMessage : configurationMapsMessages) {

            BarEntry entry = new BarEntry(configurationMapsMessages.get(i).getMapNumber(), configurationMapsMessages.get(i).getPercentagePowerIfNoAvailableMapDataPoints());
            yValues.add(entry);
            i++;
        }

        BarDataSet barDataSet = generateYAxisBarDataset(dataSetName, yValues, chartColor);

        BarData data = new BarData(barDataSet);

        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(9f);
        data.setDrawValues(true);
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("###")));
        chart.setData(data);

        if (bAnimate) {
            // Only the first load animates; redraws from seek bar moves pass false, so the bars
            // are not replayed on every step.
            chart.animateXY(1000, 1000);
        }
        // get the legend (only possible after setting data)
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTypeface(font);
        l.setTextSize(16f);
        l.setTextColor(Color.WHITE);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

        // Xaxis
        XAxis xAxis = chart.getXAxis();
        // One x label per map, each formatted with the assist level prefix string.
        xAxis.setLabelCount(yValues.size());
        xAxis.setTypeface(font);
        xAxis.setTextSize(16f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new AssistLevelFormatter(getString(R.string.engine_settings_assist_level_prefix)));


        //Yaxis
        YAxis leftAxis = chart.getAxisLeft();
        // Asks for ten y labels without forcing the count, between the fixed bounds set below.
        leftAxis.setLabelCount(10, false);
        leftAxis.setStartAtZero(false);
        leftAxis.setTypeface(font);
        leftAxis.setTextSize(16f);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new PercentFormatterSpacing(new DecimalFormat("###")));
        leftAxis.setSpaceBottom(10f);
        leftAxis.setSpaceTop(10f);
        leftAxis.setAxisMinValue(yMinValue);
        leftAxis.setAxisMaxValue(yMaxValue);

        // Only the left axis is used, matching the left dependency set on the data set.
        chart.getAxisRight().setEnabled(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.notifyDataSetChanged();
        chart.resetViewPortOffsets();
        chart.setExtraTopOffset(20f);
        chart.setExtraRightOffset(50f);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.invalidate();
    }

    @Override
    public void showErrorSettingEngineSettings() {
        // Restores the Edit item hidden when editing began, using the menu saved in
        // onCreateOptionsMenu.
        menu.findItem(R.id.edit).setVisible(true);
        Toast.makeText(getContext(), getString(R.string.settings_engine_maps_saved_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSuccessMessage() {
        menu.findItem(R.id.edit).setVisible(true);
        Toast.makeText(getContext(), getString(R.string.settings_engine_maps_saved_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideCurrentDialog() {
        if (basicDialog != null) {
            basicDialog.dismiss();
        }
    }

    /**
     * Mostrar la alerta al forzar a ralenti
     */
    private void showAssistLevelAlert() {
        // Shown directly rather than through the wrapper, so basicDialog is left unchanged and
        // hideCurrentDialog does not close this alert.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.levels_of_assistance)
                .content(R.string.electric_propulsion_system_disabled)
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .canceledOnTouchOutside(Boolean.FALSE)
                .cancelable(Boolean.FALSE)
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes every key, back included, so only Accept closes
                        // the alert.
                        return Boolean.TRUE;
                    }
                })
                .build();
        materialDialog.show();
    }
}
