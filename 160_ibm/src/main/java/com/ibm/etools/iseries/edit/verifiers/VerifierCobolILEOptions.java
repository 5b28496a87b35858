/*
 * Keeps the COBOL ILE verifier's option values as public fields and copies a subset of them
 * between those fields and the plugin's shared preference store. The constructor calls
 * loadPreferences at once, so a new instance holds what is stored at that moment. Callers then
 * read or change the fields and call storePreferences to write them back under the same keys. Only
 * fields named in those two methods are persisted; the rest keep their declared defaults unless a
 * caller sets them. The refresh-cache flag uses the same key as VerifierDDSOptions, so both
 * classes read and write one shared value.
 */
package com.ibm.etools.iseries.edit.verifiers;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.jni.IBMiEditorCOBOLNativeInterface;
import com.ibm.etools.iseries.edit.ui.preferences.VerifierPreferencePage;
import com.ibm.etools.iseries.edit.ui.preferences.VerifierPreferencePageUtil;

import org.eclipse.jface.preference.IPreferenceStore;

//###  CHANGEABLE VERIFYING/FLAGGING OPTIONS  ###
public class VerifierCobolILEOptions {
	/*******************/
	/* CLASS ATTRIBUTES*/
	/*******************/
	public static final String Copyright = "(C) Copyright Acme Software 2003  All Rights Reserved."; //$NON-NLS-1$
	
	//**************/
	//* ATTRIBUTES *
	//**************/
	protected VerifierCobolILE _verifier = null;
	protected static String strSpace = " ";

	//*** Page 1 ***
	public boolean   fTypeConv = false;
	/**
	 * fDateTime through fCvtToDate are all loaded and stored; fTypeConv above is in neither
	 * method, so it stays false unless set directly.
	 */
	public boolean   fDateTime = false;
	public boolean   fVarLen = false;
	public boolean   fGraphic = false;
	public boolean   fGGraphic = false;
	public boolean   fNGraphic = false;
	public boolean   fFloat = false;
	public boolean   fDate = false;
	public boolean   fTime = false;
	public boolean   fTimeStamp = false;
	public boolean   fCvtToDate = false;

	//*** Page 2 ***
	// listing options
	public boolean   fOptSource = false;
	public boolean   fOptXref = false;
	/**
	 * Not read or written by loadPreferences or storePreferences, and neither are fOptPrint or
	 * fOptSecLvl; the other listing flags here are.
	 */
	public boolean   fOptGen = false;
	public boolean   fOptSequen = false;
	public boolean   fOptVBSUM = false;
	public boolean   fOptMap = false;
	public boolean   fOptOpt = false;
	public boolean   fOptPrtCor = false;
	public boolean   fOptPrint = false;
	public boolean   fOptSecLvl = false;
	public boolean   fImbedErr = false;

	/**
	 * This short and usDelimiter below are not persisted; the reference number and delimiter
	 * travel through the preference store only as the strings strRefNum and strDelimiter.
	 */
	public short usRefernum = 0; // reference number
	public short usDelimiter = 0; // delimiter
	public String strRefNum;
	public String strDelimiter;
	// compiler options
	public boolean   fGenFiller = false;
	public boolean   fGenCrtf = false;
	public boolean   fGenDupKey = false;
	public boolean   fGenExtAcc = false;
	public boolean   fGenInzdlt = false;
	public boolean   fGenBlk = false;
	public boolean   fGenFS21 = false;
	public boolean   fGenList = false;
	public boolean   fGenXref = false;
	public boolean   fGenPatch = false;
	public boolean   fGenDump = false;
	public boolean   fGenAtr = false;
	public boolean   fGenRange = false;
	public boolean   fGenUnref = false;
	public boolean   fGenOptimize = false;
	public boolean   fGenSync = false;
	public boolean   fGenStderr = false;
	public boolean   fGenStdinz = false;
	public boolean   fMonoPrc = false;
	public boolean   fStdTrunc = false;
	public boolean   fChgPosSgn = false;
	public boolean   fMonoPic = false;
	public short usILEOptimize = 0; // ILE Optimize option
	public boolean   fExtWRT = false;
	public boolean   fExtDSP = false;
	public boolean   fExtACC = false;
	public boolean   fSaaFlagging = false;
	public boolean   fFIPSFlag = false;
	/**
	 * Persisted as text under S1_FIPS_flagging; the boolean fFIPSFlag and usFIPSLvl beside it are
	 * in neither the load nor the store method.
	 */
	public String strFIPSFlag;
	public short usFIPSLvl = 0; // FIPS level
	public short usOptSeg = 0; // OPTIMIZE(SEG)
	public short usOptDbg = 0; // OPTIMIZE(DBG)
	public boolean   fObsolete = false;
	// suppression and flagging option
	public boolean   fUseFlagSev = false;
	/**
	 * Persisted through the int-valued S1_Flagging_severity key and narrowed to short on load;
	 * fUseFlagSev is not persisted.
	 */
	public short usFlagSev = 0; // flagging_severity
	public boolean   fMsgLimit = false;
	public short usMsgNum = 0; // msg number
	/**
	 * The message limit is persisted only in this text form; fMsgLimit and usMsgNum are not loaded
	 * or stored.
	 */
	public String strMsg;
	public short usSeverity = 0; // severity level number
	// NLS
	public boolean   fNLSSOption = false;
	public boolean   cmbSrtSeq = false; // compile option
	public boolean   cmbSrtSeqLib = false;
	/**
	 * The sort sequence and its library are persisted as these two strings; the booleans cmbSrtSeq
	 * and cmbSrtSeqLib are not.
	 */
	public String cmbSrtSeqStr;
	public String cmbSrtSeqLibStr;
	public short usLangID = 0; // language id
	public String strLangId;
	public short usLinkLit = 0; // linklit
	public String strLinkLit;
	// EXTRA
	public boolean   cmbPrtFile = false;
	public boolean   cmbPrtLib = false;
	public boolean   fSimplePgm = false;
	public short usUsrProfile = 0; // user profile
	public boolean   cmbTgtRelease = false;
	public boolean   cmbAuthority = false;
	public short usPerfCol = 0; // performance collector
	public short usArithmetic = 0; // arithmetic
	/**
	 * Persisted under S1_Arithmetic_mode; usArithmetic is not.
	 */
	public String strArithmetic;
	
	public boolean   fgenPCML = false;
	public boolean   fgenPCMLPGM = false;
	public short usPgmInfo = 0; // program information
	/**
	 * This field, szPcmlLibrary, szPcmlProgram, szPcmlModule and the two CRT flags are persisted,
	 * as is fgenPCML; fgenPCMLPGM and usPgmInfo are not.
	 */
	public String szPcmlFile; // user specified extended pcml file name
	public String szPcmlLibrary;
	public String szPcmlProgram;
	public String szPcmlModule;
	public boolean   bCRTBNDCBL = false;
	public boolean   bCRTCBLMOD = false;
	// IFS file options
	public short usIFSInfo = 0; // IFS information
	public boolean   fIncludeFile = false; // IFS Include file
	public String[] szIFSDirectory;
	/**
	 * This array, not szIFSDirectory, is the one loadPreferences fills and storePreferences joins;
	 * storePreferences reads its length, so it must be non-null when that method runs.
	 */
	public String[] strIFSDirectory; // IFS Directory
	public short usIndex = 0;
	public short usLibIndex = 0;

	//*** Page 3 ***
	// compile, submit options
	public boolean   ILE = false;
	public String   szFile = null;
	public String   szPath = null;
	/**
	 * Persisted under S1_Lines_per_pageCBL.
	 */
	public short usLPP = 0; // lines per page
	public boolean   fListing = false;
	// editor options
	public boolean   fEditList = false;
	
	public boolean  fUseCache = false;
	public boolean  fRefreshCache = false;
	
	//*** program verifier information ***
	public String   serverStr = null;
	public String	hostFile = null;
	public String   eventFile = null;
	public String   strSpecialCharacters = null;
	public boolean   isLocal = false;
	public int ulCCSID = 0;
	public int iHostCommunicationsPort = 0;
	
	/**
	 * Persisted under the shared refresh-cache key; fUseCache and fRefreshCache above are not
	 * touched by either method.
	 */
	public boolean  bRefreshCache = false;
	
	/**
	 * A field initializer, so it runs before the constructor body and already holds the native
	 * interface's result when loadPreferences runs; it is not persisted.
	 */
	public String _strMsgFileName = IBMiEditorCOBOLNativeInterface.getMessageFile();
	
	/**
	 * Constructor for VerifierCobolILEOptions
	 */
	public VerifierCobolILEOptions(VerifierCobolILE verifier) {
		super();
		_verifier = verifier;
		// Loading here means the fields hold stored values as soon as the constructor returns;
		// building a new instance is how to pick up later changes to the store.
		loadPreferences();
	}
	
	/**
	 * load the verifier preferences from the plugin preference store.
	 */
	protected void loadPreferences() {
		// JFace preference stores return false, 0 or an empty string for a key that has neither a
		// value nor a default, so each field below gets one of those in that case.
		IPreferenceStore prefs = IBMiEditPlugin.getDefault().getPreferenceStore();

		fListing = prefs.getBoolean("S1_Generate_ListingCBL");
		fOptSource = prefs.getBoolean("S1_Show_SourceCBL");
		fOptSequen = prefs.getBoolean("S1_Check_reference_numbersCBL");
		fOptXref = prefs.getBoolean("S1_Show_cross_referencesCBL");
		fOptVBSUM = prefs.getBoolean("S1_Print_verb_usage_countsCBL");
		fOptMap = prefs.getBoolean("S1_Show_Data_division_mapCBL");
		fOptOpt = prefs.getBoolean("S1_Show_Listing_options_in_effectCBL");
		fOptPrtCor = prefs.getBoolean("S1_Insert_comment_linesCBL");
		fImbedErr = prefs.getBoolean("S1_Imbed_errorsCBL");

		// The cast keeps only the low 16 bits of the stored int; for example 70000 would load as
		// 4464.
		usLPP = (short)prefs.getInt("S1_Lines_per_pageCBL");
		strRefNum = prefs.getString("S1_Reference_numberCBL");
		strDelimiter = prefs.getString("S1_DelimiterCBL");
		
		fGenFiller = prefs.getBoolean("S1_Create_FILLER_field_description");
		fGenCrtf = prefs.getBoolean("S1_Dynamically_create_file");
		fGenDupKey = prefs.getBoolean("S1_Check_for_duplicate_keys");
		fGenInzdlt = prefs.getBoolean("S1_Initialize_relative_files");
		fGenBlk = prefs.getBoolean("S1_Control_record_blocking");
		fMonoPrc = prefs.getBoolean("S1_Uppercase_program_name");
		fStdTrunc = prefs.getBoolean("S1_Truncate_USAGE_BINARY");
		fChgPosSgn = prefs.getBoolean("S1_Change_positive_sign");
		fGenRange = prefs.getBoolean("S1_Verify_subscript_ranges");
		fGenUnref = prefs.getBoolean("S1_Include_unreferenced_data_items");
		fGenStdinz = prefs.getBoolean("S1_Initialize_data_items");
		fGenSync = prefs.getBoolean("S1_Synchronize_data");
		fMonoPic = prefs.getBoolean("S1_Uppercase_picture_string");
		fDateTime = prefs.getBoolean("S1_Name_of_date_time_timestamp");
		fVarLen = prefs.getBoolean("S1_Variable_length");
		fGraphic = prefs.getBoolean("S1_DBCS_graphic_as_PIC_X");
		fGGraphic = prefs.getBoolean("S1_DBCS_graphic_as_PIC_G");
		fFloat = prefs.getBoolean("S1_Floating_point");
		fDate = prefs.getBoolean("S1_Date");
		fTime = prefs.getBoolean("S1_Time");
		fTimeStamp = prefs.getBoolean("S1_Timestamp");
		fCvtToDate = prefs.getBoolean("S1_Convert_to_date");
		
		fNGraphic = prefs.getBoolean("S1_NATIONAL_graphic_as_PIC_N");
		fObsolete = prefs.getBoolean("S1_Obsolete_language_elements");


		fExtWRT = prefs.getBoolean("S1_Buffer_DISPLAY_operations");
		fExtDSP = prefs.getBoolean("S1_Handle_undisplayable_characters");
		fExtACC = prefs.getBoolean("S1_Predisplay_all_data_types");

		// Kept as text, so no numeric check happens here.
		strMsg = prefs.getString("S1_Limit_number_of_messages");	
		
		// Both severities go through the same int-to-short narrowing as the lines-per-page value.
		usFlagSev = (short)prefs.getInt("S1_Flagging_severity");
		usSeverity = (short)prefs.getInt("S1_Limit_severity");
		
		strFIPSFlag = prefs.getString("S1_FIPS_flagging");
		
		cmbSrtSeqStr = prefs.getString("S1_Sort_SequenceCBL");
		cmbSrtSeqLibStr = prefs.getString("S1_LibraryCBL");
		strLangId = prefs.getString("S1_Language_IDCBL");
		strLinkLit = prefs.getString("S1_Target_for_CALL");
		strArithmetic = prefs.getString("S1_Arithmetic_mode");

		fgenPCML = prefs.getBoolean("S1_Generate_program_interfaceCBL");

		fIncludeFile = prefs.getBoolean("S1_Source_stream_file");
		// The stored text is what storePreferences last wrote: the directories joined by commas,
		// or *NONE when the array was empty.
		strIFSDirectory = VerifierPreferencePageUtil.parseString(prefs.getString("S1_Include_directory"));

		szPcmlFile = prefs.getString("S1_PcmlFileCBL");
		bCRTCBLMOD = prefs.getBoolean("S1_CRTCBLMOD");
		bCRTBNDCBL = prefs.getBoolean("S1_CRTBNDCBL");
		szPcmlModule = prefs.getString("S1_CRTCBLMOD_Module");
		szPcmlLibrary = prefs.getString("S1_CRTBNDCBL_Library");
		szPcmlProgram = prefs.getString("S1_CRTBNDCBL_Program");
		
		// VerifierDDSOptions reads the same key, so a change stored by either class is seen by the
		// other.
		bRefreshCache = prefs.getBoolean(VerifierPreferencePage.PREF_REFRESH_CACHE);
	}
	
	/**
	 * store the verifier preferences back into the plugin preference store.
	 */
	public void storePreferences() {
		// Writes the same keys loadPreferences reads, so a load followed by a store leaves those
		// values unchanged, apart from the include directories, which pass through parseString and
		// the comma join.
		IPreferenceStore prefs = IBMiEditPlugin.getDefault().getPreferenceStore();

		prefs.setValue("S1_Generate_ListingCBL", fListing);
		prefs.setValue("S1_Show_SourceCBL", fOptSource);
		prefs.setValue("S1_Check_reference_numbersCBL", fOptSequen);
		prefs.setValue("S1_Show_cross_referencesCBL", fOptXref);
		prefs.setValue("S1_Print_verb_usage_countsCBL", fOptVBSUM);
		prefs.setValue("S1_Show_Data_division_mapCBL", fOptMap);
		prefs.setValue("S1_Show_Listing_options_in_effectCBL", fOptOpt);
		prefs.setValue("S1_Insert_comment_linesCBL", fOptPrtCor);
		prefs.setValue("S1_Imbed_errorsCBL", fImbedErr);

		// The short fields are widened to int by the int overload of setValue, which getInt in
		// loadPreferences reads back.
		prefs.setValue("S1_Lines_per_pageCBL", usLPP);
		prefs.setValue("S1_Reference_numberCBL", strRefNum);
		prefs.setValue("S1_DelimiterCBL", strDelimiter);

		prefs.setValue("S1_Create_FILLER_field_description", fGenFiller);
		prefs.setValue("S1_Dynamically_create_file", fGenCrtf);
		prefs.setValue("S1_Check_for_duplicate_keys", fGenDupKey);
		prefs.setValue("S1_Initialize_relative_files", fGenInzdlt);
		prefs.setValue("S1_Control_record_blocking", fGenBlk);
		prefs.setValue("S1_Uppercase_program_name", fMonoPrc);
		prefs.setValue("S1_Truncate_USAGE_BINARY", fStdTrunc);
		prefs.setValue("S1_Change_positive_sign", fChgPosSgn);
		prefs.setValue("S1_Verify_subscript_ranges", fGenRange);
		prefs.setValue("S1_Include_unreferenced_data_items", fGenUnref);
		prefs.setValue("S1_Initialize_data_items", fGenStdinz);
		prefs.setValue("S1_Synchronize_data", fGenSync);
		prefs.setValue("S1_Uppercase_picture_string", fMonoPic);
		prefs.setValue("S1_Name_of_date_time_timestamp", fDateTime);
		prefs.setValue("S1_Variable_length", fVarLen);
		prefs.setValue("S1_DBCS_graphic_as_PIC_X", fGraphic);
		prefs.setValue("S1_DBCS_graphic_as_PIC_G", fGGraphic);
		prefs.setValue("S1_Floating_point", fFloat);
		prefs.setValue("S1_Date", fDate);
		prefs.setValue("S1_Time", fTime);
		prefs.setValue("S1_Timestamp", fTimeStamp);
		prefs.setValue("S1_Convert_to_date", fCvtToDate);

		prefs.setValue("S1_NATIONAL_graphic_as_PIC_N", fNGraphic);
		prefs.setValue("S1_Obsolete_language_elements", fObsolete);

		prefs.setValue("S1_FIPS_flagging", strFIPSFlag);

		prefs.setValue("S1_Buffer_DISPLAY_operations", fExtWRT);
		prefs.setValue("S1_Handle_undisplayable_characters", fExtDSP);
		prefs.setValue("S1_Predisplay_all_data_types", fExtACC);

		prefs.setValue("S1_Limit_number_of_messages", strMsg);	
		
		prefs.setValue("S1_Flagging_severity", usFlagSev);
		prefs.setValue("S1_Limit_severity", usSeverity);

		prefs.setValue("S1_Sort_SequenceCBL", cmbSrtSeqStr);
		prefs.setValue("S1_LibraryCBL", cmbSrtSeqLibStr);
		prefs.setValue("S1_Language_IDCBL", strLangId);
		prefs.setValue("S1_Target_for_CALL", strLinkLit);
		prefs.setValue("S1_Arithmetic_mode", strArithmetic);

		prefs.setValue("S1_Generate_program_interfaceCBL", fgenPCML);

		prefs.setValue("S1_Source_stream_file", fIncludeFile);

		prefs.setValue("S1_PcmlFileCBL", szPcmlFile);
		prefs.setValue("S1_CRTCBLMOD", bCRTCBLMOD);
		prefs.setValue("S1_CRTBNDCBL", bCRTBNDCBL);
		prefs.setValue("S1_CRTCBLMOD_Module", szPcmlModule);
		prefs.setValue("S1_CRTBNDCBL_Library", szPcmlLibrary);
		prefs.setValue("S1_CRTBNDCBL_Program", szPcmlProgram);
		
		// the include directories are stored as one comma separated value
		if(strIFSDirectory.length > 0) {
			StringBuffer strb = new StringBuffer(strIFSDirectory[0]);
			for(int i=1; i<strIFSDirectory.length; i++) {
				strb.append(',');
				strb.append(strIFSDirectory[i]);
			}
			prefs.setValue("S1_Include_directory", strb.toString());
		}
		else {
			// An empty array is written as *NONE rather than as an empty string.
			prefs.setValue("S1_Include_directory", "*NONE");
		}
		
		// Written last, under the key shared with VerifierDDSOptions.
		prefs.setValue(VerifierPreferencePage.PREF_REFRESH_CACHE, bRefreshCache);
	}
}
