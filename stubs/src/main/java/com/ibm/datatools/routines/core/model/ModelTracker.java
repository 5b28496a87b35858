// Stand-in for the data tools' routine ModelTracker (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.core.model;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.datatools.modelbase.sql.routines.Parameter;

/**
 * Remembers the values last given to routine parameters, for the next run of the routine. The
 * values are kept for this session only.
 */
public class ModelTracker {

	private static final Map<Parameter, ParameterValue> values = new WeakHashMap<Parameter, ParameterValue>();

	public static synchronized ParameterValue getParmValue(Parameter parm) {
		return values.get(parm);
	}

	public static synchronized void setParmValue(Parameter parm, ParameterValue value) {
		if (value == null)
			values.remove(parm);
		else
			values.put(parm, value);
	}
}
