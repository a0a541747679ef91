/*
 * Serves two roles chosen by constructor. With no arguments (mode 0) it lists LabeledValue labels
 * from an ArrayList in source for a SettingsDefinedRepeatActivity host, and callers must set
 * source and host first. With a DragSortListView and a ListAdapter (mode 1) it forwards each query
 * to the wrapped adapter and wraps each row in a DragSortItemView. In mode 1 data changes in the
 * wrapped adapter reach this adapter through a ForwardingDataSetObserver registered at
 * construction.
 */
package app.alarm;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.pager.ForwardingDataSetObserver;
import com.mobeta.android.dslv.DragSortItemViewCheckable;
import com.mobeta.android.dslv.DragSortItemView;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.SettingsDefinedRepeatActivity;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public final class WrapperAdapter extends BaseAdapter {
	/**
	 * Set only by the constructors, this value picks the branch in every switch below.
	 */
	public final int mode;
	public KeyEvent.Callback host;

	public Object source;

	@Override
	public boolean areAllItemsEnabled() {
		// Only mode 1 delegates here; mode 0 keeps the BaseAdapter defaults.
		switch (mode) {
		case 1:
			return ((ListAdapter) source).areAllItemsEnabled();
		default:
			return super.areAllItemsEnabled();
		}
	}

	@Override
	public final int getCount() {
		switch (mode) {
		case 0:
			return ((ArrayList) source).size();
		default:
			return ((ListAdapter) source).getCount();
		}
	}

	@Override
	public final Object getItem(int position) {
		switch (mode) {
		case 0:
			return ((ArrayList) source).get(position);
		default:
			return ((ListAdapter) source).getItem(position);
		}
	}

	@Override
	public final long getItemId(int position) {
		switch (mode) {
		case 0:
			// Mode 0 uses the position as the id, so ids shift when the list changes.
			return position;
		default:
			return ((ListAdapter) source).getItemId(position);
		}
	}

	@Override
	public int getItemViewType(int position) {
		switch (mode) {
		case 1:
			return ((ListAdapter) source).getItemViewType(position);
		default:
			return super.getItemViewType(position);
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		switch (mode) {
		case 0:
			// Mode 0 never reuses convertView and inflates with no parent view.
			View localView = LayoutInflater.from((SettingsDefinedRepeatActivity) host).inflate(
					R.layout.list_value_item, null);
			if (localView != null) {
				((TextView) localView.findViewById(R.id.view_value))
							.setText(((LabeledValue) ((ArrayList) source).get(position)).label);
			}
			return localView;
		default:
			Adapter listAdapter = (ListAdapter) source;
			DragSortListView parent2 = (DragSortListView) host;
			DragSortItemView wrapper;
			// A recycled wrapper keeps its old row at index 0; that row is offered to the inner
			// adapter for reuse and replaced only if a different view comes back.
			if (convertView != null) {
				wrapper = (DragSortItemView) convertView;
				View child = wrapper.getChildAt(0);
				View item = listAdapter.getView(position, child, parent2);
				if (item != child) {
					if (child != null) {
						wrapper.removeViewAt(0);
					}
					wrapper.addView(item);
				}
			} else {
				View item = listAdapter.getView(position, null, parent2);
				// The wrapper type is chosen from the first view built for it and is kept when the
				// wrapper is recycled.
				if (item instanceof Checkable) {
					wrapper = new DragSortItemViewCheckable(parent2.getContext());
				} else {
					wrapper = new DragSortItemView(parent2.getContext());
				}
				// Full width (-1 is MATCH_PARENT) and wrap-content height (-2).
				wrapper.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
				wrapper.addView(item);
			}
			// The list's own positions count header views, so adapter position 0 with two headers
			// becomes 2.
			int headerViewsCount = position + parent2.getHeaderViewsCount();
			// DragSortListView.adjustItem(int, View, boolean) is private in the library, so it is
			// reached by reflection.
			try {
				java.lang.reflect.Method adjustItem = DragSortListView.class.getDeclaredMethod(
						"adjustItem", int.class, View.class, boolean.class);
				adjustItem.setAccessible(true);
				adjustItem.invoke(parent2, headerViewsCount, wrapper, true);
			} catch (ReflectiveOperationException e) {
				// If the reflective call fails, the wrapper is still returned, just without that
				// adjustment.
				e.printStackTrace();
			}
			return wrapper;
		}
	}

	@Override
	public int getViewTypeCount() {
		switch (mode) {
		case 1:
			return ((ListAdapter) source).getViewTypeCount();
		default:
			return super.getViewTypeCount();
		}
	}

	@Override
	public boolean hasStableIds() {
		switch (mode) {
		case 1:
			return ((ListAdapter) source).hasStableIds();
		default:
			return super.hasStableIds();
		}
	}

	@Override
	public boolean isEmpty() {
		switch (mode) {
		case 1:
			return ((ListAdapter) source).isEmpty();
		default:
			return super.isEmpty();
		}
	}

	@Override
	public boolean isEnabled(int position) {
		switch (mode) {
		case 1:
			return ((ListAdapter) source).isEnabled(position);
		default:
			return super.isEnabled(position);
		}
	}

	public WrapperAdapter(DragSortListView host, ListAdapter source) {
		super();
		mode = 1;
		this.host = host;
		this.source = source;
		// Changes in the wrapped adapter are relayed to this adapter's observers through this
		// observer.
		source.registerDataSetObserver(new ForwardingDataSetObserver(this, 2));
	}

	public WrapperAdapter() {
		super();
		mode = 0;
	}

}
