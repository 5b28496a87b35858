/*
 * Adapter factory that supplies, for XSL variables only, a content provider for the debug views.
 * Any other object or adapter type gets null.
 */
package com.ibm.debug.xsl.internal.core;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementContentProvider;

/**
 * Base implementation of the <code>IAdapterFactory</code> for model element IAdaptables.
 */
public class XSLDebugElementAdapterFactory implements IAdapterFactory {

	/**
	 * One static provider instance is returned for every variable.
	 */
	private static XSLVariableContentProvider fXSLVariableContentProvider = new XSLVariableContentProvider();
	
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if ((adaptableObject instanceof XSLAbstractVariable) && adapterType.equals(IElementContentProvider.class))
        	return fXSLVariableContentProvider;
        return null;
	}

	public Class[] getAdapterList() {
		return new Class[] { IElementContentProvider.class };
	}

}
