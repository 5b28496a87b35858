/*
 * Filters the children shown for an XSLNodeValue in the variables view, dropping container
 * variables according to the plugin's hide-attributes and hide-namespaces settings. Every other
 * value gets the superclass's children unchanged.
 */
package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xsl.XSLDebugPlugin;

import java.util.LinkedList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.internal.ui.model.elements.VariableContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;

public class XSLVariableContentProvider extends VariableContentProvider
{

	/**
	 * Create an XSLVariableContentProvider object
	 */
	public XSLVariableContentProvider()
	{
		super();
	}
	
	protected Object[] getValueChildren(IDebugElement parent, IValue val, IPresentationContext context) throws CoreException {
		Object[] result = null;
		Object[] children = super.getValueChildren(parent, val, context);
				
		if (val instanceof XSLNodeValue)
		{
			boolean hideAttributes = XSLDebugPlugin.shouldHideAttributes();
			boolean hideNamespaces = XSLDebugPlugin.shouldHideNamespaces();
			
			// When neither setting is on, the superclass array is returned as is; otherwise a new
			// array is built that keeps the order of the children.
			if (hideAttributes || hideNamespaces)
			{
				LinkedList list = new LinkedList();
				for (Object child : children)
				{
					if (child instanceof XSLContainerVariable)
					{
						// Container type 1 is kept only while attributes are shown, and type 0
						// only while namespaces are shown. A container of any other type is
						// dropped whenever filtering runs, and children that are not containers
						// are always kept.
						if (!hideAttributes && ((XSLContainerVariable)child).getContainerType() == 1)
							list.add(child);
						else if (!hideNamespaces && ((XSLContainerVariable)child).getContainerType() == 0)
							list.add(child);
					}
					else
						list.add(child);
				}
				result = list.toArray(new Object[list.size()]);
			}
			else
				result = children;
		}
		else
			result = children;
		
		return result;
	}
}
