/*
 * Keeps sleep samples in the Sleeps table: Address, DateTime, Date, Time, SleepTime, Flip and
 * SleepQuality, all read back as strings. Single-row reads and updates match on the pair of
 * Address and DateTime. saveSleep first calls getSleep with that pair and then either updateSleep
 * or an insert through replace, so that pair is the key the save path relies on. getMaxOfDate
 * narrows rows by Address and Date and takes the one with the greatest DateTime. The address-only
 * updateSleep and deleteSleep, and getSleepMap, act on every row of an address whatever its
 * DateTime.
 */
package com.yw.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yw.model.SleepModel;
import com.yw.utils.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepDao {
    /**
     * Column names double as ContentValues keys and cursor lookup names; ADDRESS with DATETIME is
     * the pair that getSleep, the three-argument updateSleep and saveSleep match on.
     */
    public static final String TABLE_NAME = "Sleeps";
    public static final String ADDRESS = "Address";
    public static final String DATETIME = "DateTime";
    public static final String DATE = "Date";
    public static final String TIME = "Time";
    public static final String SLEEPTIME = "SleepTime";
    public static final String FLIP = "Flip";
    public static final String SLEEPQUALITY = "SleepQuality";
    public static final String SORT = "sort";



    /**
     * Helper from DbOpenHelper.getInstance with the application context; each method requests a
     * database from it per call, and nothing here closes that database.
     */
    private DbOpenHelper dbHelper;

    public SleepDao() {
        dbHelper = DbOpenHelper.getInstance(App.getInstance().getContext());
    }

    /**
     * 清空表后保存整个集合
     *
     * @param SleepList
     */
    public void saveSleepList(List<SleepModel> SleepList) {
        // Clears the whole table before inserting, so afterwards it holds only SleepList's rows.
        // An empty list leaves it empty, and a null list throws after the delete has already run.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, null, null);
            for (SleepModel mSleepModel : SleepList) {
                ContentValues values = new ContentValues();
                // Null fields are omitted rather than stored as null, so those columns get the
                // table's default on insert.
                if(mSleepModel.getAddress() != null) {
                    values.put(ADDRESS, mSleepModel.getAddress());
                }
                if(mSleepModel.getDateTime() != null) {
                    values.put(DATETIME, mSleepModel.getDateTime());
                }
                if(mSleepModel.getDate() != null) {
                    values.put(DATE, mSleepModel.getDate());
                }
                if(mSleepModel.getTime() != null) {
                    values.put(TIME, mSleepModel.getTime());
                }
                if(mSleepModel.getSleepTime() != null) {
                    values.put(SLEEPTIME, mSleepModel.getSleepTime());
                }
                if(mSleepModel.getFlip() != null) {
                    values.put(FLIP, mSleepModel.getFlip());
                }
                if(mSleepModel.getSleepQuality() != null) {
                    values.put(SLEEPQUALITY, mSleepModel.getSleepQuality());
                }

                // No lookup by Address and DateTime happens here, unlike saveSleep. Two list
                // entries with the same pair become two rows, unless a unique constraint on the
                // table makes replace drop the earlier one.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * 获取表中的所有数据,以地址为键
     *
     * @return
     */
    public Map<String, SleepModel> getSleepMap() {
        // Keyed by Address only, so when an address has several samples just one survives:
        // whichever the cursor returns last, and the query has no ORDER BY to fix which that is.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, SleepModel> models = new HashMap<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME,
                    null);
            while (cursor.moveToNext()) {
                // getString returns stored numbers in their string form and SQL NULL as null.
                String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                String DateTime = cursor.getString(cursor.getColumnIndex(DATETIME));
                String Date = cursor.getString(cursor.getColumnIndex(DATE));
                String Time = cursor.getString(cursor.getColumnIndex(TIME));
                String SleepTime = cursor.getString(cursor.getColumnIndex(SLEEPTIME));
                String Flip = cursor.getString(cursor.getColumnIndex(FLIP));
                String SleepQuality = cursor.getString(cursor.getColumnIndex(SLEEPQUALITY));


                SleepModel mSleepModel = new SleepModel();
                mSleepModel.setAddress(Address);
                mSleepModel.setDateTime(DateTime);
                mSleepModel.setDate(Date);
                mSleepModel.setTime(Time);
                mSleepModel.setSleepTime(SleepTime);
                mSleepModel.setFlip(Flip);
                mSleepModel.setSleepQuality(SleepQuality);

                models.put(Address, mSleepModel);
            }
            cursor.close();
        }
        return models;
    }

    /**
     * 获取表中的所有数据
     *
     * @return
     */
    public List<SleepModel> getSleepLists() {
        // Returns every sample row in cursor order, several per address included; an empty table
        // gives an empty list.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<SleepModel> list = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {

                String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                String DateTime = cursor.getString(cursor.getColumnIndex(DATETIME));
                String Date = cursor.getString(cursor.getColumnIndex(DATE));
                String Time = cursor.getString(cursor.getColumnIndex(TIME));
                String SleepTime = cursor.getString(cursor.getColumnIndex(SLEEPTIME));
                String Flip = cursor.getString(cursor.getColumnIndex(FLIP));
                String SleepQuality = cursor.getString(cursor.getColumnIndex(SLEEPQUALITY));


                SleepModel mSleepModel = new SleepModel();
                mSleepModel.setAddress(Address);
                mSleepModel.setDateTime(DateTime);
                mSleepModel.setDate(Date);
                mSleepModel.setTime(Time);
                mSleepModel.setSleepTime(SleepTime);
                mSleepModel.setTime(Time);
                mSleepModel.setFlip(Flip);
                mSleepModel.setSleepQuality(SleepQuality);


                list.add(mSleepModel);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 根据地址和时间获取单条数据
     *
     * @return
     */
    public SleepModel getSleep(String address, String dateTime){
        // Both arguments are bound as strings, so dateTime must equal the stored DateTime exactly.
        // Only the first matching row is used, and null means no match; saveSleep relies on that
        // null to choose insert over update.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SleepModel mSleepModel = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + ADDRESS + " = ? and " + DATETIME + " = ?", new String[]{address, dateTime});
            if(cursor != null && cursor.moveToFirst()){
                mSleepModel = new SleepModel();
                String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                String DateTime = cursor.getString(cursor.getColumnIndex(DATETIME));
                String Date = cursor.getString(cursor.getColumnIndex(DATE));
                String Time = cursor.getString(cursor.getColumnIndex(TIME));
                String SleepTime = cursor.getString(cursor.getColumnIndex(SLEEPTIME));
                String Flip = cursor.getString(cursor.getColumnIndex(FLIP));
                String SleepQuality = cursor.getString(cursor.getColumnIndex(SLEEPQUALITY));


                mSleepModel.setAddress(Address);
                mSleepModel.setDateTime(DateTime);
                mSleepModel.setDate(Date);
                mSleepModel.setTime(Time);
                mSleepModel.setSleepTime(SleepTime);
                mSleepModel.setFlip(Flip);
                mSleepModel.setSleepQuality(SleepQuality);
            }
            cursor.close();
        }
        return mSleepModel;
    }

    /**
     * 根据日期取最大时间数据
     *
     * @param date
     * @return
     */
    public SleepModel getMaxOfDate(String address, String date){
        // Picks the single row with the greatest DateTime among rows with this address and Date,
        // or null when there are none. The order is SQLite's comparison of the stored values; for
        // text that is character order, so "9" ranks above "10". It therefore follows time order
        // only if every DateTime string has one fixed-width format.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SleepModel mSleepModel = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where "+ADDRESS+" = ? and "+DATE+" = ? order by "+DATETIME+" desc limit 1", new String[]{address, date});
            if(cursor != null && cursor.moveToFirst()){
                mSleepModel = new SleepModel();
                String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                String DateTime = cursor.getString(cursor.getColumnIndex(DATETIME));
                String Date = cursor.getString(cursor.getColumnIndex(DATE));
                String Time = cursor.getString(cursor.getColumnIndex(TIME));
                String SleepTime = cursor.getString(cursor.getColumnIndex(SLEEPTIME));
                String Flip = cursor.getString(cursor.getColumnIndex(FLIP));
                String SleepQuality = cursor.getString(cursor.getColumnIndex(SLEEPQUALITY));


                mSleepModel.setAddress(Address);
                mSleepModel.setDateTime(DateTime);
                mSleepModel.setDate(Date);
                mSleepModel.setTime(Time);
                mSleepModel.setSleepTime(SleepTime);
                mSleepModel.setFlip(Flip);
                mSleepModel.setSleepQuality(SleepQuality);
            }
            cursor.close();
        }
        return mSleepModel;
    }


    /**
     * 根据地址和时间更新单条数据
     */
    public void updateSleep(String address, String datetime, SleepModel mSleepModel) {
        // The address and datetime parameters select the rows. Only non-null model fields are
        // written, so null fields keep their stored values, and a non-null model Address or
        // DateTime moves the row to a different pair.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if(mSleepModel.getAddress() != null) {
            values.put(ADDRESS, mSleepModel.getAddress());
        }
        if(mSleepModel.getDateTime() != null) {
            values.put(DATETIME, mSleepModel.getDateTime());
        }
        if(mSleepModel.getDate() != null) {
            values.put(DATE, mSleepModel.getDate());
        }
        if(mSleepModel.getTime() != null) {
            values.put(TIME, mSleepModel.getTime());
        }
        if(mSleepModel.getSleepTime() != null) {
            values.put(SLEEPTIME, mSleepModel.getSleepTime());
        }
        if(mSleepModel.getFlip() != null) {
            values.put(FLIP, mSleepModel.getFlip());
        }
        if(mSleepModel.getSleepQuality() != null) {
            values.put(SLEEPQUALITY, mSleepModel.getSleepQuality());
        }


        // An all-null model gives an empty ContentValues, which SQLiteDatabase.update rejects with
        // an IllegalArgumentException.
        if (db.isOpen()) {
            db.update(TABLE_NAME, values, ADDRESS + " = ? and "+DATETIME+" = ?",
                    new String[]{address, datetime});
        }
    }

    /**
     * 更新数据
     *
     * @param Address
     * @param values
     */
    public void updateSleep(String Address, ContentValues values) {
        // Matches on Address alone, so the values are applied to every sample of that address
        // across all DateTimes.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.update(TABLE_NAME, values, ADDRESS + " = ?",
                    new String[]{Address});
        }
    }

    /**
     * 删除单条数据
     *
     * @param Address
     */
    public void deleteSleep(String Address) {
        // Deletes every sample of the address, across all DateTimes, not one row.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, ADDRESS + " = ?", new String[]{Address});
        }
    }

    /**
     * 保存单条数据,如果存在则调用到更新
     *
     * @param mSleepModel
     */
    public void saveSleep(SleepModel mSleepModel) {
        // The lookup and the write that follows are separate statements, so the choice between
        // update and insert reflects the table as it was at the lookup. On the update path, fields
        // that are null in mSleepModel keep their stored values; on the insert path those columns
        // get the table default.
        SleepModel model = getSleep(mSleepModel.getAddress(), mSleepModel.getDateTime());
        if(model!=null){
            updateSleep(mSleepModel.getAddress(), mSleepModel.getDateTime(), mSleepModel);
        }else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            if(mSleepModel.getAddress() != null) {
                values.put(ADDRESS, mSleepModel.getAddress());
            }
            if(mSleepModel.getDateTime() != null) {
                values.put(DATETIME, mSleepModel.getDateTime());
            }
            if(mSleepModel.getDate() != null) {
                values.put(DATE, mSleepModel.getDate());
            }
            if(mSleepModel.getTime() != null) {
                values.put(TIME, mSleepModel.getTime());
            }
            if(mSleepModel.getSleepTime() != null) {
                values.put(SLEEPTIME, mSleepModel.getSleepTime());
            }
            if(mSleepModel.getFlip() != null) {
                values.put(FLIP, mSleepModel.getFlip());
            }
            if(mSleepModel.getSleepQuality() != null) {
                values.put(SLEEPQUALITY, mSleepModel.getSleepQuality());
            }

            if (db.isOpen()) {
                // replace inserts a new row; if a unique constraint on the table is hit, it
                // removes the clashing row first.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }


}
