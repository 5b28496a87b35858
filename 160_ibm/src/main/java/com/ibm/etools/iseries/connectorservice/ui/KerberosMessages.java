/*
 * Holds the localized strings for the Kerberos login dialog and preference page. The static block
 * has NLS fill each public static String field from the resource bundle named by BUNDLE_NAME.
 * Fields are matched to bundle keys by name. The first read of any field runs that block, so the
 * constants KerberosPreferencePage copies from here already hold the loaded text. The private
 * constructor keeps the class from being instantiated.
 */
package com.ibm.etools.iseries.connectorservice.ui;

import org.eclipse.osgi.util.NLS;

public class KerberosMessages extends NLS {

	public static final String copyright = "\u00a9 Copyright IBM Corporation 2003, 2008."; //$NON-NLS-1$

	private static final String BUNDLE_NAME = "com.ibm.etools.iseries.connectorservice.ui.KerberosMessages"; //$NON-NLS-1$

	/**
	 * Each field name must equal a key in the bundle, because NLS assigns values by field name.
	 */
	public static String KerberosLoginDialog_LabelEnterKrbPassword;

	public static String KerberosLoginDialog_LabelKrbKDC;

	public static String KerberosLoginDialog_LabelKrbPwd;

	public static String KerberosLoginDialog_LabelKrbRealm;

	public static String KerberosLoginDialog_LabelKrbUserid;

	public static String KerberosLoginDialog_MsgEnterPwd;

	public static String KerberosLoginDialog_MsgPwdIncorrect;

	public static String KerberosPreferencePage_LabelPrimaryAuthTypeUsed;

	public static String KerberosPreferencePage_AuthenticationOptions;

	public static String KerberosPreferencePage_AutoDetermineParaForKrb;

	public static String KerberosPreferencePage_IBMiUseridAndPwd;

	public static String KerberosPreferencePage_KDC;

	public static String KerberosPreferencePage_Kerberos;

	public static String KerberosPreferencePage_KrbParams;

	public static String KerberosPreferencePage_MsgKrbParamsCannotBeDetected;

	public static String KerberosPreferencePage_Realm;

	public static String KerberosPreferencePage_TooltipKDC;

	public static String KerberosPreferencePage_TooltipRealm;

	public static String KerberosPreferencePage_Warning;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, KerberosMessages.class);
	}

	private KerberosMessages() {
	}

}
