// Stand-in for the BSF remote debugging API's BSFDebugger (outside product, not on any registry): only the members this program calls.
package com.ibm.bsf.debug;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** A language debugger that a BSF debug manager tells about the engines it creates and deletes. */
public interface BSFDebugger extends Remote {
	void createdEngine(String lang, Object engine) throws RemoteException;
	void deletedEngine(Object engine) throws RemoteException;
	void disconnect() throws RemoteException;
}
