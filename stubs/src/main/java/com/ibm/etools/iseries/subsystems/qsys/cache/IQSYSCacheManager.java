// Stand-in for the IBM i subsystems' cache manager interface (outside code, not on any registry): whether a host's
// subsystems read their cache before asking the system.
package com.ibm.etools.iseries.subsystems.qsys.cache;

public interface IQSYSCacheManager {

	boolean isCheckCacheFirst();

	void setCheckCacheFirst(boolean checkCacheFirst);

	/** Whether the objects are being read for a view restored from its saved state (the cache may answer). */
	boolean isRestoreFromMemento();

	void setRestoreFromMemento(boolean restoreFromMemento);
}
