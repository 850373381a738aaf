/*
 * Fills the body with either a centred text label or a white spinner, picking the mode from a
 * PlaceholderType argument. The two factories store the type together with either the label string
 * or a serializable callback. The lazy properties read these back on first access. In spinner mode
 * the callback runs on every onResume and receives this fragment.
 */
package com.syrino.android.ui.screens

import android.os.Bundle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class PlaceholderFragment : FullComponentFragment(), DisableSpaceContext {

    /**
     * SPINNER is passed as the default value for the type argument.
     */
    val type: PlaceholderType by lazy {
        getArgumentSafe<PlaceholderType>("type", PlaceholderType.SPINNER)
    }
    val label = lazy {
        getArgumentSafe<String>("label", "No label provided!")
    }
    /**
     * The fallback is a consumer that is also Serializable and does nothing. The unchecked cast
     * depends on createWithSpinner having stored an MNConsumer under spinner_Action, with exactly
     * that casing.
     */
    val spinnerAction = lazy {
        @Suppress("UNCHECKED_CAST")
        getArgumentSafe<Serializable>("spinner_Action", object : MNConsumer<PlaceholderFragment>, Serializable {
            override fun acceptThrows(t: PlaceholderFragment) {}
        }) as MNConsumer<PlaceholderFragment>
    }

    override fun onResume() {
        super.onResume()
        if (type == PlaceholderType.SPINNER) {
            // Runs on each resume, not only the first, so the action may fire several times over
            // the fragment's life.
            spinnerAction.value.accept(this)
        }
    }

    override fun onSetupComponents() {
        if (type == PlaceholderType.LABEL) {
            // Centre gravity is set on the body before the text component is added.
            withBodyCenterGravity()
            val component = TextComponent.create(label.value, 2097184)
            component.setHorizontalAlignment(1)
            addBodyComponent(component)
        } else if (type == PlaceholderType.SPINNER) {
            addBodyComponent(PlaceholderComponent.whiteSpinnerPlaceholder())
        }
    }

    /**
     * The placeholder body never scrolls.
     */
    override fun canBodyScroll() = false

    /**
     * Returning false keeps the drawer selection in place when this fragment pauses.
     */
    override fun shouldUnselectDrawerOnPause() = false

    enum class PlaceholderType {
        LABEL, SPINNER
    }

    companion object {
        fun createWithLabel(label: String): PlaceholderFragment {
            val fragment = PlaceholderFragment()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["type"] = PlaceholderType.LABEL
            map["label"] = label
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }

        fun createWithSpinner(onResumeAction: MNConsumer<PlaceholderFragment>): PlaceholderFragment {
            val fragment = PlaceholderFragment()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["type"] = PlaceholderType.SPINNER
            // onResumeAction must also implement Serializable, or the cast in the loop below
            // throws ClassCastException.
            map["spinner_Action"] = onResumeAction
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
