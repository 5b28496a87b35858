// Stand-in for the IBM i services layer's IQSYSSourceFile (outside code, not on any registry): a source physical file.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSSourceFile extends IQSYSPhysicalFile {
}
