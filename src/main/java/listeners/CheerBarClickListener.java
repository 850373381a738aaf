/*
 * Click listener bound to one cheer bar and one person: every click forwards that person to the
 * component's onPersonClicked, whatever view was clicked.
 */
package listeners;

import android.view.View;

import com.syrino.android.data.json.PersonThinData;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;

public final class CheerBarClickListener implements View.OnClickListener {
    public final LegacyCheerBarComponent component;
    public final PersonThinData person;

    public CheerBarClickListener(LegacyCheerBarComponent component, PersonThinData person) {
        this.component = component;
        this.person = person;
    }

    @Override
    public final void onClick(View view) {
        this.component.onPersonClicked(this.person);
    }
}
