/*
 * A multi-select app picker. onCreateView loads the current user's launchable activities except
 * this app's own, sorts them by label, and shows the labels in a multiple-choice list. Its ticks
 * start from getSelectedItems through isPreselected. The apps list and the rows share positions,
 * which getCheckedApps relies on to turn checked positions back into apps. Subclasses supply the
 * first selection and receive the result in onAppsSelected. ResultHost lets a picker post its
 * answer to the fragment manager that holds it.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Bundle;
import android.os.Process;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.R;

/**
 * A page that lists the launchable apps with a tick box each, ticked at first as
 * getSelectedItems says; OK hands the ticked apps to onAppsSelected. The list keeps clear of the
 * system bars.
 */
public abstract class InsetsAwareFragment extends Fragment implements ActivityInfoSource {
    /**
     * Filled by onCreateView in row order; until the view exists it is null, so getCheckedApps and
     * getActivities must not run before then.
     */
    public List<LauncherActivityInfo> apps;
    public ListView listView;

    public abstract List<ComponentName> getSelectedItems();

    public abstract void onAppsSelected(List<? extends LauncherActivityInfo> apps);

    /** Whether the app starts out ticked. */
    public boolean isPreselected(LauncherActivityInfo app, List<ComponentName> selected) {
        // Subclasses can override this to tick by something other than exact component equality;
        // selected is fetched once per view creation.
        return selected.contains(app.getComponentName());
    }

    /** Where a picker leaves its answer for the page that opened it. */
    public ResultHost getResultHost() {
        // A new holder on each call, bound to the manager that holds this fragment, so listeners
        // on that manager get the result.
        return new ResultHost(getParentFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.app_select_fragment, container, false);
        // The launcher's own entry is left out, and the apps are listed by label.
        apps = new ArrayList<>();
        // Passing null lists launchable activities from every package, but only for this user, so
        // apps of other profiles are left out.
        for (LauncherActivityInfo app : requireContext().getSystemService(LauncherApps.class)
                .getActivityList(null, Process.myUserHandle())) {
            // Compared by package, so every activity of this app is dropped, not just one.
            if (!app.getComponentName().getPackageName().equals(requireContext().getPackageName())) {
                apps.add(app);
            }
        }
        // "apple" sorts before "Banana"; List.sort is stable, so apps with equal labels keep their
        // order.
        apps.sort((a, b) -> a.getLabel().toString().compareToIgnoreCase(b.getLabel().toString()));
        List<CharSequence> labels = new ArrayList<>();
        for (LauncherActivityInfo app : apps) {
            labels.add(app.getLabel());
        }
        listView = root.findViewById(R.id.app_list);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        // The labels were added in sorted order, so row i is apps.get(i).
        listView.setAdapter(new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_list_item_multiple_choice, labels));
        List<ComponentName> selected = getSelectedItems();
        for (int i = 0; i < apps.size(); i++) {
            // Each row is set ticked or unticked explicitly after the adapter is attached.
            listView.setItemChecked(i, isPreselected(apps.get(i), selected));
        }
        root.findViewById(R.id.done_button).setOnClickListener(v -> onAppsSelected(getCheckedApps()));
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Top padding stays 0, so the list may run under the status bar while it clears the
            // side and bottom bars; the insets are returned unconsumed.
            v.setPadding(bars.left, 0, bars.right, bars.bottom);
            return insets;
        });
        return root;
    }

    public List<LauncherActivityInfo> getCheckedApps() {
        List<LauncherActivityInfo> checked = new ArrayList<>();
        // Positions that were never ticked read as false, so only ticked rows are collected.
        SparseBooleanArray positions = listView.getCheckedItemPositions();
        for (int i = 0; i < apps.size(); i++) {
            if (positions.get(i)) {
                checked.add(apps.get(i));
            }
        }
        return checked;
    }

    /** The apps that are ticked. */
    @Override
    public Iterable<?> getActivities() {
        return getCheckedApps();
    }

    /** Sets the answer of a picker as the fragment result "selected_items" of its manager. */
    public static final class ResultHost {
        public final FragmentManager fragmentManager;

        public ResultHost(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public void setResult(Bundle result) {
            // A result that no listener has taken yet is replaced by the next call under the same
            // key.
            fragmentManager.setFragmentResult("selected_items", result);
        }
    }
}
