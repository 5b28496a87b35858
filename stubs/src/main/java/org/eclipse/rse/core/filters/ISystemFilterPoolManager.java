// Stand-in for the Remote System Explorer's ISystemFilterPoolManager (outside code, not on any registry): makes the filters of its pools.
package org.eclipse.rse.core.filters;

import java.util.Vector;

public interface ISystemFilterPoolManager {

	ISystemFilter createSystemFilter(ISystemFilterContainer parent, String aliasName, Vector<?> filterStrings, String type) throws Exception;
}
