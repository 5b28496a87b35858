// Stand-in for the native ILE COBOL program verifier (a host program this machine lacks): it reports the verifier as
// not available and verifies nothing.
package com.ibm.etools.iseries.edit.jni;

import com.ibm.etools.iseries.edit.verifiers.VerifierCobolILE;
import com.ibm.etools.iseries.edit.verifiers.VerifierCobolILEOptions;

public class IBMiEditorCOBOLNativeInterface {

	/** Status of a verifier whose native program is not installed. */
	public static final int VERIFIER_NOT_AVAILABLE = -2;
	/** The verifier's return code for a failure to start (no semaphore). */
	public static final int ERR_NOT_STARTED = -1;

	/** The message file the verifier's messages come from; none without the native verifier. */
	public static String getMessageFile() {
		return ""; //$NON-NLS-1$
	}

	/** 0 when the native COBOL verifier can run. */
	public static int getProgramVerifierStatusCOBOL() {
		return VERIFIER_NOT_AVAILABLE;
	}

	public static int verifyProgramCOBOL(VerifierCobolILE verifier, VerifierCobolILEOptions options, byte[] hostAlias, byte[] memberName, byte[] eventsFileName,
			boolean dbcs, int hostCommunicationsPort, byte[] specialCharacters) {
		return ERR_NOT_STARTED;
	}
}
