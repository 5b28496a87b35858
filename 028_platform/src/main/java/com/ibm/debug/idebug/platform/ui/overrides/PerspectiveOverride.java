/*
 * Reads a "perspective" element and keeps an ActionSetOverride for each valid "actionSet" child.
 * When applied, it runs all of them, in the order they were declared, against a perspective
 * descriptor. The constructor drops invalid children without error.
 */
package com.ibm.debug.idebug.platform.ui.overrides;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.IPerspectiveDescriptor;

public class PerspectiveOverride implements IPerspectiveOverride
{
	protected IConfigurationElement override = null;
	
	protected String id = null;
	/**
	 * Holds only ActionSetOverride instances, which are cast to IPerspectiveOverride when applied.
	 */
	protected ArrayList overrides = new ArrayList();
	
	/**
	 * Throws IllegalArgumentException for a null element, one not named "perspective", or one
	 * without an id.
	 */
	public PerspectiveOverride(IConfigurationElement override) throws IllegalArgumentException
	{
		if ((override == null) || !override.getName().equals("perspective")) //$NON-NLS-1$
		{
			throw new IllegalArgumentException();
		}
		
		this.override = override;
		
		id = override.getAttribute("id"); //$NON-NLS-1$
		if (id == null)
		{
			throw new IllegalArgumentException();
		}
		
		IConfigurationElement[] children = override.getChildren();
		for (int i = 0; i < children.length; i++)
		{
			IConfigurationElement child = children[i];
			if (child == null)
			{
				continue;
			}
			
			if (child.getName().equals("actionSet")) //$NON-NLS-1$
			{
				try
				{
					ActionSetOverride actionSetOverride = new ActionSetOverride(child);
					overrides.add(actionSetOverride);
				}
				catch (Exception e)
				{
					
				}
			}
		}
	}
	
	public void applyOverride(IPerspectiveDescriptor perspective)
	{
		// A null perspective skips every child override.
		if (perspective == null)
		{
			return;
		}
		
		Iterator i = overrides.iterator();
		while (i.hasNext())
		{
			IPerspectiveOverride perspectiveOverride = (IPerspectiveOverride)i.next();
			if (perspectiveOverride == null)
			{
				continue;
			}
			
			perspectiveOverride.applyOverride(perspective);
		}
	}
}
