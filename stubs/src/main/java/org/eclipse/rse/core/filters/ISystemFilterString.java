// Stand-in for the Remote System Explorer's ISystemFilterString (outside code, not on any registry): one filter string of a filter.
package org.eclipse.rse.core.filters;

public interface ISystemFilterString {

	String getString();

	ISystemFilter getParentSystemFilter();
}
