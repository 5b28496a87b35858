// Stand-in for the IBM i services layer's IQSYSLogicalFile (outside code, not on any registry): a logical file.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSLogicalFile extends IQSYSDatabaseFile {
}
