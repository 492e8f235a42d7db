/*
 * Diagnostic receiver for call events that only logs them and shows short toasts. For the
 * new-outgoing-call action it reports the dialed number from EXTRA_PHONE_NUMBER. For any other
 * action it asks TelephonyManager for the current call state instead of reading a state from the
 * intent. When the state is ringing, it saves the caller's number in a static field. The off-hook
 * and idle branches print only when incomingFlag is true.
 */
package com.lanmevel.callerhistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

public class PhoneStateReceiver extends BroadcastReceiver {
	private static final String TAG = PhoneStateReceiver.class.getSimpleName();
	/**
	 * Static, so a number saved while ringing outlives this receiver instance and stays visible to
	 * later broadcasts in the same process.
	 */
	private static String incoming_number = null;
	@Override
	  public void onReceive(Context context, Intent intent) 
	  {
	         // Anything that isn't the outgoing-call action, phone-state changes included, goes to
	         // the else branch.
	         if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
	         {
	             String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
	             Log.i(TAG, "call OUT:" + phoneNumber);
	             Toast.makeText(context, "call OUT :"+ phoneNumber, Toast.LENGTH_SHORT).show();
	         }
	         else
	         {
	        	 TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	             boolean incomingFlag = false;
	        	 switch (tm.getCallState()) 
	        	 {
	        	 	case TelephonyManager.CALL_STATE_RINGING:
	        	 		// "incoming_number" is the value of
	        	 		// TelephonyManager.EXTRA_INCOMING_NUMBER. If the intent lacks the extra,
	        	 		// the field is set to null and the toast shows "RINGING :null".
	        	 		incoming_number = intent.getStringExtra("incoming_number");
	        	 		Log.d(TAG, "RINGING :"+ incoming_number);
	        	 		Toast.makeText(context, "RINGING :"+ incoming_number, Toast.LENGTH_SHORT).show();
	        	 		break;
	        	 	case TelephonyManager.CALL_STATE_OFFHOOK:
	        	 		if(incomingFlag){
	        	 			Log.d(TAG, "incoming ACCEPT :"+ incoming_number);
	        	 			Toast.makeText(context, "incoming ACCEPT :"+ incoming_number, Toast.LENGTH_SHORT).show();
	        	 		}
	        	 		break;
	        	 	case TelephonyManager.CALL_STATE_IDLE:
	        	 		if(incomingFlag){
	        	 			Log.d(TAG, "incoming IDLE, number:"+ incoming_number);
	        	 			Toast.makeText(context, "incoming IDLE :"+ incoming_number, Toast.LENGTH_SHORT).show();
	        	 		}
	        	 		break;
	        	 }
	         }
	      }
	   }
