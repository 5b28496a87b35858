/*
 * Lets RSE views adapt RBResource objects: getAdapter returns a new RBResourceAdapter only when an
 * RBResource is asked for ISystemRemoteElementAdapter, and null for anything else.
 */
package com.ibm.etools.iseries.remotebuild;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;

public class RBResourceAdapterFactory implements IAdapterFactory
{
	
public Object getAdapter(Object adaptableObject, Class adapterType) {
	if (adapterType == ISystemRemoteElementAdapter.class && adaptableObject instanceof RBResource) {
			return new RBResourceAdapter();
	}
	return null;
}

/**
 * Lists the one adapter type getAdapter can produce; it must stay in step with the class tested
 * there.
 */
public Class[] getAdapterList() {
	return new Class[] {ISystemRemoteElementAdapter.class };
}

}
