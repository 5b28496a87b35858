// Stand-in for the coverage service library's UpdateSerializable (outside product, not on any registry): only the members this program calls.
package com.ibm.commoncomponents.ccaas.core.json;

import java.util.Map;

/**
 * The coverage service's answer to an update request: when its results last changed.
 */
public class UpdateSerializable {

	private long updateTimeStamp;

	static UpdateSerializable fromJson(Map<?, ?> object) {
		UpdateSerializable update = new UpdateSerializable();
		update.updateTimeStamp = JsonText.number(object.get("updateTimeStamp")); //$NON-NLS-1$
		return update;
	}

	public long getUpdateTimeStamp() {
		return updateTimeStamp;
	}
}
