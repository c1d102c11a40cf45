/*
 * Keeps menu providers in its MenuHostHelper and rebuilds the toolbar menu through a TaskRunnable
 * of type 0 whenever a provider is added or invalidateMenu is called. The runnable is run
 * directly, so the rebuild happens on the calling thread before the call returns.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * A toolbar whose menu items come from menu providers; invalidateMenu asks them again and
 * replaces the items they gave before (TaskRunnable's target type 0).
 */
public class MenuHostToolbar extends Toolbar {
    public final MenuHostHelper mMenuHostHelper = new MenuHostHelper();
    /** The items the providers added in the last pass. */
    public ArrayList<MenuItem> mProvidedMenuItems = new ArrayList<>();

    public MenuHostToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMenuProvider(MenuProvider provider) {
        // Every addition triggers a full rebuild, so adding n providers rebuilds n times, and a
        // provider added twice is asked twice per rebuild.
        mMenuHostHelper.providers.add(provider);
        invalidateMenu();
    }

    public void invalidateMenu() {
        // No Handler is involved, so several invalidateMenu calls in a row each rebuild the menu
        // separately.
        new TaskRunnable(this, 0).run();
    }

    /** The items of the menu now, in order. */
    public ArrayList<MenuItem> getCurrentMenuItems() {
        // A fresh list each call, so changing it does not touch the menu.
        ArrayList<MenuItem> items = new ArrayList<>();
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i));
        }
        return items;
    }

    /** Adds items to a menu. */
    public interface MenuProvider {
        void onCreateMenu(Menu menu, MenuInflater inflater);
    }

    /** The toolbar's providers, asked in the order they were added. */
    public static class MenuHostHelper {
        public final ArrayList<MenuProvider> providers = new ArrayList<>();

        /**
         * Every provider adds to the same menu, so later providers see the items that earlier ones
         * added.
         */
        public void onCreateMenu(Menu menu, MenuInflater inflater) {
            for (MenuProvider provider : providers) {
                provider.onCreateMenu(menu, inflater);
            }
        }
    }
}
