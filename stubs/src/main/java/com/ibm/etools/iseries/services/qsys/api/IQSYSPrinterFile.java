// Stand-in for the IBM i services layer's IQSYSPrinterFile (outside code, not on any registry): a printer file (*FILE PRTF).
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSPrinterFile extends IQSYSFile {
}
