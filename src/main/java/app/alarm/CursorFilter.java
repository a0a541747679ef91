/*
 * Hands an AlarmAdapter's own cursor back as the filter result without narrowing it.
 * performFiltering reports the current cursor and its row count, or zero and null when there is
 * none. publishResults swaps the result in only when it is non-null and is a different cursor. The
 * adapter field must be set before any method runs.
 */
package app.alarm;

import android.database.Cursor;
import android.widget.Filter;

public final class CursorFilter extends Filter {
	public AlarmAdapter adapter;

	@Override
	public final CharSequence convertResultToString(Object paramObject) {
		Cursor cursor = (Cursor) paramObject;
		adapter.getClass();

		if (cursor == null)
			return "";
		else
			return cursor.toString();
	}

	@Override
	public final FilterResults performFiltering(CharSequence paramCharSequence) {
		Cursor cursor = adapter.cursor;
		FilterResults results = new FilterResults();

		if (cursor != null) {
			results.count = cursor.getCount();
			results.values = cursor;
		} else {
			results.count = 0;
			results.values = null;
		}

		return results;
	}

	@Override
	public final void publishResults(CharSequence paramCharSequence,
			FilterResults results) {
		AlarmAdapter adapter = this.adapter;
		Cursor cursor = adapter.cursor;
		Object localObject = results.values;

		if ((localObject != null) && (localObject != cursor))
			adapter.swapCursor((Cursor) results.values);
	}
}
