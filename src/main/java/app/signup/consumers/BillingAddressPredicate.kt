/*
 * One class implements four unrelated callback interfaces, and each entry point reinterprets
 * target as a different type. It provides an editor-action responder for the sign-up form, a
 * country matcher for a billing address, a predicate that negates a wrapped long predicate, and a
 * touch interceptor for a full-screen dialog. Because each method casts target separately, an
 * instance works only through the interface that matches the object it wraps.
 */
package app.signup.consumers

import app.actions.PendingAction
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.callbacks.OnInterceptTouchListener
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.payments.components.BillingAddressModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import org.apache.commons.lang3.function.FailableLongPredicate
import kotlin.math.abs

class BillingAddressPredicate(private val target: Any) :
    org.apache.commons.lang3.function.FailableLongPredicate<Throwable?>, MNResponder<Any, Any>,
    MNTriResponder<Any?, Any?, Any?, Any>,
    OnInterceptTouchListener {
    override fun accept(
        a: Any?,
        b: Any?,
        c: Any?,
    ): Any {
        target as SignUpFragmentModel
        a as EditModel?
        b as Int?
        c as KeyEvent?

        return when (b) {
            // Only the Done IME action submits the sign-up and returns true to report it as
            // handled; every other action code, including null, returns false.
            IME_ACTION_DONE -> {
                target.submitSignUp(PendingAction(target, 10))
                true
            }

            else -> {
                false
            }
        }
    }

    override fun accept(`object`: Any): Any {
        target as BillingAddressComposite
        `object` as BillingCountryData
        // A country matches when its code equals the code already set on the composite's billing
        // address.
        return `object`.countryCode == (target.model as BillingAddressModel).billingAddress.countryCode
    }

    /**
     * Returns the opposite of the wrapped predicate for the same value.
     */
    override fun test(t: Long): Boolean = !(target as FailableLongPredicate<*>).test(t)

    // Intercepts vertical drags the current fragment cannot scroll itself, so the dialog can be swiped away.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        target as FullScreenContainerDialog
        // A move of less than 15 pixels from the recorded Y is ignored.
        val MIN_DELTA_Y = 15.0f

        val currentFragment = target.currentFragment
        if (target.isDismissEnabled) {
            val currentAction = ev.action

            when (currentAction) {
                MotionEvent.ACTION_DOWN -> {
                    // Each new touch resets both the last and the start Y to the press position.
                    target.lastRawY = ev.rawY
                    target.touchStartY = target.lastRawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // lastRawY is set only on ACTION_DOWN, so this distance is measured from where
                    // the finger went down, not from the previous move event.
                    if (!(abs(ev.rawY - target.lastRawY) < MIN_DELTA_Y) && currentFragment != null) {
                        if (currentFragment.canNavigate()) {
                            if (currentFragment.canSwipeToDismiss()) {
                                // A finger moving up, with rawY falling, gives direction 1. For
                                // example, down at 500 and moved to 480 gives a 20-pixel move with
                                // direction 1, which intercepts only if the fragment cannot scroll
                                // down.
                                val direction = when (ev.rawY < target.lastRawY) {
                                    true -> 1
                                    else -> -1
                                }
                               return (direction == -1 && !currentFragment.canScrollUp())
                                        || (direction == 1 && !currentFragment.canScrollDown())
                            }
                        }
                    }
                }
            }
        }

        // Disabled dismissal, a missing fragment, small moves and all other actions end here
        // without intercepting.
        return false
    }
}
