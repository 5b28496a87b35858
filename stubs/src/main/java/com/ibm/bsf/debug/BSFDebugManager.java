// Stand-in for the BSF remote debugging API's BSFDebugManager (outside product, not on any registry): only the members this program calls.
package com.ibm.bsf.debug;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** The debug manager of a server that runs BSF scripts: debuggers register with it and set breakpoints through it. */
public interface BSFDebugManager extends Remote {
	void registerDebugger(String lang, BSFDebugger debugger) throws RemoteException;
	void setEntryExit(String uri, boolean on) throws RemoteException;
	void placeBreakpointAtLine(int id, String uri, int line) throws RemoteException;
	void removeBreakpoint(String uri, int id) throws RemoteException;
}
