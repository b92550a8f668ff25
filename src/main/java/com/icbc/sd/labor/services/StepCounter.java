/*
 * Keeps a daily step total per user in the STEP table. handleIntent remembers the intent's action
 * and starts a reused StepSensor for the session user. onStepCount turns the sensor's cumulative
 * reading into an increment against the last_step_count preference. It adds that increment to the
 * row for the user and day, or inserts a row. It then stops the sensor and sends the new total
 * with the upload request chosen by mode.
 */
package com.icbc.sd.labor.services;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.request.MyWalkingDataRequest;
import com.icbc.sd.labor.request.StepCountUploadRequest;
import com.icbc.sd.labor.utils.DbHelper;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.PreferenceUtils;
import com.icbc.sd.labor.utils.StringUtils;
import com.stepcounter.sensor.core.StepSensor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 每日计步器
 */
public class StepCounter {

    private StepSensor sensor;
    private String action;
    /**
     * Picks the upload request in onStepCount: 1 sends StepCountUploadRequest, 2 sends
     * MyWalkingDataRequest, and any other value sends nothing. Nothing in this class changes it.
     */
    private int mode = 1;

    /**
     * Returns the third column of the matching row, from the last row if several match, or -1 when
     * none exist. onStepCount takes -1 as the cue to insert.
     */
    public static int queryStepCount(Context context, String uuid, String date) {
        SQLiteDatabase db = DbHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM STEP WHERE STEP_UUID = ? AND STEP_DATE = ? "
                , new String[]{uuid, date});
        int res = -1;
        while (cursor.moveToNext()) {
            res = cursor.getInt(2);
        }
        cursor.close();
        return res;
    }

    private static void updateStepRecord(Context context, int count, String uuid, String date, String time) {
        SQLiteDatabase db = DbHelper.getInstance(context).getWritableDatabase();
        db.execSQL("UPDATE STEP SET STEP_COUNT = ? , STEP_DATE_TIME = ? WHERE STEP_DATE = ? AND STEP_UUID = ? "
                , new Object[]{count, time, date, uuid});
    }

    private static void insertStepRecord(Context context, String uuid, int count, String date, String time) {
        SQLiteDatabase db = DbHelper.getInstance(context).getWritableDatabase();
        db.execSQL("INSERT INTO STEP(STEP_UUID,STEP_COUNT,STEP_DATE,STEP_DATE_TIME) VALUES(?,?,?,?)"
                , new Object[]{uuid, count, date, time});
    }

    /**
     * Returns -2 and starts nothing when no user id is set; otherwise returns the result of
     * sensor.start. The stored action later decides how onStepCount books the reading.
     */
    public int handleIntent(Intent intent, Context service) {
        LogUtils.debugWithTag("STEP.LOG", " service handle begin");
        String uuid = AppSession.getInstance().getUuid();
        if (StringUtils.isBlank(uuid)) {
            LogUtils.debugWithTag("STEP.LOG", " service handle cancel because uuid is blank");
            return -2;
        } else {
            action = intent.getStringExtra("action");
            LogUtils.debugWithTag("STEP.LOG", " service handle uuid : " + uuid);
            if (sensor == null) sensor = new StepSensor(service);
            return sensor.start(uuid);
        }
    }

    public void onStepCount(Context context, int curCount) {
        LogUtils.debugWithTag("STEP.LOG", "call back step count is " + curCount);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String date = f.format(new Date());
        String time = System.currentTimeMillis() + "";
        // With no stored value, the default is curCount, so the first reading adds 0; a stored
        // value of 0 or less is treated the same way.
        int lastCount = PreferenceUtils.getInt(context, "last_step_count", curCount);
        if (lastCount <= 0) lastCount = curCount;
        LogUtils.debugWithTag("STEP.LOG", "last step count is " + lastCount);
        // A reading below the last one means the sensor counter restarted, so the whole reading
        // counts as new steps. Example: last 1200 and reading 1500 give 300; last 1500 and reading
        // 200 give 200.
        int diff = curCount < lastCount ? curCount : curCount - lastCount;
        //开机第一条记录
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // After boot the whole reading counts, and it becomes the new baseline.
            diff = curCount;
            PreferenceUtils.putInt(context, "last_step_count", curCount);
            //关机最后一条记录
        } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
            // Storing 0 makes the next reading its own baseline, so that reading adds 0 unless it
            // follows a boot.
            PreferenceUtils.putInt(context, "last_step_count", 0);
            //日期变更最后一条记录
        } else if (Intent.ACTION_DATE_CHANGED.equals(action)) {
            Calendar c = Calendar.getInstance();
            //回退12小时，记到前一天的日期
            c.add(Calendar.HOUR_OF_DAY, -12);
            date = f.format(c.getTime());
            PreferenceUtils.putInt(context, "last_step_count", curCount);
            //正常记录
        } else {
            //防止日期变更延迟的情况
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // Readings from 00:00 to 00:07 are booked to the previous day; e.g. 00:05 minus 12
            // hours is 12:05 of the day before.
            if (hour == 0 && minute < 8) {
                //零点后几分钟内的记录仍算作前一天
                c.add(Calendar.HOUR_OF_DAY, -12);
                date = f.format(c.getTime());
                LogUtils.debugWithTag("STEP.LOG", "date is changed ");
            }
            PreferenceUtils.putInt(context, "last_step_count", curCount);
        }
        LogUtils.debugWithTag("STEP.LOG", "the diff is " + diff);
        String uuid = AppSession.getInstance().getUuid();
        int databaseStepCount = queryStepCount(context, uuid, date);
        LogUtils.debugWithTag("STEP.LOG", "query from db ,the count is " + databaseStepCount + " , date is " + date);
        int save;
        // An existing row accumulates; e.g. 3000 stored plus a diff of 300 saves 3300. That day
        // total, not the increment, is what gets uploaded.
        if (databaseStepCount >= 0) {
            save = databaseStepCount + diff;
            updateStepRecord(context, databaseStepCount + diff, uuid, date, time);
            LogUtils.debugWithTag("STEP.LOG", "update db that the count is " + (databaseStepCount + diff) + " , time is " + time);
        } else {
            save = diff;
            insertStepRecord(context, uuid, diff, date, time);
            LogUtils.debugWithTag("STEP.LOG", "insert into db that the count is " + diff + " ,date is " + date + " , time is " + time);
        }
        //关闭监听
        if (sensor != null) {
            sensor.stop();
        }
        //上传服务器
        switch (mode) {
            case 1:
                new StepCountUploadRequest(context, uuid, save, time, date).execute();
                break;
            case 2:
                new MyWalkingDataRequest(uuid, String.valueOf(save), time, date, Constants.WALKING_DATA_PARAM).execute();
                break;
            default:
                break;
        }
    }
}
