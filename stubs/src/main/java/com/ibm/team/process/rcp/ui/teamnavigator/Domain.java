// Stand-in for the team client's team navigator (outside product, not on any registry): only the members this program calls.
package com.ibm.team.process.rcp.ui.teamnavigator;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPartSite;

/** A top-level area of the team navigator: its children, and what opening a selected child does. */
public abstract class Domain {

	public abstract Object[] getChildren();

	/** Opens the selection; answers whether the domain handled it (the default handles nothing). */
	public boolean open(IWorkbenchPartSite partSite, IStructuredSelection selection) {
		return false;
	}
}
