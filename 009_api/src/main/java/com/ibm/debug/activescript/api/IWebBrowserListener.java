/*
 * Callbacks that IWebBrowser fires with URLs decoded from browser navigation events.
 */
package com.ibm.debug.activescript.api;

public interface IWebBrowserListener {

		public void BeforeNavigate(String url);
		public void NavigateComplete(String url);
		public void DocumentComplete(OleAutomation webBrowser2, String url);
}
