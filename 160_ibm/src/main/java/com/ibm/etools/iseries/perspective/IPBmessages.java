/*
 * Holds the localized message strings for this package as public static String fields that the
 * Eclipse NLS class fills in by name from a properties bundle when the class is first initialized.
 * Callers read a field such as IPBmessages.CODE_OK directly, so every field name must match a key
 * in the bundle. Most fields come in pairs, a short message and a matching _DETAILS text, though a
 * few stand alone. The class keeps no state beyond these strings and has no methods apart from its
 * static initializer and an empty constructor.
 */
package com.ibm.etools.iseries.perspective;

import org.eclipse.osgi.util.NLS;

 /**
  * Extending NLS is what lets initializeMessages find and assign these fields by reflection; the
  * fields must stay public, static and non-final, since NLS cannot assign a final field.
  */
 public class IPBmessages extends NLS  {

  /**
   * Base name of the properties bundle, resolved within this package, so the default file and any
   * locale variants such as a _de suffix must sit next to this class under the IPBmessages name.
   */
  private static final String BUNDLE_NAME = "com.ibm.etools.iseries.perspective.IPBmessages"; //$NON-NLS-1$

  /**
   * Each field stays null until the static block below runs, and any first read of a field
   * triggers class initialization, so callers never see the unset value; renaming a field means
   * renaming its key in every bundle file, or NLS reports it as missing.
   */
  public static String CODE_OK;
  public static String CODE_OK_DETAILS;
  public static String CODE_JOB_SUBMITTED;
  public static String CODE_JOB_SUBMITTED_DETAILS;
  public static String CODE_COMMAND_RUN;
  public static String CODE_COMMAND_RUN_DETAILS;
  public static String CODE_IFS_FILE_DELETED;
  public static String CODE_IFS_FILE_DELETED_DETAILS;
  public static String CODE_IFS_FOLDER_DELETED;
  public static String CODE_IFS_FOLDER_DELETED_DETAILS;

  /**
   * These three pairs form a graded set, so code that picks one by severity needs all three keys
   * present in the bundle.
   */
  public static String CODE_COMMAND_INFO;
  public static String CODE_COMMAND_INFO_DETAILS;
  public static String CODE_COMMAND_WARNING;
  public static String CODE_COMMAND_WARNING_DETAILS;	
  public static String CODE_COMMAND_FAILED;
  public static String CODE_COMMAND_FAILED_DETAILS;

  /**
   * Another run of message and _DETAILS pairs; adding a new code means adding both fields here and
   * both keys to the bundle.
   */
  public static String CODE_RESOURCE_ACCESS;
  public static String CODE_RESOURCE_ACCESS_DETAILS;	
  public static String CODE_TARGET_TRANSFER;
  public static String CODE_TARGET_TRANSFER_DETAILS;
  public static String CODE_IO;
  public static String CODE_IO_DETAILS;
  public static String CODE_XML;
  public static String CODE_XML_DETAILS;	
  public static String CODE_PROPERTY;
  public static String CODE_PROPERTY_DETAILS;	
  public static String CODE_OPERATION_FAILED;
  public static String CODE_OPERATION_FAILED_DETAILS;
  
  public static String CODE_QRBUTIL_NOT_FOUND;
  public static String CODE_QRBUTIL_NOT_FOUND_DETAILS;
  
  public static String CODE_TARGET_INFO;
  public static String CODE_TARGET_INFO_DETAILS;	
  public static String CODE_SIGNON_ERROR;
  public static String CODE_SIGNON_ERROR_DETAILS;	
  public static String CODE_SECURITY;
  public static String CODE_SECURITY_DETAILS;
  
  public static String CODE_IMPROMPTU_ERROR;
  public static String CODE_IMPROMPTU_ERROR_DETAILS;
  
  /**
   * The validation codes from here to the member type pair each carry their own _DETAILS text, so
   * a caller can show a short error with a longer explanation beside it.
   */
  public static String CODE_INVALID_INTEGER_FORMAT;
  public static String CODE_INVALID_INTEGER_FORMAT_DETAILS;
  
  public static String CODE_INVALID_INTEGER_RANGE;
  public static String CODE_INVALID_INTEGER_RANGE_DETAILS;
  
  public static String CODE_MISSING_NAME;
  public static String CODE_MISSING_NAME_DETAILS;
  
  public static String CODE_INVALID_NAME;
  public static String CODE_INVALID_NAME_DETAILS;
    
  public static String CODE_INVALID_LIBRARY_NAME;
  public static String CODE_INVALID_LIBRARY_NAME_DETAILS;
  
  public static String CODE_INVALID_FILE_NAME;
  public static String CODE_INVALID_FILE_NAME_DETAILS;
  
  public static String CODE_INVALID_MEMBER_NAME;
  public static String CODE_INVALID_MEMBER_NAME_DETAILS;
  
  public static String CODE_INVALID_MEMBER_TYPE;
  public static String CODE_INVALID_MEMBER_TYPE_DETAILS;
 
  
  /**
   * The conflict codes keep the same pairing; the RCDLEN pair below is laid out no differently
   * from the rest.
   */
  public static String CODE_OBJECT_EXISTS;
  public static String CODE_OBJECT_EXISTS_DETAILS;  
  public static String CODE_PUSH_CONFLICT;
  public static String CODE_PUSH_CONFLICT_DETAILS;
  
  public static String CODE_OBJECT_MISSING;
  public static String CODE_OBJECT_MISSING_DETAILS;
  
  public static String CODE_RCDLEN_CONFLICT;
  public static String CODE_RCDLEN_CONFLICT_DETAILS;    
  

  /**
   * Three authority checks, each with its own details text rather than one shared entry.
   */
  public static String CODE_CHECK_CHANGE_AUTHORITY;
  public static String CODE_CHECK_CHANGE_AUTHORITY_DETAILS;
  
  public static String CODE_CHECK_USE_AUTHORITY;
  public static String CODE_CHECK_USE_AUTHORITY_DETAILS;
  
  public static String CODE_CHECK_AUTHORITY;
  public static String CODE_CHECK_AUTHORITY_DETAILS;
       
  /**
   * File CCSID codes follow a suffix set of MISC, LOCK and AUTH, with VALUE only on the setting
   * side; the file text, member text, member type and save file text groups below repeat this same
   * shape.
   */
  public static String CODE_SETTING_FILE_CCSID_MISC;
  public static String CODE_SETTING_FILE_CCSID_MISC_DETAILS;
 
  public static String CODE_SETTING_FILE_CCSID_LOCK;
  public static String CODE_SETTING_FILE_CCSID_LOCK_DETAILS;

  public static String CODE_SETTING_FILE_CCSID_AUTH;
  public static String CODE_SETTING_FILE_CCSID_AUTH_DETAILS;
  
  public static String CODE_SETTING_FILE_CCSID_VALUE;
  public static String CODE_SETTING_FILE_CCSID_VALUE_DETAILS;
  
  public static String CODE_GETTING_FILE_CCSID_MISC;
  public static String CODE_GETTING_FILE_CCSID_MISC_DETAILS;
 
  public static String CODE_GETTING_FILE_CCSID_LOCK;
  public static String CODE_GETTING_FILE_CCSID_LOCK_DETAILS;

  public static String CODE_GETTING_FILE_CCSID_AUTH;
  public static String CODE_GETTING_FILE_CCSID_AUTH_DETAILS;
  
  
  /**
   * Same suffix set as the CCSID group, again with VALUE only for the setting operations.
   */
  public static String CODE_SETTING_FILE_TEXT_MISC;
  public static String CODE_SETTING_FILE_TEXT_MISC_DETAILS;
 
  public static String CODE_SETTING_FILE_TEXT_LOCK;
  public static String CODE_SETTING_FILE_TEXT_LOCK_DETAILS;

  public static String CODE_SETTING_FILE_TEXT_AUTH;
  public static String CODE_SETTING_FILE_TEXT_AUTH_DETAILS;
  
  public static String CODE_SETTING_FILE_TEXT_VALUE;
  public static String CODE_SETTING_FILE_TEXT_VALUE_DETAILS;

  public static String CODE_GETTING_FILE_TEXT_MISC;
  public static String CODE_GETTING_FILE_TEXT_MISC_DETAILS;
 
  public static String CODE_GETTING_FILE_TEXT_LOCK;
  public static String CODE_GETTING_FILE_TEXT_LOCK_DETAILS;

  public static String CODE_GETTING_FILE_TEXT_AUTH;
  public static String CODE_GETTING_FILE_TEXT_AUTH_DETAILS;
  
  
  /**
   * The locked code stands apart from the WRITING and READING groups that follow, which each use
   * only MISC, LOCK and AUTH with no VALUE variant.
   */
  public static String CODE_MEMBER_LOCKED;
  public static String CODE_MEMBER_LOCKED_DETAILS;
  
  public static String CODE_WRITING_MEMBER_MISC;
  public static String CODE_WRITING_MEMBER_MISC_DETAILS;
 
  public static String CODE_WRITING_MEMBER_LOCK;
  public static String CODE_WRITING_MEMBER_LOCK_DETAILS;

  public static String CODE_WRITING_MEMBER_AUTH;
  public static String CODE_WRITING_MEMBER_AUTH_DETAILS;
      
  public static String CODE_READING_MEMBER_MISC;
  public static String CODE_READING_MEMBER_MISC_DETAILS;
 
  public static String CODE_READING_MEMBER_LOCK;
  public static String CODE_READING_MEMBER_LOCK_DETAILS;

  public static String CODE_READING_MEMBER_AUTH;
  public static String CODE_READING_MEMBER_AUTH_DETAILS;
  
  
  public static String CODE_SETTING_MEMBER_TEXT_MISC;
  public static String CODE_SETTING_MEMBER_TEXT_MISC_DETAILS;
 
  public static String CODE_SETTING_MEMBER_TEXT_LOCK;
  public static String CODE_SETTING_MEMBER_TEXT_LOCK_DETAILS;

  public static String CODE_SETTING_MEMBER_TEXT_AUTH;
  public static String CODE_SETTING_MEMBER_TEXT_AUTH_DETAILS;
  
  public static String CODE_SETTING_MEMBER_TEXT_VALUE;
  public static String CODE_SETTING_MEMBER_TEXT_VALUE_DETAILS;

  public static String CODE_GETTING_MEMBER_TEXT_MISC;
  public static String CODE_GETTING_MEMBER_TEXT_MISC_DETAILS;
 
  public static String CODE_GETTING_MEMBER_TEXT_LOCK;
  public static String CODE_GETTING_MEMBER_TEXT_LOCK_DETAILS;

  public static String CODE_GETTING_MEMBER_TEXT_AUTH;
  public static String CODE_GETTING_MEMBER_TEXT_AUTH_DETAILS;
    
  
  
  
  /**
   * Member type codes mirror the member text group suffix for suffix, so a change to one group's
   * keys is usually matched in the other.
   */
  public static String CODE_SETTING_MEMBER_TYPE_MISC;
  public static String CODE_SETTING_MEMBER_TYPE_MISC_DETAILS;
 
  public static String CODE_SETTING_MEMBER_TYPE_LOCK;
  public static String CODE_SETTING_MEMBER_TYPE_LOCK_DETAILS;

  public static String CODE_SETTING_MEMBER_TYPE_AUTH;
  public static String CODE_SETTING_MEMBER_TYPE_AUTH_DETAILS;
  
  public static String CODE_SETTING_MEMBER_TYPE_VALUE;
  public static String CODE_SETTING_MEMBER_TYPE_VALUE_DETAILS;

  public static String CODE_GETTING_MEMBER_TYPE_MISC;
  public static String CODE_GETTING_MEMBER_TYPE_MISC_DETAILS;
 
  public static String CODE_GETTING_MEMBER_TYPE_LOCK;
  public static String CODE_GETTING_MEMBER_TYPE_LOCK_DETAILS;

  public static String CODE_GETTING_MEMBER_TYPE_AUTH;
  public static String CODE_GETTING_MEMBER_TYPE_AUTH_DETAILS;
  
  
  
  /**
   * Save file codes repeat the member layout: one locked code, then writing and reading groups
   * with MISC, LOCK and AUTH.
   */
  public static String CODE_SAVE_FILE_LOCKED;
  public static String CODE_SAVE_FILE_LOCKED_DETAILS;
  
  public static String CODE_WRITING_SAVE_FILE_MISC;
  public static String CODE_WRITING_SAVE_FILE_MISC_DETAILS;
 
  public static String CODE_WRITING_SAVE_FILE_LOCK;
  public static String CODE_WRITING_SAVE_FILE_LOCK_DETAILS;

  public static String CODE_WRITING_SAVE_FILE_AUTH;
  public static String CODE_WRITING_SAVE_FILE_AUTH_DETAILS;
      
  public static String CODE_READING_SAVE_FILE_MISC;
  public static String CODE_READING_SAVE_FILE_MISC_DETAILS;
 
  public static String CODE_READING_SAVE_FILE_LOCK;
  public static String CODE_READING_SAVE_FILE_LOCK_DETAILS;

  public static String CODE_READING_SAVE_FILE_AUTH;
  public static String CODE_READING_SAVE_FILE_AUTH_DETAILS;
  
  
    
  public static String CODE_SETTING_SAVE_FILE_TEXT_MISC;
  public static String CODE_SETTING_SAVE_FILE_TEXT_MISC_DETAILS;
 
  public static String CODE_SETTING_SAVE_FILE_TEXT_LOCK;
  public static String CODE_SETTING_SAVE_FILE_TEXT_LOCK_DETAILS;

  public static String CODE_SETTING_SAVE_FILE_TEXT_AUTH;
  public static String CODE_SETTING_SAVE_FILE_TEXT_AUTH_DETAILS;
  
  public static String CODE_SETTING_SAVE_FILE_TEXT_VALUE;
  public static String CODE_SETTING_SAVE_FILE_TEXT_VALUE_DETAILS;

  public static String CODE_GETTING_SAVE_FILE_TEXT_MISC;
  public static String CODE_GETTING_SAVE_FILE_TEXT_MISC_DETAILS;
 
  public static String CODE_GETTING_SAVE_FILE_TEXT_LOCK;
  public static String CODE_GETTING_SAVE_FILE_TEXT_LOCK_DETAILS;

  public static String CODE_GETTING_SAVE_FILE_TEXT_AUTH;
  public static String CODE_GETTING_SAVE_FILE_TEXT_AUTH_DETAILS;
  
  /**
   * Unlike the groups above, this pair carries no operation or suffix variant.
   */
  public static String CODE_EXISTING_SAVE_FILE_NAME;
  public static String CODE_EXISTING_SAVE_FILE_NAME_DETAILS;
    
   
  /**
   * Two message fields here share the single _DETAILS field that follows, so that one details key
   * serves both.
   */
  public static String CODE_COMMAND_ERROR;
  public static String CODE_COMMAND_ERROR2;
  public static String CODE_COMMAND_ERROR_DETAILS;
  
  public static String CODE_MISSING_MESSAGE_FILE;
  public static String CODE_MISSING_MESSAGE_FILE_DETAILS;
    
  public static String CODE_ASSERTION_FAILURE;
  public static String CODE_ASSERTION_FAILURE_DETAILS;
  
  /**
   * This code has no _DETAILS partner, so a caller has only the one string to show.
   */
  public static String CODE_BUILD_STYLE_NOT_INSTALLED;
  
  public static String CODE_NOT_YET_IMPLEMENTED;
  public static String CODE_NOT_YET_IMPLEMENTED_DETAILS;
    
  public static String CODE_UNEXPECTED_EXCEPTION;
  public static String CODE_UNEXPECTED_EXCEPTION_DETAILS;
    
  public static String CODE_INTERNAL_ERROR;
  public static String CODE_INTERNAL_ERROR_DETAILS;

  /**
   * Both save file codes here stand alone with no details fields.
   */
  public static String CODE_CANNOT_CREATE_TEMP_SAVF;
  public static String CODE_CANNOT_SAVE_TO_TEMP_SAVF;

  public static String CODE_PULL_BINARY_RST_CHECK_FAILED;
  public static String CODE_PULL_BINARY_RST_CHECK_FAILED_DETAILS;
  
  //
  // Host message holder and RBSystem status messages.
  //
  public static String CODE_HOST_MSG_HOLDER;
  /**
   * These status strings drop the CODE_ prefix, but NLS fills them in the same way, matching each
   * key exactly as the field is spelled.
   */
  public static String RBSystem_Clearing_Save_File;
  public static String RBSystem_Upload_Complete;
  public static String RBSystem_Uploading_Member_Contents;
  public static String RBSystem_Uploading_Save_File_Contents;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, IPBmessages.class);
  }
  
  /**
   * Package-private and empty, so code outside this package cannot create instances; all access
   * goes through the static fields.
   */
  IPBmessages() {
    // no op
  }	
  }
