/*
 * A two-argument consumer, exposed through one shared instance, that casts its arguments to an
 * edit component and a string and has no other effect.
 */
package app.actions3;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.features.profile.screens.BaseProfileFragment;
import com.syrino.android.ui.components.LegacyEditComponent;

import java.io.Serializable;

public final class ProfileNameConsumer implements MNBiConsumer, Serializable {

    public static final ProfileNameConsumer instance = new ProfileNameConsumer();

    @Override
    public void accept(Object t1, Object t2) {
        // A wrong argument type fails here with ClassCastException, because the casts run before
        // anything else.
        LegacyEditComponent editor = (LegacyEditComponent) t1;
        String type = (String) t2;

        // Only touches the companion; no further action is taken.
        BaseProfileFragment.Companion companion = BaseProfileFragment.Companion;
    }
}
