// Stand-in for the Wear support library's CircledImageView: a plain ImageView.
package android.support.wear.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircledImageView extends ImageView {
    public CircledImageView(Context context, AttributeSet attrs) { super(context, attrs); }
}
