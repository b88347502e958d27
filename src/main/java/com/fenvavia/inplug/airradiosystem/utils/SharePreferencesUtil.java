/*
 * Keeps the login account, password and a location in the private "login_data" preferences, and
 * logs in either automatically from those saved values or through a dialog. Both paths, once login
 * succeeds, save the credentials, send a "queryAirSystemData" request, and on code 200 turn the
 * returned data array into parallel room-name and air-id arrays. Those arrays are handed to
 * MainActivity and the calling activity is finished. A failed login opens the dialog again. The
 * Context passed in must be an Activity, because the exit button and the success path cast it.
 * Constant.LOCATION is global state that every path writes.
 */
package com.fenvavia.inplug.airradiosystem.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.accloud.cloudservice.AC;
import com.accloud.cloudservice.PayloadCallback;
import com.accloud.service.ACException;
import com.accloud.service.ACMsg;
import com.accloud.service.ACUserInfo;
import com.fenvavia.inplug.airradiosystem.Constant;
import com.fenvavia.inplug.airradiosystem.MainActivity;
import com.fenvavia.inplug.airradiosystem.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePreferencesUtil {
	public static void SaveLoginPwd(final Context mContext, String account, String pwd, String location) {

		SharedPreferences mSharedPreferences = mContext.getSharedPreferences("login_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("account", account);
		mEditor.putString("password", pwd);
		mEditor.putString("location", location);
		// commit writes synchronously and returns only after the file is written, so a read right
		// after this call already sees the new values.
		mEditor.commit();
	}

	public static void ReadingLoginPwd(final Context mContext) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences("login_data", Context.MODE_PRIVATE);
		final String account = mSharedPreferences.getString("account", null);
		final String password = mSharedPreferences.getString("password", null);
		// The location is loaded before any login is tried, with a fixed default when nothing was
		// saved, so Constant.LOCATION is set even if the login later fails.
		Constant.LOCATION = mSharedPreferences.getString("location", "北京");
		// Auto-login runs only when both values are present; on first run, or if either is
		// missing, the dialog is shown instead.
		if (account != null && password != null) {
			// The values are trimmed only for the login call; the success path saves the untrimmed
			// account and password back.
			AC.accountMgr().login(account.trim(), password.trim(), new PayloadCallback<ACUserInfo>() {
				@Override
				public void error(ACException exception) {
					Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
					// The saved credentials are not cleared on failure, so the next call tries
					// them again before falling back to the dialog.
					showLoginDialog(mContext);
				}

				@Override
				public void success(ACUserInfo userInfo) {
					Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
					SharePreferencesUtil.SaveLoginPwd(mContext, account, password,Constant.LOCATION); //保存到SharePreferences文件里面
					ACMsg req = new ACMsg();
					req.setName("queryAirSystemData");    //模块名，apiname
					// This runs asynchronously after login, and the reply is parsed as JSON from
					// resp.toString().
					AC.sendToService(null, "test", 1, req, new PayloadCallback<ACMsg>() {
						@Override
						public void success(ACMsg resp) {
							String json = resp.toString();
							try {
								JSONObject jsonObject = new JSONObject(json);
								int code = jsonObject.getInt("code");
								// Codes other than 200 and 400 show nothing, and the user stays on
								// the current screen.
								switch (code) {
									case 200:        //成功则跳入主界面
										JSONArray array = jsonObject.getJSONArray("data");
										// Both arrays are filled from the same element at each
										// index: data
										// [{roomName:"A",airId:"x"},{roomName:"B",airId:"y"}]
										// gives room_data {"A","B"} and air_data {"x","y"}. An
										// empty data array still starts MainActivity, with two
										// zero-length arrays.
										String[] room_data = new String[array.length()];
										String[] air_data = new String[array.length()];
										for (int i = 0; i < array.length(); i++) {
											JSONObject item = array.getJSONObject(i);
											String roomName = item.getString("roomName");
											String airId = item.getString("airId");
											room_data[i] = roomName;
											air_data[i] = airId;
										}
										Intent intent = new Intent(mContext, MainActivity.class);
										intent.putExtra("roomData", room_data);
										intent.putExtra("airData", air_data);
										mContext.startActivity(intent);
										((Activity) mContext).finish();
										break;
									case 400:                            //未购买空气电台
										Toast.makeText(mContext, "抱歉您未购买空气电台，还不能使用此系统！", Toast.LENGTH_SHORT).show();
										break;
								}
							} catch (JSONException e) {
								// A malformed reply or a missing key only prints the trace; the
								// partly built arrays are dropped and no activity starts.
								e.printStackTrace();
							}
						}

						@Override
						public void error(ACException e) {
							// Any failure of the request shows the same message as code 400.
							Toast.makeText(mContext, "抱歉您未购买空气电台，还不能使用此系统！", Toast.LENGTH_SHORT).show();
						}
					});

				}
			});
		} else {
			showLoginDialog(mContext);
		}
	}

	/**
	 * Each call inflates and shows a new dialog; a failed login calls this again, and the earlier
	 * dialog is not dismissed here.
	 */
	public static void showLoginDialog(final Context mContext) {
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_login, null);
		view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//登录确定事件
				final EditText ed_Account = view.findViewById(R.id.ed_account);
				final EditText ed_Password = view.findViewById(R.id.ed_password);
				final RadioGroup radioGroup = view.findViewById(R.id.rg_locations);
				// This listener is attached only when login is tapped, so it reacts only to later
				// selections; the success path below reads the checked button directly instead.
				radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
							case R.id.rb_nj:
								Constant.LOCATION = "南京";
								Log.i("lzd", "选择了南京");
								break;
							case R.id.rb_bj:
								Log.i("lzd", "选择了北京");
								Constant.LOCATION = "北京";
								break;
							default:
								Log.i("lzd", "选择了都不是");
								Constant.LOCATION = "北京";
								break;
						}
					}
				});
				// The account is trimmed but the password is not, so spaces in the password are
				// sent and saved exactly as typed.
				AC.accountMgr().login(ed_Account.getText().toString().trim(), ed_Password.getText().toString(), new PayloadCallback<ACUserInfo>() {
					@Override
					public void error(ACException exception) {
						Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
						showLoginDialog(mContext);
					}

					@Override
					public void success(ACUserInfo userInfo) {
						// When no button is checked, getCheckedRadioButtonId returns -1, which
						// falls to the default and gives the same location as rb_bj.
						switch (radioGroup.getCheckedRadioButtonId()) {
							case R.id.rb_bj:
								Constant.LOCATION = "北京";
								break;
							case R.id.rb_nj:
								Constant.LOCATION = "南京";
								break;
							default:
								Constant.LOCATION = "北京";
								break;
						}
						SaveLoginPwd(mContext, ed_Account.getText().toString().trim(), ed_Password.getText().toString(), Constant.LOCATION); //保存到SharePreferences文件里面
						Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
						ACMsg req = new ACMsg();
						req.setName("queryAirSystemData");    //模块名，apiname
						AC.sendToService(null, "test", 1, req, new PayloadCallback<ACMsg>() {
							@Override
							public void success(ACMsg resp) {
								String json = resp.toString();
								try {
									JSONObject jsonObject = new JSONObject(json);
									int code = jsonObject.getInt("code");
									switch (code) {
										case 200:        //成功则跳入主界面
											JSONArray array = jsonObject.getJSONArray("data");
											String[] room_data = new String[array.length()];
											String[] air_data = new String[array.length()];
											for (int i = 0; i < array.length(); i++) {
												JSONObject item = array.getJSONObject(i);
												String roomName = item.getString("roomName");
												String airId = item.getString("airId");
												room_data[i] = roomName;
												air_data[i] = airId;
											}
											Intent intent = new Intent(mContext, MainActivity.class);
											intent.putExtra("roomData", room_data);
											intent.putExtra("airData", air_data);
											mContext.startActivity(intent);
											((Activity) mContext).finish();
											break;
										case 400:                            //未购买空气电台
											Toast.makeText(mContext, "抱歉您未购买空气电台，还不能使用此系统！", Toast.LENGTH_SHORT).show();
											break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void error(ACException e) {
								Toast.makeText(mContext, "抱歉您未购买空气电台，还不能使用此系统！", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
			}
		});
		// Exit finishes the hosting activity without dismissing the dialog itself.
		view.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) mContext).finish();
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("空气电台系统");
		builder.setIcon(R.drawable.airradio_default_a1);
		builder.setView(view);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
