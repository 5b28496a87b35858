package com.ibm.etools.iseries.subsystems.qsys.util;

import com.ibm.etools.iseries.remotebuild.util.QSYSObjectName;

/**
 * The path of a remote QSYS object or member, LIBRARY/OBJECT or LIBRARY/FILE(MEMBER),
 * as the host tools spell it. Parts that are not given are null.
 */
public class ISeriesRemoteObjectPath extends QSYSObjectName
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	public ISeriesRemoteObjectPath(String path)
	{
		super(path);
	}

	public String getLibraryName()
	{
		return getLibrary();
	}

	public String getObjectName()
	{
		return getObject();
	}

	public String getMemberName()
	{
		return getMember();
	}

	/**
	 * @return the whole path, LIBRARY/OBJECT(MEMBER)
	 */
	public String getFullName()
	{
		return toString();
	}
}
