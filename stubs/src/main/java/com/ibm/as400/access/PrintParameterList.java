// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): the
// parameters of a print request, by attribute id.
package com.ibm.as400.access;

import java.util.HashMap;
import java.util.Map;

public class PrintParameterList implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<Integer, Object> parameters = new HashMap<Integer, Object>();

	public void setParameter(int attributeID, String value) {
		parameters.put(Integer.valueOf(attributeID), value);
	}
}
