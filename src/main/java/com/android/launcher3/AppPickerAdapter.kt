/*
 * Backs a single-choice list of launcher activities with an extra "none" row at the top. The
 * constructor sorts the caller's list in place by label and builds items with null first. getView
 * binds each row's title, icon and radio button, reusing recycled rows through the ViewHolder kept
 * in the view's tag. A row is checked when its package equals selectedPackage, or when it is the
 * none row and selectedPackage is null.
 */
package com.android.launcher3

import android.content.Context
import android.content.pm.LauncherActivityInfo
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import projekt.launcher.App
import projekt.launcher.R

class AppPickerAdapter(
    val context: Context,
    appList: MutableList<LauncherActivityInfo>,
    initialPackage: String?,
    useSavedPackage: Boolean
) : BaseAdapter() {
    // The first entry is null and stands for "none"
    val items = arrayListOf<LauncherActivityInfo?>()

    // Either the given package or the package saved under the given preference key
    var selectedPackage: String? =
        if (useSavedPackage) App.prefs.getString(initialPackage, null)
        else initialPackage

    init {
        if (appList.size > 1) {
            appList.sortWith(LabelComparator())
        }
        // Putting null first makes position 0 the none row, so the app at sorted index k sits at
        // position k+1.
        items.add(null)
        items.addAll(appList)
    }

    override fun getItem(i: Int): LauncherActivityInfo? = items[i]
    override fun getCount(): Int = items.size
    override fun getItemId(i: Int) = i.toLong()

    override fun getView(i: Int, convertView: View?, parent: ViewGroup): View {
        val view: View

        val holder: ViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.calendar_chooser, convertView as ViewGroup?)
            val title = view.findViewById<TextView>(R.id.title)
            val icon = view.findViewById<ImageView>(R.id.icon)
            val radio = view.findViewById<RadioButton>(R.id.radio)
            holder = ViewHolder(title!!, icon!!, radio!!)
            view.tag = holder
        } else {
            view = convertView
            // Recycled rows must have been built by this method, because the tag set when a row is
            // inflated is what this cast reads back.
            holder = convertView.tag as ViewHolder
        }

        val item = items[i]
        if (item == null) {
            // The title is set before the icon lookup, so the row still reads "none" if that
            // lookup throws.
            try {
                holder.title.text = context.getString(R.string.none)
                holder.icon.setImageDrawable(
                    context.packageManager.getApplicationIcon("com.android.systemui")
                )
            } catch (ignored: PackageManager.NameNotFoundException) {
            }
        } else {
            holder.title.text = item.label
            holder.icon.setImageDrawable(item.applicationInfo.loadIcon(context.packageManager))
            holder.radio.isChecked = false
        }
        // With selectedPackage null, only position 0 is checked, since every app row has a
        // non-null package name. With selectedPackage "x", position 0 compares null with "x" and
        // stays unchecked.
        holder.radio.isChecked =
            if (selectedPackage == null && i == 0) true
            else item?.applicationInfo?.packageName == selectedPackage

        return view
    }

    class ViewHolder(
        val title: TextView,
        val icon: ImageView,
        val radio: RadioButton
    )

    private class LabelComparator : Comparator<LauncherActivityInfo> {
        override fun compare(a: LauncherActivityInfo, b: LauncherActivityInfo): Int {
            // Labels are compared as plain strings, case-sensitively, so "Zoo" sorts before
            // "apple".
            return compareValues(a.label.toString(), b.label.toString())
        }
    }
}
