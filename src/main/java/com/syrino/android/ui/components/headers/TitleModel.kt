/*
 * Holds the editable description of a screen header: three ordered maps of gutter items (left,
 * center, right) keyed by item id, plus a color style, a corner style, a custom background color
 * and a shadow flag. Callers build it fluently, usually starting from createFor or configureFor.
 * Those clear the gutters and put a drawer, back or dismiss control in the primary left slot,
 * chosen from the fragment. Fixed ids such as "ID:Title" and "ID:Primary_Left_Action" name the
 * slots, so setting a slot again replaces its item instead of adding one. After each insert,
 * moveToBeginning or moveToEnd is called to set where primary, secondary and tertiary items sit in
 * iteration order. Toggle and update methods look items up by id and change them in place.
 */
package com.syrino.android.ui.components.headers

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import app.feed.listeners.NavigationActionConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.moveToBeginning
import com.syrino.android.extensions.moveToEnd
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.observers.HeaderActivityToggleObserver
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.BaseGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * Every mutator returns this, except togglePrimaryLeftBusy and setupFeedActivityListeners, so
 * calls can be chained.
 */
class TitleModel : BaseComponentModel<TitleModel>()
{
    companion object
    {
        // Builds a fresh model and runs configureFor with its default of clearing, so the result
        // holds only the primary left control chosen by setPrimaryLeftDefault.
        @JvmStatic
        fun createFor(fragment: MBFragment): TitleModel {
            return TitleModel().configureFor(fragment)
        }
    }

    /**
     * Each gutter is keyed by the item's id. Putting an item whose id is already present replaces
     * the old value but keeps the key's original position, as LinkedHashMap does, which is why the
     * slot setters below follow insertion with an explicit move.
     */
    val leftGutterList = LinkedHashMap<String, BaseGutterModel<*>>()
    val centerGutterList = LinkedHashMap<String, BaseGutterModel<*>>()
    val rightGutterList = LinkedHashMap<String, BaseGutterModel<*>>()

    /**
     * Starts at 1; setCustomStyle overwrites it with 200 or 201.
     */
    @ColorStyle
    var colorStyle: Int = 1
        /**
         * The setter gets a different JVM name because the fluent setColorStyle(Int) below would
         * otherwise have the same JVM name and parameter as the property setter, differing only in
         * return type.
         */
        @JvmName("assignColorStyle") set

    /**
     * Only setCustomStyle changes this; until then it stays MNColor.placeholder.
     */
    var customBackgroundColor: MNColor = MNColor.placeholder
        private set

    @CornerStyle
    var cornerStyle: Int = 0
        /**
         * Renamed for the same JVM name clash, here against setCornerStyle.
         */
        @JvmName("assignCornerStyle") set

    /**
     * Defaults to true; only toggleShadow changes it.
     */
    var hasShadow: Boolean = true
        private set

    /**
     * Adds or replaces by item.id. A new id lands at the end of the center order, while an
     * existing id keeps its place with the new item.
     */
    fun addCenterItem(item: BaseGutterModel<*>): TitleModel {
        centerGutterList[item.id] = item
        return this
    }

    /**
     * Same keying rule as addCenterItem, applied to the left gutter; no reordering happens here.
     */
    fun addLeftItem(item: BaseGutterModel<*>): TitleModel {
        leftGutterList[item.id] = item
        return this
    }

    fun addRightItem(item: BaseGutterModel<*>): TitleModel {
        rightGutterList[item.id] = item
        return this
    }

    /**
     * Empties all three gutters but leaves colorStyle, cornerStyle, customBackgroundColor and
     * hasShadow as they were.
     */
    fun clear(): TitleModel {
        clearLeft()
        clearCenter()
        clearRight()
        return this
    }

    fun clearCenter(): TitleModel {
        centerGutterList.clear()
        return this
    }

    fun clearLeft(): TitleModel {
        leftGutterList.clear()
        return this
    }

    /**
     * Removes the same key as removePrimaryRightItem; both do nothing when no primary right item
     * exists.
     */
    fun clearPrimaryRight(): TitleModel {
        rightGutterList.remove("ID:Primary_Right_Action")
        return this
    }

    fun clearRight(): TitleModel {
        rightGutterList.clear()
        return this
    }

    /**
     * Removes whatever center item holds "ID:Title". That may come from setTitle, setTitleIcon,
     * setAvatarTitle, setPersonTitle or setBadgeTitle, since all of them use that id.
     */
    fun clearTitle(): TitleModel {
        return removeCenterItem("ID:Title")
    }

    /**
     * With shouldClear false, existing items stay and only the primary left slot is replaced and
     * moved to the front; with true, the gutters end up holding just that slot. Styles are not
     * reset either way.
     */
    @JvmOverloads
    fun configureFor(fragment: MBFragment, shouldClear: Boolean = true): TitleModel {
        if (shouldClear) {
            clear()
        }
        setPrimaryLeftDefault(fragment)
        return this
    }

    fun getCenterItem(id: String): BaseGutterModel<*>?
    {
        return centerGutterList[id] as? BaseGutterModel<*>
    }

    fun getCenterItems(): List<BaseGutterModel<*>>
    {
        return centerGutterList.values.toList()
    }

    /**
     * Counts by copying the center values into a list, while the left and right counts read the
     * map size directly.
     */
    fun getCenterItemsCount(): Int
    {
        return getCenterItems().size
    }

    fun getLeftItemsCount(): Int
    {
        return leftGutterList.size
    }

    fun getLeftItem(id: String): BaseGutterModel<*>?
    {
        return leftGutterList[id] as? BaseGutterModel<*>
    }

    /**
     * Returns a new list in map order. Later gutter changes do not alter a list already returned,
     * though the items in it are the same objects the map holds.
     */
    fun getLeftItems(): List<BaseGutterModel<*>>
    {
        return leftGutterList.values.toList()
    }

    fun getRightItem(id: String): BaseGutterModel<*>?
    {
        return rightGutterList[id] as? BaseGutterModel<*>
    }

    fun getRightItems(): List<BaseGutterModel<*>>
    {
        return rightGutterList.values.toList()
    }

    fun getRightItemsCount(): Int
    {
        return rightGutterList.size
    }

    fun hasCenterItem(itemId: String): Boolean
    {
        return centerGutterList.contains(itemId)
    }

    fun hasLeftItem(itemId: String): Boolean
    {
        return leftGutterList.contains(itemId)
    }

    /**
     * Detects the drawer only by icon resource. A button or text item in the slot fails the cast
     * and yields false. An icon item reports true only while its icon is menu_show_24, so
     * updatePrimaryLeftIcon with another icon turns this false even though the drawer click
     * handler stays.
     */
    fun hasPrimaryLeftDrawer(): Boolean
    {
        val iconGutterModel = getLeftItem("ID:Primary_Left_Action") as? IconGutterModel?
        return iconGutterModel?.getIconResId() == R.drawable.menu_show_24
    }

    fun hasRightItem(itemId: String): Boolean
    {
        return rightGutterList.contains(itemId)
    }

    fun removeCenterItem(id: String): TitleModel
    {
        centerGutterList.remove(id)
        return this
    }

    fun removeLeftItem(id: String): TitleModel
    {
        leftGutterList.remove(id)
        return this
    }

    fun removePrimaryLeftItem(): TitleModel
    {
        return removeLeftItem("ID:Primary_Left_Action")
    }

    fun removePrimaryRightItem(): TitleModel
    {
        return removeRightItem("ID:Primary_Right_Action")
    }

    fun removeRightItem(id: String): TitleModel
    {
        rightGutterList.remove(id)
        return this
    }

    fun removeSecondaryLeftItem(): TitleModel
    {
        return removeLeftItem("ID:Secondary_Left_Action")
    }

    /**
     * The secondary right id includes backticks; every setSecondaryRight* and
     * toggleSecondaryRight* method uses this exact string, and any new code must match it
     * character for character.
     */
    fun removeSecondaryRightItem(): TitleModel
    {
        return removeRightItem("ID:`Secondary_Right_Action`")
    }

    fun removeTertiaryRightItem(): TitleModel
    {
        return removeRightItem("ID:Tertiary_Right_Action")
    }

    /**
     * Replaces the current title, whatever its type, with an avatar item. The wrapper lambda
     * forwards each click from the item to onClick, and icon defaults to null.
     */
    @JvmOverloads
    fun setAvatarTitle(
        avatarUrl: String,
        text: MNString,
        @DrawableRes icon: Int? = null,
        onClick: MNConsumer<AvatarGutterModel> = MNConsumer { }
    ): TitleModel = addCenterItem(
        AvatarGutterModel()
            .setId("ID:Title")
            .setTitle(text)
            .setIconImage(icon)
            .setAvatar(avatarUrl)
            .setOnClickHandler { onClick.accept(it) }
    )

    /**
     * Uses a badge click listener rather than an item click handler, so onBadgeClick receives the
     * tapped BadgeModel, not the gutter item.
     */
    @JvmOverloads
    fun setBadgeTitle(
        badges: List<BadgeModel>,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { }
    ): TitleModel = addCenterItem(
        BadgeGutterModel()
            .setId("ID:Title")
            .setBadges(badges)
            .setOnBadgeClickListener { onBadgeClick.accept(it) }
    )

    /**
     * Stores the style only; customBackgroundColor keeps whatever setCustomStyle last put there.
     */
    fun setColorStyle(@ColorStyle style: Int): TitleModel
    {
        colorStyle = style
        return this
    }

    fun setCornerStyle(@CornerStyle style: Int): TitleModel
    {
        cornerStyle = style
        return this
    }

    /**
     * Example: setCustomStyle(color, true) sets colorStyle to 200 and stores color. A later
     * setColorStyle call changes colorStyle but leaves the stored color in place.
     */
    fun setCustomStyle(color: MNColor, isLightBackground: Boolean): TitleModel
    {
        colorStyle = if(isLightBackground) 200 else 201
        customBackgroundColor = color
        return this
    }

    /**
     * Has an effect only when the item exists and is an IconGutterModel; for a missing id or any
     * other item type the call is silently ignored.
     */
    fun setLeftIconIndicator(itemId: String, count: Int): TitleModel
    {
        (getLeftItem(itemId) as? IconGutterModel)?.setIndicatorCount(count)
        return this
    }

    /**
     * Also keyed "ID:Title", so a later updateTitle finds a non-text item here and leaves it
     * unchanged.
     */
    @JvmOverloads
    fun setPersonTitle(
        person: PersonThinData,
        trackingMode: Avatar.UpdateTrackingMode,
        onClick: MNConsumer<PersonGutterModel> = MNConsumer { }
    ): TitleModel = addCenterItem(
        PersonGutterModel()
            .setId("ID:Title")
            .setPerson(person)
            .setTrackingMode(trackingMode)
            .setOnClickHandler { onClick.accept(it) }
    )

    /**
     * Wraps the responder in a lambda so it fits setPrimaryLeftIcon's MNConsumer parameter; the
     * default responder only returns false.
     */
    @JvmOverloads
    fun setPrimaryLeftAsBack(onClick: MNResponder<IconGutterModel, Boolean> = MNResponder { false }): TitleModel
    {
        return setPrimaryLeftIcon(R.drawable.arrow_back_24) { onClick.accept(it) }
    }

    @JvmOverloads
    fun setPrimaryLeftAsBackOrDismiss(
        fragment: MBFragment,
        onClick: MNResponder<IconGutterModel, Boolean> = MNResponder { false }
    ): TitleModel {
        // Example: a popup fragment whose container can go back gets arrow_back_24, and a popup
        // with nothing to go back to gets chevron_down_24. Any fragment that is not popup
        // navigation gets the back arrow.
        when {
            fragment.isPopupNavigation() -> {
                when {
                    FullScreenContainerDialog.canNavigateBack(fragment) -> setPrimaryLeftAsBack(onClick)
                    else -> setPrimaryLeftAsDismiss(onClick)
                }
            }
            else -> setPrimaryLeftAsBack(onClick)
        }
        return this
    }

    @JvmOverloads
    fun setPrimaryLeftAsDismiss(onClick: MNResponder<IconGutterModel, Boolean> = MNResponder { false }): TitleModel
    {
        return setPrimaryLeftIcon(R.drawable.chevron_down_24) { onClick.accept(it) }
    }

    /** The dismiss chevron, running [onClick] when tapped. */
    fun setPrimaryLeftAsDismiss(onClick: () -> Unit): TitleModel =
        setPrimaryLeftIcon(R.drawable.chevron_down_24) { onClick() }

    fun setPrimaryLeftAsDrawer(): TitleModel
    {
        // The drawer icon opens the drawer.
        return setPrimaryLeftIcon(R.drawable.menu_show_24, NavigationActionConsumer.OPEN_DRAWER)
    }

    /**
     * Puts a styled button into the same slot an icon would use. It therefore replaces a drawer,
     * back or dismiss icon, and hasPrimaryLeftDrawer then returns false.
     */
    fun setPrimaryLeftButton(text: MNString, onClick: MNConsumer<ButtonGutterModel>): TitleModel
    {
        addLeftItem(
            ButtonGutterModel()
                .setId("ID:Primary_Left_Action")
                .setText(text)
                .setStyle(100)
                .setDefaultLeftMargin()
                .setOnClickHandler { onClick.accept(it) }
        )

        // Forces the primary left item first. Without this, a replacement keeps the old entry's
        // position, and a first insertion lands after any left items already present.
        leftGutterList.moveToBeginning("ID:Primary_Left_Action")
        return this
    }

    /**
     * Picks the drawer whenever the fragment reports a drawer button, and consults popup
     * navigation only otherwise.
     */
    fun setPrimaryLeftDefault(fragment: MBFragment): TitleModel
    {
        if (fragment.hasDrawerButton()) {
            setPrimaryLeftAsDrawer()
        }
        else {
            setPrimaryLeftAsBackOrDismiss(fragment)
        }
        return this
    }

    fun setPrimaryLeftIcon(@DrawableRes iconId: Int, onClick: MNConsumer<IconGutterModel>): TitleModel
    {
        addLeftItem(
            IconGutterModel()
                .setId("ID:Primary_Left_Action")
                .setIconRes(iconId)
                .setOnClickHandler { onClick.accept(it) }
        )

        leftGutterList.moveToBeginning("ID:Primary_Left_Action")
        return this
    }

    fun setPrimaryLeftTextButton(text: MNString, onClick: MNConsumer<TextGutterModel>): TitleModel
    {
        // The label is passed through withUpperCase, unlike setPrimaryLeftButton, which shows the
        // text as given.
        addLeftItem(
            TextGutterModel()
                .setId("ID:Primary_Left_Action")
                .setText(text.withUpperCase())
                .setDefaultLeftMargin()
                .setOnClickHandler { onClick.accept(it) }
        )

        leftGutterList.moveToBeginning("ID:Primary_Left_Action")
        return this
    }

    //region Primary Right Actions
    fun setPrimaryRightButton(text: MNString, onClick: MNConsumer<ButtonGutterModel>): TitleModel
    {
        // Mirrors setPrimaryLeftButton with a right margin; the item is then moved to the end of
        // the right gutter instead of the beginning.
        addRightItem(
            ButtonGutterModel()
                .setId("ID:Primary_Right_Action")
                .setText(text)
                .setStyle(100)
                .setDefaultRightMargin()
                .setOnClickHandler { onClick.accept(it) }
        )

        rightGutterList.moveToEnd("ID:Primary_Right_Action")
        return this
    }

    fun setPrimaryRightIcon(@DrawableRes iconId: Int, onClick: MNConsumer<IconGutterModel>): TitleModel
    {
        addRightItem(
            IconGutterModel()
                .setId("ID:Primary_Right_Action")
                .setIconRes(iconId)
                .setOnClickHandler { onClick.accept(it) }
        )

        rightGutterList.moveToEnd("ID:Primary_Right_Action")
        return this
    }

    fun setPrimaryRightTextButton(text: MNString, onClick: MNConsumer<TextGutterModel>): TitleModel
    {
        addRightItem(
            TextGutterModel()
                .setId("ID:Primary_Right_Action")
                .setText(text.withUpperCase())
                .setDefaultRightMargin()
                .setOnClickHandler { onClick.accept(it) }
        )

        rightGutterList.moveToEnd("ID:Primary_Right_Action")
        return this
    }

    /**
     * Right-gutter counterpart of setLeftIconIndicator, with the same silent no-op for missing or
     * non-icon items.
     */
    fun setRightIconIndicator(itemId: String, count: Int): TitleModel
    {
        (getRightItem(itemId) as? IconGutterModel)?.setIndicatorCount(count)
        return this
    }
    //endregion Primary Right Actions

    //region Secondary Right Actions
    fun setSecondaryRightAsSearch(onClick: MNConsumer<IconGutterModel> = MNConsumer { }): TitleModel
    {
        // The icon comes from setIconSearch rather than a resource id. It replaces any badge or
        // icon already in the secondary slot.
        addRightItem(
            IconGutterModel()
                .setIconSearch()
                .setId("ID:`Secondary_Right_Action`")
                .setOnClickHandler { onClick.accept(it) }
        )

        // Secondary and tertiary items both move to the beginning, so the one set last comes
        // first. Example: setPrimaryRightIcon, then setSecondaryRightIcon, then
        // setTertiaryRightIcon iterate as tertiary, secondary, primary; setting secondary again
        // afterwards gives secondary, tertiary, primary.
        rightGutterList.moveToBeginning("ID:`Secondary_Right_Action`")
        return this
    }

    fun setSecondaryRightBadge(badge: BadgeModel, onClick: MNConsumer<BadgeGutterModel> = MNConsumer { }): TitleModel
    {
        // Shares the secondary id with the search and icon setters, so only one of a badge, a
        // search icon or a plain icon occupies the secondary slot at a time.
        addRightItem(
            BadgeGutterModel()
                .setId("ID:`Secondary_Right_Action`")
                .setBadge(badge)
                .setOnClickHandler { onClick.accept(it) }
        )

        rightGutterList.moveToBeginning("ID:`Secondary_Right_Action`")
        return this
    }

    fun setSecondaryRightIcon(@DrawableRes iconId: Int, onClick: MNConsumer<IconGutterModel> = MNConsumer { }): TitleModel
    {
        addRightItem(
            IconGutterModel()
                .setId("ID:`Secondary_Right_Action`")
                .setIconRes(iconId)
                .setOnClickHandler { onClick.accept(it) }
        )

        rightGutterList.moveToBeginning("ID:`Secondary_Right_Action`")
        return this
    }
    //endregion Secondary Right Actions

    //region Tertiary Right actions

    fun setTertiaryRightIcon(@DrawableRes iconId: Int, onClick: MNConsumer<IconGutterModel> = MNConsumer { }): TitleModel
    {
        addRightItem(
            IconGutterModel()
                .setId("ID:Tertiary_Right_Action")
                .setIconRes(iconId)
                .setOnClickHandler { onClick.accept(it) }
        )

        rightGutterList.moveToBeginning("ID:Tertiary_Right_Action")
        return this
    }

    //endregion Tertiary Right actions

    //region Title

    @JvmOverloads
    fun setTitle(title: MNString, onClick: MNConsumer<TextGutterModel> = MNConsumer { }): TitleModel
    {
        // Delegates with a null icon, so a plain title replaces any earlier title item, including
        // ones with icons.
        return setTitleIcon(title, null, onClick)
    }

    fun setTitleIcon(title: MNString, @DrawableRes icon: Int?, onClick: MNConsumer<TextGutterModel> = MNConsumer { }): TitleModel
    {
        // A title built here is a TextGutterModel, the only title type updateTitle can edit in
        // place.
        return addCenterItem(
            TextGutterModel()
                .setId("ID:Title")
                .setText(title)
                .setIconImage(icon)
                .setOnClickHandler { onClick.accept(it) }
        )
    }

    //endregion Title

    //region Payload Actions

    fun setupFeedActivityListeners(spaceId: Long, fragment: MBFragment)
    {
        // The observer is registered first and is handed this model, the space id and the
        // fragment; the current state is then read and applied once below.
        fragment.addBroadcastObserver(HeaderActivityToggleObserver(this, spaceId, fragment))

        // Update the coachmark indicator state right away
        val indicatorShown = HeaderActivityToggleObserver.shouldUpdateIndicator(spaceId, fragment)
        // When shouldUpdateIndicator is false nothing is touched here. When it is true, the
        // primary left item's coachmark follows hasNewActivity and markDirty runs; if there is no
        // primary left item, the coachmark is skipped but markDirty still runs.
        if (indicatorShown) {
            getLeftItem("ID:Primary_Left_Action")
                ?.setCoachmarkShown(HeaderActivityToggleObserver.hasNewActivity(spaceId, fragment))
            markDirty()
        }

        // Runs whether or not the indicator branch was taken.
        OwnableSpace.get(spaceId).fetchTrackingInfoIfNeeded()
    }

    //endregion Payload Actions

    //region Toggle Shared Hidden/gone/busy/coachmark

    fun toggleCenterItemCoachmark(itemId: String, shouldShow: Boolean): TitleModel
    {
        // The center, left and right toggles all ignore an unknown id silently, unlike the primary
        // and secondary toggles further down, which log a warning through Timber.
        getCenterItem(itemId)?.setCoachmarkShown(shouldShow)
        return this
    }

    fun toggleCenterItemEnabled(itemId: String, shouldEnable: Boolean): TitleModel
    {
        getCenterItem(itemId)?.markEnabled(shouldEnable)
        return this
    }

    /**
     * shouldClear is passed straight through to toggleGone.
     */
    fun toggleCenterItemGone(itemId: String, shouldClear: Boolean): TitleModel
    {
        getCenterItem(itemId)?.toggleGone(shouldClear)
        return this
    }

    fun toggleCenterItemHidden(itemId: String, shouldHide: Boolean): TitleModel
    {
        getCenterItem(itemId)?.toggleHidden(shouldHide)
        return this
    }

    fun toggleLeftItemCoachmark(itemId: String, shouldShow: Boolean): TitleModel
    {
        getLeftItem(itemId)?.setCoachmarkShown(shouldShow)
        return this
    }

    fun toggleLeftItemEnabled(itemId: String, shouldEnable: Boolean): TitleModel
    {
        getLeftItem(itemId)?.markEnabled(shouldEnable)
        return this
    }

    fun toggleLeftItemGone(itemId: String, shouldClear: Boolean): TitleModel
    {
        getLeftItem(itemId)?.toggleGone(shouldClear)
        return this
    }

    fun toggleLeftItemHidden(itemId: String, shouldHide: Boolean): TitleModel
    {
        getLeftItem(itemId)?.toggleHidden(shouldHide)
        return this
    }

    /**
     * Returns Unit, unlike the other toggles, so it cannot take part in a chain.
     */
    fun togglePrimaryLeftBusy(shouldBusy: Boolean)
    {
        if (leftGutterList.containsKey("ID:Primary_Left_Action")) {
            leftGutterList["ID:Primary_Left_Action"]?.markBusy(shouldBusy)
        }
        else {
            Timber.w("Attempted to mark the primary left gutter item as busy, but no such item exists!")
        }
    }

    fun togglePrimaryRightBusy(shouldBusy: Boolean): TitleModel
    {
        if (rightGutterList.containsKey("ID:Primary_Right_Action")) {
            rightGutterList["ID:Primary_Right_Action"]?.markBusy(shouldBusy)
        }
        else {
            Timber.w("Attempted to mark the primary right gutter item as busy, but no such item exists!")
        }
        return this
    }

    fun togglePrimaryRightEnabled(shouldEnable: Boolean): TitleModel
    {
        if (rightGutterList.containsKey("ID:Primary_Right_Action")) {
            rightGutterList["ID:Primary_Right_Action"]?.markEnabled(shouldEnable)
        }
        else {
            Timber.w("Attempted to mark the primary right gutter item as enabled, but no such item exists!")
        }
        return this
    }

    fun toggleRightItemCoachmark(itemId: String, shouldShow: Boolean): TitleModel
    {
        getRightItem(itemId)?.setCoachmarkShown(shouldShow)
        return this
    }

    fun toggleRightItemEnabled(itemId: String, shouldEnable: Boolean): TitleModel
    {
        getRightItem(itemId)?.markEnabled(shouldEnable)
        return this
    }

    fun toggleRightItemGone(itemId: String, shouldClear: Boolean): TitleModel
    {
        getRightItem(itemId)?.toggleGone(shouldClear)
        return this
    }

    fun toggleRightItemHidden(itemId: String, shouldHide: Boolean): TitleModel
    {
        getRightItem(itemId)?.toggleHidden(shouldHide)
        return this
    }

    /**
     * Calls invisible() on the secondary item, while toggleSecondaryRightVisible calls show().
     * Both log a warning rather than fail when the slot is empty.
     */
    fun toggleSecondaryRightInvisible(): TitleModel
    {
        if (rightGutterList.containsKey("ID:`Secondary_Right_Action`")) {
            rightGutterList["ID:`Secondary_Right_Action`"]?.invisible()
        }
        else {
            Timber.w("Attempted to mark the secondary right gutter item as invisible, but no such item exists!")
        }
        return this
    }

    fun toggleSecondaryRightVisible(): TitleModel
    {
        if (rightGutterList.containsKey("ID:`Secondary_Right_Action`")) {
            rightGutterList["ID:`Secondary_Right_Action`"]?.show()
        }
        else {
            Timber.w("Attempted to mark the secondary right gutter item as visible, but no such item exists!")
        }
        return this
    }

    fun toggleShadow(shouldShow: Boolean): TitleModel
    {
        hasShadow = shouldShow
        return this
    }

    //endregion Toggle Shared Hidden/gone/busy/coachmark

    //region Update Shared Properties

    fun updatePrimaryLeftIcon(@DrawableRes iconId: Int): TitleModel
    {
        // Only swaps the icon of an existing icon item, keeping its click handler, indicator and
        // other state. A button, text item or empty slot makes the call a no-op. On success the
        // item is moved back to the front and marked dirty.
        val iconItem = leftGutterList["ID:Primary_Left_Action"] as? IconGutterModel
        if (iconItem != null) {
            iconItem.setIconRes(iconId)
            leftGutterList.moveToBeginning("ID:Primary_Left_Action")
            iconItem.markDirty()
        }
        return this
    }

    fun updateTitle(title: MNString): TitleModel
    {
        // If no title exists, a plain text title with a no-op click handler is created. If one
        // exists but is an avatar, person or badge item, the cast yields null and nothing changes.
        if (!centerGutterList.containsKey("ID:Title")) {
            setTitle(title)
        }
        else {
            val textItem = centerGutterList["ID:Title"] as? TextGutterModel
            textItem?.setText(title)
        }
        return this
    }

    //endregion Update Shared Properties

    //region String Wrappers

    @JvmOverloads
    fun setTitle(
        title: String,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { }
    ): TitleModel =
        setTitle(MNString.fromString(title), onClick)

    /**
     * These wrappers turn a raw String or a string resource id into an MNString and defer to the
     * MNString versions, so all slot, ordering and casing behavior lives there.
     */
    @JvmOverloads
    fun setTitle(
        @StringRes stringId: Int,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { }
    ): TitleModel = setTitle(MNString.fromStringRes(stringId), onClick)

    fun updateTitle(title: String): TitleModel =
        updateTitle(MNString.fromString(title))

    fun updateTitle(@StringRes titleId: Int): TitleModel =
        updateTitle(MNString.fromStringRes(titleId))

    fun setTitleIcon(
        title: String,
        @DrawableRes icon: Int?,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { }
    ): TitleModel =
        setTitleIcon(MNString.fromString(title), icon, onClick)

    @JvmOverloads
    fun setAvatarTitle(
        avatarUrl: String,
        text: String,
        @DrawableRes icon: Int? = null,
        onClick: MNConsumer<AvatarGutterModel> = MNConsumer { }
    ): TitleModel =
        setAvatarTitle(avatarUrl, MNString.fromString(text), icon, onClick)

    @JvmOverloads
    fun setAvatarTitle(
        avatarUrl: String,
        @StringRes titleId: Int,
        @DrawableRes icon: Int? = null,
        onClick: MNConsumer<AvatarGutterModel> = MNConsumer { }
    ): TitleModel =
        setAvatarTitle(avatarUrl, MNString.fromStringRes(titleId), icon, onClick)

    /**
     * Wraps the single badge in a one-element list, so the title shows exactly that badge.
     */
    @JvmOverloads
    fun setBadgeTitle(
        badge: BadgeModel,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { }
    ): TitleModel =
        setBadgeTitle(listOf(badge), onBadgeClick)

    fun setPrimaryLeftTextButton(text: String, onClick: MNConsumer<TextGutterModel>): TitleModel =
        setPrimaryLeftTextButton(MNString.fromString(text), onClick)

    fun setPrimaryLeftTextButton(
        @StringRes textId: Int,
        onClick: MNConsumer<TextGutterModel>
    ): TitleModel =
        setPrimaryLeftTextButton(MNString.fromStringRes(textId), onClick)

    fun setPrimaryLeftButton(text: String, onClick: MNConsumer<ButtonGutterModel>): TitleModel =
        setPrimaryLeftButton(MNString.fromString(text), onClick)

    fun setPrimaryLeftButton(
        @StringRes textId: Int,
        onClick: MNConsumer<ButtonGutterModel>
    ): TitleModel =
        setPrimaryLeftButton(MNString.fromStringRes(textId), onClick)

    fun setPrimaryRightTextButton(text: String, onClick: MNConsumer<TextGutterModel>): TitleModel =
        setPrimaryRightTextButton(MNString.fromString(text), onClick)

    fun setPrimaryRightTextButton(
        textId: Int,
        onClick: MNConsumer<TextGutterModel>
    ): TitleModel =
        setPrimaryRightTextButton(MNString.fromStringRes(textId), onClick)

    fun setPrimaryRightButton(text: String, onClick: MNConsumer<ButtonGutterModel>): TitleModel =
        setPrimaryRightButton(MNString.fromString(text), onClick)

    fun setPrimaryRightButton(
        @StringRes textId: Int,
        onClick: MNConsumer<ButtonGutterModel>
    ): TitleModel =
        setPrimaryRightButton(MNString.fromStringRes(textId), onClick)

    //endregion String Wrappers
}
