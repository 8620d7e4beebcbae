/*
 * Process-wide String slot, set to the user name by AccountWizard; not persisted.
 */
package com.lantavik.ui.account;

import android.app.Application;

public class MyAppApplication extends Application {
	private String globalVarValue;

	public String getGlobalVarValue() {
		return globalVarValue;
	}

	public void setGlobalVarValue(String value) {
		globalVarValue = value;
	}
}
