// Stand-in for the BSF remote debugging API's JsEngine (outside product, not on any registry): only the members this program calls.
package com.ibm.bsf.debug.jsdi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** One Javascript engine running in the debugged server, with the thread that runs it. */
public interface JsEngine extends Remote {
	void setDebugger(JsCallbacks debugger) throws RemoteException;
	int getContextCount() throws RemoteException;
	JsContext getContext(int depth) throws RemoteException;
	JsObject getUndefinedValue() throws RemoteException;
	String getThread() throws RemoteException;
	String getThreadGroup() throws RemoteException;
	void run() throws RemoteException;
	void stepIn() throws RemoteException;
	void stepOver() throws RemoteException;
	void stepOut() throws RemoteException;
}
