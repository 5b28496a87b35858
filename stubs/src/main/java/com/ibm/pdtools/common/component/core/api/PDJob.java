// Stand-in for the problem determination tools' common PDJob (outside product, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.component.core.api;

/** The outcome of a host job in the tools' own terms. */
public class PDJob {

	private final String id;
	private final String completionCode;
	private final String completionReason;
	private final String completion;
	private final boolean badCompletion;

	public PDJob(String id, String completionCode, String completionReason, String completion, boolean badCompletion) {
		this.id = id;
		this.completionCode = completionCode;
		this.completionReason = completionReason;
		this.completion = completion;
		this.badCompletion = badCompletion;
	}

	public String getId() {
		return id;
	}

	public String getCompletionCode() {
		return completionCode;
	}

	public String getCompletionReason() {
		return completionReason;
	}

	public String getCompletion() {
		return completion;
	}

	public boolean isBadCompletion() {
		return badCompletion;
	}
}
