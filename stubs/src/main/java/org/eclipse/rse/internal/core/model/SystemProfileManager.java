// Stand-in for the Remote System Explorer's SystemProfileManager (outside code, not on any registry): the manager of system profiles
package org.eclipse.rse.internal.core.model;

public class SystemProfileManager {
}
