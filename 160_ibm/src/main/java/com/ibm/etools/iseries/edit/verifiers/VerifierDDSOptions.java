/*
 * Reads the DDS printer-file options and the refresh-cache flag shared with the COBOL options from
 * the preference store when constructed, and writes them back on request. getPrtfDevType turns the
 * stored device text into the numeric code that VerifierDDS hands to the native verifier.
 */
package com.ibm.etools.iseries.edit.verifiers;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.ui.preferences.VerifierPreferencePage;

import org.eclipse.jface.preference.IPreferenceStore;

//###  CHANGEABLE VERIFYING/FLAGGING OPTIONS  ###
public class VerifierDDSOptions {
	/*******************/
	/* CLASS ATTRIBUTES*/
	/*******************/
	public static final String Copyright = "(C) Copyright Acme Software 2003  All Rights Reserved."; //$NON-NLS-1$
	
	/**
	 * These three codes are what getPrtfDevType returns and what verify passes to the native call.
	 */
	public static final int SCS_PRTF_DEV_TYPE = 1;		// *SCS
	public static final int IPDS_PRTF_DEV_TYPE = 2; 	// *IPDS
	public static final int AFPDS_PRTF_DEV_TYPE = 3;	// any other device type
	
	public static final String PRTF_DEV_TYPE = "S1_Printer_device_type"; //$NON-NLS-1$
	public static final String PRTF_PAGE_HEIGHT = "S1_Page_height"; //$NON-NLS-1$
	public static final String PRTF_PAGE_WIDTH = "S1_Page_width"; //$NON-NLS-1$

	//**************/
	//* ATTRIBUTES *
	//**************/
	public boolean  bRefreshCache = false;
	
	protected VerifierDDS _verifier = null;
	
	private String _strPrtfDevType = null;
	/**
	 * loadPreferences overwrites both initial sizes in the constructor, so they never reach a
	 * caller.
	 */
	private int _iPageHeight = 60;
	private int _iPageWidth = 80;
	
	/**
	 * Constructor for VerifierDDSOptions
	 */
	public VerifierDDSOptions( VerifierDDS verifier) {
		super();
		_verifier = verifier;
		loadPreferences();
	}
	
	/**
	 * load the verifier preferences from the plugin preference store.
	 */
	protected void loadPreferences() {
		IPreferenceStore prefs = IBMiEditPlugin.getDefault().getPreferenceStore();
		
		_strPrtfDevType = prefs.getString(PRTF_DEV_TYPE);
		// An unset key with no default yields 0 here rather than the initial 60 or 80.
		_iPageHeight = prefs.getInt( PRTF_PAGE_HEIGHT);
		_iPageWidth = prefs.getInt( PRTF_PAGE_WIDTH);
		
		bRefreshCache = prefs.getBoolean(VerifierPreferencePage.PREF_REFRESH_CACHE);
	}
	
	/**
	 * store the verifier preferences back into the plugin preference store.
	 */
	public void storePreferences() {
		IPreferenceStore prefs = IBMiEditPlugin.getDefault().getPreferenceStore();
		
		prefs.setValue(PRTF_DEV_TYPE, _strPrtfDevType);
		prefs.setValue(PRTF_PAGE_HEIGHT, _iPageHeight);
		prefs.setValue(PRTF_PAGE_WIDTH, _iPageWidth);
		
		prefs.setValue(VerifierPreferencePage.PREF_REFRESH_CACHE, bRefreshCache);
	}
	
	public int getPrtfDevType() {
		// Matching is exact and case-sensitive: "*SCS" gives 1, "*IPDS" gives 2, and any other
		// text, including "*scs", gives 3.
		if( _strPrtfDevType.equals( "*SCS"))  //$NON-NLS-1$
		{	return SCS_PRTF_DEV_TYPE;
		} else if( _strPrtfDevType.equals( "*IPDS")) { //$NON-NLS-1$
			return IPDS_PRTF_DEV_TYPE;
		} else return AFPDS_PRTF_DEV_TYPE;
	}
	
	public int getPageHeight() { return _iPageHeight; }
	public int getPageWidth() { return _iPageWidth; }
}
