// Stand-in for the IBM i subsystems' CacheManager (outside code, not on any registry): the cache settings of one host.
package com.ibm.etools.iseries.subsystems.qsys.cache;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;

public class CacheManager implements IQSYSCacheManager {

	private boolean checkCacheFirst;

	public boolean isCheckCacheFirst() { return checkCacheFirst; }

	public void setCheckCacheFirst(boolean checkCacheFirst) { this.checkCacheFirst = checkCacheFirst; }

	/** Reports that an offline request found nothing in the cache. */
	public static void cacheNotAvailable() throws SystemMessageException {
		throw new SystemMessageException(new SimpleSystemMessage(QSYSSubSystemPlugin.PLUGIN_ID, IStatus.ERROR,
				"The information is not in the cache and the connection is offline.")); //$NON-NLS-1$
	}

	private boolean restoreFromMemento;

	public boolean isRestoreFromMemento() { return restoreFromMemento; }

	public void setRestoreFromMemento(boolean restoreFromMemento) { this.restoreFromMemento = restoreFromMemento; }
}
