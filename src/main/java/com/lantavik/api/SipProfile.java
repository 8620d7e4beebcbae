/*
 * Reads one account row from DBProvider through the ContentResolver and exposes its user name and
 * password. getProfileFromDbId is the only code here that fills a profile, so both fields stay
 * null on any other instance.
 */
package com.lantavik.api;

import android.content.Context;
import android.database.Cursor;

import com.lantavik.db.DBProvider;

public class SipProfile {

	public static final String FIELD_ID = "id";
	public static final String FIELD_USERNAME = "username";
	public static final String FIELD_PASSWORD = "password";

	private String username;
	private String password;

	/** The account stored under this id, or null when there is none. */
	public static SipProfile getProfileFromDbId(Context ctxt, long id, String[] projection) {
		// The projection must include username and password, or getColumnIndexOrThrow throws;
		// ACCOUNT_FULL_PROJECTION does. The finally closes the cursor on every return and on
		// exceptions.
		Cursor c = ctxt.getContentResolver().query(DBProvider.ACCOUNT_URI, projection,
				FIELD_ID + "=?", new String[] { String.valueOf(id) }, null);
		if (c == null) {
			return null;
		}
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			SipProfile profile = new SipProfile();
			profile.username = c.getString(c.getColumnIndexOrThrow(FIELD_USERNAME));
			profile.password = c.getString(c.getColumnIndexOrThrow(FIELD_PASSWORD));
			return profile;
		} finally {
			c.close();
		}
	}

	public String getSipUserName() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
