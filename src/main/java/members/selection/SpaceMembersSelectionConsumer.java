/*
 * Makes one row of the space members list the expanded one when a member item is delivered. It
 * reaches the adapter through the fragment's RecyclerView, not through the stored adapter,
 * refreshing the old row, recording the new position, then refreshing the new row. The generic
 * accept passes the object and this consumer to ConsumerBridge.
 */
package members.selection;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.content.shared.MemberListComponent;
import com.syrino.android.features.members.screens.SpaceMembersListFragment;

import java.io.Serializable;

import app.dispatch4.ConsumerBridge;

public final class SpaceMembersSelectionConsumer
		implements MNConsumer, Serializable {

    public final SpaceMembersListFragment.RecyclerViewAdapter adapter;
    public final int position;

    public SpaceMembersSelectionConsumer(SpaceMembersListFragment.RecyclerViewAdapter recyclerViewAdapter, int position) {
        this.adapter = recyclerViewAdapter;
        this.position = position;
    }

    @Override
    public final void acceptThrows(Object object) {
        SpaceMembersListFragment.RecyclerViewAdapter recyclerViewAdapter = this.adapter;
        int i = this.position;
        // A non-MemberListComponent argument throws ClassCastException here, before
        // expandedPosition is touched.
        MemberListComponent memberListComponent = (MemberListComponent) object;
        // Only a change of row refreshes the old one; e.g. expandedPosition 2 and position 4
        // refresh row 2, then row 4.
        if (recyclerViewAdapter.fragment.expandedPosition != i) {
            recyclerViewAdapter.fragment.mRecyclerView.getAdapter().notifyItemChanged(recyclerViewAdapter.fragment.expandedPosition);
        }
        // The old position is read before this overwrite; swapping the order would leave the old
        // row drawn as expanded.
        recyclerViewAdapter.fragment.expandedPosition = i;
        recyclerViewAdapter.fragment.mRecyclerView.getAdapter().notifyItemChanged(i);
    }

    @Override
    public void accept(Object object) {
        ConsumerBridge.accept(this, object);
    }
}
