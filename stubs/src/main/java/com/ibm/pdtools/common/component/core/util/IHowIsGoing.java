// Stand-in for the host connection library's IHowIsGoing (outside code, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.component.core.util;

/** Lets a long host operation see whether the user cancelled it. */
public interface IHowIsGoing {

	boolean isCanceled();
}
