// Stand-in for the host connection library's IPDToolsConnectionRequestListener2 (outside code, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.component.jhost.comms;

import java.util.List;

/** Told when a host connection is made (with the services the host offers) or ended. */
public interface IPDToolsConnectionRequestListener2 {

	void connect(String host, List<String> availableServices);

	void disconnect(String hostId);
}
