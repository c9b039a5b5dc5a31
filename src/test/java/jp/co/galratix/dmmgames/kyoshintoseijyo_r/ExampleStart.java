/*
 * Runs the SDK's start flow end to end under Robolectric and prints what each screen shows. It
 * seeds a local platform server with one account and one store app, then builds the launcher
 * activity and follows the intent it starts to the sandbox login screen. After signing in, it
 * hands the login result back to the launcher and builds the game activity the launcher starts
 * next. The server is opened in try-with-resources, so both of its listeners are stopped when the
 * test ends.
 */
package jp.co.galratix.dmmgames.kyoshintoseijyo_r;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galratix.asdk.R;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.api.ui.DmmDrawerLayout;
import com.galratix.asdk.api.ui.DmmMainActivity;
import com.galratix.asdk.core.sandbox.DmmSandboxAuthenticationActivity;
import com.galratix.platform.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * README's start command: the example game from the SDK's launcher in sandbox mode against the
 * platform's stand-in server, signing in on the sandbox login screen and printing each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    /** Prints every text a screen shows, in layout order. */
    private static void printTexts(View view) {
        // A view that is not visible is skipped together with its whole subtree, since its
        // children are not on screen either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Buttons and edit texts are printed too, because they extend
        // TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            print("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Recurses depth-first in child index order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        try (StandInServer server = new StandInServer()) {
            // The login id and password must match what is typed on the login screen below; the
            // server derives the account's unique and secure ids from the user id 20001.
            server.addAccount("player@example", "secret", "20001", "Player");
            // With one app, the store home answer lists that app and also uses it as its key app.
            server.addStoreApp("other_game", "ほかのゲーム");

            print("screen: DmmMainActivity (the SDK's launcher)");
            // setup() takes the launcher through create, start and resume; the intent it starts is
            // then read back with TestSdk.nextStarted.
            Activity main = Robolectric.buildActivity(DmmMainActivity.class).setup().get();
            Intent login = TestSdk.nextStarted(main);
            assertEquals(DmmSandboxAuthenticationActivity.class.getName(), login.getComponent().getClassName());
            // The login screen is built from the very intent the launcher sent, so it sees the
            // same extras.
            Activity loginScreen = Robolectric.buildActivity(DmmSandboxAuthenticationActivity.class, login)
                    .setup().get();
            print("screen: " + loginScreen.getClass().getSimpleName());
            printTexts(loginScreen.getWindow().getDecorView());
            ((EditText) loginScreen.findViewById(R.id.sandbox_login_id)).setText("player@example");
            ((EditText) loginScreen.findViewById(R.id.sandbox_password)).setText("secret");
            print("  typed login id player@example and a password, pressed login");
            loginScreen.findViewById(R.id.sandbox_login_button).performClick();
            // Waits until the login screen has finished itself, so the result code and intent it
            // set are in place before they are read.
            TestSdk.await(loginScreen::isFinishing);
            // The two activities are built separately, so the login result is handed to the
            // launcher by hand, under the intent it was started with.
            shadowOf(main).receiveResult(login, shadowOf(loginScreen).getResultCode(),
                    shadowOf(loginScreen).getResultIntent());

            // The next intent the launcher starts after that result is the one the final assertion
            // checks against GameActivity.
            Intent game = TestSdk.nextStarted(main);
            Activity gameScreen = Robolectric.buildActivity(GameActivity.class, game).setup().get();
            print("screen: " + gameScreen.getClass().getName() + " (the game activity reached)");
            // The first child of the content view is taken to be the drawer layout; it is opened
            // without animation, so its state changes at once.
            ViewGroup content = gameScreen.findViewById(android.R.id.content);
            ((DmmDrawerLayout) content.getChildAt(0)).openDrawer(Gravity.LEFT, false);
            View recommended = gameScreen.findViewById(R.id.navigation_footer);
            // Waits for the footer to become visible, because printTexts skips any view that is
            // not visible.
            TestSdk.await(() -> recommended.getVisibility() == View.VISIBLE);
            printTexts(gameScreen.getWindow().getDecorView());
            // A toast, if one was shown, is reported as the first-start balloon; having none is
            // not a failure.
            if (ShadowToast.getLatestToast() != null) {
                print("  first-start balloon shown");
            }
            assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        }
    }
}
