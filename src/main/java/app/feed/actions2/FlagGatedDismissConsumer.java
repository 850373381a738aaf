package app.feed.actions2;

import android.content.Intent;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.OnDialogDismissListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes the result intent to the consumer only if the flag is set at dismissal.
 */
public final class FlagGatedDismissConsumer implements OnDialogDismissListener {

    private final AtomicBoolean flag;
    private final MNConsumer consumer;

    public FlagGatedDismissConsumer(AtomicBoolean flag, MNConsumer consumer) {
        this.flag = flag;
        this.consumer = consumer;
    }

    @Override
    public void onDismiss(Intent data) {
        // The flag is read at dismissal, not at construction, so setting it any time beforehand
        // forwards the intent.
        if (flag.get()) consumer.accept(data);
    }
}
