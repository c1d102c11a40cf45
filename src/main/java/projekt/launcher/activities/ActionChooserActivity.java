/*
 * Serves a create-shortcut request by showing a list of gesture actions under a custom toolbar. It
 * ignores every other request. The labels and values come from two parallel string arrays. A tap
 * on a row goes through a SwitchingClickListener built from the adapter and that row's holder.
 * returnShortcutResult packs the shortcut's launch intent, name and icon into the result and
 * closes the activity.
 */
package projekt.launcher.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.BackgroundLooper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.android.launcher3.AppListUtils;
import com.android.launcher3.MultiActionClickListener;
import com.android.launcher3.SwitchingClickListener;
import com.android.launcher3.ThemeApplier;
import kotlin.Unit;
import projekt.launcher.R;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public final class ActionChooserActivity extends AppCompatActivity {
    public static final int initialIndex = 0;
    public ProgressDialog loadingDialog;
    public final Handler backgroundHandler = new Handler(BackgroundLooper.get());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Uses the standard shortcut extras and RESULT_OK, then finishes, so the requester gets the
     * shortcut as soon as this returns.
     */
    public final void returnShortcutResult(Intent intent, String name, Intent.ShortcutIconResource icon) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        returnIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        returnIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any launch other than ACTION_CREATE_SHORTCUT closes at once. The return keeps the UI
        // from being built on a finishing activity.
        if (!Intrinsics.areEqual(getIntent().getAction(), Intent.ACTION_CREATE_SHORTCUT)) {
            finish();
            return;
        }
        // The theme is applied before any view is created or set as content.
        new ThemeApplier(ActionChooserActivity.this).apply();
        // The list is built in code and becomes the whole content view, with no layout file.
        RecyclerView list = new RecyclerView(this, null);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ActionAdapter(this, new ActionSelectionHandler(this)));
        setContentView(list);
        // With no action bar in the theme this is null, so the title, back button and search
        // button are never set up.
        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
            toolbar.setHomeButtonEnabled(true);
            AppListUtils.tintToolbar(this, toolbar);
            toolbar.show();
            // The action bar is passed as parent only for layout parameters (attach false);
            // setCustomView adds the view. It must run before the three findViewById calls below,
            // because those views live in this layout.
            toolbar.setCustomView(LayoutInflater.from(toolbar.getThemedContext()).inflate(R.layout.settings_toolbar, findViewById(androidx.appcompat.R.id.action_bar), false));
            TextSwitcher title = (TextSwitcher) findViewById(R.id.title);
            title.setText(getString(R.string.shortcut_gesture_action_select));
            findViewById(R.id.back).setOnClickListener(new MultiActionClickListener(this, 3));
            // INVISIBLE rather than GONE keeps the search button's space, so the title does not
            // shift.
            findViewById(R.id.search).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows one row per label. values is indexed the same as entries, so both arrays must have
     * matching order, and values must be at least as long.
     */
    public static final class ActionAdapter extends RecyclerView.Adapter {
        public final Function1<String, Unit> onItemClick;
        public final String[] entries;
        public final String[] values;

        public ActionAdapter(Context context, Function1<? super String, Unit> onItemClick) {
            super();
            Intrinsics.checkNotNullParameter(context, "context");
            // Unchecked cast from the wildcard type; the callback is only stored here.
            this.onItemClick = (Function1<String, Unit>) onItemClick;
            this.entries = context.getResources().getStringArray(R.array.shortcut_actions_entries);
            this.values = context.getResources().getStringArray(R.array.shortcut_actions_values);
        }

        /**
         * Sets only the label text. The cast holds because every holder comes from
         * onCreateViewHolder below.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
            ((ActionViewHolder) viewHolder).titleView.setText(this.entries[index]);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated against the parent for layout parameters but not attached, since
            // RecyclerView adds the row itself.
            View view = inflater.inflate(R.layout.action_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf…tion_item, parent, false)");
            return new ActionViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            // The row count follows the label array, so an empty array gives an empty list.
            return this.entries.length;
        }

        /**
         * An inner class, so each holder can reach the adapter that created it when building its
         * click listener.
         */
        public final class ActionViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;
            public static final int zeroValue = 0;

            public ActionViewHolder(View view) {
                super(view);
                Intrinsics.checkNotNullParameter(ActionAdapter.this, "this$0");
                View title = view.findViewById(android.R.id.title);
                Intrinsics.checkNotNullExpressionValue(title, "itemView.findViewById(android.R.id.title)");
                this.titleView = (TextView) title;
                // The listener is set once per holder at creation, not on each bind, so recycled
                // rows keep the same listener.
                view.setOnClickListener(new SwitchingClickListener(ActionAdapter.this, this, 2));
            }
        }
    }
}
