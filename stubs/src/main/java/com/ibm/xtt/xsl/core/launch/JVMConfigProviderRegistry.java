// Stand-in for the XSL tools' launch support (outside product, not on any registry): only the members this program calls.
package com.ibm.xtt.xsl.core.launch;

import java.util.HashMap;
import java.util.Map;

/**
 * The XSL processors known to the launcher, by processor id and XSLT version. A processor
 * nobody registered gets a configuration with its main class alone (the processors themselves
 * belong to the outside product).
 */
public class JVMConfigProviderRegistry {
	private static final JVMConfigProviderRegistry INSTANCE = new JVMConfigProviderRegistry();
	private static final String DEFAULT_MAIN_TYPE = "com.ibm.xtt.xsl.core.transform.InvokeTransformation"; //$NON-NLS-1$

	private final Map<String, IJVMConfigProvider> providers = new HashMap<String, IJVMConfigProvider>();

	public static JVMConfigProviderRegistry getInstance() {
		return INSTANCE;
	}

	public synchronized void register(String processorId, String version, IJVMConfigProvider provider) {
		providers.put(processorId + "/" + version, provider); //$NON-NLS-1$
	}

	public synchronized IJVMConfigProvider getJVMConfigProvider(String processorId, String version) {
		IJVMConfigProvider provider = providers.get(processorId + "/" + version); //$NON-NLS-1$
		if (provider == null) {
			provider = configuration -> new JVMConfiguration(DEFAULT_MAIN_TYPE, new String[0]);
		}
		return provider;
	}
}
