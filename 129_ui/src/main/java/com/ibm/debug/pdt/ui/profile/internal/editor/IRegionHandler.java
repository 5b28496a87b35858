package com.ibm.debug.pdt.ui.profile.internal.editor;

import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.rest.APIServerException;

/**
 * Told the outcome of fetching the regions (or locations) of a connection, which runs in the
 * background.
 */
public interface IRegionHandler {

	/**
	 * The regions of the connection have been fetched.
	 */
	public void updateRegionLocation(Connection c, String[] regions);

	/**
	 * Fetching the regions failed.
	 */
	public void setRegionComboException(APIServerException exception);
}
