/*
 * Bridges a fetched pass result to Event: the event, both callbacks and the fragment are fixed at
 * construction and passed unchanged, together with the cast argument, to Event.onEventPassFetched
 * each time acceptThrows runs.
 */
package app.actions4;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.json.EventPassData;
import com.syrino.android.data.models.Event;
import com.syrino.android.ui.fragments.MBFragment;

import java.io.Serializable;

/**
 * Consumes EventPassData for an event, with its callbacks and fragment.
 */
public final class EventPassConsumer implements MNConsumer, Serializable {

    private final Event onEvent;
    private final MNConsumer onSuccess;
    private final MNConsumer onFailure;
    private final MBFragment fragment;

    public EventPassConsumer(Event onEvent, MNConsumer onSuccess, MNConsumer onFailure, MBFragment fragment) {
        this.onEvent = onEvent;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.fragment = fragment;
    }

    @Override
    public void acceptThrows(Object o) {
        // The argument must be EventPassData; any other type throws ClassCastException here before
        // Event is reached.
        Event.onEventPassFetched(onEvent, onSuccess, onFailure, fragment,
                (EventPassData) o);
    }
}
