// Stand-in for the Remote System Explorer's SystemFilterReference (outside code, not on any registry): a filter shown under a subsystem
package org.eclipse.rse.core.filters;

public class SystemFilterReference implements ISystemFilterReference {
}
