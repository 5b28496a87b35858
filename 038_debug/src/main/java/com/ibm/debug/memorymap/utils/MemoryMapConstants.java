package com.ibm.debug.memorymap.utils;

/**
 * Shared names for the memory map views. Element and attribute names end up in saved map files,
 * and the com.ibm.debug keys name stored settings. Changing a value means earlier files or stored
 * settings are no longer matched under the new text.
 */
public class MemoryMapConstants 
{
	// Misc
	public static final String MAPPING_FILE_EXTENSION = ".xml"; //$NON-NLS-1$
	
	public static final String EMPTY_STRING = ""; //$NON-NLS-1$
	
	public static final String LAYOUT_DTD    = "Layout.dtd"; //$NON-NLS-1$
	
	/**
	 * Charset name in the form accepted by java.nio.charset.Charset and OutputStreamWriter, so it
	 * can be passed as the writer's encoding argument.
	 */
	public static final String ISO_8859_1 = "ISO-8859-1"; //$NON-NLS-1$
	// Icons
	public static final String MEMORY_MAP_ORG = "ORG_ICON"; //$NON-NLS-1$
	public static final String MEMORY_MAP_UNION = "UNION_ICON"; //$NON-NLS-1$
	
	public static final String NO_FIELD = "*NONE"; //$NON-NLS-1$
	
	// Parent node extensions for mapping tree
	public static final String ORG = "ORG_GROUP";
	
	// XML elements
	public static final String MEMORY_MAP_LAYOUT = "MEMORY_MAP_LAYOUT"; //$NON-NLS-1$
	public static final String MEMORY_MAP_ELEMENT = "MEMORY_MAP_ELEMENT"; //$NON-NLS-1$
	public static final String MEMORY_MAP_CHANGE = "MEMORY_MAP_CHANGE"; //$NON-NLS-1$
	
	// Action icons
	public static final String ICON_COPY_TO_CLIPBOARD = "COPY_TO_CLIPBOARD"; //$NON-NLS-1$
	public static final String ICON_PRINT_MAP = "PRINT_MAP"; //$NON-NLS-1$
	public static final String ICON_COLLAPSE_ALL = "COLLAPSE_ALL"; //$NON-NLS-1$
	// Types
	public static final String TYPE_16_BIT_INT = "16_BIT_INT"; //$NON-NLS-1$
	public static final String TYPE_16_BIT_UINT = "16_BIT_UINT"; //$NON-NLS-1$
	public static final String TYPE_16_BIT_HINT = "16_BIT_HINT"; //$NON-NLS-1$
	public static final String TYPE_32_BIT_INT = "32_BIT_INT"; //$NON-NLS-1$
	public static final String TYPE_32_BIT_UINT = "32_BIT_UINT"; //$NON-NLS-1$
	public static final String TYPE_32_BIT_HINT = "32_BIT_HINT"; //$NON-NLS-1$
	public static final String TYPE_32_BIT_FLOAT = "32_BIT_FLOAT"; //$NON-NLS-1$
	public static final String TYPE_64_BIT_INT = "64_BIT_INT"; //$NON-NLS-1$
	public static final String TYPE_64_BIT_FLOAT = "64_BIT_FLOAT"; //$NON-NLS-1$
	public static final String TYPE_CHARACTER = "CHARACTER"; //$NON-NLS-1$
	public static final String TYPE_HEX = "HEX"; //$NON-NLS-1$
	public static final String TYPE_ASCII = "ASCII"; //$NON-NLS-1$
	public static final String TYPE_EBCDIC = "EBCDIC"; //$NON-NLS-1$
	public static final String TYPE_STRUCTURE = "STRUCTURE"; //$NON-NLS-1$
	public static final String TYPE_PADDING = "PADDING"; //$NON-NLS-1$
	public static final String TYPE_BIT = "BIT"; //$NON-NLS-1$
	public static final String TYPE_BITMASK = "BITMASK"; //$NON-NLS-1$
	public static final String TYPE_MAP = "MAP"; //$NON-NLS-1$
	public static final String TYPE_UNION = "UNION";
	// Parent elements
	public static final String ORG_PARENT = "ORG"; //$NON-NLS-1$
	// Display types
	public static final String DISPLAY_TYPE_DEFAULT = "DEFAULT"; //$NON-NLS-1$
	/**
	 * Same text as TYPE_HEX and HEX_MODE, and likewise for ASCII, EBCDIC and DECIMAL, so a bare
	 * string cannot tell a data type from a display type or an offset mode.
	 */
	public static final String DISPLAY_TYPE_HEX = "HEX"; //$NON-NLS-1$
	public static final String DISPLAY_TYPE_ASCII = "ASCII"; //$NON-NLS-1$
	public static final String DISPLAY_TYPE_EBCDIC = "EBCDIC"; //$NON-NLS-1$
	public static final String DISPLAY_TYPE_DECIMAL = "DECIMAL"; //$NON-NLS-1$
	public static final String DISPLAY_TYPE_BINARY = "BINARY"; //$NON-NLS-1$
	public static final String DISPLAY_TYPE_UNKNOWN = "UNKNOWN"; //$NON-NLS-1$
	
	// Strings used for memento   
	public static final String PREF_MEMORY_MAP_LOCATION = "com.ibm.debug.memorymap.memoryMapLocation"; //$NON-NLS-1$
	public static final String DEFAULT_MAP_LOCATION = "maps"; //$NON-NLS-1$
	public static final String PREF_CONN_NAME = "com.ibmm.debug.memorymap.conn_name"; //$NON-NLS-1$
	public static final String PREF_PROFILE_NAME = "com.ibm.debug.memorymap.profile_name"; //$NON-NLS-1$
	/**
	 * Unlike the neighbouring keys, this one has no package prefix; the stored key is exactly this
	 * text.
	 */
	public static final String PREF_LOCATION_IS_REMOTE =   "map_location_is_remote"; //$NON-NLS-1$
	
	public static final String PREF_RECENTLY_USED_MAPS_COUNT = "com.ibm.debug.memorymap.MemoryMapBindingProvider.fRecentlySelectedMappingFiles.size"; //$NON-NLS-1$
	/**
	 * Base keys, each ending in an underscore; they are not complete keys on their own.
	 */
	public static final String PREF_BASE_RECENTLY_USED_PROFILE = "com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fProfile_"; //$NON-NLS-1$
	public static final String PREF_BASE_RECENTLY_USED_CONNECTION = "com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fConnection_"; //$NON-NLS-1$
	public static final String PREF_BASE_RECENTLY_USED_IS_REMOTE = "com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fIsRemote_"; //$NON-NLS-1$
	public static final String PREF_BASE_RECENTLY_USED_FILENAME = "com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fFileName_"; //$NON-NLS-1$
	
	/**
	 * A single comma, so a value joined with it must not itself contain a comma if it is to be
	 * split apart again.
	 */
	public static final String DELIM = ","; //$NON-NLS-1$
	
	public static final String GROUP_ALL = "ALL"; //$NON-NLS-1$
	
	// Strings used for memento
	public static final String REMOVE_ALL_CONFIRM_KEY = "com.ibm.debug.memorymap.removeAllConfirm"; //$NON-NLS-1$
	public static final String PREF_SHOW_TYPES="com.ibm.debug.memorymap.showtypes"; //$NON-NLS-1$
	/**
	 * Keys are matched by exact text, so the prefix here and in the keys below must stay as
	 * written, even where it differs from the other keys.
	 */
	public static final String PREF_SHOW_PATHS="com.ibm.debug.debug.memorymap.showpaths"; //$NON-NLS-1$
	public static final String PREF_SHOW_FIELD="com.ibm.debug.debug.memorymap.showfield"; //$NON-NLS-1$
	public static final String PREF_SHOW_DESC="com.ibm.debug.debug.memorymap.showdesc"; //$NON-NLS-1$
	public static final String PREF_SHOW_GROUPS="com.ibm.debug.debug.memorymap.showgrps"; //$NON-NLS-1$
	public static final String PREF_SHOW_PARTITIONS="com.ibm.debug.memormymap.showpartitions"; //$NON-NLS-1$
	public static final String PREF_AUTO_BUILD_MAP="com.ibm.debug.memormymap.autobuild"; //$NON-NLS-1$
	// Last field/value search type
	public static final String LAST_SEARCH_TYPE="com.ibm.debug.memormymap.last_srch"; //$NON-NLS-1$
	
	// Strings used for table column visibility
	public static final String PREF_SHOW_DESC_COL = "com.ibm.debug.memorymap.show_desc"; //$NON-NLS-1$
	public static final String PREF_SHOW_VALUE_COL = "com.ibm.debug.memorymap.show_val"; //$NON-NLS-1$
	public static final String PREF_SHOW_FIELD_COL = "com.ibm.debug.memorymap.show_field"; //$NON-NLS-1$
	public static final String PREF_SHOW_OFFSET_COL = "com.ibm.debug.memorymap.show_offset"; //$NON-NLS-1$
	public static final String PREF_SHOW_ADDRESS_COL = "com.ibm.debug.memorymap.show_addr"; //$NON-NLS-1$
	
	// Offset display mode (hex versus base 10)
	public static final String OFFSET_DISPLAY = "com.ibm.debug.memorymap.off_mode"; //$NON-NLS-1$
	public static final String HEX_MODE = "HEX"; //$NON-NLS-1$
	public static final String DECIMAL_MODE = "DECIMAL"; //$NON-NLS-1$
	
	// Strings for preferences dialog export prompt
	public static final String PREF_IMMEDIATE_EXPORT="com.ibm.debug.memorymap.do_export"; //$NON-NLS-1$
    public static final String CONFIRM_PRESERVE_GROUPS="com.ibm.debug.memorymap.rebuild_prompt"; //$NON-NLS-1$
    public static final String PRESERVE_GROUPS = "com.ibm.debug.memorymap.prsv_grps"; //$NON-NLS-1$
    public static final String WARN_BEFORE_EXPORT ="com.ibm.debug.memorymap.warn"; //$NON-NLS-1$
    
    public static final String PREF_FIELD_COL_WIDTH="com.ibm.debug.memorymap.field_col"; //$NON-NLS-1$
	public static final String PREF_VALUE_WIDTH="com.ibm.debug.memorymap.value"; //$NON-NLS-1$
	public static final String PREF_OFFSET_WIDTH="com.ibm.debug.memorymap.offset"; //$NON-NLS-1$
	public static final String PREF_ADDRESS_WIDTH="com.ibm.debug.memorymap.addr"; //$NON-NLS-1$
	public static final String PREF_DESC_COL_WIDTH="com.ibm.debug.memorymap.desc_col"; //$NON-NLS-1$
	
	// Table column indexes
	public static final int FIELD_COL_INDEX = 0;
	/**
	 * Indexes run 0 to 4, distinct and contiguous, one per column that has a PREF_SHOW_*_COL key.
	 */
	public static final int VALUE_COL_INDEX = 1;
	public static final int OFFSET_COL_INDEX = 2;
	public static final int ADDRESS_COL_INDEX = 3;
	public static final int DESC_COL_INDEX = 4;

	// Minimum block size
	public static int MIN_BLOCK_SIZE = 512;  // 0x200
	// Maximum block size
	public static int MAX_BLOCK_SIZE = 2048; // 0x800
	
	// Strings used for memento
	public static final String MIN_BLOCK_SZ="com.ibm.debug.memorymap.mbsz"; //$NON-NLS-1$
	public static final String MAX_BLOCK_SZ="com.ibm.debug.memorymap.mxsz"; //$NON-NLS-1$

	public static final int DEFAULT_COL_WIDTH = 150;
	
	// <LAYOUT> </LAYOUT> tag and attributes
	public static final String LAYOUT_ELEMENT = "LAYOUT"; //$NON-NLS-1$
	/**
	 * LAYOUT_ELEMENT, HEADER, DESCRIPTION and LENGTH are emitted by MemoryMapFileWriter in the
	 * LAYOUT start tag. XML names are case sensitive, so Header and length must keep their mixed
	 * capitalisation to be read back.
	 */
	public static final String HEADER = "Header"; //$NON-NLS-1$
	public static final String TYPE = "Type"; //$NON-NLS-1$
	public static final String LENGTH = "length"; //$NON-NLS-1$
	public static final String LAYOUT_ATTRIBUTE = "layout"; //$NON-NLS-1$
	public static final String FILENAME = "filename"; //$NON-NLS-1$
	public static final String DESCRIPTION = "description"; //$NON-NLS-1$
	
	// <FIELD> </FIELD> tag and attributes
	public static final String FIELD = "FIELD"; //$NON-NLS-1$
	public static final String GROUPS = "Groups"; //$NON-NLS-1$
	/**
	 * Case matters here too: Groups and Name are capitalised, offset and offset_mode are not.
	 */
	public static final String NAME = "Name"; //$NON-NLS-1$
	public static final String OFFSET = "offset"; //$NON-NLS-1$
	public static final String OFFSET_MODE = "offset_mode"; //$NON-NLS-1$
	public static final String RELATIVE_OFFSET = "relative"; //$NON-NLS-1$
	public static final String ABS_OFFSET = "absolute"; //$NON-NLS-1$
	
	/**
	 * Element name of the empty GROUP entries written ahead of the fields; their name attribute is
	 * NAME.
	 */
	public static final String GROUP = "GROUP"; //$NON-NLS-1$
	
	public static final String PLUS = "+"; //$NON-NLS-1$
	
	public static final String MINUS = "-"; //$NON-NLS-1$
	
	public static final String PROPERTY_MEMORYMAP_SELECTIONS = "memorymapSelections"; //$NON-NLS-1$
	
	// delimiters used for getting text between <FIELD> </FIELD> tags
	public static final String EQUALS = " = "; //$NON-NLS-1$
	/**
	 * EQUALS followed by QUOTE gives space, equals, space, quote, the same sequence
	 * MemoryMapFileWriter writes between an attribute name and its value, e.g. Name = "x".
	 */
	public static final String QUOTE = "\""; //$NON-NLS-1$
	
	// prefix for hex values
	public static final String HEX_PREFIX = "0x"; //$NON-NLS-1$
	
	// org item display properties
	public static final String ORG_ITEM_COLOR = "com.ibm.debug.memorymap.org.field.color";
}
