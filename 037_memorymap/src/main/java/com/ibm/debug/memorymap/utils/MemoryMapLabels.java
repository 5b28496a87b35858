/*
 * Supplies the plug-in's translatable display strings as public static String fields that Eclipse
 * NLS fills in once, when the class is loaded. The static initializer passes a bundle base name
 * and this class to NLS.initializeMessages. That call reads the matching properties file and
 * copies each entry into the field whose name equals its key. Other code simply reads the fields,
 * and the JVM runs the initializer before the first field read, so no setup call is needed.
 */
package com.ibm.debug.memorymap.utils;

import org.eclipse.osgi.util.NLS;

/**
 * NLS treats every public static String field of a subclass as a message slot and assigns it
 * reflectively, so these fields must stay public, static and non-final; a final field could not be
 * filled in.
 */
public class MemoryMapLabels extends NLS {

	/**
	 * Field names double as bundle keys and must match them exactly, including case and numeric
	 * suffixes. Renaming a field without renaming its key leaves it without its text, which NLS
	 * reports as a missing message rather than failing.
	 */
	public static String EditDescriptionDialog_1;
	public static String EditDescriptionDialog_2;
	public static String FindFieldDialog_10;
	public static String FindFieldDialog_11;
	public static String FindFieldDialog_12;
	public static String FindFieldDialog_2;
	public static String memory_map_label_layout;
	public static String memory_map_label_structure;
	public static String memory_map_offset;
	public static String memory_map_layout;
	public static String hex_string_prefix;
	public static String MemoryMap_2;
	public static String MemoryMapConstants_4;
	public static String MemoryMapConstants_6;
	public static String MemoryMapConstants_11;
	public static String MemoryMapConstants_13;
	public static String MemoryMapConstants_14;
	public static String MemoryMapConstants_17;
	
	/**
	 * Fields are grouped only for readability; lookup is by name, so their order and any gaps in
	 * the numeric suffixes have no effect.
	 */
	public static String MemoryMapRendering_0;
	public static String MemoryMapRendering_2;
	public static String MemoryMapRendering_3;
	public static String MemoryMapRendering_4;
	public static String MemoryMapRendering_5;
	public static String MemoryMapRendering_6;
	public static String MemoryMapRendering_7;
	
	public static String edit_value_action_menu_item;
	public static String find_field_action_menu_item;
	public static String find_field_action_dialog_title;
	public static String find_field_action_dialog_message;
	public static String show_type_action_menu_item;
	public static String hide_type_action_menu_item;
	
	public static String memory_map_directory_option;
	
	public static String memory_map_collapseAll;
	
	public static String MemoryMapParent_Memory_Map_Parent;
	public static String MemoryMapLocationDialog_Browse;
	public static String MemoryMapRenderer_Error;
	public static String MemoryMapRenderer_No_Data;
	public static String MemoryMapTab_Hexadecimal;
	public static String MemoryMapTab_ASCII;
	public static String MemoryMapTab_EBCDIC;
	public static String MemoryMapTab_Decimal;
	public static String MemoryMapTab_Binary;
	public static String MemoryMapTab_RestoreDefault;
	public static String MemoryMapLocationDialog_Specify_Directory;
	public static String MemoryMapLocationDialog_Specify_Directory_Message;
	public static String MemoryMapCopyAction_name;
	public static String MemoryMapCopyAction_error_title;
	public static String MemoryMapTab_RepresentationMenu;
	public static String MemoryMapPrintAction_name;
	public static String ToggleShowTypesAction_ToggleShowTypes;
	
	public static String SaveMap_2;
	public static String SaveMap_4;

	public static String ManageGroupDialog_0;
	public static String ManageGroupDialog_1;
	public static String ManageGroupDialog_2;
	public static String ManageGroupDialog_3;
	public static String ManageGroupDialog_4;
	public static String ManageGroupDialog_5;

	public static String ManageGroupsContextMenu_0;

	public static String GroupFieldsDialog_7;
	public static String GroupFieldsDialog_14;

	public static String MemoryMapPreferences_BlkSzMin;
	public static String MemoryMapPreferences_BlkSzMax;

	public static String MemoryMapPreferences_0;
	public static String MemoryMapPreferences_3;
	public static String MemoryMapPreferences_4;
	public static String MemoryMapPreferences_5;
	public static String MemoryMapPreferences_6;
	public static String MemoryMapPreferences_7;
	public static String MemoryMapPreferences_8;

	public static String RemoveAllGroupsDialog_0;
	public static String RemoveAllGroupsDialog_1;
	public static String RemoveAllGroupsDialog_4;

	public static String SetGroupAction_0;

	public static String FindFieldAction_disable_auto_build;

	public static String FindFieldDialog_4;
	public static String FindFieldDialog_5;
	public static String FindFieldDialog_6;
	public static String FindFieldDialog_8;
	public static String FindFieldDialog_9;

	/**
	 * Because the fields are assigned only once, during class initialization, later changes to the
	 * properties file or the default locale do not update them while this class stays loaded.
	 */
	public static String FieldColumnHeader;
	public static String PathColumnHeader;
	public static String DescColumnHeader;
	public static String OffsetColumnHeader;
	public static String AddressColumnHeader;
	public static String ValueColumnHeader;
	public static String ChooseOffsetDisplayMsg;
	public static String GroupColumnHeader;

	public static String ExpandMapAction_expand_selected;
	public static String ExpandMapAction_cancelling_expansion;
	public static String ExpandMapAction_expanding_map;
	public static String ExpandMapAction_map_is_recursive;

	public static String FindDialog_auto_expand;

	public static String expand_map_label;
	public static String expand_map_current_item;

	public static String Description;
	public static String EditDescription;
	public static String PreExportTitle;
	public static String CannotEditTitle;

	public static String ElementType;
	public static String BitOffsetMsg;

	static {
		// The base name is written out rather than taken from the class, so moving or renaming
		// this class means changing this literal too. NLS turns the dots into a resource path and
		// loads MemoryMapLabels.properties from this package, preferring locale-suffixed variants
		// when they exist. The NON-NLS marker keeps Eclipse's string-externalization checks from
		// flagging this literal.
		NLS.initializeMessages(
				"com.ibm.debug.memorymap.utils.MemoryMapLabels", //$NON-NLS-1$
				MemoryMapLabels.class);
	}

}
