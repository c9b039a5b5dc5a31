/*
 * Provides a themed banner view with a logo, a settings button and, in the sandbox development
 * modes, a logout button. Every constructor goes through initialize, which reads the themeColor
 * attribute, inflates the layout into this view, wires the three click handlers and finally
 * applies the theme through setThemeColor. The theme value picks the background, logo and
 * settings-icon drawables, and the logo also depends on the SDK's adult setting. The logout path
 * assumes the widget's context is an Activity, because it starts DmmMainActivity and then finishes
 * that activity.
 */
package com.galratix.asdk.api.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.DmmSdkSetting;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;
import com.galratix.asdk.core.util.AppStoreUtil;

/**
 * DMMゲームのウィジェットを配置するカスタムビュークラスです。
 */
@Deprecated
public class DmmUIWidget extends RelativeLayout {

	/**
	 * These are the only two values setThemeColor accepts, and both the XML attribute and the
	 * fallback default use them.
	 */
	public static final int THEME_WHITE	= 0;
	public static final int THEME_BLACK	= 1;

	/**
	 * Context given at construction; showLogoutDialog builds its dialog from it and later casts it
	 * to Activity.
	 */
	private Context context;
	private View root;
	private ImageView logoView;
	private ImageButton settingButton;
	private Button sandboxLogoutButton;
	/**
	 * Current theme, written only by setThemeColor after validation and read by the three resource
	 * lookups.
	 */
	private int themeColor;

	/**
	 * Looks up a resource id by type and name in the host app's package; Resources.getIdentifier
	 * returns 0 when no such resource exists.
	 */
	protected int getIdentifier(String defType, String name) {
		return getResources().getIdentifier(name, defType, getContext().getPackageName());
	}

	public DmmUIWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public DmmUIWidget(Context context) {
		super(context);
		initialize(context, null);
	}

	public DmmUIWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs) {
		this.context = context;

		// Local copy that shadows the field: without an AttributeSet, or without the attribute in
		// XML, the widget starts white.
		int themeColor	= THEME_WHITE;
		if(attrs != null) {
			TypedArray typed	= context.obtainStyledAttributes(attrs, R.styleable.DmmUIWidget);
			themeColor			= typed.getInteger(R.styleable.DmmUIWidget_themeColor, THEME_WHITE);
			typed.recycle();
		}
		DmmSdkSetting settings = DmmSdk.getSettings();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the parent attaches the layout's views to the widget, so the
		// findViewById calls below search its own children.
		View v = inflater.inflate(R.layout.ui_widget, this);

		root				= v.findViewById(R.id.root);
		logoView			= v.findViewById(R.id.dmm_logo);
		settingButton		= v.findViewById(R.id.setting_button);
		sandboxLogoutButton = v.findViewById(R.id.sandbox_logout_button);

		// The logout button is made visible only in the two sandbox development modes; otherwise
		// it keeps whatever visibility the layout gives it.
		if ("sandbox".equals(settings.getDevelopmentMode()) ||
				"guest_sandbox".equals(settings.getDevelopmentMode())) {
			sandboxLogoutButton.setVisibility(View.VISIBLE);
		}

		int logoResource = settings.isAdult() ? R.drawable.fanza_games_logo : R.drawable.dmmgames_logo;
		logoView.setImageResource(logoResource);

		logoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent();
				try {
					// Used only as a probe: it throws NameNotFoundException when the store app is
					// not installed, which sends control to the download-page fallback below.
					AppStoreUtil.getStoreAppPackageInfo(getContext());
					intent.setComponent(new ComponentName("com.galratix.app.store", "com.galratix.app.store.activity.MainActivity"));

					// The adult flag is passed as an explicit boolean extra in both cases, so the
					// receiving screen always finds the key.
					if (settings.isAdult()) {
						intent.putExtra("extrakeyIsAdult", true);
					} else {
						intent.putExtra("extrakeyIsAdult", false);
					}
				} catch (PackageManager.NameNotFoundException e) {
					// Without the store app, a view intent opens the download page in a browser,
					// and the adult setting chooses between the two hosts.
					intent.setAction(Intent.ACTION_VIEW);
					if (settings.isAdult()) {
						intent.setData(Uri.parse("http://www.galratix.co.jp/app/-/appstore/download/"));
					} else {
						intent.setData(Uri.parse("http://www.galratix.com/app/-/appstore/download/"));
					}
				}
				getContext().startActivity(intent);
			}
		});

		settingButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent	intent	= new Intent(getContext(), DmmMenuActivity.class);
				getContext().startActivity(intent);
			}
		});

		sandboxLogoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLogoutDialog();
			}
		});
		// Must run after the views are found; it sets the background and settings icon and
		// replaces the logo set above with the theme-specific one.
		setThemeColor(themeColor);
	}

	/**
	 * ウィジェットのテーマカラーを取得します。
	 *
	 * @return テーマカラー
	 */
	public int getThemeColor() {
		return themeColor;
	}

	/**
	 * ウィジェットのテーマカラーを設定します。
	 *
	 * @param themeColor テーマカラー
	 */
	public void setThemeColor(int themeColor) {
		// The value is rejected before the field changes, so on bad input the widget keeps its
		// previous theme.
		if(themeColor != THEME_WHITE && themeColor != THEME_BLACK) {
			throw new IllegalArgumentException();
		}
		this.themeColor = themeColor;

		root.setBackgroundResource(getBackgroundResourceInternal());
		logoView.setImageResource(getLogoResourceInternal());
		settingButton.setImageResource(getSettingButtonResourceInternal());
	}

	private int getLogoResourceInternal() {
		// In layout preview the SDK settings are skipped and the non-adult logo is used; at run
		// time an adult setting selects the alternate pair, e.g. adult with THEME_BLACK yields
		// ui_widget_co_jp_logo_black.
		if(!isInEditMode()) {
			if(DmmSdk.getSettings().isAdult()) {
				if(themeColor == THEME_WHITE) {
					return R.drawable.ui_widget_co_jp_logo_white;
				}
				else if(themeColor == THEME_BLACK) {
					return R.drawable.ui_widget_co_jp_logo_black;
				}
				else {
					throw new RuntimeException();
				}
			}
		}
		if(themeColor == THEME_WHITE) {
			return R.drawable.ui_widget_com_logo_white;
		}
		else if(themeColor == THEME_BLACK) {
			return R.drawable.ui_widget_com_logo_black;
		}
		else {
			throw new RuntimeException();
		}
	}

	private int getBackgroundResourceInternal() {
		if(themeColor == THEME_WHITE) {
			return R.drawable.ui_widget_background_white;
		}
		else if(themeColor == THEME_BLACK) {
			return R.drawable.ui_widget_background_black;
		}
		else {
			throw new RuntimeException();
		}
	}

	private int getSettingButtonResourceInternal() {
		if(themeColor == THEME_WHITE) {
			return R.drawable.ui_widget_setting_button_white;
		}
		else if(themeColor == THEME_BLACK) {
			return R.drawable.ui_widget_setting_button_black;
		}
		else {
			throw new RuntimeException();
		}
	}

	/**
	 * Sandbox logout confirmation: OK wipes the stored sandbox user and the consumer token, then
	 * restarts the flow at DmmMainActivity and finishes the current activity; cancel only closes
	 * the dialog.
	 */
	private void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.sandbox_dialog_title_logout);
		builder.setMessage(R.string.sandbox_dialog_msg_logout);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SandboxUserInfo sandboxUserInfo = new SandboxUserInfo(context);
						sandboxUserInfo.clearUserInfo();
						DmmSdkCore.clearConsumerToken();
						Toast.makeText(context, "ログアウトしました", Toast.LENGTH_SHORT).show();
						// Throws ClassCastException unless the widget was created with an Activity
						// context.
						final Activity activity = (Activity)context;
						dialog.dismiss();
						activity.startActivity(new Intent(activity, DmmMainActivity.class));
						activity.finish();
					}
				});
		builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}
}
