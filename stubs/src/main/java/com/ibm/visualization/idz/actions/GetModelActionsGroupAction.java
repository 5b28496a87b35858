// Stand-in for the visualization library's model actions (outside product, not on any registry): only the members this program calls.
package com.ibm.visualization.idz.actions;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers a view's request for the labels of its actions: label keys ("%name") to display text.
 */
public class GetModelActionsGroupAction implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected Map<String, String> actionLabels = new LinkedHashMap<String, String>();

	/** @return the display text of the label key, or the key when it has none */
	public String getLabel(String key)
	{
		String label = actionLabels.get(key);
		return label != null ? label : key;
	}
}
