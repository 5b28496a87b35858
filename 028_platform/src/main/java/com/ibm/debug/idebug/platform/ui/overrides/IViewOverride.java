/*
 * Contract for an override that edits a given view part.
 */
package com.ibm.debug.idebug.platform.ui.overrides;

import org.eclipse.ui.IViewPart;

public interface IViewOverride
{
	public void applyOverride(IViewPart view);
}
