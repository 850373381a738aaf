/*
 * Turns a UserCredentials into the sign-in or sign-up request body, copying every credential field
 * whatever kind of login was used and adding the isSignUp flag.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.onboarding.data.UserCredentials

/**
 * A sign-in (or sign-up) request: the user's credentials of whichever kind they gave.
 */
class UserAccessTokenBody
{
    @SerializedName("email")
    var email: String = ""

    @SerializedName("password")
    var password: String = ""

    @SerializedName("facebook_token")
    var facebookToken: String = ""

    @SerializedName("linkedin_token")
    var linkedInToken: String = ""

    @SerializedName("google_auth_code")
    var googleAuthCode: String = ""

    @SerializedName("mobile_user_access_token")
    var mobileUserAccessToken: String = ""

    @SerializedName("invite_token")
    var inviteToken: String = ""

    @SerializedName("referral_token")
    var referralToken: String = ""

    @SerializedName("is_sign_up")
    var isSignUp: Boolean = false

    companion object
    {
        // Without the second argument the request is a sign-in, since isSignUp defaults to false;
        // JvmOverloads adds that one-argument form for Java.
        @JvmStatic
        @JvmOverloads
        fun createFromCredentials(user: UserCredentials, isSignUp: Boolean = false): UserAccessTokenBody =
            UserAccessTokenBody().apply {
                // All eight credential fields are copied as they are, so any the user did not fill
                // in carry whatever UserCredentials holds for them.
                email = user.email
                password = user.password
                facebookToken = user.facebookToken
                linkedInToken = user.linkedInToken
                googleAuthCode = user.googleAuthCode
                mobileUserAccessToken = user.mobileUserAccessToken
                inviteToken = user.inviteToken
                referralToken = user.referralToken
                this.isSignUp = isSignUp
            }
    }
}
