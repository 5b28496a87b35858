package com.ibm.etools.iseries.dds.dom.impl;

import com.ibm.etools.iseries.dds.dom.DdsLine;
import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.DomFactory;
import com.ibm.etools.iseries.dds.dom.FieldType;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.LineSegment;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.SourceLocation;
import com.ibm.etools.iseries.dds.dom.Usage;
import com.ibm.etools.iseries.dds.dom.dev.ConditionableKeyword;
import com.ibm.etools.iseries.dds.dom.dev.DevFactory;
import com.ibm.etools.iseries.dds.dom.dev.DspfConstant;
import com.ibm.etools.iseries.dds.dom.dev.DspfField;
import com.ibm.etools.iseries.dds.dom.dev.DspfFileLevel;
import com.ibm.etools.iseries.dds.dom.dev.IPositionableField;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DFT;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.REFFLD;
import com.ibm.etools.iseries.dds.dom.dev.impl.DeviceConstantImpl;
import com.ibm.etools.iseries.dds.dom.dev.impl.DeviceFieldImpl;
import com.ibm.etools.iseries.dds.dom.dev.impl.DevicePositionableImpl;
import com.ibm.etools.iseries.dds.dom.dev.impl.DspfFileLevelImpl;
import com.ibm.etools.iseries.dds.dom.dev.impl.DspfRecordImpl;
import com.ibm.etools.iseries.dds.dom.dev.impl.FieldPositionImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads display file DDS source, written in fixed columns, into a DDS model. The columns
 * (1-based): 6 form type A; 7 '*' for a comment line; 7-16 conditioning indicators; 17 statement
 * type (R record; K, S, O, J and H are not display file statements and are passed over);
 * 19-28 name; 29 R for a reference; 30-34 length; 35 data type; 36-37 decimal positions;
 * 38 usage; 39-41 line; 42-44 position; 45-80 keywords. A keyword area ending in '+' continues on
 * the next line at its first non-blank character, one ending in '-' at column 45.
 * <p>
 * Each statement records its first and last source line, each keyword its source location, and
 * each field position the line it is read from.
 */
public class DdsSourceReader
{
    private static final int KEYWORD_START = 44;
    private static final int KEYWORD_END = 80;

    protected DdsModelImpl _model = null;
    protected DspfFileLevelImpl _fileLevel = null;
    protected DspfRecordImpl _record = null;

    // The statement the keywords being read belong to; null for a statement the reader passes over
    protected DdsStatement _statement = null;
    protected boolean _bSkipStatement = false;

    // Keyword text of the current statement, joined over continuation lines, with the line and
    // 0-based column each character comes from
    private StringBuilder _keywordText = new StringBuilder();
    private List<DdsLine> _keywordLines = new ArrayList<DdsLine>();
    private List<Integer> _keywordColumns = new ArrayList<Integer>();
    private String _strIndicators = ""; //$NON-NLS-1$
    private char _chContinuation = 0;

    // End (column after the last character) of the last positioned field, for relative positions
    private int _iLastRow = 0;
    private int _iLastEndColumn = 1;
    private String _strPendingLength = null;

    /**
     * Read the source lines into a new model of a display file.
     */
    public DdsModel read(List<String> sourceLines)
    {
	_model = new DdsModelImpl();
	_fileLevel = (DspfFileLevelImpl) DevFactory.eINSTANCE.createDspfFileLevel();
	_model.setFileLevel(_fileLevel);
	_statement = _fileLevel;
	_bSkipStatement = false;
	_record = null;
	_chContinuation = 0;
	_iLastRow = 0;
	_iLastEndColumn = 1;
	DdsLine firstLine = null;
	DdsLine lastLine = null;

	for (int i = 0; i < sourceLines.size(); i++)
	{
	    DdsLine line = new DdsLineImpl(i, sourceLines.get(i));
	    _model.addLine(line);
	    if (firstLine == null)
		firstLine = line;
	    lastLine = line;
	    readLine(line);
	}
	flushKeywords();
	finishStatement();
	_fileLevel.setSourceLines(firstLine, lastLine);
	return _model;
    }

    protected void readLine(DdsLine line)
    {
	String text = line.getText();
	if (text.trim().length() == 0 || text.length() < 7)
	    return;
	char chForm = Character.toUpperCase(text.charAt(5));
	if ((chForm != 'A' && chForm != ' ') || text.charAt(6) == '*')
	    return;

	if (_chContinuation != 0)
	{
	    // The line only continues the keyword area of the line before
	    addKeywordArea(line, text, _chContinuation == '+');
	    extendStatement(line);
	    return;
	}

	char chType = Character.toUpperCase(column(text, 16, 17).charAt(0));
	String strName = column(text, 18, 28).trim();
	String strLine = column(text, 38, 41).trim();
	String strPos = column(text, 41, 44).trim();

	if (chType != ' ' || strName.length() > 0 || strLine.length() > 0 || strPos.length() > 0)
	{
	    flushKeywords();
	    finishStatement();
	    startStatement(line, text, chType, strName, strLine, strPos);
	}
	else
	{
	    // Keywords of the current statement on a line of their own
	    flushKeywords();
	    extendStatement(line);
	}
	_strIndicators = column(text, 6, 16).trim();
	addKeywordArea(line, text, false);
    }

    protected void startStatement(DdsLine line, String text, char chType, String strName, String strLine, String strPos)
    {
	_bSkipStatement = false;
	_strPendingLength = null;
	if (chType == 'R')
	{
	    _record = (DspfRecordImpl) DevFactory.eINSTANCE.createDspfRecord();
	    _record.setName(strName);
	    _record.setSourceLines(line, line);
	    _fileLevel.getRecords().add(_record);
	    _statement = _record;
	}
	else if (chType == ' ' && _record != null)
	{
	    DevicePositionableImpl statement;
	    if (strName.length() > 0)
	    {
		DspfField field = DevFactory.eINSTANCE.createDspfField();
		readField((DeviceFieldImpl) field, text, strName);
		statement = (DevicePositionableImpl) field;
	    }
	    else
	    {
		DspfConstant constant = DevFactory.eINSTANCE.createDspfConstant();
		statement = (DevicePositionableImpl) constant;
	    }
	    statement.setSourceLines(line, line);
	    _record.getFields().add((com.ibm.etools.iseries.dds.dom.Field) statement);
	    readPosition(statement, line, strLine, strPos);
	    _statement = statement;
	}
	else
	{
	    // Key, select/omit, join and help statements, and fields before any record
	    _statement = null;
	    _bSkipStatement = true;
	}
    }

    protected void readField(DeviceFieldImpl field, String text, String strName)
    {
	((DspfField) field).setName(strName);
	String strLength = column(text, 29, 34).trim();
	char chDataType = Character.toUpperCase(column(text, 34, 35).charAt(0));
	String strDecimals = column(text, 35, 37).trim();
	char chUsage = Character.toUpperCase(column(text, 37, 38).charAt(0));

	if (strLength.length() > 0)
	{
	    field.setDataLength(strLength);
	    _strPendingLength = strLength;
	}
	if (strDecimals.length() > 0)
	{
	    try
	    {
		field.setDecimalPositions(Integer.parseInt(strDecimals));
	    }
	    catch (NumberFormatException e)
	    {
		// Left unspecified
	    }
	}
	field.setType(toFieldType(chDataType, strDecimals.length() > 0));
	field.setUsage(toUsage(chUsage));
	if (Character.toUpperCase(column(text, 28, 29).charAt(0)) == 'R')
	{
	    // Resolved against its REFFLD keyword, if any, when the statement is finished
	    field.setReference(DomFactory.eINSTANCE.createDBReference(field, null, null));
	}
    }

    protected void readPosition(DevicePositionableImpl statement, DdsLine line, String strLine, String strPos)
    {
	if (strPos.length() == 0)
	    return;
	int iRow = strLine.length() > 0 ? toInt(strLine, 0) : _iLastRow;
	int iColumn;
	if (strPos.startsWith("+")) //$NON-NLS-1$
	{
	    // Relative to the end of the field before on the same line
	    iColumn = _iLastEndColumn + toInt(strPos.substring(1).trim(), 0);
	}
	else
	{
	    iColumn = toInt(strPos, 0);
	}
	statement.setPosition(iRow, iColumn);
	((FieldPositionImpl) statement.getPosition()).setLine(line);
	_iLastRow = iRow;
	_iLastEndColumn = iColumn;
    }

    /**
     * Complete the statement read last: its reference keyword and the end of its position.
     */
    protected void finishStatement()
    {
	if (_statement instanceof DeviceFieldImpl)
	{
	    DeviceFieldImpl field = (DeviceFieldImpl) _statement;
	    Keyword refFld = field.getKeywordContainer().findKeyword(KeywordId.REFFLD_LITERAL);
	    if (field.getReference() != null && refFld instanceof REFFLD)
		field.setReference(DomFactory.eINSTANCE.createDBReference(field, (REFFLD) refFld, null));
	    if (field.getPosition() != null && _strPendingLength != null)
		_iLastEndColumn = field.getPosition().getColumn() + toInt(_strPendingLength, 0);
	}
	else if (_statement instanceof DeviceConstantImpl)
	{
	    DeviceConstantImpl constant = (DeviceConstantImpl) _statement;
	    if (constant.getPosition() != null && constant.getDefiningKeyword() instanceof DFT)
	    {
		String strText = ((DFT) constant.getDefiningKeyword()).getText();
		_iLastEndColumn = constant.getPosition().getColumn() + (strText == null ? 0 : strText.length());
	    }
	}
	_strPendingLength = null;
    }

    protected void extendStatement(DdsLine line)
    {
	if (_statement instanceof DevicePositionableImpl)
	    ((DevicePositionableImpl) _statement).setSourceLines(_statement.getFirstLine(), line);
	else if (_statement instanceof DspfRecordImpl)
	    ((DspfRecordImpl) _statement).setSourceLines(_statement.getFirstLine(), line);
    }

    /**
     * Add the keyword area (columns 45-80) of the line to the keyword text, and note whether it
     * continues on the next line.
     */
    protected void addKeywordArea(DdsLine line, String text, boolean bFromFirstNonBlank)
    {
	String area = column(text, KEYWORD_START, KEYWORD_END);
	int iStart = 0;
	if (bFromFirstNonBlank)
	{
	    while (iStart < area.length() && area.charAt(iStart) == ' ')
		iStart++;
	}
	int iEnd = area.length();
	while (iEnd > iStart && area.charAt(iEnd - 1) == ' ')
	    iEnd--;
	_chContinuation = 0;
	if (iEnd > iStart && (area.charAt(iEnd - 1) == '+' || area.charAt(iEnd - 1) == '-'))
	{
	    _chContinuation = area.charAt(iEnd - 1);
	    iEnd--;
	}
	for (int i = iStart; i < iEnd; i++)
	{
	    _keywordText.append(area.charAt(i));
	    _keywordLines.add(line);
	    _keywordColumns.add(KEYWORD_START + i);
	}
	if (_chContinuation == 0)
	    flushKeywords();
    }

    /**
     * Read the keywords of the gathered keyword text into the current statement.
     */
    protected void flushKeywords()
    {
	String text = _keywordText.toString();
	int n = text.length();
	int i = 0;
	while (i < n)
	{
	    while (i < n && text.charAt(i) == ' ')
		i++;
	    if (i >= n)
		break;
	    int iStart = i;
	    String strName;
	    String strParms = null;
	    if (text.charAt(i) == '\'')
	    {
		// A literal alone is the value of an implied DFT keyword
		i = skipLiteral(text, i);
		strName = "DFT"; //$NON-NLS-1$
		strParms = text.substring(iStart, i);
	    }
	    else
	    {
		while (i < n && text.charAt(i) != ' ' && text.charAt(i) != '(')
		    i++;
		strName = text.substring(iStart, i);
		if (i < n && text.charAt(i) == '(')
		{
		    int iParms = i + 1;
		    int iDepth = 0;
		    while (i < n)
		    {
			char ch = text.charAt(i);
			if (ch == '\'')
			{
			    i = skipLiteral(text, i);
			    continue;
			}
			if (ch == '(')
			    iDepth++;
			else if (ch == ')' && --iDepth == 0)
			    break;
			i++;
		    }
		    strParms = text.substring(iParms, Math.min(i, n));
		    if (i < n)
			i++;
		}
	    }
	    if (_statement != null && !_bSkipStatement)
		addKeyword(strName, strParms, location(iStart, i));
	}
	_keywordText.setLength(0);
	_keywordLines.clear();
	_keywordColumns.clear();
    }

    protected void addKeyword(String strName, String strParms, SourceLocation location)
    {
	KeywordId id;
	try
	{
	    id = KeywordId.valueOf(strName.toUpperCase() + "_LITERAL"); //$NON-NLS-1$
	}
	catch (IllegalArgumentException e)
	{
	    // A keyword the model has no id for
	    return;
	}
	Keyword keyword = _statement.getKeywordContainer().createKeyword(id, DdsType.DSPF_LITERAL);
	if (keyword instanceof KeywordImpl)
	{
	    ((KeywordImpl) keyword).setSourceLocation(location);
	    if (_strIndicators.length() > 0)
		((KeywordImpl) keyword).setIndicatorExpression(_strIndicators);
	}
	List<String> parms = splitParms(strParms);
	if (keyword instanceof DFT)
	{
	    if (!parms.isEmpty())
		((DFT) keyword).setText(parms.get(0));
	    if (_statement instanceof DeviceConstantImpl && ((DeviceConstantImpl) _statement).getDefiningKeyword() == null)
		((DeviceConstantImpl) _statement).setDefiningKeyword((ConditionableKeyword) keyword);
	}
	else
	{
	    for (String parm : parms)
	    {
		ParmLeaf leaf = DomFactory.eINSTANCE.createParmLeaf();
		leaf.setValue(parm);
		keyword.getParms().add(leaf);
	    }
	}
    }

    /**
     * @return the source location of the keyword text from iStart to iEnd: a segment for each line
     */
    protected SourceLocation location(int iStart, int iEnd)
    {
	SourceLocation location = new SourceLocation();
	int i = iStart;
	while (i < iEnd)
	{
	    DdsLine line = _keywordLines.get(i);
	    int iFirst = _keywordColumns.get(i);
	    int j = i;
	    while (j + 1 < iEnd && _keywordLines.get(j + 1) == line)
		j++;
	    location.addSegment(new LineSegment(line, iFirst, _keywordColumns.get(j) - iFirst + 1));
	    i = j + 1;
	}
	return location;
    }

    /**
     * @return the parameters, split at blanks outside literals; literals without their quotes
     */
    protected static List<String> splitParms(String strParms)
    {
	List<String> parms = new ArrayList<String>();
	if (strParms == null)
	    return parms;
	int n = strParms.length();
	int i = 0;
	while (i < n)
	{
	    while (i < n && strParms.charAt(i) == ' ')
		i++;
	    if (i >= n)
		break;
	    int iStart = i;
	    if (strParms.charAt(i) == '\'')
	    {
		i = skipLiteral(strParms, i);
		String literal = strParms.substring(iStart + 1, Math.max(iStart + 1, i - 1));
		parms.add(literal.replace("''", "'")); //$NON-NLS-1$ //$NON-NLS-2$
	    }
	    else
	    {
		while (i < n && strParms.charAt(i) != ' ')
		{
		    if (strParms.charAt(i) == '(')
		    {
			int iDepth = 0;
			while (i < n)
			{
			    if (strParms.charAt(i) == '(')
				iDepth++;
			    else if (strParms.charAt(i) == ')' && --iDepth == 0)
				break;
			    i++;
			}
		    }
		    i++;
		}
		parms.add(strParms.substring(iStart, Math.min(i, n)));
	    }
	}
	return parms;
    }

    /**
     * @return the index after the literal starting at iStart; a doubled quote stays inside it
     */
    private static int skipLiteral(String text, int iStart)
    {
	int i = iStart + 1;
	int n = text.length();
	while (i < n)
	{
	    if (text.charAt(i) == '\'')
	    {
		if (i + 1 < n && text.charAt(i + 1) == '\'')
		{
		    i += 2;
		    continue;
		}
		return i + 1;
	    }
	    i++;
	}
	return n;
    }

    private static String column(String text, int iStart, int iEnd)
    {
	StringBuilder result = new StringBuilder();
	for (int i = iStart; i < iEnd; i++)
	    result.append(i < text.length() ? text.charAt(i) : ' ');
	return result.toString();
    }

    private static int toInt(String str, int iDefault)
    {
	try
	{
	    return Integer.parseInt(str.trim());
	}
	catch (NumberFormatException e)
	{
	    return iDefault;
	}
    }

    protected static FieldType toFieldType(char chDataType, boolean bDecimals)
    {
	switch (chDataType)
	{
	case 'A':
	case 'X':
	case 'W':
	case 'I':
	case 'N':
	case 'M':
	    return FieldType.FT_CHARACTER_LITERAL;
	case 'S':
	case 'Y':
	case 'P':
	case 'B':
	case 'F':
	case 'D':
	    return FieldType.FT_NUMERIC_LITERAL;
	case 'L':
	    return FieldType.FT_DATE_LITERAL;
	case 'T':
	    return FieldType.FT_TIME_LITERAL;
	case 'Z':
	    return FieldType.FT_TIMESTAMP_LITERAL;
	case 'G':
	    return FieldType.FT_PUREDBCS_LITERAL;
	default:
	    // Without a data type, a field with decimal positions is numeric
	    return bDecimals ? FieldType.FT_NUMERIC_LITERAL : FieldType.FT_CHARACTER_LITERAL;
	}
    }

    protected static Usage toUsage(char chUsage)
    {
	switch (chUsage)
	{
	case 'O':
	    return Usage.OUTPUT_LITERAL;
	case 'I':
	    return Usage.INPUT_LITERAL;
	case 'B':
	    return Usage.BOTH_LITERAL;
	case 'H':
	    return Usage.HIDDEN_LITERAL;
	case 'P':
	    return Usage.PROGRAM_TO_SYSTEM_LITERAL;
	case 'M':
	    return Usage.MESSAGE_LITERAL;
	default:
	    return Usage.DEFAULT_LITERAL;
	}
    }
}
