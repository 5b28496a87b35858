// Stand-in for the IBM i services layer's IQSYSDatabaseField (outside code, not on any registry): a field of a record
// format of a database file.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSDatabaseField extends IQSYSFileField {
}
