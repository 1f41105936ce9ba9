/*
 * Stores and reads per-address readings (date, step, flip, sleep quality and two heart-rate
 * values) in the Record table through a DbOpenHelper instance fetched at construction. Writes
 * build ContentValues from a RecordModel, putting only its non-null getters, and then go through
 * replace or update. Reads run a select on the table and copy the seven named columns into a fresh
 * RecordModel as strings. Address is the match value for single-row reads, updates and deletes,
 * and getRecordMap keys its result by it. Each method asks the helper for a database itself, so no
 * call order is needed beyond constructing the object.
 */
package com.yw.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yw.model.RecordModel;
import com.yw.utils.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordDao {
    /**
     * Column names serve both as ContentValues keys on write and as getColumnIndex lookups on
     * read, so renaming one constant changes both the stored column and where reads look for it.
     */
    public static final String TABLE_NAME = "Record";
    public static final String ADDRESS = "Address";
    public static final String DATE = "Date";
    public static final String STEP = "Step";
    public static final String FLIP = "Flip";
    public static final String SLEEPQUALITY = "SleepQuality";
    public static final String HEARTRATEA = "HeartRateA";
    public static final String HEARTRATEB = "HeartRateB";
    public static final String SORT = "sort";



    /**
     * Helper from DbOpenHelper.getInstance with the application context; every method requests a
     * database from it per call, and nothing in this class closes that database.
     */
    private DbOpenHelper dbHelper;

    public RecordDao() {
        dbHelper = DbOpenHelper.getInstance(App.getInstance().getContext());
    }

    /**
     * 清空表后保存整个集合
     *
     * @param RecordList
     */
    public void saveRecordList(List<RecordModel> RecordList) {
        // The table is wiped first, so afterwards it holds only the rows from RecordList. An empty
        // list leaves it empty, and a null list throws at the loop after the delete has already
        // run.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // The delete and each replace run as separate statements with no surrounding
            // transaction, so a failure partway leaves the table cleared and only partly refilled.
            db.delete(TABLE_NAME, null, null);
            for (RecordModel mRecordModel : RecordList) {
                ContentValues values = new ContentValues();
                // Null fields are left out of the values rather than written as null, so those
                // columns take whatever default the table defines for a new row.
                if(mRecordModel.getAddress() != null) {
                    values.put(ADDRESS, mRecordModel.getAddress());
                }
                if(mRecordModel.getDate() != null) {
                    values.put(DATE, mRecordModel.getDate());
                }
                if(mRecordModel.getStep() != null) {
                    values.put(STEP, mRecordModel.getStep());
                }
                if(mRecordModel.getFlip() != null) {
                    values.put(FLIP, mRecordModel.getFlip());
                }
                if(mRecordModel.getSleepQuality() != null) {
                    values.put(SLEEPQUALITY, mRecordModel.getSleepQuality());
                }
                if(mRecordModel.getHeartRateA() != null) {
                    values.put(HEARTRATEA, mRecordModel.getHeartRateA());
                }
                if(mRecordModel.getHeartRateB() != null) {
                    values.put(HEARTRATEB, mRecordModel.getHeartRateB());
                }

                // replace is INSERT OR REPLACE: if a unique constraint defined on the table is
                // hit, the clashing row is removed before this one is inserted.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * 获取表中的所有数据,以地址为键
     *
     * @return
     */
    public Map<String, RecordModel> getRecordMap() {
        // Reads the whole table. Rows that share an Address collapse to one entry, the last one
        // the cursor returns, because HashMap.put overwrites; an empty table gives an empty map,
        // not null.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, RecordModel> models = new HashMap<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME,
                    null);
            while (cursor.moveToNext()) {
                // Every column is read with getString, so numeric stored values come back in
                // string form and SQL NULL comes back as null.
                String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                String Date = cursor.getString(cursor.getColumnIndex(DATE));
                String Step = cursor.getString(cursor.getColumnIndex(STEP));
                String Flip = cursor.getString(cursor.getColumnIndex(FLIP));
                String SleepQuality = cursor.getString(cursor.getColumnIndex(SLEEPQUALITY));
                String HeartRateA = cursor.getString(cursor.getColumnIndex(HEARTRATEA));
                String HeartRateB = cursor.getString(cursor.getColumnIndex(HEARTRATEB));

                RecordModel mRecordModel = new RecordModel();
                mRecordModel.setAddress(Address);
                mRecordModel.setDate(Date);
                mRecordModel.setStep(Step);
                mRecordModel.setFlip(Flip);
                mRecordModel.setSleepQuality(SleepQuality);
                mRecordModel.setHeartRateA(HeartRateA);
                mRecordModel.setHeartRateB(HeartRateB);

                models.put(Address, mRecordModel);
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
    public List<RecordModel> getRecordLists() {
        // Same read as getRecordMap, but every row is kept, duplicates of an address included, in
        // the order the cursor returns them; an empty table gives an empty list.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<RecordModel> list = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                String Date = cursor.getString(cursor.getColumnIndex(DATE));
                String Step = cursor.getString(cursor.getColumnIndex(STEP));
                String Flip = cursor.getString(cursor.getColumnIndex(FLIP));
                String SleepQuality = cursor.getString(cursor.getColumnIndex(SLEEPQUALITY));
                String HeartRateA = cursor.getString(cursor.getColumnIndex(HEARTRATEA));
                String HeartRateB = cursor.getString(cursor.getColumnIndex(HEARTRATEB));

                RecordModel mRecordModel = new RecordModel();
                mRecordModel.setAddress(Address);
                mRecordModel.setDate(Date);
                mRecordModel.setStep(Step);
                mRecordModel.setFlip(Flip);
                mRecordModel.setSleepQuality(SleepQuality);
                mRecordModel.setHeartRateA(HeartRateA);
                mRecordModel.setHeartRateB(HeartRateB);
                list.add(mRecordModel);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 根据地址获取单条数据
     *
     * @return
     */
    public RecordModel getRecord(String address){
        // address is bound as a ? argument, so it is matched as a literal value. When several rows
        // share it only the first returned row is used, and null is returned when nothing matches.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        RecordModel mRecordModel = null;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + ADDRESS + " = ?", new String[]{address});
            if(cursor != null && cursor.moveToFirst()){
                mRecordModel = new RecordModel();
                String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                String Date = cursor.getString(cursor.getColumnIndex(DATE));
                String Step = cursor.getString(cursor.getColumnIndex(STEP));
                String Flip = cursor.getString(cursor.getColumnIndex(FLIP));
                String SleepQuality = cursor.getString(cursor.getColumnIndex(SLEEPQUALITY));
                String HeartRateA = cursor.getString(cursor.getColumnIndex(HEARTRATEA));
                String HeartRateB = cursor.getString(cursor.getColumnIndex(HEARTRATEB));


                mRecordModel.setAddress(Address);
                mRecordModel.setDate(Date);
                mRecordModel.setStep(Step);
                mRecordModel.setFlip(Flip);
                mRecordModel.setSleepQuality(SleepQuality);
                mRecordModel.setHeartRateA(HeartRateA);
                mRecordModel.setHeartRateB(HeartRateB);
            }
            cursor.close();
        }
        return mRecordModel;
    }


    /**
     * 根据地址更新单条数据
     *
     * @param mRecordModel
     */
    public void updateRecord(String address, RecordModel mRecordModel) {
        // The address parameter, not the model's address, selects the rows to change. Only
        // non-null fields are put, so columns for null fields keep their stored values, and a
        // non-null model Address moves the matched rows to that new address.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if(mRecordModel.getAddress() != null) {
            values.put(ADDRESS, mRecordModel.getAddress());
        }
        if(mRecordModel.getDate() != null) {
            values.put(DATE, mRecordModel.getDate());
        }
        if(mRecordModel.getStep() != null) {
            values.put(STEP, mRecordModel.getStep());
        }
        if(mRecordModel.getFlip() != null) {
            values.put(FLIP, mRecordModel.getFlip());
        }
        if(mRecordModel.getSleepQuality() != null) {
            values.put(SLEEPQUALITY, mRecordModel.getSleepQuality());
        }
        if(mRecordModel.getHeartRateA() != null) {
            values.put(HEARTRATEA, mRecordModel.getHeartRateA());
        }
        if(mRecordModel.getHeartRateB() != null) {
            values.put(HEARTRATEB, mRecordModel.getHeartRateB());
        }

        // SQLiteDatabase.update rejects an empty ContentValues with an IllegalArgumentException,
        // which is the case here when every field of the model is null.
        if (db.isOpen()) {
            db.update(TABLE_NAME, values, ADDRESS + " = ?",
                    new String[]{address});
        }
    }

    /**
     * 更新数据
     *
     * @param Address
     * @param values
     */
    public void updateRecord(String Address, ContentValues values) {
        // Applies caller-built values to every row with that Address; the keys must match the
        // column-name constants above for the update to hit real columns.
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
    public void deleteRecord(String Address) {
        // Removes every row whose Address equals the argument, not just one.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, ADDRESS + " = ?", new String[]{Address});
        }
    }

    /**
     * 保存单条数据
     *
     * @param mRecordModel
     */
    public void saveRecord(RecordModel mRecordModel) {
        // Unlike updateRecord, this goes through replace. If a unique constraint on the table
        // makes it drop an existing row, the new row carries only the model's non-null fields and
        // the old row's other values are not kept.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if(mRecordModel.getAddress() != null) {
            values.put(ADDRESS, mRecordModel.getAddress());
        }
        if(mRecordModel.getDate() != null) {
            values.put(DATE, mRecordModel.getDate());
        }
        if(mRecordModel.getStep() != null) {
            values.put(STEP, mRecordModel.getStep());
        }
        if(mRecordModel.getFlip() != null) {
            values.put(FLIP, mRecordModel.getFlip());
        }
        if(mRecordModel.getSleepQuality() != null) {
            values.put(SLEEPQUALITY, mRecordModel.getSleepQuality());
        }
        if(mRecordModel.getHeartRateA() != null) {
            values.put(HEARTRATEA, mRecordModel.getHeartRateA());
        }
        if(mRecordModel.getHeartRateB() != null) {
            values.put(HEARTRATEB, mRecordModel.getHeartRateB());
        }

        if (db.isOpen()) {
            db.replace(TABLE_NAME, null, values);
        }
    }


}
