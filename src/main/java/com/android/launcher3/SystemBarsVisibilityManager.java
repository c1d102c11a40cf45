/*
 * Keeps five per-state requests for light or dark system bars and folds all of them into the
 * window each time one changes. Bits 1 and 2 ask for a light or dark navigation bar, and bits 4
 * and 8 do the same for the status bar. On newer platforms these set or clear the decor view's
 * light-bar flags; below the M check, in navigation mode 1, the status bar colour is tinted or
 * cleared instead.
 */
package com.android.launcher3;

import android.view.Window;

import java.util.Arrays;

import projekt.launcher.App;
import projekt.launcher.R;
import com.android.launcher3.AppListUtils;

public final class SystemBarsVisibilityManager {
    /**
     * Indexed by state index, so valid indexes are 0 to 4; an untouched entry is 0 and changes
     * nothing.
     */
    public final int[] states = new int[5];
    public final Window window;

    public SystemBarsVisibilityManager(Window window) {
        this.window = window;
    }

    // 5 sets both "light" bits (1 and 4), 10 both "dark" bits (2 and 8)
    public final void setStateEnabled(int index, boolean enabled) {
        applyState(index, enabled ? 5 : 10);
    }

    public final void applyState(int index, int flags) {
        int[] states = this.states;
        // An unchanged request returns early, skipping both the merge and the decor view update.
        if (states[index] == flags) {
            return;
        }
        states[index] = flags;
        int systemUiVisibility = this.window.getDecorView().getSystemUiVisibility();
        int newVisibility = systemUiVisibility;
        // Merge every stored state into the light navigation/status bar flags
        for (int state : states) {
            if (AppListUtils.isAtLeastN) {
                if ((state & 1) != 0) {
                    newVisibility |= 16;
                } else if ((state & 2) != 0) {
                    newVisibility &= -17;
                }
            }
            if (AppListUtils.isAtLeastM) {
                if ((state & 4) != 0) {
                    newVisibility |= 8192;
                } else if ((state & 8) != 0) {
                    newVisibility &= -8193;
                }
            } else if (NavigationModeUtils.getNavigationMode(this.window.getContext()) == 1) {
                if ((state & 4) != 0 && App.getPrefs().prefs.getBoolean("pages_enable_drawer_navbar_tint", true)) {
                    this.window.setStatusBarColor(
                            this.window.getContext().getResources().getColor(R.color.legacy_system_bar_background));
                } else if ((state & 8) != 0) {
                    this.window.setStatusBarColor(0);
                }
            }
        }

        if (newVisibility != systemUiVisibility) {
            this.window.getDecorView().setSystemUiVisibility(newVisibility);
        }
    }

    @Override
    public final String toString() {
        return MessageBuilder.of("mStates=").append(Arrays.toString(this.states)).toString();
    }

    /** As setStateEnabled for the UI state at the launcher state's index. */
    public final void setStateEnabled(LauncherViewState state, boolean enabled) {
        setStateEnabled(state.index, enabled);
    }
}
