// Stand-in for BottomBar 1.x: wraps a view with a row of tabs inflated from a menu and reports tab selections.
package com.roughike.bottombar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomBar extends LinearLayout {
    private static final String STATE_CURRENT_TAB = "BottomBar.currentTab";
    private final LinearLayout tabs;
    private Menu menu;
    private OnMenuTabClickListener listener;
    private int current;
    private int activeColor = Color.WHITE;

    private BottomBar(Context context, Bundle savedInstanceState) {
        super(context);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(Color.WHITE);
        if (savedInstanceState != null) current = savedInstanceState.getInt(STATE_CURRENT_TAB, 0);
    }

    /** Puts the bar under the activity's content view. */
    public static BottomBar attach(Activity activity, Bundle savedInstanceState) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return attach(content.getChildAt(0), savedInstanceState);
    }

    /** Puts the bar under the given view, in the view's place in its parent. */
    public static BottomBar attach(View view, Bundle savedInstanceState) {
        BottomBar bar = new BottomBar(view.getContext(), savedInstanceState);
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(bar, index, params);
        }
        bar.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        bar.addView(bar.tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public void useDarkTheme() {
        tabs.setBackgroundColor(Color.BLACK);
        if (activeColor == Color.WHITE) activeColor = Color.LTGRAY;
        updateTabs();
    }

    public void setActiveTabColor(int color) {
        activeColor = color;
        updateTabs();
    }

    /** Inflates the menu into tabs and selects the current one (the first unless restored). */
    public void setItemsFromMenu(int menuRes, OnMenuTabClickListener listener) {
        menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        tabs.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(menu.getItem(i).getTitle());
            tab.setCompoundDrawablesWithIntrinsicBounds(null, menu.getItem(i).getIcon(), null, null);
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) { selectTabAtPosition(position, true); }
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        this.listener = listener;
        if (current >= menu.size()) current = 0;
        updateTabs();
        if (menu.size() > 0) listener.onMenuTabSelected(menu.getItem(current).getItemId());
    }

    /**
     * The animate flag is ignored here, so the tab colours switch at once, whereas BottomBar 1.x
     * animates the change of tab when asked to.
     */
    public void selectTabAtPosition(int position, boolean animate) {
        if (menu == null || position < 0 || position >= menu.size()) return;
        boolean reselected = position == current;
        current = position;
        updateTabs();
        int id = menu.getItem(position).getItemId();
        if (reselected) listener.onMenuTabReSelected(id);
        else listener.onMenuTabSelected(id);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_TAB, current);
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == current ? activeColor : Color.GRAY);
        }
    }
}
