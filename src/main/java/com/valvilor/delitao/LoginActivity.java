/*
 * Two-step phone login. One button asks the server to send a code to the number; the other posts
 * the number and code and, when a token comes back, stores the user in the private "data"
 * preferences and closes. Both requests build their body with jsonBody, run on an io thread and
 * report back on the main thread through toasts. Inputs are trimmed and checked for emptiness
 * before any request is made.
 */
package com.valvilor.delitao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valvilor.delitao.gson.User;
import com.valvilor.delitao.gson.ValidateCode;
import com.valvilor.delitao.util.HttpUtil;
import com.valvilor.delitao.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * 手机号登录：先发送验证码，再用验证码登录，用户信息写入"data"
 */
public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";

    private EditText etPhone;
    private EditText etCode;

    /**
     * Starts the login screen with no extras.
     */
    public static void actionStart(Context context, String from) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);

        findViewById(R.id.btn_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so a number made only of spaces counts as empty and
                // shows the prompt instead of sending.
                String mobile = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    showToast("请输入手机号");
                } else {
                    sendCode(mobile);
                }
            }
        });

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                // Both fields must be non-empty after trimming; if either is missing, the login
                // stops and a single prompt is shown.
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
                    showToast("请输入手机号和验证码");
                } else {
                    login(mobile, code);
                }
            }
        });
    }

    /**
     * Builds a JSON body with mobile, and with code only when it is not null: sendCode passes null
     * and sends just the number, while login sends both keys. The content type is JSON in UTF-8.
     */
    private RequestBody jsonBody(String mobile, String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            if (code != null) {
                json.put("code", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());
    }

    //服务器向该手机号发送验证码
    private void sendCode(String mobile) {
        HttpUtil.newInstance().mobileRegister(jsonBody(mobile, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ValidateCode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ValidateCode validateCode) {
                        // The server's message field is shown as it is, whatever the outcome of
                        // the request.
                        showToast(validateCode.message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the request only logs and shows a generic network toast;
                        // nothing is stored.
                        LogUtil.d(TAG, "error " + e.getMessage());
                        showToast("网络错误");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //验证码登录，成功后保存用户信息并关闭
    private void login(String mobile, String code) {
        HttpUtil.newInstance().mobileValidateAndLogin(jsonBody(mobile, code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(User user) {
                        // An empty or null token is treated as a rejected code: nothing is stored
                        // and the screen stays open.
                        if (TextUtils.isEmpty(user.token)) {
                            showToast("验证码错误");
                            return;
                        }
                        // The keys saved are id, token, mpnumber, name and avatar in "data";
                        // SettingActivity clears this same file on logout.
                        SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
                        editor.putInt("id", user.id);
                        editor.putString("token", user.token);
                        editor.putString("mpnumber", user.mpnumber);
                        editor.putString("name", user.username);
                        editor.putString("avatar", user.avatar);
                        // apply updates memory at once and writes to disk in the background, so
                        // finish can follow straight away.
                        editor.apply();
                        showToast("登录成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "error " + e.getMessage());
                        showToast("网络错误");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shown with the application context, so the toast from a successful login stays visible after
     * finish closes the screen.
     */
    private void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
