package com.ibm.debug.activescript.api;

/**
 * Drives an Internet Explorer application object through its automation interface: shows its
 * window and navigates it to a URL.
 */
public final class WebBrowser {

	private OleAutomation automation;

	public WebBrowser(OleAutomation automation) {
		this.automation = automation;
	}

	/** Shows or hides the browser window; false when the browser refused. */
	public boolean setVisible(boolean visible) {
		int[] ids = automation.getIDsOfNames(new String[] {"Visible"}); //$NON-NLS-1$
		if (ids == null)
			return false;
		return automation.setProperty(ids[0], new Variant(visible));
	}

	/** Navigates the browser to url; false when the browser refused. */
	public boolean Navigate(String url) {
		int[] ids = automation.getIDsOfNames(new String[] {"Navigate"}); //$NON-NLS-1$
		if (ids == null)
			return false;
		return automation.invoke(ids[0], new Variant[] {new Variant(url)}) != null;
	}

	public void dispose() {
		if (automation != null)
			automation.dispose();
		automation = null;
	}
}
