/*
 * Shows the drawer's folders in a list whose rows can be swiped away after a confirming dialog,
 * with a floating button and a child preference page. onCreate first gives every stored drawer tab
 * whose id is -1 a free random id below 100 and saves the tabs if any changed. It then loads and
 * sorts the folders and builds the tab list, headed by a null entry for all apps, before
 * onCreateView wires the views, insets and swipe helper. The shared listener classes receive this
 * page or its adapter and call back into it. updateFolder writes the folder list as JSON, with a
 * chosen folder first.
 */
package projekt.launcher.fragments.layout.pages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppListUtils;
import com.android.launcher3.DialogClickHandler;
import com.android.launcher3.DialogClickListener;
import com.android.launcher3.FolderClickListener;
import com.android.launcher3.DrawerFolderComparator;
import com.android.launcher3.FolderLongClickListener;
import com.android.launcher3.LauncherSettingsListener;
import com.android.launcher3.SettingsCallbacks;
import com.android.launcher3.MultiActionClickListener;
import androidx.core.graphics.Insets;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;
import projekt.launcher.providers.DrawerFolderInfo;
import androidx.appcompat.app.AlertDialog;

public class DrawerFolderFragment extends Fragment {

		public static final int DEFAULT_TAB_ID = 0;

		/**
		 * Sorted by DrawerFolderComparator; adapter rows index straight into this list, so it must
		 * change only together with a notify call on folderAdapter.
		 */
		public final ArrayList<DrawerFolderInfo> folders = new ArrayList<>();
		/**
		 * Index 0 is null and stands for all apps; the rest are the stored drawer tabs, read once
		 * in onCreate.
		 */
		public final ArrayList<DrawerFolderInfo> tabs = new ArrayList<>();
		/**
		 * Set through setSelectedFolder; updateFolders puts it first when saving, and null means
		 * no folder goes first.
		 */
		public DrawerFolderInfo folder;
		public FolderAdapter folderAdapter;
		public FloatingActionButton addButton;
		public RecyclerView recyclerView;
		public TextView emptyText;
		/**
		 * While true, the swipe callback reports swiping as disabled, so rows cannot be swiped
		 * away.
		 */
		public boolean swipeDisabled = false;

		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				View root = inflater.inflate(R.layout.drawer_customize_fragment, container, false);
				emptyText = root.findViewById(R.id.empty_text);
				emptyText.setText(R.string.pages_drawer_folders_empty);
				// onCreate has already filled folders, so the empty text starts in the right
				// state; reloadFolders keeps it current afterwards.
				emptyText.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
				addButton = root.findViewById(R.id.create_button);
				addButton.setOnClickListener(new MultiActionClickListener(this, 8));
				folderAdapter = new FolderAdapter();
				recyclerView = root.findViewById(R.id.recycler_view);
				recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
				recyclerView.setAdapter(folderAdapter);
				// Uses the stored system bar insets right away, so the first layout is padded
				// before the listener set below is ever called.
				applyInsets(BasePreferenceFragment.systemBarInsets);
				ViewCompat.setOnApplyWindowInsetsListener(recyclerView, new SettingsCallbacks(this, 7));

				ItemTouchHelper.Callback swipeCallback = new FolderRemoveListener() {
						public Context context;

						@Override
						public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
								// Captured here because onSwiped gets no view; getMovementFlags
								// runs before any swipe can start, so context is set by the time
								// the dialog is built.
								context = recyclerView.getContext();
								final int dragFlags = 0;
								// Swipe in either horizontal direction, with no drag.
								final int swipeFlags = ItemTouchHelper.START
																				| ItemTouchHelper.END;
								return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
						}

						@Override
						public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
								return false;
						}

						@Override
						public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
								// A row must travel 70% of its width to count as swiped;
								// ItemTouchHelper's default is 50%.
								return 0.7f;
						}

						@Override
						public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
								// Cancelling the dialog runs the same listener as the No button,
								// so a back press or an outside tap is handled like pressing No.
								AlertDialog.Builder removeFolderDialog = new AlertDialog.Builder(context)
									.setTitle(R.string.pages_drawer_folder_remove)
									.setMessage(R.string.drawer_folders_tabs_confirm_swipe_remove)
									.setCancelable(true)
									.setPositiveButton(android.R.string.yes, new DialogClickHandler(this, viewHolder, 1))
									.setNegativeButton(android.R.string.no, new DialogClickListener(this, viewHolder, 1))
									.setOnCancelListener(dialog -> new DialogClickListener(this, viewHolder, 1).onClick(dialog, AlertDialog.BUTTON_NEGATIVE));
								removeFolderDialog.create().show();
						}

						@Override
						public boolean isItemViewSwipeEnabled() {
								return !swipeDisabled;
						}

						@Override
						public boolean isLongPressDragEnabled() {
								return false;
						}
				};
				ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallback);
				touchHelper.attachToRecyclerView(recyclerView);
				return root;
		}

		/**
		 * Needs addButton and recyclerView, so it can only run once onCreateView has found them.
		 */
		public final void applyInsets(Insets insets) {
				// fab_padding is added to the right and bottom insets so the button keeps the same
				// gap from the system bars.
				int bottomPadding = getResources().getDimensionPixelSize(R.dimen.fab_padding);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addButton.getLayoutParams();
				layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
						insets.right + bottomPadding, insets.bottom + bottomPadding);
				addButton.setLayoutParams(layoutParams);

				// The list takes the side insets and 88dp on top of the bottom inset, leaving
				// space beneath the last row; its top padding stays as laid out.
				recyclerView.setPadding(
						insets.left,
						recyclerView.getPaddingTop(),
						insets.right,
						insets.bottom + Math.round(AppListUtils.dpToPxSystem(88)));
		}

		@Override
		public final void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// A copy, so ids can be assigned in place and the whole list saved back.
				ArrayList<DrawerFolderInfo> drawerTabs = new ArrayList<>(AppListUtils.getDrawerTabs());
				ArrayList<Integer> tabIds = new ArrayList<>();
				for (DrawerFolderInfo tab : drawerTabs) {
						tabIds.add(tab.tabId);
				}
				Random random = new Random();
				boolean changed = false;
				for (DrawerFolderInfo tab : drawerTabs) {
						// An id of -1 marks a tab that has none yet.
						if (tab.tabId == -1) {
								// The stepping loop below needs the taken ids in ascending order.
								Collections.sort(tabIds);
								int[] usedIds;
								if (AppListUtils.supportsStreams) {
										usedIds = tabIds.stream().mapToInt(Integer::intValue).toArray();
								} else {
										usedIds = new int[tabIds.size()];
										for (int j = 0; j < tabIds.size(); j++) {
												usedIds[j] = tabIds.get(j);
										}
								}
								// Pick a random id below 100 and step past the ids already taken
								int newId = random.nextInt(100 - usedIds.length);
								// Bumps the candidate once for each taken id at or below it, which
								// maps the draw onto free slots: with taken ids [-1, 3, 5] the
								// draw is from 0 to 96; a draw of 4 becomes 5 past -1, 6 past 3
								// and 7 past 5, giving 7.
								for (int j = 0; j < usedIds.length && usedIds[j] <= newId; j++) {
										newId++;
								}
								tab.tabId = newId;
								// Replaces one -1 in tabIds with the new id, so the next tab
								// without an id steps past this one too.
								tabIds.set(tabIds.indexOf(-1), newId);
								changed = true;
						}
				}
				if (changed) {
						// Saved only when an id was assigned; the tab list below is then read
						// fresh from storage.
						AppListUtils.saveDrawerTabs(drawerTabs);
				}
				// Runs before onCreateView, so folders are ready when the adapter is made;
				// emptyText is still null here, which reloadFolders checks for.
				reloadFolders();
				tabs.add(null); // This will be the "All Apps"
				tabs.addAll(AppListUtils.getDrawerTabs());
				// Adjust-nothing keeps the window from resizing when the keyboard opens; onPause
				// and onDestroy set it back to unspecified.
				requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
				// Results posted to the parent FragmentManager under "selected_items" reach the
				// listener only while this fragment is at least started.
				getParentFragmentManager().setFragmentResultListener("selected_items", this, new LauncherSettingsListener(this, 13));
		}

		/**
		 * Only the empty text is updated here, so the adapter must be notified separately to show
		 * the new list.
		 */
		public final void reloadFolders() {
				folders.clear();
				folders.addAll(AppListUtils.getDrawerFolders());
				Collections.sort(folders, DrawerFolderComparator.INSTANCE);
				if (emptyText != null) {
						emptyText.setVisibility((folders.isEmpty() ? View.VISIBLE : View.GONE));
				}
		}

		/** Selects the folder that the app picker's result fills. */
		public final void setSelectedFolder(DrawerFolderInfo folder) {
				this.folder = folder;
		}

		/** Saves the folder list with the selected folder first, or as it is when none is selected. */
		public final void updateFolders() {
				updateFolder(folder);
		}

		/** The swipe-to-remove callback; the remove dialog's buttons reach the page through it. */
		public abstract class FolderRemoveListener extends ItemTouchHelper.Callback {
				/**
				 * Both fields hold the enclosing page, which the dialog listeners built in
				 * onSwiped reach through this callback.
				 */
				public final DrawerFolderFragment fragment = DrawerFolderFragment.this;
				public final DrawerFolderFragment outer = DrawerFolderFragment.this;
		}

		public static final class FolderViewHolder extends RecyclerView.ViewHolder {

				public FolderViewHolder(View view) {
						super(view);
				}
		}

		public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
				/**
				 * Lets the click listeners made in onBindViewHolder reach the page through the
				 * adapter.
				 */
				public final DrawerFolderFragment fragment = DrawerFolderFragment.this;

				public final void refresh() {
						notifyDataSetChanged();
				}

				public final void notifyDataChanged() {
						notifyDataSetChanged();
				}

				/**
				 * Only notifies the list; folders must already be one shorter, since getItemCount
				 * reads it directly.
				 */
				public final void removeItem(int position) {
						notifyItemRemoved(position);
				}

				/** Redraws the row at position, which puts back a row whose removal was cancelled. */
				public final void restoreItem(int position) {
						notifyItemChanged(position);
				}

				@Override
				public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
						View item = getLayoutInflater().inflate(R.layout.drawer_folder_item, parent, false);
						return new FolderViewHolder(item);
				}

				@Override
				@SuppressLint("ClickableViewAccessibility")
				public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
						FolderViewHolder viewHolder = (FolderViewHolder) holder;
						// Rows map one to one onto folders by position.
						DrawerFolderInfo folderInfo = folders.get(position);
						ImageView iconView = viewHolder.itemView.findViewById(R.id.icon);
						TextView titleView = viewHolder.itemView.findViewById(R.id.title);
						CheckBox checkBox = viewHolder.itemView.findViewById(R.id.delete);
						iconView.setVisibility(View.VISIBLE);
						titleView.setText(folderInfo.title);
						holder.itemView.setOnClickListener(new FolderClickListener(this, checkBox, folderInfo));
						// The long click listener keeps the position bound here along with the
						// row's folder.
						holder.itemView.setOnLongClickListener(new FolderLongClickListener(this, folderInfo, position));
				}

				@Override
				public final int getItemCount() {
						return folders.size();
				}
		}

		/**
		 * Matches by title, so a stored folder with the chosen folder's title is replaced by the
		 * given object: with folders A, B, C and folder B, the JSON holds B, A, C. A null folder
		 * saves folders in their current order.
		 */
		public final void updateFolder(DrawerFolderInfo folder) {
				boolean noneSelected = folder == null;
				List<DrawerFolderInfo> otherFolders = new ArrayList<>();
				List<DrawerFolderInfo> orderedFolders = new ArrayList<>();
				for (DrawerFolderInfo existing : folders) {
						if (noneSelected || !folder.title.equals(existing.title)) {
								otherFolders.add(existing);
						}
				}
				if (!noneSelected) {
						orderedFolders.add(folder);
				}
				orderedFolders.addAll(otherFolders);
				// The page's own folders list is left as it is, so reloadFolders is needed to show
				// the saved order.
				String json = AppListUtils.getFilteredGson().toJson(orderedFolders);
				App.getPrefs().setDrawerFolders(json);
		}

		@Override
		public final void onPause() {
				super.onPause();
				requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
		}

		@Override
		public final void onDestroy() {
				super.onDestroy();
				requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
		}

		@Override
		public final void onResume() {
				super.onResume();
				FragmentManager fragmentManager = getChildFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, R.animator.fade_in, R.animator.fade_out);
				// Replacing on every resume puts a new preference page in the config container
				// each time, rather than adding a second one over the first.
				ft.replace(R.id.config, new DrawerFolderPrefsFragment());
				ft.commit();
		}

		/**
		 * Supplies tabs to a list of plain text rows, with the null entry shown under the all-apps
		 * title.
		 */
		public final class TabAdapter extends BaseAdapter {

				@Override
				public final int getCount() {
						return tabs.size();
				}

				@Override
				public final Object getItem(int position) {
						// Gives back the position itself, not the tab, so a picked item is an
						// index into tabs.
						return position;
				}

				@Override
				public final long getItemId(int position) {
						return position;
				}

				@Override
				public final View getView(int position, View convertView, ViewGroup parent) {
						TabViewHolder viewHolder;
						// Rows are recycled: a new view stores its holder as its tag, and a reused
						// view reads that holder back.
						if (convertView == null) {
								convertView = getLayoutInflater().inflate(R.layout.select_custom_action_dialog_item, parent, false);
								viewHolder = new TabViewHolder(convertView);
								convertView.setTag(viewHolder);
						} else {
								viewHolder = (TabViewHolder) convertView.getTag();
						}
						// The item layout's root must be a TextView, or this cast fails.
						TextView title = (TextView) viewHolder.itemView;
						title.setText(tabs.get(position) == null
							? getString(R.string.drawer_tab_all_title)
							: tabs.get(position).title);
						return convertView;
				}

				public final class TabViewHolder {

						public View itemView;

						public TabViewHolder(View itemView) {
								this.itemView = itemView;
						}
				}
		}

		public static class DrawerFolderPrefsFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {

				public DrawerFolderPrefsFragment() {
						super(true, true, true, false);
				}

				@Override
				public final void createPreferences() {
						addPreferencesFromResource(R.xml.drawer_folder_fragment_prefs);
				}

				@Override
				public final boolean onPreferenceChange(Preference preference, Object newValue) {
						// Returning true lets every change go through as entered.
						return true;
				}
		}
}
