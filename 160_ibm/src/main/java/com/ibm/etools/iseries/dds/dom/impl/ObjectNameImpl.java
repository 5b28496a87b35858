/*
 * Holds a fixed qualified object name and writes it back as library/name, or just the name when no
 * library is set.
 */
package com.ibm.etools.iseries.dds.dom.impl;

import com.ibm.etools.iseries.dds.dom.ObjectName;

/**
 * A qualified object name: [library/]name.
 */
public class ObjectNameImpl implements ObjectName
{
    private final String _strLibrary;
    private final String _strName;

    protected ObjectNameImpl(String strLibrary, String strName)
    {
	// An empty library becomes null, so ("", "F") prints as "F", not "/F".
	_strLibrary = strLibrary == null || strLibrary.length() == 0 ? null : strLibrary;
	_strName = strName;
    }

    public String getLibrary()
    {
	return _strLibrary;
    }

    public String getName()
    {
	return _strName;
    }

    public String toString()
    {
	return _strLibrary == null ? String.valueOf(_strName) : _strLibrary + "/" + _strName; //$NON-NLS-1$
    }
}
