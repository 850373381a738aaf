/*
 * One responder class serves two roles chosen by mode, and target and helper are read differently
 * in each. Mode 0 handles IME actions for a billing address field, moving focus to the optional
 * next component or submitting the address form. Any other mode builds a dropdown item view.
 * Separately, applyAsLong chains two long operators held in target and helper.
 */
package app.payments.listeners

import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import org.apache.commons.lang3.function.FailableLongUnaryOperator

/**
 * Shared responder whose [mode] selects which handler runs.
 */
class FieldKeyResponder(
    val target: Any?,
    val helper: Any?,
    val mode: Int
) : MNTriResponder<Any?, Any?, Any?, Any?>, FailableLongUnaryOperator<Throwable> {
    override fun accept(component: Any?, actionId: Any?, keyEvent: Any?): Any {
        when (mode) {
            0 -> {
                val nextComponent = target as BaseComponent<*, *>?
                val billingAddress = helper as BillingAddressComposite

                component as LegacyEditComponent
                keyEvent as KeyEvent?
                var isEventConsumed = false

                // Only NEXT and DONE count as consumed; any other action id returns false.
                when (actionId as Int) {
                    EditorInfo.IME_ACTION_NEXT -> {
                        nextComponent?.requestFocus()
                        isEventConsumed = true
                    }
                    EditorInfo.IME_ACTION_DONE -> {
                        AppUtil.hideKeyboard()
                        isEventConsumed = true
                        billingAddress.billingAddressModel.signalFormSubmit()
                    }
                }

                return isEventConsumed
            }
            else -> {
                target as DropdownComponent<*>
                // Here the three parameters mean an item that the helper responder turns into a
                // label String, the parent ViewGroup, and a Boolean flag, all forwarded to
                // createItemView.
                @Suppress("UNCHECKED_CAST") return target.createItemView((helper as MNResponder<Any?, Any?>).accept(component) as String, actionId as ViewGroup, keyEvent as Boolean)
            }
        }
    }

    override fun applyAsLong(longVal: Long): Long {
        // Target runs first and helper receives its result: if target adds 1 and helper doubles, 3
        // becomes 4, then 8.
        return (helper as FailableLongUnaryOperator<*>).applyAsLong((target as FailableLongUnaryOperator<*>).applyAsLong(longVal))
    }
}
