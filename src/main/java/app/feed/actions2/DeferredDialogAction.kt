/*
 * Packs three loosely typed parameters and a type code into one serializable action. run hands the
 * action to ActionDispatcher, and runThrows casts the parameters according to mType. Type 0 sets
 * the result code to 100 and asks whether to block a post's creator. Type 1 sets the code to 100
 * and toggles the post's bookmark behind a dark loading dialog. Any other type marks a wallet list
 * item busy and shows the unlink-wallet dialog. Callers must pass the parameters in the order and
 * with the types that the chosen branch casts to.
 */
package app.feed.actions2

import actions.CommandActionRouter
import app.actions3.ProfileRenderAction
import app.callbacks3.EventConsumer
import app.content.callbacks.DeferredActions
import app.dispatch4.ActionDispatcher
import app.dispatch4.DispatchAction3
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

class DeferredDialogAction : MNAction, Serializable {

    // mType selects which of the bundled actions runs
    val mType: Int
    /**
     * For types 0 and 1 the parameters are an AtomicInteger result code, a PostCard and a dismiss
     * consumer. For any other type they are a WalletListItemModel, a Wallet and a
     * WalletsListComposite.
     */
    val mParam1: Any?
    val mParam2: Any?
    val mParam3: Any?

    constructor(param1: Any?,
                param2: Any?,
                param3: Any?,
                type: Int) {
        mType = type
        mParam1 = param1
        mParam2 = param2
        mParam3 = param3
    }

    override fun run() {
        // Every branch makes the same dispatch call, so mType has no effect in run.
        when (mType) {
            0 -> ActionDispatcher.dispatch(this)
            1 -> ActionDispatcher.dispatch(this)
            else -> ActionDispatcher.dispatch(this)
        }
    }

    @Throws(Exception::class)
    override fun runThrows() {
        when (mType) {
            0 -> {
                // A parameter of the wrong type makes runThrows throw ClassCastException before
                // any dialog appears.
                val resultAction = mParam1 as AtomicInteger
                val card = mParam2 as PostCard
                val onDismiss = mParam3 as MNConsumer<Any?>

                // ResultCodeDismissListener reports nothing when its counter holds 100, so a
                // listener sharing this counter stays silent when the menu closes.
                resultAction.set(100)
                val builder = SmallDialog.SmallDialogBuilder(SmallDialog())
                builder.withTitle(MNString.fromStringRes(R.string.block_member_title_question_template,
                        card.creator.firstName))
                builder.withSubtitle(R.string.block_member_subtitle)
                // The cancel gutter reports through onDismiss. The block gutter runs
                // ProfileRenderAction type 1 with the same card and consumer.
                builder.withGutters(DialogUtil.createCancelAction(onDismiss),
                        ActionWithTitle(R.string.block, ProfileRenderAction(card, onDismiss, 1)))
                builder.show()
            }
            1 -> {
                val resultAction = mParam1 as AtomicInteger
                val card = mParam2 as PostCard
                val onDismiss = mParam3 as MNConsumer<Any?>

                Timber.d("Toggle Bookmark Selected")
                // The loading dialog is shown before the toggle call. CommandActionRouter type 6
                // and the error toast handler are passed to toggleBookmark as its callbacks.
                LoadingDialog.showDark()
                resultAction.set(100)
                card.toggleBookmark(FragmentNavigator.getCurrentFragment(),
                        CommandActionRouter(card, onDismiss, 6),
                        EventConsumer.errorToastHandler)
            }
            else -> {
                val walletItemModel = mParam1 as WalletListItemModel
                val wallet = mParam2 as Wallet
                val composite = mParam3 as WalletsListComposite

                // The item is marked busy before the dialog opens. Both actions given to
                // showUnlinkWalletDialog, DeferredActions type 2 and DispatchAction3 type 11,
                // receive the same item model.
                walletItemModel.markBusy()
                DialogUtil.showUnlinkWalletDialog(wallet.isActive,
                        DeferredActions(composite, wallet, walletItemModel, 2),
                        DispatchAction3(walletItemModel, 11))
            }
        }
    }
}
