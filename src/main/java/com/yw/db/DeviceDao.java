/*
 * Keeps device records in the Devices table of the SQLite database from DbOpenHelper, and looks
 * up, updates and deletes them by the Address column. Writers copy each non-null DeviceModel
 * field, plus Model in every case, into ContentValues and then call replace or update. Readers run
 * a select over the table and copy each row's columns back into a new DeviceModel. Every method
 * fetches its own database handle and skips the work when the handle is not open. saveDeviceList
 * first clears the whole table, so it replaces the stored set rather than merging into it.
 */
package com.yw.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yw.model.DeviceModel;
import com.yw.utils.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceDao {
    /**
     * These table and column names are used in every query here, and the keys in ContentValues
     * passed to updateDevice(String, ContentValues) must match them.
     */
    public static final String TABLE_NAME="Devices";
    public static final String ADDRESS="Address";
    public static final String DEVICENAME="DeviceName";
    public static final String AIMSTEP="AimStep";
    public static final String WEIGHT="Weight";
    public static final String HEIGHT="Height";
    public static final String GENDER="Gender";
    public static final String BIRTHDAY="Birthday";
    public static final String MODEL="Model";
    private DbOpenHelper dbHelper;
    /**
     * App.getInstance() must already hold a context when a DeviceDao is built, because the helper
     * is fetched here.
     */
    public DeviceDao() {
        dbHelper = DbOpenHelper.getInstance(App.getInstance().getContext());
    }

    /**
     * Deletes every row and then inserts each model, so an empty list leaves the Devices table
     * empty.
     */
    public void saveDeviceList(List<DeviceModel> DeviceList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, null, null);
            for (DeviceModel mDeviceModel : DeviceList) {
                ContentValues values = new ContentValues();
                // A null field is left out of the values, so the inserted row gets that column's
                // default from the table definition.
                if (mDeviceModel.getAddress() != null) values.put(ADDRESS,mDeviceModel.getAddress());
                if (mDeviceModel.getDeviceName() != null) values.put(DEVICENAME,mDeviceModel.getDeviceName());
                if (mDeviceModel.getAimStep() != null) values.put(AIMSTEP,mDeviceModel.getAimStep());
                if (mDeviceModel.getWeight() != null) values.put(WEIGHT,mDeviceModel.getWeight());
                if (mDeviceModel.getHeight() != null) values.put(HEIGHT,mDeviceModel.getHeight());
                if (mDeviceModel.getGender() != null) values.put(GENDER,mDeviceModel.getGender());
                if (mDeviceModel.getBirthday() != null) values.put(BIRTHDAY,mDeviceModel.getBirthday());
                // Model is written even when every other field is missing, and the readers read it
                // back with getInt.
                values.put(MODEL,mDeviceModel.getModel());
                // replace inserts the row, and if the table defines a uniqueness constraint it
                // first removes any conflicting row. Since the table was just emptied, only
                // duplicates inside DeviceList can conflict.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }
    /**
     * Returns the rows keyed by Address, or an empty map when the table is empty or the database
     * is not open.
     */
    public Map<String, DeviceModel> getDeviceMap() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, DeviceModel> models = new HashMap<>();
        if (db.isOpen()) {
            // The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME,  null);
            while (cursor.moveToNext()) {
                // getColumnIndex returns -1 for an unknown column name, and reading that index
                // fails, so the constants above must match the table's columns.
                String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                String DeviceName = cursor.getString(cursor.getColumnIndex(DEVICENAME));
                String AimStep = cursor.getString(cursor.getColumnIndex(AIMSTEP));
                String Weight = cursor.getString(cursor.getColumnIndex(WEIGHT));
                String Height = cursor.getString(cursor.getColumnIndex(HEIGHT));
                String Gender = cursor.getString(cursor.getColumnIndex(GENDER));
                String Birthday = cursor.getString(cursor.getColumnIndex(BIRTHDAY));
                int Model = cursor.getInt(cursor.getColumnIndex(MODEL));
                DeviceModel mDeviceModel = new DeviceModel();
                mDeviceModel.setAddress(Address);
                mDeviceModel.setDeviceName(DeviceName);
                mDeviceModel.setAimStep(AimStep);
                mDeviceModel.setWeight(Weight);
                mDeviceModel.setHeight(Height);
                mDeviceModel.setGender(Gender);
                mDeviceModel.setBirthday(Birthday);
                mDeviceModel.setModel(Model);
                // If two rows share an Address, the one read later overwrites the earlier one in
                // the map.
                models.put(Address, mDeviceModel);
            }
            cursor.close();
        }
        return models;
    }
    /**
     * Same row mapping as getDeviceMap, but it keeps every row in cursor order, duplicates
     * included.
     */
    public List<DeviceModel> getDeviceLists() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<DeviceModel> colList = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME,  null);
            while (cursor.moveToNext()) {
                String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                String DeviceName = cursor.getString(cursor.getColumnIndex(DEVICENAME));
                String AimStep = cursor.getString(cursor.getColumnIndex(AIMSTEP));
                String Weight = cursor.getString(cursor.getColumnIndex(WEIGHT));
                String Height = cursor.getString(cursor.getColumnIndex(HEIGHT));
                String Gender = cursor.getString(cursor.getColumnIndex(GENDER));
                String Birthday = cursor.getString(cursor.getColumnIndex(BIRTHDAY));
                int Model = cursor.getInt(cursor.getColumnIndex(MODEL));
                DeviceModel mDeviceModel = new DeviceModel();
                mDeviceModel.setAddress(Address);
                mDeviceModel.setDeviceName(DeviceName);
                mDeviceModel.setAimStep(AimStep);
                mDeviceModel.setWeight(Weight);
                mDeviceModel.setHeight(Height);
                mDeviceModel.setGender(Gender);
                mDeviceModel.setBirthday(Birthday);
                mDeviceModel.setModel(Model);
                colList.add(mDeviceModel);
            }
            cursor.close();
        }
        return colList;
    }

    /**
     * Never returns null. When no row matches or the database is not open, the result is a fresh
     * DeviceModel with no fields set, so use containDevice to test whether the device exists.
     */
    public DeviceModel getDevice(String mAddress) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        DeviceModel mDeviceModel = new DeviceModel();
        if (db.isOpen()) {
            // The address is passed as a bound argument, and only the first matching row is read.
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + ADDRESS + " = ?", new String[]{mAddress});
            if (cursor!=null&&cursor.moveToFirst()) {
                String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
                String DeviceName = cursor.getString(cursor.getColumnIndex(DEVICENAME));
                String AimStep = cursor.getString(cursor.getColumnIndex(AIMSTEP));
                String Weight = cursor.getString(cursor.getColumnIndex(WEIGHT));
                String Height = cursor.getString(cursor.getColumnIndex(HEIGHT));
                String Gender = cursor.getString(cursor.getColumnIndex(GENDER));
                String Birthday = cursor.getString(cursor.getColumnIndex(BIRTHDAY));
                int Model = cursor.getInt(cursor.getColumnIndex(MODEL));
                mDeviceModel.setAddress(Address);
                mDeviceModel.setDeviceName(DeviceName);
                mDeviceModel.setAimStep(AimStep);
                mDeviceModel.setWeight(Weight);
                mDeviceModel.setHeight(Height);
                mDeviceModel.setGender(Gender);
                mDeviceModel.setBirthday(Birthday);
                mDeviceModel.setModel(Model);
            }
            cursor.close();
        }
        return mDeviceModel;
    }
    /**
     * Returns true when at least one row has this Address, and false otherwise, including when the
     * database is not open.
     */
    public boolean containDevice(String mAddress) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + ADDRESS + " = ?", new String[]{mAddress});
            if (cursor!=null&&cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }
    /**
     * 更新
     * @param mAddress
     * @param mDeviceModel
     */
    public void updateDevice(String mAddress,DeviceModel mDeviceModel) {
        // Updates every row whose Address equals mAddress. Null model fields are left out, so
        // those columns keep their stored values, and no row is inserted when nothing matches. A
        // non-null model address different from mAddress moves the row to the new address.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (mDeviceModel.getAddress() != null) values.put(ADDRESS,mDeviceModel.getAddress());
        if (mDeviceModel.getDeviceName() != null) values.put(DEVICENAME,mDeviceModel.getDeviceName());
        if (mDeviceModel.getAimStep() != null) values.put(AIMSTEP,mDeviceModel.getAimStep());
        if (mDeviceModel.getWeight() != null) values.put(WEIGHT,mDeviceModel.getWeight());
        if (mDeviceModel.getHeight() != null) values.put(HEIGHT,mDeviceModel.getHeight());
        if (mDeviceModel.getGender() != null) values.put(GENDER,mDeviceModel.getGender());
        if (mDeviceModel.getBirthday() != null) values.put(BIRTHDAY,mDeviceModel.getBirthday());
        values.put(MODEL,mDeviceModel.getModel());
        if(db.isOpen())  db.update(TABLE_NAME,values,ADDRESS + " = ?",new String[]{mAddress});
    }
    /**
     * Writes the caller's ContentValues to every row with this Address as they are, so its keys
     * must be the column constants above.
     */
    public void updateDevice(String mAddress,ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen())  db.update(TABLE_NAME,values,ADDRESS + " = ?",new String[]{mAddress});
    }
    /**
     * Removes all rows with this Address. Other addresses are untouched.
     */
    public void deleteDevice(String mAddress) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) db.delete(DeviceDao.TABLE_NAME, ADDRESS + " = ?", new String[]{mAddress});
    }

    /**
     * Removes every row, the same first step that saveDeviceList performs.
     */
    public void cleanDevices() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, null,null);
        }
    }
    /**
     * A single replace with no prior delete. Unlike updateDevice, if replace swaps out an existing
     * row, the columns whose fields are null are not carried over from it.
     */
    public void saveDevice(DeviceModel mDeviceModel) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (mDeviceModel.getAddress() != null) values.put(ADDRESS,mDeviceModel.getAddress());
        if (mDeviceModel.getDeviceName() != null) values.put(DEVICENAME,mDeviceModel.getDeviceName());
        if (mDeviceModel.getAimStep() != null) values.put(AIMSTEP,mDeviceModel.getAimStep());
        if (mDeviceModel.getWeight() != null) values.put(WEIGHT,mDeviceModel.getWeight());
        if (mDeviceModel.getHeight() != null) values.put(HEIGHT,mDeviceModel.getHeight());
        if (mDeviceModel.getGender() != null) values.put(GENDER,mDeviceModel.getGender());
        if (mDeviceModel.getBirthday() != null) values.put(BIRTHDAY,mDeviceModel.getBirthday());
        values.put(MODEL,mDeviceModel.getModel());
        if (db.isOpen()) db.replace(TABLE_NAME, null, values);
    }
}
