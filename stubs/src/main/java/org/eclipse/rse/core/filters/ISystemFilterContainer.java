// Stand-in for the Remote System Explorer's ISystemFilterContainer (outside code, not on any registry): a holder of filters
package org.eclipse.rse.core.filters;

public interface ISystemFilterContainer {
}
