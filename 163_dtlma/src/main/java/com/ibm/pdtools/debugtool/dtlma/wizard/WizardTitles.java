/*
 * Holds the fixed title and description strings for the report wizard and its pages;
 * MemberSelectionPage, for one, passes MEM_PAGE_TITLE and MEM_PAGE_DESCRIP to setTitle and
 * setDescription in its constructor.
 */
package com.ibm.pdtools.debugtool.dtlma.wizard;

/************************************************************************************
 * This class comprises the static strings used to initialize the titles and descriptions
 * of the whole wizard and its constituent pages.
 ************************************************************************************/
public class WizardTitles {
	/** Constant copyright message */
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-W70: Debug Tool for z/OS Copyright Example Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/* Wizard */
	public static final String WIZARD_TITLE = "Load Module Analyzer Report Generator";
	
	/* Page 1 */
	public static final String DATA_PAGE_TITLE = "Create a New LMA Report";
	public static final String DATA_PAGE_DESCRIP = "First specify a partially qualified data set name, then click Select button + to retrieve a list of data set names.";
	
	/* Page 2 */
	public static final String PREF_PAGE_TITLE = "Report Preferences";
	/**
	 * Joined with + from two literals, so it stays a compile-time constant that the compiler folds
	 * into one string.
	 */
	public static final String PREF_PAGE_DESCIP = "Fill in the designated fields as you would like for your LMA Report"
			+ ", then click Next.";
	
	/* Page 3 */
	public static final String MEM_PAGE_TITLE = "Select Members for Viewing";
	/**
	 * The member page keeps Next disabled until one of its selection handlers calls
	 * setPageComplete(true).
	 */
	public static final String MEM_PAGE_DESCRIP = "Select the members whose contents you would like to view, then click Next.";
	
	/* Page 4 */
	public static final String CONFIRM_PAGE_TITLE = "Confirm and Save your Report";
	/**
	 * Built from two literals in the same way as PREF_PAGE_DESCIP, so it is also a single folded
	 * constant.
	 */
	public static final String CONFIRM_PAGE_DESCRIP = "Confirm the details for your report as seen below. If you would like to save "
			+ "your report locally, fill out the fields at the bottom of the page.";
}
