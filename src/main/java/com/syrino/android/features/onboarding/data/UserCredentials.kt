/*
 * Holds in one mutable object what sign-up or sign-in collects: names, email, the password pair,
 * social and entry tokens, the chosen bundle and plan, billing details, wallet and consent flags.
 * Fluent setters return the same instance so calls can be chained. The has-methods count blank
 * strings, or a -1 expiry, as absent. The name getters turn blank values into an empty string, and
 * the setters pass input through StringUtil.capFirstLetter. clear() resets most fields so the
 * object can be reused for a new attempt.
 */
package com.syrino.android.features.onboarding.data

import android.graphics.Bitmap
import android.text.TextUtils

import app.text.TextChecks

import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.isSafeToUse
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.models.utils.StringUtil

import org.apache.commons.lang3.StringUtils

import timber.log.Timber

class UserCredentials {
    var skipNetworkPayment = false
    var privacyHostTermsAccepted = false
    var privacyMemberTermsAccepted = false
    var privacyActivityEmailsAccepted = false
    var privacyCommercialEmailsAccepted = false
    /**
     * Tested only through hasAvatarBitmap, which relies on the isSafeToUse extension rather than a
     * plain null check.
     */
    var avatarBitmap: Bitmap? = null

    /**
     * Reads back as an empty string whenever TextChecks finds the stored value blank, so callers
     * never see a whitespace-only name. Every assignment, including those in setName and clear,
     * goes through StringUtil.capFirstLetter.
     */
    var firstName = ""
        get() = if (TextChecks.isBlank(field)) "" else field
        set(value) {
            field = StringUtil.capFirstLetter(value)
        }

    var lastName = ""
        get() = if (TextChecks.isBlank(field)) "" else field
        set(value) {
            field = StringUtil.capFirstLetter(value)
        }

    var email = ""
    /**
     * Only setPassword and clearPassword can write this, so the password and its confirmation
     * always change together.
     */
    var password = ""
        private set
    var passwordConfirmation = ""
        private set
    var invitedUserRole = ""
    var mobileUserAccessToken = ""
    var facebookToken = ""
    var linkedInToken = ""
    /**
     * -1 means there is no LinkedIn credential. hasLinkedInCredential needs both a non-blank token
     * and an expiry other than -1.
     */
    var linkedInExpires = -1L
    var googleAuthCode = ""
    var inviteToken = ""
    var referralToken = ""
    var bundle = BundleData()
    var plan = PlanData()

    var taxID = ""

    var billingAddress = BillingAddress.empty()

    fun isInvitedUserHostOrModerator(): Boolean {
        // The comparison is exact and case-sensitive, so "Host" or " host" gives false.
        return invitedUserRole == "moderator" || invitedUserRole == "host"
    }

    var temporaryCardId = ""

    fun withInviteToken(token: String): UserCredentials {
        this.inviteToken = token
        return this
    }

    /**
     * True when either token is present. Only non-blank values count, so a token made of spaces
     * grants no entry.
     */
    fun hasEntryToken(): Boolean {
        return hasInviteToken() || hasReferralToken()
    }

    fun withReferralToken(token: String): UserCredentials {
        this.referralToken = token
        return this
    }

    fun setName(firstName: String, lastName: String): UserCredentials {
        this.firstName = firstName
        this.lastName = lastName
        return this
    }

    /**
     * @return First and last name joined by a space, with surrounding whitespace trimmed
     */
    fun getFullName(): String {
        // With firstName "Ann" and an empty lastName, the join gives "Ann " and the trim returns
        // "Ann". With both names empty, the single space trims to an empty string. The trim
        // removes any leading or trailing character whose code is at or below the space.
        return TextUtils.join(" ", arrayOf(firstName, lastName)).trim { it <= ' ' }
    }

    fun setPassword(password: String, confirmPassword: String): UserCredentials {
        this.password = password
        this.passwordConfirmation = confirmPassword
        return this
    }

    fun setFacebookCredential(token: String): UserCredentials {
        facebookToken = token
        return this
    }

    fun setLinkedInCredential(token: String, expires: Long): UserCredentials {
        linkedInToken = token
        linkedInExpires = expires
        return this
    }

    fun setGoogleCredential(authCode: String): UserCredentials {
        googleAuthCode = authCode
        return this
    }

    fun setTemporaryCardId(cardId: String): UserCredentials {
        Timber.d("Saving temporary card")
        this.temporaryCardId = cardId
        return this
    }

    fun clearTemporaryCardId(): UserCredentials {
        temporaryCardId = ""
        return this
    }

    fun hasTemporaryCardId(): Boolean {
        return !TextChecks.isBlank(temporaryCardId)
    }

    fun setBundleAndPlan(bundle: BundleData, plan: PlanData): UserCredentials {
        this.bundle = bundle
        this.plan = plan
        return this
    }

    fun clearEmail(): UserCredentials {
        email = ""
        return this
    }

    fun clearPassword(): UserCredentials {
        passwordConfirmation = ""
        password = ""
        return this
    }

    fun clearExternalCredentials(): UserCredentials {
        facebookToken = ""
        linkedInToken = ""
        linkedInExpires = -1
        googleAuthCode = ""
        return this
    }

    fun clearMobileUserAccessToken(): UserCredentials {
        mobileUserAccessToken = ""
        return this
    }

    fun hasFirstName(): Boolean {
        return !TextChecks.isBlank(firstName)
    }

    fun hasLastName(): Boolean {
        return !TextChecks.isBlank(lastName)
    }

    fun hasEmail(): Boolean {
        return !TextChecks.isBlank(email)
    }

    fun hasPassword(): Boolean {
        // Unlike the name and email checks, this only tests for emptiness, so a password made only
        // of spaces still counts as present.
        return StringUtils.isNotEmpty(password)
    }

    fun hasAvatarBitmap(): Boolean {
        return avatarBitmap.isSafeToUse()
    }

    fun hasInviteToken(): Boolean {
        return !TextChecks.isBlank(inviteToken)
    }

    fun hasReferralToken(): Boolean {
        return !TextChecks.isBlank(referralToken)
    }

    fun hasFacebookCredential(): Boolean {
        return !TextChecks.isBlank(facebookToken)
    }

    fun hasLinkedInCredential(): Boolean {
        return !TextChecks.isBlank(linkedInToken) && linkedInExpires != -1L
    }

    fun hasGoogleCredential(): Boolean {
        return !TextChecks.isBlank(googleAuthCode)
    }

    fun hasExternalCredentials(): Boolean {
        return hasFacebookCredential() || hasLinkedInCredential() || hasGoogleCredential()
    }

    fun hasMobileUserAccessToken(): Boolean {
        return !TextChecks.isBlank(mobileUserAccessToken)
    }

    fun hasBundleAndPlan(): Boolean {
        // Both must be non-empty. A bundle without a plan, or a plan without a bundle, counts as
        // none.
        return bundle.isNotEmpty() && plan.isNotEmpty()
    }

    fun hasTaxID(): Boolean {
        return !TextChecks.isBlank(taxID)
    }

    /**
     * clearSelectedWallet swaps this for a fresh default Wallet, but clear() does not call it.
     */
    var selectedWallet: Wallet = Wallet()

    fun clearSelectedWallet() {
        selectedWallet = Wallet()
    }

    fun clearBundleAndPlan() {
        bundle = BundleData()
        plan = PlanData()
    }

    fun canSkipPayment(): Boolean = skipNetworkPayment

    /**
     * Prepares the object for a fresh attempt. selectedWallet, invitedUserRole and taxID keep
     * their values.
     */
    fun clear() {
        lastName = ""
        passwordConfirmation = ""
        inviteToken = ""
        referralToken = ""
        firstName = ""
        avatarBitmap = null
        clearEmail()
        clearPassword()
        clearExternalCredentials()
        clearMobileUserAccessToken()
        clearTemporaryCardId()
        skipNetworkPayment = false
        privacyHostTermsAccepted = false
        privacyMemberTermsAccepted = false
        privacyActivityEmailsAccepted = false
        privacyCommercialEmailsAccepted = false
        clearBundleAndPlan()
        // The address is cleared in place rather than replaced, so any other holder of the same
        // BillingAddress sees it emptied too.
        billingAddress.clear()
    }
}
