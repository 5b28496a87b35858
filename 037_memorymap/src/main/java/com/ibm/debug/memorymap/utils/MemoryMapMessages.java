/*
 * Holds the plug-in's translatable message texts in public static String fields that Eclipse NLS
 * assigns when the class is loaded. The static initializer names a bundle of its own, so these
 * keys live in a properties file separate from MemoryMapLabels, even though both classes use the
 * same mechanism.
 */
package com.ibm.debug.memorymap.utils;

import org.eclipse.osgi.util.NLS;

/**
 * This class is where we store the messages for the memory map plug-in.
 */
public class MemoryMapMessages extends NLS {

	/**
	 * Each field is filled from the bundle entry with the identical key. A field with no entry
	 * gets NLS's missing-message placeholder instead of staying null, and an entry with no
	 * matching field goes unused.
	 */
	public static String MemoryMap_1;
	public static String MemoryMapConstants_9;
	public static String MemoryMapConstants_10;
	public static String MemoryMapConstants_15;
	
	public static String memory_map_utils_error_file_error;
	public static String memory_map_utils_error_could_not_parse;
	public static String memory_map_utils_error_malformed_file_parse;
	public static String memory_map_utils_error_invalid_hex_value;
	
	public static String memory_map_error_address_exception;
	public static String memory_map_error_malformed_file_parse2;
	public static String memory_map_error_error_missing_bit_mask;
	public static String memory_map_error_insufficient_memory_allocation;
	public static String memory_map_error_element_out_of_range;
	public static String memory_map_error_edit;
	
	public static String MemoryMapLayoutCannotRetrBytes;
	public static String MemoryMapLayout_Failed_to_build_memory_map;
	public static String MemoryMapTab_Unable_to_create_memory_map;
	public static String MemoryMapLayout_Failed_to_edit_the_selected_field;
	public static String MemoryMapLocationDialog_Directory_Does_Not_Exist;
	public static String MemoryMapLocationDialog_Set_Directory_Failed;
	public static String MemoryMapLocationDialog_Unable_to_save_directory;
	public static String MemoryMapLayout_Unable_to_refresh_base_address;
	
	public static String MemoryMapCopyAction_error_message;
	
	public static String MultiSelectMenu_5;
	public static String MultiSelectMenu_6;
	public static String MultiSelectMenu_8;
	
	public static String SaveMap_1;
	public static String SaveMap_3;
	
	public static String GroupFieldsDialog_8;
	
	public static String MemoryMapPreferences_BlkSzError1;
	public static String MemoryMapPreferences_BlkSzError2;
	public static String MemoryMapPreferences_BlkSzError3;

	public static String AutoExpandErrorDialog_0;

	public static String ExpansionErrorDialog_0;
	public static String ExpansionErrorDialog_1;

	public static String CannotExportMsg;
	public static String PreExportWarning;
	public static String CannotEditMsg;
	
	public static String MalformedOffsetErr;
	public static String MalformedAbsOffsetErr;
	public static String MalformedOrgOffsetErr;
	public static String NegativeOffset;

	public static String memory_map_error_instance_not_mappable;

	static {
		// Runs once on first use of the class, before any field is read. The literal must track
		// the class's package and name, because NLS resolves it to MemoryMapMessages.properties
		// beside this class.
		NLS.initializeMessages(
				"com.ibm.debug.memorymap.utils.MemoryMapMessages", //$NON-NLS-1$
				MemoryMapMessages.class);
	}
}
