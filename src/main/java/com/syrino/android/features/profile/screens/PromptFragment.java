/*
 * Base fragment that holds a prompt, a completion consumer and a flag for saving on the server,
 * each held in a plain field, and reports a disabled empty space as its space context.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.data.json.PromptData;
import com.syrino.android.ui.fragments.MBFragment;

import app.payments.actions.DisabledSpaces;

public class PromptFragment extends MBFragment implements DisableSpaceContext
{
    public MNConsumer<PromptData> mOnComplete;
    public PromptData mPrompt;
    public boolean mSaveOnServer = false;

    public void setPrompt(PromptData prompt)
    {
        mPrompt = prompt;
    }

    public void setSaveOnServer(boolean saveOnServer)
    {
        mSaveOnServer = saveOnServer;
    }

    @Override
    public OwnableSpace getPrimarySpaceContext()
    {
        // Always returns the disabled empty space, not the current network space.
        return DisabledSpaces.emptySpace(this);
    }
}
