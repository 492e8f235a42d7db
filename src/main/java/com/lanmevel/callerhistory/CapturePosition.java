/*
 * Lets the user pick how far down the screen the caller popup appears. The first touch on the main
 * layout takes the touch's Y value, shows a preview toast at that height, saves the value under
 * "prefPosition" in the private "caller" preferences, and closes the screen. ServiceReceiver reads
 * that key back.
 */
package com.lanmevel.callerhistory;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class CapturePosition extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_position);
		
		SharedPreferences sp = getSharedPreferences("caller",MODE_PRIVATE);	
		// One editor is created here and captured by the touch listener, so each touch writes
		// through the same editor.
		final Editor editor = sp.edit();
				
		RelativeLayout layMain = findViewById(R.id.layMain);
		layMain.setOnTouchListener(new OnTouchListener() {
			   @Override
			   public boolean onTouch(View v, MotionEvent event) {
				   Toast tst = Toast.makeText(getBaseContext(),"New Position set",Toast.LENGTH_LONG);
	        	   tst.setGravity(Gravity.TOP| Gravity.CENTER_HORIZONTAL, 0,(int) event.getY());
	        	   tst.show();
	        	   		        	   
	        	   // The Y value is cut to an int and stored as a string because ServiceReceiver
	        	   // parses it with Integer.valueOf; a touch at 412.7 stores "412". commit writes
	        	   // synchronously, so the value is saved before finish runs.
	        	   editor.putString("prefPosition", String.valueOf((int) event.getY())).commit();
	        	   
	        	   CapturePosition.this.finish();
	    	       return false;
	    	   }
	    	  });		
		}
	}
