package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDataMember;

/**
 * This is the implementation class for data members.
 */
public class QSYSRemoteDataMember extends QSYSRemoteMember implements IQSYSDataMember {
	
	/**
	 * Adds no behaviour of its own; everything comes from QSYSRemoteMember.
	 */
	public static String copyright = "© Copyright Example Corp 2008."; //$NON-NLS-1$
	
}
