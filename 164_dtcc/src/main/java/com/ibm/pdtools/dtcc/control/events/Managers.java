package com.ibm.pdtools.dtcc.control.events;

import com.ibm.pdtools.dtcc.Activator;
import com.ibm.pdtools.dtcc.ui.actions.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * All the external UI events/  Model manager events will be routed
 * through this class


 * 
 */
public class Managers {
	static public final String COPY_RIGHT = Activator.COPY_RIGHT;

	/** The INSTANCE. */
	static public Managers INSTANCE = new Managers();

	/**
	 * Gets the singleton.
	 *
	 * @return the singleton
	 */
	static public Managers getSingleton() {
		return INSTANCE;
	}

	/** The list of managers for Coverage, or Selection.  */
	
	private List<IManager<?>> managers;

	/**
	 * Instantiates a new instance of manager.
	 */
	public Managers() {
		managers = new ArrayList<IManager<?>>();
	}

	/**
	 * Register manager to Managers class as well as registers instance of manager to Manager class. 
	 */
	public void registerManager(IManager<?> mgr) {
		// Duplicates are detected by identity, not by manager name.
		if (checkExist(mgr) == false) {
			LogManager.debug("Manager: " + mgr.getManagerName()
					+ " is registered to Managers. "
					+ "Managed baseobject type: "
					+ mgr.getManagedBaseObjectShortClassName());
			managers.add(mgr);
		}
	}

	/**
	 * Gets the manager by baseobject.
	 *
	 * @param b the current baseobject
	 */
	public IManager<?> getManagerByBaseObject(BaseObject b) {
		return getManagerByBaseObject(b.getClassShortName());
	}

	/**
	 * Gets the manager that manages the given class.
	 *
	 * @param classname the classname
	 * @return the manager by base object
	 */
	public IManager<?> getManagerByBaseObject(String classname) {
		// The first match in registration order wins; null means no manager handles that class.
		for (IManager<?> mgr : managers) {
			String shortname = mgr.getManagedBaseObjectShortClassName();
			if (shortname.equals(classname))
				return mgr;
		}
		return null;
	}

	/**
	 *  Gets the all managers.
	 *
	 * @return the all managers
	 */
	public List<IManager<?>> getAllManagers() {
		// This is the internal list itself, not a copy, so changes made by callers affect lookups
		// and notifications.
		return managers;
	}

	/**
	 * Notify all managers.
	 *
	 * @param e the ManagerEvent
	 */
	public void notifyAllManagers(ManagerEvent e) {
		for (IManager<?> mgr : managers) {
			mgr.onNotifyManagerEvent(e);
		}
	}

	/**
	 * Compares by reference, so an equal but distinct manager counts as new.
	 */
	public boolean checkExist(IManager<?> mgr) {
		for (IManager<?> m : managers) {
			if (m == mgr)
				return true;
		}
		return false;
	}

}
