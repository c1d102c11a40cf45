package com.android.launcher3

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** The views of layout drawer_customize_fragment that the drawer tabs page binds. */
class DrawerCustomizeFragmentBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val createButton: FloatingActionButton,
    @JvmField val emptyText: TextView,
    @JvmField val recyclerView: RecyclerView
)
