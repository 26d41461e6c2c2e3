/*
 * Shows a road slope as a percentage, with an icon for its direction, using a presenter built on
 * the shared AltitudeModel instance. The fragment asks the presenter to initialise whether the
 * view state is new or restored, and the presenter then drives setSlope. Each setSlope call
 * renders the value and stores it in SlopeModuleViewState. The last slope can then be saved to the
 * bundle and replayed onto a recreated view.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.slopemodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.AltitudeModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.SquareImageView;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

public class SlopeModuleFragment extends BaseViewStateFragment<ISlopeModuleView, SlopeModulePresenter> implements ISlopeModuleView {


    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.imageViewSlope)
    SquareImageView imageViewSlope;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_slope_module;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);


        return v;
    }

    @Override
    public SlopeModulePresenter createPresenter() {

        AltitudeModel altitudeModel = AltitudeModel.getInstance();

        return new SlopeModulePresenter(altitudeModel);
    }



    @Override
    public ViewState createViewState() {
        return new SlopeModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        presenter.initPresenter();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
        // A view state restored from the bundle comes with a new presenter, which has not
        // subscribed yet; initSubscription drops any earlier one.
        presenter.initPresenter();
    }





    @Override
    public void setSlope(Integer slopeValue) {

        if(slopeValue!=null)
        {
            String strText = String.valueOf(Math.abs(slopeValue));
            // Values outside [-25, 25] are shown capped at 25 %
            if (slopeValue<=25 && slopeValue>=-25)
                strText = strText + " %";
            else
                strText = "25 %";


            SpannableString styledSlopeString = new SpannableString(strText);
            // The smaller size covers everything from the space onward, so only the " %" suffix
            // shrinks: for -7 the text is "7 %" and the span runs from index 1 to 3. Both branches
            // above put a space in the text, so indexOf never returns -1 here.
            styledSlopeString.setSpan(new RelativeSizeSpan(0.4f), strText.indexOf(" ") , strText.length() ,0);

            text.setText(styledSlopeString);


            // The icon follows the sign of the raw value, so a capped -40 still shows the negative
            // icon.
            if (slopeValue<0)
                imageViewSlope.setImageResource(R.drawable.slope_negative);
            else if (slopeValue>0)
                imageViewSlope.setImageResource(R.drawable.slope_positive);
            else
                imageViewSlope.setImageResource(R.drawable.slope_neutral);

        }
        else
        {
            // A null slope shows a dash and the neutral icon.
            text.setText("-");
            imageViewSlope.setImageResource(R.drawable.slope_neutral);
        }





        // Null is stored too, so a cleared slope is neither saved nor replayed.
        SlopeModuleViewState vs = (SlopeModuleViewState) viewState;
        vs.setData(slopeValue);

    }
    

}
