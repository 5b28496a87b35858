// Stand-in for the host connection library's ConnectionUtilitiesJhost (outside code, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.component.jhost.comms;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;

/**
 * The connection utilities a connection check uses to open its sockets to the host server.
 */
public class ConnectionUtilitiesJhost extends ConnectionUtilities {

	public ConnectionUtilitiesJhost() {
	}
}
