/*
 * Opens the more-menu for a member's events list when an icon gutter is tapped, passing the person
 * held by the fragment to the dialog utility; the gutter model is cast but not otherwise used.
 */
package app.actions3;

import com.syrino.android.features.profile.screens.MemberEventsListFragment;
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel;
import com.syrino.android.ui.utils.DialogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MemberEventsMoreMenuHandler implements Function1 {
    public final MemberEventsListFragment fragment;

    public MemberEventsMoreMenuHandler(MemberEventsListFragment memberEventsListFragment) {
        this.fragment = memberEventsListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        MemberEventsListFragment memberEventsListFragment = fragment;
        IconGutterModel iconGutterModel = (IconGutterModel) obj;
        // The person is read from the fragment at tap time, so the menu reflects whatever the
        // fragment holds at that moment.
        DialogUtil.showProfileEventsListMoreMenu(memberEventsListFragment.person);
        return Unit.INSTANCE;
    }
}
