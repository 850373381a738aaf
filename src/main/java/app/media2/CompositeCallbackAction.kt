/*
 * Bundles three unrelated callbacks behind one serializable action and casts the two untyped
 * fields according to type. Type 0 feeds a shared reference's content to a consumer, type 1
 * reveals an accordion's children, and any other type finishes a member-block flow. A wrong
 * pairing of arguments and type fails with a cast error only at run time.
 */
package app.media2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.AccordionHostComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.mb.R
import kotlin.jvm.internal.Ref
import java.io.Serializable

/** Runs one of several callbacks, selected by [type]. */
class CompositeCallbackAction(
    val arg0: Any?,
    val arg1: Any?,
    val type: Int
) : MNAction, Serializable {
    /**
     * Stores the consumer first and the person second, the order the block branch casts them in,
     * and fixes the type at 2.
     */
    constructor(person: Person, onSelectionTapped: MNConsumer<Any?>) : this(onSelectionTapped, person, 2)

    override fun runThrows() {
        when (type) {
            0 -> {
                val onNext = arg0 as MNConsumer<Any?>
                // The reference is read at run time, so the consumer gets whatever was stored
                // after construction.
                val assetData = arg1 as Ref.ObjectRef<*>
                onNext.accept(assetData.element)
            }
            1 -> {
                val accordionHostComponent = arg0 as AccordionHostComponent<*, *>
                val callback = arg1 as MNAction
                accordionHostComponent.renderAndPopulate()
                when (accordionHostComponent.animationPolicy) {
                    // Policies 1 and 3 animate the expansion and pass the callback to the helper,
                    // while any other policy shows the container at once and invokes the callback
                    // directly.
                    1, 3 -> AnimationHelper.expandView(accordionHostComponent.childContainer, callback)
                    else -> {
                        ViewHelper.showViews(accordionHostComponent.childContainer)
                        MNCallback.safeInvoke(callback)
                    }
                }
            }
            else -> {
                val person = arg1 as Person
                val onSelectionTapped = arg0 as MNConsumer<Any?>
                LoadingDialog.close()
                Feed.markAllStale()
                ToastUtil.showNeutral(
                    MNString.fromStringRes(
                        R.string.you_have_blocked_member_template,
                        person.firstName
                    )
                )
                MNCallback.safeInvoke(onSelectionTapped, "BLOCK")
            }
        }
    }
}
