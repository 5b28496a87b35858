// Stand-in for the BSF remote debugging API's JsObject (outside product, not on any registry): only the members this program calls.
package com.ibm.bsf.debug.jsdi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** A Javascript object in the debugged engine: its scope, prototype and properties. */
public interface JsObject extends Remote {
	JsObject getScope() throws RemoteException;
	JsObject getPrototype() throws RemoteException;
	Object[] getIds(boolean all) throws RemoteException;
	Object get(String name) throws RemoteException;
	Object get(int index) throws RemoteException;
}
