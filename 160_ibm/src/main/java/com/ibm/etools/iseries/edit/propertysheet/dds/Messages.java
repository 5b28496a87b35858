/*
 * Holds the translatable UI strings for the DDS property sheet pages as public static String
 * fields that Eclipse NLS fills once, when the class is first initialized. The static block passes
 * the bundle base name and this class to NLS.initializeMessages. That call reads the matching
 * properties bundle for the current locale and assigns each public, static, non-final String field
 * the value whose key equals the field's name. Callers simply read a field, for example
 * Messages.NL_OK, and every page then shares the same loaded text; the class itself is never
 * instantiated.
 */
package com.ibm.etools.iseries.edit.propertysheet.dds;

import org.eclipse.osgi.util.NLS;

/**
 * The message class for the dds property sheet package.
 */
public class Messages extends NLS
{
	
	/**
	 * Because it is final, NLS loading skips this constant, so it keeps its literal value and
	 * needs no key in the bundle.
	 */
	public static final String copyright = "© Copyright IBM Corporation 2006, 2008."; //$NON-NLS-1$

	/**
	 * Bundle base name: NLS turns the dots into slashes and appends .properties, with a
	 * locale-specific file taking precedence over the base file. It must therefore match the
	 * bundle's package path and file name exactly. Being private and not a message field, it is
	 * never overwritten by loading.
	 */
	private static final String BUNDLE_NAME = "com.ibm.etools.iseries.edit.propertysheet.dds.messages"; //$NON-NLS-1$
	
	/**
	 * Each field below is matched to a bundle key by its exact name, including name parts such as
	 * XcolonX or XellipsisX. Renaming a field without renaming its key in every properties file
	 * leaves the field holding NLS's missing-message text instead of the translation.
	 */
	public static String NL_Source;
	public static String NL_Add;
	public static String NL_Apply;
	public static String NL_Border;
	public static String NL_BrowseXellipsisX;
	public static String NL_Delete;
	public static String NL_Field;
	public static String NL_IndicatorsXellipsisX;
	public static String NL_Length;
	public static String NL_Modify;
	public static String NL_Record;
	public static String NL_Text;
	public static String NL_Title;
	public static String NL_Type;
	public static String NL_Window;
	/**
	 * Names ending in XcolonX are keys distinct from their bare counterparts, for example NL_Field
	 * above and NL_FieldXcolonX below, so each of the pair is translated on its own and both keys
	 * must exist in the bundle.
	 */
	public static String NL_AliasXcolonX;
	public static String NL_DecimalXcolonX;
	public static String NL_DescriptionXcolonX;
	public static String NL_FieldXcolonX;
	public static String NL_FileXcolonX;
	public static String NL_FormatXcolonX;
	public static String NL_LengthXcolonX;
	public static String NL_LibraryXcolonX;
	public static String NL_NameXcolonX;
	public static String NL_RecordXcolonX;
	public static String NL_SeparatorXcolonX;
	public static String NL_ShiftXcolonX;
	public static String NL_TextXcolonX;
	public static String NL_TotalXcolonX;
	public static String NL_TypeXcolonX;
	public static String NL_UsageXcolonX;
	/**
	 * The NL_Separator_ fields form one group; adding an entry here means adding a key of the same
	 * name to each locale file, or the new field gets the missing-message text.
	 */
	public static String NL_Separator_Slash;
	public static String NL_Separator_Dash;
	public static String NL_Separator_Period;
	public static String NL_Separator_Comma;
	public static String NL_Separator_Blank;
	public static String NL_Separator_Colon;
	/**
	 * Most NL_Shift_ names carry a single letter right after Shift_, except the Single_precision
	 * and Double_precision entries; that letter is part of the key and must appear identically in
	 * the bundle.
	 */
	public static String NL_Shift_A_Alphanumeric;
	public static String NL_Shift_X_Alphabetic;
	public static String NL_Shift_N_Numeric_shift;
	public static String NL_Shift_I_Inhibit_keyboard;
	public static String NL_Shift_D_Digits_only;
	public static String NL_Shift_M_Numeric_only_character;
	public static String NL_Shift_W_Katakana;
	public static String NL_Shift_S_Signed_numeric;
	public static String NL_Shift_Y_Numeric_only;
	public static String NL_Shift_Single_precision;
	public static String NL_Shift_Double_precision;
	public static String NL_Shift_J_DBCS_only;
	public static String NL_Shift_E_DBCS_either;
	public static String NL_Shift_O_DBCS_open;
	public static String NL_Shift_G_DBCS_graphic;
	/**
	 * Declaration order has no effect on loading, because NLS matches fields to keys by name
	 * through reflection, not by position.
	 */
	public static String NL_Type_Character;
	public static String NL_Type_Zoned;
	public static String NL_Type_FloatingXdashXpoint;
	public static String NL_Type_DoubleXdashXbyte;
	public static String NL_Type_Date;
	public static String NL_Type_Time;
	public static String NL_Type_Timestamp;
	public static String NL_Type_DBCS_Open;
	public static String NL_Type_DBCS_Just;
	public static String NL_Type_DBCS_Either;
	public static String NL_Type_DBCS_Only;
	public static String NL_Type_Packed_decimal;
	public static String NL_Type_Binary;
	public static String NL_Type_Hexadecimal;
	/**
	 * These are plain public statics, so any code that assigns to one changes the text seen by
	 * every page that reads it until the class is reloaded.
	 */
	public static String NL_Usage_Input;
	public static String NL_Usage_Output;
	public static String NL_Usage_Both;
	public static String NL_Usage_Hidden;
	public static String NL_Usage_ProgramXdashXtoXdashXsystem;
	public static String NL_Usage_Message;
	public static String NL_Area;
	public static String NL_Basics;
	public static String NL_Color;
	public static String NL_Control_Keywords;
	public static String NL_Display_Size;
	public static String NL_Editing;
	public static String NL_Function_Keys;
	public static String NL_Help_Specification;
	public static String NL_Indicators;
	public static String NL_Keywords;
	public static String NL_Map_Values;
	public static String NL_Reference;
	/**
	 * NL_Subfile_Control here and NL_Subfile_control further down are separate keys, because both
	 * Java field names and properties keys are case sensitive.
	 */
	public static String NL_Subfile_Control;
	public static String NL_Templates;
	public static String NL_Configure_Indicators;
	public static String NL_OK;
	public static String NL_or;
	public static String NL_Cancel;
	public static String NL_Clear;
	public static String NL_Available;
	public static String NL_Go_to_page;
	public static String NL_Specified;
	public static String NL_Appearance;
	public static String NL_Bold;
	public static String NL_Position_cursor;
	public static String NL_2_digits;
	public static String NL_4_digits;
	public static String NL_Continued;
	public static String NL_Date;
	public static String NL_Pure_DBCS;
	public static String NL_Decimals;
	public static String NL_Length_of_yearXcolonX;
	public static String NL_Message;
	public static String NL_Message_IDXcolonX;
	public static String NL_Message_textXcolonX;
	public static String NL_Number_of_recordsXcolonX;
	public static String NL_Total;
	public static String NL_SampleXcolonX;
	public static String NL_Source_of_dateXcolonX;
	public static String NL_WidthXcolonX;
	/**
	 * The colour-named fields hold only display text; nothing in this class ties them to actual
	 * colour values.
	 */
	public static String NL_Black;
	public static String NL_Blue;
	public static String NL_Brown;
	public static String NL_Colors;
	public static String NL_Green;
	public static String NL_Pink;
	public static String NL_Red;
	public static String NL_Turquoise;
	public static String NL_White;
	public static String NL_Yellow;
	public static String NL_Asterisk_filled;
	public static String NL_Commas;
	public static String NL_Currency_symbol;
	public static String NL_Edit_code;
	public static String NL_Edit_type;
	public static String NL_Edit_word;
	public static String NL_Edit_mask;
	public static String NL_NegativeXcolonX;
	public static String NL_None;
	public static String NL_PositiveXcolonX;
	public static String NL_Sample;
	public static String NL_Sign;
	public static String NL_ZeroXcolonX;
	public static String NL_Zero_balance;
	public static String NL_Blank;
	public static String NL_Current;
	public static String NL_Program_value;
	public static String NL_System_value;
	public static String NL_A_new_database_reference;
	public static String NL_Column_headings;
	public static String NL_Database_reference;
	public static String NL_Edit_codeXforwardslashXwordXcolonX;
	public static String NL_Reference_type;
	public static String NL_Referenced_field;
	public static String NL_Referenced_field_properties;
	public static String NL_Refresh;
	public static String NL_Select_a_field;
	public static String NL_Source_reference;
	public static String NL_Validity_checking_keywords;
	public static String NL_Absolute;
	public static String NL_Editing_keywords;
	public static String NL_Ignore_referenced_keywords;
	public static String NL_IncrementXcolonX;
	public static String NL_New_nameXcolonX;
	public static String NL_Override;
	public static String NL_Reference_information;
	public static String NL_Relative;
	public static String NL_Resolve;
	/**
	 * A whole sentence is stored under one key and copied as is by initializeMessages; any
	 * argument substitution would have to happen at the call site, for example through NLS.bind.
	 */
	public static String NL_Unable_to_resolve_referenceXperiodX;
	public static String NL_Apply_template_to_field;
	public static String NL_Create_template_from_field;
	public static String NL_Delete_template;
	public static String NL_Redefine_template_from_field;
	public static String NL_Template;
	public static String NL_Primary_display_size;
	public static String NL_Secondary_display_size;
	public static String NL_Choice_numberXcolonX;
	public static String NL_Constant_field;
	public static String NL_Display_size_to_configure;
	public static String NL_Entire_record;
	public static String NL_From;
	public static String NL_Named_field;
	public static String NL_To;
	public static String NL_Rectangle;
	public static String NL_Row;
	public static String NL_Both_display_sizes;
	public static String NL_Secondary_help_only;
	/**
	 * Long sentence-style keys follow the same rule as short labels: the field name, underscores
	 * included, is the lookup key.
	 */
	public static String NL_No_help_area_keyword_exists_for_this_help_specification;
	public static String NL_Boundary_of_extended_help;
	public static String NL_Document;
	public static String NL_DocumentXcolonX;
	public static String NL_FolderXcolonX;
	public static String NL_LabelXcolonX;
	public static String NL_ModuleXcolonX;
	public static String NL_Not_available_as_extended_help;
	public static String NL_Options;
	public static String NL_PanelXcolonX;
	public static String NL_Select_a_record;
	public static String NL_User_Interface_Manager_panel_group;
	public static String NL_Accelerator_text;
	public static String NL_All_input_fields;
	public static String NL_Alternative_nameXcolonX;
	public static String NL_Allow_function_keys_outside_pulldown;
	public static String NL_Asterisk;
	public static String NL_Bar_code_IDXcolonX;
	public static String NL_Bookshelf;
	public static String NL_Blinking_field;
	public static String NL_Characters_per_inch;
	public static String NL_Check_digitXcolonX;
	public static String NL_Clear_all_lines;
	public static String NL_Clear_no_lines;
	public static String NL_Clear_to_end_of_display;
	public static String NL_Code_pointXcolonX;
	public static String NL_Coded_font;
	public static String NL_Column_separator;
	public static String NL_Command_keyXcolonX;
	public static String NL_Condition_nameXcolonX;
	public static String NL_Create_keyword;
	public static String NL_Currently_used_help_identifiers;
	public static String NL_Cursor;
	public static String NL_Database_fileXcolonX;
	public static String NL_Direction;
	public static String NL_Display_selection_indicators;
	public static String NL_Display_menuXdashXbar_separator;
	public static String NL_Do_not_display_selection_indicators;
	public static String NL_Do_not_display_menuXdashXbar_separator;
	public static String NL_Dot_matrix_patternXcolonX;
	public static String NL_Drawer_numberXcolonX;
	public static String NL_Envelope_drawer;
	public static String NL_Erase_inputXdashXcapable_fields;
	public static String NL_EventXcolonX;
	public static String NL_Exclude;
	public static String NL_Field_exit;
	public static String NL_File;
	public static String NL_Function_keyXcolonX;
	public static String NL_Function_keys_outside_pulldown;
	public static String NL_Graphic_font_nameXcolonX;
	public static String NL_GroupXcolonX;
	public static String NL_Hardware_font_identifierXcolonX;
	public static String NL_Help_identifierXcolonX;
	public static String NL_HeightXcolonX;
	public static String NL_High_intensity;
	public static String NL_Horizontal;
	public static String NL_HRI_location;
	public static String NL_Include;
	public static String NL_IndicatorXcolonX;
	public static String NL_Input_fields_with_MDT_on;
	public static String NL_Keyboard_control;
	public static String NL_KeywordXcolonX;
	public static String NL_Line_numberXcolonX;
	public static String NL_Lines_per_inchXcolonX;
	public static String NL_List_of_bookshelves;
	public static String NL_Location;
	public static String NL_Lowercase;
	public static String NL_Mandatory_enter;
	public static String NL_Mandatory_fill;
	public static String NL_No_cursor_keyword;
	public static String NL_No_function_keys_outside_pulldown;
	public static String NL_No_keyword;
	public static String NL_Number_of_lines_clearedXcolonX;
	public static String NL_Orientation;
	public static String NL_Parameters;
	public static String NL_ParametersXcolonX;
	public static String NL_Point_sizeXcolonX;
	public static String NL_Print_qualityXcolonX;
	public static String NL_Queue_events_if_keyboard_locked;
	public static String NL_Records_available;
	public static String NL_Records_selected;
	public static String NL_Response_indicatorXcolonX;
	public static String NL_Reverse_image;
	public static String NL_Rotation_in_degrees;
	public static String NL_Run_time_variable;
	public static String NL_Search_index_objectXcolonX;
	public static String NL_Selection_indicators;
	public static String NL_Sequence_numberXcolonX;
	public static String NL_Set_modified_data_tags_off;
	public static String NL_Start_lineXcolonX;
	public static String NL_Start_positionXcolonX;
	public static String NL_TitleXcolonX;
	public static String NL_Trailing_eventXcolonX;
	public static String NL_Underline;
	public static String NL_Unit_widthXcolonX;
	public static String NL_Unprotected_fields;
	public static String NL_Validity_checking;
	public static String NL_Vector_font;
	public static String NL_Vertical;
	public static String NL_Wide_to_narrow_ratioXcolonX;
	public static String NL_In_a_window;
	public static String NL_Number_of_fieldsXcolonX;
	public static String NL_Subfile_next_changed;
	/**
	 * From here on the fields are again single labels; a few share wording with earlier fields but
	 * remain independent keys.
	 */
	public static String NL_Border_characters;
	public static String NL_Command_Attention;
	public static String NL_Command_Function;
	public static String NL_Conditioning;
	public static String NL_Function_keys;
	public static String NL_Indicator;
	public static String NL_Unspecified;
	public static String NL_Entries_per_displayed_page;
	public static String NL_Number_of_entries;
	public static String NL_Spaces_between_records;
	public static String NL_SpecificXcolonX;
	public static String NL_Subfile;
	public static String NL_Subfile_control;
	public static String NL_Subfile_nameXcolonX;
	public static String NL_Alignment;
	public static String NL_Bottom;
	public static String NL_Center;
	public static String NL_Defined_as_textXcolonX;
	public static String NL_Left;
	public static String NL_Position;
	public static String NL_Referenced_fieldXcolonX;
	public static String NL_Right;
	public static String NL_Top;
	public static String NL_Number_of_columnsXcolonX;
	public static String NL_Number_of_rowsXcolonX;
	public static String NL_Position_relative_to_cursor;
	public static String NL_Reference_another_windowXcolonX;
	public static String NL_Attributes;
	public static String NL_Blinking;
	public static String NL_Column_separators;
	public static String NL_InputXdashXcapable_fields;
	public static String NL_NonXdashXdisplay;
	public static String NL_Operator_identification;
	public static String NL_Protected;
	public static String NL_Select_by_light_pen;
	public static String NL_Set_changed_data_flag;
	public static String NL_Move_down;
	public static String NL_Move_up;
	public static String NL_Remove;
	public static String NL_Size;
	public static String NL_Screens;
	public static String NL_Screen;
	public static String NL_Display;
	public static String NL_New;
	public static String NL_Untitled;
	/**
	 * NL_RowXcolonX and NL_ColumnXcolonX pair with the bare NL_Row and NL_Column fields as
	 * separate keys.
	 */
	public static String NL_RowXcolonX;
	public static String NL_ColumnXcolonX;
	public static String NL_Column;
	public static String NL_Default_template;

	/**
	 * Runs once, when the class is initialized, so every static field read by a caller already
	 * holds its loaded value. A field given an initializer and declared after this block would
	 * overwrite the loaded text, so field declarations stay above it without initializers.
	 */
	static 
	{
		// If no bundle file is found, the fields are filled with missing-message text rather than
		// left null, so later reads do not fail on null.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
    /**
     * Private, because all state is static and the class is meant to be used only through its
     * fields.
     */
    private Messages()
    {
        // Do not instantiate
    }
    
}
