/*
 * Tests the sandbox login screen against a LocalServer whose login handler accepts only tester
 * with password pw. A good login finishes with RESULT_OK and puts the ids in the SDK settings. It
 * also stores them encrypted in SharedPreferences. A wrong password shows the returned error code
 * and keeps the screen open. An empty field is refused before any call is made. The answer arrives
 * later than the click, so the tests wait with TestSdk.await.
 */
package com.galratix.asdk.core.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.galratix.asdk.LocalServer;
import com.galratix.asdk.R;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;
import com.galratix.asdk.core.sandbox.util.Encryptor;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DmmSandboxAuthenticationActivityTest {

    /**
     * Decodes the form body first. Any message other than Auth.LoginSmartPhone gets 404. The right
     * credentials get event true with ids, and anything else gets event false with error E101.
     */
    private static LocalServer.Answer login(LocalServer.Call call) {
        String body = URLDecoder.decode(call.body, StandardCharsets.UTF_8);
        if (!body.contains("message=Auth.LoginSmartPhone")) {
            return new LocalServer.Answer(404, "");
        }
        return body.contains("\"login_id\":\"tester\"") && body.contains("\"password\":\"pw\"")
                ? new LocalServer.Answer(200, "{\"event\":true,\"data\":{\"unique_id\":\"u-77\",\"secure_id\":\"s-77\"}}")
                : new LocalServer.Answer(200, "{\"event\":false,\"error\":\"E101\",\"data\":{\"url\":\"https://www.freegame.example/\"}}");
    }

    /**
     * Builds a new activity for each call, fills both fields and clicks login. It returns without
     * waiting for the answer.
     */
    private static DmmSandboxAuthenticationActivity submit(String id, String password) {
        DmmSandboxAuthenticationActivity screen = Robolectric.buildActivity(DmmSandboxAuthenticationActivity.class)
                .setup().get();
        ((EditText) screen.findViewById(R.id.sandbox_login_id)).setText(id);
        ((EditText) screen.findViewById(R.id.sandbox_password)).setText(password);
        screen.findViewById(R.id.sandbox_login_button).performClick();
        return screen;
    }

    @Test
    public void goodLoginStoresTheUserEncryptedAndReturnsOk() throws Exception {
        try (LocalServer server = new LocalServer(DmmSandboxAuthenticationActivityTest::login)) {
            DmmSandboxAuthenticationActivity screen = submit("tester", "pw");
            TestSdk.await(screen::isFinishing);

            // Sandbox login must go to the sandbox API host.
            assertEquals("sandbox-api.example", server.calls.get(0).host);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals("u-77", DmmSdkCore.getSettings().getUniqueId());
            assertEquals("s-77", DmmSdkCore.getSettings().getSecureId());
            SandboxUserInfo user = new SandboxUserInfo(screen);
            assertEquals("u-77", user.getUniqueId());
            assertEquals("s-77", user.getSecureId());
            // The raw stored value differs from the id but decrypts back to it, so the preference
            // holds ciphertext.
            String stored = screen.getSharedPreferences("com.galratix.asdk.sandbox.user", Context.MODE_PRIVATE)
                    .getString("unique_id", null);
            assertNotEquals("u-77", stored);
            assertEquals("u-77", Encryptor.getDecryptedString(screen, stored));
        }
    }

    @Test
    public void errorAnswerShowsItsCodeAndEmptyFieldIsRefused() throws Exception {
        try (LocalServer server = new LocalServer(DmmSandboxAuthenticationActivityTest::login)) {
            DmmSandboxAuthenticationActivity screen = submit("tester", "wrong");
            TextView message = screen.findViewById(R.id.sandbox_message);
            TestSdk.await(() -> message.getText().length() > 0);
            // The failure message is the failed template filled with the server's code, here E101.
            assertEquals(screen.getString(R.string.sandbox_auth_message_failed, "E101"), message.getText().toString());
            assertFalse(screen.isFinishing());

            DmmSandboxAuthenticationActivity empty = submit("tester", "");
            assertEquals(screen.getString(R.string.sandbox_auth_message_empty),
                    ((TextView) empty.findViewById(R.id.sandbox_message)).getText().toString());
            // Gives a stray request time to arrive. The count stays at 1, the earlier
            // wrong-password call.
            Thread.sleep(200);
            assertEquals(1, server.calls.size());
            assertFalse(empty.isFinishing());
        }
    }
}
