/*
 * Fills a list widget with Weather entries, one row per entry showing the weekday, the temperature
 * text and an icon picked from the weather type. Callers pass a list through setData and must
 * refresh the widget themselves. Each row caches its child views in a ViewHolder stored as the
 * view's tag, so recycled rows skip the lookups.
 */
package com.fenvavia.inplug.airradiosystem.airradio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvavia.inplug.airradiosystem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 未来天气列表的适配器
 */
public class FutureWeatherAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<Weather> mData = new ArrayList<>();
	private ViewHolder holder ;
	
	public FutureWeatherAdapter(Context context) {
		super();
		this.mContext = context;
		inflater=LayoutInflater.from(mContext);
	}
	public void setData(List<Weather> list){
		// Keeps the caller's list as is and does not call notifyDataSetChanged, so the caller must
		// do that for the change to show; a null list would make getCount throw.
		this.mData = list;
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new ViewHolder() ;
			convertView = inflater.inflate(R.layout.item_weather, null);
			holder.iv_weather = convertView.findViewById(R.id.iv_weather);
			holder.tv_week = convertView.findViewById(R.id.tv_week);
			holder.tv_param = convertView.findViewById(R.id.tv_param);
			// Stores the holder on the row so that a recycled convertView returns it through
			// getTag.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Weather w = mData.get(position);
		
		holder.tv_week.setText(w.getWeek());
		holder.tv_param.setText(w.getTemperature());
		String type = w.getType() ;
		// The sun icon is the default. A type containing 云 selects overcast; otherwise a type
		// containing 雨 selects rain. Because the cloud test runs first, 多云转雨 shows the overcast
		// icon.
		int resId = R.drawable.icon_sun ;
		if(type.contains("云")){
			resId = R.drawable.icon_overcast ;
		}else if(type.contains("雨")){
			resId = R.drawable.icon_rain ;
		}
		
		holder.iv_weather.setImageResource(resId);
		
		return convertView;
	}
	public class ViewHolder{
		public ImageView iv_weather ;
		public TextView tv_week ;
		public TextView tv_param ;
	}
}
