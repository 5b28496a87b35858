/*
 * Contract for an override that edits the entries of a given menu manager.
 */
package com.ibm.debug.idebug.platform.ui.overrides;

import org.eclipse.jface.action.IMenuManager;

public interface IMenuOverride
{
	public void applyOverride(IMenuManager menu);
}
