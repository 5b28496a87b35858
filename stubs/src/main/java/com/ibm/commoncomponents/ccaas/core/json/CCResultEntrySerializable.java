// Stand-in for the coverage service library's CCResultEntrySerializable (outside product, not on any registry): only the members this program calls.
package com.ibm.commoncomponents.ccaas.core.json;

import java.util.Map;

import com.ibm.commoncomponents.ccaas.core.repo.ICCResultEntry;

/**
 * A result entry as the coverage service sends it in JSON (one object, its keys named as the fields).
 */
public class CCResultEntrySerializable implements ICCResultEntry {

	private String id;
	private String name;
	private String fileName;
	private String additionalInformation;
	private String testIds;
	private String tags;
	private long elapsedTime;
	private int coverage;
	private long analyzedDate;
	private String level;
	private String engineKey;

	/**
	 * Reads an entry from a parsed JSON object.
	 */
	static CCResultEntrySerializable fromJson(Map<?, ?> object) {
		CCResultEntrySerializable entry = new CCResultEntrySerializable();
		entry.id = JsonText.string(object.get("id")); //$NON-NLS-1$
		entry.name = JsonText.string(object.get("name")); //$NON-NLS-1$
		entry.fileName = JsonText.string(object.get("fileName")); //$NON-NLS-1$
		entry.additionalInformation = JsonText.string(object.get("additionalInformation")); //$NON-NLS-1$
		entry.testIds = JsonText.string(object.get("testIds")); //$NON-NLS-1$
		entry.tags = JsonText.string(object.get("tags")); //$NON-NLS-1$
		entry.elapsedTime = JsonText.number(object.get("elapsedTime")); //$NON-NLS-1$
		entry.coverage = (int) JsonText.number(object.get("coverage")); //$NON-NLS-1$
		entry.analyzedDate = JsonText.number(object.get("analyzedDate")); //$NON-NLS-1$
		entry.level = JsonText.string(object.get("level")); //$NON-NLS-1$
		entry.engineKey = JsonText.string(object.get("engineKey")); //$NON-NLS-1$
		return entry;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public String getAdditionalInformation() {
		return additionalInformation;
	}

	@Override
	public String getTestIds() {
		return testIds;
	}

	@Override
	public String getTags() {
		return tags;
	}

	@Override
	public long getElapsedTime() {
		return elapsedTime;
	}

	@Override
	public int getCoverage() {
		return coverage;
	}

	@Override
	public long getAnalyzedDate() {
		return analyzedDate;
	}

	@Override
	public String getLevel() {
		return level;
	}

	@Override
	public String getEngineKey() {
		return engineKey;
	}

	@Override
	public String toString() {
		return "CCResultEntry[" + id + ", " + name + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
