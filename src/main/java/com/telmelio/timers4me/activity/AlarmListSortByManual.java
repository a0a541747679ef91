/*
 * Lets the user reorder saved timers by dragging them in a list, then stores the chosen order.
 * onCreate reads the rows in their current manual order from the application's database adapter.
 * cursorToList copies each row into parallel arrays, and onCreate builds one EventItem per row
 * from those arrays for an ArrayAdapter. A drop only rearranges the adapter; nothing is written
 * until OK calls saveSortList, which stores each item's new 1-based position and asks AlarmList to
 * refresh. Cancel, OK and the Back key each start AlarmList and finish this activity.
 */
package com.telmelio.timers4me.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.telmelio.timers4me.R;
import com.telmelio.timers4me.Timers4Me;
import com.telmelio.timers4me.provider.AlarmInfo;
import com.telmelio.timers4me.publicfunction.EnumManager;
import com.telmelio.timers4me.publicfunction.PublicFunction;
import com.telmelio.timers4me.publicfunction.ThemeSettings;
import com.telmelio.timers4me.publicfunction.TimeFormatter;
import com.mobeta.android.dslv.DragSortListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//拖动排序类
public class AlarmListSortByManual extends ListActivity {
	private Context mContext;

	private Button button_cancle;
	private Button button_ok;

	private Timers4Me timers4Me;

	/**
	 * The parallel arrays below are indexed by cursor row, so mEventItemId keeps the pre-drag
	 * order that saveSortList compares against the adapter's new order.
	 */
	private ArrayList<EventItem> mEventItem;
	private int[] mEventItemIcon;
	private String[] mEventItemMessage;
	private long[] mEventItemTotaltime;
	private int[] mEventItemId;
	private String[] mEventItemIconUri;
	private int[] mEventItemLabelColor;

	private EventAdapter adapter;

	/**
	 * Counts the rows copied by cursorToList and bounds the item-building loop in onCreate; it
	 * starts at 0 and is never reset, so cursorToList runs only once per instance.
	 */
	private int count;
	/**
	 * Scratch values overwritten for every cursor row in cursorToList.
	 */
	private long totaltime;
	private String message;
	private int categoryValue;
	private int id;
	private String iconuri;
	private int labelcolor;

	private Cursor cursor;
	private List<AlarmInfo> alarmInfos = new ArrayList<AlarmInfo>();
	private int timerListNum;

	// 拖放事件的回调接口
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// 得到被拖拽的EventItem
			EventItem item = adapter.getItem(from);
			// 从列表中移除它
			adapter.remove(item);
			// 添加到新位置
			adapter.insert(item, to);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 載入主題
		setTheme(ThemeSettings.getTheme());
		setContentView(R.layout.alarmlist_sortby_activity);

		// 修改狀態列顏色
		if (Build.VERSION.SDK_INT >= 19) {
			if (ThemeSettings.themeID) {
				StatusBarCompat.setStatusBarColor(this,
						(getResources().getColor(R.color.actionbar)), false);
			} else {
				StatusBarCompat.setStatusBarColor(this,
						(getResources().getColor(R.color.actionbar_night)),
						false);
			}
		}

		mContext = AlarmListSortByManual.this;
		timers4Me = (Timers4Me) mContext.getApplicationContext();
		cursor = null;
		cursor = timers4Me.myDataBaseAdapter.fetchAllDataByManual();
		// The row count must be read here, before cursorToList closes the cursor, because it sizes
		// every array below.
		timerListNum = cursor.getCount();

		// 为ListView绑定监听器
		DragSortListView lv = (DragSortListView) getListView();
		// onDrop reads the adapter field, which is assigned at the end of onCreate; drops come
		// only from later user interaction, so the field is set by then.
		lv.setDropListener(onDrop);

		findViews();
		setListener();

		mEventItem = new ArrayList<EventItem>();
		mEventItemIcon = new int[timerListNum];
		mEventItemMessage = new String[timerListNum];
		mEventItemTotaltime = new long[timerListNum];
		mEventItemId = new int[timerListNum];
		mEventItemIconUri = new String[timerListNum];
		mEventItemLabelColor = new int[timerListNum];

		cursorToList();

		// Builds one EventItem per copied row, in cursor order.
		for (int i = 0; i < count; i++) {
			EventItem ei = new EventItem();
			ei.mIconid = mEventItemIcon[i];
			ei.mMessage = mEventItemMessage[i];
			ei.mTotalTime = mEventItemTotaltime[i];
			ei.mId = mEventItemId[i];
			ei.mIconUri = mEventItemIconUri[i];
			ei.mLabelColor = mEventItemLabelColor[i];
			mEventItem.add(ei);
		}

		// 将 EventItem 列表交给 Listview对象
		adapter = new EventAdapter(mEventItem);
		setListAdapter(adapter);
	}

	// 绑定控件
	private void findViews() {
		button_cancle = (Button) findViewById(R.id.sort_cancel);
		button_ok = (Button) findViewById(R.id.sort_ok);
	}

	// 控件事件
	private void setListener() {
		button_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AlarmListSortByManual.this,
						AlarmList.class);
				startActivity(intent);
				finish();
			}
		});

		button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSortList();
				Intent intent = new Intent(AlarmListSortByManual.this,
						AlarmList.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void cursorToList() {
		try {
			if (cursor != null) {
				// An empty result returns early, but the finally block still closes the cursor.
				if (cursor.moveToFirst() == false)
					return;
				do {
					id = cursor.getInt(cursor
							.getColumnIndex("_id"));
					iconuri = cursor
							.getString(cursor
									.getColumnIndex("iconuri"));
					categoryValue = cursor
							.getInt(cursor
									.getColumnIndex("category"));
					labelcolor = cursor
							.getInt(cursor
									.getColumnIndex("labelcolor"));
					totaltime = cursor
							.getLong(cursor
									.getColumnIndex("totaltime"));
					message = cursor
							.getString(cursor
									.getColumnIndex("message"));
					// Only the category's icon resource id is stored; getView prefers the custom
					// icon path when that file exists.
					int iconId = EnumManager.EnumCategory
							.getIconId(categoryValue);
					mEventItemIcon[count] = iconId;
					mEventItemMessage[count] = message;
					mEventItemTotaltime[count] = totaltime;
					mEventItemId[count] = id;
					mEventItemIconUri[count] = iconuri;
					mEventItemLabelColor[count] = labelcolor;
					count++;
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back key-down is handled, so holding the key does not start AlarmList
		// repeatedly.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Intent intent = new Intent(this, AlarmList.class);
			startActivity(intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void saveSortList() {
		// For each original id i, the inner loop finds its current adapter position j and stores
		// j+1. Example: original ids [7,9,4] dragged into [9,4,7] store 7→3, 9→1, 4→2. Every item
		// is written, moved or not.
		int listlength = mEventItem.size();

		for (int i = 0; i < listlength; i++) {
			for (int j = 0; j < listlength; j++) {
				if (adapter.getItem(j).mId == mEventItemId[i]) {
					timers4Me.myDataBaseAdapter.updateSortByManual(
							mEventItemId[i], j + 1);
					break;
				}
			}
		}

		// 通知 AlarmList 重新刷新Listview
		AlarmList.listChangedRefresh();
		// 判断是否隐藏状态栏图标
		AlarmList.judgeHideStatusIcon();

	}

	private class EventAdapter extends ArrayAdapter<EventItem> {

		public EventAdapter(List<EventItem> eventItem) {
			// Binding to txt_item_label lets ArrayAdapter fill that view with
			// EventItem.toString(), the message; getView then sets the same text and adds the icon
			// and time.
			super(AlarmListSortByManual.this,
					R.layout.alarm_list_sortby_maunal_item,
					R.id.txt_item_label, eventItem);

			// 設定拖曳頭圖示顏色
			if (ThemeSettings.themeID) {
				ImageView iv = (ImageView) getLayoutInflater().inflate(
						R.layout.alarm_list_sortby_maunal_item, null)
						.findViewById(R.id.drag_handle);
				Drawable tmp = iv.getBackground();
				tmp.setColorFilter(mContext.getResources().getColor(
						R.color.default_start_day), PorterDuff.Mode.SRC_IN);
				iv.setBackground(tmp);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super.getView either inflates a new row or reuses convertView.
			View v = super.getView(position, convertView, parent);

			// 新建的View需要初始化ViewHolder
			if ((v != null) && (v != convertView)) {
				ViewHolder holder = new ViewHolder();
				ImageView im = (ImageView) v
						.findViewById(R.id.imgview_category_icon);
				holder.imageView = im;
				TextView tvLabel = (TextView) v
						.findViewById(R.id.txt_item_label);
				holder.textViewLabel = tvLabel;
				TextView tvTime = (TextView) v.findViewById(R.id.txt_item_time);
				holder.textViewTime = tvTime;
				v.setTag(holder);
			}

			// 取得ViewHolder物件
			ViewHolder holder = (ViewHolder) v.getTag();

			String mmMessage = getItem(position).mMessage;
			int mmIconid = getItem(position).mIconid;
			String mmIconuri = getItem(position).mIconUri;
			long mmTotalTime = getItem(position).mTotalTime;
			int mmLabelColor = getItem(position).mLabelColor;

			// 是否有自訂圖示
			if (mmIconuri == null || !new File(mmIconuri).exists()) {
				holder.imageView.setImageResource(mmIconid);
				if (ThemeSettings.themeID)
					ThemeSettings.setImageColor(holder.imageView, 3, mContext);
			} else {
				// 清除染色，避免自訂圖示被染色
				holder.imageView.setColorFilter(null);

				// 依照圖片角度旋轉
				int degree = PublicFunction.getBitmapDegree(new File(mmIconuri)
						.getAbsolutePath());
				Bitmap bitmapIcon = PublicFunction.getRoundedCornerBitmap(BitmapFactory
						.decodeFile(mmIconuri));
				bitmapIcon = PublicFunction.rotateBitmapByDegree(bitmapIcon, degree);
				holder.imageView.setImageBitmap(bitmapIcon);				
			}

			holder.textViewLabel.setText(mmMessage);
			// 設定標籤文字顏色
			if (mmLabelColor == -1)
				ThemeSettings.setLabelTextMessageColorStart(holder.textViewLabel,
						ThemeSettings.themeID, mContext);
			else
				holder.textViewLabel.setTextColor(mmLabelColor);

			// Total time is rendered as a days/hours/minutes/seconds string.
			String tmp = TimeFormatter.getTotalTimeToDHMS(mmTotalTime, mContext);
			holder.textViewTime.setText(tmp);

			return v;
		}

	}

	// 保存View中各控件的參照，以便在下次重用ListView項目時再度取出這些物件
	public class ViewHolder {
		public ImageView imageView;
		public TextView textViewLabel;
		public TextView textViewTime;
		public ImageView imageViews;
	}

	/**
	 * Snapshot of one timer row; mId links the dragged item back to its database row when saving.
	 */
	private class EventItem {
		private String mMessage;
		private int mIconid;
		private long mTotalTime;
		private int mId;
		private String mIconUri;
		private int mLabelColor;

		/**
		 * ArrayAdapter shows this value in txt_item_label, so it must stay the label message.
		 */
		public String toString() {
			return mMessage;
		}
	}
}
