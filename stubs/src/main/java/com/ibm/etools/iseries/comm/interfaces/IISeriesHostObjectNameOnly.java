// Stand-in for the IBM i communications layer's IISeriesHostObjectNameOnly (outside code, not on any registry): an object of the host known by name only.
package com.ibm.etools.iseries.comm.interfaces;

public interface IISeriesHostObjectNameOnly {

	String getName();

	void setName(String name);
}
