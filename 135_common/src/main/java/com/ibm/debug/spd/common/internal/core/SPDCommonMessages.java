/*
 * Holds the localized UI strings for breakpoint labels and property pages as public static fields.
 * The static block has NLS fill each field from the SPDCommonResources bundle by matching the
 * field name to a message key, so the fields hold their text once the class is first loaded.
 */
package com.ibm.debug.spd.common.internal.core;

import org.eclipse.osgi.util.NLS;

public class SPDCommonMessages extends NLS
{
	public static String SPD_label_provider_lineBP;
	public static String SPD_label_provider_variableBP;
	public static String SPD_label_provider_unknown;
	
	/**
	 * Each field name must match a key in the resource bundle exactly; renaming a field here alone
	 * leaves it without its text.
	 */
	public static String spd_breakpoint_property_page_yes;
	public static String spd_breakpoint_property_page_no;
	
    public static String spd_breakpoint_property_page_enable_button_label;
    public static String spd_breakpoint_property_page_hitcount_button_label;
    public static String spd_breakpoint_property_page_hitmode_label;
    public static String spd_breakpoint_property_page_hitmodeRadio1_button_label;
    public static String spd_breakpoint_property_page_hitmodeRadio2_button_label;
    public static String spd_breakpoint_property_page_hitmodeRadio3_button_label;
    public static String spd_breakpoint_property_page_hitmodeRadio4_button_label;
    public static String spd_breakpoint_property_page_hitcount_error_message;
    
    public static String spd_line_breakpoint_property_page_sourcename_label;
    public static String spd_line_breakpoint_property_page_line_label;
    public static String spd_line_breakpoint_property_page_persisted_label;
    
    public static String spd_variable_breakpoint_property_page_sourcename_label;
    public static String spd_variable_breakpoint_property_page_name_label;
    public static String spd_variable_breakpoint_property_page_persisted_label;

	static
	{
		// The bundle is named by its fully qualified base name, so moving or renaming the
		// properties file requires changing this string.
		NLS.initializeMessages("com.ibm.debug.spd.common.internal.core.SPDCommonResources", SPDCommonMessages.class); //$NON-NLS-1$
	}
}
