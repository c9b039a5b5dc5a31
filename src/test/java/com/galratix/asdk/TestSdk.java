package com.galratix.asdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.api.request.DmmApiConfigGetRequest;
import com.galratix.asdk.core.api.request.DmmApiUserCheckRequest;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

/**
 * Initializes the SDK from settings written in the test, the way a game's XML resource does.
 */
public final class TestSdk {

    private TestSdk() {
    }

    /** The shipped example settings (sandbox mode) with the given elements added after them. */
    public static final String SANDBOX = "<developmentMode>sandbox</developmentMode>"
            + "<appIdSandbox>app-1</appIdSandbox><consumerKeySandbox>ckey</consumerKeySandbox>"
            + "<consumerSecretSandbox>csecret</consumerSecretSandbox>"
            + "<mainActivity>jp.co.galratix.dmmgames.kyoshintoseijyo_r.GameActivity</mainActivity>"
            + "<gameName>Game</gameName><webViewTimeoutValue>0</webViewTimeoutValue>";

    /** Calls DmmSdk.initialize with a resource whose XML holds the given elements. */
    public static void initialize(String elements) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // Wraps the elements in the root element that a game's configuration XML uses.
        parser.setInput(new StringReader("<dmmAsdkConfiguration>" + elements + "</dmmAsdkConfiguration>"));
        // The proxy passes each XmlResourceParser call to the pull parser by method name, and
        // close does nothing. A method that XmlPullParser lacks throws NoSuchMethodException.
        XmlResourceParser xml = (XmlResourceParser) Proxy.newProxyInstance(TestSdk.class.getClassLoader(),
                new Class<?>[] {XmlResourceParser.class}, (proxy, method, args) -> {
                    if (method.getName().equals("close")) {
                        return null;
                    }
                    try {
                        return XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes())
                                .invoke(parser, args);
                    } catch (InvocationTargetException e) {
                        // Unwraps the exception so the caller sees the parser's own, e.g.
                        // XmlPullParserException.
                        throw e.getCause();
                    }
                });
        Context app = RuntimeEnvironment.getApplication();
        // getXml returns this parser for every id, so the 0 passed to initialize below is enough.
        Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public XmlResourceParser getXml(int id) {
                return xml;
            }
        };
        // Only getResources is replaced; everything else goes to the Robolectric application.
        DmmSdk.initialize(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        }, 0);
    }

    /** A Config.Get answer naming the local server as the social API and web view host. */
    public static final String CONFIG = "{\"code\":\"ok\",\"result\":{\"site\":\"general\","
            + "\"mente\":{\"flag\":0},"
            + "\"social_api\":{\"scheme\":\"https\",\"host\":\"www.freegame.example\",\"endpoint\":\"/social/rest\"},"
            + "\"webview\":{\"profile\":\"https://www.freegame.example/profile\",\"support\":\"https://www.freegame.example/support\","
            + "\"inquiry\":\"https://www.freegame.example/inquiry\",\"setting\":\"https://www.freegame.example/setting\","
            + "\"invite\":\"https://www.freegame.example/invite\",\"point\":\"https://www.freegame.example/point\"},"
            + "\"title\":{\"profile\":\"Profile\",\"support\":\"Support\",\"inquiry\":\"Inquiry\",\"setting\":\"Setting\","
            + "\"invite\":\"Invite\",\"point\":\"Point\",\"rule\":\"Terms\",\"community\":\"Community\","
            + "\"mygame\":\"My game\",\"notification\":\"News\"},"
            + "\"portalapp\":{\"rule\":\"https://www.freegame.example/rule\",\"community\":\"https://www.freegame.example/community\"}}}";

    /** A User.Check answer. */
    public static final String USER_CHECK = "{\"code\":\"ok\",\"result\":{\"user_id\":\"1234\","
            + "\"oauth_token\":\"utoken\",\"oauth_token_secret\":\"usecret\",\"st\":\"st-1\"}}";

    /**
     * Answers Config.Get and User.Check from the platform, and hands every other call to api.
     */
    public static Function<LocalServer.Call, LocalServer.Answer> platform(
            Function<LocalServer.Call, LocalServer.Answer> api) {
        // Matches the quoted method name anywhere in the request body. Config.Get is tested first,
        // and calls matching neither go to api.
        return call -> call.body.contains("\"Config.Get\"") ? new LocalServer.Answer(200, CONFIG)
                : call.body.contains("\"User.Check\"") ? new LocalServer.Answer(200, USER_CHECK)
                : api.apply(call);
    }

    /** Takes the configuration and the user's token into DmmSdkCore the way the start does. */
    public static void signIn() throws Exception {
        // Both requests run synchronously through execute. The configuration is taken in first,
        // then User.Check for the unique id "unique-1".
        DmmSdkCore.setConfigGetResponse(new DmmApiConfigGetRequest(DmmApi.getRequestApi()).execute());
        DmmSdkCore.setUserCheckResponse(new DmmApiUserCheckRequest(DmmApi.getRequestApi(), "unique-1").execute());
    }

    /** Idles the main looper until the condition holds (answers posted by other threads); ten seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Tests the condition, then runs the main looper once and sleeps 20 ms. After about 10000
        // ms it fails with an AssertionError.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits for the next activity that the given one starts. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // The intent is assigned inside the condition, so the one that ended the wait is kept.
        // Each call takes the next started intent off the activity's queue.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
