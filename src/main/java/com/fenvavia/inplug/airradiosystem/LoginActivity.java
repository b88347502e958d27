/*
 * Starts the app: after the base onCreate, all further start-up work goes to
 * SharePreferencesUtil.ReadingLoginPwd, which is given this activity.
 */
package com.fenvavia.inplug.airradiosystem;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenvavia.inplug.airradiosystem.utils.SharePreferencesUtil;

/**
 * 启动页面：自动登录，或弹出登录框
 */
public class LoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharePreferencesUtil.ReadingLoginPwd(this);
    }
}
