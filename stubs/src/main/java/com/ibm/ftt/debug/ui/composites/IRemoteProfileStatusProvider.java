// Stand-in for the remote-system tools' IRemoteProfileStatusProvider (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

/**
 * Tells the state of a remote delay debug profile: on the host, and compared with the settings of
 * the launch.
 */
public interface IRemoteProfileStatusProvider {

	/** The state of a remote profile. */
	enum STATUS {
		/** No connection to the host, so nothing is known. */
		NOT_CONNECTED,
		/** The profile data set does not exist on the host. */
		NOT_FOUND,
		/** The profile exists on the host and is active. */
		ENABLED,
		/** The profile exists on the host but is inactive. */
		DISABLED,
		/** The profile on the host holds the settings of the launch. */
		SYNC,
		/** The profile on the host differs from the settings of the launch. */
		NOT_SYNC,
		/** The profile could not be read. */
		ERROR
	}

	/** @return the state of the profile on the host */
	STATUS getRemoteStatus();

	/** @return whether the profile on the host holds the settings of the launch */
	STATUS getLocalStatus();
}
