/*
 * Stand-in for com.mediatek.mwcdemo.services.UserSession of the band's sensor SDK: the user's
 * measuring session. The app keeps no record info in it, so clearing has nothing to drop.
 */
package com.mediatek.mwcdemo.services;

public class UserSession {
	private static UserSession sInstance;

	public static synchronized UserSession getInstance() {
		if (sInstance == null)
			sInstance = new UserSession();
		return sInstance;
	}

	public void clearRecordInfo() {
	}
}
