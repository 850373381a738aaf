/*
 * Binds a live-video preview card. It sizes the root and the card container, configures the inline
 * video from the card model, and shows a live badge, the member count, the title and, in some
 * cases, the parent space name. While the view is attached, it listens for property changes on
 * liveSpace and refreshes the member count on the UI thread. The callback is added in
 * onComponentViewAttached and removed in onComponentViewDetached, so a detached view gets no
 * updates. A click on the card calls model.onItemClicked.
 */
package com.syrino.android.features.live.components.cards

import android.net.Uri
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.Observable
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.databinding.ComponentLiveVideoPromptBinding
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.visible
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import java.math.RoundingMode

@StabilityInferred(parameters = 0)
class LiveSpacePreviewComponent(model: LiveSpacePreviewModel) :
    BaseComponent<LiveSpacePreviewComponent, LiveSpacePreviewModel>(model) {
    private val binding by AutoComponentViewBinding(this) {
        ComponentLiveVideoPromptBinding.bind(
            rootView
        )
    }

    /**
     * The observer is kept as one instance so the exact object that was registered can be removed
     * again.
     */
    private val observer = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // The update is sent to the UI thread before any view is touched.
            AppUtil.runOnUiThread {
                // Property id 0 is sent when all properties have changed
                if (propertyId == 0) {
                    // Only the whole-object notification refreshes the count. Changes to a single
                    // property id are ignored.
                    with(binding.livePresence){
                        setText(StringUtil.minifyNumber(
                            model.cardModel.getMemberCount().toLong(), RoundingMode.FLOOR
                        ))
                    }
                }
            }
        }
    }

    override fun onComponentViewDetached() {
        // The callback is removed before the base detach logic runs, so no update reaches a view
        // that is being detached.
        model.cardModel.liveSpace.removeOnPropertyChangedCallback(observer)
        super.onComponentViewDetached()
    }

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        // The callback is registered only after the base attach has run.
        model.cardModel.liveSpace.addOnPropertyChangedCallback(observer)
    }

    override fun onInitializeLayout(view: View) {
        model.setOnClickHandler { model.onItemClicked() }
    }

    override fun onPopulateView() {
        with(binding.root) {
            // A centered card stretches to full width, and any other card wraps its content.
            setLayoutParamsWidth(if (model.cardModel.isCentered) MATCH_PARENT else WRAP_CONTENT)
            setLayoutParamsHeight(WRAP_CONTENT)
        }

        with(binding.cardContainer) {
            // A portrait space gets an explicit width equal to the card height times the ratio,
            // cut to an Int, so for example 333.7 becomes 333. A landscape space wraps its
            // content.
            setLayoutParamsWidth(if (model.cardModel.liveSpace.isPortrait)
                model.cardHeight.get(context).times(AspectRatio.getRatio(2)).toInt()
            else WRAP_CONTENT
            )

            setLayoutParamsHeight(WRAP_CONTENT)
        }

        with(binding.liveVideo) {
            // The video uses the same cardHeight as the width calculation, so the video and the
            // container stay in proportion.
            fixedHeight = model.cardHeight.get(context)
            aspectRatio = model.cardModel.aspectRatio
            mediaUri = Uri.parse(model.cardModel.url)
            shouldUseLowDefinition = true
            surfaceBackgroundColor = MNColor.grey_3
            mute = model.cardModel.isMuted
            // updateLayout is called after every property above is set, so the video lays out with
            // the final values.
            updateLayout()
        }

        binding.liveIndicator.setBadgeModel(BadgeModel.createLiveBadge(withBorder = false))

        with(binding.livePresence){
            setIcon(R.drawable.participants_icon_16)
            setIconColor(MNColor.white)
            // This uses the same floor-rounded compact format as the observer, so the first value
            // and later updates look alike.
            setText(StringUtil.minifyNumber(
                model.cardModel.getMemberCount().toLong(), RoundingMode.FLOOR
            ))
            setTextIconMarginRes(R.dimen.pixel_6dp)
            setTextPosition(1)
            setTextStyle(R.style.TextStyle5_White_Bold)
        }

        with(binding.liveTitle){
            text = model.cardModel.title
            setTextAppearance(R.style.TextStyle3_White_Bold)
        }

        with(binding.parentSpaceTitle) {
            // The parent name shows only when the primary space is the current network and the
            // parent tag is not itself a network.
            visible(
                SpaceContext.getPrimarySpace().isCurrentNetwork()
                        && !model.cardModel.parentTag.isNetworkType
            )
            text = model.cardModel.parentTag.name.get(viewContext)
            setTextAppearance(R.style.TextStyle5_White_Medium)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.component_live_video_prompt
    }

    override fun onRenderLayout() {
    }
}
