// Stand-in for the host connection library's HostType (outside code, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.component.jhost.comms;

/** The kind of system a host connection reaches. */
public enum HostType {
	ZOS
}
