/*
 * Stores step records per device address in the Steps table and turns rows back into StepModel
 * objects. Every write copies only the model's non-null fields into ContentValues under the
 * column-name constants, and every read fetches each column as a string and sets it on a new
 * StepModel. Rows are looked up by address together with DateTime or Date. When a model's Only is
 * "1", saveStep uses getStep to choose between updating the matching row and a replace. Each
 * method gets its connection from dbHelper and touches the table only while db.isOpen() is true.
 */
package com.yw.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yw.model.StepModel;
import com.yw.utils.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepDao {
	private DbOpenHelper dbHelper;
	/**
	 * These names are used both as ContentValues keys and inside the SQL strings below, so each
	 * must match a column of the Steps table exactly.
	 */
	public static final String STEP = "Step";// 步数
	public static final String DISTANCE = "Distance";// 距离
	public static final String ENERGY = "Energy";// 卡路里
	public static final String TIME = "Time";// 时间
	public static final String DATE = "Date";// 日期
	public static final String DATETIME = "DateTime";// 日期+时间
	public static final String ADDRESS = "Address";// 蓝牙地址	
	/**
	 * saveStep compares this column's value with "1": a model whose Only is "1" updates an
	 * existing row with the same Address and DateTime instead of going straight to replace.
	 */
	public static final String ONLY = "Only";// 是否保存（保存则用于更新数据）	
	public static final String SORT = "sort";
	public static final String TABLE_NAME = "Steps";

	/**
	 * App.getInstance().getContext() is called here, so App has to be ready before the first
	 * StepDao is constructed.
	 */
	public StepDao() {// 数据库帮助器的实例
		this.dbHelper = DbOpenHelper.getInstance(App.getInstance().getContext());
	}
	/**
	 * 保存步数信息列表（先清空表）
	 * @param StepList
	 */
	public void saveStepList(List<StepModel> StepList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();// 获取可写数据库
		if (db.isOpen()) {
			// All rows are deleted before the loop, so afterwards the table holds only rows from
			// StepList; an empty list leaves it empty.
			db.delete(TABLE_NAME, null, null);
			for (StepModel mStepModel : StepList) {
				ContentValues values = new ContentValues();
				// A null model field is not put at all, so that column is left out of the written
				// row rather than given an explicit value.
				if (mStepModel.getAddress() != null){
					values.put(ADDRESS, mStepModel.getAddress());
				}
				if (mStepModel.getDateTime() != null){
					values.put(DATETIME, mStepModel.getDateTime());
				}
				if (mStepModel.getDate() != null){
					values.put(DATE, mStepModel.getDate());
				}
				if (mStepModel.getTime() != null){
					values.put(TIME, mStepModel.getTime());
				}
				if (mStepModel.getStep() != null){
					values.put(STEP, mStepModel.getStep());
				}
				if (mStepModel.getEnergy() != null){
					values.put(ENERGY, mStepModel.getEnergy());
				}
				if (mStepModel.getDistance() != null){
					values.put(DISTANCE, mStepModel.getDistance());
				}
				if (mStepModel.getOnly() != null){
					values.put(ONLY, mStepModel.getOnly());
				}
				// replace is SQLite's insert-or-replace: if the row clashes with a unique
				// constraint of the table, the old row is deleted and this one is inserted.
				db.replace(TABLE_NAME, null, values);
			}
		}

	}
	/**
	 * 获取步数信息（按蓝牙地址）
	 * @return
	 */
	public Map<String ,StepModel> getStepMap() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String ,StepModel> models = new HashMap<>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (cursor.moveToNext()) {
				String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
				String DateTime = cursor.getString(cursor.getColumnIndex(DATETIME));
				String Date = cursor.getString(cursor.getColumnIndex(DATE));
				String Time = cursor.getString(cursor.getColumnIndex(TIME));
				String Step = cursor.getString(cursor.getColumnIndex(STEP));
				String Energy = cursor.getString(cursor.getColumnIndex(ENERGY));
				String Distance = cursor.getString(cursor.getColumnIndex(DISTANCE));
				String Only = cursor.getString(cursor.getColumnIndex(ONLY));
				StepModel mStepModel = new StepModel();
				mStepModel.setAddress(Address);
				mStepModel.setDateTime(DateTime);
				mStepModel.setDate(Date);
				mStepModel.setTime(Time);
				mStepModel.setStep(Step);
				mStepModel.setEnergy(Energy);
				mStepModel.setDistance(Distance);
				mStepModel.setOnly(Only);
				// The key is the Address column, so when several rows share an address each one
				// overwrites the previous entry and the map keeps the last row the cursor returned
				// for it.
				models.put(Address, mStepModel);
			}
			cursor.close();
		}
		return models;
	}
	/**
	 * 获取步数信息
	 * @return
	 */
	public List<StepModel> getStepLists() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<StepModel> list = new ArrayList<>();
		if (db.isOpen()) {
			// Same row-to-model mapping as getStepMap, but every row is kept, including several
			// for one address.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (cursor.moveToNext()) {
				String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
				String DateTime = cursor.getString(cursor.getColumnIndex(DATETIME));
				String Date = cursor.getString(cursor.getColumnIndex(DATE));
				String Time = cursor.getString(cursor.getColumnIndex(TIME));
				String Step = cursor.getString(cursor.getColumnIndex(STEP));
				String Energy = cursor.getString(cursor.getColumnIndex(ENERGY));
				String Distance = cursor.getString(cursor.getColumnIndex(DISTANCE));
				String Only = cursor.getString(cursor.getColumnIndex(ONLY));
				StepModel mStepModel = new StepModel();
				mStepModel.setAddress(Address);
				mStepModel.setDateTime(DateTime);
				mStepModel.setDate(Date);
				mStepModel.setTime(Time);
				mStepModel.setStep(Step);
				mStepModel.setEnergy(Energy);
				mStepModel.setDistance(Distance);
				mStepModel.setOnly(Only);
				list.add(mStepModel);
			}
			cursor.close();
		}
		return list;
	}
	/**
	 * 按蓝牙地址和日期时间获取步数信息
	 * @param address
	 * @param dateTime
	 * @return 未找到时为 null
	 */
	public StepModel getStep(String address, String dateTime) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		StepModel mStepModel = null;
		if (db.isOpen()) {
			// Address and DateTime are bound through the ? placeholders; if more than one row
			// matches, only the first one the cursor returns is used.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + ADDRESS + " = ? and " + DATETIME + " = ?", new String[] { address, dateTime });
			// mStepModel stays null when nothing matches or the database is not open, which is
			// what saveStep relies on to choose update or replace.
			if (cursor!=null && cursor.moveToFirst()) {
				mStepModel = new StepModel();
				String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
				String DateTime = cursor.getString(cursor.getColumnIndex(DATETIME));
				String Date = cursor.getString(cursor.getColumnIndex(DATE));
				String Time = cursor.getString(cursor.getColumnIndex(TIME));
				String Step = cursor.getString(cursor.getColumnIndex(STEP));
				String Energy = cursor.getString(cursor.getColumnIndex(ENERGY));
				String Distance = cursor.getString(cursor.getColumnIndex(DISTANCE));
				String Only = cursor.getString(cursor.getColumnIndex(ONLY));
				mStepModel.setAddress(Address);
				mStepModel.setDateTime(DateTime);
				mStepModel.setDate(Date);
				mStepModel.setTime(Time);
				mStepModel.setStep(Step);
				mStepModel.setEnergy(Energy);
				mStepModel.setDistance(Distance);
				mStepModel.setOnly(Only);
			}
			cursor.close();
		}
		return mStepModel;
	}
	
	// 获取指定日期的数据总和
	public double getSumOfDate(String dateStr, String address, String date) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		double data = 0;
		if (db.isOpen()) {
			// dateStr is a column name concatenated into the SQL text, while address and date are
			// bound: for example dateStr = STEP gives select sum(Step) from Steps where Address =
			// ? and Date = ?, totalling that column over every row of the day.
			Cursor cursor = db.rawQuery("select sum(" + dateStr + ") from " + TABLE_NAME + " where " + ADDRESS + " = ? and " + DATE + " = ? ", new String[] { address, date });
			if (cursor!=null && cursor.moveToFirst()) {
				data = cursor.getDouble(0);
			}
			cursor.close();
		}
		return data;
	}
	// 获取指定日期的数据最大值的对象
	public StepModel getMaxOfDate(String address, String date) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		StepModel mStepModel = null;
		if (db.isOpen()) {
			// Rows of that address and day are sorted by Step descending and only the first is
			// kept, so the result is the row with the largest Step, or null if none match.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + ADDRESS + " = ? and " + DATE + " = ? order by " + STEP + " desc limit 1", new String[] { address, date });
			if (cursor!=null && cursor.moveToFirst()) {
				mStepModel = new StepModel();
				String Address = cursor.getString(cursor.getColumnIndex(ADDRESS));
				String DateTime = cursor.getString(cursor.getColumnIndex(DATETIME));
				String Date = cursor.getString(cursor.getColumnIndex(DATE));
				String Time = cursor.getString(cursor.getColumnIndex(TIME));
				String Step = cursor.getString(cursor.getColumnIndex(STEP));
				String Energy = cursor.getString(cursor.getColumnIndex(ENERGY));
				String Distance = cursor.getString(cursor.getColumnIndex(DISTANCE));
				String Only = cursor.getString(cursor.getColumnIndex(ONLY));
				mStepModel.setAddress(Address);
				mStepModel.setDateTime(DateTime);
				mStepModel.setDate(Date);
				mStepModel.setTime(Time);
				mStepModel.setStep(Step);
				mStepModel.setEnergy(Energy);
				mStepModel.setDistance(Distance);
				mStepModel.setOnly(Only);
			}
			cursor.close();
		}
		return mStepModel;
	}
	/**
	 * 修改资料
	 * @param address
	 * @param dateTime
	 * @param mStepModel
	 */
	public void updateStep(String address, String dateTime, StepModel mStepModel) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Only non-null fields are put, so an update leaves the stored value of any column whose
		// model field is null; for example, a model with only Step "500" changes just the Step
		// column.
		if (mStepModel.getAddress() != null){
			values.put(ADDRESS, mStepModel.getAddress());
		}
		if (mStepModel.getDateTime() != null){
			values.put(DATETIME, mStepModel.getDateTime());
		}
		if (mStepModel.getDate() != null){
			values.put(DATE, mStepModel.getDate());
		}
		if (mStepModel.getTime() != null){
			values.put(TIME, mStepModel.getTime());
		}
		if (mStepModel.getStep() != null){
			values.put(STEP, mStepModel.getStep());
		}
		if (mStepModel.getEnergy() != null){
			values.put(ENERGY, mStepModel.getEnergy());
		}
		if (mStepModel.getDistance() != null){
			values.put(DISTANCE, mStepModel.getDistance());
		}
		if (mStepModel.getOnly() != null){
			values.put(ONLY, mStepModel.getOnly());
		}
		if (db.isOpen()) {
			// The row is found by the address and dateTime arguments, not by the model's own
			// fields, so a model carrying a different Address or DateTime rewrites those columns
			// of the matched row.
			db.update(TABLE_NAME, values, ADDRESS + " = ? and "+ DATETIME + " = ?", new String[] { address, dateTime });
		}
	}
	/**
	 * 修改资料
	 * @param Address
	 * @param values
	 */
	public void updateStep(String Address, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// The caller supplies the ContentValues, and every row with this address is updated,
			// whatever its DateTime.
			db.update(TABLE_NAME, values, ADDRESS + " = ?" , new String[] { Address });
		}
	}
	/**
	 * 删除步数信息
	 * @param Address
	 */
	public void deleteStep(String Address){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes every row of this address, across all dates.
			db.delete(TABLE_NAME, ADDRESS + " = ?" , new String[] { Address });
		}
	}
	/**
	 * 保存步数信息
	 * @param mStepModel
	 */
	public void saveStep(StepModel mStepModel) {
		// A null Only, or any value other than "1", falls to the else branch, which always writes
		// through replace.
		if (mStepModel.getOnly() != null && mStepModel.getOnly().equals("1")) {
			// getStep opens its own readable connection for the lookup; a found row is updated in
			// place, so the columns the model leaves null keep their old values.
			if (getStep(mStepModel.getAddress(), mStepModel.getDateTime()) != null) {
				updateStep(mStepModel.getAddress(), mStepModel.getDateTime(), mStepModel);
			} else {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				if (mStepModel.getAddress() != null){
					values.put(ADDRESS, mStepModel.getAddress());
				}
				if (mStepModel.getDateTime() != null){
					values.put(DATETIME, mStepModel.getDateTime());
				}
				if (mStepModel.getDate() != null){
					values.put(DATE, mStepModel.getDate());
				}
				if (mStepModel.getTime() != null){
					values.put(TIME, mStepModel.getTime());
				}
				if (mStepModel.getStep() != null){
					values.put(STEP, mStepModel.getStep());
				}
				if (mStepModel.getEnergy() != null){
					values.put(ENERGY, mStepModel.getEnergy());
				}
				if (mStepModel.getDistance() != null){
					values.put(DISTANCE, mStepModel.getDistance());
				}
				if (mStepModel.getOnly() != null){
					values.put(ONLY, mStepModel.getOnly());
				}
				if (db.isOpen()) {
					db.replace(TABLE_NAME, null, values);
				}
			}
		} else {
			// Here no lookup is made, so whether a row with the same Address and DateTime is added
			// or replaced depends only on the table's unique constraints.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			if (mStepModel.getAddress() != null){
				values.put(ADDRESS, mStepModel.getAddress());
			}
			if (mStepModel.getDateTime() != null){
				values.put(DATETIME, mStepModel.getDateTime());
			}
			if (mStepModel.getDate() != null){
				values.put(DATE, mStepModel.getDate());
			}
			if (mStepModel.getTime() != null){
				values.put(TIME, mStepModel.getTime());
			}
			if (mStepModel.getStep() != null){
				values.put(STEP, mStepModel.getStep());
			}
			if (mStepModel.getEnergy() != null){
				values.put(ENERGY, mStepModel.getEnergy());
			}
			if (mStepModel.getDistance() != null){
				values.put(DISTANCE, mStepModel.getDistance());
			}
			if (mStepModel.getOnly() != null){
				values.put(ONLY, mStepModel.getOnly());
			}
			if (db.isOpen()) {
				db.replace(TABLE_NAME, null, values); //insert
			}
		}
	}
}
