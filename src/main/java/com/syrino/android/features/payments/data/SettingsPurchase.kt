package com.syrino.android.features.payments.data

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import java.io.Serializable

/**
 * One row of the plans and purchases settings: a purchased bundle or an upcoming charge, with its
 * title, avatars, and whether its payment is past due. A tap opens the bundle's plan.
 */
class SettingsPurchase private constructor(
    val bundleId: Long,
    val title: MNString,
    val avatars: List<AvatarItem>,
    val isPastDue: Boolean,
) : Serializable {

    constructor(purchase: PurchasedBundleTinyData) : this(
        purchase.id,
        MNString.fromString(purchase.name),
        purchase.avatarUrls.map { AvatarUrlItem(it) },
        purchase.isPastDue(),
    )

    constructor(subscription: SubscriptionData) : this(
        subscription.bundleId,
        MNString.fromString(subscription.plan.name),
        emptyList(),
        subscription.isPastDue(),
    )
}
