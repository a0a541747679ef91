/*
 * Keeps a list of discarded alarm or timer ids in SharedPreferences as a JSON array string, under
 * a key chosen by the mark given at construction. Callers get a 50-slot int array from
 * getThrowAwayAlarmList, where -1 marks a free slot. They pass that same array to
 * saveThrowAwayAlarm or deleteThrowAwayAlarm, which change it in place and write the whole array
 * back. isThrowAwayAlarm is a linear membership test that saveThrowAwayAlarm also uses to skip
 * duplicates.
 */
package com.telmelio.timers4meplus;

import android.content.SharedPreferences;

import java.util.Arrays;

import org.json.JSONArray;

public class ThrowAwayAlarm {
    private SharedPreferences.Editor mEditor;
    private int mMark;
    private SharedPreferences mSharedPreferences;

    /**
     * Each instance keeps its own preferences, editor and mark.
     */
    public ThrowAwayAlarm(SharedPreferences throwAwayPreference, int mark) {
        mSharedPreferences = throwAwayPreference;
        // One editor is created here and reused for every later write.
        mEditor = mSharedPreferences.edit();
        mMark = mark;//初始化时会传进来。mMark=0代表Alarm；其他代表Timer
    }

    //报废了一个Alarm时，就保存在闹钟报废记录中
    public void saveThrowAwayAlarm(int alarmId, int[] alarmIdList) {
        //先检查一下是否已经保存过，如果已经保存过的话，就不再保存了
        boolean isThrowAwayAlarm = isThrowAwayAlarm(alarmId, alarmIdList);
        if (isThrowAwayAlarm) {
            return;
        } else {
            // Takes the first free slot. If no slot holds -1, the id is not added, but the
            // unchanged list is still written.
            for (int i = 0; i < alarmIdList.length; i++) {
                if (alarmIdList[i] == -1) {        //如果查找到还没填充过的区域，则填充进去
                    alarmIdList[i] = alarmId;
                    break;
                }
            }
            //然后保存到SharedPreference
            saveListToPreference(alarmIdList);
        }
    }

    //把数组保存到Preference中
    private void saveListToPreference(int[] alarmIds) {
        JSONArray jsonArray = new JSONArray();
        // Every slot is written, -1 fillers included, so the stored array keeps the caller's
        // length, for example 50 entries after getThrowAwayAlarmList.
        for (int id : alarmIds) {
            jsonArray.put(id);
        }
        if (mMark == 0) {   //0代表着是闹钟
            mEditor.putString(Timers4MePlus.THROW_AWAY_ALARM_ID, jsonArray.toString());//然后保存到SharedPreference
        } else {            //其他情况均代表为是定时器
            mEditor.putString(Timers4MePlus.THROW_AWAY_TIMER_ID, jsonArray.toString());//然后保存到SharedPreference
        }
        // apply() writes to disk asynchronously; the in-memory preferences update at once.
        mEditor.apply();
    }

    //检查是否已经曾经报废过
    public boolean isThrowAwayAlarm(int id, int[] alarmIdList) {
        boolean isThrowAwayAlarm = false;
        // Stops at the first match, so an id of -1 matches any free slot.
        for (int i = 0; i < alarmIdList.length; i++) {
            if (alarmIdList[i] == id) {
                isThrowAwayAlarm = true;
                break;
            }
        }
        return isThrowAwayAlarm;
    }

    //删除掉报废失误的名单
    public void deleteThrowAwayAlarm(int alarmId, int[] alarmIds) {
        // Only the first matching slot is cleared, and preferences are written only when a match
        // is found.
        for (int i = 0; i < alarmIds.length; i++) {
            if (alarmIds[i] == alarmId) {
                alarmIds[i] = -1;
                //找到后保存到SharedPreference中
                saveListToPreference(alarmIds);
                break;
            }
        }
    }

    public int[] getThrowAwayAlarmList() {
        // Fixed capacity of 50; slots past the stored length stay -1.
        int[] result = new int[50];
        Arrays.fill(result, -1);        //先空白填充
        try {
            JSONArray jsonArray;
            if (mMark == 0) {           //Alarm情况下
                jsonArray = new JSONArray(mSharedPreferences.getString(Timers4MePlus.THROW_AWAY_ALARM_ID, "[]"));//从Preference中取出来
            } else {                    //Timer情况下
                jsonArray = new JSONArray(mSharedPreferences.getString(Timers4MePlus.THROW_AWAY_TIMER_ID, "[]"));//从Preference中取出来
            }
            if (jsonArray.length() == 0) {
                return result;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                result[i] = jsonArray.getInt(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
