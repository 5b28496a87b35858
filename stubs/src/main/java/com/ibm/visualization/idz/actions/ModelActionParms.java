// Stand-in for the visualization library's model actions (outside product, not on any registry): only the members this program calls.
package com.ibm.visualization.idz.actions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of an action that a view sends: each name has one or more values.
 */
public class ModelActionParms
{
	private final Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();

	public ModelActionParms(Map<String, String[]> parameters)
	{
		if (parameters != null)
			this.parameters.putAll(parameters);
	}

	/** @return the first value of the parameter, or null */
	public String getParameterValue(String name)
	{
		String[] values = parameters.get(name);
		return values == null || values.length == 0 ? null : values[0];
	}

	/** @return all values of the parameter, or null */
	public String[] getAllParameterValues(String name)
	{
		return parameters.get(name);
	}
}
