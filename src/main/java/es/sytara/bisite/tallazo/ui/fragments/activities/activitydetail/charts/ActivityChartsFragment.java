/*
 * Draws one chart at a time for a single recorded route: altitude, speed, heart rate, or e-bike
 * power with assistance level, each plotted against distance in kilometres. Four label views act
 * as tabs, and tapping one asks the presenter for the route's data with a chart type from 1 to 4.
 * Each load method starts with initChart, which records that type in the field and the view state,
 * empties the chart and highlights the active tab, then fills the one shared LineChart. The route
 * id comes from the hosting activity's intent or from the caller and is kept in the view state
 * with the chart type.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.AutoResizeTextView;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.charts.AltitudeFormatter;
import es.sytara.bisite.tallazo.utils.charts.SpeedFormatter;
import es.sytara.bisite.tallazo.utils.charts.UnitFormatter;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Mosby view-state fragment: the presenter drives it through the IActivityChartsView callbacks,
 * and ActivityChartsViewState keeps the route id and chart type across recreation.
 */
public class ActivityChartsFragment extends BaseViewStateFragment<IActivityChartsView, ActivityChartsPresenter> implements IActivityChartsView {

    /**
     * The four labels below act as tabs for chart types 1 to 4, and initChart disables and
     * recolours whichever one is showing.
     */
    @BindView(R.id.txtAltitude)
    AutoResizeTextView txtAltitude;
    @BindView(R.id.txtSpeed)
    AutoResizeTextView txtSpeed;
    @BindView(R.id.txtEbike)
    AutoResizeTextView txtEBike;

    @BindView(R.id.txtHeartRate)
    AutoResizeTextView txtHeartRate;

    /**
     * The only chart view, reused by all four chart types, so each load method must reset any
     * setting another type may have changed, such as the right axis.
     */
    @BindView(R.id.chart)
    LineChart chart;


    /**
     * Holds the most recently shown error dialog; each showError call replaces it.
     */
    FragmentDialogWrapper basicDialog;

    /**
     * Route being charted; stays null until getData or setRouteId sets it, and every tab click
     * passes it to the presenter.
     */
    private Long idRoute;
    /**
     * Chart type from 1 to 4, starting at 1 so a fresh screen asks for altitude first.
     */
    private int currentChart = 1;

    @Override
    protected int getLayoutRes(){
        return R.layout.fragment_activities_detail_charts;
    }

    /**
     * Supplies the state object that the casts in getData, setCurrentChart and initChart rely on;
     * any other type would make those casts throw.
     */
    @Override
    public ViewState createViewState() {
        return new ActivityChartsViewState();
    }

    /**
     * Runs only when there is no saved state to restore, so the presenter starts from scratch.
     */
    @Override
    public void onNewViewStateInstance() {
        presenter.init();
    }

    @Override
    public ActivityChartsPresenter createPresenter() {
        // Uses the application context rather than the activity, so the repository does not hold
        // on to this screen.
        final Context appContext = BaseApplication.getInstance().getApplicationContext();
        final IRepository<Route> routeIRepository= RepositoryFactory.getInstance(appContext).getRouteRepository();
        return new ActivityChartsPresenter(routeIRepository);
    }


    /**
     * Gives each label a width of 0 with a weight equal to its text length, so the parent
     * LinearLayout splits the row in proportion. For example, labels of 8, 5, 10 and 7 characters
     * get 8/30, 5/30, 10/30 and 7/30 of the width.
     */
    @Override
    public void resizeTextWeight() {
        //weight proportional to the text length of every item
        txtAltitude.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, txtAltitude.getText().length()));
        // The text size is refitted only after the new width is set, because the fit depends on
        // that width.
        txtAltitude.adaptTextSize();

        txtEBike.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, txtEBike.getText().length()));
        txtEBike.adaptTextSize();

        txtHeartRate.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, txtHeartRate.getText().length()));
        txtHeartRate.adaptTextSize();

        txtSpeed.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, txtSpeed.getText().length()));
        txtSpeed.adaptTextSize();

    }


    @Override
    public void getData() {
        // Reads the route id from the activity's intent; if the "idRoute" extra is missing this
        // gives -1, which is still passed to the presenter.
        idRoute=getActivity().getIntent().getLongExtra("idRoute",-1);
        // Saving the id in the view state lets a recreated fragment request the same route without
        // reading the intent again.
        ActivityChartsViewState vs = ((ActivityChartsViewState) viewState);
        vs.setIdRoute(idRoute);
        // Asks for whatever chart type is current, so a restored fragment redraws the chart it
        // showed before.
        presenter.getRouteData(idRoute, currentChart);

    }

    @Override
    public void getData(Long idRoute) {
        // Same flow as getData(), but the id comes from the caller instead of the intent.
        setRouteId(idRoute);
        ActivityChartsViewState vs = ((ActivityChartsViewState) viewState);
        vs.setIdRoute(idRoute);
        presenter.getRouteData(idRoute, currentChart);

    }

    @Override
    public void showError(int message, final boolean bExitActivity) {

        // The dialog cannot be dismissed without pressing the button (see setCancelable below).
        // When bExitActivity is true, pressing it also finishes the activity that owns the dialog.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        if(bExitActivity)
                            dialog.getOwnerActivity().finish();


                    }
                })
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.dialog_attention)
                .content(message)
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .build();
        // The dialog is wrapped in a fragment so the fragment manager shows it under the
        // "ErrorMessage" tag.
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        // Setting the Non-cancelable
        basicDialog.setCancelable(false);
        basicDialog.show(getActivity().getFragmentManager(), "ErrorMessage");


    }

    @Override
    public void setRouteId(Long routeId) {
        // Sets the id only; unlike getData, it neither saves the id to the view state nor loads
        // data.
        this.idRoute=routeId;
    }

    @Override
    public void setCurrentChart(Integer currentChart) {
        // Records the type in both places without redrawing, so the next getData request or state
        // restore uses it.
        this.currentChart=currentChart;
        ((ActivityChartsViewState)viewState).setCurrentChart(currentChart);
    }

    @Override
    public void loadAltitudeChart(List<Location> locations) {
        // Must come first: it records type 1, clears old data and marks the altitude tab before
        // new data is set.
        initChart(1);
        //create font
        Typeface font=Typeface.createFromAsset(getActivity().getAssets(), "fonts/ChampagneLimousines.ttf");


        ArrayList<Entry> yValues = new ArrayList<>();
        float yMaxValue=1;
        int fillAlpha=255;
        int chartColor=ContextCompat.getColor(getActivity(), R.color.altitude_chart);

        String dataSetName=getString(R.string.fragment_activity_graph_altitude);

        // Points missing a distance or an altitude are skipped rather than drawn as zero, so the
        // line joins the surrounding points.
        for (Location location:locations){

            // Kilometres and metres in either unit: the axis formatters show miles and feet.
            if (location.getInstantDistance() != null && location.getAltitude() != null) {
                // X is distance divided by 1000. The cast applies before the division, so 2500
                // becomes 2.5 rather than being truncated.
                yValues.add(new Entry((float)location.getInstantDistance() / 1000
                        , location.getAltitude()));
                if (yMaxValue < ((float)location.getInstantDistance()) / 1000) {
                    yMaxValue = ((float)location.getInstantDistance()) / 1000;
                }
            }

        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        LineDataSet set1 = new LineDataSet(yValues, dataSetName);
        // Cubic Bezier mode with a low intensity of 0.1 smooths the line only slightly between
        // points; circles are off because routes have many points.
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawFilled(true);
        set1.setCubicIntensity(0.1f);
        set1.setDrawCircles(false);
        set1.setLineWidth(1.8f);
        set1.setHighLightColor(Color.WHITE);
        set1.setColor(chartColor);
        set1.setFillColor(chartColor);
        // Alpha 255 makes the area under the line fully opaque.
        set1.setFillAlpha(fillAlpha);
        set1.setDrawHorizontalHighlightIndicator(true);
        set1.setFillFormatter(new DefaultFillFormatter());
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSets.add(set1);

        LineData data = new LineData(dataSets);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(9f);
        // Per-point value labels are turned off; values are read from the axes instead.
        data.setDrawValues(false);


        // Only the altitude and e-bike charts change the right axis, and the e-bike chart turns it
        // on. Because the chart view is shared, the axis must be hidden again here.
        chart.getAxisRight().setEnabled(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.setData(data);
        // Animates both the X and the Y direction over 1000 ms each.
        chart.animateXY(1000, 1000);


        // get the legend (only possible after setting data)
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTypeface(font);
        l.setTextSize(11f);
        l.setTextColor(Color.WHITE);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);


        XAxis xAxis = chart.getXAxis();
        xAxis.setTypeface(font);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Distance labels on the X axis get the locale from UnitLocale and a miles or kilometres
        // unit string; the existing comment notes that the values stay in kilometres.
        xAxis.setValueFormatter(new SpeedFormatter(UnitLocale.getCurrentLocale(getContext()),
                getString(R.string.unit_miles),getString(R.string.unit_km)));
        YAxis leftAxis = chart.getAxisLeft();
        // Asks for 10 left-axis labels but does not force exactly 10, so the chart library may
        // round to tidier steps.
        leftAxis.setLabelCount(10, false);
        // Lets the left axis start near the lowest altitude instead of at zero, so small climbs
        // still show.
        leftAxis.setStartAtZero(false);
        leftAxis.setTypeface(font);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new AltitudeFormatter(UnitLocale.getCurrentLocale(getContext()),
                getString(R.string.unit_feet),getString(R.string.unit_meters)));

        // Tells the chart that its data and axes changed, so it recomputes ranges before the
        // redraw below.
        chart.notifyDataSetChanged();
        // Drops any fixed offsets so the chart recomputes its margins for the new legend and axis
        // labels.
        chart.resetViewPortOffsets();
        chart.setPinchZoom(true);

        // An empty description removes the chart library's default corner text.
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);


        chart.invalidate();


    }

    @Override
    public void loadSpeedChart(List<Location> locations) {
        // Records type 2 and resets the chart and tabs before the speed data is built.
        initChart(2);
        //create font
        Typeface font=Typeface.createFromAsset(getActivity().getAssets(), "fonts/ChampagneLimousines.ttf");


        ArrayList<Entry> yValues = new ArrayList<>();
        float yMaxValue=1;
        int fillAlpha=255;
        int chartColor=ContextCompat.getColor(getActivity(), R.color.speed_chart);

        String dataSetName=getString(R.string.fragment_activity_graph_speed);

        for (Location location:locations){

            // Kilometres and km/h in either unit: the axis formatters show miles and mph.
            if (location.getInstantDistance() != null && location.getSpeed() != null) {
                // Same X rule as the altitude chart (2500 becomes 2.5); Y is the stored speed,
                // which the axis formatter below may label in mph or km/h.
                yValues.add(new Entry((float)location.getInstantDistance() / 1000
                        , location.getSpeed()));
                if (yMaxValue < location.getSpeed()) {
                    yMaxValue = location.getSpeed();
                }
            }

        }


        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        LineDataSet set1 = new LineDataSet(yValues, dataSetName);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawFilled(true);
        set1.setCubicIntensity(0.1f);
        set1.setDrawCircles(false);
        set1.setLineWidth(1.8f);
        set1.setHighLightColor(Color.WHITE);
        set1.setColor(chartColor);
        set1.setFillColor(chartColor);
        set1.setFillAlpha(fillAlpha);
        set1.setDrawHorizontalHighlightIndicator(true);
        set1.setFillFormatter(new DefaultFillFormatter());
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSets.add(set1);

        LineData data = new LineData(dataSets);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(9f);
        data.setDrawValues(false);

        // Set here without first changing the right axis; that happens further down, after the
        // left axis is set up.
        chart.setData(data);
        chart.animateXY(1000, 1000);


        // get the legend (only possible after setting data)
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTypeface(font);
        l.setTextSize(11f);
        l.setTextColor(Color.WHITE);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);


        XAxis xAxis = chart.getXAxis();
        xAxis.setTypeface(font);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new SpeedFormatter(UnitLocale.getCurrentLocale(getContext()),
                getString(R.string.unit_miles),getString(R.string.unit_km)));


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(10, false);
        leftAxis.setStartAtZero(false);
        leftAxis.setTypeface(font);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setDrawGridLines(false);
        // Speed gets its own left-axis formatter with mph and km/h unit strings, chosen by the
        // same UnitLocale value as the X axis.
        leftAxis.setValueFormatter(new SpeedFormatter(UnitLocale.getCurrentLocale(getContext()),
                getString(R.string.unit_mph),getString(R.string.unit_kmh)));

        // Hidden explicitly because a previous e-bike chart may have turned the shared right axis
        // on.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawLabels(false);

        chart.notifyDataSetChanged();

        chart.resetViewPortOffsets();
        chart.setPinchZoom(true);

        Description description = new Description();
        description.setText("");
        chart.setDescription(description);

        chart.invalidate();



    }

    @Override
    public void loadHeartRateChart(List<Location> locations) {
        // Records type 3 and resets the chart and tabs before the heart-rate data is built.
        initChart(3);
        //create font
        Typeface font=Typeface.createFromAsset(getActivity().getAssets(), "fonts/ChampagneLimousines.ttf");


        ArrayList<Entry> yValues = new ArrayList<>();
        float yMaxValue=1;
        int fillAlpha=255;
        int chartColor=ContextCompat.getColor(getActivity(), R.color.heart_rate_chart);
        String dataSetName=getString(R.string.fragment_activity_graph_heart_rate);

        for (Location location:locations){

            // Only points with both a distance and a heart rate are drawn; points with no sensor
            // reading are left out instead of dropping to zero.
            if (location.getInstantDistance() != null && location.getHeartRate() != null) {
                yValues.add(new Entry((float)location.getInstantDistance() / 1000
                        , location.getHeartRate()));
                if (yMaxValue < location.getHeartRate()) {
                    yMaxValue = location.getHeartRate();
                }
            }

        }


        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        LineDataSet set1 = new LineDataSet(yValues, dataSetName);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawFilled(true);
        set1.setCubicIntensity(0.1f);
        set1.setDrawCircles(false);
        set1.setLineWidth(1.8f);
        set1.setHighLightColor(Color.WHITE);
        set1.setColor(chartColor);
        set1.setFillColor(chartColor);
        set1.setFillAlpha(fillAlpha);
        set1.setDrawHorizontalHighlightIndicator(true);
        set1.setFillFormatter(new DefaultFillFormatter());
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSets.add(set1);




        LineData data = new LineData(dataSets);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(9f);
        data.setDrawValues(false);


        chart.setData(data);
        chart.animateXY(1000, 1000);


        // get the legend (only possible after setting data)
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTypeface(font);
        l.setTextSize(11f);
        l.setTextColor(Color.WHITE);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);


        XAxis xAxis = chart.getXAxis();
        xAxis.setTypeface(font);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new SpeedFormatter(UnitLocale.getCurrentLocale(getContext()),
                getString(R.string.unit_miles),getString(R.string.unit_km)));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(10, false);
        leftAxis.setStartAtZero(false);
        leftAxis.setTypeface(font);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setDrawGridLines(false);
        // Heart rate shows no unit conversion; every label uses the beats-per-minute string with
        // pattern "###".
        leftAxis.setValueFormatter(new UnitFormatter(getString(R.string.unit_beats_per_minute),"###"));

        // Hidden for the same reason as in the speed chart: the e-bike chart may have left the
        // shared right axis on.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawLabels(false);

        chart.notifyDataSetChanged();
        chart.resetViewPortOffsets();
        chart.setPinchZoom(true);

        Description description = new Description();
        description.setText("");
        chart.setDescription(description);

        chart.invalidate();

    }


    @Override
    public void loadEBikeChart(List<Location> locations) {
        // Records type 4 and resets the chart and tabs before the power and assistance data is
        // built.
        initChart(4);
        //create font
        Typeface font=Typeface.createFromAsset(getActivity().getAssets(), "fonts/ChampagneLimousines.ttf");


        ArrayList<Entry> yValues = new ArrayList<>();
        float yMaxValue=1;
        float yRightMaxValue=1;

        String dataSetName=getString(R.string.fragment_activity_graph_consumption);
        String dataSetAssistanceName=getString(R.string.fragment_activity_graph_assistance);
        int chartColor=ContextCompat.getColor(getActivity(), R.color.consumption_chart);
        // 178 out of 255 is about 70% opacity, so the assistance fill drawn underneath stays
        // partly visible.
        int fillAlpha=178;//70%
        int chartAssistanceColor=ContextCompat.getColor(getActivity(), R.color.assistance_chart);
        // Highest assistance level seen, starting at 1; it sets the number of right-axis labels.
        int maxAssistLvL = 1;


        ArrayList<Entry> yAssistanceValues = new ArrayList<>();
        for (Location location:locations){

            // Checked for every location, including those that are later skipped for lacking a
            // distance or power value.
            if(location.getAssistance()!=null && maxAssistLvL<location.getAssistance().intValue())
                maxAssistLvL=location.getAssistance();

            location.getAssistance();

            // Power and assistance points are added only together, so both sets have exactly the
            // same X positions.
            if (location.getInstantDistance() != null && location.getInstantWatts() != null) {
                yValues.add(new Entry((float)location.getInstantDistance() / 1000
                        , location.getInstantWatts()));
                // Only a point with a non-null assistance value gets its real level.
                if (location.getAssistance() != null) {
                    yAssistanceValues.add(new Entry((float)location.getInstantDistance() / 1000
                            , location.getAssistance()));
                    if (yRightMaxValue < location.getAssistance()) {
                        yRightMaxValue = location.getAssistance();
                    }
                }else{
                    // A point with no assistance value is drawn at level 0, so the stepped line
                    // drops to the floor instead of having a gap.
                    yAssistanceValues.add(new Entry((float)location.getInstantDistance() / 1000
                            ,0));

                }

                // Tracks the highest power value seen so far.
                if (yMaxValue < location.getInstantWatts()) {
                    yMaxValue = location.getInstantWatts();
                }
            }

        }


        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        LineDataSet set1 = new LineDataSet(yValues, dataSetName);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawFilled(true);
        set1.setCubicIntensity(0.1f);
        set1.setDrawCircles(false);
        set1.setLineWidth(1.8f);
        set1.setHighLightColor(Color.WHITE);
        set1.setColor(chartColor);
        set1.setFillColor(chartColor);
        set1.setFillAlpha(fillAlpha);
        set1.setDrawHorizontalHighlightIndicator(true);
        set1.setFillFormatter(new DefaultFillFormatter());
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);


        if(yAssistanceValues!=null) {
            // The assistance set is plotted on the right axis, and STEPPED mode draws each level
            // as flat runs with vertical jumps rather than a curve.
            LineDataSet set2 = new LineDataSet(yAssistanceValues, dataSetAssistanceName);
            set2.setMode(LineDataSet.Mode.STEPPED);
            set2.setDrawFilled(true);
            set2.setCubicIntensity(0.1f);
            set2.setDrawCircles(false);
            set2.setLineWidth(1.8f);
            set2.setHighLightColor(Color.WHITE);
            set2.setColor(chartAssistanceColor);
            set2.setFillColor(chartAssistanceColor);
            // An alpha of 100 keeps the assistance fill lighter than the 178 used for power.
            set2.setFillAlpha(100);
            set2.setDrawHorizontalHighlightIndicator(true);
            set2.setFillFormatter(new DefaultFillFormatter());
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            dataSets.add(set2);
        }


        // The assistance set is added before the power set, so the chart library draws it first
        // and the power line and fill sit on top.
        dataSets.add(set1);


        LineData data = new LineData(dataSets);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(9f);
        data.setDrawValues(false);

        // Turned on before setData because the other chart types may have hidden the shared right
        // axis.
        chart.getAxisRight().setEnabled(true);
        chart.getAxisRight().setDrawLabels(true);
        chart.setData(data);
        chart.animateXY(1000, 1000);


        // get the legend (only possible after setting data)
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTypeface(font);
        l.setTextSize(11f);
        l.setTextColor(Color.WHITE);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);


        XAxis xAxis = chart.getXAxis();
        xAxis.setTypeface(font);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new SpeedFormatter(UnitLocale.getCurrentLocale(getContext()),
                getString(R.string.unit_miles),getString(R.string.unit_km)));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(10, false);
        leftAxis.setStartAtZero(false);
        leftAxis.setTypeface(font);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setDrawGridLines(false);
        // Power labels use the watts unit string with pattern "####"; no unit conversion is
        // applied.
        leftAxis.setValueFormatter(new UnitFormatter(getString(R.string.unit_watts),"####"));



        if(yAssistanceValues!=null){
            leftAxis.setLabelCount(10, false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setStartAtZero(false);
            rightAxis.setTypeface(font);
            // One label per assistance level. For example, a highest level of 4 asks for 4 labels
            // over a range that starts at 0.
            rightAxis.setLabelCount(maxAssistLvL);
            // Pins the right axis floor at 0, so the 0 entries used for missing assistance sit on
            // the baseline.
            rightAxis.setAxisMinimum(0);
            rightAxis.setTextColor(Color.WHITE);
            rightAxis.setDrawGridLines(true);
            // Grid lines come from this axis, so the horizontal lines line up with the assistance
            // levels rather than with power values.
            rightAxis.setValueFormatter(new UnitFormatter(getString(R.string.unit_asist_level),"#"));


        }


        // Recomputes ranges for both axes and both sets before the final redraw.
        chart.notifyDataSetChanged();
        chart.resetViewPortOffsets();
        chart.setPinchZoom(true);

        Description description = new Description();
        description.setText("");
        chart.setDescription(description);


        chart.invalidate();



    }



    /**
     * Asks the presenter for this route's data as chart type 1 (altitude). The label is disabled
     * while the altitude chart is showing, so a repeat tap does nothing.
     */
    @OnClick(R.id.txtAltitude)
    public void onAltitudeClicked(){
        presenter.getRouteData(idRoute, 1);
    }

    /**
     * Asks the presenter for this route's data as chart type 2 (speed).
     */
    @OnClick(R.id.txtSpeed)
    public void onSpeedClicked(){
        presenter.getRouteData(idRoute, 2);

    }

    /**
     * Asks the presenter for this route's data as chart type 3 (heart rate).
     */
    @OnClick(R.id.txtHeartRate)
    public void onHeartRateClicked(){
        presenter.getRouteData(idRoute, 3);

    }

    /**
     * Asks the presenter for this route's data as chart type 4 (e-bike power with assistance
     * level).
     */
    @OnClick(R.id.txtEbike)
    public void onEBikeClicked(){
        presenter.getRouteData(idRoute, 4);

    }

    /**
     * Función para inicializar la gráfica en este fragmente
     * @param chartType Tipo de gráfico que se quiere mostrar
     */
    private void initChart(int chartType) {
        // Stored in the field and the view state so that getData and state restore ask for this
        // same type again.
        currentChart=chartType;
        ((ActivityChartsViewState)viewState).setCurrentChart(currentChart);

        // Se borran los dato del gráfico
        cleanChart();

        // Se activa el icono de la nueva gráfica seleccionada
        switch (chartType){
            case 1: //Altitud

                // The active tab is disabled and drawn in the highlight colour, and the other
                // three are enabled in white. A chartType outside 1 to 4 leaves all four labels
                // unchanged.
                txtAltitude.setEnabled(false);
                txtAltitude.setTextColor(ContextCompat.getColor(getContext(),R.color.blue_tallazo));
                txtSpeed.setEnabled(true);
                txtSpeed.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                txtHeartRate.setEnabled(true);
                txtHeartRate.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                txtEBike.setEnabled(true);
                txtEBike.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                break;
            case 2: //Velocidad

                txtAltitude.setEnabled(true);
                txtAltitude.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                txtSpeed.setEnabled(false);
                txtSpeed.setTextColor(ContextCompat.getColor(getContext(),R.color.blue_tallazo));
                txtHeartRate.setEnabled(true);
                txtHeartRate.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                txtEBike.setEnabled(true);
                txtEBike.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                break;
            case 3: //Ritmo cardiaco
                txtAltitude.setEnabled(true);
                txtAltitude.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                txtSpeed.setEnabled(true);
                txtSpeed.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                txtHeartRate.setEnabled(false);
                txtHeartRate.setTextColor(ContextCompat.getColor(getContext(),R.color.blue_tallazo));
                txtEBike.setEnabled(true);
                txtEBike.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                break;
            case 4: //Consumo EBike
                txtAltitude.setEnabled(true);
                txtAltitude.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                txtSpeed.setEnabled(true);
                txtSpeed.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                txtHeartRate.setEnabled(true);
                txtHeartRate.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                txtEBike.setEnabled(false);
                txtEBike.setTextColor(ContextCompat.getColor(getContext(),R.color.blue_tallazo));
                break;

        }

        /** CONFIGURACIÓN COMÚN A LOS GRÁFICOS **/
        //Se carga la fuente a utilizar
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/ChampagneLimousines.ttf");

        // Touch must be on for the drag, scale and per-drag highlight settings below to respond.
        chart.setTouchEnabled(true);
        // A value close to 1 lets a fling keep scrolling for a while before it stops.
        chart.setDragDecelerationFrictionCoef(0.9f);
        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        // force pinch zoom along both axis
        chart.setPinchZoom(true);
    }

    /**
     * Borrado de los datos al cambiar de gráfico
     */
    private void cleanChart() {
        // Replacing the data with an empty LineData removes the previous chart's entries, so they
        // cannot show while the new set is built and animated.
        LineData data = new LineData();
        chart.setData(data);
        // Without notify and invalidate, the chart would keep its old ranges and drawing until the
        // next full redraw.
        chart.notifyDataSetChanged();
        chart.invalidate();
    }




}
