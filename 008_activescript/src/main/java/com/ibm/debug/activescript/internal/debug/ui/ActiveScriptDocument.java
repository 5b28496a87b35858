/*
 * Immutable value tying a document's numeric id and name to the browser showing it; all three are
 * fixed at construction and only read back.
 */
package com.ibm.debug.activescript.internal.debug.ui;

/**
 * A page (document) shown by a running browser.
 */
public class ActiveScriptDocument {

	private final int fId;
	private final ActiveScriptBrowser fBrowser;
	private final String fName;

	public ActiveScriptDocument(int id, ActiveScriptBrowser browser, String name) {
		fId = id;
		fBrowser = browser;
		fName = name;
	}

	public int getId() {
		return fId;
	}

	public ActiveScriptBrowser getBrowser() {
		return fBrowser;
	}

	public String getName() {
		return fName;
	}
}
