/*
 * Shared constants for the object table view: column ids, per-format column orders, format, view
 * type and mode codes, subset match kinds, memento tag names and indexes into the saved subset
 * states. The column-order arrays list column ids in display order and are built once by the
 * static factory methods at the bottom when the interface is initialized. ColumnSizePreserver and
 * the table view filters implement this interface so they can use these names unqualified.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable;

public interface IObjectTableConstants
{
	public static final String Copyright = 	"(C) Copyright Example Corp. 2002, 2008.  All Rights Reserved.";
	/**
	 * Column ids run 0..10 and index per-column arrays such as ObjectTableView.COLUMN_SPECS;
	 * ColumnSizePreserver stores them as the colId values it saves and compares.
	 */
	public static final int CID_NAME = 0;
	public static final int CID_TYPE = 1;
	public static final int CID_ATTRIBUTE = 2;
	public static final int CID_TEXT = 3;
	public static final int CID_MODIFIED_DATE = 4;
	public static final int CID_CREATE_DATE = 5;
	public static final int CID_SIZE = 6;
	public static final int CID_FILE = 7;
	public static final int CID_LIB = 8;
	public static final int CID_LAST_USED = 9;
	public static final int CID_ACTION = 10;
	/**
	 * One more than the highest column id, so arrays of this length hold one entry per column id.
	 */
	public static final int CID_ARRAY_LEN = 11;
	
	/**
	 * A new int array holds zeros, so this single entry is column id 0, CID_NAME.
	 */
	public static final int[] COLUMN_MAPPINGS_EMPTY= new int[1];
	/**
	 * These fields call the factory methods below during interface initialization; the CID
	 * constants they use are compile-time constants, so they are already set.
	 */
	public static final int[] COLUMN_MAPPINGS_BASIC_OBJ = createColumnMappingsBasicObj();
	public static final int[] COLUMN_MAPPINGS_BASIC_MBR = createColumnMappingsBasicMbr();
	public static final int[] COLUMN_MAPPINGS_OBJ_ALL = createColumnMappingsObjAll();
	public static final int[] COLUMN_MAPPINGS_MBR_ALL = createColumnMappingsMbrAll();
	public static final int[] DEFAULT_CUSTOM_COLUMN_ORDER_OBJ = createDefaultCustomColumnOrderObj();
	public static final int[] DEFAULT_CUSTOM_COLUMN_ORDER_MBR = createDefaultCustomColumnOrderMbr();
	
	// Provide information on the original table columns
	public static final int OLD_NUMBER_OF_COLUMNS = 7;
	/**
	 * Equal to OLD_NUMBER_OF_COLUMNS, one past the last valid old index 6, so it can mark a column
	 * that is not shown.
	 */
	public static final int OLD_COLUMN_NOT_DISPLAYED = 7; // Invalid value 
	/**
	 * Digits '0'..'6' follow the same numbering as CID_NAME..CID_SIZE.
	 */
	public static final char COLUMN_NAME_CHAR = '0';
	public static final char COLUMN_TYPE_CHAR  = '1';
	public static final char COLUMN_ATTRIBUTE_CHAR = '2';
	public static final char COLUMN_TEXT_CHAR = '3';
	public static final char COLUMN_MODIFIEDDATE_CHAR = '4';
	public static final char COLUMN_CREATEDATE_CHAR = '5';
	public static final char COLUMN_SIZE_CHAR = '6';
	
	public static final String EXPORT_ACTION_HEADER_UNDERLINE = "=====================================================================";
	public static final String EXPORT_ACTION_BLANKS = "                                                                     ";					
	
	/**
	 * Format codes run 0..6 and index ColumnSizePreserver's slots; the empty format has no saved
	 * widths, because trackState returns early for it and restorePersistedState starts above it.
	 */
	public static final int TABLE_VIEW_FORMAT_EMPTY = 0;
	public static final int TABLE_VIEW_FORMAT_ALL_MBR = 2;
	public static final int TABLE_VIEW_FORMAT_ALL_OBJ = 3;
	public static final int TABLE_VIEW_FORMAT_CUSTOMIZED_MBR = 4;
	public static final int TABLE_VIEW_FORMAT_CUSTOMIZED_OBJ = 5;
	/**
	 * The default object and member formats are 1 and 6, not neighbours, so code must not assume
	 * related formats are adjacent.
	 */
	public static final int TABLE_VIEW_FORMAT_DEFAULT_OBJ = 1;
	public static final int TABLE_VIEW_FORMAT_DEFAULT_MBR = 6;
	/**
	 * Must stay equal to the highest format code, since ColumnSizePreserver sizes its array as
	 * this value plus one.
	 */
	public static final int TABLE_VIEW_FORMAT_MAXIMUM = 6;
	
	public static final int TABLE_VIEW_WORK_WITH_LIB = 0;
	public static final int TABLE_VIEW_WORK_WITH_OBJ = 1;
	public static final int TABLE_VIEW_WORK_WITH_MBR = 2;
	
	public static final int TABLE_VIEW_SHOW_COLUMN_DEFAULT = 0;
	public static final int TABLE_VIEW_SHOW_COLUMN_ALL = 1;
	public static final int TABLE_VIEW_SHOW_COLUMN_CUSTOMIZED = 2;
	public static final int TABLE_VIEW_SHOW_COLUMN_UNKNOWN = 3;
	
	/**
	 * View type codes start at 1; createTableViewFilterObject builds a member filter for the MBR
	 * and FILTER_MBR codes and an object filter for every other code.
	 */
	public static final int TABLE_VIEW_EMPTY = 1;
	public static final int TABLE_VIEW_OBJ =2;
	public static final int TABLE_VIEW_MBR =3;
	public static final int TABLE_VIEW_FILTER_OBJ =4;
	public static final int TABLE_VIEW_FILTER_MBR =5;
	
	public static final String PROP_NAME = 	"Name";
	public static final String PROP_TYPE = 	"Type";
	public static final String PROP_ATTRIB = "Attrib";
	public static final String PROP_TEXT = 	"Text";
	public static final String PROP_MODIFIED = "Modified";
	public static final String PROP_CREATED = "Created";
	public static final String PROP_SIZE = 	"Size";
	public static final String PROP_FILE = 	"File";
	public static final String PROP_LIB = 	"Lib";
	public static final String PROP_LAST_USED = 	"Used";
	public static final String PROP_ACTION = "Action";
	
	public static final String TABLE_VIEW_POSITION_TO_TOP = "*TOP";
	public static final String TABLE_VIEW_POSITION_TO_BOTTOM = "*BOTTOM";
	
	/**
	 * Match kinds read by nameMeetsSubsetFilter: exact equality, contains, ends with, starts with,
	 * or starts with the front part and ends with the back part.
	 */
	public static final int SUBSET_EXACT =1;
	public static final int SUBSET_ASTERISK_FRONT_AND_BACK = 2;
	public static final int SUBSET_ASTERISK_FRONT = 3;
	public static final int SUBSET_ASTERISK_BACK = 4;
	public static final int SUBSET_ASTERISK_MIDDLE = 5;
	public static final int SUBSET_ASTERISK_ALL = 6;
	
	/**
	 * Zero is also the value that createTableViewFilterObjectWithOldState treats as a parse giving
	 * no name or attribute filter.
	 */
	public static final int SUBSET_INVALID = 0;
	
	// Use in updating filter subset strings for OS/400 object table
    public static final String QUOTE = "\"";
	/**
	 * A filter string equal to this turns that filter off; the filter fields default to it.
	 */
	public static final String ALL="*";
	public static final String BLANK = "*BLANK";
	
	public static final String ATTRIB_DATABASE = "*DATABASE (LF DDMF PF-DTA)"; 
	public static final String ATTRIB_SRC = "*SRC (PF-SRC PF38-SRC)"; 
	public static final String ATTRIB_DTA = "*DTA (PF-DTA)";
	
    // Use in storing element information 
	public static final String TAG_TABLE_VIEW_COLUMN_WIDTHS = "objTableColumnWidth";
	/**
	 * Memento tag names; TAG_TABLE_VIEW_COLUMN_WIDTHS is followed by the format code, giving one
	 * key per format.
	 */
	public static final String TAG_TABLE_VIEW_QUICK_FILTER_SASH = "tableViewQFSash";
	public static final String TAG_TABLE_VIEW_CONNECTION = "tableViewConn";
	public static final String TAG_TABLE_VIEW_TYPE = "tableViewType";
	public static final String TAG_TABLE_VIEW_FILTER_STR = "tableViewFilterStr";
	public static final String TAG_TABLE_VIEW_SUBSET = "subset";
	public static final String TAG_TABLE_VIEW_WORK_WITH = "workWith";
	public static final String TAG_TABLE_VIEW_WW_ACTION = "workWithAct";
	public static final String TAG_TABLE_VIEW_ELEMENT = "element";
		
	/**
	 * Positions 0..8 in the array from getSubsetStates: 0..5 are object filters, including the
	 * from and to size bounds, and 6..8 are member filters.
	 */
	public static final int INDEX_SUBSET_OBJ_NAME_FILTER = 0;
	public static final int INDEX_SUBSET_OBJ_TYPE_FILTER = 1;
	public static final int INDEX_SUBSET_OBJ_ATTRIB_FILTER = 2;
	public static final int INDEX_SUBSET_OBJ_TEXT_FILTER = 3;
	public static final int INDEX_SUBSET_OBJ_FROM_SIZE_FILTER = 4;
	public static final int INDEX_SUBSET_OBJ_TO_SIZE_FILTER = 5;
	public static final int INDEX_SUBSET_MBR_NAME_FILTER = 6;
	public static final int INDEX_SUBSET_MBR_TYPE_FILTER = 7;
	public static final int INDEX_SUBSET_MBR_TEXT_FILTER = 8;
	
	// Relative direction for a table view
	public static final int TABLE_VIEW_GO_BACKWARD = 1;
	public static final int TABLE_VIEW_GO_FORWARD = 2;
	public static final int TABLE_VIEW_GO_UP = 3;
	public static final int TABLE_VIEW_GO_DOWN = 4;
	
	public static final String NFS_ISERIES_TABLE_VIEW = "com.ibm.etools.iseries.rse.ui.ObjectTableView";
	
	public static final String NFS_OBJTABLE_CMDID_SHOW_QUICKFILTER = "com.ibm.etools.iseries.rse.ui.view.objtable.ShowQuickFilterCommand";
	
	/**
	 * Each factory returns a new array in display order, with the action column first and the name
	 * column second.
	 */
	static int[] createColumnMappingsBasicObj()
	{
	  int[] mappings = new int[5];
	  mappings[0] = CID_ACTION;
	  mappings[1] = CID_NAME;
	  mappings[2] = CID_TYPE;
	  mappings[3] = CID_ATTRIBUTE;
	  mappings[4] = CID_TEXT;
	  return(mappings);
	}

	static int[] createColumnMappingsBasicMbr()
	{
	  int[] mappings = new int[4];
	  mappings[0] = CID_ACTION;
	  mappings[1] = CID_NAME;
	  mappings[2] = CID_TYPE;
	  mappings[3] = CID_TEXT;
	  return(mappings);
	}
	
	/**
	 * The full object layout has ten columns and includes size, library and last used but not
	 * file.
	 */
	static int[] createColumnMappingsObjAll()
	{
	  int[] mappings = new int[10];
	  mappings[0] = CID_ACTION;
	  mappings[1] = CID_NAME;
	  mappings[2] = CID_TYPE;
	  mappings[3] = CID_ATTRIBUTE;	  
	  mappings[4] = CID_TEXT;
	  mappings[5] = CID_MODIFIED_DATE;
	  mappings[6] = CID_CREATE_DATE;
	  mappings[7] = CID_SIZE;	  
	  mappings[8] = CID_LIB;
	  mappings[9] = CID_LAST_USED;
	  return(mappings);
	}

	/**
	 * The full member layout has nine columns and includes file and library but not size or last
	 * used.
	 */
	static int[] createColumnMappingsMbrAll()
	{
	  int[] mappings = new int[9];
	  mappings[0] = CID_ACTION;
	  mappings[1] = CID_NAME;
	  mappings[2] = CID_TYPE;
	  mappings[3] = CID_ATTRIBUTE;	  
	  mappings[4] = CID_TEXT;
	  mappings[5] = CID_MODIFIED_DATE;
	  mappings[6] = CID_CREATE_DATE;	  
	  mappings[7] = CID_FILE;
	  mappings[8] = CID_LIB;
	  return(mappings);
	}

	/**
	 * Starting column order for a customized object layout, the same ids as the basic object
	 * mapping.
	 */
	static int[] createDefaultCustomColumnOrderObj()
	{
	  int[] mappings = new int[5];
	  mappings[0] = CID_ACTION;
	  mappings[1] = CID_NAME;
	  mappings[2] = CID_TYPE;
	  mappings[3] = CID_ATTRIBUTE;
	  mappings[4] = CID_TEXT;
	  return(mappings);
	}

	/**
	 * Starting column order for a customized member layout; unlike the basic member mapping, it
	 * includes the attribute column.
	 */
	static int[] createDefaultCustomColumnOrderMbr()
	{
	  int[] mappings = new int[5];
	  mappings[0] = CID_ACTION;
	  mappings[1] = CID_NAME;
	  mappings[2] = CID_TYPE;
	  mappings[3] = CID_ATTRIBUTE;
	  mappings[4] = CID_TEXT;
	  return(mappings);
	}
	
}
