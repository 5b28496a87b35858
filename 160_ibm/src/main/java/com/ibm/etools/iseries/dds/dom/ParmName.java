package com.ibm.etools.iseries.dds.dom;

/**
 * The name of a parameter of a keyword's syntax: where the parameter stands among the keyword's
 * parameters, and whether it repeats to the end of them (as the values of VALUES do).
 */
public final class ParmName
{
    private final String _strName;
    private final int _iPosition;
    private final boolean _bRepeating;

    /**
     * @param strName the name of the parameter
     * @param iPosition the index of the (first) parameter among the keyword's parameters
     * @param bRepeating true if the parameter repeats from its position to the last parameter
     */
    public ParmName(String strName, int iPosition, boolean bRepeating)
    {
	_strName = strName;
	_iPosition = iPosition;
	_bRepeating = bRepeating;
    }

    public String getName()
    {
	return _strName;
    }

    public int getPosition()
    {
	return _iPosition;
    }

    public boolean isRepeating()
    {
	return _bRepeating;
    }

    public String toString()
    {
	return _strName;
    }
}
