package com.syrino.android.features.onboarding.component

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The onboarding header: an avatar (a URL, else a drawable resource), a super title, a sub title
 * and an optional secondary title. The setters return the model, so calls can be chained.
 */
class OnboardingHeaderModel : BaseComponentModel<OnboardingHeaderModel>() {

    @set:JvmName("assignSuperTitle")
    var superTitle: MNString = MNString.EMPTY

    @set:JvmName("assignSubTitle")
    var subTitle: MNString = MNString.EMPTY

    @set:JvmName("assignSecondaryTitle")
    var secondaryTitle: MNString = MNString.EMPTY

    @set:JvmName("assignAvatarUrl")
    var avatarUrl: String = ""

    @set:JvmName("assignAvatarResId")
    var avatarResId: Int = 0

    val hasAvatarUrl: Boolean get() = avatarUrl.isNotBlank()

    fun hasSuperTitleText(): Boolean = superTitle.isNotBlank()

    fun hasSubTitleText(): Boolean = subTitle.isNotBlank()

    fun hasSecondaryTitleText(): Boolean = secondaryTitle.isNotBlank()

    fun setSuperTitle(text: MNString): OnboardingHeaderModel = apply { superTitle = text }

    fun setSubTitle(text: MNString): OnboardingHeaderModel = apply { subTitle = text }

    fun setSecondaryTitle(text: MNString): OnboardingHeaderModel = apply { secondaryTitle = text }

    /** Shows "numerator/denominator" (e.g. the question in focus out of all) as the secondary title. */
    fun formatSecondaryTitleAsFraction(numerator: Int, denominator: Int): OnboardingHeaderModel =
        apply { secondaryTitle = MNString.fromStringRes(R.string.slash_conjunction_template, numerator, denominator) }

    fun setAvatarUrl(url: String?): OnboardingHeaderModel = apply { avatarUrl = url ?: "" }

    fun setAvatarResId(resId: Int): OnboardingHeaderModel = apply { avatarResId = resId }
}
