package com.ibm.pdtools.bjfd.model.setting;

import java.util.ArrayList;
import java.util.List;

/**
 * The managers of the batch job setting objects; setting changes are routed to all of them.
 */
public class Managers {

	private static final Managers INSTANCE = new Managers();

	private final List<IManager<?>> managers = new ArrayList<IManager<?>>();

	public static Managers getSingleton() {
		return INSTANCE;
	}

	/** Adds the manager unless this instance is registered already. */
	public void registerManager(IManager<?> mgr) {
		for (IManager<?> m : managers) {
			if (m == mgr)
				return;
		}
		managers.add(mgr);
	}

	public IManager<?> getManagerByBaseObject(BaseObject b) {
		return getManagerByBaseObject(b.getClassShortName());
	}

	/** The first registered manager of the class, or null. */
	public IManager<?> getManagerByBaseObject(String classname) {
		for (IManager<?> mgr : managers) {
			if (mgr.getManagedBaseObjectShortClassName().equals(classname))
				return mgr;
		}
		return null;
	}

	public void notifyAllManagers(ManagerEvent e) {
		for (IManager<?> mgr : managers) {
			mgr.onNotifyManagerEvent(e);
		}
	}
}
