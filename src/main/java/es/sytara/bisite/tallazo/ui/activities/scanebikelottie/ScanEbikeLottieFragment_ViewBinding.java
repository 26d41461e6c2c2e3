/*
 * Binds the fragment's status text and animation fields to their views and clears them again: the
 * constructor looks up each view by id in the given root view, and unbind sets both fields back to
 * null.
 */
package es.sytara.bisite.tallazo.ui.activities.scanebikelottie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import es.sytara.bisite.tallazo.R;

public class ScanEbikeLottieFragment_ViewBinding implements Unbinder
{
    private ScanEbikeLottieFragment target;

    @UiThread
    public ScanEbikeLottieFragment_ViewBinding(ScanEbikeLottieFragment target, View source)
    {
        this.target = target;

        // findRequiredViewAsType fails, naming the quoted field, if the id is missing or the view
        // is of another type.
        target.textView = Utils.findRequiredViewAsType(source, R.id.statusText, "field 'textView'", TextView.class);
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        ScanEbikeLottieFragment target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
        target.lottieAnimationView = null;
    }
}
