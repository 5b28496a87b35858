/*
 * Reads one "actionSet" element and, when it is marked hidden, hides that action set on the active
 * page of the active workbench window. The perspective passed in is only checked for null. The
 * active page, not the descriptor, decides where the action set is hidden.
 */
package com.ibm.debug.idebug.platform.ui.overrides;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ActionSetOverride implements IPerspectiveOverride
{
	protected IConfigurationElement override = null;
	
	protected String actionSetId = null;
	protected boolean isHidden = false;
	
	/**
	 * Throws IllegalArgumentException for a null element, a wrong element name or a missing id.
	 */
	public ActionSetOverride(IConfigurationElement override) throws IllegalArgumentException
	{
		if (override == null)
		{
			throw new IllegalArgumentException();
		}
		this.override = override;
		
		if (!override.getName().equals("actionSet")) //$NON-NLS-1$
		{
			throw new IllegalArgumentException();
		}
		
		actionSetId = override.getAttribute("id"); //$NON-NLS-1$
		if (actionSetId == null)
		{
			throw new IllegalArgumentException();
		}
		
		String hidden = override.getAttribute("hidden"); //$NON-NLS-1$
		if (hidden == null)
		{
			isHidden = false;
		}
		else
		{
			isHidden = hidden.toLowerCase().equals("true"); //$NON-NLS-1$
		}
	}
	
	public void applyOverride(IPerspectiveDescriptor desc)
	{
		// An override without hidden set to "true" in any letter case does nothing.
		if (!isHidden)
		{
			return;
		}
		
		if (desc == null)
		{
			return;
		}
		
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null)
		{
			return;
		}
		IWorkbenchPage page = window.getActivePage();
		if (page == null)
		{
			return;
		}
		page.hideActionSet(actionSetId);
	}
}
