// Stand-in for the IBM i services layer's IQSYSSaveFile (outside code, not on any registry): a save file (*FILE SAVF).
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSSaveFile extends IQSYSObject {
}
