// Stand-in for the Remote System Explorer's ISystemFilterPoolReferenceManager (outside code, not on any registry): the filter pools a subsystem refers to
package org.eclipse.rse.core.filters;

public interface ISystemFilterPoolReferenceManager {
}
