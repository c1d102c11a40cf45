/*
 * Stand-in for the recyclical RecyclerView DSL (com.afollestad:recyclical), which no registry here
 * serves; the code calls it under these names. Only what the drawer-tab page calls: setup { } with
 * a data source, an empty view and one binder per item class, whose onMove and onClear run after
 * the data source moves or removes items.
 */
package com.android.launcher3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A data source that a setup { } block shows; ListDataSource keeps its items in a list. */
interface ItemDataSource<IT> : FolderItemStore<IT> {
    val size: Int get() = size()

    fun add(item: IT)

    /** Adds the items at the end, in order. */
    fun addItems(items: Array<IT>) = items.forEach { add(it) }
}

open class ListDataSource<IT>(items: MutableList<IT>) : ObservableArrayList<IT>(items), ItemDataSource<IT> {
    override fun add(item: IT) = add(size(), item)
}

/** What a click handler is called on: the clicked row's item. */
class ItemHolder<IT>(val item: IT, val viewHolder: RecyclerView.ViewHolder)

class ItemBinder<IT, VH : RecyclerView.ViewHolder>(setup: RecyclerSetup, val itemClassName: String) {
    internal var creator: ((View) -> VH)? = null
    internal var binder: (VH.(Int, IT) -> Unit)? = null
    internal var clickHandler: (ItemHolder<IT>.(Int) -> Unit)? = null
    internal var longClickHandler: (ItemHolder<IT>.(Int) -> Unit)? = null
    internal var moveHandler: ((Int, Int) -> Unit)? = null
    internal var clearHandler: (() -> Unit)? = null

    fun onBind(creator: (View) -> VH, binder: VH.(Int, IT) -> Unit) {
        this.creator = creator
        this.binder = binder
    }

    fun onClick(handler: ItemHolder<IT>.(Int) -> Unit) {
        clickHandler = handler
    }

    fun onLongClick(handler: ItemHolder<IT>.(Int) -> Unit) {
        longClickHandler = handler
    }

    fun onMove(handler: (Int, Int) -> Unit) {
        moveHandler = handler
    }

    fun onClear(handler: () -> Unit) {
        clearHandler = handler
    }
}

class RecyclerSetup(val recyclerView: RecyclerView) {
    var dataSource: ItemDataSource<*>? = null
    var emptyView: View? = null
    internal val layouts = ArrayList<Int>()
    internal val binders = ArrayList<ItemBinder<*, *>>()

    fun registerItem(layout: Int, binder: ItemBinder<*, *>) {
        layouts.add(layout)
        binders.add(binder)
    }
}

fun RecyclerView.setup(block: RecyclerSetup.() -> Unit) {
    val setup = RecyclerSetup(this).apply(block)
    val source = requireNotNull(setup.dataSource) { "setup { } needs a dataSource" }
    val adapter = SetupAdapter(setup, source)
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
    adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = showEmpty()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = showEmpty()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            showEmpty()
            setup.binders.forEach { it.clearHandler?.invoke() }
        }
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            setup.binders.forEach { it.moveHandler?.invoke(fromPosition, toPosition) }
        }
        fun showEmpty() {
            setup.emptyView?.visibility = if (source.isEmpty) View.VISIBLE else View.GONE
        }
    })
    // a list set up again (its view rebuilt) leaves the old adapter for the new one
    source.detachAdapter()
    source.setAdapter(AdapterHandle(adapter))
    setup.emptyView?.visibility = if (source.isEmpty) View.VISIBLE else View.GONE
}

@Suppress("UNCHECKED_CAST")
private class SetupAdapter(val setup: RecyclerSetup, val source: ItemDataSource<*>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = source.size()

    override fun getItemViewType(position: Int): Int {
        val name = source.get(position)!!.javaClass.name
        val type = setup.binders.indexOfFirst { it.itemClassName == name }
        check(type >= 0) { "No item registered for $name" }
        return type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(setup.layouts[viewType], parent, false)
        return (setup.binders[viewType] as ItemBinder<Any?, RecyclerView.ViewHolder>).creator!!.invoke(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binder = setup.binders[holder.itemViewType] as ItemBinder<Any?, RecyclerView.ViewHolder>
        val item = source.get(position)
        binder.binder?.invoke(holder, position, item)
        binder.clickHandler?.let { handler ->
            holder.itemView.setOnClickListener {
                val at = holder.bindingAdapterPosition
                ItemHolder(source.get(at), holder).handler(at)
            }
        }
        binder.longClickHandler?.let { handler ->
            holder.itemView.setOnLongClickListener {
                val at = holder.bindingAdapterPosition
                ItemHolder(source.get(at), holder).handler(at)
                true
            }
        }
    }
}
