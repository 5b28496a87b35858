// Stand-in for the BSF remote debugging API's Skeleton (outside product, not on any registry): only the members this program calls.
package com.ibm.bsf.debug.util;

import java.rmi.RemoteException;

/** Base of the objects that a remote side can call back; each carries the id of its interface. */
public abstract class Skeleton {
	private final int fTid;

	protected Skeleton(int tid) throws RemoteException {
		fTid = tid;
	}

	public int getTid() {
		return fTid;
	}
}
