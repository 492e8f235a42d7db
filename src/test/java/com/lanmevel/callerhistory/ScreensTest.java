/*
 * Checks the activities against the stub ad SDKs, which fetch nothing and answer at once. The main
 * screen must keep its banner hidden until the banner reports a load, and it must show every ad
 * type the manager reports as cached. Its menu must start each screen, and each screen is built to
 * prove that it inflates. The settings defaults are checked, along with the position screen's
 * first-touch save.
 */
package com.lanmevel.callerhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.xxonc.hmaog24841.AdListener.AdType;
import com.xxonc.hmaog24841.MA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void mainScreenHidesBannerUntilItsAdLoadsAndShowsEachCachedAd() {
        // After create alone the banner is still gone; the stub AdView only reports onAdLoaded
        // from a posted runnable.
        ActivityController<CaptureCall> controller = Robolectric.buildActivity(CaptureCall.class).create();
        View adView = controller.get().findViewById(R.id.adView);
        assertEquals(View.GONE, adView.getVisibility());

        controller.start().resume().visible();
        // Idling runs that posted load callback, which makes the banner visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, adView.getVisibility());
        // The stub MA reports each call as cached and logs each show, so a missing type means the
        // main screen never requested or never showed that ad.
        for (AdType type : AdType.values()) {
            assertTrue(type.name(), ShadowLog.getLogsForTag("MA").stream()
                    .anyMatch(log -> log.msg.equals("showing " + type + " ad")));
        }

        // Android's Log rejects a null message, so an ad error without one must still log text.
        CaptureCall.adManager = new MA(controller.get(), controller.get(), true) {
            @Override
            public void showCachedAd(Activity activity, AdType adType) {
                throw new IllegalStateException();
            }
        };
        // The main screen uses the static manager, so this cached video ad reaches the throwing
        // showCachedAd, whose exception has no message.
        controller.get().onAdCached(AdType.video);
        assertEquals("null", ShadowLog.getLogsForTag("video-Error").get(0).msg);
    }

    @Test
    public void menuOpensEachScreenAndTheStorePage() {
        // setup() runs create, start, resume and visible in turn.
        CaptureCall main = Robolectric.buildActivity(CaptureCall.class).setup().get();
        Menu menu = new RoboMenu(main);
        assertTrue(main.onCreateOptionsMenu(menu));
        int[] items = {R.id.menu_setting, R.id.menu_setposition, R.id.menu_aboutus};
        Class<?>[] screens = {setting.class, CapturePosition.class, AboutUs.class};
        for (int i = 0; i < items.length; i++) {
            main.onOptionsItemSelected(menu.findItem(items[i]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Building each started screen makes a layout or preference resource that fails to
            // inflate fail this test.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }

        main.onOptionsItemSelected(menu.findItem(R.id.menu_rateus));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rate item opens the store page for this app's own package.
        assertEquals("market://details?id=com.lanmevel.callerhistory", store.getDataString());
    }

    @Test
    public void settingsHoldThePopupSwitchAndDateFormatThatTheReceiverReads() {
        setting screen = Robolectric.buildActivity(setting.class).setup().get();
        CheckBoxPreference enable = (CheckBoxPreference) screen.findPreference("prefEnable");
        EditTextPreference format = (EditTextPreference) screen.findPreference("prefFormat");
        // These are the XML defaults: the popup is on and the date pattern is "dd/MM/yyyy HH:mm".
        assertTrue(enable.isChecked());
        assertEquals("dd/MM/yyyy HH:mm", format.getText());

        enable.setChecked(false);
        // The checkbox writes straight into the default shared preferences, the store the receiver
        // reads.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("prefEnable", true));
    }

    @Test
    public void firstTouchOnThePositionScreenSavesItsYAndCloses() {
        CapturePosition screen = Robolectric.buildActivity(CapturePosition.class).setup().get();
        // The touch lands at y 412.7, and only the whole part, "412", is expected to be saved.
        screen.findViewById(R.id.layMain).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 412.7f, 0));

        assertEquals("412", screen.getSharedPreferences("caller", 0).getString("prefPosition", null));
        assertEquals("New Position set", ShadowToast.getTextOfLatestToast());
        // One touch saves the position, toasts a confirmation and finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
