// Stand-in for the IBM i communications layer's ISeriesHostObjectBrief (outside code, not on any registry): the brief
// description of a host object: its name, library, type and attribute.
package com.ibm.etools.iseries.comm.interfaces;

public interface ISeriesHostObjectBrief {

	String getName();

	String getLibrary();

	String getType();

	String getSubType();
}
