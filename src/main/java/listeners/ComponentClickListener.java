/*
 * Click listener shared by two component kinds, chosen by mode: 0 treats the component as a cheer
 * bar and the data as a person to open, while any other mode treats them as a badge list and a
 * badge. The casts happen only on click, so a mode that does not match the component fails there
 * with ClassCastException.
 */
package listeners;

import android.view.View;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.json.PersonThinData;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;
import com.syrino.android.models.view.BadgeModel;
import com.syrino.android.ui.components.BadgeListComponent;
import com.syrino.android.ui.components.todo_base.BaseComponent;

public final class ComponentClickListener implements View.OnClickListener {
    public final Object component;
    public final Object data;
    /**
     * 0 selects the cheer bar branch; every other value, including negatives, selects the badge
     * branch.
     */
    public final int mode;

    public ComponentClickListener(BaseComponent baseComponent, Object data, int i) {

        this.mode = i;
        this.component = baseComponent;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((LegacyCheerBarComponent) this.component).onPersonClicked((PersonThinData) this.data);
                return;
            default: {
                BadgeListComponent badgeListComponent = (BadgeListComponent) this.component;
                BadgeModel badgeModel = (BadgeModel) this.data;
                // A badge click reaches the listener only when the list's model is enabled and a
                // listener is set; otherwise the click does nothing.
                if (badgeListComponent.model.isEnabled()) {
                    MNConsumer<? super BadgeModel> consumer = badgeListComponent.badgeClickListener;
                    if (consumer != null) {
                        consumer.accept(badgeModel);
                    }
                }
                return;
            }
        }
    }
}
