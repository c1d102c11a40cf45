/*
 * Builds list rows that show each package's app icon and label, looked up through the
 * PackageManager taken from the constructor's context. The constructor copies the given names into
 * its own list, so later changes to the caller's list do not reach the adapter. Positions index
 * that copy and also serve as item ids. Rows reuse recycled views through a ViewHolder kept in
 * each view's tag.
 */
package com.android.launcher3

import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import projekt.launcher.R

class PackageListAdapter(
    context: Context,
    list: List<String>,
) : BaseAdapter() {
    val packageNames = ArrayList<String>()
    val packageManager: PackageManager = context.packageManager

    init {
        packageNames.addAll(list)
    }

    override fun getCount(): Int {
        return packageNames.size
    }

    override fun getItem(position: Int): Any {
        return packageNames[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
    ): View {
        val holder: ViewHolder
        val view: View

        if (convertView == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.calendar_chooser, parent, false)

            val radioButton = view.findViewById<View>(R.id.radio)
            // The reused row layout carries a radio button that this list hides; each !! here
            // throws if the layout lacks the id.
            radioButton!!.visibility = View.GONE

            val title = view.findViewById<TextView>(R.id.title)
            val icon = view.findViewById<ImageView>(R.id.icon)

            holder = ViewHolder(title!!, icon!!)
            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        val packageName = packageNames[position]

        // A package that is not installed shows its name and no icon, not what the row last showed.
        try {
            val appIcon = packageManager.getApplicationIcon(packageName)
            // Flags of 0 request the basic ApplicationInfo, which is enough to read the label.
            val appInfo = packageManager.getApplicationInfo(packageName, 0)

            holder.icon.setImageDrawable(appIcon)
            holder.title.text = packageManager.getApplicationLabel(appInfo)
        } catch (expected: PackageManager.NameNotFoundException) {
            holder.icon.setImageDrawable(null)
            holder.title.text = packageName
        }

        return view
    }

    class ViewHolder(val title: TextView, val icon: ImageView)
}
