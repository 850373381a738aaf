/*
 * Supplies one no-op implementation of three callback interfaces: tab setup leaves each tab
 * unchanged, the responder answers false, and the two-argument consumer ignores both values.
 */
package app.callbacks5

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import org.apache.commons.lang3.function.FailableBiConsumer

// Stateless callbacks that do nothing or answer false.
class SingletonCallbacks : TabLayoutMediator.TabConfigurationStrategy, MNResponder<Any?, Any?>,
    FailableBiConsumer<Any?, Any?, Throwable> {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
    }

    /**
     * The cast runs before false is returned, so a null or non-IconGutterModel argument throws
     * instead.
     */
    override fun accept(obj: Any?): Any? {
        obj as IconGutterModel
        return false
    }

    override fun accept(first: Any?, second: Any?) {
    }

    /**
     * The three fields are separate instances of the same stateless class, so each behaves exactly
     * like the others.
     */
    companion object {
        @JvmField
        val tabConfigurator = SingletonCallbacks()

        @JvmField
        val titleFilter = SingletonCallbacks()

        @JvmField
        val biConsumer = SingletonCallbacks()
    }
}
