package com.ibm.debug.activescript.internal.debug.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A running browser (script debug application) that the debugger can attach to, with the pages
 * it shows.
 */
public class ActiveScriptBrowser {

	private final int fId;
	private final String fName;
	private final List fDocuments = new ArrayList();

	public ActiveScriptBrowser(int id, String name) {
		fId = id;
		fName = name;
	}

	public int getId() {
		return fId;
	}

	public String getName() {
		return fName;
	}

	public void addDocument(ActiveScriptDocument document) {
		fDocuments.add(document);
	}

	public ActiveScriptDocument[] getDocuments() {
		return (ActiveScriptDocument[]) fDocuments.toArray(new ActiveScriptDocument[fDocuments.size()]);
	}
}
