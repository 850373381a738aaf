/*
 * Builds the data for a horizontal bar of avatar items, each with a title, avatar URL, indicator
 * flag, opaque tag and optional button state, plus a bar title, "more" text, an optional more icon
 * and a first-item margin. Callers either chain the fluent setters or call syncFromMembersList to
 * rebuild the items from member data. Button labels are kept apart from the items and looked up by
 * each item's button state. The presence bar component's adapter reads this model directly, and
 * that component's onPopulateView refreshes the list after the model changes.
 */
package com.syrino.android.features.content.shared;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.syrino.android.R;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.models.User;
import com.syrino.android.models.utils.MemberUtil;
import com.syrino.android.models.utils.StringUtil;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LegacyAvatarBarModel extends BaseComponentModel<LegacyAvatarBarModel>
{
    /**
     * Label key used by mapDefaultButtonText; syncFromMembersList gives the same value, -1, to
     * every member other than the current user.
     */
    public static final int DEFAULT_BUTTON_STATE = -1;

    public static LegacyAvatarBarModel fromMembersList(List<MemberData> members)
    {
        return new LegacyAvatarBarModel().syncFromMembersList(members);
    }

    /**
     * Kept in display order; addItem inserts indicator items at index 0 rather than appending
     * them.
     */
    public final List<Item> items = new ArrayList<>();
    /**
     * Maps a button state to its label; while it is empty, hasButtonStates is false and the
     * adapter hides every item button.
     */
    public final HashMap<Integer, MNString> buttonTexts = new HashMap<>();
    public MNString title = MNString.EMPTY;
    public MNString moreButtonText = MNString.EMPTY;
    /**
     * Starts at pixel_0dp; the adapter applies it as padding to the cell at position 0 only.
     */
    @DimenRes public int firstItemMargin = R.dimen.pixel_0dp;
    /**
     * Null means no more icon; the adapter adds the trailing more cell only when this is set and
     * showMoreIcon is also true.
     */
    @DrawableRes public Integer moreIconResId;
    public boolean showMoreIcon;

    public LegacyAvatarBarModel addItem(String title, String avatarUrl, boolean showIndicator, Object dataTag)
    {
        return addItem(title, avatarUrl, showIndicator, dataTag, null);
    }

    /**
     * A null buttonState gives an item with no button.
     */
    public LegacyAvatarBarModel addItem(String title, String avatarUrl, boolean showIndicator, Object dataTag, Integer buttonState)
    {
        // Each indicator item goes to index 0 in turn. Adding A without an indicator and then B
        // and C with one yields [C, B, A], so indicator items come first but in reverse order of
        // addition.
        Item item = new Item()
                .setTitle(title)
                .setAvatarUrl(avatarUrl)
                .setShowIndicator(showIndicator)
                .setDataTag(dataTag)
                .setButtonState(buttonState);

        // Items with an indicator are moved to the front
        if (showIndicator) this.items.add(0, item);
        else this.items.add(item);

        return this;
    }

    /**
     * Returns null when no label is mapped for this state.
     */
    public MNString getButtonText(int buttonState)
    {
        return buttonTexts.get(buttonState);
    }

    @DimenRes
    public int getFirstItemMargin()
    {
        return firstItemMargin;
    }

    public Item getItem(int position)
    {
        return items.get(position);
    }

    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Returns a shallow copy: adding to it or removing from it leaves the model's list unchanged,
     * but the Item objects are shared.
     */
    public List<Item> getItems()
    {
        return new ArrayList<>(items);
    }

    public MNString getMoreButtonText()
    {
        return moreButtonText;
    }

    /**
     * Unboxes moreIconResId, so it is called only once hasMoreIcon holds; the adapter reaches it
     * only for the trailing cell, which exists only when shouldShowMoreIcon is true.
     */
    @DrawableRes
    public int getMoreIconResId()
    {
        return moreIconResId;
    }

    public MNString getTitle()
    {
        return title;
    }

    public boolean hasButtonStates()
    {
        return !buttonTexts.isEmpty();
    }

    public boolean hasItems()
    {
        return !items.isEmpty();
    }

    public boolean hasMoreButtonText()
    {
        return moreButtonText.isNotBlank();
    }

    public boolean hasMoreIcon()
    {
        return moreIconResId != null;
    }

    public boolean hasTitle()
    {
        return title.isNotBlank();
    }

    /**
     * A later call with the same state replaces the earlier label.
     */
    public LegacyAvatarBarModel mapButtonText(int buttonState, String text)
    {
        this.buttonTexts.put(buttonState, MNString.fromString(text));
        return this;
    }

    public LegacyAvatarBarModel mapDefaultButtonText(String text)
    {
        return mapButtonText(DEFAULT_BUTTON_STATE, text);
    }

    public LegacyAvatarBarModel mapDefaultButtonText(@StringRes int stringResId)
    {
        this.buttonTexts.put(DEFAULT_BUTTON_STATE, MNString.fromStringRes(stringResId));
        return this;
    }

    public LegacyAvatarBarModel removeItem(int index)
    {
        this.items.remove(index);
        return this;
    }

    /**
     * Removes the first element equal to the given item; Item does not override equals, so only
     * that exact instance matches.
     */
    public LegacyAvatarBarModel removeItem(Item item)
    {
        this.items.remove(item);
        return this;
    }

    /**
     * Switches the first-item margin from the pixel_0dp default to pixel_20dp.
     */
    public LegacyAvatarBarModel setFirstItemMarginDefault()
    {
        return setFirstItemMarginRes(R.dimen.pixel_20dp);
    }

    public LegacyAvatarBarModel setFirstItemMarginRes(@DimenRes int firstItemMargin)
    {
        this.firstItemMargin = firstItemMargin;
        return this;
    }

    public LegacyAvatarBarModel setMoreButtonText(String moreButtonText)
    {
        this.moreButtonText = MNString.fromString(moreButtonText);
        return this;
    }

    public LegacyAvatarBarModel setMoreIconChevron()
    {
        return setMoreIconResId(R.drawable.chevron_forward_16);
    }

    public LegacyAvatarBarModel setMoreIconResId(@DrawableRes int moreIconResId)
    {
        this.moreIconResId = moreIconResId;
        return this;
    }

    public LegacyAvatarBarModel setShowMoreIcon(boolean showMoreIcon)
    {
        this.showMoreIcon = showMoreIcon;
        return this;
    }

    public LegacyAvatarBarModel setTitle(String title)
    {
        this.title = MNString.fromString(title);
        return this;
    }

    public LegacyAvatarBarModel setTitle(@StringRes int titleResId)
    {
        this.title = MNString.fromStringRes(titleResId);
        return this;
    }

    /**
     * Needs both a non-null icon id and the flag; setting only one keeps the more cell hidden.
     */
    public boolean shouldShowMoreIcon()
    {
        return hasMoreIcon() && showMoreIcon;
    }

    /**
     * Defaults isYouWithSubtitle to true.
     */
    public LegacyAvatarBarModel syncFromMembersList(List<MemberData> members)
    {
        return syncFromMembersList(members, true);
    }

    /**
     * Clears all current items, then adds one per member in list order through addItem, so members
     * with a non-empty clients list move to the front in reverse order. With isYouWithSubtitle the
     * title is the first and last name passed to StringUtil.addNewlines; otherwise it is the full
     * name. Members whose id differs from the current user's get button state -1, the default
     * state; the current user gets null and so no button. The member itself becomes the item's
     * data tag.
     */
    public LegacyAvatarBarModel syncFromMembersList(List<MemberData> members, boolean isYouWithSubtitle)
    {
        this.items.clear();
        for (MemberData member : members)
        {
            addItem(isYouWithSubtitle ? StringUtil.addNewlines(MemberUtil.getFirstName(member), MemberUtil.getLastName(member)) : MemberUtil.getFullName(member),
                    member.avatarUrl,
                    !member.clients.isEmpty(),
                    member,
                    User.current().getId() != member.id ? -1 : null);
        }
        return this;
    }

    /**
     * One cell of the bar; each setter returns the same Item, so addItem can build it in one
     * chain.
     */
    public static class Item
    {
        public String title;
        public String avatarUrl;
        public boolean showIndicator;
        public Integer buttonState;
        public Object dataTag;

        public String getAvatarUrl()
        {
            return avatarUrl;
        }

        /**
         * Unboxes buttonState, so callers check hasButton first, as the adapter does.
         */
        public int getButtonState()
        {
            return buttonState;
        }

        public Object getDataTag()
        {
            return dataTag;
        }

        public String getTitle()
        {
            return title;
        }

        /**
         * A null, empty or whitespace-only URL counts as no avatar.
         */
        public boolean hasAvatar()
        {
            return StringUtils.isNotBlank(avatarUrl);
        }

        public boolean hasButton()
        {
            return buttonState != null;
        }

        public boolean hasDataTag()
        {
            return dataTag != null;
        }

        public boolean hasTitle()
        {
            return StringUtils.isNotBlank(title);
        }

        public Item setAvatarUrl(String avatarUrl)
        {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Item setButtonState(Integer buttonState)
        {
            this.buttonState = buttonState;
            return this;
        }

        public Item setDataTag(Object dataTag)
        {
            this.dataTag = dataTag;
            return this;
        }

        public Item setShowIndicator(boolean showIndicator)
        {
            this.showIndicator = showIndicator;
            return this;
        }

        public Item setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public boolean showIndicator()
        {
            return this.showIndicator;
        }
    }
}
