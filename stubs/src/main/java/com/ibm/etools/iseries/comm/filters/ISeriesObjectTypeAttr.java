// Stand-in for the IBM i communications layer's ISeriesObjectTypeAttr (outside code, not on any registry): one object
// type with an optional attribute, written TYPE:ATTRIBUTE.
package com.ibm.etools.iseries.comm.filters;

public class ISeriesObjectTypeAttr {

	private final String objectType;
	private final String objectAttr;

	public ISeriesObjectTypeAttr(String typeAttr) {
		int colon = typeAttr.indexOf(':');
		objectType = colon < 0 ? typeAttr.trim() : typeAttr.substring(0, colon).trim();
		objectAttr = colon < 0 ? "*" : typeAttr.substring(colon + 1).trim(); //$NON-NLS-1$
	}

	public String getObjectType() { return objectType; }

	public String getObjectAttr() { return objectAttr; }

	@Override
	public String toString() {
		return "*".equals(objectAttr) ? objectType : objectType + ":" + objectAttr; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
