// Stand-in for the IBM i subsystems' CacheManagerFactory (outside code, not on any registry): one cache manager per host.
package com.ibm.etools.iseries.subsystems.qsys.cache;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.rse.core.model.IHost;

public class CacheManagerFactory {

	private static final Map<IHost, IQSYSCacheManager> MANAGERS = new WeakHashMap<IHost, IQSYSCacheManager>();

	public static synchronized IQSYSCacheManager getCacheManager(IHost host) {
		IQSYSCacheManager m = MANAGERS.get(host);
		if (m == null) MANAGERS.put(host, m = new CacheManager());
		return m;
	}
}
