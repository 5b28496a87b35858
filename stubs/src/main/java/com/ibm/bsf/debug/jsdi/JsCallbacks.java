// Stand-in for the BSF remote debugging API's JsCallbacks (outside product, not on any registry): only the members this program calls.
package com.ibm.bsf.debug.jsdi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** Events a Javascript engine reports to its debugger. */
public interface JsCallbacks extends Remote {
	void handleBreakpointHit(JsContext context) throws RemoteException;
	void handleEngineStopped(JsContext context) throws RemoteException;
	void handleExceptionThrown(JsContext context, Object exception) throws RemoteException;
	void handleSteppingDone(JsContext context) throws RemoteException;
	boolean poll() throws RemoteException;
}
