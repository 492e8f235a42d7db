/*
 * Shows a call-history popup while the phone rings. For any broadcast other than an outgoing call
 * that arrives while the call state is ringing, and only when the "prefEnable" preference is on,
 * it builds a summary of past calls with that number using getCallDetails. It shows the summary as
 * a toast at the height CapturePosition saved, and a timer shows it again every second for 25
 * seconds. getCallDetails runs three call-log queries, one each for outgoing, incoming and missed
 * calls, and reports each count with the date of the newest call. onReceive sets the context
 * field, which getCallDetails and MyPhoneStateListener both read, so onReceive must run first.
 */
package com.lanmevel.callerhistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class ServiceReceiver extends BroadcastReceiver
{
	private static String incomingNumber = null;
	TelephonyManager telephony;
	Context context;
	
    public ServiceReceiver(){}    

	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.context=context;	
		
		 if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
				{
				 TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				 
		        	 // Only CALL_STATE_RINGING has a case here; the off-hook and idle states do
		        	 // nothing.
		        	 switch (tm.getCallState()) 
		        	 {
		        	 	case TelephonyManager.CALL_STATE_RINGING:		        	 				
		        	 		incomingNumber = intent.getStringExtra("incoming_number");
		       						        	 			
				        	 	
					        	 try
					        	 	{														
					        		    // A missing "prefEnable" key reads as true, so the popup
					        		    // is on by default.
					        		    boolean popupEnabled=PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("prefEnable", true);
										if(popupEnabled){
											
											String log=getCallDetails(incomingNumber);
				 							final Toast tst = Toast.makeText(context,log, Toast.LENGTH_SHORT);
				 							tst.setDuration(Toast.LENGTH_SHORT);
				 							
				 							SharedPreferences sp=context.getSharedPreferences("caller",Context.MODE_PRIVATE);		
						        			// "1" is the default when no position has been saved
						        			// and means "unset". A saved "412" places the toast
						        			// 412 pixels below the top; an unset value uses 30. A
						        			// value that doesn't parse throws, and the catch below
						        			// logs it, so no popup is shown.
						        			int position=Integer.valueOf(sp.getString("prefPosition","1"));
						        			if (position!=1){
						        				tst.setGravity(Gravity.TOP| Gravity.CENTER_HORIZONTAL, 0, position);
						        			}else{
						        				tst.setGravity(Gravity.TOP| Gravity.CENTER_HORIZONTAL, 0, 30);
						        			}
				 							tst.show();
				 							
				 						// keep re-showing the toast while the phone rings
				 						new CountDownTimer(25000, 1000)
				 						{
				 							// 25000 ms at a 1000 ms interval gives about 25 ticks,
				 							// and each tick calls show again. The timer isn't tied
				 							// to the call state, so it stops only when onFinish
				 							// cancels the toast.
				 							@Override
				 							public void onTick(long millisUntilFinished) 
				 						  {tst.show();}

				 						   @Override
				 						   public void onFinish() 
				 						  {tst.cancel();}
				 						}.start();		
										}
					        	 	}
					        	 	catch (Exception e){
					        	 			Log.i("Exception", "PhoneStateListener() e = " + e);
					        	 		}
		        	 		break;
		        	 	
		        	 }
		}
	}
	
	private String getCallDetails(String callnumber)
	{		
		StringBuffer sb = new StringBuffer();
		// String.valueOf turns a null number into the text "null", so the query gets a non-null
		// argument that matches only rows whose number is "null".
		String[] numberArgs = new String[] { String.valueOf(callnumber) };
		
	    // The number is bound through "?", while the call type constant is joined into the
	    // selection text. The three queries differ only in that type: outgoing, incoming or
	    // missed.
	    Cursor oCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
		                 null,                    // Which columns to return
		                 CallLog.Calls.NUMBER+"=? and "+CallLog.Calls.TYPE+"="+CallLog.Calls.OUTGOING_TYPE,       // Which rows to return
		                 numberArgs,              // Selection arguments
		                 CallLog.Calls.DATE+" DESC"             // Ordering
		                     );

	    Cursor iCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                 null,                    // Which columns to return
                 CallLog.Calls.NUMBER+"=? and "+CallLog.Calls.TYPE+"="+CallLog.Calls.INCOMING_TYPE,       // Which rows to return
                 numberArgs,              // Selection arguments
                 CallLog.Calls.DATE+" DESC"             // Ordering
                     );
	    
	    Cursor mCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                 null,                    // Which columns to return
                 CallLog.Calls.NUMBER+"=? and "+CallLog.Calls.TYPE+"="+CallLog.Calls.MISSED_TYPE,       // Which rows to return
                 numberArgs,              // Selection arguments
                 CallLog.Calls.DATE+" DESC"             // Ordering
                     );
	  
	    // With DATE DESC ordering, the first row is the newest call. On an empty cursor
	    // moveToFirst returns false, and the getCount checks below skip reading it.
	    oCursor.moveToFirst();
	    iCursor.moveToFirst();
	    mCursor.moveToFirst();
		
	    String iDate="Not Found";
	    SharedPreferences spd = PreferenceManager.getDefaultSharedPreferences(context);
	    // The "prefFormat" pattern is a SimpleDateFormat pattern; with none saved, it falls back
	    // to day/month/year with 24-hour time.
	    String dateformat=spd.getString("prefFormat", "dd/MM/yyyy HH:mm");
		

		if(iCursor.getCount()>0)
		{
			// DATE holds epoch milliseconds; it is read as a string and parsed with Long.valueOf.
			// java.sql.Date extends java.util.Date, so SimpleDateFormat formats the time part too.
			Date idDate = new Date(Long.valueOf(iCursor.getString(iCursor.getColumnIndex(CallLog.Calls.DATE))));
			SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
			iDate=sdf.format(idDate);
		}
		
		String oDate="Not Found";
		if(oCursor.getCount()>0)
		{
			Date odDate = new Date(Long.valueOf(oCursor.getString(oCursor.getColumnIndex(CallLog.Calls.DATE))));
			SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
			oDate=sdf.format(odDate);
		}

		String mDate="Not Found";
		if(mCursor.getCount()>0)
		{
			Date mdDate = new Date(Long.valueOf(mCursor.getString(mCursor.getColumnIndex(CallLog.Calls.DATE))));
			SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
			mDate=sdf.format(mdDate);
		}
		
		// The result has four lines. A number with two incoming, no outgoing and one missed call
		// gives "IN: 2 - <date>", "OUT:0 - Not Found" and "MIS:1 - <date>".
		sb.append("INCOMING NUMBER: " +callnumber + "\n");
		
		
		sb.append("IN: " +String.valueOf(iCursor.getCount()) + " - "+ iDate + "\n");
		sb.append("OUT:" + String.valueOf(oCursor.getCount()) + " - "+ oDate + "\n");
		sb.append("MIS:" + String.valueOf(mCursor.getCount()) + " - "+ mDate);
		
		// The cursors are closed only after the string above has read their counts.
		oCursor.close();
		iCursor.close();
		mCursor.close();
		return sb.toString();
	}

	   public void onDestroy()
	    {
		  telephony.listen(null, PhoneStateListener.LISTEN_NONE);
		    Toast.makeText(context, "Destroyed", Toast.LENGTH_LONG).show();
	    }

	/**
	 * Repeats the popup flow, switching on the state passed to onCallStateChanged. getCallDetails
	 * runs for every state before the switch, including idle and off-hook. In the ringing case an
	 * unset position of "1" keeps the toast's default gravity, whereas onReceive uses 30.
	 */
	private class MyPhoneStateListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
	        try 
	        	{
	        		boolean popupEnabled=PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefEnable", true);
					if(popupEnabled){
						String log=getCallDetails(incomingNumber);
						final Toast tst = Toast.makeText(context,log, Toast.LENGTH_SHORT);
					        	
						switch (state)
						{
							case TelephonyManager.CALL_STATE_IDLE:
								tst.cancel();
						        break;
							
							case TelephonyManager.CALL_STATE_OFFHOOK:
								tst.cancel();
								break;
							
							case TelephonyManager.CALL_STATE_RINGING:
								tst.setDuration(Toast.LENGTH_SHORT);
								
								SharedPreferences sp=context.getSharedPreferences("caller",Context.MODE_PRIVATE);		
				        		int position=Integer.valueOf(sp.getString("prefPosition","1"));
				        			if (position!=1){
				        				tst.setGravity(Gravity.TOP| Gravity.CENTER_HORIZONTAL, 0, position);
				        			}
								tst.show();
								
								new CountDownTimer(25000, 1000)
								{
									@Override
									public void onTick(long millisUntilFinished) 
								  {tst.show();}
			
								   @Override
								   public void onFinish() 
								  {tst.cancel();}
								}.start();
								break;
						}
					}
			}
			catch (Exception e){
						// Any failure in the lookup or the display is logged at info level, and no
						// toast is shown for that state change.
						Log.i("Exception", "PhoneStateListener() e = " + e);
				} 
		}
	}

}
