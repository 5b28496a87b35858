/*
 * Supplies the perspective's localized user-interface strings as public static String fields,
 * grouped by the wizard, page, action or dialog that uses them. The static block passes
 * BUNDLE_NAME and this class to NLS.initializeMessages, which loads that properties bundle and
 * sets each public static field to the value stored under a key identical to the field name.
 * Loading happens on first access to any field, so no setup call is needed, and the private
 * constructor keeps the class from being instantiated.
 */
package com.ibm.etools.iseries.perspective;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized strings
 */
public class IPStrings extends NLS
{
	// message bundle location
	private static final String BUNDLE_NAME = "com.ibm.etools.iseries.perspective.IPStrings"; //$NON-NLS-1$

	/**
	 * This block comes before the field declarations. Java runs static initializers and field
	 * initializers in textual order, so a field declared below with its own initializer, such as =
	 * "", would overwrite the loaded value after this block has run. The fields must therefore
	 * stay without initializers, and also non-final, because NLS assigns only public static
	 * non-final fields.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, IPStrings.class);
	}

	/**
	 * The constructor is private, and the fields and loading are all static, so no instance is
	 * ever needed.
	 */
	private IPStrings()
	{
	}

	// wizard
	public static String ISeriesWizard_New_title;
	/**
	 * The whole field name, underscores included, is the bundle key. For example,
	 * ISeriesWizard_New_Project_title is read from exactly that key.
	 */
	public static String ISeriesWizard_New_Project_title;
	public static String ISeriesWizard_New_SourceFile_title;
	public static String ISeriesWizard_New_SourceMember_title;

	// project wizard
	public static String ProjectWizard_progress_title;
	/**
	 * Each wizard page has a title, a description and an infoLabel under a shared prefix, here
	 * ProjectPage and PropertiesPage.
	 */
	public static String ProjectWizard_ProjectPage_title;
	public static String ProjectWizard_ProjectPage_description;
	public static String ProjectWizard_ProjectPage_infoLabel;
	public static String ProjectWizard_PropertiesPage_title;
	public static String ProjectWizard_PropertiesPage_description;
	public static String ProjectWizard_PropertiesPage_infoLabel;

	// src pf wizard
	public static String SRCWizard_FolderPage_title;
	/**
	 * FolderPage and ParameterPage repeat that triple, and FolderPage adds field labels and one
	 * invalid-location text.
	 */
	public static String SRCWizard_FolderPage_description;
	public static String SRCWizard_FolderPage_parentProjectLabel;
	public static String SRCWizard_FolderPage_SRCPFLabel;
	public static String SRCWizard_FolderPage_invalidSRCPFLocation;
	public static String SRCWizard_FolderPage_infoLabel;
	public static String SRCWizard_ParameterPage_title;
	public static String SRCWizard_ParameterPage_description;
	public static String SRCWizard_ParameterPage_infoLabel;

	// member wizard
	public static String MemberWizard_MemberPage_title;
	public static String MemberWizard_MemberPage_description;
	/**
	 * These validation texts are single strings with no _DETAILS partner, unlike the paired
	 * entries in IPSmessages.
	 */
	public static String MemberWizard_MemberPage_duplicateMemberName;
	public static String MemberWizard_MemberPage_invalidMbrLocation;
	public static String MemberWizard_MemberPage_parentSRCPFLabel;
	public static String MemberWizard_MemberPage_memberFieldLabel;
	public static String MemberWizard_MemberPage_infoLabel;
	public static String MemberWizard_MemberPage_typeFieldLabel;
	public static String MemberWizard_ParameterPage_title;
	public static String MemberWizard_ParameterPage_description;
	public static String MemberWizard_ParameterPage_infoLabel;

	// connection and library composite
	public static String ConnectionAndLibrarySelectComposite_libraryName_label;
	public static String ConnectionAndLibrarySelectComposite_libraryName_button;

	// SRC PF Properties Page
	public static String SRCPFPropertiesComposite_CCSID_label;
	/**
	 * The properties composite has one label key per field, with CCSID, RecordLength, IGCDTA and
	 * TextDescription each looked up separately.
	 */
	public static String SRCPFPropertiesComposite_RecordLength_label;
	public static String SRCPFPropertiesComposite_IGCDTA_label;
	public static String SRCPFPropertiesComposite_TextDescription_label;

	// Native Member Properties Page
	public static String NativeMemberPropertiesComposite_TextDescription_label;

	// workspace progress monitor messages
	public static String ProgressMonitor_Task_Name_downloadSRCPF;
	/**
	 * The task name and the subtask names are separate keys, so the main task and each subtask can
	 * be worded independently.
	 */
	public static String ProgressMonitor_SubTask_Name_generatingProperties;
	public static String ProgressMonitor_SubTask_Name_downloadingMember;

	//Project property page
	public static String Project_PropertyPage_localPropertiesLabelName;
	/**
	 * The local and shared section labels are followed by individual field labels and a text for
	 * an empty connection.
	 */
	public static String Project_PropertyPage_sharedPropertiesLabelName;
	public static String Project_PropertyPage_hostLabel;
	public static String Project_PropertyPage_userLabel;
	public static String Project_PropertyPage_profileLabel;
	public static String Project_PropertyPage_connectionLabel;
	public static String Project_PropertyPage_emptyConnection;

	//SRCPF property page
	public static String SRCPF_PropertyPage_errorMessage;

	// Native Member property page
	public static String NativeMember_PropertyPage_errorMessage;

	//task list messages
	public static String TaskList_project_incompleteproperties;
	/**
	 * The task-list texts cover incomplete properties for projects and SRCPF, and three member
	 * cases: remote conflict, missing remote timestamp and name conflict.
	 */
	public static String TaskList_srcpf_incompleteproperties;
	public static String TaskList_member_remoteconflict;
	public static String TaskList_member_remoteTimeStampMissing;
	public static String TaskList_member_nameConflict;

	// navigator actions
	public static String Navigator_Actions_collapseAll;
	public static String Navigator_Actions_expandAll;
	public static String Navigator_Actions_showLocalRemote;
	public static String Navigator_Actions_showRemoteObjects;
	public static String Navigator_Actions_refresh;
	/**
	 * The tooltip has its own key apart from Navigator_Actions_refresh, so the label and the
	 * tooltip can differ in any translation.
	 */
	public static String Navigator_Actions_Tooltip_refresh;
	public static String Navigator_Actions_addToProject;
	public static String Navigator_Actions_importOther;
	public static String Navigator_Actions_importSource;
	public static String Navigator_Actions_ImportOther_dialogTitle;
	public static String Navigator_Actions_ImportOther_dialogMessage;
	public static String Navigator_Actions_sort;
	public static String Navigator_Actions_sortByName;
	public static String Navigator_Actions_sortByType;
	public static String Navigator_Actions_show;
	public static String Navigator_Actions_show_localObjects;
	public static String Navigator_Actions_show_remoteObjects;
	public static String Navigator_Actions_removeSequenceNumbers;
	public static String Navigator_Actions_addSequenceNumbers;
	public static String Navigator_Actions_remoteActions;
	//status line texts
	public static String Navigator_StatusLine_localObject;
	public static String Navigator_StatusLine_remoteObject;
	public static String Navigator_StatusLine_localMember;
	public static String Navigator_StatusLine_remoteMember;

	/**
	 * Tree decoration tags are plain strings, one for remote, one for local and remote, and one
	 * for migration needed.
	 */
	public static String Navigator_Tree_remoteTag;
	public static String Navigator_Tree_localRemoteTag;
	public static String Navigator_Tree_migrationNeededTag;

	//actions menu
	public static String Navigator_Actions_NewMenu_label;

	// migrate
	public static String Navigator_Actions_migrateProject;

	// replace action & associate action & dialog
	public static String MessageDialog_questionTitle;

	/**
	 * The replace and no-exact-match texts come in member, save file and object variants, each a
	 * separate key.
	 */
	public static String MessageDialog_replaceMember;
	public static String MessageDialog_noExactMemberMatch;

	public static String MessageDialog_replaceSaveFile;
	public static String MessageDialog_replaceObject;

	public static String MessageDialog_noExactSavfMatch;
	public static String MessageDialog_noExactObjectMatch;

	public static String Navigator_Actions_replaceFromLibrary;

	public static String MessageDialog_AssociateNewConnectionTitle;
	public static String MessageDialog_AssociateNewConnection;

	// action titles for copy/paste support
	public static String Navigator_Action_Title_Copy;
	/**
	 * Copy, paste, delete, move and rename each have their own action title key.
	 */
	public static String Navigator_Action_Title_Paste;
	public static String Navigator_Action_Title_Delete;
	public static String Navigator_Action_Title_Move;
	public static String Navigator_Action_Title_Rename;

	//dup from copy/paste support
	public static String Message_Resource_Exists;
	/**
	 * The duplicate texts are split by resource, member and file, so each case can be worded on
	 * its own.
	 */
	public static String Message_Member_Exists;
	public static String Message_File_Exists;

	// move into project support
	public static String Message_Select_Destination_SourceFolder;
	public static String Message_Select_Destination_Project;
	public static String Message_Select_Destination_Invalid;

	/**
	 * The move dialog's title and text sit between the destination selection messages, which cover
	 * source folder, project, invalid, incompatible and same-as-source cases.
	 */
	public static String MoveDialog_Title;
	public static String MoveDialog_Text;

	public static String Message_Select_Destination_Incompatible;
	public static String Message_Select_Destination_Is_Source;

	// resource types for rename/delete dialogs
	public static String Resource_Type_Member;
	public static String Resource_Type_SourceFile;
	public static String Resource_Type_SaveFile;
	public static String Resource_Type_Project;

	// Source validation builder
	public static String ValidationBuilder_Task_Title;

	// Associate Connection and Library Dialog
	public static String AssociateConnectionAndLibraryAction_Title;
	/**
	 * The action title is kept apart from the dialog's keys. The dialog keys cover the dialog
	 * title, two empty-field validation texts, and the overwrite confirmation's title, OK and
	 * Cancel buttons, toggle label and message.
	 */
	public static String AssociateConnectionAndLibraryDialog_Title;
	public static String AssociateConnectionAndLibraryDialog_Msg_LibCannotBeEmpty;
	public static String AssociateConnectionAndLibraryDialog_Msg_ConnectionCannotBeEmpty;
	public static String AssociateConnectionAndLibraryDialog_OverwriteConfirmationDialog_title;
	public static String AssociateConnectionAndLibraryDialog_OverwriteConfirmationDialog_button_OK;
	public static String AssociateConnectionAndLibraryDialog_OverwriteConfirmationDialog_button_Cancel;
	public static String AssociateConnectionAndLibraryDialog_OverwriteConfirmationDialog_toggle_label;
	public static String AssociateConnectionAndLibraryDialog_OverwriteConfirmationDialog_msg;

}
