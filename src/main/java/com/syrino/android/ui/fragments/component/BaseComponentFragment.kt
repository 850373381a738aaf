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
    val bodyComponentContainer: ContainerComponent = ContainerComponent.create()

    private var attachedTitle: TitleComponent? = null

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

    /**
     * The title shown on this screen, once one is attached.
     */
    fun getAttachedTitleComponent(): TitleComponent? = attachedTitle

    open fun setTitleComponent(component: TitleComponent)
    {
        attachedTitle = component
        component.attachSubscriptionContext(this)
    }

    /** Shows the title's and the body's current state again, after their components were changed. */
    open fun renderAndPopulate()
    {
        attachedTitle?.renderAndPopulate()
        bodyComponentContainer.renderAndPopulate()
    }

    fun addBodyComponent(vararg components: BaseComponent<*, *>)
    {
        for (component in components)
        {
            component.attachSubscriptionContext(this)
            bodyComponentContainer.addChild(component)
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
            bodyComponentContainer.addChild(component, index + offset)
        }
    }

    /** Removes every body component (their views leave the body). */
    fun clearBodyComponents()
    {
        bodyComponentContainer.clearChildren()
    }

    fun removeBodyComponent(component: BaseComponent<*, *>?)
    {
        if (component != null) bodyComponentContainer.removeChild(component)
    }

    fun replaceBodyComponent(oldComponent: BaseComponent<*, *>, newComponent: BaseComponent<*, *>)
    {
        newComponent.attachSubscriptionContext(this)
        bodyComponentContainer.replaceChild(oldComponent, newComponent)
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

    open val rootView: View?
        get() = view
}
