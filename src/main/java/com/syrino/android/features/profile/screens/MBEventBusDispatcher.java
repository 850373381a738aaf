package com.syrino.android.features.profile.screens;

import com.syrino.android.app.events.Event;
import com.syrino.android.contexts.MBApplication;

/**
 * Sends an event on the app's event bus from Java code outside a coroutine.
 */
final class MBEventBusDispatcher {
    private MBEventBusDispatcher() {}

    static void dispatch(Event event) {
        MBApplication.getEventBus().sendSync(event);
    }
}
