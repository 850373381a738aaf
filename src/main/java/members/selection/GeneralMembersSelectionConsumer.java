/*
 * Makes one row of the general members list the expanded one when a member item is delivered: it
 * refreshes the row that was expanded, records the new position on the fragment, then refreshes
 * the new row. The generic accept hands the object to ConsumerBridge together with this consumer.
 */
package members.selection;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.content.shared.MemberListComponent;
import com.syrino.android.features.members.screens.GeneralMembersListFragment;

import java.io.Serializable;

import app.dispatch4.ConsumerBridge;

public final class GeneralMembersSelectionConsumer
		implements MNConsumer, Serializable {

    public final GeneralMembersListFragment.RecyclerViewAdapter adapter;
    public final int position;

    public GeneralMembersSelectionConsumer(GeneralMembersListFragment.RecyclerViewAdapter recyclerViewAdapter, int position) {
        this.adapter = recyclerViewAdapter;
        this.position = position;
    }

    @Override
    public final void acceptThrows(Object object) {
        GeneralMembersListFragment.RecyclerViewAdapter recyclerViewAdapter = this.adapter;
        int i = this.position;
        // The cast makes any argument that is not a MemberListComponent fail with
        // ClassCastException before any row state changes.
        MemberListComponent memberListComponent = (MemberListComponent) object;
        // Skipped when the same row is chosen again, so that row gets one refresh; e.g.
        // expandedPosition 3 and position 5 refresh row 3, then row 5.
        if (recyclerViewAdapter.fragment.expandedPosition != i) {
            recyclerViewAdapter.notifyItemChanged(recyclerViewAdapter.fragment.expandedPosition);
        }
        // The old value must be read above before it is overwritten here, or the previously
        // expanded row would never be redrawn.
        recyclerViewAdapter.fragment.expandedPosition = i;
        recyclerViewAdapter.notifyItemChanged(i);
    }

    @Override
    public void accept(Object object) {
        ConsumerBridge.accept(this, object);
    }
}
