// Stand-in for the CICS tooling's z/OS Job model (outside product, not on any registry): only the members this program calls.
package com.ibm.cics.zos.model;

/** A batch job on a z/OS system as the job browser shows it. */
public interface Job {

	/** How a job ended. */
	enum JobCompletion {
		NORMAL, ABEND, JCLERROR, SECURITY, SYSFAIL, SECERROR, CONVABEND, CONVERROR, BADRETURNCODE
	}

	String getId();

	JobCompletion getCompletion();

	/** The completion code, e.g. the abend code. */
	String getCompletionCode();

	String getCompletionReason();
}
