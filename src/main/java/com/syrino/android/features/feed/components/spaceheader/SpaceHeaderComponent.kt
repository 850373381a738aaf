/*
 * Rebuilds the header's children from the model on every populate: all components are removed,
 * then the avatar, name, description and live line are added back in that order, each only when
 * its condition holds. The text components are created and styled once in onSetupComponents, so
 * populate only sets their text and colour. The avatar view is created on first use because it
 * needs rootView's context.
 */
package com.syrino.android.features.feed.components.spaceheader

import app.clicks.SwitchClickListener
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.views.AsyncCircularImageView

/**
 * The header of a space's page: its avatar (when shown), its name and description, and, while the
 * space has a livestream on, a "LIVE" line whose tap opens the livestream.
 */
class SpaceHeaderComponent(model: SpaceHeaderModel) : BaseCompositeComponent<SpaceHeaderComponent, SpaceHeaderModel>(model) {

    /**
     * by lazy waits until rootView exists; while the avatar is hidden it is never created.
     */
    private val avatar: ViewComponent<AsyncCircularImageView> by lazy { ViewComponent(AsyncCircularImageView(rootView.context)) }
    private val nameText = TextComponent(TextModel())
    private val descriptionText = TextComponent(TextModel())
    private val liveText = TextComponent(TextModel())

    override fun onSetupComponents() {
        nameText.setStyle(11)
        descriptionText.withTopMarginRes(R.dimen.pixel_5dp).model.setMaxLines(3)
        liveText.withTopMarginRes(R.dimen.pixel_8dp)
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Starting empty lets a changed model drop parts, such as the live line once hasOnlineLive
        // turns false.
        clearAllComponents()
        val space = model.ownableSpace
        if (model.isLeftAvatarVisible) {
            avatar.wrappedView.load(space.lightAvatarUrl)
            addComponent(avatar)
        }
        nameText.model.setText(space.name).setOverrideTextColor(model.overrideTextColor)
        addComponent(nameText)
        // A blank or whitespace-only description adds no component.
        if (space.description.isNotBlank()) {
            descriptionText.model.setText(space.description).setOverrideTextColor(model.overrideTextColor)
            addComponent(descriptionText)
        }
        if (model.hasOnlineLive) {
            // Joins the localized live string, a middle dot and the live space's name.
            liveText.model.setText(MNString.fromStringRes(R.string.live) + " · " + model.onlineLiveSpace.name)
                .setOverrideTextColor(model.overrideTextColor)
            addComponent(liveText)
            // Set after addComponent; if liveText has no root view yet, the ?. skips it and no
            // click handler is attached.
            liveText.rootView?.setOnClickListener(SwitchClickListener(this, 1))
        }
    }
}
