/*
 * Click listener for one cheer in the feed adapter: on click it reaches the adapter's cheer bar
 * and opens the person who gave that cheer, taken from the cheer's user field.
 */
package listeners;

import android.view.View;

import com.syrino.android.data.json.CheerData;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;

public final class FeedCheerClickListener implements View.OnClickListener {
    public final LegacyCheerBarComponent.FeedCheerAdapter adapter;
    public final CheerData cheer;

    public FeedCheerClickListener(LegacyCheerBarComponent.FeedCheerAdapter feedCheerAdapter, CheerData cheerData) {
        this.adapter = feedCheerAdapter;
        this.cheer = cheerData;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.cheerBar.onPersonClicked(this.cheer.user);
    }
}
