// Stand-in for the IBM i communications layer's IISeriesEditDescriptionsInfo (outside code, not on any registry): the edit descriptions (QEDIT5 to QEDIT9) of a system.
package com.ibm.etools.iseries.comm.interfaces;

public interface IISeriesEditDescriptionsInfo {
}
