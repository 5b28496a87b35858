// Stand-in for the IBM i communications layer's IISeriesEditMask (outside code, not on any registry): the edit mask that an edit code makes for a numeric field.
package com.ibm.etools.iseries.comm.interfaces;

public interface IISeriesEditMask {
}
