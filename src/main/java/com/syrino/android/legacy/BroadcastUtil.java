/*
 * Lets fragments listen for and send local broadcasts by name, with each payload carried as a
 * Bundle under one extra key. registerLocalReceiver wraps a callback in a receiver, registers it
 * with LocalBroadcastManager and records it in a per-fragment BiMap from broadcast name to
 * receiver. toggleBroadcasts then registers or unregisters every recorded receiver of a fragment
 * in one pass. unregisterLocalReceiver drops one receiver and forgets the fragment once its map is
 * empty.
 */
package com.syrino.android.legacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.ui.fragments.MBFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@kotlin.Deprecated(message = "Please use Event Bus. Beep Beep")
public class BroadcastUtil
{
    public static final String KEY_BROADCAST_NAME = "Key::broadcast_name";

    /**
     * Static, so entries outlive a fragment until unregisterLocalReceiver empties its map; the
     * BiMap also allows a name to be looked up from its receiver.
     */
    public static final Map<MBFragment, BiMap<String, BroadcastReceiver>> sReceiversByFragment = new HashMap<>();

    public static BroadcastReceiver registerLocalReceiver(@NonNull MBFragment fragment,
                                                          @NonNull String broadcastName,
                                                          @NonNull MNConsumer<Bundle> action)
    {
        String fragTag = fragment.getFragmentTag();
        BroadcastReceiver receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (action != null) {
                    Bundle payload = intent.getBundleExtra("message_payload");
                    // A missing extra becomes an empty bundle, so the callback never receives
                    // null.
                    if (payload == null) payload = new Bundle();
                    // The name is stamped into the payload so that a callback shared across
                    // several names can tell which one fired.
                    payload.putString(KEY_BROADCAST_NAME, broadcastName);
                    action.accept(payload);
                }
            }
        };

        LocalBroadcastManager.getInstance(MBApplication.getContext())
                .registerReceiver(receiver, new IntentFilter(broadcastName));

        // The fragment's map is created on its first registration.
        if (!sReceiversByFragment.containsKey(fragment)) {
            HashBiMap<String, BroadcastReceiver> receiverMap = HashBiMap.create();
            sReceiversByFragment.put(fragment, receiverMap);
        }
        // Registering the same name twice for one fragment replaces the tracked receiver under
        // that name.
        sReceiversByFragment.get(fragment).put(broadcastName, receiver);

        return receiver;
    }

    public static void sendLocalBroadcast(@NonNull String broadcastName)
    {
        sendLocalBroadcast(broadcastName, new Bundle());
    }

    /**
     * A null payload is replaced by an empty bundle, so receivers always find the extra.
     */
    public static void sendLocalBroadcast(@NonNull String broadcastName, Bundle payload)
    {
        Intent intent = new Intent(broadcastName);
        if (payload != null) {
            intent.putExtra("message_payload", payload);
        }
        else {
            intent.putExtra("message_payload", new Bundle());
        }
        LocalBroadcastManager.getInstance(MBApplication.getContext()).sendBroadcast(intent);
    }

    public static void toggleBroadcasts(MBFragment fragment, boolean toggleOn)
    {
        // Entries are never removed here, so turning off and then on re-registers the same
        // receivers, with filters rebuilt from their names.
        if (!sReceiversByFragment.containsKey(fragment)) return;

        String fragTag = fragment.getFragmentTag();
        BiMap<String, BroadcastReceiver> receiverMap = sReceiversByFragment.get(fragment);
        Set<Map.Entry<String, BroadcastReceiver>> receiverSet = receiverMap.entrySet();

        for (Map.Entry<String, BroadcastReceiver> entry : receiverSet) {
            BroadcastReceiver receiver = entry.getValue();
            String broadcastName = entry.getKey();
            if (toggleOn) {
                LocalBroadcastManager.getInstance(MBApplication.getContext()).registerReceiver(receiver, new IntentFilter(entry.getKey()));
            }
            else {
                LocalBroadcastManager.getInstance(MBApplication.getContext()).unregisterReceiver(receiver);
            }
        }
    }

    public static void unregisterLocalReceiver(@NonNull MBFragment fragment, @NonNull BroadcastReceiver receiver)
    {
        if (!sReceiversByFragment.containsKey(fragment)) return;

        LocalBroadcastManager.getInstance(MBApplication.getContext()).unregisterReceiver(receiver);

        // The inverse is a view backed by the fragment's map, so removing from it also removes the
        // name entry.
        BiMap<BroadcastReceiver, String> receiverMap = sReceiversByFragment.get(fragment).inverse();
        String broadcastName = receiverMap.get(receiver);
        String fragTag = fragment.getFragmentTag();
        receiverMap.remove(receiver);
        // Dropping the empty map makes later containsKey checks return early for this fragment.
        if (receiverMap.isEmpty()) {
            sReceiversByFragment.remove(fragment);
        }
    }
}
