// Stand-in for the IBM i communications layer's IISeriesHostKeyField (outside code, not on any registry): a key field
// of a database file record format.
package com.ibm.etools.iseries.comm.interfaces;

public interface IISeriesHostKeyField {

	String getName();

	int getGenericKeyCount();

	int getMaximumKeyLength();

	/** The key attribute bits (descending, signed, absolute value, ...). */
	byte getAttributes();
}
