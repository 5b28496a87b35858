/*
 * Callback for objects notified when a JDWP connection changes.
 */
package com.ibm.debug.team.service.internal.java;

public interface IJDWPConnectionListener {
	public void connectionChanged(JDWPConnection connection);
}
