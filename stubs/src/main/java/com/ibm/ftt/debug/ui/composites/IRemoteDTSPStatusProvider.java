// Stand-in for the remote-system tools' IRemoteDTSPStatusProvider (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

/**
 * A launch tab that owns a remote delay debug profile: it gives the connection, the profile data
 * set, the profile lines its settings make and the state of the profile.
 */
public interface IRemoteDTSPStatusProvider extends IRemoteProfileStatusProvider, IConnectionProvider {

	/**
	 * @param actionOverride the action the lines are made for, or NONE for the action chosen
	 * @return the lines of the profile that the settings of the launch make
	 */
	String[] getLocalLines(RemoteProfileComposite.ACTION actionOverride);

	/** @return whether the state of the profile can be read now (a connection is chosen) */
	boolean canRefresh();

	/** @return the test runtime option of the launch, e.g. TEST */
	String getTestRuntimeOption();

	/** @return the name of the profile data set on the host */
	String getEQAUOPTSFile();
}
