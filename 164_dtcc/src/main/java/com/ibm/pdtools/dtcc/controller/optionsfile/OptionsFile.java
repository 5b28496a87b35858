package com.ibm.pdtools.dtcc.controller.optionsfile;

import java.util.ArrayList;

/**
 * OptionsFile holds the group IDs, data set name and program names
 * of the options file.
 */
public class OptionsFile {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM" + " 5655-W70: Debug Tool for z/OS"
			+ " Copyright IBM Corp. 2009, 2014 All Rights Reserved."
			+ " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Starts empty, so saveToXml can iterate it without a null check unless the setter is given
	 * null.
	 */
	private ArrayList<ProgramNameList> programNameList = new ArrayList<ProgramNameList>();
	/**
	 * All three strings stay null until set. saveToXml upper-cases them, so they must be set
	 * before saving.
	 */
	private String groupID1;
	private String groupID2;
	private String dataSetName;
	
	/**
	 * @return the groupID1
	 */
	public String getGroupID1() {
		return groupID1;
	}

	/**
	 * @param groupID1 the groupID1 to set
	 */
	public void setGroupID1(String groupID1) {
		this.groupID1 = groupID1;
	}

	/**
	 * @return the groupID2
	 */
	public String getGroupID2() {
		return groupID2;
	}

	/**
	 * @param groupID2 the groupID2 to set
	 */
	public void setGroupID2(String groupID2) {
		this.groupID2 = groupID2;
	}

	/**
	 * @return the programNameList
	 */
	public ArrayList<ProgramNameList> getProgramNameList() {
		// Returns the live list, so changes made by the caller change this object.
		return programNameList;
	}

	/**
	 * @param programNameList the programNameList to set
	 */
	public void setProgramNameList(ArrayList<ProgramNameList> programNameList) {
		this.programNameList = programNameList;
	}

	/**
	 * @return the dataSetName
	 */
	public String getDataSetName() {
		return dataSetName;
	}

	/**
	 * @param dataSetName the dataSetName to set
	 */
	public void setDataSetName(String dataSetName) {
		this.dataSetName = dataSetName;
	}

	
}
