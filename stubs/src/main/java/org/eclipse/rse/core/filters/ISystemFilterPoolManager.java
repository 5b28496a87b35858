// Stand-in for the Remote System Explorer's ISystemFilterPoolManager (outside code, not on any registry): the filter pools of a profile
package org.eclipse.rse.core.filters;

public interface ISystemFilterPoolManager {
}
