package com.ibm.etools.iseries.perspective;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

/**
 * This class is used to allow extensibility
 * of menus by forwarding menu events to registered listeners.
 */
public class MenuRegistry implements IMenuListener {

	/**
	 * A HashSet keeps each listener only once and gives no call order, so listeners must not rely
	 * on running before or after one another.
	 */
	private Set listeners =null;

	public MenuRegistry() {
		listeners = new HashSet();
	}

	/**
	 * Adds the MenuRegistry as a listener to the menu manager.
	 * This registry later calls each registered listener.
	 */
	public void addMenuManager(IMenuManager menuManager){
		menuManager.addMenuListener(this);
	}

	/**
	 * Adds an IMenuListener to be called back
	 * as if added directly to the MenuManager.
	 */
	public void addMenuListener(IMenuListener menuListener){
		listeners.add(menuListener);
	}

	public void menuAboutToShow(IMenuManager manager){
		IMenuListener listener = null;
		for (Iterator i=listeners.iterator(); i.hasNext();){
			listener = (IMenuListener)i.next();
			listener.menuAboutToShow(manager);
		}
	}

}
