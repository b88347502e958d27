/*
 * Builds MainActivity from room and device arrays, as the launcher passes them. It checks the
 * tabs, pages, the page-turning handler, the timer, the back-press exit, and each page's readings
 * and forecast. Readings travel over real HTTP from DeviceCloud on loopback port 80, and forecasts
 * come from AC.giveForecast through queryWeather. DeviceCloud reports and Constant.LOCATION are
 * static, so they carry over from one test to the next.
 */
package com.fenvavia.inplug.airradiosystem;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.accloud.cloudservice.AC;
import com.fenvavia.inplug.airradiosystem.airradio.Weather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import example.cloud.DeviceCloud;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void startDeviceCloud() throws IOException {
        // start returns at once when a server already exists, so calling it before each test
        // doesn't bind port 80 twice.
        DeviceCloud.start();
    }

    private static ActivityController<MainActivity> screen(String[] rooms, String[] airs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("roomData", rooms).putExtra("airData", airs);
        // setup drives the activity to resumed; returning the controller lets a test go on to
        // destroy it.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static MainActivity start(String[] rooms, String[] airs) {
        return screen(rooms, airs).get();
    }

    private static TextView air(MainActivity activity, String room) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Pages are found by the room label in their arguments; a label with no page fails the
            // test.
            if (room.equals(page.getArguments().getString(Constant.CLASSNAME))) {
                return page.getView().findViewById(R.id.tv_air);
            }
        }
        throw new AssertionError("no page for " + room);
    }

    /** Lets the device cloud answer: the answers come to the main looper. */
    private static void waitFor(TextView view) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds; the loop stops once the view has text,
        // so a page that never gets any, like an unknown device's, waits the full time.
        for (int i = 0; i < 100 && view.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static Map<String, String> sensors(String... typesAndData) {
        Map<String, String> param = new HashMap<>();
        // Arguments come as type, data pairs and need an even count. The number in each key is the
        // argument index, so sensors("C9","25","CA","40") gives sensor numbers 0 and 2.
        for (int i = 0; i < typesAndData.length; i += 2) {
            param.put("SensorNo_" + i + "_SensorType", typesAndData[i]);
            param.put("SensorNo_" + i + "_SensorData", typesAndData[i + 1]);
        }
        return param;
    }

    @Test
    public void eachRoomHasATabAndAPageTitledWithItsName() {
        MainActivity activity = start(new String[]{"客厅", "卧室", "书房"}, new String[]{"a", "b", "c"});
        TabLayout tabs = activity.findViewById(R.id.tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("卧室", tabs.getTabAt(1).getText().toString());
        assertEquals("书房", ((ViewPager) activity.findViewById(R.id.vp_tab)).getAdapter().getPageTitle(2));
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("客厅", ((TextView) page.getView().findViewById(R.id.tv_room)).getText().toString());
        assertEquals("a", page.getArguments().getString(Constant.DEVICENAME));
    }

    @Test
    public void eachTickMovesToTheNextPageAndWraps() {
        MainActivity activity = start(new String[]{"客厅", "卧室", "书房"}, new String[]{"a", "b", "c"});
        // Each empty message to the activity's handler sets the current page; with three pages the
        // items run 0, 1, 2 and then wrap to 0, 1.
        int[] expected = {0, 1, 2, 0, 1};
        for (int page : expected) {
            activity.handler.sendEmptyMessage(0);
            shadowOf(getMainLooper()).idle();
            assertEquals(page, activity.vp.getCurrentItem());
        }
    }

    @Test
    public void destroyingTheScreenCancelsItsTimer() {
        // After destroy, schedule throws IllegalStateException, which java.util.Timer does once it
        // has been cancelled.
        MainActivity activity = screen(new String[]{"客厅"}, new String[]{"a"}).destroy().get();
        assertThrows(IllegalStateException.class, () -> activity.timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 60000));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = start(new String[]{"客厅"}, new String[]{"a"});
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachPageShowsItsDeviceReadingsAndTheCityForecast() throws InterruptedException {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        DeviceCloud.report("air-living", now, sensors("C9", "25", "CA", "40", "D8", "35", "30", "600", "D9", "0.2", "04", "1", "01", "2"));
        // The bedroom device reports two sensors only, so its page shows two reading lines before
        // the status line.
        DeviceCloud.report("air-bed", now, sensors("C9", "18", "CA", "55"));
        // Set before the screen starts, since each page reads the city when its view is created.
        Constant.LOCATION = "南京";
        AC.giveForecast("南京", new String[]{"周一", "10℃", "多云"}, new String[]{"周二", "8℃", "小雨"});
        MainActivity activity = start(new String[]{"客厅", "卧室"}, new String[]{"air-living", "air-bed"});
        TextView living = air(activity, "客厅");
        TextView bed = air(activity, "卧室");
        waitFor(living);
        waitFor(bed);
        assertEquals("温度：25\n湿度：40\nPM2.5：35\nCO2：600\nVOC：0.2\nCO：1\nCH4：2\n在线  " + now, living.getText().toString());
        assertEquals("温度：18\n湿度：55\n在线  " + now, bed.getText().toString());
        // The forecast list sits in the same page layout as tv_air, so it is reached through that
        // view's parent.
        ListView forecast = ((View) living.getParent()).findViewById(R.id.lv_weather);
        assertEquals(2, forecast.getAdapter().getCount());
        assertEquals("周二", ((Weather) forecast.getAdapter().getItem(1)).getWeek());
    }

    @Test
    public void anOldReportIsOfflineAndAnUnknownDeviceLeavesTheReadingsEmpty() throws InterruptedException {
        DeviceCloud.report("air-old", "2020-01-01 08:00:00", sensors("C9", "20"));
        MainActivity activity = start(new String[]{"客厅", "卧室"}, new String[]{"air-unknown", "air-old"});
        TextView old = air(activity, "卧室");
        TextView unknown = air(activity, "客厅");
        waitFor(old);
        waitFor(unknown);
        assertEquals("温度：20\n离线  2020-01-01 08:00:00", old.getText().toString());
        // air-unknown has no report, so DeviceCloud answers 404 and the page's readings stay
        // empty.
        assertEquals("", unknown.getText().toString());
    }
}
