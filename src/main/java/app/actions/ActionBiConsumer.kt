/*
 * Dispatches UI callbacks by case number: case 0 starts a system file picker for a conversation
 * attachment, case 1 refreshes a billing Next button's enabled state, and every other case opens a
 * member profile from an avatar bar tap. The target and the second argument are cast to the type
 * each case expects, so a mismatched pairing fails with a ClassCastException.
 */
package app.actions

import android.content.Intent
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.shared.LegacyAvatarBarModel
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.BaseInfoFragment
import java.io.Serializable
import timber.log.Timber

/**
 * Bi-consumer that runs one of several callbacks on [target], chosen by [caseIndex].
 */
class ActionBiConsumer(val target: Any, val caseIndex: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    /**
     * The first argument is never read. Any caseIndex other than 0 or 1, including negatives,
     * takes the profile branch.
     */
    override fun accept(arg1: Any?, arg2: Any?) {
        when (caseIndex) {
            0 -> {
                val fragment = target as BaseConversationDetailFragment
                val consumer = arg2 as MNConsumer<*>
                Timber.d("File Attachment Button Clicked...")
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                // The wildcard MIME type lets the picker offer any file, and CATEGORY_OPENABLE
                // limits the results to files that can be opened as a stream.
                intent.type = "*/*"
                val requestCode = IdFactory.generateActivityResultRequestCode()
                FullScreenContainerDialog.getInstance()
                // The handler is registered with the same request code before the activity starts,
                // so the returned result can be matched and passed on to the consumer.
                fragment.setActivityResultHandler(AttachmentResultHandler(requestCode, consumer))
                fragment.startActivityForResult(intent, requestCode)
                return
            }
            1 -> {
                val composite = target as BillingSelectorComposite
                (composite.nextButton.model as LegacyButtonModel)
                    .markEnabled(composite.hasFullInfo())
                    .markDirty()
                return
            }
            else -> {
                val fragment = target as BaseInfoFragment<*>
                val item = arg2 as LegacyAvatarBarModel.Item
                // Member profiles are not opened in the lite version or from plan screens
                if (!fragment.isLiteVersion && fragment !is BaseAboutPlanFragment<*>) {
                    val member = item.dataTag as MemberData
                    Timber.d("Launching Member Profile %s", member.id)
                    FragmentNavigator.showFragment(ProfileFragment.createForUser(member.id))
                }
                return
            }
        }
    }
}
