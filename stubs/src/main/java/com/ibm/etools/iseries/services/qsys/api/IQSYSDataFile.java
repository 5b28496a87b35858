// Stand-in for the IBM i services layer's IQSYSDataFile (outside code, not on any registry): a physical data file (*FILE PF-DTA).
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSDataFile extends IQSYSPhysicalFile {
}
