package com.galratix.asdk.api.ui;

import android.webkit.JavascriptInterface;

import com.galratix.asdk.core.Log;

import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

/**
 * The object a WebView exposes to its pages: a page calls
 * {@code execute(command, paramsJson)} and the command registered under that name runs.
 */
public class DmmJavascriptInterface {

	private final Map<String, JavascriptInterfaceCommand> commandMap
			= new HashMap<String, JavascriptInterfaceCommand>();

	/**
	 * @return the live map of command names to commands
	 */
	public Map<String, JavascriptInterfaceCommand> getCommandMap() {
		return commandMap;
	}

	/**
	 * Decodes the parameters and hands them to the named command; an unknown name does nothing.
	 *
	 * @param command command name
	 * @param params parameters as a JSON object
	 */
	@JavascriptInterface
	public void execute(String command, String params) {
		Log.d("com.galratix.asdk.api.ui", "javascript command : " + command);
		// An unknown command returns before params is decoded, so its JSON is never parsed.
		JavascriptInterfaceCommand target = commandMap.get(command);
		if (target == null) {
			return;
		}
		// This runs on the WebView's JavaScript thread; malformed JSON makes JSON.decode throw
		// here, before the command runs.
		Map<String, Object> decoded = JSON.decode(params);
		target.execute(command, decoded);
	}
}
