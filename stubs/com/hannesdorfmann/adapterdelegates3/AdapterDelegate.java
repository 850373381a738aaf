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

import java.util.List;

/** Makes and binds the rows of one view type of a list of kind T. */
public abstract class AdapterDelegate<T> {
    protected abstract boolean isForViewType(@NonNull T items, int position);

    @NonNull
    protected abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent);

    protected abstract void onBindViewHolder(@NonNull T items, int position,
            @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads);
}
