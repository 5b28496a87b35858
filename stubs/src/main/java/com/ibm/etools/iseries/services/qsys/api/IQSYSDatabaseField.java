// Stand-in for the IBM i services layer's IQSYSDatabaseField (outside code, not on any registry): a field of a record
// format of a database file.
package com.ibm.etools.iseries.services.qsys.api;

import com.ibm.etools.iseries.comm.interfaces.IISeriesHostDatabaseField;

public interface IQSYSDatabaseField extends IQSYSFileField, IISeriesHostDatabaseField {
}
