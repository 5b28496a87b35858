/*
 * Holds one named set of filter values that picks code coverage runs. Most filters pair a value
 * with a matching "Criteria" string. Group ID 1, group ID 2, user ID and debug override also carry
 * a roll-up flag, and isRollUp combines those four flags. Instances are plain mutable beans with
 * no checks: SelectionCriteriaManager fills them from XML attributes and writes them back, and the
 * file names declared here are joined to the dtcc folder by GlobalManager.
 */
package com.ibm.pdtools.dtcc.model.codecoverage;

import java.util.ArrayList;

public class SelectionCriteria {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for "
			+ "z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";

	/**
	 * GlobalManager copies the file with the first name onto the file with the second name at
	 * startup, so the backup holds the selections as they were before the session changed them.
	 */
	public static final String XML_FILENAME = "DTCCSelections.xml";
	public static final String XML_BACKUP_FILENAME = "DTCCSelections_backup.xml";
	public static final String XML_ROOT_NODE_NAME = "selections";

	/**
	 * Null until setSourceMarkerList is called; SelectionCriteriaManager's XML load and save do
	 * not carry it.
	 */
	private ArrayList<SourceMarker> sourceMarkerList;
	/**
	 * SelectionCriteriaManager looks entries up by this name, case-sensitively in
	 * getSelectionByName and ignoring case in checkNameExistForEditor.
	 */
	private String name;
	private String description;
	private String dataSetName;

	/**
	 * Dates and times are kept as raw strings; nothing here parses or checks their format, which
	 * is whatever the caller or the XML attribute supplied.
	 */
	private String runDate;
	private String runDateCriteria;
	private String runTime;
	private String runTimeCriteria;
	private String groupID1;
	private String groupID1Criteria;
	/**
	 * Roll-up flags start false, and loading from XML sets them false again unless the attribute
	 * reads "true".
	 */
	private boolean groupID1RollUp = false;
	private String groupID2;
	private String groupID2Criteria;
	private boolean groupID2RollUp = false;
	private String userID;
	private String userIDCriteria;
	private boolean userIDRollUp = false;
	/**
	 * Load module, program, compile date and compile time have a value and a criteria string but
	 * no roll-up flag, so they never affect isRollUp.
	 */
	private String loadModuleName;
	private String loadModuleNameCriteria;
	private String programName;
	private String programNameCriteria;
	private String compileDate;
	private String compileDateCriteria;
	private String compileTime;
	private String compileTimeCriteria;
	/**
	 * Debug override has a value, a criteria string and a roll-up flag, like the group and user
	 * IDs.
	 */
	private String debugOverRide;
	private String debugOverRideCriteria;
	private boolean debugOverRideRollUp = false;

	/**
	 * Leaves every String field and the marker list null and every flag false; loadFromXml starts
	 * from this and sets each field through its setter.
	 */
	public SelectionCriteria() {
		super();
	}

	/**
	 * Only the name and description are set; every other field keeps its default.
	 */
	public SelectionCriteria(String name, String description) {
		this.name = name;
		this.description = description;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * object.
	 */
	public ArrayList<SourceMarker> getSourceMarkerList() {
		return sourceMarkerList;
	}

	/**
	 * Keeps the reference it is given, so the caller and this object then share one list.
	 */
	public void setSourceMarkerList(ArrayList<SourceMarker> sourceMarkerList) {
		this.sourceMarkerList = sourceMarkerList;
	}


	public String getRunDate() {
		return runDate;
	}

	public void setRunDate(String runDate) {
		this.runDate = runDate;
	}

	public String getGroupID1() {
		return groupID1;
	}

	public void setGroupID1(String groupID1) {
		this.groupID1 = groupID1;
	}

	public String getRunTime() {
		return runTime;
	}

	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}

	public String getGroupID2() {
		return groupID2;
	}

	public void setGroupID2(String groupID2) {
		this.groupID2 = groupID2;
	}

	public boolean isGroupID1RollUp() {
		return groupID1RollUp;
	}

	public void setGroupID1RollUp(boolean groupID1RollUp) {
		this.groupID1RollUp = groupID1RollUp;
	}

	public boolean isGroupID2RollUp() {
		return groupID2RollUp;
	}

	public void setGroupID2RollUp(boolean groupID2RollUp) {
		this.groupID2RollUp = groupID2RollUp;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public boolean isUserIDRollUp() {
		return userIDRollUp;
	}

	public void setUserIDRollUp(boolean userIDRollUp) {
		this.userIDRollUp = userIDRollUp;
	}

	public String getLoadModuleName() {
		return loadModuleName;
	}

	public void setLoadModuleName(String loadModuleName) {
		this.loadModuleName = loadModuleName;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getCompileDate() {
		return compileDate;
	}

	public void setCompileDate(String compileDate) {
		this.compileDate = compileDate;
	}

	public String getCompileTime() {
		return compileTime;
	}

	public void setCompileTime(String compileTime) {
		this.compileTime = compileTime;
	}

	public String getRunDateCriteria() {
		return runDateCriteria;
	}

	public void setRunDateCriteria(String runDateCriteria) {
		this.runDateCriteria = runDateCriteria;
	}

	public String getRunTimeCriteria() {
		return runTimeCriteria;
	}

	public void setRunTimeCriteria(String runTimeCriteria) {
		this.runTimeCriteria = runTimeCriteria;
	}

	public String getGroupID1Criteria() {
		return groupID1Criteria;
	}

	public void setGroupID1Criteria(String groupID1Criteria) {
		this.groupID1Criteria = groupID1Criteria;
	}

	public String getGroupID2Criteria() {
		return groupID2Criteria;
	}

	public void setGroupID2Criteria(String groupID2Criteria) {
		this.groupID2Criteria = groupID2Criteria;
	}

	public String getUserIDCriteria() {
		return userIDCriteria;
	}

	public void setUserIDCriteria(String userIDCriteria) {
		this.userIDCriteria = userIDCriteria;
	}

	public String getLoadModuleNameCriteria() {
		return loadModuleNameCriteria;
	}

	public void setLoadModuleNameCriteria(String loadModuleNameCriteria) {
		this.loadModuleNameCriteria = loadModuleNameCriteria;
	}

	public String getProgramNameCriteria() {
		return programNameCriteria;
	}

	public void setProgramNameCriteria(String programNameCriteria) {
		this.programNameCriteria = programNameCriteria;
	}

	public String getCompileDateCriteria() {
		return compileDateCriteria;
	}

	public void setCompileDateCriteria(String compileDateCriteria) {
		this.compileDateCriteria = compileDateCriteria;
	}

	public String getCompileTimeCriteria() {
		return compileTimeCriteria;
	}

	public void setCompileTimeCriteria(String compileTimeCriteria) {
		this.compileTimeCriteria = compileTimeCriteria;
	}

	public String getDataSetName() {
		return dataSetName;
	}

	public void setDataSetName(String dataSetName) {
		this.dataSetName = dataSetName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDebugOverRide() {
		return debugOverRide;
	}

	public void setDebugOverRide(String debugOverRide) {
		this.debugOverRide = debugOverRide;
	}

	public String getDebugOverRideCriteria() {
		return debugOverRideCriteria;
	}

	public void setDebugOverRideCriteria(String debugOverRideCriteria) {
		this.debugOverRideCriteria = debugOverRideCriteria;
	}

	public boolean isDebugOverRideRollUp() {
		return debugOverRideRollUp;
	}

	public void setDebugOverRideRollUp(boolean debugOverRideRollUp) {
		this.debugOverRideRollUp = debugOverRideRollUp;
	}

	/**
	 * True when any field is rolled up, so that runs are merged.
	 */
	public boolean isRollUp() {
		// Only the four flags are checked. For example, with only userIDRollUp true the result is
		// true, and with all four false it is false, whatever the other filters hold.
		return isGroupID1RollUp() || isGroupID2RollUp() || isUserIDRollUp() || debugOverRideRollUp;
	}
}
