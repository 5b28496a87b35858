package com.ibm.pdtools.debugtool.dtlma.model;

import java.util.ArrayList;

/**
 * LMAReportRequest.java -- LMA Report Object
 * 
 * This is primarily a container to hold all of the specified parameters sent in
 * from the LMA UI so the report can later be generated from the gathered
 * parameters
 */
public class LMAReportRequest {

	public static final String COPY_RIGHT =
	" Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " +
	"Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users " +
	"Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
	"Schedule Contract with IBM Corp.";
	private ArrayList<Boolean> checkBoxValues = new ArrayList<Boolean>();
	private ArrayList<Integer> comboValues = new ArrayList<Integer>();
	private String  dataSetName;
	private String[] dataMembers;
	private ArrayList<String> chosenMembers = new ArrayList<String>();
	private boolean saveAsTxt;
	private boolean saveAsPdf;
	private String saveFilePath;
	private String reportName;
	
        //sets the default values as initializes
	public LMAReportRequest() {
		// The lists are sized from the label arrays here and never grow. Indexes passed to the get
		// and set methods must stay below those array lengths, or ArrayList throws.
		for (int i = 0; i < RequestFieldsStrings.BOOLEAN_FIELDS.length ; i++) {
			checkBoxValues.add(false);
		}
		
		for (int i = 0; i < RequestFieldsStrings.MULTIOPT_LABELS.length ; i++) {
			// Every multi-option field starts at 0.
			comboValues.add(0);
		}
		
		//blank strings by default
		dataSetName = "";
		saveAsTxt = false;
		saveAsPdf = false;
		saveFilePath = "";
		reportName = "";
			
		
	}
	
	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getSaveFilePath() {
		return saveFilePath;
	}
	
	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}
	
	public boolean saveAsTxt() {
		return saveAsTxt;
	}
	
	public void setSaveAsTxt(boolean saveAsTxt) {
		this.saveAsTxt = saveAsTxt;
	}
	
	public boolean saveAsPdf(){
		return saveAsPdf;
	}
	
	public void setSaveAsPdf(boolean saveAsPdf){
		this.saveAsPdf = saveAsPdf;
	}
	
	public void setMemberNames(ArrayList<String> memberNames){
		// Keeps the caller's list itself, so later adds and removes change that list too.
		chosenMembers = memberNames;
	}
	
	public void addMemberName(String member){
		chosenMembers.add(member);
	}
	
	public void removeMemberName(String member){
		// Removes only the first equal entry, so a duplicate added earlier stays.
		chosenMembers.remove(member);
	}
	
	public ArrayList<String> getMemberNames(){
		// Returns the live list, not a copy.
		return chosenMembers;
	}

	/**
	 * Members are reset only when a different name replaces a non-empty one. The first call, or
	 * the same name again, keeps them. Callers pass a non-null name, because the next call runs
	 * isEmpty on it.
	 */
	public void setInputDataSet(String input) {
		//check if its the first time fetching data members, or someone tries
		//to change the input dataset
		if(!dataSetName.isEmpty() && !dataSetName.equals(input)){
			//reset the data set fields
			dataMembers = null;
			chosenMembers = new ArrayList<String>();
		}
		dataSetName = input;
	}
	
	public String getInputDataSet(){
		return dataSetName;
	}
	
	/**
	 * Gets a value of one of the combo boxes in the list of combo boxes
	 * 
	 * @param index
	 *            the array index of the ArrayList
	 * @return the value of the combo box in the ArrayList at a the index of the
	 *         parameter
	 */
	public int getComboValAt(int index) {	
		return comboValues.get(index);
	}

	/**
	 * Sets a value of one of the combo boxes in the list of combo boxes
	 * 
	 * @param index
	 *            the array index of the ArrayList
	 * @param value
	 *            the value to which we set the combo box at a certain index of
	 *            the ArrayList
	 */
	public void setComboValAt(int index, int value) {
		comboValues.set(index, value);
	}
	
	public int getNumComboFields(){
		return comboValues.size();
	}

	/**
	 * Gets a value of one of the boolean checkboxes in the list of check boxes
	 * 
	 * @param index
	 *            the array index of the ArrayList
	 * @return the value of the check box in the ArrayList at a the index of the
	 *         parameter
	 */
	public boolean getCheckValAt(int index) {
		return checkBoxValues.get(index);
	}

	/**
	 * Sets a value of one of the check boxes in the list of check boxes
	 * 
	 * @param index
	 *            the array index of the ArrayList
	 * @param value
	 *            the value to which we set the check box at a certain index of
	 *            the ArrayList
	 */
	public void setCheckValAt(int index, boolean value) {
		checkBoxValues.set(index, value);
	}
	

	/**
	 * Searches the ArrayList to see if there are any boolean fields that are true
	 * 
	 * @return true if any field is true, false otherwise
	 */
	public boolean hasTrueCheckVal() {
		
		for(int i = 0; i < checkBoxValues.size(); i++){
			// Returns false when every box is unchecked, including when there are no boxes.
			if (checkBoxValues.get(i)){
				return true;
			}
		}
		return false;		
	}
	
	public int getNumCheckFields(){
		return checkBoxValues.size();
	}

	public String[] getDataMembers() {
		return dataMembers;
	}

	public void setDataMembers(String[] dataMembers) {
		this.dataMembers = dataMembers;
	}
	
	
}
