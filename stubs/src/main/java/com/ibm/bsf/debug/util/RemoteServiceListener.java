// Stand-in for the BSF remote debugging API's RemoteServiceListener (outside product, not on any registry): only the members this program calls.
package com.ibm.bsf.debug.util;

/** Told when a remote service goes away. */
public interface RemoteServiceListener {
	void revokedNotify(Object service);
}
