// Stand-in for the IBM i services layer's IQSYSDisplayFile (outside code, not on any registry): a display file (*FILE DSPF).
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSDisplayFile extends IQSYSFile {
}
