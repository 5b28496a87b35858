/*
 * Contract for an override applied against a perspective descriptor.
 */
package com.ibm.debug.idebug.platform.ui.overrides;

import org.eclipse.ui.IPerspectiveDescriptor;

public interface IPerspectiveOverride
{
	public void applyOverride(IPerspectiveDescriptor perspective);
}
