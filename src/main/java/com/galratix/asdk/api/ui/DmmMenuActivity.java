/*
 * Main menu screen whose four entries each open a page and then close the menu. Inquiry, setting
 * and point start DmmWebViewActivity with a KEY_PAGE extra naming the page. Terms opens the rule
 * URL from DmmSdkCore.getPortalAppEndpoints with an ACTION_VIEW intent. Entry labels come from
 * DmmSdkCore.getWebViewTitleConfig, and the title bar and task events come from DmmBaseActivity,
 * which receives type 273 through getClassType.
 */
package com.galratix.asdk.api.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galratix.asdk.R;
import com.galratix.asdk.core.DmmSdkCore;

/**
 * メインメニューを定義するクラス.
 * <p>
 * メインメニュー画面を表示する.
 * </p>
 */
public class DmmMenuActivity extends DmmBaseActivity {

    private View settingMenu;

    private View pointMenu;

    private View inquiryMenu;

    private View termsMenu;

    @Override
    protected void onCreateInternal(final Bundle savedInstanceState) {

        // Content must be set here, before DmmBaseActivity looks up title_holder and the close
        // button in the view tree.
        setContentView(R.layout.activity_main_menu);
        // Runs before the shared bar is inflated; the base onCreate copies this title into the bar
        // afterwards.
        setTitle(getResources().getString(R.string.main_menu_title));
        setMenuTitle();

        inquiryMenu = findViewById(R.id.menu_inquiry);
        inquiryMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(
                        DmmMenuActivity.this, DmmWebViewActivity.class
                );
                // The page type is read by DmmWebViewActivity.
                intent.putExtra(
                        DmmWebViewActivity.KEY_PAGE, DmmWebViewActivity.PAGE_INQUIRY
                );
                startActivity(intent);
                // Finishing through DmmBaseActivity.finish applies the theme close animation, and
                // going back from the page does not return to this menu.
                finish();
            }
        });

        termsMenu = findViewById(R.id.menu_terms);
        termsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The system chooses the handler for the rule URL, because the intent names no
                // target class.
                Intent gotoRuleIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(DmmSdkCore.getPortalAppEndpoints().getRule())
                );
                startActivity(gotoRuleIntent);
                finish();
            }
        });

        settingMenu = findViewById(R.id.menu_setting);
        settingMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(
                        DmmMenuActivity.this, DmmWebViewActivity.class
                );
                intent.putExtra(
                        DmmWebViewActivity.KEY_PAGE,
                        DmmWebViewActivity.PAGE_SETTING
                );
                startActivity(intent);
                finish();
            }
        });

        pointMenu = findViewById(R.id.menu_point);
        pointMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(
                        DmmMenuActivity.this, DmmWebViewActivity.class
                );
                intent.putExtra(
                        DmmWebViewActivity.KEY_PAGE,
                        DmmWebViewActivity.PAGE_POINT
                );
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * メニュータイトルを設定.
     */
    private void setMenuTitle() {
        TextView setting = findViewById(R.id.text_setting);
        TextView rule = findViewById(R.id.text_terms);
        TextView inquiry = findViewById(R.id.text_inquiry);
        TextView point = findViewById(R.id.text_point);
        // The labels follow the web view title configuration rather than string resources.
        setting.setText(DmmSdkCore.getWebViewTitleConfig().getSetting());
        rule.setText(DmmSdkCore.getWebViewTitleConfig().getRule());
        inquiry.setText(DmmSdkCore.getWebViewTitleConfig().getInquiry());
        point.setText(DmmSdkCore.getWebViewTitleConfig().getPoint());
    }

    @Override
    protected int getClassType() {
        // Class type sent with every task event from this screen, including the create, destroy
        // and close events raised by the base class.
        return 273;
    }
}
