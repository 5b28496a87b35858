// Stand-in for the IBM i services layer's data members (outside code, not on any registry): a member of a physical data
// file, holding the values set on it.
package com.ibm.etools.iseries.services.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDataMember;

public class QSYSHostDataMember extends QSYSHostMember implements IQSYSDataMember {

	public QSYSHostDataMember() {
	}
}
