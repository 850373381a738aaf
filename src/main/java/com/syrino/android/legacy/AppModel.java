/*
 * Keeps one lazily created shared instance that holds a per-network map of pulse-animation flags
 * and a screenshot bitmap. initialize, which reset also runs, loads the map from a JSON string in
 * shared preferences. shouldShowPulse reads the current network's flag, and disablePulse sets that
 * flag to false and writes the whole map back under the same key. Both pulse methods read
 * pulseStates directly, so initialize must run first.
 */
package com.syrino.android.legacy;

import android.graphics.Bitmap;

import com.syrino.android.features.content.shared.data.DraftMiveRo;
import com.syrino.android.models.utils.SharedPrefUtil;
import com.syrino.android.presenters.utils.JsonConverter;

import java.util.Map;

import app.dialogs.NetworkHelper;

@kotlin.Deprecated(message = "This should be deleted ASAP")
public class AppModel
{
    public static AppModel INSTANCE;

    /**
     * Keyed by the current network's id; a missing key counts as true.
     */
    public Map<Long, Boolean> pulseStates;

    public Bitmap screenShot;

    public static AppModel getInstance()
    {
        if (INSTANCE == null) {
            INSTANCE = new AppModel();
        }
        return INSTANCE;
    }

    public void cleanUpWhenSignOut()
    {
        DraftMiveRo.deleteAllDraftQuickPosts();
    }

    public void initialize(){
        // read from shared pref for pulsing user preference
        pulseStates = JsonConverter.deserializeBooleanMap(SharedPrefUtil.getString("pref_enable_pulse_animation"));
    }

    public void reset()
    {
        initialize();
    }

    public void disablePulse()
    {
        // The check skips the write when the flag is already false.
        if (shouldShowPulse()) {
            pulseStates.put(NetworkHelper.getCurrentNetwork().getId(), Boolean.FALSE);
            SharedPrefUtil.putString("pref_enable_pulse_animation", JsonConverter.serializeBooleanMap(pulseStates));
        }
    }

    public boolean shouldShowPulse()
    {
        boolean noEntryForCurrentNetworkId = !pulseStates.containsKey(NetworkHelper.getCurrentNetwork().getId());
        if (noEntryForCurrentNetworkId) {
            // default for new network id should be true
            return true;
        }
        return pulseStates.get(NetworkHelper.getCurrentNetwork().getId());
    }
}
