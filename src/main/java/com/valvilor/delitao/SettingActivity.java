/*
 * Settings screen with a back button in the top bar and a logout button. Logout erases every key
 * in the "data" preferences, where LoginActivity stores the user, and then closes the screen.
 */
package com.valvilor.delitao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valvilor.delitao.customview.TopBar;

/**
 * 设置：退出登录清空"data"中的用户信息
 */
public class SettingActivity extends AppCompatActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        TopBar topBar = (TopBar) findViewById(R.id.setting_topbar);
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarLeftClick(View v) {
                // The left top-bar button closes the screen; the right one does nothing.
                finish();
            }

            @Override
            public void onTopBarRightClick(View v) {

            }
        });

        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyFragment re-reads the preferences in onResume and shows the login entry again.
                getSharedPreferences("data", MODE_PRIVATE).edit().clear().apply();
                // finish runs right after apply, which updates memory at once and writes to disk
                // in the background.
                finish();
            }
        });
    }
}
