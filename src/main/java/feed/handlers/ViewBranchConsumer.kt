/*
 * Handles two separate results, chosen by branch. Branch 0 receives a poll answer, and every other
 * value receives a bundle list for a plan-selection screen. The four untyped constructor fields
 * are cast differently in each branch, so the same field holds a poll card in one branch and a
 * container component in the other. A poll answer is either applied to the card locally or, for
 * multiple-choice polls with public answers, leads to a fresh post fetch. The bundle list replaces
 * a placeholder with a horizontal carousel when it has entries, or with a row holding a
 * not-for-purchase message card and a blank card when it is empty.
 */
package feed.handlers

import android.view.Gravity
import android.view.View
import android.view.View.TEXT_ALIGNMENT_CENTER
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.features.onboarding.screens.PlanSelectionFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.views.CustomTextView
import com.syrino.mb.R
import actions.MixedActionRouter
import app.callbacks6.MultiConsumer
import app.dispatch.MediaActionDispatcher as FragmentCallback
import app.callbacks3.DispatchConsumer
import timber.log.Timber
import java.io.Serializable

class ViewBranchConsumer(
        val owner: Any,
        val handler: Any,
        val callback: Any,
        val action: Any,
        val branch: Int
): MNConsumer<Any?>, Serializable {
    /**
     * Both branch values dispatch through ConsumerBridge in the same way, so the branch only
     * matters inside acceptThrows.
     */
    override fun accept(o: Any?) =
            when(branch)
            {
                0 -> ConsumerBridge.dispatchConsumer(this, o)
                else -> ConsumerBridge.dispatchConsumer(this, o)
            }

    /**
     * Every cast below throws ClassCastException when the fields or o do not match the branch, so
     * the creator must pass the fields in the order each branch reads them.
     */
    override fun acceptThrows(o: Any?) {
            when(branch) {
                0 -> {
                    val card = owner as PollCard
                    val subscriptionHandler = handler as SubscriptionHandler
                    val onError = callback as MNConsumer<Any?>
                    val onSuccess = action as MNAction
                    o as AnswerData
                    // The local paths below run onPostFetch directly. The network path instead
                    // passes it to getPost, wrapped with the card in a MultiConsumer.
                    val onPostFetch = MixedActionRouter(card, o, onSuccess)
                    when (card) {
                        is PollMultipleChoiceCard -> {
                            // Only a multiple-choice card whose areAnswersPublic is true goes to
                            // the network. Any other value, or any other card type, updates the
                            // choice in place.
                            when (card.areAnswersPublic) {
                                true -> {
                                    // This path does not call updateChoice before the request, and
                                    // onError is handed to getPost as well.
                                    NetworkPresenter.getPost(subscriptionHandler,
                                                             card.postId,
                                                             MultiConsumer(card, onPostFetch, 7),
                                                             onError)
                                }
                                else -> {
                                    card.updateChoice(o.choice)
                                    onPostFetch.run()
                                }
                            }
                        }
                        else -> {
                            card.updateChoice(o.choice)
                            onPostFetch.run()
                        }
                    }
                }
                else -> {
                    val containerComponent = owner as ContainerComponent
                    val placeholderComponent = handler as PlaceholderComponent
                    val recyclerComponent = callback as RecyclerComponent
                    val planSelectionFragment = action as PlanSelectionFragment
                    // Only the List type is checked here. The elements are taken to be
                    // BundleThinData later, when passed to toHackSearchResult.
                    o as List<*>

                    if(o.isNotEmpty())
                    {
                        // The recycler takes the placeholder's place in the container before it is
                        // configured and rendered below.
                        containerComponent.replaceChild(placeholderComponent, recyclerComponent)

                        val network = Network.intermediate(true)

                        val adapter = DiscoveryCardAdapter(network).also { adapter ->
                            adapter.updateFragment(planSelectionFragment)
                            // The adapter receives the fragment before its models. The models are
                            // a DiscoveryEmpty followed by the converted bundle list.
                            adapter.updateModels(DiscoveryEmpty(), BundleThinData.toHackSearchResult(o as List<BundleThinData>))
                        }

                        recyclerComponent.model.also { model ->
                            model.setAdapter(adapter)
                            // Cards scroll sideways, and false keeps the normal, non-reversed item
                            // order.
                            model.setLayoutManager(LinearLayoutManager(recyclerComponent.viewContext, HORIZONTAL, false))
                            model.setOnStartScroll(DispatchConsumer(planSelectionFragment, 9))
                            model.setOnStopScroll(FragmentCallback(planSelectionFragment, 3))
                        }

                        recyclerComponent.withTopMarginRes(R.dimen.pixel_8dp)
                        recyclerComponent.withBottomMarginRes(R.dimen.pixel_8dp)
                        recyclerComponent.renderAndPopulate()
                        // The DeferredAction built from the recycler goes to the fragment's
                        // runWithDelay with 500, rather than being run within this call.
                        planSelectionFragment.runWithDelay(app.dispatch6.DeferredAction(recyclerComponent, 3), 500)
                    }
                    else
                    {
                        // For an empty list, no adapter is built, and a fixed row of views stands
                        // in for the carousel.
                        Timber.w("There aren't any external bundles available for this paid network.")
                        // The horizontal scroll view, with both scroll bars hidden, wraps a
                        // horizontal LinearLayout, so its cards can extend past the visible width.
                        val scrollView = HorizontalScrollView(planSelectionFragment.context).also { scrollView ->
                            scrollView.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                            scrollView.isHorizontalScrollBarEnabled = false
                            scrollView.isVerticalScrollBarEnabled = false
                        }

                        val container = LinearLayout(planSelectionFragment.context).also { container ->
                            container.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                            container.orientation = LinearLayout.HORIZONTAL
                        }

                        scrollView.addView(container)

                        // The message card uses bundle_discovery_card_width and
                        // bundle_discovery_card_height, so it matches a bundle card's size. It has
                        // a rounded background painted with white_alpha10.
                        val message = FrameLayout(planSelectionFragment.viewContext).also { message ->
                            message.layoutParams = FrameLayout.LayoutParams(ContextResolver.getDimen(planSelectionFragment, R.dimen.bundle_discovery_card_width), ContextResolver.getDimen(planSelectionFragment, R.dimen.bundle_discovery_card_height)).also { lp ->
                                lp.leftMargin = ContextResolver.getDimen(planSelectionFragment, R.dimen.pixel_20dp)
                                lp.rightMargin = ContextResolver.getDimen(planSelectionFragment, R.dimen.pixel_8dp)
                                lp.gravity = Gravity.CENTER
                            }
                            message.setBackgroundResource(R.drawable.rounded_rectangle_6dp_fill)
                            ColorPainter.paintBackground(message, R.color.white_alpha10)
                        }

                        // The text is centred inside the card with pixel_42dp side margins, and it
                        // is added to message, not to the row.
                        CustomTextView(planSelectionFragment.context).also { textView ->
                            textView.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).also { lp ->
                                lp.leftMargin = ContextResolver.getDimen(planSelectionFragment, R.dimen.pixel_42dp)
                                lp.rightMargin = ContextResolver.getDimen(planSelectionFragment, R.dimen.pixel_42dp)
                                lp.gravity = Gravity.CENTER
                            }
                            textView.textAlignment = TEXT_ALIGNMENT_CENTER
                            textView.setText(R.string.not_available_for_purchase)
                            textView.setTextAppearance(R.style.TextStyle3_White_Alpha50_Regular)
                        }.also { textView -> message.addView(textView) }

                        // The spacer has the same size and background as the message card but no
                        // content, so it shows as a second, blank card.
                        val spacer = View(planSelectionFragment.context).also { spacer ->
                            spacer.layoutParams = ViewGroup.MarginLayoutParams(ContextResolver.getDimen(planSelectionFragment, R.dimen.bundle_discovery_card_width), ContextResolver.getDimen(planSelectionFragment, R.dimen.bundle_discovery_card_height))
                                                .also { lp -> lp.rightMargin = ContextResolver.getDimen(planSelectionFragment, R.dimen.pixel_20dp) }
                            spacer.setBackgroundResource(R.drawable.rounded_rectangle_6dp_fill)
                            ColorPainter.paintBackground(spacer, R.color.white_alpha10)
                        }

                        // The order of addView calls sets the row order: message first, then
                        // spacer.
                        container.addView(message)
                        container.addView(spacer)

                        // The scroll view, wrapped in a ViewComponent, replaces the same
                        // placeholder that the non-empty path replaces with the recycler.
                        containerComponent.replaceChild(placeholderComponent, ViewComponent(scrollView))
                    }
                }
            }
    }
}
