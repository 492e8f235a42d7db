/*
 * Drives the app's call broadcast receivers under Robolectric. Each test fills a call log content
 * provider with rows and sets the preferences the popup reads, then sends a phone-state broadcast
 * and checks the toasts that result. Before every test the stub call log is registered and the
 * telephony state is set to ringing. The popup is told apart from the other receiver's plain
 * toasts by its top, horizontally centred gravity.
 */
package com.lanmevel.callerhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import com.android.providers.contacts.CallLogProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallPopupTest {
    /**
     * Midnight UTC on 1 July of each year, in epoch milliseconds, so under the pattern "yyyy" each
     * reads as its own year in any time zone.
     */
    private static final long JULY_2019 = 1561939200000L;
    private static final long JULY_2021 = 1625097600000L;
    private static final long JULY_2023 = 1688169600000L;
    private static final long JULY_2024 = 1719792000000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Mode 0 is private; this file holds prefPosition, which the position screen writes and the
     * popup uses as its y offset.
     */
    private final SharedPreferences caller = app.getSharedPreferences("caller", 0);

    @Before
    public void ringing() {
        // Binds the stub provider to the call log authority, so the receiver's queries on
        // Calls.CONTENT_URI read the rows that call() inserts.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
    }

    private void call(String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, number);
        values.put(Calls.TYPE, type);
        values.put(Calls.DATE, date);
        app.getContentResolver().insert(Calls.CONTENT_URI, values);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Delivery is queued on the main looper; idling it runs every receiver before the caller
        // asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ring(String number) {
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", number));
    }

    /**
     * Returns the last popup-gravity toast shown, or null if none was shown.
     */
    private Toast latestPopup() {
        Toast popup = null;
        for (Toast toast : shadowOf(app).getShownToasts()) {
            if (toast.getGravity() == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
                popup = toast;
            }
        }
        return popup;
    }

    @Test
    public void popupSummarisesThatNumbersCallsAtTheSavedPosition() {
        // Number 555 has two incoming calls with the latest in 2023, no outgoing calls and one
        // missed call in 2021; the 777 row must not be counted for it.
        call("555", Calls.INCOMING_TYPE, JULY_2019);
        call("555", Calls.INCOMING_TYPE, JULY_2023);
        call("555", Calls.MISSED_TYPE, JULY_2021);
        call("777", Calls.OUTGOING_TYPE, JULY_2024);
        settings.edit().putString("prefFormat", "yyyy").commit();
        caller.edit().putString("prefPosition", "412").commit();

        ring("555");
        assertTrue(ShadowToast.showedToast("INCOMING NUMBER: 555\nIN: 2 - 2023\nOUT:0 - Not Found\nMIS:1 - 2021"));
        // The saved string "412" is parsed into the popup's y offset.
        assertEquals(412, latestPopup().getYOffset());

        caller.edit().remove("prefPosition").commit();
        ring("777");
        assertTrue(ShadowToast.showedToast("INCOMING NUMBER: 777\nIN: 0 - Not Found\nOUT:1 - 2024\nMIS:0 - Not Found"));
        // With no saved position the popup falls back to an offset of 30.
        assertEquals(30, latestPopup().getYOffset());
    }

    @Test
    public void noPopupWhenSwitchedOffOrWhenPositionOrPatternIsUnreadable() {
        call("555", Calls.INCOMING_TYPE, JULY_2023);
        settings.edit().putBoolean("prefEnable", false).commit();
        ring("555");

        settings.edit().putBoolean("prefEnable", true).commit();
        caller.edit().putString("prefPosition", "top").commit();
        ring("555");

        caller.edit().remove("prefPosition").commit();
        settings.edit().putString("prefFormat", "qq").commit();
        ring("555");

        assertNull(latestPopup());
        assertEquals(2, ShadowLog.getLogsForTag("Exception").size());
    }

    @Test
    public void callStateReceiverToastsOutgoingAndRingingNumbers() {
        // The second receiver toasts outgoing numbers and ringing numbers, each under its own
        // prefix, independent of the popup settings.
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "123"));
        assertTrue(ShadowToast.showedToast("call OUT :123"));

        ring("555");
        assertTrue(ShadowToast.showedToast("RINGING :555"));
    }
}
