// Stand-in for the IBM i toolbox session layer's IToolboxSessionProvider (outside code, not on any registry): the
// connector of a connection that hands out its toolbox system object.
package com.ibm.etools.iseries.toolbox;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

import com.ibm.as400.access.AS400;

public interface IToolboxSessionProvider {

	AS400 getAS400();

	/** Turns a failure of a toolbox call into the message the user sees. */
	void handleNetworkError(Exception e) throws SystemMessageException;
}
