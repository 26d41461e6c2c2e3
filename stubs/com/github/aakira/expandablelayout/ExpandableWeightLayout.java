// Stand-in for ExpandableLayout 1.6 ExpandableWeightLayout: a plain RelativeLayout (no member is called).
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExpandableWeightLayout extends RelativeLayout {
    public ExpandableWeightLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
