package com.syrino.android.ui.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

/**
 * Shows a ListCreatorContainerModel: one row per item, each an item component made by the
 * factory with a remove icon beside it, and the "new" button below. Remove icons hide while the
 * list is at its minimum size.
 */
class ListCreatorContainerComponent<T : BaseComponent<*, *>>(
    model: ListCreatorContainerModel,
    private val factory: MNResult<T>
) : BaseCompositeComponent<ListCreatorContainerComponent<T>, ListCreatorContainerModel>(model)
{
    private val items = ArrayList<T>()
    private val rows = ArrayList<HorizontalSplitContainerComponent>()

    private val newButton = LegacyButtonComponent(LegacyButtonModel().setStyle(800))

    val itemCount: Int
        get() = items.size

    override fun onSetupComponents()
    {
        newButton.model.setOnClickHandler(MNConsumer { onNewButtonClick() })
        for (row in rows) addComponent(row)
        addComponent(newButton)
        while (model.hasMinSize() && items.size < model.minSize) addItem()
    }

    override fun onRenderLayout()
    {
        // style 0 (the poll composer's, on white): the button's text in the theme's colour; else (the links editor's dark sheet) white
        newButton.setStyle(if (model.style == 0) 800 else 0)
        // the title set after setup (the poll composer's Add choice) too
        if (model.newButtonResId != 0) newButton.model.setTitle(model.newButtonResId)
        applyMargins()
    }

    override fun onPopulateView() {}

    private fun onNewButtonClick()
    {
        if (model.hasMaxSize() && items.size >= model.maxSize)
        {
            ToastUtil.showNeutral(model.maxItemReachedText)
        }
        else
        {
            addItem().model.requestFocus()
        }
        model.signalNewButtonClicked()
    }

    /**
     * Adds an item at the end of the list and returns it.
     */
    fun addItem(): T
    {
        val item = factory.run()
        items.add(item)
        val remove = IconGroupComponent(IconGroupModel().addIconResId(R.drawable.close_24)).setSize(24)
        val row = HorizontalSplitContainerComponent(HorizontalSplitContainerModel().setColumnWidth(2).setVerticalAlignment(1))
            .setLeftComponent(item)
            .setRightComponent(remove)
        remove.setIconClickListener { removeItem(item) }
        rows.add(row)
        if (isLayoutInitialized) addComponent(row, size() - 1)
        updateRemoveIcons()
        model.signalComponentAdded()
        return item
    }

    fun removeItem(item: T)
    {
        val index = items.indexOf(item)
        if (index < 0 || (model.hasMinSize() && items.size <= model.minSize)) return
        items.removeAt(index)
        val row = rows.removeAt(index)
        if (isLayoutInitialized) removeComponent(row)
        updateRemoveIcons()
        model.signalComponentRemoved()
    }

    private fun updateRemoveIcons()
    {
        val removable = !model.hasMinSize() || items.size > model.minSize
        for (row in rows) row.rightComponent?.model?.toggleGone(!removable)
    }

    /**
     * Makes the list hold exactly [count] items, then lets the populator fill each by index.
     */
    fun prePopulate(count: Int, populator: MNBiConsumer<in Int, in T>)
    {
        while (items.size > count) removeLast()
        while (items.size < count) addItem()
        iterateOnItems(populator)
    }

    private fun removeLast()
    {
        val row = rows.removeAt(rows.size - 1)
        items.removeAt(items.size - 1)
        if (isLayoutInitialized) removeComponent(row)
        updateRemoveIcons()
        model.signalComponentRemoved()
    }

    /** Whether no item's model is busy (e.g. resolving what was typed into it). */
    fun areAllItemsIdle(): Boolean = items.none { it.model.isBusy }

    /** Runs onIdle once every item's model has left busy (at once when none is busy). */
    fun waitForIdle(onIdle: com.syrino.android.app.callbacks.MNAction)
    {
        if (areAllItemsIdle())
        {
            onIdle.run()
            return
        }
        var done = false
        for (item in items.filter { it.model.isBusy })
        {
            item.model.addOnBusyHandler(com.syrino.android.app.callbacks.MNConsumer<Boolean> { busy ->
                if (!busy && !done && areAllItemsIdle())
                {
                    done = true
                    onIdle.run()
                }
            })
        }
    }

    fun iterateOnItems(consumer: MNBiConsumer<in Int, in T>)
    {
        for ((index, item) in items.withIndex()) consumer.accept(index, item)
    }
}
