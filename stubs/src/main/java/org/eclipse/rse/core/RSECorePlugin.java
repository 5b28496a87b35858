// Stand-in for the Remote System Explorer's RSECorePlugin (outside code, not on any registry): the access point to the system registry and the system types. Its model is kept in memory and is ready at once.
package org.eclipse.rse.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.internal.core.model.SystemRegistry;

public class RSECorePlugin extends Plugin {

	public static final String PLUGIN_ID = "org.eclipse.rse.core"; //$NON-NLS-1$

	public static final int INIT_INITIALIZER = 0;
	public static final int INIT_MODEL = 1;
	public static final int INIT_ALL = 2;

	private static RSECorePlugin plugin;
	private static final SystemRegistry registry = new SystemRegistry();
	private static final List<IRSEInitListener> initListeners = new ArrayList<IRSEInitListener>();

	private static final IRSECoreRegistry coreRegistry = new IRSECoreRegistry() {
		private final Map<String, IRSESystemType> types = new LinkedHashMap<String, IRSESystemType>();
		{
			add(IRSESystemType.SYSTEMTYPE_ISERIES_ID, "IBM i"); //$NON-NLS-1$
			add(IRSESystemType.SYSTEMTYPE_LOCAL_ID, "Local"); //$NON-NLS-1$
			add(IRSESystemType.SYSTEMTYPE_LINUX_ID, "Linux"); //$NON-NLS-1$
			add(IRSESystemType.SYSTEMTYPE_UNIX_ID, "Unix"); //$NON-NLS-1$
			add(IRSESystemType.SYSTEMTYPE_WINDOWS_ID, "Windows"); //$NON-NLS-1$
			add(IRSESystemType.SYSTEMTYPE_ZSERIES_ID, "z/OS"); //$NON-NLS-1$
		}

		private void add(String id, String label) {
			types.put(id, new RSESystemType(id, label));
		}

		public IRSESystemType[] getSystemTypes() {
			return types.values().toArray(new IRSESystemType[types.size()]);
		}

		public IRSESystemType getSystemTypeById(String systemTypeId) {
			return types.get(systemTypeId);
		}
	};

	public RSECorePlugin() {
		plugin = this;
	}

	public static RSECorePlugin getDefault() {
		if (plugin == null) plugin = new RSECorePlugin();
		return plugin;
	}

	public static ISystemRegistry getTheSystemRegistry() {
		return registry;
	}

	public ISystemRegistry getSystemRegistry() {
		return registry;
	}

	public static IRSECoreRegistry getTheCoreRegistry() {
		return coreRegistry;
	}

	/** The in-memory model is complete from the start. */
	public static boolean isInitComplete(int phase) {
		return true;
	}

	public static IStatus waitForInitCompletion() throws InterruptedException {
		return Status.OK_STATUS;
	}

	public static IStatus waitForInitCompletion(int phase) throws InterruptedException {
		return Status.OK_STATUS;
	}

	/** Adds the listener and, as every phase is already complete, tells it so at once. */
	public static void addInitListener(IRSEInitListener listener) {
		synchronized (initListeners) {
			initListeners.add(listener);
		}
		for (int phase = INIT_INITIALIZER; phase <= INIT_ALL; phase++) {
			listener.phaseComplete(phase);
		}
	}

	public static void removeInitListener(IRSEInitListener listener) {
		synchronized (initListeners) {
			initListeners.remove(listener);
		}
	}
}
