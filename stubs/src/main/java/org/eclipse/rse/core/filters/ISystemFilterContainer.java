// Stand-in for the Remote System Explorer's ISystemFilterContainer (outside code, not on any registry): a holder of filters (a filter pool).
package org.eclipse.rse.core.filters;

public interface ISystemFilterContainer {

	ISystemFilterPoolManager getSystemFilterPoolManager();

	ISystemFilter[] getSystemFilters();

	String getName();
}
