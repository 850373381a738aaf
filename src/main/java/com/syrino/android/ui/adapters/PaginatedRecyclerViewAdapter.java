package com.syrino.android.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.app.network.CommandError;
import com.syrino.android.ui.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter that appends one extra trailing row while more pages may exist. Binding that row starts
 * the next fetch.
 */
public abstract class PaginatedRecyclerViewAdapter<T, VH extends PaginatedRecyclerViewAdapter.ViewHolder> extends RecyclerView.Adapter<VH>
{
	public List<T> mItems = new ArrayList<>();

	public boolean hasMore = true;
	public boolean loading = false;
	public boolean spinnerVisible = true;
	public int page = 0;

	abstract public void fetchMoreItems();
	abstract public void onBindPaginatedViewHolder(VH holder, int position);
	abstract public int getNumberPerPageForFetch();

	public void fetch()
	{
		// The page is incremented before fetchMoreItems runs, so subclasses read the page to
		// request. From the initial 0, the first fetch asks for page 1.
		page ++;
		// Set before fetching so that re-binding the trailing row during a request does not start
		// a second fetch.
		loading = true;
		fetchMoreItems();
	}

	/**
	 * This adapter wraps requesting, pagination and showing when the RecyclerView is scrolled to the end
	 **/
	@Override
	public int getItemCount()
	{
		// If it has more items a spinner should show for consumers to know that it is loading. Else, it should not
		return hasMore ? mItems.size() + 1 : mItems.size();
	}

	public List<T> getItems()
	{
		return mItems;
	}

	public int getPage()
	{
		return this.page;
	}

	public boolean isLoading()
	{
		return this.loading;
	}

	public void markNoMore()
	{
		this.hasMore = false;
	}

	public void onFetchFail(CommandError error)
	{
		this.loading = false;
		// A failure ends paging and drops the trailing row. Nothing fetches again until reset.
		this.hasMore = false;
		this.notifyDataSetChanged();
	}

	public void onFetchSuccess(List<T> items)
	{
		onFetchSuccess(items, true);
	}

	public void refresh()
	{
		reset();
		notifyDataSetChanged();
	}

	/** Starts over: the list is emptied and the first page is fetched again (pull to refresh). */
	public void resetAndFetch()
	{
		refresh();
		fetch();
	}

	public void removeItem(T data)
	{
		// indexOf matches by equals; only the first equal item is removed.
		int position = mItems.indexOf(data);
		if (position != -1)
		{
			mItems.remove(position);
			notifyItemRemoved(position);
		}
	}

	/**
	 * Does not notify the RecyclerView; refresh does.
	 */
	public void reset()
	{
		this.hasMore = true;
		this.loading = false;
		this.mItems.clear();
		this.page = 0;
	}

	public void setInitialPage(int page)
	{
		this.page = page;
	}

	public void setItems(List<T> items)
	{
		// The given list is kept as the backing list, so later appends and clears act on it
		// directly.
		this.mItems = items;
	}

	public void showSpinner(boolean shouldShow)
	{
		spinnerVisible = shouldShow;
	}

	@Override
	public void onBindViewHolder(@NotNull VH holder, int position)
	{
		// The trailing row exists only while hasMore, so once paging ends every position is a real
		// item.
		if (this.hasMore && position == getItemCount() - 1)
		{
			// Reset view first
			ViewHelper.removeViews(holder.getContentView());

			// Show or hide loading
			if (spinnerVisible)
			{
				ViewHelper.showViews(holder.getLoadingView());
			}
			else
			{
				ViewHelper.removeViews(holder.getLoadingView());
			}

			// If not loading then fetch items
			if (!this.loading)
			{
				this.fetch();
			}
		}
		else
		{
			// Reset view first
			ViewHelper.removeViews(holder.getLoadingView());
			ViewHelper.showViews(holder.getContentView());
			this.onBindPaginatedViewHolder(holder, position);
		}
	}

	public void onFetchSuccess(List<T> items, boolean shouldNotify)
	{
		this.loading = false;

		if (items != null)
		{
			// Only fetch more if there are items in response. An empty array response means there are no more
			this.hasMore = !items.isEmpty();
			mItems.addAll(items);
			if (shouldNotify)
			{
				this.notifyDataSetChanged();
			}
		}
		else
		{
			// A null response also ends paging; nothing is added, but the trailing row is dropped.
			this.hasMore = false;
			if (shouldNotify)
			{
				this.notifyDataSetChanged();
			}
		}
	}

	public abstract static class ViewHolder extends RecyclerView.ViewHolder
	{
		public ViewHolder(View itemView)
		{
			super(itemView);
		}

		public abstract View getContentView();

		public abstract View getLoadingView();
	}
}
