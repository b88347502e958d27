/*
 * Builds one room page: the room label from the arguments, a text block of the device's air
 * readings and a list of forecast days. Creating the view starts two independent requests: an HTTP
 * GET to the device cloud and a queryWeather message to the cloud service. Each callback writes
 * into tv_air or adapter, so both are set up before either request is sent.
 */
package com.fenvavia.inplug.airradiosystem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.accloud.cloudservice.AC;
import com.accloud.cloudservice.PayloadCallback;
import com.accloud.service.ACException;
import com.accloud.service.ACMsg;
import com.fenvavia.inplug.airradiosystem.airradio.FutureWeatherAdapter;
import com.fenvavia.inplug.airradiosystem.airradio.Weather;
import com.fenvavia.inplug.airradiosystem.utils.WeiGuoJXUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 房间页面：房间名、空气设备的读数和当前城市的未来天气
 */
public class AirRadioFragment extends Fragment {
    /**
     * Labels in the same order as the values array built in queryAir; index i of one names index i
     * of the other.
     */
    private static final String[] READINGS = {"温度", "湿度", "PM2.5", "CO2", "VOC", "CO", "CH4"};
    private TextView tv_air;
    private FutureWeatherAdapter adapter;

    /**
     * The label and deviceId are stored under CLASSNAME and DEVICENAME; onCreateView and queryAir
     * read them back from the arguments.
     */
    public static AirRadioFragment getInstance(String label, String deviceId, String[] allDeviceIds) {
        AirRadioFragment fragment = new AirRadioFragment();
        Bundle args = new Bundle();
        args.putString(Constant.CLASSNAME, label);
        args.putString(Constant.DEVICENAME, deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_air_radio, container, false);
        ((TextView) view.findViewById(R.id.tv_room)).setText(getArguments().getString(Constant.CLASSNAME));
        tv_air = view.findViewById(R.id.tv_air);
        adapter = new FutureWeatherAdapter(getActivity());
        ((ListView) view.findViewById(R.id.lv_weather)).setAdapter(adapter);
        queryAir();
        queryWeather();
        return view;
    }

    // 从设备云读取空气设备的数据
    private void queryAir() {
        RequestParams params = new RequestParams();
        params.put("appKey", Constant.APPKEY);
        params.put("deviceId", getArguments().getString(Constant.DEVICENAME));
        new AsyncHttpClient().get(Constant.APPURL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                WeiGuoJXUtils utils = new WeiGuoJXUtils();
                utils.init(responseString);
                String[] values = {utils.getTemperature(), utils.getHumidity(), utils.getPM25(),
                        utils.getCo2(), utils.getVoc(), utils.getCo(), utils.getCh4()};
                StringBuilder text = new StringBuilder();
                // Null readings are skipped, so a device that reports only two sensors gives two
                // lines, such as 温度：18 and 湿度：55, before the status line.
                for (int i = 0; i < values.length; i++) {
                    if (values[i] != null) {
                        text.append(READINGS[i]).append("：").append(values[i]).append("\n");
                    }
                }
                // Any isOnline value other than the exact string "true", including null, shows 离线;
                // the status line ends with the report's creation time.
                text.append("true".equals(utils.getIsOnline()) ? "在线" : "离线").append("  ").append(utils.getCreateTime());
                tv_air.setText(text);
            }

            // A failed request, such as an HTTP 404, leaves the readings text as it was.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    // 向云服务查询当前城市的未来天气
    private void queryWeather() {
        ACMsg req = new ACMsg();
        req.setName("queryWeather");
        req.put("location", Constant.LOCATION);
        AC.sendToService(null, "test", 1, req, new PayloadCallback<ACMsg>() {
            @Override
            public void success(ACMsg resp) {
                try {
                    // The reply's JSON is parsed from its string form; only code 200 replaces the
                    // list, so any other code keeps the rows shown before.
                    JSONObject jsonObject = new JSONObject(resp.toString());
                    if (jsonObject.getInt("code") == 200) {
                        // The anonymous TypeToken subclass keeps the element type List<Weather>,
                        // which a plain class literal would lose to erasure.
                        List<Weather> list = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                                new TypeToken<List<Weather>>() {}.getType());
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A missing code or data key throws here and leaves the list unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void error(ACException e) {
            }
        });
    }
}
