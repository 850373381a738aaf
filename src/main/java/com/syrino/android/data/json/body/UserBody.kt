/*
 * Builds the registration request from the entered credentials and, when a community is being
 * created, a network section with the name the user gave and the creator categories they selected.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.onboarding.data.NetworkRegistration
import com.syrino.android.features.onboarding.data.UserCredentials

/**
 * A new user (and, when creating a community, the new network) to register.
 */
class UserBody
{
    // Serialized as the nested network object, and present only when create is given a
    // registration.
    class NetworkBody
    {
        @SerializedName("name")
        var name: String = ""

        @SerializedName("creator_categories")
        var creatorCategories: List<String> = ArrayList()
    }

    @SerializedName("first_name")
    var firstName: String = ""

    @SerializedName("last_name")
    var lastName: String = ""

    @SerializedName("email")
    var email: String = ""

    @SerializedName("password")
    var password: String = ""

    @SerializedName("password_confirmation")
    var passwordConfirmation: String = ""

    @SerializedName("invite_token")
    var inviteToken: String = ""

    @SerializedName("referral_token")
    var referralToken: String = ""

    @SerializedName("privacy_host_accepted")
    var privacyHostAccepted: Boolean = false

    @SerializedName("privacy_member_accepted")
    var privacyMemberAccepted: Boolean = false

    @SerializedName("activity_emails_accepted")
    var activityEmailsAccepted: Boolean = false

    @SerializedName("commercial_emails_accepted")
    var commercialEmailsAccepted: Boolean = false

    // Null for a plain sign-up, because create maps a null NetworkRegistration to null.
    @SerializedName("network")
    var network: NetworkBody? = null

    companion object
    {
        @JvmStatic
        fun create(user: UserCredentials, network: NetworkRegistration?): UserBody = UserBody().apply {
            firstName = user.firstName
            lastName = user.lastName
            email = user.email
            password = user.password
            passwordConfirmation = user.passwordConfirmation
            inviteToken = user.inviteToken
            referralToken = user.referralToken
            // The consent flags come from UserCredentials properties with different names, such as
            // privacyHostTermsAccepted for privacy_host_accepted, so keep each pair matched when
            // renaming.
            privacyHostAccepted = user.privacyHostTermsAccepted
            privacyMemberAccepted = user.privacyMemberTermsAccepted
            activityEmailsAccepted = user.privacyActivityEmailsAccepted
            commercialEmailsAccepted = user.privacyCommercialEmailsAccepted
            this.network = network?.let { registration ->
                NetworkBody().apply {
                    name = registration.name
                    // Keeps only the selected categories and sends their values: with A and C
                    // selected out of A, B and C, the list holds A's and C's values; with none
                    // selected the list is empty, but the network object is still sent.
                    creatorCategories = registration.creatorCategories.filter { it.isSelected }.map { it.value }
                }
            }
        }
    }
}
