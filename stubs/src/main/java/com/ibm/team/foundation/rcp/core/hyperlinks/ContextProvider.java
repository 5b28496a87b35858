// Stand-in for the team client's hyperlink API (outside product, not on any registry): only the members this program calls.
package com.ibm.team.foundation.rcp.core.hyperlinks;

/** Carries the UI context (e.g. who asked) to the code that opens a hyperlink. */
public abstract class ContextProvider {
	private Object fUIContext;

	public Object getUIContext() {
		return fUIContext;
	}

	public void setUIContext(Object context) {
		fUIContext = context;
	}
}
