// Stand-in for the team client's hyperlink API (outside product, not on any registry): only the members this program calls.
package com.ibm.team.foundation.rcp.core.hyperlinks;

public class StandardContextProvider extends ContextProvider {
	public StandardContextProvider(Object context) {
		setUIContext(context);
	}
}
