/*
 * Performs one of many small UI actions on a stored target, chosen by an integer code fixed at
 * construction. Each code casts the target to its own expected type, so code and target must be
 * paired when the object is built, or run throws ClassCastException. Codes 0 to 18 have their own
 * cases; every other value, negative ones included, falls to the theme refresh in the default
 * branch.
 */
package com.android.launcher3;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.android.launcher3.folder.Folder;
import com.android.launcher3.pageindicators.WorkspacePageIndicator;
import com.android.launcher3.views.OptionsPopupView;
import com.android.quickstep.MotionEventQueue;
import com.android.quickstep.QuickScrubController;
import com.android.quickstep.RecentsAnimationWrapper;
import com.google.android.apps.nexuslauncher.allapps.PredictionRowView;

import java.util.Iterator;

import projekt.launcher.R;
import projekt.launcher.fragments.layout.InterfaceFragment;
import kotlin.jvm.internal.Intrinsics;

public final class LauncherActionRunnable implements Runnable {
    public final Object target;
    public final int action;

    public LauncherActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
        	case 0:
				((ComponentActivity)this.target).invalidateOptionsMenu();
				break;
            case 1:
                ((Workspace)this.target).updatePages();
                break;
            case 2:
                ((StatefulLauncher)this.target).stateManager.goToState(LauncherViewState.homeState);
                break;
            case 3:
                PagedView view = (PagedView) this.target;
                final MultiModeCallbacks rt = PagedView.MULTI_MODE_CALLBACKS;
                view.abortScroll();
                view.updateScroll(true);
                break;
            case 4:
                final AbstractSnackbar folder = (Folder) this.target;
                final Rect tempRect = Folder.sTempRect;
                folder.closeComplete();
                break;
            case 5:
				WorkspacePageIndicator indicator = (WorkspacePageIndicator) this.target;
				int lineAlpha = WorkspacePageIndicator.LINE_ALPHA;
				indicator.animateLineToAlpha(0);
                break;
            case 6:
                // Tears down a drag in a fixed order: it ends any active session with
                // finish(false, 3), clears the drag state, cancels any running animator, then
                // clears the animating flag. Each reference is nulled after use, so a second run
                // skips those steps and only repeats the clearing.
                DragLayerHolder holder = (DragLayerHolderImpl) this.target;
                if (holder.activeSession != null) {
                    holder.activeSession.finish(false, 3);
                    holder.activeSession = null;
                }
                holder.clearDragState();
                if (holder.runningAnimator != null) {
                    holder.runningAnimator.cancel();
                    holder.runningAnimator = null;
                }
                holder.animating = false;
                break;
			case 7:
            	IndicatorHolder indicatorHolder = (IndicatorHolder) this.target;
				int defaultPosition = IndicatorHolder.DEFAULT_POSITION;
				indicatorHolder.refreshIndicator();
				break;
			case 8:
                View optionsView = (View) this.target;
                int defaultItemId = OptionsPopupView.DEFAULT_ITEM_ID;
                // Opens the system Settings screen, started through the launcher found from the
                // view's context rather than from the view itself.
                StatefulLauncher.getLauncher(optionsView.getContext()).startActivity(new Intent("android.settings.SETTINGS"));
				break;
            case 9:
                ((QuickScrubController)this.target).onFinishedTransitionToQuickScrub();
                break;
            case 10:
                ((MotionEventQueue)this.target).reset();
                break;
            case 11:
                ((RecentsAnimationWrapper)this.target).getClass();
                break;
            case 12:
            	// The prediction state is reached through two casts: the holder's callback must be
            	// a SettingsClickHandler whose own target is the PredictionState.
            	ViewModelHolder modelHolder = (ViewModelHolder) this.target;
                SettingsClickHandler clickHandler = (SettingsClickHandler)modelHolder.callback;
                PredictionState predictionState = (PredictionState)clickHandler.target;
                // A destroyed state is left untouched; otherwise the pending flag is set before
                // update() runs.
                if (!predictionState.destroyed) {
                    predictionState.pendingUpdate = true;
                    predictionState.update();
                }
                break;
            case 13:
                PredictionRowView row = (PredictionRowView) this.target;
                row.updateVisibility();
                break;
            case 14:
                final PreferenceValueHolder preferenceValueHolder = (PreferenceValueHolder) this.target;
                PreferenceManagerHolder pmHolder = preferenceValueHolder.manager;
                // Nothing runs now; a dispatcher with code 4 on the same value holder is posted to
                // the manager, which runs it later.
                Runnable runnable = new PreferenceActionDispatcher(preferenceValueHolder, 4);
                pmHolder.post(runnable);
                break;
            case 15:
                ((IpcClient.Connection) this.target).outer.release(true);
                break;
            case 16:
                InterfaceFragment interfaceFragment = (InterfaceFragment)this.target;
                String[] preferenceKeys = InterfaceFragment.PREFERENCE_KEYS;
                Intrinsics.checkNotNullParameter(interfaceFragment, "this$0");
                // Re-enables the label, color and shape settings and activates the preview, while
                // the size setting is left disabled.
                interfaceFragment.getLabelSetting().setEnabled(true);
                interfaceFragment.getColorSetting().setEnabled(true);
                interfaceFragment.getSizeSetting().setEnabled(false);
                interfaceFragment.getShapeSetting().setEnabled(true);
                interfaceFragment.getPreviewSetting().setActive(true);
                break;
            case 17:
                Activity activity = (Activity)this.target;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                // The restore success message is shown as a long toast in the target activity.
                Toast.makeText(activity, R.string.restore_successfull, Toast.LENGTH_LONG).show();
                break;
            case 18:
                IconPackAdapter.IconPackListener listener = (IconPackAdapter.IconPackListener) this.target;
                int itemType = IconPackAdapter.IconPackListener.ITEM_TYPE;
                listener.getClass();
                // Starts a search for icon packs. If no installed activity can handle that intent,
                // startActivity throws ActivityNotFoundException, and a short toast is shown
                // instead of letting it crash the launcher.
                try {
                    Context context = listener.outer.context;
                    Intent intent = AppInfoLauncher.createSearchIntent(context, "icon pack");
                    listener.outer.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Context context = listener.outer.context;
                    // The message comes from the activity_not_available string resource, read
                    // through the listener's outer context.
                    Toast.makeText(context, context.getString(R.string.activity_not_available), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Reached for every code outside 0 to 18. It builds a new icon theme from the
                // launcher instance's theme key and stores it as currentTheme. It then gives each
                // tracked drawable holder a fresh state from that theme and invalidates the holder
                // so it redraws.
                ThemeHolder themeHolder = (ThemeHolder) this.target;
                com.android.launcher3.ThemeHolder.ThemeListener themeListener = ThemeHolder.THEME_LISTENER;
                Intrinsics.checkNotNullParameter(themeHolder, "this$0");
                Context context = themeHolder.context;
                IconTheme theme = themeHolder.currentTheme = themeListener.createTheme(context, LauncherInstanceHolder.getInstance(context).themeKey, true);
                Iterator<DrawableHolder> iterator = themeHolder.drawables.iterator();
                while (iterator.hasNext()) {
                    DrawableHolder nextHolder = iterator.next();
                    nextHolder.state = theme.newState();
                    Drawable themeDrawable = nextHolder.state.drawable;
                    // A new state may carry no drawable; only then is the bounds copy skipped, but
                    // the holder is invalidated either way.
                    if (themeDrawable != null) {
                        themeDrawable.setBounds(nextHolder.getBounds());
                    }
                    nextHolder.invalidateSelf();
                }
                break;
        }
    }
}
