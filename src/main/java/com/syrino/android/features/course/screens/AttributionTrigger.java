package com.syrino.android.features.course.screens;

import com.syrino.android.data.json.MemberData;
import com.syrino.android.features.content.shared.AttributionModel;

/**
 * The author row of a course screen: a tap opens the profile of the member the lesson is
 * attributed to. A lesson attributed to several members names them together and opens no profile.
 */
final class AttributionTrigger
{
    private AttributionTrigger() { }

    static void show(CourseContentFragment fragment, AttributionModel model)
    {
        if (fragment.card == null || fragment.card.getAttributedUserCount() > 1)
        {
            return;
        }

        MemberData member = fragment.card.getAttributedUser();
        if (!member.isEmpty())
        {
            member.visitMemberProfile();
        }
    }
}
