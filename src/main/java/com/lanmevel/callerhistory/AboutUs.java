/*
 * Shows the about screen; creating it only sets the aboutus layout as its content.
 */
package com.lanmevel.callerhistory;

import android.app.Activity;
import android.os.Bundle;

public class AboutUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
	}
}
