package com.ibm.etools.iseries.dds.dom.impl;

import com.ibm.etools.iseries.dds.dom.DdsLine;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * One line of DDS source: its 0-based index in the member and its text.
 */
public class DdsLineImpl extends EObjectImpl implements DdsLine
{
    protected int _iLineIndex = 0;
    protected String _strText = null;

    public DdsLineImpl(int iLineIndex, String strText)
    {
	super();
	_iLineIndex = iLineIndex;
	_strText = strText == null ? "" : strText; //$NON-NLS-1$
    }

    public int getLineIndex()
    {
	return _iLineIndex;
    }

    public String getText()
    {
	return _strText;
    }

    public String toString()
    {
	return (_iLineIndex + 1) + ": " + _strText; //$NON-NLS-1$
    }
}
