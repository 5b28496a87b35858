package com.ibm.pdtools.dtcc.ui.wizards;

/**
 * Plain holder shared by a wizard and its pages. Both values stay null until a setter runs.
 */
public class DataCollectionWizardFields {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " +
			"Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private String observFileName = null;
	private String dataSetName = null;
	
	/**
	 * Get Observations File Name
	 * @return
	 */
	public String getObservFileName() {
		return observFileName;
	}
	
	/**
	 * Set Observations File Name 
	 * @param observFileName
	 */
	public void setObservFileName(String observFileName) {
		this.observFileName = observFileName;
	}
	
	/**
	 * Get data set name
	 * @return
	 */
	public String getDataSetName() {
		return dataSetName;
	}
	
	/**
	 * Set data set name
	 * @param dataSetName
	 */
	public void setDataSetName(String dataSetName) {
		this.dataSetName = dataSetName;
	}
	
}
