package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.FieldType;
import com.ibm.etools.iseries.dds.dom.Reference;
import com.ibm.etools.iseries.dds.dom.Usage;
import com.ibm.etools.iseries.dds.dom.annotation.SampleData;
import com.ibm.etools.iseries.dds.dom.dev.DeviceField;
import com.ibm.etools.iseries.dds.dom.fldformat.IFormattableFieldDefinition;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A named field of a device (display or printer) file: its name, data type and length, usage,
 * keywords and the absolute position of its first line.
 */
public abstract class DeviceFieldImpl extends DevicePositionableImpl implements DeviceField
{
    protected String _strName = null;
    protected String _strDataLength = null;
    protected int _iDecimalPositions = -1;
    protected FieldType _type = FieldType.FT_CHARACTER_LITERAL;
    protected Usage _usage = Usage.DEFAULT_LITERAL;
    protected Reference _reference = null;
    protected int _iDisplayLength = -1;
    protected EList<SampleData> _listSampleText = null;

    protected DeviceFieldImpl()
    {
	super();
    }

    // ------------------------------------------------------------------ named field

    public String getName()
    {
	return _strName;
    }

    public void setName(String name)
    {
	String strOld = _strName;
	_strName = name;
	changed(strOld, name);
    }

    public FieldType getType()
    {
	return _type;
    }

    public void setType(FieldType type)
    {
	_type = type;
    }

    public Usage getUsage()
    {
	return _usage;
    }

    public void setUsage(Usage usage)
    {
	_usage = usage;
    }

    /**
     * @return the length given in the field's source; 0 if none is given or it is no number
     */
    public int getDataLengthAsInt()
    {
	if (_strDataLength == null)
	    return 0;
	try
	{
	    return Integer.parseInt(_strDataLength.trim());
	}
	catch (NumberFormatException e)
	{
	    return 0;
	}
    }

    /**
     * Set the length of the source; null clears it, as for a field whose length comes from its
     * reference.
     */
    public void setDataLength(String length)
    {
	String strOld = _strDataLength;
	_strDataLength = length;
	changed(strOld, length);
    }

    /**
     * @return the bytes of the field's data: two per character of a DBCS field, else one per
     *         position
     */
    public int getDataByteLength()
    {
	int iLength = getDataLengthAsInt();
	return _type == FieldType.FT_PUREDBCS_LITERAL ? iLength * 2 : iLength;
    }

    public boolean isDecimalPositionSpecified()
    {
	return _iDecimalPositions >= 0;
    }

    /**
     * @return the decimal positions given; 0 if none are given
     */
    public int getDecimalPositionAsInt()
    {
	return Math.max(0, _iDecimalPositions);
    }

    /**
     * Set the decimal positions; a negative number clears them.
     */
    public void setDecimalPositions(int iDecimalPositions)
    {
	_iDecimalPositions = iDecimalPositions;
    }

    public Reference getReference()
    {
	return _reference;
    }

    public void setReference(Reference reference)
    {
	_reference = reference;
    }

    // ------------------------------------------------------------------ device field

    /**
     * @return the positions the field takes, as set, else those its data length needs
     */
    public int getDisplayLength()
    {
	if (_iDisplayLength >= 0)
	    return _iDisplayLength;
	return convertDataLengthToDisplayLength(getDataLengthAsInt());
    }

    /**
     * Set the positions the field takes, and the data length they hold.
     */
    public void setDisplayLength(int length)
    {
	_iDisplayLength = length;
	setDataLength(Integer.toString(convertDisplayLengthToDataLength(length)));
    }

    /**
     * @return the positions a number of data characters take: a DBCS field takes two per
     *         character and two for its shift characters; any other field one per character
     */
    public int convertDataLengthToDisplayLength(int dataLength)
    {
	if (_type == FieldType.FT_PUREDBCS_LITERAL)
	    return dataLength > 0 ? dataLength * 2 + 2 : 0;
	return dataLength;
    }

    public int convertDisplayLengthToDataLength(int displayLength)
    {
	if (_type == FieldType.FT_PUREDBCS_LITERAL)
	    return Math.max(0, (displayLength - 2) / 2);
	return displayLength;
    }

    /**
     * @return the characters the field shows: its display length, halved for a DBCS field
     */
    public int getDisplayLengthInChars()
    {
	if (_type == FieldType.FT_PUREDBCS_LITERAL)
	    return getDataLengthAsInt();
	return getDisplayLength();
    }

    /**
     * @return the positions a numeric field takes edited by the edit code: its digits, a decimal
     *         point when it has decimal positions, the thousands separators of codes 1, 2, A, B,
     *         J, K, N and O, and the sign of codes A to D (CR) and J to Q (minus)
     */
    public int getDisplayLengthWithEdtcde(char chEdtcdeValue)
    {
	int iDigits = getDataLengthAsInt();
	if (_type != FieldType.FT_NUMERIC_LITERAL || iDigits == 0)
	    return getDisplayLength();
	int iDecimals = getDecimalPositionAsInt();
	int iLength = iDigits;
	if (iDecimals > 0)
	    iLength++;
	char ch = Character.toUpperCase(chEdtcdeValue);
	if ("12ABJKNO".indexOf(ch) >= 0) //$NON-NLS-1$
	    iLength += Math.max(0, iDigits - iDecimals - 1) / 3;
	if ("ABCD".indexOf(ch) >= 0) //$NON-NLS-1$
	    iLength += 2;
	else if ("JKLMNOPQ".indexOf(ch) >= 0) //$NON-NLS-1$
	    iLength += 1;
	return iLength;
    }

    public EList<SampleData> getSampleText()
    {
	if (_listSampleText == null)
	    _listSampleText = new BasicEList<SampleData>();
	return _listSampleText;
    }

    /**
     * @return the data the field holds before a program sets it: zeros for a numeric field, else
     *         blanks
     */
    public String createDefaultData()
    {
	char ch = _type == FieldType.FT_NUMERIC_LITERAL ? '0' : ' ';
	StringBuffer buffer = new StringBuffer();
	for (int i = getDisplayLengthInChars(); i > 0; i--)
	    buffer.append(ch);
	return buffer.toString();
    }

    public String formatData(String inputData)
    {
	return formatData(inputData, false);
    }

    public String formatData(String data, boolean parseEdit)
    {
	return formatData(data, null, parseEdit);
    }

    /**
     * @return the data as the field shows it: its default data for none; numbers right aligned,
     *         other data left aligned, in the characters the field shows, cut to them
     */
    public String formatData(String data, IFormattableFieldDefinition targetField, boolean parseEdit)
    {
	if (data == null)
	    return createDefaultData();
	int iLength = getDisplayLengthInChars();
	boolean bNumeric = _type == FieldType.FT_NUMERIC_LITERAL;
	String strData = bNumeric ? data.trim() : data;
	if (strData.length() >= iLength)
	    return bNumeric ? strData.substring(strData.length() - iLength) : strData.substring(0, iLength);
	StringBuffer buffer = new StringBuffer();
	for (int i = strData.length(); i < iLength; i++)
	    buffer.append(bNumeric ? '0' : ' ');
	return bNumeric ? buffer.toString() + strData : strData + buffer.toString();
    }

    /**
     * @return the data of the shown text: a number without its padding zeros, other data without
     *         trailing blanks
     */
    public String unformatData(String formattedData)
    {
	if (formattedData == null)
	    return null;
	if (_type == FieldType.FT_NUMERIC_LITERAL)
	{
	    String strData = formattedData.trim();
	    int i = 0;
	    while (i < strData.length() - 1 && strData.charAt(i) == '0')
		i++;
	    return strData.substring(i);
	}
	int iEnd = formattedData.length();
	while (iEnd > 0 && formattedData.charAt(iEnd - 1) == ' ')
	    iEnd--;
	return formattedData.substring(0, iEnd);
    }

    public boolean isInputOnly()
    {
	return _usage == Usage.INPUT_LITERAL;
    }

    public boolean isOutputOnly()
    {
	return _usage == Usage.OUTPUT_LITERAL;
    }
}
