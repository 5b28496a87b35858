// Stand-in for the native DDS program verifier (a host program this machine lacks): it reports the verifier as
// not available and verifies nothing.
package com.ibm.etools.iseries.edit.jni;

import com.ibm.etools.iseries.edit.verifiers.VerifierDDS;

public class ISeriesEditorDDSNativeInterface {

	/** Status of a verifier whose native program is not installed. */
	public static final int VERIFIER_NOT_AVAILABLE = -2;
	/** The verifier's return code for a failure to start (no semaphore). */
	public static final int ERR_NOT_STARTED = -1;

	/** 0 when the native DDS verifier can run. */
	public static int getProgramVerifierStatusDDS() {
		return VERIFIER_NOT_AVAILABLE;
	}

	public static int verifyProgramDDS(VerifierDDS verifier, int ddsType, byte[] hostAlias, byte[] memberName,
			byte[] eventsFileName, boolean dbcs, int hostCommunicationsPort, byte[] specialCharacters,
			int pageHeight, int pageWidth, int printerDeviceType) {
		return ERR_NOT_STARTED;
	}
}
