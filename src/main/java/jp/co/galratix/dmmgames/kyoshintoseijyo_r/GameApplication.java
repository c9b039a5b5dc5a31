package jp.co.galratix.dmmgames.kyoshintoseijyo_r;

import android.app.Application;

import com.galratix.asdk.api.DmmSdk;

import jp.co.galratix.dmmgames.kyoshintoseijyo_r.resources.R;

/**
 * The example game's application: initializes the SDK with the game's settings.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs in Application.onCreate, so the SDK is initialized before any activity starts. The
        // settings come from the dmm_asdk_configuration XML resource.
        DmmSdk.initialize(this, R.xml.dmm_asdk_configuration);
    }
}
