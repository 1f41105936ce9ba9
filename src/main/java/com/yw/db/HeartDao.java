/*
 * Keeps heart-rate readings in the Heart table, where single lookups and updates match on the
 * Address and DateTime pair. saveHeart upserts by calling getHeart for the pair and then either
 * updateHeart on that pair or a replace insert. getMaxOfDate returns the reading with the highest
 * DateTime for one address on one Date. saveHeartList clears the table before inserting, and every
 * method gets its own database handle and skips the work when it is not open.
 */
package com.yw.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yw.model.HeartModel;
import com.yw.utils.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeartDao {
    public static final String TABLE_NAME="Heart";
    public static final String ADDRESS="Address";
    public static final String DATETIME="DateTime";
    public static final String DATE="Date";
    public static final String TIME="Time";
    public static final String TYPE="Type";
    public static final String HEARTRATE="HeartRate";
    public static final String SORT="sort";
    /**
     * The helper comes from DbOpenHelper.getInstance using the App context, as in DeviceDao.
     */
    private DbOpenHelper dbHelper;
    public HeartDao() {
        dbHelper = DbOpenHelper.getInstance(App.getInstance().getContext());
    }

    /**
     * Empties the Heart table and then inserts each reading, so the list fully replaces what was
     * stored. Null fields are omitted and get the column defaults.
     */
    public void saveHeartList(List<HeartModel> HeartList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, null, null);
            for (HeartModel mHeartModel : HeartList) {
                ContentValues values = new ContentValues();
                if (mHeartModel.getAddress() != null) values.put(ADDRESS,mHeartModel.getAddress());
                if (mHeartModel.getDateTime() != null) values.put(DATETIME,mHeartModel.getDateTime());
                if (mHeartModel.getDate() != null) values.put(DATE,mHeartModel.getDate());
                if (mHeartModel.getTime() != null) values.put(TIME,mHeartModel.getTime());
                if (mHeartModel.getType() != null) values.put(TYPE,mHeartModel.getType());
                if (mHeartModel.getHeartRate() != null) values.put(HEARTRATE,mHeartModel.getHeartRate());
                db.replace(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Keyed by Address alone, so readings for one device collapse to one entry. With rows (A, t1)
     * and then (A, t2), the map holds only the t2 reading under A.
     */
    public Map<String, HeartModel> getHeartMap() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, HeartModel> models = new HashMap<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME,  null);
            while (cursor.moveToNext()) {
                String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                String DateTime = cursor.getString(cursor.getColumnIndex(DATETIME));
                String Date = cursor.getString(cursor.getColumnIndex(DATE));
                String Time = cursor.getString(cursor.getColumnIndex(TIME));
                String Type = cursor.getString(cursor.getColumnIndex(TYPE));
                String HeartRate = cursor.getString(cursor.getColumnIndex(HEARTRATE));
                HeartModel mHeartModel = new HeartModel();
                mHeartModel.setAddress(Address);
                mHeartModel.setDateTime(DateTime);
                mHeartModel.setDate(Date);
                mHeartModel.setTime(Time);
                mHeartModel.setType(Type);
                mHeartModel.setHeartRate(HeartRate);
                models.put(Address, mHeartModel);
            }
            cursor.close();
        }
        return models;
    }
    /**
     * Returns every reading in cursor order, with no filtering or sorting.
     */
    public List<HeartModel> getHeartLists() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<HeartModel> colList = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME,  null);
            while (cursor.moveToNext()) {
                String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                String DateTime = cursor.getString(cursor.getColumnIndex(DATETIME));
                String Date = cursor.getString(cursor.getColumnIndex(DATE));
                String Time = cursor.getString(cursor.getColumnIndex(TIME));
                String Type = cursor.getString(cursor.getColumnIndex(TYPE));
                String HeartRate = cursor.getString(cursor.getColumnIndex(HEARTRATE));
                HeartModel mHeartModel = new HeartModel();
                mHeartModel.setAddress(Address);
                mHeartModel.setDateTime(DateTime);
                mHeartModel.setDate(Date);
                mHeartModel.setTime(Time);
                mHeartModel.setType(Type);
                mHeartModel.setHeartRate(HeartRate);
                colList.add(mHeartModel);
            }
            cursor.close();
        }
        return colList;
    }
    /**
     * Returns null when no row matches the exact Address and DateTime strings or when the database
     * is not open. saveHeart relies on this null to choose between updating and inserting.
     */
    public HeartModel getHeart(String mAddress, String mDateTime) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HeartModel mHeartModel = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + ADDRESS + " = ? and " + DATETIME + " = ?", new String[]{mAddress,mDateTime});
            if (cursor!=null&&cursor.moveToFirst()) {
                mHeartModel = new HeartModel();
                String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                String DateTime = cursor.getString(cursor.getColumnIndex(DATETIME));
                String Date = cursor.getString(cursor.getColumnIndex(DATE));
                String Time = cursor.getString(cursor.getColumnIndex(TIME));
                String Type = cursor.getString(cursor.getColumnIndex(TYPE));
                String HeartRate = cursor.getString(cursor.getColumnIndex(HEARTRATE));
                mHeartModel.setAddress(Address);
                mHeartModel.setDateTime(DateTime);
                mHeartModel.setDate(Date);
                mHeartModel.setTime(Time);
                mHeartModel.setType(Type);
                mHeartModel.setHeartRate(HeartRate);
            }
            cursor.close();
        }
        return mHeartModel;
    }
    /**
     * Returns the single reading for this address and Date with the highest DateTime, or null if
     * there is none.
     */
    public HeartModel getMaxOfDate(String mAddress, String mDate) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        HeartModel mHeartModel = null;
        if (db.isOpen()) {
            // The DESC order follows SQLite's comparison of the stored values. For text this needs
            // a fixed-width format: "09:30" sorts below "10:05", but "9:30" sorts above it.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + ADDRESS + " = ? and " + DATE + " = ? order by "+DATETIME+" desc limit 1", new String[]{mAddress,mDate});
            if (cursor!=null&&cursor.moveToFirst()) {
                mHeartModel = new HeartModel();
                String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                String DateTime = cursor.getString(cursor.getColumnIndex(DATETIME));
                String Date = cursor.getString(cursor.getColumnIndex(DATE));
                String Time = cursor.getString(cursor.getColumnIndex(TIME));
                String Type = cursor.getString(cursor.getColumnIndex(TYPE));
                String HeartRate = cursor.getString(cursor.getColumnIndex(HEARTRATE));
                mHeartModel.setAddress(Address);
                mHeartModel.setDateTime(DateTime);
                mHeartModel.setDate(Date);
                mHeartModel.setTime(Time);
                mHeartModel.setType(Type);
                mHeartModel.setHeartRate(HeartRate);
            }
            cursor.close();
        }
        return mHeartModel;
    }
    /**
     * 更新
     * @param mAddress
     * @param mHeartModel
     */
    public void updateHeart(String mAddress,String mDateTime,HeartModel mHeartModel) {
        // Changes only the rows matching both mAddress and mDateTime. Null model fields are
        // omitted, so those columns keep their stored values.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (mHeartModel.getAddress() != null) values.put(ADDRESS,mHeartModel.getAddress());
        if (mHeartModel.getDateTime() != null) values.put(DATETIME,mHeartModel.getDateTime());
        if (mHeartModel.getDate() != null) values.put(DATE,mHeartModel.getDate());
        if (mHeartModel.getTime() != null) values.put(TIME,mHeartModel.getTime());
        if (mHeartModel.getType() != null) values.put(TYPE,mHeartModel.getType());
        if (mHeartModel.getHeartRate() != null) values.put(HEARTRATE,mHeartModel.getHeartRate());
        // The WHERE clause uses the passed pair, not the model's own Address and DateTime, so a
        // model carrying a different pair rewrites the matched row's key.
        if(db.isOpen())  db.update(TABLE_NAME,values,ADDRESS + " = ? and "+DATETIME+" = ?",new String[]{mAddress,mDateTime});
    }
    /**
     * Matches on Address only, so the values are applied to every reading of that device.
     */
    public void updateHeart(String Address,ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen())  db.update(TABLE_NAME,values,ADDRESS + " = ?",new String[]{Address});
    }
    /**
     * Deletes all readings for the address, whatever their DateTime.
     */
    public void deleteHeart(String Address) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) db.delete(HeartDao.TABLE_NAME, ADDRESS + " = ?", new String[]{Address});
    }/**
     * 保存，存在则更新
     * @param mHeartModel
     */
    public void saveHeart(HeartModel mHeartModel) {
        // The lookup and the write are two separate statements. Whether a row exists is decided
        // from getHeart's result at the time of this call.
        HeartModel mLocalModel = getHeart(mHeartModel.getAddress(), mHeartModel.getDateTime());
        if (mLocalModel!=null){//存在，则更新
            // Because update skips null fields, a partial model merges into the stored reading
            // instead of clearing its other columns.
            updateHeart(mHeartModel.getAddress(),mHeartModel.getDateTime(),mHeartModel);
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (mHeartModel.getAddress() != null) values.put(ADDRESS,mHeartModel.getAddress());
            if (mHeartModel.getDateTime() != null) values.put(DATETIME,mHeartModel.getDateTime());
            if (mHeartModel.getDate() != null) values.put(DATE,mHeartModel.getDate());
            if (mHeartModel.getTime() != null) values.put(TIME,mHeartModel.getTime());
            if (mHeartModel.getType() != null) values.put(TYPE,mHeartModel.getType());
            if (mHeartModel.getHeartRate() != null) values.put(HEARTRATE,mHeartModel.getHeartRate());
            // Reached only when getHeart found no row for the pair, so this replace normally
            // inserts a new reading.
            if (db.isOpen()) db.replace(TABLE_NAME, null, values);
        }
    }


}
