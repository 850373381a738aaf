/*
 * Routes one callback argument to one of twenty-two behaviours chosen by kind: cases 0 to 20 are
 * matched exactly, and every other value, negative ones included, goes to the welcome-posts
 * container case. Each case treats target as the object it captured and o as the delivered value,
 * and casts both to the types it expects. A kind paired with the wrong target or argument
 * therefore fails with ClassCastException inside acceptThrows. Several cases cast the argument
 * only to check its type and then ignore it. Because the class is Serializable while target is
 * Any?, serializing an instance also needs a serializable target.
 */
package app.fragments.actions

import com.syrino.android.data.json.body.ContactBody
import android.os.Handler
import android.os.Looper
import app.actions.ButtonFailureConsumer
import app.actions.FlowAction
import app.actions.MultiCaseConsumer
import app.dispatch2.SwitchRunnable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.InvoiceData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.MemberMention
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.screens.user.membershipstatus.MembershipStatusFragmentModel
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.HtmlModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.CustomEditText
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable
import app.feature.helpers.MultiAction

/**
 * Shared consumer whose behaviour is selected by [kind]; [target] is the captured receiver of that case.
 */
class MultiCallback(val target: Any?, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> {
                // Case 0: the error is cast only to check its type; onError runs for every error
                // without seeing it.
                val onError: MNAction = target as MNAction
                val error: CommandError = o as CommandError
                onError.run()
            }

            1 -> {
                val command: NavigationCommand = target as NavigationCommand
                val error: CommandError = o as CommandError
                // Case 1: the loading dialog is closed only when the command has showLoading set,
                // and this happens before the error is handed on.
                if (command.showLoading) {
                    LoadingDialog.close()
                }

                // A command-specific consumer takes the error in place of the generic error
                // dialog, never both.
                val consumer: MNConsumer<CommandError>? = command.consumer
                if (consumer != null) {
                    consumer.accept(error)
                } else {
                    DialogUtil.showError(error)
                }
            }

            2 -> {
                val fragment: ConversationMemberFragment = target as ConversationMemberFragment
                val model: ButtonGutterModel = o as ButtonGutterModel
                val memberList: List<Avatar> = fragment.selectedMembers.memberList
                // Case 2: with no members selected nothing happens, not even the busy state;
                // otherwise the button is marked busy before the request starts.
                if (memberList.isNotEmpty()) {
                    model.markBusy(true)
                    // Member ids are copied in selection order into a list sized to the selection,
                    // so three avatars give three ids.
                    val list: MutableList<Long> = ArrayList(memberList.size)
                    val iterator: Iterator<Avatar> = memberList.iterator()

                    while (iterator.hasNext()) {
                        list.add(iterator.next().id)
                    }

                    NetworkPresenter.getMemberConversation(
                        fragment,
                        list.toList(),
                        MultiCaseConsumer(fragment, memberList, 0),
                        ButtonFailureConsumer(model, 0)
                    )
                }
            }

            3 -> {
                val composer: ComposerBarComponent = target as ComposerBarComponent
                val mention: MemberMention = o as MemberMention
                val inputEdit: CustomEditText = composer.binding.inputEdit
                // Case 3: the space is appended after the mention so the next typed text is
                // separated from it, and only then does toggleMentions(false) run.
                inputEdit.insertMention(mention)
                inputEdit.appendSpace()
                composer.toggleMentions(false)
            }

            4 -> {
                val fragment: TableOfContentsFragment = target as TableOfContentsFragment
                val error: CommandError = o as CommandError
                // Case 4: the error is shown before the refresh indicator is stopped.
                DialogUtil.showError(error)
                fragment.refreshLayout.setIsRefreshing(false)
            }

            5 -> {
                val component: CommentComponent = target as CommentComponent
                // Case 5: the attribution argument is unused; the component's model must be a
                // CommentModel, or the cast throws.
                val model: AttributionModel = o as AttributionModel
                (component.model as CommentModel).signalAttributionClick()
            }

            6 -> {
                val fragment: FeedQueryFragment = target as FeedQueryFragment
                val group: CheckboxGroup = o as CheckboxGroup
                // Case 6: every checkbox in the group is applied, with checked ones added and
                // unchecked ones removed by entry id; three boxes with two checked give two adds
                // and one removal.
                for (checkbox: CheckBoxComponent in group.allCheckboxes) {
                    if (checkbox.model.isChecked) {
                        fragment.spaceFeedFilter
                            .addFilter(fragment.getFeedQueryEntry(checkbox))
                    } else {
                        fragment.spaceFeedFilter
                            .removeFilter(fragment.getFeedQueryEntry(checkbox).id)
                    }
                }
                fragment.updateFloatingBadge()
                // badgeShown only ever goes from false to true here and is never reset in this
                // case.
                if (!fragment.badgeShown) {
                    fragment.badgeShown = true
                }
            }

            7 -> {
                val fragment: InviteFragment = target as InviteFragment
                val list: ArrayList<*> = o as ArrayList<*>
                // Case 7: an empty contact list shows an info message instead of opening the
                // invite screen.
                if (list.isEmpty()) {
                    DialogUtil.showInfo(MNString.fromStringRes(R.string.no_contacts_on_device_error))
                } else {
                    // The cast to ArrayList<ContactBody> is unchecked because element types are
                    // erased, so a wrong element type would only fail where an element is read.
                    InviteContactsFragment.Companion.show(
                        fragment.spaceId,
                        fragment.inviteSource,
                        list as ArrayList<ContactBody>
                    )
                }
            }

            8 -> {
                val buttonModel: ButtonGutterModel = target as ButtonGutterModel
                val error: CommandError = o as CommandError
                // Case 8: the error is ignored, and the button simply returns to idle.
                buttonModel.markIdle()
            }

            // Case 9: the error goes straight to the adapter's onFetchFail.
            9 -> (target as SpaceMembersListFragment.RecyclerViewAdapter).onFetchFail(
                o as CommandError
            )

            10 -> {
                val model: MembershipStatusFragmentModel =
                    target as MembershipStatusFragmentModel
                val error: CommandError = o as CommandError
                // Case 10: the spinner is hidden before the error dialog appears.
                model.spinnerModel.gone()
                DialogUtil.showError(error)
            }

            11 -> {
                val fragment: PaymentConfirmFragment = target as PaymentConfirmFragment
                val data: PlanData = o as PlanData
                // Case 11: the delivered plan replaces the fragment's selectedPlan.
                fragment.selectedPlan = data
            }

            12 -> {
                val composeList: MutableList<Any?> = target as MutableList<Any?>
                val component: LinkEditComponent = o as LinkEditComponent
                val model: LinkEditModel = component.model as LinkEditModel
                // Case 12: the list is appended to only for links that resolved, so a component
                // whose link did not resolve adds nothing to it.
                if (model.hasResolvedLink) {
                    composeList.add(model.resolvedLink)
                }
            }

            13 -> {
                val userId: Long? = target as Long?
                val error: CommandError = o as CommandError
                // Case 13: a null userId is logged as the text null, and the error dialog is given
                // MultiAction.NO_OP as its action.
                Timber.e("Failed to refresh current user " + userId + ": " + error.message)
                DialogUtil.showError(error, MultiAction.NO_OP)
            }

            14 -> {
                val action: ActionWithTitle = target as ActionWithTitle
                val model: TextModel = o as TextModel
                // Case 14: the text model is ignored, and the captured action runs.
                action.action.run()
            }

            15 -> {
                val invoice: InvoiceData = target as InvoiceData
                val model: NavigationButtonModel = o as NavigationButtonModel
                Timber.d("Opening Invoice...")
                // Case 15: the button model is unused; the invoice's link is opened through
                // AppUtil.launchBrowser.
                AppUtil.launchBrowser(invoice.link)
            }

            16 -> {
                val fragment: UpdateCardFragment = target as UpdateCardFragment
                val model: LegacyButtonModel = o as LegacyButtonModel
                // Case 16: the delete-card dialog receives a FlowAction built from the fragment
                // with kind 10.
                DialogUtil.showDeleteCardDialog(FlowAction(fragment, 10))
            }

            17 -> {
                val hooks: WebJSHooks = target as WebJSHooks
                val model: TextGutterModel = o as TextGutterModel
                // Case 17: the header button press is forwarded to
                // hooks.jsFunctions.handleHeaderButton.
                hooks.jsFunctions.handleHeaderButton()
            }

            18 -> {
                val model: HtmlModel = target as HtmlModel
                // Case 18: the url, which may be null, is handled only while the model is enabled;
                // a disabled model drops it.
                val url: String? = o as String?
                if (model.isEnabled) {
                    UrlUtil.handleUrl(url)
                }
            }

            19 -> {
                val adapter: ComponentAdapter<*> = target as ComponentAdapter<*>
                val count: Int = o as Int
                val handler: MNResponder<Int, Boolean>? = adapter.postFetchSuccessHandler
                // The default item notifications run unless the handler reports it took care of them
                if (!if (handler != null) handler.accept(count) == true else false) {
                    // With five items and a leading non-data item, rows 1 to 5 are inserted and
                    // row 0 is refreshed; without that item, insertion starts at row 0.
                    if (count > 0) {
                        adapter.notifyItemRangeInserted(
                            if (adapter.hasFirstNonDataItem) 1 else 0,
                            count
                        )
                        adapter.notifyItemChanged(0)
                    } else if (adapter.hasFirstNonDataItem) {
                        // A count of zero or less with a leading non-data item only refreshes that
                        // item, while without one row 0 is reported removed.
                        adapter.notifyItemChanged(0)
                    } else {
                        adapter.notifyItemRemoved(0)
                    }
                }
                // Posted to the main looper after the notifications, whatever the handler
                // returned, so it runs on a later main-thread turn.
                Handler(Looper.getMainLooper()).post(SwitchRunnable(adapter, 3))
            }

            20 -> {
                val model: BaseComponentModel<*> = target as BaseComponentModel<*>
                val handler: MNConsumer<Any?> = o as MNConsumer<Any?>
                // Case 20: the handler receives the model's busy flag as read at call time.
                handler.accept(model.isBusy)
            }

            else -> {
                // Any kind not listed, including negative numbers, lands here: the error is
                // ignored apart from a fixed warning, and the container's model is hidden.
                val component: ContainerComponent = target as ContainerComponent
                val error: CommandError = o as CommandError
                Timber.w("Failed loading welcome posts")
                (component.model as ContainerModel).gone()
            }
        }
    }
}
