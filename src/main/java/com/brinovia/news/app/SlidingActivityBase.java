/*
 * Declares what a screen hosting a sliding menu must offer: setting the behind view from a layout
 * id or a view, reaching the menu, and switching between content and menus.
 */
package com.brinovia.news.app;

import android.view.View;
import android.view.ViewGroup;

import com.brinovia.news.lib.SlidingMenu;

public interface SlidingActivityBase {

    public void setBehindContentView(int id);

    public void setBehindContentView(View v);

    public void setBehindContentView(View v, ViewGroup.LayoutParams params);

    public SlidingMenu getSlidingMenu();

    public void toggle();

    public void showContent();

    public void showMenu();

    public void showSecondaryMenu();

    public void setSlidingActionBarEnabled(boolean b);

}
