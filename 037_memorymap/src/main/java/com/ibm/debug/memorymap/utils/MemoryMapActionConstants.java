/*
 * Holds the string ids that the memory map view uses for its actions and for its dialog help
 * contexts. Every value starts with the same dotted prefix, and each is marked non-translatable
 * with the standard NLS tag. Code that looks an action or context up by id matches the string
 * value, not the constant name. Because of this, changing a value breaks any lookup that depends
 * on it, while renaming a constant does not.
 */
package com.ibm.debug.memorymap.utils;

/**
 * The list of actionDefinitionIds and Context ids.
 */
public class MemoryMapActionConstants
{
	/* Action id's */

	public static final String CHOOSE_RENDERING_COLUMNS_ACTION_ID = "com.ibm.debug.memorymap.ChooseColumnsAction"; //$NON-NLS-1$

	public static final String CHOOSE_OFFSET_DISPALY_ACTION_ID = "com.ibm.debug.memorymap.ChooseOffsetDisplayAction"; //$NON-NLS-1$
	
	public static final String COLLAPSE_ALL_ACTION_ID = "com.ibm.debug.memorymap.CollapseAllAction"; //$NON-NLS-1$

	public static final String EDIT_DESC_ACTION_ID = "com.ibm.debug.memorymap.EditDescriptionValueAction"; //$NON-NLS-1$

	public static final String CHG_GRP_ACTION_ID = "com.ibm.debug.memorymap.ChangeGroupAction"; //$NON-NLS-1$

	public static final String EXPAND_ENTIRE_MAP_ACTION_ID = "com.ibm.debug.memorymap.ExpandEntireMap"; //$NON-NLS-1$

	/**
	 * The value's last segment does not repeat the constant's name. Callers and declarations must
	 * use the value exactly as written.
	 */
	public static final String EXPAND_SINGLE_ELEMENT_ACTION_ID = "com.ibm.debug.memorymap.ExpandDSA"; //$NON-NLS-1$

	/**
	 * These two constants must be used by name. Their values are not derived from the names, so
	 * the value strings cannot be guessed from the constant names.
	 */
	public static final String CHG_REP_ACTION_ID = "com.ibm.debug.memorymap.ChangeRepresentationActionDefault"; //$NON-NLS-1$

	public static final String CHG_REP_DEFAULT_ACTION_ID = "com.ibm.debug.memorymap.ChangeRepresentationAction"; //$NON-NLS-1$
	
	public static final String COPY_TO_CLIPBOARD_ACTION_ID = "com.ibm.debug.memorymap.CopyMemoryMapToClipboardAction"; //$NON-NLS-1$

	public static final String EDIT_VALUE_ACTION_ID = "com.ibm.debug.memorymap.EditValueAction"; //$NON-NLS-1$

	public static final String EXPORT_MAP_ACTION_ID = "com.ibm.debug.memorymap.ExportMapAction"; //$NON-NLS-1$

	public static final String REBUILD_MAP_ACTION_ID = "com.ibm.debug.memorymap.RebuildMapAction"; //$NON-NLS-1$

	public static final String OPEN_MAP_FILE_ACTION_ID = "com.ibm.debug.memorymap.OpenMapFileAction"; //$NON-NLS-1$

	public static final String MANAGE_GRPS_ACTION_ID = "com.ibm.debug.memorymap.ManageGroupsAction"; //$NON-NLS-1$

	public static final String FIND_ACTION_ID = "com.ibm.debug.memorymap.FindFieldAction"; //$NON-NLS-1$

	public static final String PRINT_ACTION_ID = "com.ibm.debug.memorymap.PrintMemoryMapAction"; //$NON-NLS-1$

	public static final String SET_GROUP_ACTION_ID = "com.ibm.debug.memorymap.SetGroupAction"; //$NON-NLS-1$

	public static final String TOGGLE_DESCRIPTION_ACTION = "com.ibm.debug.memorymap.ToggleDescription"; //$NON-NLS-1$

	public static final String TOGGLE_OFFSET_COLUMN_ID = "com.ibm.debug.memorymap.ToggleOffset"; //$NON-NLS-1$

	public static final String TOGGLE_SHOW_TYPES_ACTION = "com.ibm.debug.memorymap.ToggleShowTypesAction"; //$NON-NLS-1$

	/* Context id's */

	public static final String FIND_FIELD_DIALOG_ID = "com.ibm.debug.memorymap.FindField_context"; //$NON-NLS-1$

	/**
	 * Unlike the other two context ids, this value has no _context suffix. It must be referenced
	 * exactly as written.
	 */
	public static final String EDIT_DESC_DIALOG_ID = "com.ibm.debug.memorymap.EditDescriptionValueDialog"; //$NON-NLS-1$
	
	public static final String MEMORY_MAP_PREFERENCE_DIALOG_ID = "com.ibm.debug.memorymap.MemoryMapPreferenceDialog_context"; //$NON-NLS-1$

}
