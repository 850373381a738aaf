package listeners;

import android.view.View;

import com.syrino.android.features.invite.screens.InviteFragment;

import timber.log.Timber;

/**
 * Opens the invite screen; stateless, so one shared instance serves every invite button.
 */
public final class InviteClickListener implements View.OnClickListener {
    public static final InviteClickListener INSTANCE = new InviteClickListener();

    private InviteClickListener() {}

    @Override
    public final void onClick(View view) {
        Timber.d("Invite Clicked");
        new InviteFragment().show();
    }
}
