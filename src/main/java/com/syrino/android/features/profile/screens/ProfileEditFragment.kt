/*
 * Builds a profile editing screen that refreshes the current user and then fills the main
 * container with avatar, name, cover, mini-bio, segment, location, links and introduction
 * sections. Editable fields write straight back through setters on User.current(). Section
 * components are kept in a SparseArray keyed by EditTarget values. The launch argument uses it to
 * scroll to a section after a delay, and the location and segment handlers use it to update one
 * section in place. Picking or clearing a location and picking a segment call onSetupComponents
 * again, which clears and rebuilds every section from the user. Leaving the screen checks the
 * user's dirty state before continuing back.
 */
package com.syrino.android.features.profile.screens

import app.actions.CallbackAction
import android.location.Location
import android.util.SparseArray

import androidx.annotation.IntDef

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.components.CoverButtonComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.DialogHelper

import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmStatic

import timber.log.Timber

/**
 * Uses popup navigation and listens for back presses so that pending edits can be caught in
 * onBack.
 */
class ProfileEditFragment : BaseProfileFragment<ProfileEditFragment>(), OnFragmentBackListener {
    /**
     * Annotation that developers must give section target when launching profile edit page
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        EditTarget.DEFAULT,
        EditTarget.MINI_BIO,
        EditTarget.SEGMENT,
        EditTarget.LOCATION,
        EditTarget.LOCATION_PICKER,
        EditTarget.LINKS,
        EditTarget.INTRODUCTION
    )
    /**
     * The values double as keys into the components array. LOCATION_PICKER (31) can be passed as
     * an argument, but populateUser never stores a component under it, so scrolling to it finds
     * nothing.
     */
    annotation class EditTarget {
        companion object {
            /**
             * Default target, without scrolling
             */
            const val DEFAULT = 0

            /**
             * mini-bio section
             */
            const val MINI_BIO = 1

            /**
             * segment section
             */
            const val SEGMENT = 2

            /**
             * location section
             */
            const val LOCATION = 3

            /**
             * location picker section
             */
            const val LOCATION_PICKER = 31

            /**
             * links section
             */
            const val LINKS = 4

            /**
             * Introduction section
             */
            const val INTRODUCTION = 5
        }
    }

    /**
     * Filled by populateUser with put, which replaces entries on each rebuild. The SEGMENT and
     * LOCATION entries exist only when their feature flags are on, and MINI_BIO only when the bio
     * is editable.
     */
    private val components = SparseArray<BaseComponent<*, *>>()
    /**
     * Returns the same SparseArray instance rather than a copy, so callers see entries added by
     * later rebuilds.
     */
    val sectionComponents: SparseArray<BaseComponent<*, *>> get() = components

    var parallelExecutor: ParallelExecutor? = null

    /**
     * Lives on the fragment rather than on the user, so it survives rebuilds. Once changeVerify
     * sets it, a rebuilt badge for an unguessed location shows check_32 instead of
     * location_fill_16.
     */
    var isLocationConfirmed = false

    companion object {
        private const val ARGUMENT_TARGET = "target"

        /**
         * Creates a new ProfileEditFragment instance with a target section to scroll to
         *
         * @param target edit target defined by [EditTarget] annotated values
         * @return ProfileEditFragment instance
         */
        @JvmStatic
        @JvmOverloads
        fun create(@EditTarget target: Int = EditTarget.DEFAULT): ProfileEditFragment {
            // The target travels as a fragment argument so that populateUser can read it once the
            // user refresh has finished.
            val fragment = ProfileEditFragment()
            HackUtil.attachFragmentArg(fragment, ARGUMENT_TARGET, target)
            return fragment
        }
    }

    override fun isPopupNavigation() = true

    override fun onSetupComponents() {
        super.onSetupComponents()
        // The title's Cancel and Save buttons (CallbackAction case 8).
        CallbackAction(this, 8).run()

        // Shows a spinner until the refresh ends. Both refresh callbacks populate from
        // User.current(), so a failed refresh still renders whatever the user object already
        // holds.
        clearMainContainer()
        addSpinnerPlaceholder()
        User.current().refresh(this,
            { populateUser(User.current()) },
            { populateUser(User.current()) }
        )
    }

    fun launchAvatarEditor() {
        Timber.d("Launching Avatar Photo Editor...")
        // SSO networks with a locked avatar open the SSO profile dialog instead of the photo
        // editor. A non-SSO network always takes the camera-permission path, even if the lock flag
        // is set.
        if (Network.current().isSSO && Network.current().isSSOAvatarLocked) {
            launchSsoProfileEditor()
        } else {
            DevicePermissionHandler.handlePermission(
                { FragmentNavigator.showAvatarPhotoEditor() },
                DevicePermissionHandler.Permission.CAMERA
            )
        }
    }

    fun launchSsoProfileEditor() {
        Timber.d("Launching SSO Profile Editor...")
        FragmentNavigator.showDialog(SSOProfileDialog.create(true))
    }

    private fun launchCoverPhotoEdit() {
        DevicePermissionHandler.handlePermission(
            { FragmentNavigator.showCoverPhotoEditor() },
            DevicePermissionHandler.Permission.CAMERA
        )
    }

    /**
     * Prefers an uploaded new background over a canned one. Returns false and leaves the
     * background untouched when neither is pending.
     */
    fun applyNewBackground(): Boolean {
        return when {
            User.current().hasNewBackground() -> {
                setBackgroundImage(User.current().newBackground)
                true
            }
            User.current().hasNewCannedBackground() -> {
                setBackgroundImage(User.current().newCannedBackground)
                true
            }
            else -> {
                false
            }
        }
    }

    fun populateUser(user: User) {
        // Removes the spinner and clears again because this runs both on first load and on every
        // rebuild triggered by a location or segment change.
        removeSpinnerPlaceholder()
        clearMainContainer()

        // A pending new avatar takes precedence over the saved URL, so unsaved changes stay
        // visible across rebuilds.
        if (user.hasNewAvatar()) {
            addAvatar(user.newAvatar)
                .setOnClickListener { launchAvatarEditor() }
        } else {
            addAvatar(user.avatarUrl)
                .setOnClickListener { launchAvatarEditor() }
        }

        // On SSO networks the name is read-only text whose link opens the SSO dialog; otherwise
        // two fields write the first and last name into the user.
        if (Network.current().isSSO) {
            addText(
                user.fullName, 2097184, 1
            ).setOnLinkClickedListener { launchSsoProfileEditor() }
        } else {
            addSplitEditField(
                R.string.first_name,
                R.string.last_name,
                user.firstName,
                user.lastName,
                { user.setFirstName(it) },
                { user.setLastName(it) }
            )
        }

        addMainContainerComponent(
            CoverButtonComponent()
                .withTopMarginRes(R.dimen.pixel_16dp)
                .setOnClickListener { launchCoverPhotoEdit() }
        )

        if (Network.current().isSSO && Network.current().isSSOMiniBioLocked) {
            addText(
                user.miniBio, 3145728, 1
            ).withTopMarginRes(R.dimen.pixel_32dp)
                .setOnClickListener { launchSsoProfileEditor() }
        } else {
            val field = addEditField(
                R.string.mini_bio, R.string.mini_bio,
                true, user.miniBio, { user.setMiniBio(it) }
            )
            // Only the editable field is registered, so MINI_BIO has no scroll target while the
            // bio is locked.
            components.put(EditTarget.MINI_BIO, field)
        }

        if (Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS)) {
            val modelList = ArrayList<BadgeModel>()
            // The title badge appears only when the user has a segment. The pencil badge is always
            // added last, and a tap on any badge opens the segment picker.
            if (user.hasSegment()) {
                modelList.add(
                    BadgeModel.createProfileButtonBadge(
                        text = MNString.fromString(user.segmentTitle)
                    )
                )
            }
            modelList.add(
                BadgeModel.createProfileButtonBadge(
                    resImage = R.drawable.pencil_24,
                    tintColor = SMALL_ICON_COLOR
                )
            )
            val buttons = addBadgeGroup(
                Network.current().segmentSiloName.get(this),
                modelList.toTypedArray(),
                { onPickSegment() }
            )
            components.put(EditTarget.SEGMENT, buttons)
        }

        if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
            val modelList = ArrayList<BadgeModel>()
            // Location and delete badges only exist when the user has a location
            var checkBadge: BadgeModel? = null
            val editBadge: BadgeModel
            var clearBadge: BadgeModel? = null
            // With a location, the group holds location, pencil and trash badges. Without one, it
            // holds a single add badge, which is stored as editBadge so that onBadgeClicked treats
            // it as the edit action.
            if (user.hasLocation()) {
                // A guessed location gets poll_question_circle_16. A set location gets check_32 if
                // it was confirmed earlier on this fragment, otherwise location_fill_16.
                val locationBadge = if (user.hasGuessedLocation) {
                    BadgeModel.createProfileButtonBadge(
                        resImage = R.drawable.poll_question_circle_16,
                        text = MNString.fromString(user.location),
                        tintColor = SMALL_ICON_COLOR
                    )
                } else {
                    val resIcon = if (isLocationConfirmed) R.drawable.check_32 else R.drawable.location_fill_16
                    BadgeModel.createProfileButtonBadge(
                        resImage = resIcon,
                        text = MNString.fromString(user.location),
                        tintColor = MNColor.color_5
                    )
                }
                checkBadge = locationBadge
                modelList.add(locationBadge)
                editBadge = BadgeModel.createProfileButtonBadge(
                    resImage = R.drawable.pencil_16,
                    tintColor = SMALL_ICON_COLOR
                )
                modelList.add(editBadge)
                val trashBadge = BadgeModel.createProfileButtonBadge(
                    resImage = R.drawable.trash_16,
                    tintColor = SMALL_ICON_COLOR
                )
                clearBadge = trashBadge
                modelList.add(trashBadge)
            } else {
                editBadge = BadgeModel.createProfileButtonBadge(
                    resImage = R.drawable.add_16,
                    tintColor = MNColor.white
                )
                modelList.add(editBadge)
            }
            // The badge models are captured by reference, so onBadgeClicked tells which one was
            // tapped by identity.
            val buttons = addBadgeGroup(
                R.string.location,
                modelList.toTypedArray(),
                { badge -> onBadgeClicked(badge, user, checkBadge, editBadge, clearBadge) }
            )
            components.put(EditTarget.LOCATION, buttons)
            // The hint shows only when a location exists and the user's location is still
            // guessed.
            if (user.hasLocation() && user.hasGuessedLocation) {
                addText(R.string.guessed_location_info, 4214784)
            }
        }

        val personalLinks = user.getPersonalLinks()!!

        addPersonalLinks(personalLinks, true, true)

        val miniBio = addEditField(
            R.string.introduction, R.string.introduction,
            true, user.introductionText,
            { user.setIntroductionText(it) }
        ).withBottomMarginRes(R.dimen.pixel_40dp)
        // The introduction field is stored under INTRODUCTION and carries the bottom margin that
        // ends the form.
        components.put(EditTarget.INTRODUCTION, miniBio)

        renderAndPopulate()

        val target = getArgumentSafe(ARGUMENT_TARGET, EditTarget.DEFAULT) as Int
        // The scroll runs 300 ms after rendering. The argument is then removed, so rebuilds after
        // later location or segment changes no longer find the original target.
        runWithDelay({ scrollToTarget(target) }, 300L)
        arguments?.remove(ARGUMENT_TARGET)
    }

    private fun scrollToTarget(@EditTarget target: Int) {
        // SparseArray returns null for keys that were never stored, such as DEFAULT, so those
        // targets do not scroll.
        components[target]?.let { scrollToComponent(it) }
    }

    private fun onBadgeClicked(badge: BadgeModel, user: User, checkBadge: BadgeModel?,
                               editBadge: BadgeModel, clearBadge: BadgeModel?) {
        // Trash is checked first. The location badge confirms a guessed location in place. Every
        // other tap, including the location badge of an unguessed location, opens the picker, and
        // the last flag is true only for the pencil or add badge.
        if (badge === clearBadge) {
            clearLocation()
            return
        }
        if (badge === checkBadge && user.hasGuessedLocation) {
            // checkBadge is non-null only in the has-location branch, where clearBadge is also
            // set, so both non-null assertions hold whenever this branch is reached.
            changeVerify(checkBadge!!, editBadge, clearBadge!!)
            return
        }
        val description = MNString.fromStringRes(R.string.pick_location_title)
        FragmentNavigator.showDeviceLocationPicker(
            description,
            this, this::onLocationPicked, badge === editBadge
        )
    }

    private fun onLocationPicked(location: String, geoLocation: Location?) {
        User.current().setLocation(location)
        // A pick that arrives without coordinates stores 0.0 for both latitude and longitude. Any
        // pick clears the guessed flag before the full rebuild.
        User.current().setLatitude(geoLocation?.latitude ?: 0.0); User.current().setLongitude(geoLocation?.longitude ?: 0.0)
        User.current().setHasGuessedLocation(false)
        onSetupComponents()
    }

    private fun changeVerify(checkBadge: BadgeModel,
                             editBadge: BadgeModel,
                             clearBadge: BadgeModel) {
        // Edits the existing badge models and refreshes only the location group instead of
        // rebuilding. The trash badge keeps its identity despite its new check_16 icon, so a later
        // tap on it still clears the location.
        isLocationConfirmed = true
        User.current().setHasGuessedLocation(false)
        checkBadge.setImage(R.drawable.check_32)
        editBadge.visible = false
        clearBadge.setTintColor(MNColor.color_5)
        clearBadge.setResImage(R.drawable.check_16)

        components[EditTarget.LOCATION].update()
    }

    private fun clearLocation() {
        User.current().setLocation("")
        User.current().setHasGuessedLocation(false)
        // A full rebuild is needed because the badge set changes shape once the location is gone.
        onSetupComponents()
    }

    private fun onPickSegment() {
        // The first callback refreshes the segment group at once and rebuilds 600 ms later; the
        // second callback rebuilds immediately.
        FragmentNavigator.showMemberSegmentPicker(
            this,
            User.current().segment,
            { onSegmentPicked() },
            { onSetupComponents() }
        )
    }

    private fun onSegmentPicked() {
        components[EditTarget.SEGMENT].update()
        runWithDelay({ onSetupComponents() }, 600)
    }

    override fun onBack(onContinueBack: MNAction?) {
        // Without pending changes, back continues directly. With pending changes, the continuation
        // runs only from the save confirmation dialog's callback. safeInvoke is used in both cases
        // because onContinueBack may be null.
        if (User.current().isDirty()) {
            DialogHelper.showSaveConfirmDialog { MNCallback.safeInvoke(onContinueBack) }
        } else {
            MNCallback.safeInvoke(onContinueBack)
        }
    }
}
