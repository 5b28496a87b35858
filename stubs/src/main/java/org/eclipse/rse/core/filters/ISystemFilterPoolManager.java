// Stand-in for the Remote System Explorer's ISystemFilterPoolManager (outside code, not on any registry): makes the filters of its pools.
package org.eclipse.rse.core.filters;

import java.util.List;
import java.util.Vector;

public interface ISystemFilterPoolManager {

	ISystemFilter createSystemFilter(ISystemFilterContainer parent, String aliasName, Vector<?> filterStrings, String type) throws Exception;

	/** Makes a filter of the strings in the list. */
	default ISystemFilter createSystemFilter(ISystemFilterContainer parent, String aliasName, List<?> filterStrings, String type) throws Exception {
		return createSystemFilter(parent, aliasName, new Vector<Object>(filterStrings), type);
	}

	/** The manager's name: the name of the profile whose pools it keeps. */
	String getName();

	/** Makes a new pool of the name; a pool that stands as its own manager keeps no other pools. */
	default ISystemFilterPool createSystemFilterPool(String poolName, boolean isDeletable) throws Exception {
		throw new UnsupportedOperationException(getName() + " keeps no filter pools"); //$NON-NLS-1$
	}
}
