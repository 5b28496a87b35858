// Stand-in for the EGL development tools (outside code, not on any registry): ResourceValueStoreUtility, only the members this program calls.
package com.ibm.etools.edt.core.ide.utils;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/** Keeps string values on resources, as persistent properties. */
public class ResourceValueStoreUtility {
	private static final ResourceValueStoreUtility INSTANCE = new ResourceValueStoreUtility();
	private static final String QUALIFIER = "com.ibm.etools.edt.core.ide"; //$NON-NLS-1$

	public static ResourceValueStoreUtility getInstance() {
		return INSTANCE;
	}

	public String getValue(IResource resource, String key) throws CoreException {
		return resource.getPersistentProperty(new QualifiedName(QUALIFIER, key));
	}

	public void setValue(IResource resource, String key, String value) throws CoreException {
		resource.setPersistentProperty(new QualifiedName(QUALIFIER, key), value);
	}
}
