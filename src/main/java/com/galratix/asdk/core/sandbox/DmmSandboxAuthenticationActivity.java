/*
 * Signs the user in with a login id and password. onCreate wires the button to login(), which
 * checks both fields and then queues an Auth.LoginSmartPhone request with two callbacks. A
 * successful answer goes to onLoginSuccess, which saves the returned ids in encrypted preferences
 * and in the core settings, then ends the screen with RESULT_OK. An API error or a connection
 * error only updates the message text and leaves the screen open for another try.
 */
package com.galratix.asdk.core.sandbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galratix.asdk.R;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;
import com.galratix.asdk.core.sandbox.login.DmmApiError;
import com.galratix.asdk.core.sandbox.login.DmmApiRequest;
import com.galratix.asdk.core.sandbox.login.DmmListener;
import com.galratix.asdk.core.sandbox.login.DmmRequestHolder;
import com.galratix.asdk.core.sandbox.util.DmmCommonUtil;
import com.galratix.asdk.core.store.LoginResult;
import com.galratix.games.android.volley.Response;
import com.galratix.games.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Sandbox login: sends the login id and password with Auth.LoginSmartPhone. On success the user
 * is stored and set in the core settings, and the screen finishes with RESULT_OK; on failure the
 * message is shown and the screen stays.
 */
public class DmmSandboxAuthenticationActivity extends Activity {

    private static final String API_LOGIN = "Auth.LoginSmartPhone";
    private static final String PARAM_LOGIN_ID = "login_id";
    private static final String PARAM_PASSWORD = "password";

    private EditText loginId;
    private EditText password;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sandbox_authentication);
        loginId = findViewById(R.id.sandbox_login_id);
        password = findViewById(R.id.sandbox_password);
        message = findViewById(R.id.sandbox_message);
        findViewById(R.id.sandbox_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        final String id = loginId.getText().toString();
        final String pass = password.getText().toString();
        // Only null or zero-length input is refused, so a space-only id such as " " (length 1) is
        // still sent.
        if (DmmCommonUtil.isEmpty(id) || DmmCommonUtil.isEmpty(pass)) {
            message.setText(R.string.sandbox_auth_message_empty);
            return;
        }
        // Clears any earlier error text before the new attempt, so a stale failure message does
        // not stay on screen while the request runs.
        message.setText(null);
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_LOGIN_ID, id);
        params.put(PARAM_PASSWORD, pass);
        DmmRequestHolder.newRequestQueue(this).add(new DmmApiRequest<LoginResult>(API_LOGIN, params,
                LoginResult.class, new DmmListener<LoginResult>() {
                    @Override
                    public void onResponse(LoginResult response) {
                        onLoginSuccess(response.getData());
                    }

                    @Override
                    public void onErrorResponse(DmmApiError error) {
                        // The API answered with an error: its code is formatted into the failure
                        // string, and both fields keep their input.
                        message.setText(getString(R.string.sandbox_auth_message_failed,
                                error.getCode()));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport-level failures, such as no answer or a timeout, reach this
                        // listener instead of the API error callback.
                        message.setText(R.string.sandbox_auth_message_connection);
                    }
                }));
    }

    private void onLoginSuccess(LoginResult.Data user) {
        // The ids are stored before the result is set, so they can still be read through
        // SandboxUserInfo after this screen ends.
        new SandboxUserInfo(this).setUserInfo(user.getUniqueId(), user.getSecureId());
        DmmSdkCore.getSettings().setUniqueId(user.getUniqueId());
        DmmSdkCore.getSettings().setSecureId(user.getSecureId());
        // The result must be set before finish() for the starting activity to receive RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
