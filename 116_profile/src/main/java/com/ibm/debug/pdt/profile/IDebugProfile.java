package com.ibm.debug.pdt.profile;

import java.util.UUID;

/**
 * A debug profile that a test tool or another caller can fill in and activate on the host through
 * the API server.
 */
public interface IDebugProfile {

	/**
	 * Add a load module / compilation unit pair. A blank value stands for "*".
	 */
	public void addLoadModulePair(String loadModule, String compilationUnit);

	/**
	 * @return the unique id of this profile
	 */
	public UUID getUUID();

	/**
	 * Activate the profile for debugging and recording
	 * @param append whether to append to an existing recording
	 */
	public void activateProfileForDebugAndRecording(boolean append) throws ProfileException;

	/**
	 * Activate the profile for debugging
	 */
	public void activateProfileForDebug() throws ProfileException;

	/**
	 * Activate the profile for code coverage
	 */
	public void activateProfileForCodeCoverage() throws ProfileException;

	/**
	 * Activate the profile for code coverage with the given startup key
	 */
	public void activateProfileForCodeCoverage(String ccstartupkey) throws ProfileException;

	/**
	 * Activate the profile for recording
	 * @param append whether to append to an existing recording
	 */
	public void activateProfileForRecording(boolean append) throws ProfileException;

	/**
	 * Activate the profile for recording to a collector listening on the given port
	 */
	public void activateProfileForRecording(boolean append, int collectorPort) throws ProfileException;

	/**
	 * Deactivate the profile
	 */
	public void deactivateProfile() throws ProfileException;

	/**
	 * @return the profile in its JSON form
	 */
	public String toJSON();

	/**
	 * Set the zUnit recording file and configuration file
	 */
	public void configurezUnit(String recordingFile, String configurationFile);

	/**
	 * Set the DBRM value
	 */
	public void setDBRM(String DBRM);

	/**
	 * Sets the id of a test tool owning this profile
	 */
	public void setOwnerId(String ownerId);
}
