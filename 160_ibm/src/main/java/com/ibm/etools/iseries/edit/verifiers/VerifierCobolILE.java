/*
 * Verifies ILE COBOL source by calling the native COBOL verifier. The constructors load the source
 * from an editor's view or from a workspace file. verify assembles the member name, events file
 * path and special characters, then passes them with a fresh options object to the native call and
 * maps its return code to a message. doVerification in the base class deletes the earlier events
 * file before verify runs and shows the problems afterwards. verifyWithOptionsDialog first shows
 * the three option pages and verifies only when the user presses OK.
 */
package com.ibm.etools.iseries.edit.verifiers;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.etools.iseries.edit.ISeriesEditorPluginStrings;
import com.ibm.etools.iseries.edit.jni.IBMiEditorCOBOLNativeInterface;
import com.ibm.etools.iseries.edit.ui.preferences.VerifierPreferencePage;
import com.ibm.etools.iseries.edit.ui.preferences.VerifierPreferencePageCOBOLILEExtendedDisplayAndMessage;
import com.ibm.etools.iseries.edit.ui.preferences.VerifierPreferencePageCOBOLILEFlaggingAndConversion;
import com.ibm.lpex.core.LpexView;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Verifies ILE COBOL source through the native COBOL verifier, with the options of the COBOL
 * verifier preference pages.
 */
public class VerifierCobolILE extends Verifier {

	// cobolVerifier return codes
	private static final int COBV_OK = 0;	// verification complete
	private static final int COBV_STOP = 1;	// stop key was pressed
	private static final int ERRCOBV_COMPILE_ERR = 3;	// compile errors found
	/**
	 * Any return code other than the four listed gives "" even in mode 0.
	 */
	private static final int ERRCOBV_CRT_SEMAPHORE = -1;	// unable to create a semaphore

	/**
	 * Becomes false when the file cannot be read; verify then reports a system error without
	 * making the native call.
	 */
	protected boolean _bAvailable = true;

	public VerifierCobolILE(LpexView lpexView) {
		super();
		initializeViewFromLpexView(lpexView);
	}

	/**
	 * A read failure (IOException or CoreException) marks the verifier unavailable instead of
	 * throwing.
	 */
	public VerifierCobolILE(IFile file) {
		super();
		try {
			initializeViewFromFile(file);
		} catch (IOException e) {
			_bAvailable = false;
		} catch (CoreException e) {
			_bAvailable = false;
		}
	}

	/**
	 * Static check of the native verifier's status, where 0 means it can be used; it ignores any
	 * instance's _bAvailable.
	 */
	public static boolean isAvailable() {
		return IBMiEditorCOBOLNativeInterface.getProgramVerifierStatusCOBOL() == 0;
	}

	public boolean getCacheRefresh() {
		return new VerifierCobolILEOptions(this).bRefreshCache;
	}

	protected String verify(int iMode) {
		if (!_bAvailable) {
			return iMode == 0 ? IBMiEditResources.MSG_VERIFY_ILERPG_SYSERR : ""; //$NON-NLS-1$
		}
		// The options are read anew on each run, so values stored by the options dialog take
		// effect.
		VerifierCobolILEOptions options = new VerifierCobolILEOptions(this);

		String strFullMemberName;
		// A remote member is named as its host alias in angle brackets followed by its full name,
		// so alias SYS1 gives "<SYS1>" plus the name. Local source, or a missing member, uses the
		// local path instead, which is "" without a file.
		if (!isLocal() && getQSYSMember() != null) {
			strFullMemberName = "<" + getHostAlias() + ">" + getQSYSMember().getFullName(); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			strFullMemberName = getFullLocalFileName();
		}
		// The events folder path ends with a separator; for a file PAYROLL.cbl this gives a path
		// ending in PAYROLL.evt.
		String strEventsFileName = String.valueOf(getEventDirectoryPath()) + getEventName();
		String strSpecialCharacters = getSpecialCharsXLate();
		// At most the first three characters go to the native call.
		if (strSpecialCharacters.length() > 3)
			strSpecialCharacters = strSpecialCharacters.substring(0, 3);

		// getBytes() without an argument encodes these strings in the platform default charset.
		int iRC = IBMiEditorCOBOLNativeInterface.verifyProgramCOBOL(this, options,
				getHostAlias().getBytes(),
				strFullMemberName.getBytes(),
				strEventsFileName.getBytes(),
				isDBCS(),
				getHostCommunicationsPort(),
				strSpecialCharacters.getBytes());

		// Only mode 0 turns the return code into a message; every other mode returns "".
		if (iMode == 0) {
			switch (iRC) {
				case COBV_OK:
					return IBMiEditResources.MSG_VERIFY_ILERPG_OK;
				case COBV_STOP:
					return IBMiEditResources.MSG_VERIFY_ILERPG_STOP_KEY_PRESSED;
				case ERRCOBV_COMPILE_ERR:
					return IBMiEditResources.MSG_VERIFY_ILERPG_COMPILE_ERR;
				case ERRCOBV_CRT_SEMAPHORE:
					return IBMiEditResources.MSG_VERIFY_ILERPG_SYSERR;
			}
		}
		return ""; //$NON-NLS-1$
	}

	protected String verifyWithOptionsDialog() {
		Shell shell = IBMiEditPlugin.getActiveWorkbenchShell();
		PreferenceManager preferenceManager = new PreferenceManager();
		preferenceManager.addToRoot(node("verifier", new VerifierPreferencePage(), "S1_Program_Verifier")); //$NON-NLS-1$ //$NON-NLS-2$
		preferenceManager.addToRoot(node("flagging", new VerifierPreferencePageCOBOLILEFlaggingAndConversion(), "S1_Flagging_and_Conversion")); //$NON-NLS-1$ //$NON-NLS-2$
		preferenceManager.addToRoot(node("messages", new VerifierPreferencePageCOBOLILEExtendedDisplayAndMessage(), "S1_Extended_Display_and_Messages")); //$NON-NLS-1$ //$NON-NLS-2$
		PreferenceDialog optionDialog = new PreferenceDialog(shell, preferenceManager);
		// create() must come before getShell(), because the dialog's shell exists only after
		// creation.
		optionDialog.create();
		optionDialog.getShell().setText(ISeriesEditorPluginStrings.getString("S1_Program_Verification_Options")); //$NON-NLS-1$
		// The pages store what the user set on OK; verify reads the options again for the run.
		if (optionDialog.open() == Window.OK) {
			// Mode 0 makes verify return a message for the user, and doVerification also clears
			// the old events file and shows the new problems.
			return doVerification(0);
		}
		// null on cancel, so the caller shows no message.
		return null;
	}

	/** The node of the options dialog that shows the page, named in the tree by the title of the key. */
	private static PreferenceNode node(String id, PreferencePage page, String titleKey) {
		// The title is set before the node wraps the page, and the dialog's tree shows it.
		page.setTitle(ISeriesEditorPluginStrings.getString(titleKey));
		return new PreferenceNode(id, page);
	}
}
