// Stand-in for the IBM i services layer's QSYSHostDatabaseField (outside code, not on any registry): a field of a record
// format of a database file of the local-folder system.
package com.ibm.etools.iseries.services.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseField;

public class QSYSHostDatabaseField extends QSYSHostFileField implements IQSYSDatabaseField {
}
