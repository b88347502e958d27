/*
 * Feeds the weather adapter four days parsed by Gson, then checks each row's icon and the first
 * row's texts.
 */
package com.fenvavia.inplug.airradiosystem.airradio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvavia.inplug.airradiosystem.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FutureWeatherAdapterTest {
    @Test
    public void cloudIsOvercastEvenWithRainRainAloneIsRainAnythingElseSun() {
        FutureWeatherAdapter adapter = new FutureWeatherAdapter(RuntimeEnvironment.getApplication());
        // The days cover the icon cases: 多云转小雨 contains both words yet gets the overcast icon, 小雨
        // gets rain, and 晴 and 雾 both fall to sun. 周二 has no temperature key, so that field is
        // null.
        adapter.setData(new Gson().<List<Weather>>fromJson("[{\"week\":\"周一\",\"temperature\":\"5~10℃\",\"type\":\"多云转小雨\"},"
                + "{\"week\":\"周二\",\"type\":\"小雨\"},{\"week\":\"周三\",\"type\":\"晴\"},{\"week\":\"周四\",\"type\":\"雾\"}]",
                new TypeToken<List<Weather>>() {}.getType()));
        int[] icons = {R.drawable.icon_overcast, R.drawable.icon_rain, R.drawable.icon_sun, R.drawable.icon_sun};
        for (int i = 0; i < icons.length; i++) {
            // Passing null for convertView asks for a new row rather than a recycled one; the
            // drawable's resource id shows which icon was set.
            View item = adapter.getView(i, null, null);
            assertEquals(icons[i], shadowOf(((ImageView) item.findViewById(R.id.iv_weather)).getDrawable()).getCreatedFromResId());
        }
        View first = adapter.getView(0, null, null);
        assertEquals("周一", ((TextView) first.findViewById(R.id.tv_week)).getText().toString());
        assertEquals("5~10℃", ((TextView) first.findViewById(R.id.tv_param)).getText().toString());
    }
}
