package com.galratix.asdk.api.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galratix.asdk.R;
import com.galratix.asdk.core.util.Util;

/**
 * スライドメニュー表示を行う画面のレイアウトクラス.
 * <p>
 * スライドメニュー画面のレイアウトを制御するクラス
 * </p>
 */
public class DmmDrawerLayout extends DrawerLayout {

    private boolean isSlideEnabled = true;

    /**
     * コンストラクタ.
     * <p>
     * コードから生成する場合はこちらが呼び出される.
     * </p>
     *
     * @param context
     *         画面表示のコンテキスト
     */
    public DmmDrawerLayout(final Context context) {
        super(context);
        init(null, 0);
    }

    /**
     * コンストラクタ.
     * <p>
     * 通常はこちらのコンストラクタが呼び出される.
     * </p>
     *
     * @param context
     *         画面表示のコンテキスト
     * @param attrs
     *         xmlファイルに記載された設定
     */
    public DmmDrawerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    /**
     * コンストラクタ.
     *
     * @param context
     *         画面表示のコンテキスト
     * @param attrs
     *         xmlファイルに記載された設定
     * @param defStyle
     *         スタイル定義
     */
    public DmmDrawerLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * 初期化.
     * <p>
     * 定義した xml ファイルの値読み出しを行い、スライドが有効/無効を判定し、無効にする場合のみスライドを OFF にする.
     * </p>
     *
     * @param attrs
     *         属性
     * @param defStyle
     *         スタイル定義
     */
    private void init(final AttributeSet attrs, final int defStyle) {
        final TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs,
                R.styleable.DmmDrawerLayout, defStyle, 0);
        // Slide is enabled by default. Only an explicit false locks the drawer closed, and nothing
        // in this class unlocks it afterwards.
        isSlideEnabled = styledAttrs.getBoolean(R.styleable.DmmDrawerLayout_slideEnabled, true);
        if (!isSlideEnabled) {
            setDrawerLockMode(DmmDrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        styledAttrs.recycle();
    }

    /**
     * スライドが有効かどうか.
     *
     * @return 有効の場合 true
     */
    public boolean isSlideEnabled() {
        return isSlideEnabled;
    }

    /**
     * メニュー表示位置(ページ表示画面左or右)を取得.
     *
     * @return Gravity
     */
    public int getDrawerGravity() {
        final DmmNavigationView drawerView = Util.getNavigationView(this);
        if (drawerView != null) {
            return drawerView.getLayoutGravity();
        }
        // Without a navigation view the drawer is assumed to open from the left.
        return Gravity.LEFT; // 保険
    }
}
