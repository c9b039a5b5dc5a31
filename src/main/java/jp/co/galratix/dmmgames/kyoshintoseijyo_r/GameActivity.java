/*
 * Builds the game screen in code: a drawer layout whose content is a full-size text view showing
 * the game name, with the navigation view as a drawer on the left edge.
 */
package jp.co.galratix.dmmgames.kyoshintoseijyo_r;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.ui.DmmDrawerLayout;
import com.galratix.asdk.api.ui.DmmNavigationView;

/**
 * The example game's screen (the setting mainActivity): the game's view with the SDK's drawer menu.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DmmDrawerLayout drawer = new DmmDrawerLayout(this);
        TextView game = new TextView(this);
        game.setText(DmmSdk.getSettings().getGameName());
        drawer.addView(game, new DrawerLayout.LayoutParams(
                DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT));
        // Gravity.LEFT marks this child as the drawer; the first child, added without a gravity,
        // stays the main content.
        drawer.addView(new DmmNavigationView(this), new DrawerLayout.LayoutParams(
                DrawerLayout.LayoutParams.WRAP_CONTENT, DrawerLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));
        setContentView(drawer);
        // Runs after setContentView, once the drawer and navigation view are already the
        // activity's content.
        DmmSdk.initializeDmmMenu(this);
    }
}
