package com.ibm.debug;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;

/** The one extension registry of a test run outside the platform (the default provider can be set only once). */
public final class TestRegistry
{
	public static final Object TOKEN = new Object();

	public static synchronized IExtensionRegistry get() throws CoreException
	{
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		if (registry == null) {
			final IExtensionRegistry created = RegistryFactory.createRegistry(new RegistryStrategy(null, null), TOKEN, null);
			RegistryFactory.setDefaultRegistryProvider(() -> created);
			registry = created;
		}
		return registry;
	}
}
