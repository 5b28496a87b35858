package com.ibm.pdtools.dtcc.ui.wizards;

/**
 * This class manages the transformer fields which are passed to the wizard.
 */
public class GenerateReportWizardFields {

	/**
	 * The class holds only state: no setter validates or trims its value. Callers such as page 1
	 * trim before storing.
	 */
	public static final String	COPY_RIGHT	=
			" Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS"
					+ " Copyright IBM Corp. 2009, 2014" + " All Rights Reserved."
					+ " US Government Users Restricted Rights -"
					+ " Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Members shared by the wizard pages
	// Data set name
	private String				dataSetName			= null;
	// Run Date
	private String				runDate;
	/**
	 * Every criteria string is kept apart from its value. The wizard copies each value/criteria
	 * pair into SelectionCriteria under matching setters.
	 */
	private String				runDateCriteria;

	// Group ID 1
	private String				groupID1;
	private String				groupID1Criteria;
	/**
	 * Roll-up flags start false, so a page that never touches a flag passes false to the selection
	 * criteria.
	 */
	private boolean				groupID1RollUp		= false;

	// Group ID 2
	private String				groupID2;
	private String				groupID2Criteria;
	private boolean				groupID2RollUp		= false;

	// User ID
	private String				userID;
	/**
	 * This pair follows the same pattern as the other value/criteria fields.
	 */
	private String				userIDCriteria;
	private boolean				userIDRollUp		= false;

	// Load Module Name
	private String				loadModuleName;
	private String				loadModuleNameCriteria;

	// Program Name
	private String				programName;
	private String				programNameCriteria;

	// Compile Date
	private String				compileDate;
	private String				compileDateCriteria;

	// Debug Override
	private String				debugOverRide;
	private String				debugOverRideCriteria;
	private boolean				debugOverRideRollUp	= false;

	/**
	 * Gets the data set name
	 * 
	 * @return Returns the data set name
	 */
	public String getDataSetName() {
		// This is null until page 1 stores a name. performFinish then builds the path from it as
		// is.
		return dataSetName;
	}

	/**
	 * Sets the data set name
	 * 
	 * @param dataSetName data set name to set
	 */
	public void setDataSetName(String dataSetName) {
		// Page 1 passes a trimmed value, both from its text listener and after the selection
		// dialog.
		this.dataSetName = dataSetName;
	}

	/**
	 * Gets the run date string
	 * 
	 * @return Returns the run date string
	 */
	public String getRunDate() {
		// Like every String getter here, this returns null if the matching setter was never
		// called.
		return runDate;
	}

	/**
	 * Sets the run date string
	 * 
	 * @param runDate string to set
	 */
	public void setRunDate(String runDate) {
		this.runDate = runDate;
	}

	/**
	 * Gets the run date criteria string
	 * 
	 * @return Returns the run date criteria string
	 */
	public String getRunDateCriteria() {
		return runDateCriteria;
	}

	/**
	 * Sets the run date criteria string
	 * 
	 * @param runDateCriteria string to set
	 */
	public void setRunDateCriteria(String runDateCriteria) {
		// The string is stored exactly as received. Any check on its content happens outside this
		// class.
		this.runDateCriteria = runDateCriteria;
	}

	/**
	 * Gets the group ID 1 string
	 * 
	 * @return Returns the group ID 1 string
	 */
	public String getGroupID1() {
		return groupID1;
	}

	/**
	 * Sets the group ID 1 string
	 * 
	 * @param groupID1 string to set
	 */
	public void setGroupID1(String groupID1) {
		this.groupID1 = groupID1;
	}

	/**
	 * Gets the group ID 1 criteria string
	 * 
	 * @return Returns the group ID 1 criteria string
	 */
	public String getGroupID1Criteria() {
		return groupID1Criteria;
	}

	/**
	 * Sets the group ID 1 criteria string
	 * 
	 * @param groupID1Criteria string to set
	 */
	public void setGroupID1Criteria(String groupID1Criteria) {
		this.groupID1Criteria = groupID1Criteria;
	}

	/**
	 * Gets group ID 1 roll up state
	 * 
	 * @return Returns group ID 1 roll up state
	 */
	public boolean isGroupID1RollUp() {
		// Boolean getters return false until set, and never null.
		return groupID1RollUp;
	}

	/**
	 * Sets group ID 1 roll up state
	 * 
	 * @param groupID1RollUp group ID 1 roll up state to set
	 */
	public void setGroupID1RollUp(boolean groupID1RollUp) {
		this.groupID1RollUp = groupID1RollUp;
	}

	/**
	 * Gets the group ID 2 string
	 * 
	 * @return Returns group ID 2 string
	 */
	public String getGroupID2() {
		return groupID2;
	}

	/**
	 * Sets the group ID 2 string
	 * 
	 * @param groupID2 group ID 2 string to set
	 */
	public void setGroupID2(String groupID2) {
		this.groupID2 = groupID2;
	}

	/**
	 * Gets group ID 2 criteria string
	 * 
	 * @return Returns group ID 2 criteria string
	 */
	public String getGroupID2Criteria() {
		return groupID2Criteria;
	}

	/**
	 * Sets group ID 2 criteria string
	 * 
	 * @param groupID2Criteria string to set
	 */
	public void setGroupID2Criteria(String groupID2Criteria) {
		this.groupID2Criteria = groupID2Criteria;
	}

	/**
	 * Gets group ID 2 roll up state
	 * 
	 * @return Returns group ID 2 roll up state
	 */
	public boolean isGroupID2RollUp() {
		return groupID2RollUp;
	}

	/**
	 * Sets group ID 2 roll up state
	 * 
	 * @param groupID2RollUp group ID 2 roll up state to set
	 */
	public void setGroupID2RollUp(boolean groupID2RollUp) {
		this.groupID2RollUp = groupID2RollUp;
	}

	/**
	 * Get user ID string
	 * 
	 * @return string user ID string
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * Set the user ID string
	 * 
	 * @param userID string to set
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Gets user ID criteria string
	 * 
	 * @return Returns user ID criteria string
	 */
	public String getUserIDCriteria() {
		return userIDCriteria;
	}

	/**
	 * Sets user ID criteria string
	 * 
	 * @param userIDCriteria string to set
	 */
	public void setUserIDCriteria(String userIDCriteria) {
		this.userIDCriteria = userIDCriteria;
	}

	/**
	 * Gets user ID roll up state
	 * 
	 * @return Returns user ID roll up state
	 */
	public boolean isUserIDRollUp() {
		return userIDRollUp;
	}

	/**
	 * Sets user ID roll up state
	 * 
	 * @param userIDRollUp user ID roll up state to set
	 */
	public void setUserIDRollUp(boolean userIDRollUp) {
		this.userIDRollUp = userIDRollUp;
	}

	/**
	 * Gets load module name string
	 * 
	 * @return string load module name
	 */
	public String getLoadModuleName() {
		return loadModuleName;
	}

	/**
	 * Sets load module name string
	 * 
	 * @param loadModuleName string to set
	 */
	public void setLoadModuleName(String loadModuleName) {
		this.loadModuleName = loadModuleName;
	}

	/**
	 * Gets load module name criteria string
	 * 
	 * @return Returns load module name criteria string
	 */
	public String getLoadModuleNameCriteria() {
		return loadModuleNameCriteria;
	}

	/**
	 * Sets load module name criteria string
	 * 
	 * @param loadModuleNameCriteria string to set
	 */
	public void setLoadModuleNameCriteria(String loadModuleNameCriteria) {
		this.loadModuleNameCriteria = loadModuleNameCriteria;
	}

	/**
	 * Gets program name string
	 * 
	 * @return program name string
	 */
	public String getProgramName() {
		return programName;
	}

	/**
	 * Sets program name string
	 * 
	 * @param programName program name to set
	 */
	public void setProgramName(String programName) {
		this.programName = programName;
	}

	/**
	 * Gets program name criteria string
	 * 
	 * @return program name criteria string
	 */
	public String getProgramNameCriteria() {
		return programNameCriteria;
	}

	/**
	 * Sets program name criteria string
	 * 
	 * @param programNameCriteria string to set
	 */
	public void setProgramNameCriteria(String programNameCriteria) {
		this.programNameCriteria = programNameCriteria;
	}

	/**
	 * Gets compile date string
	 * 
	 * @return string compile date
	 */
	public String getCompileDate() {
		return compileDate;
	}

	/**
	 * Sets compile date string
	 * 
	 * @param compileDate string to set
	 */
	public void setCompileDate(String compileDate) {
		this.compileDate = compileDate;
	}

	/**
	 * Gets compile date criteria string
	 * 
	 * @return Returns compile date criteria string
	 */
	public String getCompileDateCriteria() {
		return compileDateCriteria;
	}

	/**
	 * Sets compile date criteria string
	 * 
	 * @param compileDateCriteria string to set
	 */
	public void setCompileDateCriteria(String compileDateCriteria) {
		this.compileDateCriteria = compileDateCriteria;
	}

	/**
	 * Gets debug override string
	 * 
	 * @return debug override string
	 */
	public String getDebugOverRide() {
		// As with the other fields, this value goes to the selection criteria together with its
		// criteria string and roll-up flag.
		return debugOverRide;
	}

	/**
	 * Sets debug override string
	 * 
	 * @param debugOverRide debug override string to set
	 */
	public void setDebugOverRide(String debugOverRide) {
		this.debugOverRide = debugOverRide;
	}

	/**
	 * Gets debug override criteria string
	 * 
	 * @return Returns debug override criteria string
	 */
	public String getDebugOverRideCriteria() {
		return debugOverRideCriteria;
	}

	/**
	 * Sets debug override criteria string
	 * 
	 * @param debugOverRideCriteria string to set
	 */
	public void setDebugOverRideCriteria(String debugOverRideCriteria) {
		this.debugOverRideCriteria = debugOverRideCriteria;
	}

	/**
	 * Gets debug override roll up state
	 * 
	 * @return Returns debug override roll up state
	 */
	public boolean isDebugOverRideRollUp() {
		return debugOverRideRollUp;
	}

	/**
	 * Sets debug override roll up state
	 * 
	 * @param debugOverRideRollUp debug override roll up state to set
	 */
	public void setDebugOverRideRollUp(boolean debugOverRideRollUp) {
		this.debugOverRideRollUp = debugOverRideRollUp;
	}

}
