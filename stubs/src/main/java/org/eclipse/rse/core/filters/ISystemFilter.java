// Stand-in for the Remote System Explorer's ISystemFilter (outside code, not on any registry): a named filter: a list of filter strings in a filter pool
package org.eclipse.rse.core.filters;

public interface ISystemFilter extends ISystemFilterContainer {
}
