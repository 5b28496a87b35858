/*
 * Wraps the native DDS verifier for one source, which each constructor attaches through a
 * base-class initialiser along with a numeric DDS type. verify gathers host, member or file name,
 * event file path and printer options, calls the native code, and in mode 0 turns its return code
 * into a message. A load failure in the document or file constructor sets _bAvailable to false,
 * and verify then returns an error text without calling native code. Options come from a fresh
 * VerifierDDSOptions each time, so they match the preference store at the moment of use.
 */
package com.ibm.etools.iseries.edit.verifiers;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.etools.iseries.edit.ISeriesEditorPluginStrings;
import com.ibm.etools.iseries.edit.jni.ISeriesEditorDDSNativeInterface;
import com.ibm.etools.iseries.edit.ui.preferences.VerifyProgramDialogDDS;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.lpex.core.LpexView;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.widgets.Shell;

public class VerifierDDS extends Verifier {
//**************/
//* CONSTANTS  */
//**************/
public static final String Copyright = "\u00a9  Copyright Acme Software 2003, 2006";

// ddsVerifier return codes
private static final int DDSV_OK 		 	 =	0;	//* verification complete
/**
 * verify maps only these five codes to messages; any other code returns an empty string.
 */
private static final int DDSV_STOP 		 	 =	1;	//* stop key was pressed
private static final int ERRDDSV_COMPILE_ERR	=	3;	//* compile errors found
private static final int ERRDDSV_CRT_SEMAPHORE  =	-1;	//* unable to create a semaphore
private static final int ERRDDSV_WRONG_FILE_TYPE=  201;     //* wrong file type request

//**************/
//* ATTRIBUTES */
//**************/
protected boolean        _bAvailable         = true;
/**
 * -1 means unknown; convertDdsType assigns 0 for display or menu, 1 for printer, 2 for ICF, 3 for
 * logical and 4 for physical files.
 */
protected int            _iDDSType           = -1;

/**
 * Constructor for VerifierDDS that verifies the contents of a document.
 */
public VerifierDDS(IDocument document, String ddsType) {
	super();
	setDDSType(ddsType);
	try {
		initializeViewFromDocument(document);
	} catch (IOException e) {
		// Marks the verifier unusable so verify returns the system-error message instead of
		// calling native code.
		_bAvailable = false;
	} catch (CoreException e) {
		_bAvailable = false;
	}
}

/**
 * Constructor for VerifierDDS that verifies the contents of a workspace file.
 */
public VerifierDDS(IFile file, String ddsType) {
	super();
	try {
		initializeViewFromFile(file);
	} catch (IOException e) {
		_bAvailable = false;
	} catch (CoreException e) {
		_bAvailable = false;
	}
	setDDSType(ddsType);
}

/**
 * Constructor for VerifierDDS that verifies the contents of an LPEX view.
 */
public VerifierDDS(LpexView lpexView, int ddsType) {
	super();
	_iDDSType = ddsType;
	// No exception is caught here, so _bAvailable stays true for an LPEX view.
	initializeViewFromLpexView(lpexView);
}

public static boolean isAvailable() {
	int iRC = ISeriesEditorDDSNativeInterface.getProgramVerifierStatusDDS();
	// Only a native status of 0 counts as available.
	return (iRC == 0);
}

public void setDDSType(int iDDSType) {
	_iDDSType = iDDSType;
}

public void setDDSType(String iDDSType) {	
	_iDDSType = convertDdsType( iDDSType);
}
public static int convertDdsType( String strName)
{	if( strName == null) return -1;
	
	// Upper-casing makes the match case-insensitive, so "dspf" and "DSPF" both give 0.
	strName = strName.toUpperCase();
	
	if( strName.equals( "DSP") || strName.equals( "DSPF") || strName.equals( "DSPF400") || strName.equals( "MNUDDS")) return 0;
	if( strName.equals( "ICF") || strName.equals( "ICFF") || strName.equals( "ICFF400")) return 2;
	if( strName.equals( "LF")  || strName.equals( "LF4")  || strName.equals( "LF400"))  return 3;
	if( strName.equals( "PF")  || strName.equals( "PF4")  || strName.equals( "PF400"))  return 4;
	if( strName.equals( "PRT") || strName.equals( "PRTF") || strName.equals( "PRTF400")) return 1;
	
	return -1;
}

/**
 * A null name returns 0. A name with no dot, with its only dot first, or ending in a dot returns
 * -1.
 */
public static int computeDdsTypeFromFileName( String fileName)
{	if( fileName == null) return DDSV_OK;
	
	int iIndex = fileName.lastIndexOf( '.');
	// For "SCREEN.dspf" the last dot is at 6, the extension is "DSPF" and the result is 0.
	if( (iIndex > 0) && (iIndex < (fileName.length() - 1))) {
    	String strExtension = fileName.substring( (iIndex + 1)).toUpperCase();
    	return convertDdsType( strExtension);
	}

	return -1;
}

public boolean getCacheRefresh() {
	// Builds new options just to read the flag, so the value comes straight from the preference
	// store on each call.
	VerifierDDSOptions options = new VerifierDDSOptions( this);
	return options.bRefreshCache;
}

/**
 * @see com.ibm.etools.iseries.edit.verifiers.Verifier#getISeriesMemberFullName()
 */
public String getISeriesMemberFullName() {
	// With no member attached there is no host prefix to build, so an empty string is returned.
	if(_member == null) {
		return ""; //$NON-NLS-1$
	}
	// The result is the host alias in angle brackets followed by the member's full name.
	StringBuffer strb = new StringBuffer("<"); //$NON-NLS-1$
	strb.append(super.getHostAlias());
	strb.append(">"); //$NON-NLS-1$
	strb.append(_member.getFullName());
	return strb.toString();
}

protected String verify(int iMode) {
	
	if (!_bAvailable) {
		// Only mode 0 reports the failure as text; other modes get an empty string.
		return iMode == 0 ? IBMiEditResources.MSG_VERIFY_ILERPG_SYSERR : ""; //$NON-NLS-1$
	}

	VerifierDDSOptions options = new VerifierDDSOptions( this);

	int iHostCommunicationsPort = super.getHostCommunicationsPort();

	String strHostAlias = super.getHostAlias();
	String strFullMemberName = null;
	// The member form is used only for a remote source that has a member; otherwise the local file
	// path is passed.
	if( !super.isLocal() && (super.getQSYSMember() != null)) {
		strFullMemberName = getISeriesMemberFullName();
	} else {
		strFullMemberName = super.getFullLocalFileName();
	}

	// Directory path and event name are joined with no separator, so the path must already end
	// with one.
	String strEventsFileName = new StringBuilder(String.valueOf(super.getEventDirectoryPath()))
									.append(super.getEventName())
									.toString();

	String strSpecialCharacters = super.getSpecialCharsXLate();
	// The native call is given at most the first three characters, e.g. "#@$%" becomes "#@$".
	if( strSpecialCharacters.length() > 3)
		strSpecialCharacters = strSpecialCharacters.substring(0,3);
		
	// getBytes uses the platform default charset for every string handed to the native verifier.
	int iRC = ISeriesEditorDDSNativeInterface.verifyProgramDDS(  this, 
											_iDDSType,
											strHostAlias.getBytes(),
											strFullMemberName.getBytes(),
											strEventsFileName.getBytes(),
											isDBCS(),
											iHostCommunicationsPort,
											strSpecialCharacters.getBytes(),
											options.getPageHeight(), options.getPageWidth(), options.getPrtfDevType() );
	
	// Only mode 0 turns the return code into text; other modes always return an empty string.
	if( iMode == 0) {
		String strMessage = null;
		switch(iRC) {
			case ERRDDSV_COMPILE_ERR:
			strMessage = IBMiEditResources.MSG_VERIFY_ILERPG_COMPILE_ERR;
					break;
			case DDSV_STOP:
			strMessage = IBMiEditResources.MSG_VERIFY_ILERPG_STOP_KEY_PRESSED;
					break;
			case DDSV_OK:
			strMessage = IBMiEditResources.MSG_VERIFY_ILERPG_OK;
					break;
			case ERRDDSV_CRT_SEMAPHORE:
			case ERRDDSV_WRONG_FILE_TYPE:
			strMessage = IBMiEditResources.MSG_VERIFY_ILERPG_SYSERR;
					break;		
		}
		if(strMessage != null) {
			return strMessage;
		}
	}
	return ""; //$NON-NLS-1$
}

protected String verifyWithOptionsDialog() {
	Shell shell = IBMiEditPlugin.getActiveWorkbenchShell();
	PreferenceManager preferenceManager = new PreferenceManager();
	// The flag passed is true only for type 1, the printer type.
	VerifyProgramDialogDDS optionDialog = new VerifyProgramDialogDDS( shell, preferenceManager, (_iDDSType == 1), _connection);
	optionDialog.create();
	optionDialog.getShell().setText(ISeriesEditorPluginStrings.getString("S1_Program_Verification_Options"));
	int iRC = optionDialog.open();
	// Read after the dialog, whose pages store what the user set, so storing them back keeps it.
	VerifierDDSOptions options = new VerifierDDSOptions( this);
	// JFace dialogs return 0 (Window.OK) when confirmed, so verification runs only on OK.
	if( iRC == 0) {
		String strVerifyRC = doVerification( 0);
		options.storePreferences();
		return strVerifyRC;
	} else {
		// Options are stored even on cancel, and null tells the caller that no verification ran.
		options.storePreferences();
		return null;
	}
}

public IQSYSMember getQSYSMember() {
	return super.getQSYSMember();
}

}
