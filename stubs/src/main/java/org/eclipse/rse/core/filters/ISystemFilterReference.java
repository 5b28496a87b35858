// Stand-in for the Remote System Explorer's ISystemFilterReference (outside code, not on any registry): a filter as shown under a subsystem
package org.eclipse.rse.core.filters;

public interface ISystemFilterReference {
}
