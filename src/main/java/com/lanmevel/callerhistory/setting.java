/*
 * Lists the preferences declared in the settings XML resource, and each change a user makes is
 * written to the default shared preferences.
 */
package com.lanmevel.callerhistory;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. Its preferences live in the default shared preferences, where ServiceReceiver
 * reads "prefEnable" and "prefFormat".
 */
public class setting extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
