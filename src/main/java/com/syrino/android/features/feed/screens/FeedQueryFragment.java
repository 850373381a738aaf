/*
 * Builds a popup screen for choosing feed filters and a sort order for one space. A factory packs
 * the space, an optional secondary space, the filter state and an optional feed instance into the
 * arguments. onSetupComponents unpacks them, sets up the header and a floating clear-all badge,
 * and adds empty filter and sort containers between spacers. It then shows a transparent loading
 * dialog and asks the space to refresh, and both outcomes of that refresh go through callbacks
 * that share one task object. updateFloatingBadge shows the badge when the selected sort differs
 * from the space's default or when any filter is checked.
 */
package com.syrino.android.features.feed.screens;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.callbacks3.CallbackDispatcher;
import app.callbacks6.ActionWrapper;
import app.consumers.LocationPromptConsumer;
import app.dialogs.NetworkHelper;
import app.dispatch.DeepLinkTask;
import app.dispatch3.ProfileClickListener;
import app.payments.actions.DisabledSpaces;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.NonOwnableSpace;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.data.json.FeedQueryEntry;
import com.syrino.android.features.feed.models.FeedInstance;
import com.syrino.android.features.feed.query.SpaceFeedFilter;
import com.syrino.android.ui.components.CheckBoxComponent;
import com.syrino.android.ui.components.CheckboxGroup;
import com.syrino.android.ui.components.ContainerComponent;
import com.syrino.android.ui.components.DividerComponent;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.fragments.component.FullComponentFragment;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Show the various sorting options that the
 * user can select to alter the feed.
 */
public class FeedQueryFragment extends FullComponentFragment implements DisableSpaceContext
{
    public static final int DEFAULT_INDEX = 0;

    public final TitleComponent titleComponent= new TitleComponent(TitleModel.createFor(this));
    /**
     * Read by updateFloatingBadge, which treats any checked box in this group as a filter change.
     * It must be set before that method runs.
     */
    public CheckboxGroup filterCheckboxGroup;
    /**
     * Its selected checkbox must carry a FeedQueryEntry as its data tag, because
     * updateFloatingBadge casts the tag to that type.
     */
    public CheckboxGroup sortCheckboxGroup;
    public ContainerComponent filterContainer;
    public ContainerComponent sortContainer;

    /**
     * Filter state taken from the "options" argument, or a default built for ownableSpace when
     * that argument is absent.
     */
    public SpaceFeedFilter spaceFeedFilter;
    public NonOwnableSpace nonOwnableSpace;
    /**
     * Comes from the "space" argument. When no space is given, the current network is used, both
     * by the first factory and as the fallback in onSetupComponents.
     */
    public OwnableSpace ownableSpace;
    public FeedInstance feedInstance;

    public boolean badgeShown = false;

    /**
     * Stores feedOptions.copy() rather than feedOptions itself, so feedOptions must be non-null. A
     * null space is replaced by the current network when the fragment is created. No secondary
     * space or feed instance is stored, so onSetupComponents leaves nonOwnableSpace null and does
     * not touch feedInstance.
     */
    public static FeedQueryFragment newInstance(OwnableSpace ownableSpace, SpaceFeedFilter feedOptions)
    {
        Bundle args = new Bundle();
        args.putSerializable("options", feedOptions.copy());
        if (ownableSpace == null) {
            args.putSerializable("space", NetworkHelper.getCurrentNetwork());
        } else {
            args.putSerializable("space", ownableSpace);
        }

        FeedQueryFragment fragment = new FeedQueryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike the other factory, this one stores feedOptions as passed. It always puts the
     * "secondary_space" and "feedInstance" keys, even when their values are null.
     */
    public static FeedQueryFragment newInstance(@NotNull OwnableSpace ownableSpace, @Nullable NonOwnableSpace nonOwnableSpace, FeedInstance feedInstance, SpaceFeedFilter feedOptions)
    {
        Bundle args = new Bundle();
        args.putSerializable("space", ownableSpace);
        args.putSerializable("secondary_space", nonOwnableSpace);
        args.putSerializable("options", feedOptions);
        args.putSerializable("feedInstance", feedInstance);

        FeedQueryFragment fragment = new FeedQueryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isPopupNavigation()
    {
        return true;
    }

    /**
     * Returns the feed query entry tagged on the given checkbox
     */
    public final FeedQueryEntry getFeedQueryEntry(CheckBoxComponent checkBoxComponent)
    {
        // Throws ClassCastException if the checkbox model's data tag is not a FeedQueryEntry.
        return (FeedQueryEntry) checkBoxComponent.getModel().getDataTag();
    }

    /**
     * Needs sortCheckboxGroup, filterCheckboxGroup and ownableSpace to be set, and a sort checkbox
     * to be selected. For example, if the selected entry's id is "a" and the default is "b",
     * hasSortChanges is true and the badge shows even with no filter checked.
     */
    public final void updateFloatingBadge()
    {
        // check if sort is different
        CheckBoxComponent sortCheckboxComponent = sortCheckboxGroup.getSelectedCheckbox();
        FeedQueryEntry sortFeedQueryEntry = getFeedQueryEntry(sortCheckboxComponent);
        String sortId = sortFeedQueryEntry.id;
        String defaultId = ownableSpace.getFeedFeature().getDefaultFeedSortId();
        // StringUtils.equals is null-safe: two null ids count as equal, and a single null id
        // counts as a change.
        boolean hasSortChanges = !StringUtils.equals(sortId, defaultId);

        // check if filter is different (== any selection)
        boolean hasFilterChanges = filterCheckboxGroup.hasSelection();

        setShouldShowFloatingBadge(hasFilterChanges || hasSortChanges);
    }

    @Override
    public OwnableSpace getPrimarySpaceContext()
    {
        // Returns what DisabledSpaces.emptySpace gives for this fragment, not the loaded
        // ownableSpace.
        return DisabledSpaces.emptySpace(this);
    }

    @Override
    public void onSetupComponents()
    {
        Bundle args = getArguments();
        // Both factories set arguments. This block is the only place in the class that assigns
        // ownableSpace and spaceFeedFilter, and the code below dereferences both.
        if (args != null)
        {
            // load selected sort/filter
            ownableSpace = getArgumentSafe("space", NetworkHelper.getCurrentNetwork());
            // The second factory always stores this key, possibly with a null value, and the cast
            // passes a null through as null.
            if (getArguments().containsKey("secondary_space")) {
                nonOwnableSpace = (NonOwnableSpace) getArguments().getSerializable("secondary_space");
            } else {
                nonOwnableSpace = null;
            }
            spaceFeedFilter = getArgumentSafe("options", SpaceFeedFilter.createDefaultForSpace(ownableSpace));

            if (getArguments().containsKey("feedInstance")) {
                feedInstance = (FeedInstance) getArguments().getSerializable("feedInstance");
            }
        }

        // setup header
        titleComponent.getModel()
                .setCornerStyle(1)
                .setColorStyle(0)
                .setTitle(R.string.filter_and_sort)
                .setPrimaryRightTextButton(R.string.done, new CallbackDispatcher(this, 6));

        titleComponent.attachToFragment(this);
        titleComponent.getModel().markDirty();

        // setup floating badge
        setFloatingBadgeTitle(R.string.clear_all);
        setFloatingBadgeClickListener(new ProfileClickListener(this, 2));

        // The badge starts from whether the incoming filter has any filters. The sort choice is
        // only considered once updateFloatingBadge runs.
        setShouldShowFloatingBadge(spaceFeedFilter.hasFilters());

        // room above the texts for the floating Clear all (16 dp from the body's top, about 33 dp high)
        addBodyComponent(DividerComponent.spaceDivider(R.dimen.pixel_64dp));

        // setup filter modules
        filterContainer = ContainerComponent.create();
        addBodyComponent(filterContainer);
        addBodyComponent(DividerComponent.spaceDivider40dp());

        // setup sort modules
        sortContainer = ContainerComponent.create();
        addBodyComponent(sortContainer);
        addBodyComponent(DividerComponent.spaceDivider40dp());


        withBodyMarginsRes(
                R.dimen.pixel_40dp,
                R.dimen.pixel_40dp,
                null,
                null
        );


        // Both refresh callbacks below wrap this one task object, so whichever path the refresh
        // takes ends up in it.
        DeepLinkTask actionFilterTask = new DeepLinkTask(this, 2);
        // Shown before the refresh is requested, so it covers the wait for the callbacks.
        LoadingDialog.showTransparent();

        // populate options
        ownableSpace.refresh(
                this,
                new ActionWrapper( actionFilterTask, 1),
                new LocationPromptConsumer(actionFilterTask, 2)
        );
    }

}
