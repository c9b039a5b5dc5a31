/*
 * Provides the SDK's navigation drawer. It inflates its own layout and labels the menu buttons
 * from the web-view title config. Taps open an in-SDK web page, the browser, or a store-app
 * activity, or a store download page when that app is not installed. In guest mode, the point, my
 * game, settings and inquiry taps first run GradeCheckTask, which fetches the profile off the main
 * thread and calls onGuest or onMember. Building the view also requests home info, and its
 * response fills up to two recommended free Android apps into the footer. Sandbox development
 * modes add a logout button that clears the stored user and token, then restarts DmmMainActivity.
 */
package com.galratix.asdk.api.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmPerson;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.response.DmmPeopleResponse;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;
import com.galratix.asdk.core.sandbox.util.DmmCommonUtil;
import com.galratix.asdk.core.store.DmmApiError;
import com.galratix.asdk.core.store.DmmListener;
import com.galratix.asdk.core.store.DmmRequestHolder;
import com.galratix.asdk.core.store.GetHomeInfoConnection;
import com.galratix.asdk.core.store.GetHomeInfoEntity;
import com.galratix.asdk.core.ui.ExpandableHeightImageView;
import com.galratix.asdk.core.util.AppStoreUtil;
import com.galratix.asdk.core.util.LruCache;
import com.galratix.asdk.core.util.Util;
import com.galratix.games.android.volley.RequestQueue;
import com.galratix.games.android.volley.Response;
import com.galratix.games.android.volley.VolleyError;
import com.galratix.games.android.volley.toolbox.ImageLoader;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DmmNavigationView extends NavigationView {

    /**
     * Data from the last home-info response. It is null until apiConnect's success callback sets
     * it, so it is always null while initialize runs inside a constructor.
     */
    private GetHomeInfoEntity.Data mHomeInfo;

    /**
     * Cap on the apps getAndroidApps collects. It must not exceed the two footer slots in
     * setFreeRecommended, because those slots are indexed by app position.
     */
    private static final int RECOMMEND_FREE_APP_NUM = 2;

    /**
     * Kept from the constructor and cast to Activity in initialize and showLogoutDialog. The view
     * therefore has to be created with an Activity context, or the cast throws ClassCastException.
     */
    private Context context;

    /**
     * Overwritten from the layout_gravity XML attribute when one is given. Views built in code
     * keep LEFT.
     */
    private int layoutGravity = Gravity.LEFT;
    /**
     * Returns the gravity read in initialize. It is LEFT when the view was built without
     * attributes or the attribute is absent, because getInteger falls back to that default.
     */
    public int getLayoutGravity(){
        return layoutGravity;
    }

    /**
     * The code-only constructor passes null attrs, so the gravity lookup is skipped.
     */
    public DmmNavigationView(Context context) {
        super(context);
        initialize(context, null);
    }

    public DmmNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public DmmNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    /**
     * Steps must run in this order: read gravity, inflate the layout, look up the child buttons,
     * attach listeners, then start the home-info request. Any findViewById before the inflate
     * would return null.
     */
    @SuppressLint("Recycle")
    private void initialize(Context context, AttributeSet attrs) {

        this.context = context;

        if (attrs != null) {
            // ウィンドウ位置を決定
            final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, new int[]{ android.R.attr.layout_gravity });
            // Only one attribute is requested, so a length of 1 means index 0 is layout_gravity.
            if(styledAttrs != null && styledAttrs.length() == 1){
                layoutGravity = styledAttrs.getInteger(0, Gravity.LEFT);
            }
        }

        //
        // 表示レイアウト
        //
        View.inflate(context, R.layout.navigation_view, this);

        // ヘッダー
        final RelativeLayout header = findViewById(R.id.navigation_header);

        // ドロワーメニュー
        final Button drawerPoint = findViewById(R.id.drawer_point);
        final Button drawerMyGame = findViewById(R.id.drawer_mygame);
        final Button drawerCommunity = findViewById(R.id.drawer_community);
        final Button drawerSetting = findViewById(R.id.drawer_setting);
        final Button drawerTerm = findViewById(R.id.drawer_term);
        final Button drawerInquiry = findViewById(R.id.drawer_inquiry);
        final Button drawerAnnounce = findViewById(R.id.drawer_announce);

        // Every label comes from the SDK's title config. The community label is set only outside
        // the Unity SDK, matching the branch that wires that button below.
        drawerSetting.setText(DmmSdkCore.getWebViewTitleConfig().getSetting());
        drawerTerm.setText(DmmSdkCore.getWebViewTitleConfig().getRule());
        drawerInquiry.setText(DmmSdkCore.getWebViewTitleConfig().getInquiry());
        drawerPoint.setText(DmmSdkCore.getWebViewTitleConfig().getPoint());
        drawerMyGame.setText(DmmSdkCore.getWebViewTitleConfig().getMygame());
        drawerAnnounce.setText(DmmSdkCore.getWebViewTitleConfig().getNotification());
        if (!Util.isUnitySdk()) {
            drawerCommunity.setText(DmmSdkCore.getWebViewTitleConfig().getCommunity());
        }

        // Shared by all the listeners below for starting activities and for the guest upgrade
        // flow.
        final Activity activity = (Activity) context;

        //
        // ヘッダー押下
        //
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is created before the try so the catch branch can turn the same
                // object into a browser fallback.
                final Intent intent = new Intent();
                try{
                    // Used only as an installed check. If the store app is missing,
                    // NameNotFoundException switches the intent to ACTION_VIEW on a download page
                    // chosen by the adult setting.
                    AppStoreUtil.getStoreAppPackageInfo(getContext());
                    intent.setComponent(new ComponentName("com.galratix.app.store", "com.galratix.app.store.activity.MainActivity"));
                    intent.putExtra("extrakeyIsAdult", DmmSdkCore.getSettings().isAdult());
                }catch(PackageManager.NameNotFoundException e){
                    intent.setAction(Intent.ACTION_VIEW);
                    if(DmmSdkCore.getSettings().isAdult()){
                        intent.setData(Uri.parse("http://www.galratix.co.jp/app/-/appstore/download/"));
                    }else{
                        intent.setData(Uri.parse("http://www.galratix.com/app/-/appstore/download/"));
                    }
                }
                getContext().startActivity(intent);
            }
        });

        //
        // ポイント利用
        //
        drawerPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In guest mode, GradeCheckTask fetches the profile grade first. Grade "1" starts
                // the guest upgrade flow, and any other result, including a failed request, opens
                // the point page.
                if(Util.isGuestMode()){
                    new GradeCheckTask(new GradeCheckCallbackListener() {
                        @Override
                        public void onMember() {
                            forwardWebView(activity, DmmWebViewActivity.PAGE_POINT);
                        }

                        @Override
                        public void onGuest() {
                            AppStoreUtil.callGuestUpGrade(activity);
                        }
                    }).execute();
                }else{
                    forwardWebView(activity, DmmWebViewActivity.PAGE_POINT);
                }
            }
        });

        //
        // マイゲーム
        //
        drawerMyGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guest check as the point button, but a member goes to forwardMyGame instead
                // of a web page.
                if(Util.isGuestMode()){
                    new GradeCheckTask(new GradeCheckCallbackListener() {
                        @Override
                        public void onMember() {
                            forwardMyGame();
                        }

                        @Override
                        public void onGuest() {
                            AppStoreUtil.callGuestUpGrade(activity);
                        }
                    }).execute();
                }else{
                    forwardMyGame();
                }
            }
        });

        //
        // ゲームコミュニティ
        //
        if (!Util.isUnitySdk()) {
            // Without a community endpoint the button is disabled and greyed out, and no click
            // listener is ever attached.
            if (DmmSdkCore.getPortalAppEndpoints().getCommunity() == null) {
                drawerCommunity.setEnabled(false);
                drawerCommunity.setBackgroundColor(getResources().getColor(R.color.buttonDisableGray));
            } else {
                drawerCommunity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(DmmSdkCore.getPortalAppEndpoints().getCommunity()));
                        activity.startActivity(intent);
                    }
                });
            }
        }

        //
        // 設定
        //
        drawerSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guest check pattern, leading to the settings web page for members.
                if(Util.isGuestMode()){
                    new GradeCheckTask(new GradeCheckCallbackListener() {
                        @Override
                        public void onMember() {
                            forwardWebView(activity, DmmWebViewActivity.PAGE_SETTING);
                        }

                        @Override
                        public void onGuest() {
                            AppStoreUtil.callGuestUpGrade(activity);
                        }
                    }).execute();
                }else{
                    forwardWebView(activity, DmmWebViewActivity.PAGE_SETTING);
                }
            }
        });

        //
        // 利用規約
        //
        drawerTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms page opens in an external viewer from the rule endpoint, with no guest
                // check.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DmmSdkCore.getPortalAppEndpoints().getRule()));
                activity.startActivity(intent);
            }
        });

        //
        // お問い合わせ
        //
        drawerInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inquiry follows the same guest check as points and settings.
                if (Util.isGuestMode()) {
                    new GradeCheckTask(new GradeCheckCallbackListener() {
                        @Override
                        public void onMember() {
                            forwardWebView(activity, DmmWebViewActivity.PAGE_INQUIRY);
                        }

                        @Override
                        public void onGuest() {
                            AppStoreUtil.callGuestUpGrade(activity);
                        }
                    }).execute();
                } else {
                    forwardWebView(activity, DmmWebViewActivity.PAGE_INQUIRY);
                }
            }
        });

        //
        // お知らせ
        //
        drawerAnnounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent();
                try{
                    // Same store-installed check and download-page fallback as the header, but
                    // this one targets the announcement list activity.
                    AppStoreUtil.getStoreAppPackageInfo(getContext());
                    intent.setComponent(new ComponentName("com.galratix.app.store", "com.galratix.app.store.activity.AnnouncementListActivity"));
                    intent.putExtra("extrakeyIsAdult", DmmSdkCore.getSettings().isAdult());

                }catch(PackageManager.NameNotFoundException e){
                    intent.setAction(Intent.ACTION_VIEW);
                    if(DmmSdkCore.getSettings().isAdult()){
                        intent.setData(Uri.parse("http://www.galratix.co.jp/app/-/appstore/download/"));
                    }else{
                        intent.setData(Uri.parse("http://www.galratix.com/app/-/appstore/download/"));
                    }
                }
                getContext().startActivity(intent);
            }
        });

        // sandbox モードではログアウトボタンを表示する
        if ("sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()) ||
            "guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())) {
            // The button is shown and wired only in the two sandbox development modes. In every
            // other mode it stays in whatever state the layout gives it.
            Button btnLogout = findViewById(R.id.drawer_sandbox_logout);
            btnLogout.setVisibility(View.VISIBLE);
            btnLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLogoutDialog();
                }
            });
        }

        // おすすめアプリの表示

        if (mHomeInfo == null) {
            // Because mHomeInfo is unset during construction, this branch always runs here. The
            // footer is filled later from the network callback.
            apiConnect();
        } else {
            loadHomeInfo();
        }
    }

    /**
     * The OK button clears the stored sandbox user and the consumer token, shows a toast, starts
     * DmmMainActivity and finishes the current activity. Cancel only closes the dialog.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.sandbox_dialog_title_logout);
        alert.setMessage(R.string.sandbox_dialog_msg_logout);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SandboxUserInfo sandboxUserInfo = new SandboxUserInfo(context);
                sandboxUserInfo.clearUserInfo();

                // Clearing the token after the user info means the next screen starts in the
                // logged-out state.
                DmmSdkCore.clearConsumerToken(); // 未ログイン状態にする
                Toast.makeText(context, "ログアウトしました", Toast.LENGTH_SHORT).show();

                final Activity activity = (Activity)context;
                dialog.dismiss();

                // DmmMainActivity に遷移
                Intent intent = new Intent(activity, DmmMainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        alert.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    /**
     * Guards against a response whose data field was null.
     */
    private void loadHomeInfo() {
        if (mHomeInfo != null) {
            GetHomeInfoEntity.FreeRecommended freeRecommended = mHomeInfo.getFreeRecommended();
            loadFreeRecommended(freeRecommended);
        }
    }

    private void loadFreeRecommended(GetHomeInfoEntity.FreeRecommended freeRecommended) {

        // The key visual URL, key application and list must all be present before anything is
        // drawn, even though setFreeRecommended reads only the list.
        if (freeRecommended != null
                && freeRecommended.getKeyVisualUrl() != null) {
            if (freeRecommended.getKeyApplication() != null) {
                if (freeRecommended.getList() != null) {
                    setFreeRecommended(freeRecommended);
                }
            }
        }
    }

    /**
     * Sends the adult flag as "1" or "0". Both error listeners ignore failures, so on an error the
     * drawer is left exactly as inflated.
     */
    private void apiConnect() {

        final Map<String, String> param = new HashMap<String, String>();

        if (DmmSdkCore.getSettings().isAdult()) {
            param.put("is_adult", "1");
        } else {
            param.put("is_adult", "0");
        }

        final GetHomeInfoConnection<GetHomeInfoEntity> conn
                = new GetHomeInfoConnection<GetHomeInfoEntity>(getContext(), param, GetHomeInfoEntity.class,
                new DmmListener<GetHomeInfoEntity>() {

                    @Override
                    public void onResponse(final GetHomeInfoEntity response) {
                        // Runs when the connection delivers a response. It stores the data and
                        // then draws the recommendations from it.
                        mHomeInfo = response.getData();
                        loadHomeInfo();
                    }

                    @Override
                    public void onErrorResponse(final DmmApiError error) {
                        // エラー時は何もしない
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // エラー時は何もしない
                    }
                });
        conn.connection();
    }

    private void setFreeRecommended(GetHomeInfoEntity.FreeRecommended freeRecommended) {

        // おすすめタイトル
        RequestQueue queue = DmmRequestHolder.newRequestQueue(getContext());

        // The two footer slots, in display order. Slot i shows apps.get(i).
        final List<View> views = new ArrayList<>();
        views.add(findViewById(R.id.reccomend_game_1));
        views.add(findViewById(R.id.reccomend_game_2));

        final List<GetHomeInfoEntity.FreeApplication> apps = getAndroidApps(freeRecommended);
        // The footer is made visible only when at least one app survived filtering.
        if (0 != apps.size()) {
            findViewById(R.id.navigation_footer).setVisibility(VISIBLE);
        }
        for (int i = 0; i < apps.size(); i++) {
            views.get(i).setVisibility(VISIBLE);

            // A final copy of the loop index, so each listener opens its own app.
            final int appIndex = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title argument is dropped by the two-argument overload. Only the app id
                    // reaches the store intent.
                    forwardOlgDetail(apps.get(appIndex).getAppId(),apps.get(appIndex).getTitle());
                }
            });

            ExpandableHeightImageView imageView = views.get(i).findViewById(R.id.gridItemAppImage);
            imageView.setDefaultImageResId(R.drawable.ico_loading);
            imageView.setErrorImageResId(R.drawable.ico_loading);
            // Each slot gets its own ImageLoader and LruCacheSample, so the two images do not
            // share a cache. The loading icon is shown both while loading and on error.
            imageView.setImageUrl(apps.get(i).getImageUrl(), new ImageLoader(queue, new LruCacheSample()));

            // タイトル

            final TextView title;
            // In the Unity SDK the title id is resolved by name in the host app's package at
            // runtime. Otherwise R.id is used. A missing view gives null, and the title is then
            // skipped.
            if (Util.isUnitySdk()) {
                title = views.get(i).
                        findViewById(context.getResources().getIdentifier("gridItemAppName",
                                "id", context.getPackageName()));
            } else {
                title = views.get(i).findViewById(R.id.gridItemAppName);
            }
            if (title != null) {
                title.setText(apps.get(i).getTitle());
                // Two lines are reserved before layout. The listener below runs once after the
                // first layout, when the view has a measured width, and re-ellipsizes the text so
                // it fits those two lines.
                title.setLines(2);
                // The listener removes itself first, so the text is reworked only once. The
                // pre-API-16 method name is used on older devices.
                title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // API 16 未満
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            // API 16 以上
                            title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        // 2 行に収まるよう末尾を省略する
                        title.setText(Util.multilineEllipsize(title, 2, TextUtils.TruncateAt.END));
                        title.setLines(2);
                    }
                });
            }

            // new アイコン
            if (apps.get(i).isNew()) {
                // The new badge is only ever turned on here. An app without the flag leaves the
                // icon as the layout defines it.
                views.get(i).findViewById(R.id.icon_new).setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Walks the list in order, keeps only Android apps, skips the running app's own id, and stops
     * at RECOMMEND_FREE_APP_NUM. For example, the list [A android, B not android, C android with
     * this app's id, D android, E android] yields [A, D].
     */
    private List<GetHomeInfoEntity.FreeApplication> getAndroidApps(
            GetHomeInfoEntity.FreeRecommended freeRecommended) {
        final List<GetHomeInfoEntity.FreeApplication> result
                = new ArrayList<GetHomeInfoEntity.FreeApplication>();

        for (final GetHomeInfoEntity.FreeApplication app : freeRecommended.getList()) {
            if (app.isAndroidApp()) {
                final String appId = DmmSdk.getSettings().getAppId();
                if (appId.equals(app.getAppId())) {
                    continue;
                }
                result.add(app);

                // Checked only after an add, so the loop stops the moment the second app is
                // collected.
                if (result.size() == RECOMMEND_FREE_APP_NUM) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Accepts a title but forwards only the game code.
     */
    private void forwardOlgDetail(String gamecode, String appname) {
        forwardOlgDetail(gamecode);
    }

    /**
     * An empty game code does nothing. With the store app installed, ACTION_VIEW on the store's
     * custom-scheme URI carries the app id and adult flag as extras. Otherwise the adult setting
     * picks a download page.
     */
    private void forwardOlgDetail(String gamecode) {

        if(DmmCommonUtil.isEmpty(gamecode)){
            return ;
        }

        final Intent intent = new Intent();
        try{
            AppStoreUtil.getStoreAppPackageInfo(getContext());
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("dmmgamestore://netgame"));
            intent.putExtra("extrakeyAppId", gamecode);
            intent.putExtra("extrakeyIsAdult", DmmSdkCore.getSettings().isAdult());
        }catch(PackageManager.NameNotFoundException e){
            intent.setAction(Intent.ACTION_VIEW);
            if(DmmSdkCore.getSettings().isAdult()){
                intent.setData(Uri.parse("http://www.galratix.co.jp/app/-/appstore/download/"));
            }else{
                intent.setData(Uri.parse("http://www.galratix.com/app/-/appstore/download/"));
            }
        }
        getContext().startActivity(intent);
    }

    /**
     * Opens the store's my-app activity with the adult flag when the store app is installed, or
     * the matching download page when it is not.
     */
    private void forwardMyGame() {
        final Intent intent = new Intent();
        try{
            AppStoreUtil.getStoreAppPackageInfo(getContext());
            intent.setComponent(new ComponentName("com.galratix.app.store", "com.galratix.app.store.activity.MyAppActivity"));
            intent.putExtra("extrakeyIsAdult", DmmSdkCore.getSettings().isAdult());
        }catch(PackageManager.NameNotFoundException e){
            intent.setAction(Intent.ACTION_VIEW);
            if(DmmSdkCore.getSettings().isAdult()){
                intent.setData(Uri.parse("http://www.galratix.co.jp/app/-/appstore/download/"));
            }else{
                intent.setData(Uri.parse("http://www.galratix.com/app/-/appstore/download/"));
            }
        }
        getContext().startActivity(intent);
    }

    /**
     * Opens the SDK web view, which selects its page from the integer stored under KEY_PAGE, such
     * as PAGE_POINT or PAGE_SETTING.
     */
    private void forwardWebView(Activity activity, int page) {
        final Intent intent = new Intent(activity, DmmWebViewActivity.class);
        intent.putExtra(DmmWebViewActivity.KEY_PAGE, page);
        activity.startActivity(intent);
    }

    /**
     * Memory cache for ImageLoader, keyed by URL. Capacity and entry sizes are both in KiB. For
     * example, a 256 MiB heap gives 262144 KiB, and one eighth of that is a 32768 KiB cache.
     */
    public class LruCacheSample implements ImageLoader.ImageCache {

        private LruCache<String, Bitmap> mMemoryCache;

        LruCacheSample() {
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 8; // 1/8をキャッシュのサイズとする
            mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // キャッシュ中のメモリサイズ(KiB)を計算する
                    return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            return mMemoryCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            mMemoryCache.put(url, bitmap);
        }

    }

    /**
     * Callback for GradeCheckTask. Exactly one of the two methods is called, on the main thread.
     */
    private interface GradeCheckCallbackListener {
        public void onMember();
        public void onGuest();
    }

    /**
     * Runs the profile request synchronously in doInBackground, off the UI thread, and passes the
     * grade string to onPostExecute.
     */
    private class GradeCheckTask extends AsyncTask<Void, Void, String> {

        private GradeCheckCallbackListener mListener;

        public GradeCheckTask(GradeCheckCallbackListener listener) {
            mListener = listener;
        }

        @Override
        protected String doInBackground(Void... params) {

            // 会員種別 ("1": ゲスト)
            String grade = "2";

            try {
                final DmmPeopleResponse resp = DmmApi.getRequestApi()
                        .requestProfile()
                        .execute();

                // Only a successful response replaces the default, using the first person in the
                // result.
                if (resp.isSuccess()) {
                    final DmmPerson profile = resp.getPersons().get(0);
                    grade = profile.getGrade();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            return grade;
        }

        @Override
        protected void onPostExecute(String grade) {
            // Only the exact string "1" counts as a guest. Any other value, including null, calls
            // onMember.
            if ("1".equals(grade)) {
                mListener.onGuest();
            }
            else {
                mListener.onMember();
            }
        }
    }
}
