/*
 * Shows the reward of one ambassador level in a popup: create() stores the level and a space id in
 * the fragment's arguments, and onSetupComponents() reads the level from them to build a
 * shadowless title with its name, an image loaded from its imageUrl and a text holding its reward.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The reward of one ambassador level: its picture, its name and what it rewards.
 */
class AmbassadorRewardFragment : FullComponentFragment(), DisableSpaceContext {

    private val level: AmbassadorLevel by lazy {
        // A missing argument, or one that is not an AmbassadorLevel, falls back to
        // AmbassadorLevel.empty() instead of failing; being lazy, it is first read in
        // onSetupComponents, after create() has set the arguments.
        arguments?.getSerializable(ARG_LEVEL) as? AmbassadorLevel ?: AmbassadorLevel.empty()
    }

    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        titleComponent.model.apply {
            colorStyle = 0
            setTitle(MNString.fromString(level.name))
            toggleShadow(false)
        }
        titleComponent.attachToFragment(this)

        addBodyComponent(ImageComponent(ImageModel().apply { imageUrl = level.imageUrl }))
        addBodyComponent(TextComponent.create(MNString.fromString(level.reward), 4260608, 1))
    }

    companion object {
        private const val ARG_LEVEL = "level"
        private const val ARG_SPACE_ID = "space_id"

        @JvmStatic
        fun create(level: AmbassadorLevel, spaceId: Long): AmbassadorRewardFragment = AmbassadorRewardFragment().apply {
            // Any bundle already present is kept and extended, so earlier arguments survive.
            arguments = (arguments ?: Bundle()).apply {
                putSerializable(ARG_LEVEL, level)
                putLong(ARG_SPACE_ID, spaceId)
            }
        }
    }
}
