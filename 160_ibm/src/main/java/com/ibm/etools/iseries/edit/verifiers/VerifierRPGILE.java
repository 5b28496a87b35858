/*
 * Runs an ILE RPG verification by handing a member or file name, an events file path, host
 * settings and the cache-refresh preference to a native verifier, then turns the native return
 * code into a message. A file that cannot be read when the object is built marks it unavailable.
 * verify then reports a system error without calling native code. verifyWithOptionsDialog shows
 * the verifier preference page in a dialog and verifies only if the user closes it with OK.
 */
package com.ibm.etools.iseries.edit.verifiers;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.etools.iseries.edit.ISeriesEditorPluginStrings;
import com.ibm.etools.iseries.edit.jni.IBMiEditorRPGILENativeInterface;
import com.ibm.etools.iseries.edit.ui.preferences.VerifierPreferencePage;
import com.ibm.lpex.core.LpexView;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Verifies ILE RPG source through the native RPG verifier.
 */
public class VerifierRPGILE extends Verifier {

	// rpgVerifier return codes
	private static final int RPGV_OK = 0;	// verification complete
	private static final int RPGV_STOP = 1;	// stop key was pressed
	/**
	 * Code 2 has no case in verify, so it, like any unlisted code, yields an empty string even in
	 * mode 0.
	 */
	private static final int ERRRPGV_COMPILE_ERR = 3;	// compile errors found
	private static final int ERRRPGV_CRT_SEMAPHORE = -1;	// unable to create a semaphore

	/**
	 * Cleared only by the IFile constructor when the file cannot be read; once false, verify never
	 * reaches the native call.
	 */
	protected boolean _bAvailable = true;

	public VerifierRPGILE(LpexView lpexView) {
		super();
		initializeViewFromLpexView(lpexView);
	}

	public VerifierRPGILE(IFile file) {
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
	 * A zero status from the native interface means the verifier can be used; being static, it can
	 * be asked before any instance exists.
	 */
	public static boolean isAvailable() {
		return IBMiEditorRPGILENativeInterface.getProgramVerifierStatusRPGILE() == 0;
	}

	public boolean getCacheRefresh() {
		return IBMiEditPlugin.getDefault().getPreferenceStore().getBoolean(VerifierPreferencePage.PREF_REFRESH_CACHE);
	}

	/**
	 * Mode 0 asks for a user message; any other mode always gets an empty string, though the
	 * native verifier still runs.
	 */
	protected String verify(int iMode) {
		if (!_bAvailable) {
			return iMode == 0 ? IBMiEditResources.MSG_VERIFY_ILERPG_SYSERR : ""; //$NON-NLS-1$
		}
		String strFullMemberName;
		// A remote member is named as "<alias>" followed by its full QSYS name; a local run, or a
		// remote one without a QSYS member, uses the local file path.
		if (!isLocal() && getQSYSMember() != null) {
			strFullMemberName = "<" + getHostAlias() + ">" + getQSYSMember().getFullName(); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			strFullMemberName = getFullLocalFileName();
		}
		// The events file path is the directory path followed by the event name; String.valueOf
		// turns a null directory into the text "null".
		String strEventsFileName = String.valueOf(getEventDirectoryPath()) + getEventName();
		String strSpecialCharacters = getSpecialCharsXLate();
		// At most three characters are passed on: a five-character string keeps only its
		// characters 0 to 2.
		if (strSpecialCharacters.length() > 3)
			strSpecialCharacters = strSpecialCharacters.substring(0, 3);

		// The strings go out as bytes of the platform's default charset, and the verifier object
		// itself is passed along with them.
		int iRC = IBMiEditorRPGILENativeInterface.verifyProgramRPGILE(this,
				getHostAlias().getBytes(),
				strFullMemberName.getBytes(),
				strEventsFileName.getBytes(),
				isDBCS(),
				getHostCommunicationsPort(),
				strSpecialCharacters.getBytes(),
				getCacheRefresh());

		if (iMode == 0) {
			switch (iRC) {
				case RPGV_OK:
					return IBMiEditResources.MSG_VERIFY_ILERPG_OK;
				case RPGV_STOP:
					return IBMiEditResources.MSG_VERIFY_ILERPG_STOP_KEY_PRESSED;
				case ERRRPGV_COMPILE_ERR:
					return IBMiEditResources.MSG_VERIFY_ILERPG_COMPILE_ERR;
				case ERRRPGV_CRT_SEMAPHORE:
					return IBMiEditResources.MSG_VERIFY_ILERPG_SYSERR;
			}
		}
		return ""; //$NON-NLS-1$
	}

	protected String verifyWithOptionsDialog() {
		Shell shell = IBMiEditPlugin.getActiveWorkbenchShell();
		PreferenceManager preferenceManager = new PreferenceManager();
		VerifierPreferencePage page = new VerifierPreferencePage();
		page.setTitle(ISeriesEditorPluginStrings.getString("S1_Program_Verifier")); //$NON-NLS-1$
		preferenceManager.addToRoot(new PreferenceNode("verifier", page)); //$NON-NLS-1$
		PreferenceDialog optionDialog = new PreferenceDialog(shell, preferenceManager);
		optionDialog.create();
		optionDialog.getShell().setText(ISeriesEditorPluginStrings.getString("S1_Program_Verification_Options")); //$NON-NLS-1$
		// Verification runs in mode 0 only after OK, so a message comes back; a cancelled dialog
		// returns null, unlike the empty string from verify.
		if (optionDialog.open() == Window.OK) {
			return doVerification(0);
		}
		return null;
	}
}
