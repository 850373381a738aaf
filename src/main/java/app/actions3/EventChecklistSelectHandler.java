/*
 * Reacts to a checklist item selection by opening the post of the held event at its current
 * instance index, with a spinner shown; the selected item itself is not read.
 */
package app.actions3;

import com.syrino.android.data.models.Event;
import com.syrino.android.features.content.posts.ContentController;
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EventChecklistSelectHandler implements Function1 {
    public final Event event;

    public EventChecklistSelectHandler(Event event) {
        this.event = event;
    }

    @Override
    public final Object invoke(Object obj) {
        Event event = this.event;
        ChecklistItemModel checklistItemModel = (ChecklistItemModel) obj;
        // The current instance is read when the item is selected, not when the handler is built,
        // so a later change of instance on the held event is picked up.
        ContentController.selectPostId(event.getId()).withInstanceIndex(event.getCurrentInstance().index).withSpinner(true).go();
        return Unit.INSTANCE;
    }
}
