// Stand-in for the IBM i services layer's IQSYSDDMFile (outside code, not on any registry): a distributed data management file (*FILE DDMF).
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSDDMFile extends IQSYSDatabaseFile {
}
