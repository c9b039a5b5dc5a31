package com.galratix.asdk.api.ui;

import java.util.Map;

/**
 * A command that a page can call through {@link DmmJavascriptInterface}.
 */
public interface JavascriptInterfaceCommand {

	/**
	 * Runs the command. Called on the WebView's JavaScript thread, not the UI thread.
	 *
	 * @param command the command name the page called
	 * @param params the parameters the page passed, decoded from JSON
	 */
	void execute(String command, Map<String, Object> params);
}
