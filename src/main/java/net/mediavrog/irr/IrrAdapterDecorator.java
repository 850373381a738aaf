/*
 * Wraps a BaseAdapter and inserts one header row at a fixed position, shown or hidden by the
 * header layout's rule engine and by its own show and hide callbacks. Positions after the header
 * are mapped back to the wrapped adapter by subtracting the header slot. The header gets view type
 * 0 and each wrapped type is shifted up by one. Observers are registered on the wrapped adapter
 * itself, and decorators can be stacked, with getRootAdapter unwrapping them down to the innermost
 * adapter.
 */
package net.mediavrog.irr;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.mediavrog.ruli.RuleEngine;

public class IrrAdapterDecorator extends BaseAdapter {
	public static final String TAG = IrrAdapterDecorator.class.getSimpleName();

	@NonNull public final BaseAdapter wrappedAdapter;

	public int       headerPosition; // position of the header layout, 0 = shows before first item
	/**
	 * Set from the rule engine's evaluation and from the layout's show and hide callbacks; it
	 * decides whether the header takes a slot.
	 */
	public boolean   headerVisible;
	@NonNull
	public IrrLayout headerLayout;

	public IrrAdapterDecorator(Context context, @NonNull BaseAdapter wrappedAdapter, int headerPosition, int headerLayoutRes) {
		this(context, wrappedAdapter, headerPosition, headerLayoutRes, null);
	}

	public IrrAdapterDecorator(Context context, @NonNull BaseAdapter wrappedAdapter, int headerPosition, int headerLayoutRes, @Nullable RuleEngine ruleEngine) {
		// The inflated root must be an IrrLayout, otherwise the cast throws ClassCastException.
		this(wrappedAdapter, headerPosition, (IrrLayout) LayoutInflater.from(context).inflate(headerLayoutRes, null, false), ruleEngine);
	}

	public IrrAdapterDecorator(@NonNull BaseAdapter wrappedAdapter, int headerPosition, @NonNull IrrLayout headerLayout, @Nullable RuleEngine ruleEngine) {
		this.wrappedAdapter = wrappedAdapter;
		this.headerPosition = headerPosition;
		this.headerLayout = headerLayout;

		// Both callbacks force the refresh with true, so an ArrayAdapter underneath is notified as
		// well.
		headerLayout.setOnToggleVisibilityListener(new IrrLayout.OnToggleVisibilityListener() {
			@Override
			public void onShow(IrrLayout irrLayout) {
				headerVisible = true;
				notifyDataSetChanged(true);
			}

			@Override
			public void onHide(IrrLayout irrLayout) {
				headerVisible = false;
				notifyDataSetChanged(true);
			}
		});
		// With no engine passed, the layout keeps its own engine, and that is what the evaluation
		// below reads.
		if (ruleEngine != null)
			this.headerLayout.setRuleEngine(ruleEngine);
		notifyRuleEngineStateChanged();
	}

	/**
	 * The header counts only when visible and the wrapped adapter holds at least headerPosition
	 * items; e.g. headerPosition 5 with 3 items gives 0, so no header row appears.
	 */
	public final int headerSlotCount() {
		return (headerVisible && wrappedAdapter.getCount() >= headerPosition) ? 1 : 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrappedAdapter.areAllItemsEnabled();
	}

	@Override
	public int getCount() {
		return wrappedAdapter.getCount() + headerSlotCount();
	}

	@NonNull
	public BaseAdapter getDecoratedBaseAdapter() {
		return wrappedAdapter;
	}

	/**
	 * walks the hierarchy to the bottom and gets the root adapter that this hierarchy is based upon.
	 */
	@NonNull
	public BaseAdapter getRootAdapter() {
		BaseAdapter adapter = wrappedAdapter;
		// Stops at the first adapter that is not a decorator, however many are stacked.
		while (adapter instanceof IrrAdapterDecorator)
			adapter = ((IrrAdapterDecorator) adapter).getDecoratedBaseAdapter();
		return adapter;
	}

	@Override
	@NonNull
	public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		// Maps a decorated position to a wrapped one; with headerPosition 2 and the header shown,
		// position 3 becomes 2 and position 1 stays 1.
		return wrappedAdapter.getDropDownView(position > headerPosition ? position - headerSlotCount() : position, convertView, parent);
	}

	@Override
	public Object getItem(int position) {
		return wrappedAdapter.getItem(position > headerPosition ? position - headerSlotCount() : position);
	}

	@Override
	public long getItemId(int position) {
		return wrappedAdapter.getItemId(position > headerPosition ? position - headerSlotCount() : position);
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is kept for the header, which is why wrapped types are shifted by one below and
		// the type count is raised by one.
		if (headerVisible && position == headerPosition)
			return 0;

		return wrappedAdapter.getItemViewType(position > headerPosition ? position - headerSlotCount() : position) + 1;
	}

	public RuleEngine getUnderlyingRuleEngine() {
		return headerLayout.getRuleEngine();
	}

	@Override
	@NonNull
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			// Reuses a recycled IrrLayout, otherwise returns the single header instance this
			// decorator owns.
			return convertView instanceof IrrLayout ? convertView : headerLayout;
		}

		// When the header is hidden, headerSlotCount is 0 and positions pass through unchanged.
		int position2 = position > headerPosition ? position - headerSlotCount() : position;
		return wrappedAdapter.getView(position2, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return wrappedAdapter.getViewTypeCount() + 1;
	}

	@Override
	public boolean hasStableIds() {
		return wrappedAdapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		// Uses the decorated count, so a visible header alone keeps the adapter non-empty.
		return getCount() == 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return wrappedAdapter.isEnabled(position > headerPosition ? position - headerSlotCount() : position);
	}

	// an ArrayAdapter is only notified when the change is forced
	@Override
	public void notifyDataSetChanged() {
		if (!(wrappedAdapter instanceof ArrayAdapter))
			wrappedAdapter.notifyDataSetChanged();
	}

	/**
	 * Passing true notifies even an ArrayAdapter, which the plain override skips.
	 */
	public void notifyDataSetChanged(boolean manual) {
		if (manual || !(wrappedAdapter instanceof ArrayAdapter))
			wrappedAdapter.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		wrappedAdapter.notifyDataSetInvalidated();
	}

	public void notifyRuleEngineStateChanged() {
		// Re-evaluates the rules, then forces a refresh so the header slot is added or removed.
		headerVisible = headerLayout.getRuleEngine().evaluate();
		notifyDataSetChanged(true);
	}

	@Override
	public void registerDataSetObserver(@NonNull DataSetObserver observer) {
		// Registered on the wrapped adapter, so notifications from either adapter reach the same
		// observer.
		wrappedAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(@NonNull DataSetObserver observer) {
		wrappedAdapter.unregisterDataSetObserver(observer);
	}
}
