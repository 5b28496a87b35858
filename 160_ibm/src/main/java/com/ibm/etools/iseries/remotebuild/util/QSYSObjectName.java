package com.ibm.etools.iseries.remotebuild.util;

/**
 * A qualified QSYS name in the form LIBRARY/OBJECT or LIBRARY/FILE(MEMBER); the library
 * may be left out (OBJECT or FILE(MEMBER)). Parts that are not given are null.
 */
public class QSYSObjectName
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

	private String library;
	private String object;
	private String member;

	public QSYSObjectName(String name)
	{
		String rest = name.trim();
		int open = rest.indexOf('(');
		if (open >= 0 && rest.endsWith(")")) //$NON-NLS-1$
		{
			member = rest.substring(open + 1, rest.length() - 1).trim();
			rest = rest.substring(0, open).trim();
		}
		int slash = rest.indexOf('/');
		if (slash >= 0)
		{
			library = rest.substring(0, slash).trim();
			rest = rest.substring(slash + 1).trim();
		}
		object = rest;
	}

	public String getLibrary()
	{
		return library;
	}

	public String getObject()
	{
		return object;
	}

	public String getMember()
	{
		return member;
	}

	public String toString()
	{
		StringBuffer b = new StringBuffer();
		if (library != null) b.append(library).append('/');
		b.append(object);
		if (member != null) b.append('(').append(member).append(')');
		return b.toString();
	}
}
