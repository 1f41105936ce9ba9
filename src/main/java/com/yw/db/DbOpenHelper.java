/*
 * Opens one shared SQLite database, acsh_demo.db at version 1, for device settings and step,
 * sleep, heart-rate and daily record history. getInstance builds the helper on the application
 * context the first time. onCreate creates all five tables when the file is first created. closeDB
 * closes the database and drops the shared helper, so the next getInstance call builds a new one.
 */
package com.yw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    private static DbOpenHelper instance;

    private static final int DATABASE_VERSION = 1;

    /**
     * Address is the primary key, so each device address can have only one row, and inserting a
     * second row with the same address causes a conflict.
     */
    private static final String DEVICE_TABLE_CREATE =
            "CREATE TABLE Devices (DeviceName TEXT, AimStep TEXT, Weight TEXT, Height TEXT, Gender TEXT, Birthday TEXT, Model INTEGER, Address TEXT PRIMARY KEY);";
    /**
     * sort autoincrements, giving every history row a unique id in insertion order; the history
     * tables have no unique constraint on Address or DateTime.
     */
    private static final String STEP_TABLE_CREATE =
            "CREATE TABLE Steps (Address TEXT, DateTime DATETIME, Date TEXT, Time TEXT, Step INTEGER, Energy DOUBLE, Distance DOUBLE, Only TEXT, sort INTEGER PRIMARY KEY AUTOINCREMENT);";
    private static final String SLEEP_TABLE_CREATE =
            "CREATE TABLE Sleeps (Address TEXT, DateTime DATETIME, Date TEXT, Time TEXT, SleepTime TEXT, Flip TEXT, SleepQuality TEXT, sort INTEGER PRIMARY KEY AUTOINCREMENT);";
    private static final String HEART_TABLE_CREATE =
            "CREATE TABLE Heart (Address TEXT, DateTime DATETIME, Date TEXT, Time TEXT, Type TEXT, HeartRate TEXT, sort INTEGER PRIMARY KEY AUTOINCREMENT);";
    private static final String RECORD_TABLE_CREATE =
            "CREATE TABLE Record (Address TEXT, Date TEXT, Step TEXT, Flip TEXT, SleepQuality TEXT, HeartRateA TEXT, HeartRateB TEXT, sort INTEGER PRIMARY KEY AUTOINCREMENT);";

    private DbOpenHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    public static DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the shared helper does not hold on to the
            // caller's Activity or Service.
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    private static String getUserDatabaseName() {
        return "acsh_demo" + ".db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet, so changing
        // these schemas does not affect a database that is already installed.
        db.execSQL(DEVICE_TABLE_CREATE);
        db.execSQL(STEP_TABLE_CREATE);
        db.execSQL(SLEEP_TABLE_CREATE);
        db.execSQL(HEART_TABLE_CREATE);
        db.execSQL(RECORD_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public void closeDB() {
        if (instance != null) {
            try {
                // getWritableDatabase opens the database if it is not already open, and the handle
                // it returns is then closed.
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when closing fails, so the next getInstance always builds a new helper.
            instance = null;
        }
    }
}
