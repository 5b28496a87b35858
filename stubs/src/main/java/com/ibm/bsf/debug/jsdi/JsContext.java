// Stand-in for the BSF remote debugging API's JsContext (outside product, not on any registry): only the members this program calls.
package com.ibm.bsf.debug.jsdi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** One frame of a Javascript engine's stack. */
public interface JsContext extends Remote {
	JsEngine getEngine() throws RemoteException;
	JsObject getScope() throws RemoteException;
	int getLineNumber() throws RemoteException;
	String getSourceName() throws RemoteException;
}
