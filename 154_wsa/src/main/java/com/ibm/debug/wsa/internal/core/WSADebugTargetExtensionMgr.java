/*
 * Keeps one shared list of debug target listeners, filled lazily from the wsaDebugTargetListeners
 * extension and then changed by addListener and removeListener. Each notify method takes an array
 * copy of the list under the lock and calls the listeners outside it, so a listener that adds or
 * removes listeners does not change the pass in progress. The two about-to methods pass a value
 * along the listeners, and notifyDebugTargetCreated only informs them.
 */
package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.IWSAConnectionInfo;
import com.ibm.debug.wsa.IWSADebugTarget;
import com.ibm.debug.wsa.IWSADebugTargetInitInfo;
import com.ibm.debug.wsa.IWSADebugTargetListener;
import com.ibm.debug.wsa.extensions.java.IJavaElementDebugTarget;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Tells the IWSADebugTargetListener listeners (from the wsaDebugTargetListeners
 * extension and those added in code) about the debug targets being created.
 * Each listener gets the info returned by the one before it.
 */
public class WSADebugTargetExtensionMgr {

	private static WSADebugTargetExtensionMgr fManager;

	/**
	 * Null until getListeners first runs; from then on it is the one list every listener method
	 * uses.
	 */
	private List fListeners = null;

	public static synchronized WSADebugTargetExtensionMgr getManager() {
		if (fManager == null)
			fManager = new WSADebugTargetExtensionMgr();
		return fManager;
	}

	private synchronized List getListeners() {
		// The extension registry is read only on this first call, so extensions added later are
		// not picked up.
		if (fListeners == null) {
			fListeners = new ArrayList();
			IConfigurationElement[] elements = WSAUtils.getExtensions("wsaDebugTargetListeners"); //$NON-NLS-1$
			if (elements != null) {
				for (int i = 0; i < elements.length; i++) {
					try {
						// A contribution whose class fails to load is logged and skipped; an
						// object of another type is dropped without a log.
						Object obj = elements[i].createExecutableExtension("class"); //$NON-NLS-1$
						if (obj instanceof IWSADebugTargetListener)
							fListeners.add(obj);
					} catch (CoreException e) {
						WSAUtils.logError(e);
					}
				}
			}
		}
		return fListeners;
	}

	public synchronized void addListener(IWSADebugTargetListener listener) {
		// A listener already in the list is not added again, so it is called once per
		// notification.
		if (!getListeners().contains(listener))
			getListeners().add(listener);
	}

	public synchronized void removeListener(IWSADebugTargetListener listener) {
		getListeners().remove(listener);
	}

	private synchronized IWSADebugTargetListener[] getListenerArray() {
		List listeners = getListeners();
		// A snapshot, so callers can walk it without holding the lock while listeners run.
		return (IWSADebugTargetListener[]) listeners.toArray(new IWSADebugTargetListener[listeners.size()]);
	}

	/**
	 * @return the info to create the target with
	 */
	public IWSADebugTargetInitInfo notifyDelegatesAboutCreation(IWSADebugTargetInitInfo info) {
		IWSADebugTargetListener[] listeners = getListenerArray();
		for (int i = 0; i < listeners.length; i++) {
			// A null answer keeps the value before it: with listeners A and B, if A returns info1
			// and B returns null, info1 is what the method returns.
			IWSADebugTargetInitInfo newInfo = listeners[i].aboutToCreateWSADebugTarget(info);
			if (newInfo != null)
				info = newInfo;
		}
		return info;
	}

	/**
	 * @return where the debug attach agent is to connect
	 */
	public IWSAConnectionInfo notifyDelegatesAboutAgentSetup(IDebugTarget debugTarget, IWSAConnectionInfo info) {
		IWSADebugTargetListener[] listeners = getListenerArray();
		for (int i = 0; i < listeners.length; i++) {
			// Same chaining as for creation; with no listeners the caller's connection info comes
			// back unchanged.
			IWSAConnectionInfo newInfo = listeners[i].aboutToSetupDebugAttachAgent(debugTarget, info);
			if (newInfo != null)
				info = newInfo;
		}
		return info;
	}

	public void notifyDebugTargetCreated(IWSADebugTarget debugTarget, IJavaElementDebugTarget[] javaTargets) {
		// A null array becomes an empty one, so listeners never receive null.
		if (javaTargets == null)
			javaTargets = new IJavaElementDebugTarget[0];
		IWSADebugTargetListener[] listeners = getListenerArray();
		for (int i = 0; i < listeners.length; i++)
			listeners[i].wsaDebugTargetCreated(debugTarget, javaTargets);
	}
}
