// Stand-in for the coverage service library's CCResultIndexSerializable (outside product, not on any registry): only the members this program calls.
package com.ibm.commoncomponents.ccaas.core.model;

/**
 * One line of the local coverage server's result index, read by the callers with Gson: the text
 * fields hold Base64 encoded text.
 */
public class CCResultIndexSerializable {

	private long id;
	private String resultPath;
	private String name;
	private String analyzedDate;
	private String additionalInformation;
	private String tags;
	private String testIds;
	private byte status;
	private int coverage;

	public long getId() {
		return id;
	}

	public String getResultPath() {
		return resultPath;
	}

	public String getName() {
		return name;
	}

	public String getAnalyzedDate() {
		return analyzedDate;
	}

	public String getAdditionalInformation() {
		return additionalInformation;
	}

	public String getTags() {
		return tags;
	}

	public String getTestIds() {
		return testIds;
	}

	public byte getStatus() {
		return status;
	}

	public int getCoverage() {
		return coverage;
	}
}
