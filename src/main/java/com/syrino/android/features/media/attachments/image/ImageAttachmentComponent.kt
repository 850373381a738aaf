/*
 * Shows an ImageAttachmentModel as a thumbnail with a remove badge and a switch-to-background
 * badge. onInitializeLayout wires the badge clicks and styles, and onRenderLayout sizes the
 * thumbnail according to model.size and sets its constraint ratio. onPopulateView then loads the
 * image at the thumbnail's measured width, deferring the load until layout if needed. The same
 * ratio choice applies in each place: the attachment's own override, then the draft override (each
 * clamped to the AppConfig cropping bounds), otherwise 4:3.
 */
package com.syrino.android.features.media.attachments.image

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.constants.ImageFitType
import com.syrino.android.databinding.ComponentImageAttachmentBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.extensions.visible
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.MathUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ImageAttachmentComponent(model: ImageAttachmentModel): BaseComponent<ImageAttachmentComponent, ImageAttachmentModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentImageAttachmentBinding.bind(rootView) }

    companion object {
        /**
         * Width divided by height; a 480 px wide thumbnail gets a height of 360 px.
         */
        const val DEFAULT_DIMENSION_RATIO = 4F / 3F
    }

    override fun getLayoutResource(): Int = R.layout.component_image_attachment

    /**
     * Drops the callback from the shared attachment so it no longer points at work for a detached
     * view; this is done before the base detach logic runs.
     */
    override fun onComponentViewDetached() {
        model.imageAttachment.onSwitchToBackgroundClicked = RxUtil.getEmptyAction()
        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View) {
        // The action is read at click time, so replacing it later on the attachment still takes
        // effect.
        binding.tipSwitchToBackgroundBadge.setOnClickListener {
            model.imageAttachment.onSwitchToBackgroundClicked.run()
        }

        binding.tipRemoveCroppedImageButton.setOnClickListener {
            // The remove callback may be null, in which case the tap does nothing.
            model.onRemoveAttachment?.run()
        }

        binding.tipSwitchToBackgroundBadge.setBadgeModel(BadgeModel.createSwitchToBgImageBadge())
        // The badge scale type differs depending on whether model.size is 1.
        binding.tipRemoveCroppedImageButton.setBadgeModel(
            BadgeModel.createSimpleIconBadge(
                icon = R.drawable.close_24,
                iconColor = MNColor.white,
                backgroundColor = MNColor.black_alpha30,
                scaleType = if (model.size == 1) 2 else 3
            )
        )
    }

    override fun onRenderLayout() {
        // When model.size is 1, the thumbnail is a fixed 120dp wide with 8dp badge margins;
        // otherwise it fills the parent width with 16dp margins.
        if (model.size == 1) {
            binding.tipRemoveCroppedImageButton.setMarginsRes(right = R.dimen.pixel_8dp, top = R.dimen.pixel_8dp)
            binding.thumbnailView.setLayoutParamsWidth(ContextResolver.getDimensionPixelSize(this, R.dimen.pixel_120dp))
        } else {
            binding.tipRemoveCroppedImageButton.setMarginsRes(right = R.dimen.pixel_16dp, top = R.dimen.pixel_16dp)
            binding.thumbnailView.setLayoutParamsWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // The ratio is passed as a float string such as "1.3333334". An attachment override wins
        // over a draft override, and a value above the configured maximum is replaced by that
        // maximum.
        binding.root.updateConstraints {
            it.setDimensionRatio(
                binding.thumbnailView.id,
                when {
                    model.hasAttachmentAspectRatioOverride -> MathUtil.clamp(
                        value = model.imageAttachment.aspectRatio,
                        min = AppConfig.minimumImageCroppingAspectRatio,
                        max = AppConfig.maximumImageCroppingAspectRatio
                    )
                    model.hasDraftAspectRatioOverride -> MathUtil.clamp(
                        value = model.draftAspectRatioOverride,
                        min = AppConfig.minimumImageCroppingAspectRatio,
                        max = AppConfig.maximumImageCroppingAspectRatio
                    )
                    else -> DEFAULT_DIMENSION_RATIO
                }.toString()
            )
        }
    }

    override fun onPopulateView() {
        (binding.thumbnailView).apply {
            // The requested image size depends on the final width, so loading happens only once
            // layout is complete with nothing pending; otherwise it waits for the next layout
            // pass.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                load(
                    url = ImgUtil.generateImagePath(
                        url = model.imageUrl,
                        width = width,
                        height = (width / when {
                            model.hasAttachmentAspectRatioOverride -> MathUtil.clamp(
                                value = model.imageAttachment.aspectRatio,
                                min = AppConfig.minimumImageCroppingAspectRatio,
                                max = AppConfig.maximumImageCroppingAspectRatio
                            )
                            model.hasDraftAspectRatioOverride -> MathUtil.clamp(
                                value = model.draftAspectRatioOverride,
                                min = AppConfig.minimumImageCroppingAspectRatio,
                                max = AppConfig.maximumImageCroppingAspectRatio
                            )
                            else -> DEFAULT_DIMENSION_RATIO
                        }).toInt(),
                        fit = ImageFitType.FIT_CROP
                    ),
                    placeholderRes = model.preloadPlaceholderDrawableRes
                )
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Unregisters itself first so the image loads once, not on every later
                        // layout change, using the width at that moment.
                        view.removeOnLayoutChangeListener(this)
                        load(
                            url = ImgUtil.generateImagePath(
                                url = model.imageUrl,
                                width = width,
                                height = (width / when {
                                    model.hasAttachmentAspectRatioOverride -> MathUtil.clamp(
                                        value = model.imageAttachment.aspectRatio,
                                        min = AppConfig.minimumImageCroppingAspectRatio,
                                        max = AppConfig.maximumImageCroppingAspectRatio
                                    )
                                    model.hasDraftAspectRatioOverride -> MathUtil.clamp(
                                        value = model.draftAspectRatioOverride,
                                        min = AppConfig.minimumImageCroppingAspectRatio,
                                        max = AppConfig.maximumImageCroppingAspectRatio
                                    )
                                    else -> DEFAULT_DIMENSION_RATIO
                                }).toInt(),
                                fit = ImageFitType.FIT_CROP
                            ),
                            placeholderRes = model.preloadPlaceholderDrawableRes
                        )
                    }
                })
            }
        }

        // Badge visibility is re-applied on every populate from allowEdit and
        // showMakeBackgroundSelection.
        binding.tipRemoveCroppedImageButton.visible(model.allowEdit)
        binding.tipSwitchToBackgroundBadge.visible(model.showMakeBackgroundSelection)
    }
}
