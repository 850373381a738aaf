package com.syrino.android.ui.fragments.component

import android.view.View
import androidx.annotation.ColorRes
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.ContainerHost
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment

/**
 * A screen built from components: the body components live in [container]. Subclasses fill it in
 * onSetupComponents, which runs each time the view is built, after onSetupContainer.
 */
abstract class BaseComponentFragment : MBFragment()
{
    /**
     * The dialog this fragment is pushed in, when it is shown inside one.
     */
    lateinit var containerHost: ContainerHost
        private set

    var hostDialog: MBDialog? = null
        private set

    /**
     * The body of the screen.
     */
    val container: ContainerComponent = ContainerComponent.create()

    var titleComponent: TitleComponent? = null
        private set

    fun attachContainerHost(host: ContainerHost)
    {
        containerHost = host
    }

    fun attachHostDialog(dialog: MBDialog)
    {
        hostDialog = dialog
    }

    /**
     * Hook to set up the body container before the components are added.
     */
    open fun onSetupContainer() {}

    open fun onSetupComponents() {}

    open fun setTitleComponent(component: TitleComponent)
    {
        titleComponent = component
        component.attachSubscriptionContext(this)
    }

    fun addBodyComponent(vararg components: BaseComponent<*, *>)
    {
        for (component in components)
        {
            component.attachSubscriptionContext(this)
            container.addChild(component)
        }
    }

    /**
     * Inserts the components at the index of the body, in their order.
     */
    fun addBodyComponent(index: Int, vararg components: BaseComponent<*, *>)
    {
        for ((offset, component) in components.withIndex())
        {
            component.attachSubscriptionContext(this)
            container.addChild(component, index + offset)
        }
    }

    fun removeBodyComponent(component: BaseComponent<*, *>?)
    {
        if (component != null) container.removeChild(component)
    }

    fun replaceBodyComponent(oldComponent: BaseComponent<*, *>, newComponent: BaseComponent<*, *>)
    {
        newComponent.attachSubscriptionContext(this)
        container.replaceChild(oldComponent, newComponent)
    }

    /**
     * Renders the title and every body component again from their models.
     */
    open fun refreshComponents()
    {
        titleComponent?.let { if (it.isLayoutInitialized) it.renderAndPopulate() }
        if (container.isLayoutInitialized) container.renderAndPopulate()
    }

    open fun setBackgroundColorRes(@ColorRes colorRes: Int)
    {
        view?.setBackgroundColor(resolveColor(colorRes))
    }

    /**
     * Leaves this screen: pops it from its host dialog (dismissing the dialog when it is the last
     * screen there), else goes back in the main navigation.
     */
    fun dismissPopupFragment()
    {
        val host = if (::containerHost.isInitialized) containerHost else null
        when
        {
            host == null -> FragmentNavigator.handleBackPressed()
            host.hasMultipleFragments() -> host.popContainerFragment()
            else -> host.dismissHost()
        }
    }

    fun closeFragment() = dismissPopupFragment()

    open fun scrollToBottom() {}

    open fun scrollToTop() {}

    val rootView: View?
        get() = view
}
