package com.syrino.android.features.carousel.populators;

import com.syrino.android.R;
import com.syrino.android.data.models.Event;
import com.syrino.android.data.models.Post;
import com.syrino.android.extensions.ZonedDateTimeKt;
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.ui.fragments.MBFragment;

import app.listeners.carousel.EventRsvpClickListener;

/**
 * Binds an event into its card: the date, the title and the RSVP button (which shows the user's
 * answer). A tap on the card opens the event; a tap on RSVP answers and repopulates the card.
 */
public class DiscoveryCardEventPopulator extends DiscoveryCardBasePopulator<DiscoveryCardAdapter.EventViewHolder>
{
    public DiscoveryCardEventPopulator(
            DiscoveryCardAdapter adapter, MBFragment fragment, DiscoveryCardAdapter.EventViewHolder holder
    )
    {
        super(adapter, fragment, holder);
    }

    public void populate(Post post)
    {
        Event event = new Event(post.postData.getEvent());

        mHolder.eventDateTextView.setText(ZonedDateTimeKt.formatSmartDateMedium(event.getEventStart()));
        mHolder.eventTitleTextView.setText(event.getTitle());
        mHolder.eventRsvpButton.setText(event.isRsvpYes() ? R.string.you_are_going : R.string.rsvp);
        mHolder.eventRsvpButton.setOnClickListener(new EventRsvpClickListener(event, this, post));

        setClickHandler(post, mHolder.itemView, mHolder.eventTitleTextView);
    }
}
