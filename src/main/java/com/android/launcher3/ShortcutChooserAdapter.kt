/*
 * Finds every activity that answers ACTION_CREATE_SHORTCUT in the default category, sorts them by
 * label once at construction, and shows them as list rows. getView recycles rows through a
 * ViewHolder kept in each view's tag. It fills the title and icon from the activity info and
 * always hides the radio button.
 */
package com.android.launcher3

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import projekt.launcher.R

class ShortcutChooserAdapter(val context: Context) : BaseAdapter() {
    /**
     * Filled only in init and never queried again, so the count, items and ids stay consistent for
     * the adapter's lifetime.
     */
    @JvmField val resolveInfos: List<ResolveInfo>

    init {
        val intent = Intent(Intent.ACTION_CREATE_SHORTCUT).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        val packageManager = context.packageManager
        // Sorts by plain String order of the loaded labels, so case matters: "Zoom", "Browser",
        // "apps" come out as "Browser", "Zoom", "apps".
        resolveInfos = packageManager.queryIntentActivities(intent, 0).sortedBy { it.loadLabel(packageManager).toString() }
    }

    override fun getCount(): Int {
        return resolveInfos.size
    }

    override fun getItem(pos: Int): Any {
        return resolveInfos[pos]
    }

    override fun getItemId(position: Int): Long {
        // The position serves as the id, which holds steady only because the list never changes
        // after init.
        return position.toLong()
    }

    override fun getView(pos: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        // A fresh row is inflated and its three child views are looked up once and cached in the
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.calendar_chooser, convertView as ViewGroup?)

            holder = ViewHolder(
                view.findViewById(R.id.title)!!,
                view.findViewById(R.id.icon)!!,
                view.findViewById(R.id.radio)!!
            )

            view.tag = holder
        } else {
            view = convertView
            // This cast depends on every row coming from the branch above, which always sets a
            // ViewHolder tag.
            holder = view.tag as ViewHolder
        }

        val resolveInfo = resolveInfos[pos]
        val activityInfo = resolveInfo.activityInfo
        holder.titleView.text = activityInfo.loadLabel(context.packageManager).toString()
        holder.iconView.setImageDrawable(activityInfo.loadIcon(context.packageManager))
        // The radio button is hidden on every row, recycled or new, so only the title and icon
        // show.
        holder.radioButton.visibility = View.GONE

        return view
    }

    class ViewHolder(val titleView: TextView, val iconView: ImageView, val radioButton: RadioButton)
}
