// Stand-in for BottomBar 1.x OnMenuTabClickListener.
package com.roughike.bottombar;

public interface OnMenuTabClickListener {
    void onMenuTabSelected(int menuItemId);
    void onMenuTabReSelected(int menuItemId);
}
