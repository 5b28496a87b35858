// Stand-in for the Remote System Explorer's ISystemFilterPool (outside code, not on any registry): a named pool of filters.
package org.eclipse.rse.core.filters;

public interface ISystemFilterPool extends ISystemFilterContainer {
}
