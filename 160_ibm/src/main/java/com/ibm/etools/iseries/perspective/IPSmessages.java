/*
 * Holds the perspective's localized message texts as public static String fields, which are filled
 * once when the class is first initialized. The static block passes BUNDLE_NAME and this class to
 * NLS.initializeMessages. That call loads the matching properties bundle and gives each public
 * static field the value stored under a key equal to the field's name. Almost every field is
 * paired with a _DETAILS partner, and the fields are grouped by prefix into questions (Q_),
 * information (I_), warnings (W_) and errors (E_). Reading any field first triggers that
 * initialization, so callers never need to call anything beforehand.
 */
package com.ibm.etools.iseries.perspective;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized strings 
 */
public class IPSmessages extends NLS {
    // message bundle location
    private static final String BUNDLE_NAME = "com.ibm.etools.iseries.perspective.IPSmessages"; //$NON-NLS-1$

    
    // question messages
	public static String Q_MEMBER_EXISTS_LOCALLY;
    /**
     * Each key is looked up by the exact field name, so renaming a field without renaming its
     * properties key leaves the field holding the NLS missing-message placeholder instead of text.
     * A _DETAILS field is resolved independently of its short partner, so one of the two can be
     * present in the bundle while the other is absent.
     */
    public static String Q_MEMBER_EXISTS_LOCALLY_DETAILS;
	public static String Q_SRCPF_PROPERTIES_CONFLICT;
    public static String Q_SRCPF_PROPERTIES_CONFLICT_DETAILS;
    /**
     * IPSP0007 does not follow the Q_ prefix of its neighbours, but it is bound the same way, by
     * its literal name as the bundle key.
     */
    public static String IPSP0007;
    public static String IPSP0007_DETAILS;
    public static String Q_INCOMPATIBLE_PROJECT_EXISTS_USE_WIZARD;
    public static String Q_INCOMPATIBLE_PROJECT_EXISTS_USE_WIZARD_DETAILS;
    public static String Q_COMPATIBLE_ISERIES_PROJECT_EXISTS_USE_WIZARD;
    public static String Q_COMPATIBLE_ISERIES_PROJECT_EXISTS_USE_WIZARD_DETAILS;
    public static String Q_MEMBER_PROPERTIES_CONFLICT;
    public static String Q_MEMBER_PROPERTIES_CONFLICT_DETAILS;
    public static String Q_MEMBER_CONFLICT_EXISTS;
    public static String Q_MEMBER_CONFLICT_EXISTS_DETAILS;
    public static String Q_SAVF_CONFLICT_EXISTS;
    public static String Q_SAVF_CONFLICT_EXISTS_DETAILS;
    public static String Q_OBJECT_CONFLICT_EXISTS;
    public static String Q_OBJECT_CONFLICT_EXISTS_DETAILS;
    /**
     * The OFFLINE download questions come in single and MULTI forms for MEMBER, SRCPF and SAVF,
     * six pairs in all, each with its own key. Nothing in this class chooses between the single
     * and the multi form; the reader of the field picks one.
     */
    public static String Q_OFFLINE_MEMBER_DOWNLOAD_CREATE_PROJECT;
    public static String Q_OFFLINE_MEMBER_DOWNLOAD_CREATE_PROJECT_DETAILS;
    public static String Q_OFFLINE_SRCPF_DOWNLOAD_CREATE_PROJECT;
    public static String Q_OFFLINE_SRCPF_DOWNLOAD_CREATE_PROJECT_DETAILS;
    public static String Q_OFFLINE_MULTI_MEMBER_DOWNLOAD_CREATE_PROJECT;
    public static String Q_OFFLINE_MULTI_MEMBER_DOWNLOAD_CREATE_PROJECT_DETAILS;
    public static String Q_OFFLINE_MULTI_SRCPF_DOWNLOAD_CREATE_PROJECT;
    public static String Q_OFFLINE_MULTI_SRCPF_DOWNLOAD_CREATE_PROJECT_DETAILS;
    public static String Q_OFFLINE_SAVF_DOWNLOAD_CREATE_PROJECT;
    public static String Q_OFFLINE_SAVF_DOWNLOAD_CREATE_PROJECT_DETAILS;
    public static String Q_OFFLINE_MULTI_SAVF_DOWNLOAD_CREATE_PROJECT;
    public static String Q_OFFLINE_MULTI_SAVF_DOWNLOAD_CREATE_PROJECT_DETAILS;
    
    // info messages
    public static String I_OPERATION_CANCELLED;
    /**
     * These fields have no initializer and are not final. NLS assigns only public static non-final
     * fields, so declaring one final would leave it null rather than loaded.
     */
    public static String I_OPERATION_CANCELLED_DETAILS;
    public static String I_CREATED_ISERIES_PROJECT;
    public static String I_CREATED_ISERIES_PROJECT_DETAILS;
    public static String I_ISERIES_PROJECT_EXISTS;
    public static String I_ISERIES_PROJECT_EXISTS_DETAILS;
    public static String I_MULTI_PARENT_LIBRARY_SELECTION;
    public static String I_MULTI_PARENT_LIBRARY_SELECTION_DETAILS;
    public static String I_CONFLICT_PROJECT_EXISTS;
    public static String I_CONFLICT_PROJECT_EXISTS_DETAILS;
    public static String I_MAKE_OFFLINE_BAD_PARENT;
    public static String I_MAKE_OFFLINE_BAD_PARENT_DETAILS;
    public static String I_ACTION_FAILED_NOT_ENOUGH_AUTHORITY;
    public static String I_ACTION_FAILED_NOT_ENOUGH_AUTHORITY_DETAILS;
    public static String I_OBJECT_NOT_FOUND_IN_RSE;
    public static String I_OBJECT_NOT_FOUND_IN_RSE_DETAILS;
    /**
     * The NO_MATCH information texts exist in plural (CONFLICTS_EXIST) and singular
     * (CONFLICT_EXISTS) forms for members, save files and objects. Each form is a separate key,
     * and all of them must be present in the bundle.
     */
    public static String I_MEMBER_CONFLICTS_EXIST_NO_MATCH;
    public static String I_MEMBER_CONFLICTS_EXIST_NO_MATCH_DETAILS;
    public static String I_MEMBER_CONFLICT_EXISTS_NO_MATCH;
    public static String I_MEMBER_CONFLICT_EXISTS_NO_MATCH_DETAILS;
    public static String I_SAVF_CONFLICTS_EXIST_NO_MATCH;
    public static String I_SAVF_CONFLICTS_EXIST_NO_MATCH_DETAILS;
    public static String I_SAVF_CONFLICT_EXISTS_NO_MATCH;
    public static String I_SAVF_CONFLICT_EXISTS_NO_MATCH_DETAILS;
    public static String I_OBJECT_CONFLICTS_EXIST_NO_MATCH;
    public static String I_OBJECT_CONFLICTS_EXIST_NO_MATCH_DETAILS;
    public static String I_OBJECT_CONFLICT_EXISTS_NO_MATCH;
    public static String I_OBJECT_CONFLICT_EXISTS_NO_MATCH_DETAILS;
    public static String I_INVALID_SELECTION;
    public static String I_INVALID_SELECTION_DETAILS;
    public static String I_NEED_SEQUENCE_NUMBERS;
    public static String I_NEED_SEQUENCE_NUMBERS_DETAILS;
    public static String I_HAVE_SEQUENCE_NUMBERS;
    public static String I_HAVE_SEQUENCE_NUMBERS_DETAILS;

    
    // warning messages
    public static String W_FILES_MISSING_SEQUENCE_NUMBERS;
    /**
     * The sequence-number warnings come in plural FILES forms and single-item forms, as a mirror
     * of the NEED and HAVE information texts above.
     */
    public static String W_FILES_MISSING_SEQUENCE_NUMBERS_DETAILS;
    public static String W_FILES_HAVE_SEQUENCE_NUMBERS;
    public static String W_FILES_HAVE_SEQUENCE_NUMBERS_DETAILS;
    public static String W_MISSING_SEQUENCE_NUMBERS;
    public static String W_MISSING_SEQUENCE_NUMBERS_DETAILS;
    public static String W_HAS_SEQUENCE_NUMBERS;
    public static String W_HAS_SEQUENCE_NUMBERS_DETAILS;
    public static String W_SELECTION_HAS_DEVICE_NAMES;
    public static String W_SELECTION_HAS_DEVICE_NAMES_DETAILS;

    // error messages
    public static String E_INTERNAL_ERROR;
    /**
     * A key missing from the bundle does not throw and does not leave the field null. NLS sets the
     * field to a placeholder naming the missing key, so a misspelt key only shows up when the
     * message is displayed.
     */
    public static String E_INTERNAL_ERROR_DETAILS;
    /**
     * The project property failures are split into LOCAL and SHARED and into SAVE and LOAD, which
     * gives four independent pairs, and each needs its own bundle entry.
     */
    public static String E_FAILED_SAVE_LOCAL_PRJ_PROPERTY;
    public static String E_FAILED_SAVE_LOCAL_PRJ_PROPERTY_DETAILS;
    public static String E_FAILED_SAVE_SHARED_PRJ_PROPERTY;
    public static String E_FAILED_SAVE_SHARED_PRJ_PROPERTY_DETAILS;
    public static String E_FAILED_LOAD_LOCAL_PRJ_PROPERTY;
    public static String E_FAILED_LOAD_LOCAL_PRJ_PROPERTY_DETAILS;
    public static String E_FAILED_LOAD_SHARED_PRJ_PROPERTY;
    public static String E_FAILED_LOAD_SHARED_PRJ_PROPERTY_DETAILS;
    public static String E_MODEL_INTERNAL_ERROR;
    public static String E_MODEL_INTERNAL_ERROR_DETAILS;
    public static String E_PRJ_PROPERTIES_INCOMP;
    public static String E_PRJ_PROPERTIES_INCOMP_DETAILS;
    public static String E_FAILED_GET_REMOTE_OBJECTS;
    public static String E_FAILED_GET_REMOTE_OBJECTS_DETAILS;
    public static String E_FAILED_GET_CONNECTION;
    public static String E_FAILED_GET_CONNECTION_DETAILS;
    public static String E_FAILED_GET_LIBRARY;
    public static String E_FAILED_GET_LIBRARY_DETAILS;
    public static String E_CONN_NOT_IN_SYNCH;
    public static String E_CONN_NOT_IN_SYNCH_DETAILS;
    public static String E_FAILED_SAVE_SHARED_SRCPF_PROPERTY;
    public static String E_FAILED_SAVE_SHARED_SRCPF_PROPERTY_DETAILS;
    public static String E_FAILED_LOAD_SHARED_SRCPF_PROPERTY;
    public static String E_FAILED_LOAD_SHARED_SRCPF_PROPERTY_DETAILS;
    public static String E_SRCPF_PROPERTIES_INCOMP;
    public static String E_SRCPF_PROPERTIES_INCOMP_DETAILS;
    public static String E_NAV_FAILED_ACTION;
    public static String E_NAV_FAILED_ACTION_DETAILS;
    public static String E_FAILED_SAVE_SHARED_MBR_PROPERTY;
    public static String E_FAILED_SAVE_SHARED_MBR_PROPERTY_DETAILS;
    public static String E_FAILED_LOAD_SHARED_MBR_PROPERTY;
    public static String E_FAILED_LOAD_SHARED_MBR_PROPERTY_DETAILS;
    public static String E_FAILED_SAVE_LOCAL_MBR_PROPERTY;
    public static String E_FAILED_SAVE_LOCAL_MBR_PROPERTY_DETAILS;
    public static String E_FAILED_LOAD_LOCAL_MBR_PROPERTY;
    public static String E_FAILED_LOAD_LOCAL_MBR_PROPERTY_DETAILS;
    public static String E_FAILED_LOAD_ISV_PROPERTY;
    public static String E_FAILED_LOAD_ISV_PROPERTY_DETAILS;
    public static String E_FAILED_SAVE_ISV_PROPERTY;
    public static String E_FAILED_SAVE_ISV_PROPERTY_DETAILS;
    public static String E_UNSUPPORTED_ENCODING;
    public static String E_UNSUPPORTED_ENCODING_DETAILS;
    public static String E_FAILED_CREATE_FOLDER_INVALID_NAME;
    public static String E_FAILED_CREATE_FOLDER_INVALID_NAME_DETAILS;
    /**
     * Each field holds the raw pattern from the bundle. If a value contains {0}-style argument
     * slots, NLS.bind has to fill them at the point of use, because loading does no substitution.
     */
    public static String E_ENCAPSULATED_RETURN_CODE_EXCEPTION;
    public static String E_ENCAPSULATED_RETURN_CODE_EXCEPTION_DETAILS;
    public static String E_ENCAPSULATED_EXCEPTION;
    public static String E_ENCAPSULATED_EXCEPTION_DETAILS;
    public static String E_FILE_CREATION_FAILED;
    public static String E_FILE_CREATION_FAILED_DETAILS;
    public static String E_MEMBER_CONFLICTS_EXIST;
    public static String E_MEMBER_CONFLICTS_EXIST_DETAILS;
    public static String E_INVALID_MEMBER_NAME;
    public static String E_INVALID_MEMBER_NAME_DETAILS;
    public static String E_INVALID_FILE_NAME;
    public static String E_INVALID_FILE_NAME_DETAILS;
    public static String E_INVALID_SOURCE_TYPE;
    public static String E_INVALID_SOURCE_TYPE_DETAILS;
    public static String E_CORE_EXCEPTION;
    public static String E_CORE_EXCEPTION_DETAILS;
    public static String E_INVALID_SOURCEFILE_NAME;
    public static String E_INVALID_SOURCEFILE_NAME_DETAILS;
    public static String E_INVALID_FOLDER_NAME;
    public static String E_INVALID_FOLDER_NAME_DETAILS;
    public static String E_SOURCEFILE_CONFLICTS_EXIST;
    public static String E_SOURCEFILE_CONFLICTS_EXIST_DETAILS;
    public static String E_MEMBER_CONFLICT_EXISTS;
    public static String E_MEMBER_CONFLICT_EXISTS_DETAILS;
    public static String E_FAILED_LOAD_SHARED_SAVF_PROPERTY;
    public static String E_FAILED_LOAD_SHARED_SAVF_PROPERTY_DETAILS;
    public static String E_FAILED_SAVE_SHARED_SAVF_PROPERTY;
    public static String E_FAILED_SAVE_SHARED_SAVF_PROPERTY_DETAILS;
    public static String E_FAILED_SAVE_FILE_ACCESS;
    public static String E_FAILED_SAVE_FILE_ACCESS_DETAILS;
    public static String E_MESSAGE_NOT_FOUND;
    public static String E_MESSAGE_NOT_FOUND_DETAILS;
    /**
     * This is the only field in the class without a _DETAILS partner. The static block below still
     * fills it from its own key in the same way.
     */
    public static String E_MESSAGE_DDM_NOT_SUPPORTED;
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, IPSmessages.class);
    }

	/**
	 * The constructor does nothing. All members are static, and the bundle is loaded on first use
	 * of the class whether or not an instance is ever created. Package-private access lets classes
	 * in this package construct one, whereas IPStrings makes its constructor private.
	 */
	IPSmessages() {
	}
}
