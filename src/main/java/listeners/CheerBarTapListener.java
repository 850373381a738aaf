/*
 * Click listener that holds a cheer bar component and a person and, on any click, passes that
 * person to the component's onPersonClicked; the clicked view itself is not used.
 */
package listeners;

import android.view.View;

import com.syrino.android.data.json.PersonThinData;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;

public final class CheerBarTapListener implements View.OnClickListener {
    public final LegacyCheerBarComponent component;
    public final PersonThinData person;

    public CheerBarTapListener(LegacyCheerBarComponent legacyCheerBarComponent, PersonThinData personThinData) {

        this.component = legacyCheerBarComponent;
        this.person = personThinData;
    }

    @Override
    public final void onClick(View view) {
        this.component.onPersonClicked(this.person);
    }
}
