// Stand-in for the Remote System Explorer's SystemKeystoreProviderManager (outside code, not on any registry): only the members this program calls.
package org.eclipse.rse.core.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the keystore providers. Without the Remote System Explorer none is installed, so there is
 * no default provider and untrusted certificates are never imported.
 */
public class SystemKeystoreProviderManager {

	private static final SystemKeystoreProviderManager INSTANCE = new SystemKeystoreProviderManager();

	private final List<ISystemKeystoreProvider> fProviders = new ArrayList<>();

	public static SystemKeystoreProviderManager getInstance() {
		return INSTANCE;
	}

	public synchronized void registerKeystoreProvider(ISystemKeystoreProvider provider) {
		if (provider != null && !fProviders.contains(provider)) {
			fProviders.add(provider);
		}
	}

	/** The first registered provider, or null when none is registered. */
	public synchronized ISystemKeystoreProvider getDefaultProvider() {
		return fProviders.isEmpty() ? null : fProviders.get(0);
	}
}
