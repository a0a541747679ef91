/*
 * Shows per-category counts of logged alarms (page 2) or timers (page 3) in a grid, built from
 * grouped rows returned by the application's database adapter. onCreate reads the page type from
 * the arguments; onActivityCreated builds the list and adapter through cursorToList and binds the
 * grid. update re-queries through getData and hands the new list to the adapter. A grid click
 * passes the clicked category and the page to the host activity, which onAttach requires to
 * implement OnArticleSelectedListener.
 */
package com.telmelio.timers4meplus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;
import com.telmelio.timers4meplus.provider.CategoryLogFragmentAdapter;
import com.telmelio.timers4meplus.publicfunction.EnumManager;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryLogFragment extends Fragment {

    /**
     * Overwritten by each newInstance call for page 2 or 3, so it holds the most recent instance.
     */
    public static CategoryLogFragment mLogFragmentCategory;


    AdapterView.OnItemClickListener gridviewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the clicked position from the list the grid is currently bound to.
            try {
                // Reads mArrayList, which update replaces, so a click uses the same list the
                // adapter was last refreshed with.
                int category = (Integer) mArrayList.get(position).get("CATEGORY");
                mListener.onArticleSelected(category, mPagePosition);
            } catch (Exception e) {
                // On any failure, such as a position outside the list, the message is logged,
                // TimerLog is started and the host activity is finished.
                Log.e("TimerLog", e.getMessage());
                Intent intent = new Intent(getActivity(), TimerLog.class);
                startActivity(intent);
                getActivity().finish();
            }
        }
    };

    /**
     * Callback interface that all activities using this fragment must implement.
     */
    public interface OnArticleSelectedListener {
        public void onArticleSelected(int logId, int mPageId);
    }

    private OnArticleSelectedListener mListener;
    private Timers4MePlus timers4Me;
    private GridView categoryGridView;
    private Context context;
    private int mPagePosition = 0;
    private ArrayList<HashMap<String, Object>> mArrayList;
    private CategoryLogFragmentAdapter mCategoryLogFragmentAdapter;

    public static CategoryLogFragment newInstance(Context c, int pageType) {
        // Only page types 2 and 3 produce a fragment; both store the type under "mPagePosition",
        // and any other value returns null.
        switch (pageType) {
            case 2:
                mLogFragmentCategory = new CategoryLogFragment();

                Bundle args_alarm = new Bundle();
                args_alarm.putInt("mPagePosition", pageType);
                mLogFragmentCategory.setArguments(args_alarm);
                return mLogFragmentCategory;
            case 3:
                mLogFragmentCategory = new CategoryLogFragment();

                Bundle args = new Bundle();
                args.putInt("mPagePosition", pageType);
                mLogFragmentCategory.setArguments(args);
                return mLogFragmentCategory;
            default:
        }
        return null;
    }

    public CategoryLogFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
        // Without arguments the page stays 0. Neither query then runs, and the grid gets an empty
        // list.
        if (getArguments() != null) {
            mPagePosition = getArguments().getInt("mPagePosition");
        }
        // Requires the application object to be a Timers4MePlus, which holds the database adapter
        // both queries use.
        timers4Me = (Timers4MePlus)getActivity().getApplicationContext();
    }

    @Override
    public void onResume() {
        // Depends on the adapter built in onActivityCreated, which runs earlier in the lifecycle
        // than onResume.
        mCategoryLogFragmentAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager_category_list, container, false);
    }

    /**
     * Builds mArrayList and a new adapter from one cursor row per category. Column 0 is the count,
     * column 1 the category value and column 2 a time.
     */
    private void cursorToList() {
        mArrayList = new ArrayList<HashMap<String, Object>>();
        Cursor cursor = null;
        if (mPagePosition == 2) {
            cursor = timers4Me.myDataBaseAdapter.getLogAlarmCategoryNum();
        }
        if (mPagePosition == 3) {
            cursor = timers4Me.myDataBaseAdapter.getLogTimerCategoryNum();
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, Object> item = new HashMap<String, Object>();

                    int value = cursor.getInt(1);
                    int count = cursor.getInt(0);
                    EnumManager.EnumCategory.getCategoryByValue(cursor.getInt(1));
                    // The int is widened to long, so the map holds a Long under "SNOOZE". For
                    // example, a row (5, 3, 120) becomes COUNT 5, CATEGORY 3, SNOOZE 120L.
                    long time = cursor.getInt(2);
                    
                    item.put("COUNT", count);
                    item.put("CATEGORY", value);
                    item.put("SNOOZE", time);

                    mArrayList.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // A new adapter is made on each call; onActivityCreated binds it to the grid right after.
        mCategoryLogFragmentAdapter = new CategoryLogFragmentAdapter(context,
                mPagePosition,
                mArrayList);
        mCategoryLogFragmentAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cursorToList();
        // getView() returns the layout inflated in onCreateView, which holds the grid.
        categoryGridView = (GridView) getView().findViewById(R.id.category);
        categoryGridView.setVisibility(View.VISIBLE);
        categoryGridView.setAdapter(mCategoryLogFragmentAdapter);
        categoryGridView.setOnItemClickListener(gridviewItemClickListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnArticleSelectedListener) activity;
        } catch (ClassCastException e) {
            // The rethrown exception carries only the activity's toString() as its message.
            throw new ClassCastException(activity.toString());
        }
    }


    /**
     * Runs the same query and row mapping as cursorToList, but returns a new list without touching
     * the adapter.
     */
    private ArrayList<HashMap<String, Object>> getData() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        Cursor cursor = null;
        if (mPagePosition == 2) {
            cursor = timers4Me.myDataBaseAdapter.getLogAlarmCategoryNum();
        }
        if (mPagePosition == 3) {
            cursor = timers4Me.myDataBaseAdapter.getLogTimerCategoryNum();
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, Object> item = new HashMap<String, Object>();

                    int value = cursor.getInt(1);
                    int count = cursor.getInt(0);
                    //用EnumCategory来判断类别存不存在
                    EnumManager.EnumCategory.getCategoryByValue(cursor.getInt(1));
                    long time = cursor.getInt(2);

                    item.put("COUNT", count);
                    item.put("CATEGORY", value);
                    item.put("SNOOZE", time);

                    list.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Does nothing until onActivityCreated has built the adapter. It also replaces mArrayList, so
     * later clicks read the refreshed rows.
     */
    public void update() {
        if (mCategoryLogFragmentAdapter != null) {
            mArrayList = getData();
            mCategoryLogFragmentAdapter.refresh(mArrayList);
        }
    }

}
