/*
 * Stand-in for AdapterDelegates 3 (com.hannesdorfmann:adapterdelegates3): the registry serves it,
 * but built on the old support library (android.support.v7.widget.RecyclerView), which does not
 * mix with the AndroidX RecyclerView that the app uses. Same job: a list adapter built from
 * delegates, one view type each.
 */
package com.hannesdorfmann.adapterdelegates3;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Holds the delegates of one adapter; a delegate's view type is the order in which it was added. */
public class AdapterDelegatesManager<T> {
    private final List<AdapterDelegate<T>> delegates = new ArrayList<>();

    public AdapterDelegatesManager<T> addDelegate(@NonNull AdapterDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    /** The view type of the first delegate that takes the item at position. */
    public int getItemViewType(@NonNull T items, int position) {
        for (int viewType = 0; viewType < delegates.size(); viewType++) {
            if (delegates.get(viewType).isForViewType(items, position)) {
                return viewType;
            }
        }
        throw new IllegalStateException("No AdapterDelegate added that matches position " + position);
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegateFor(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder,
            List<Object> payloads) {
        delegateFor(holder.getItemViewType()).onBindViewHolder(items, position, holder,
                payloads != null ? payloads : Collections.emptyList());
    }

    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder) {
        onBindViewHolder(items, position, holder, null);
    }

    private AdapterDelegate<T> delegateFor(int viewType) {
        if (viewType < 0 || viewType >= delegates.size()) {
            throw new IllegalStateException("No AdapterDelegate added for view type " + viewType);
        }
        return delegates.get(viewType);
    }
}
