/*
 * Holds the translatable strings of the wizards as public static fields. NLS fills them from the
 * properties bundle named by BUNDLE_NAME, with each field taking the value of the key of the same
 * name. The MSG_ fields are message texts, most of them paired with a _DETAILS text. The RESID_
 * fields are the titles, descriptions, labels and tooltips of the wizard pages and their controls.
 */
package com.ibm.etools.iseries.edit.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * Translatable strings of the RPG wizards (definition specifications, Java method calls) and
 * their validators.
 */
public class IBMiEditWidzardResources extends NLS {
	/**
	 * Base name of the properties bundle that NLS looks up; the class and the bundle must move
	 * together with this value.
	 */
	private static String BUNDLE_NAME = "com.ibm.etools.iseries.edit.wizards.IBMiEditWidzardResources"; //$NON-NLS-1$

	/**
	 * Each MSG_ text becomes the message of a SimpleSystemMessage, and its _DETAILS partner
	 * becomes the details. A field whose key is absent from the bundle gets NLS's missing-message
	 * text rather than staying null.
	 */
	public static String MSG_DSPEC_CONST_EMPTY;
	public static String MSG_DSPEC_CONST_EMPTY_DETAILS;
	public static String MSG_DSPEC_CONST_INVALID;
	public static String MSG_DSPEC_CONST_INVALID_DETAILS;
	public static String MSG_DSPEC_DS_LENGTH_EMPTY;
	public static String MSG_DSPEC_DS_LENGTH_EMPTY_DETAILS;
	public static String MSG_DSPEC_DS_LENGTH_INVALID;
	public static String MSG_DSPEC_DS_LENGTH_INVALID_DETAILS;
	public static String MSG_DSPEC_ITEMNAME_EMPTY;
	public static String MSG_DSPEC_ITEMNAME_EMPTY_DETAILS;
	public static String MSG_DSPEC_ITEMNAME_INVALID;
	public static String MSG_DSPEC_ITEMNAME_INVALID_DETAILS;
	public static String MSG_DSPEC_PREFIX_INVALID;
	public static String MSG_DSPEC_PREFIX_INVALID_DETAILS;
	public static String MSG_RPGWIZARD_CLASS_EMPTY;
	public static String MSG_RPGWIZARD_CLASS_EMPTY_DETAILS;
	public static String MSG_RPGWIZARD_CLASS_INVALID;
	public static String MSG_RPGWIZARD_CLASS_INVALID_DETAILS;
	public static String MSG_RPGWIZARD_COMPLEX_NAME;
	public static String MSG_RPGWIZARD_COMPLEX_NAME_DETAILS;
	public static String MSG_RPGWIZARD_CONSTANT_NAME_INVALID;
	public static String MSG_RPGWIZARD_CONSTANT_NAME_INVALID_DETAILS;
	public static String MSG_RPGWIZARD_EXTNAME_INVALID;
	public static String MSG_RPGWIZARD_EXTNAME_INVALID_DETAILS;
	public static String MSG_RPGWIZARD_PARAMETER_NAME_EMPTY;
	public static String MSG_RPGWIZARD_PARAMETER_NAME_EMPTY_DETAILS;
	public static String MSG_RPGWIZARD_PARAMETER_NAME_INVALID;
	public static String MSG_RPGWIZARD_PARAMETER_NAME_INVALID_DETAILS;
	/**
	 * The field names are the bundle keys, so renaming a field needs the same change in the
	 * properties file.
	 */
	public static String RESID_DSPEC_DS_LENGTH_LABEL;
	public static String RESID_DSPEC_DS_LENGTH_TOOLTIP1;
	public static String RESID_DSPEC_DS_LENGTH_TOOLTIP2;
	public static String RESID_DSPEC_DS_OPTION_DADS_LABEL;
	public static String RESID_DSPEC_DS_OPTION_LABEL_LABEL;
	public static String RESID_DSPEC_DS_OPTION_PSDS_LABEL;
	public static String RESID_DSPEC_DS_PDDS_DADS_TOOLTIP;
	public static String RESID_DSPEC_DS_PDDS_PSDS_TOOLTIP;
	public static String RESID_DSPEC_KEYWORD_QUALIFIED_TOOLTIP;
	public static String RESID_DSPEC_QUALIFIED_DESC;
	public static String RESID_DSPEC_SUBFIELD_PREFIX_LABEL_LABEL;
	public static String RESID_DSPEC_SUBFIELD_PREFIX_TOOLTIP1;
	public static String RESID_DSPEC_SUBFIELD_PREFIX_TOOLTIP2;
	/**
	 * Used as the window title that DSpecCreationWizard sets in its constructor.
	 */
	public static String RESID_DSPEC_WIZARD_TITLE;
	public static String RESID_DSPEC_WIZARD_ACTION;
	/**
	 * Each TITLE and DESC pair is passed, along with a help ID, to the constructor of one page of
	 * the D-spec wizard.
	 */
	public static String RESID_DSPEC_START_TITLE;
	public static String RESID_DSPEC_START_DESC;
	public static String RESID_DSPEC_NAME_LABEL;
	public static String RESID_DSPEC_NAME_TOOLTIP;
	public static String RESID_DSPEC_KIND_LABEL;
	public static String RESID_DSPEC_KIND_DS_LABEL;
	public static String RESID_DSPEC_KIND_PSDS_LABEL;
	public static String RESID_DSPEC_DS_TITLE;
	public static String RESID_DSPEC_DS_DESC;
	public static String RESID_DSPEC_SUBFIELDS_TITLE;
	public static String RESID_DSPEC_SUBFIELDS_DESC;
	public static String RESID_DSPEC_PSDS_TITLE;
	public static String RESID_DSPEC_PSDS_DESC;
	public static String RESID_DSPEC_KEYWORDS_LABEL;
	public static String RESID_DSPEC_KEYWORD_QUALIFIED_LABEL;
	public static String RESID_DSPEC_KEYWORD_BASED_LABEL;
	public static String RESID_DSPEC_KEYWORD_DIM_LABEL;
	public static String RESID_DSPEC_KEYWORD_ALIGN_LABEL;
	public static String RESID_DSPEC_KEYWORD_INZ_LABEL;
	public static String RESID_DSPEC_SUBFIELD_NAME_LABEL;
	public static String RESID_DSPEC_SUBFIELD_TYPE_LABEL;
	public static String RESID_DSPEC_SUBFIELD_LENGTH_LABEL;
	public static String RESID_DSPEC_SUBFIELD_DECIMALS_LABEL;
	public static String RESID_DSPEC_SUBFIELD_ADD_LABEL;
	public static String RESID_DSPEC_SUBFIELD_REMOVE_LABEL;
	public static String RESID_DSPEC_SUBFIELD_LIST_LABEL;
	/**
	 * RPGDSpecDSKeywordsPane uses this single text for all three errors of its DIM validator,
	 * whose range is 1 to 32767.
	 */
	public static String MSG_DSPEC_DIM_INVALID;
	public static String MSG_DSPEC_DIM_INVALID_DETAILS;
	/**
	 * This text and MSG_DSPEC_SUBFIELDS_TOO_LONG hold the placeholder &1, which
	 * RPGDSpecSubFieldForm replaces with a value. For a length entry of abc, &1 reads abc; for a
	 * data structure length of 20, it reads 20.
	 */
	public static String MSG_DSPEC_SUBFIELD_LENGTH_INVALID;
	public static String MSG_DSPEC_SUBFIELD_LENGTH_INVALID_DETAILS;
	public static String MSG_DSPEC_SUBFIELDS_TOO_LONG;
	public static String MSG_DSPEC_SUBFIELDS_TOO_LONG_DETAILS;
	public static String RESID_JMC_RPGTYPE_DISPLAY_ARRAYCHAR;
	public static String RESID_JMC_RPGTYPE_DISPLAY_ARRAYEQUIV;
	public static String RESID_JMC_RPGTYPE_DISPLAY_ARRAYUCS2;
	public static String RESID_JMC_RPGTYPE_DISPLAY_CHAR;
	public static String RESID_JMC_RPGTYPE_DISPLAY_CHARFIX;
	public static String RESID_JMC_RPGTYPE_DISPLAY_CHARVARY;
	public static String RESID_JMC_RPGTYPE_DISPLAY_DATE;
	public static String RESID_JMC_RPGTYPE_DISPLAY_FLOAT4BYTE;
	public static String RESID_JMC_RPGTYPE_DISPLAY_FLOAT8BYTE;
	public static String RESID_JMC_RPGTYPE_DISPLAY_INDICATOR;
	public static String RESID_JMC_RPGTYPE_DISPLAY_INT1BYTE;
	public static String RESID_JMC_RPGTYPE_DISPLAY_INT2BYTE;
	public static String RESID_JMC_RPGTYPE_DISPLAY_INT4BYTE;
	public static String RESID_JMC_RPGTYPE_DISPLAY_INT8BYTE;
	public static String RESID_JMC_RPGTYPE_DISPLAY_OBJECT;
	public static String RESID_JMC_RPGTYPE_DISPLAY_TIME;
	public static String RESID_JMC_RPGTYPE_DISPLAY_TIMESTAMP;
	public static String RESID_JMC_RPGTYPE_DISPLAY_UCS2;
	public static String RESID_JMC_RPGTYPE_DISPLAY_UCS2FIX;
	public static String RESID_JMC_RPGTYPE_DISPLAY_UCS2VARY;

	static {
		// Runs when the class is initialized, which the first read of any field triggers, so
		// callers always see the loaded values. It fills each public static String field of this
		// class by reflection.
		NLS.initializeMessages(BUNDLE_NAME, IBMiEditWidzardResources.class);
	}
}
