/*
 * Wraps the app's private "config" SharedPreferences in a shared instance that GetInstance creates
 * lazily under a static lock. Readers return "", 0 or false for absent keys, and every writer
 * commits synchronously. The int variants that take an ID build a compound key from the current
 * "LoginMode" setting and the ID. The same name therefore holds separate values per mode and ID.
 */
package com.yw.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MAppData {
	private Context context = App.getInstance().getApplicationContext();
	private static Lock lockHelper = new ReentrantLock();
	private SharedPreferences sp;
	private static MAppData instance = null;
	
	public String PackageName;
	
	/**
	 * PackageName stays null if the package lookup throws.
	 */
	public MAppData(){
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		try {
			PackageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The lock makes concurrent first calls create only one instance, and later calls return that
	 * same object.
	 */
	public static MAppData GetInstance(){
		lockHelper.lock();
		if (instance == null)
			instance = new MAppData();
		lockHelper.unlock();
		return instance;
	}


    public String getStringData(String key){
        return sp.getString(key, "");
    }
    public void setStringData(String key,String values){
        sp.edit().putString(key, values).commit();
    }

    public String getStringData(String key,int ID){
        // The ID is appended after "ID", so key "name" with ID 3 is stored as "nameID3".
        return sp.getString(key+"ID"+String.valueOf(ID), "");
    }
    public void setStringData(String key,int ID,String values){
        sp.edit().putString(key+"ID"+String.valueOf(ID), values).commit();
    }
	
	public int getIntData(String key){
		return sp.getInt(key, 0);
	}
	public void addIntData(String key){
		sp.edit().putInt(key, getIntData(key)+1).commit();
	}
    public void setIntData(String key,int values){
    	sp.edit().putInt(key, values).commit();
    }
	
	public int getIntData(String key,int ID){
		// Reads LoginMode first: with key "steps", LoginMode 2 and ID 7 the stored key is
		// "stepsLoginMode2ID7".
		return sp.getInt(key+"LoginMode"+String.valueOf(MAppData.GetInstance().getIntData("LoginMode"))+"ID"+String.valueOf(ID), 0);
	}
	public void addIntData(String key,int ID){
		String idKey = key+"LoginMode"+String.valueOf(MAppData.GetInstance().getIntData("LoginMode"))+"ID"+String.valueOf(ID);
		// idKey is already the full compound key, so the single-argument getIntData reads it as
		// is, and a missing entry goes from 0 to 1.
		sp.edit().putInt(idKey, getIntData(idKey)+1).commit();
	}
    public void setIntData(String key,int ID,int values){
    	sp.edit().putInt(key+"LoginMode"+String.valueOf(MAppData.GetInstance().getIntData("LoginMode"))+"ID"+String.valueOf(ID), values).commit();
    }
	
	
    public boolean getBooleanData(String key){
    	return sp.getBoolean(key, false);
    }
    public void setBooleanData(String key,boolean values){
    	sp.edit().putBoolean(key, values).commit();
    }
}
