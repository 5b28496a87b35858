package com.ibm.etools.iseries.dds.dom.impl;

import com.ibm.etools.iseries.dds.dom.DdsLine;
import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.Field;
import com.ibm.etools.iseries.dds.dom.FileLevel;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.SourceFileInfo;
import com.ibm.etools.iseries.dds.dom.dev.DspfFileLevel;
import com.ibm.etools.iseries.dds.dom.synch.IDdsElementWithSource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * A DDS model read from source: the source lines and the file level statement that holds the
 * records and their fields.
 */
public class DdsModelImpl extends EObjectImpl implements DdsModel
{
    protected FileLevel _fileLevel = null;
    protected List<DdsLine> _lines = new ArrayList<DdsLine>();
    protected SourceFileInfo _sourceFileInfo = null;

    public DdsModelImpl()
    {
	super();
    }

    public FileLevel getFileLevel()
    {
	return _fileLevel;
    }

    /**
     * Make the file level the model's; the model becomes its container.
     */
    public void setFileLevel(FileLevel fileLevel)
    {
	_fileLevel = fileLevel;
	if (fileLevel != null)
	{
	    NotificationChain msgs = ((InternalEObject) fileLevel).eBasicSetContainer(this, EOPPOSITE_FEATURE_BASE, null);
	    if (msgs != null)
		msgs.dispatch();
	}
    }

    /**
     * @return the source lines the model was read from, in order
     */
    public List<DdsLine> getLines()
    {
	return Collections.unmodifiableList(_lines);
    }

    public void addLine(DdsLine line)
    {
	_lines.add(line);
    }

    /**
     * @return the innermost statement whose source lines include both lines (0-based indexes):
     *         a field, else a record, else the file level; null if the lines lie outside them all
     */
    public IDdsElementWithSource getObjectContainingLines(int iFirstLine, int iLastLine)
    {
	if (_fileLevel == null)
	    return null;
	for (Record record : _fileLevel.getRecords())
	{
	    for (Field field : record.getFields())
	    {
		if (contains(field, iFirstLine, iLastLine))
		    return field;
	    }
	    if (contains(record, iFirstLine, iLastLine))
		return record;
	}
	// The file level spans the whole member.
	if (iFirstLine >= 0 && iLastLine < _lines.size())
	    return _fileLevel;
	return null;
    }

    private static boolean contains(DdsStatement statement, int iFirstLine, int iLastLine)
    {
	DdsLine first = statement.getFirstLine();
	DdsLine last = statement.getLastLine();
	if (first == null)
	    return false;
	int iLast = last == null ? first.getLineIndex() : last.getLineIndex();
	return first.getLineIndex() <= iFirstLine && iLastLine <= iLast;
    }

    public IBMiConnection getConnection()
    {
	return _sourceFileInfo == null ? null : _sourceFileInfo.getConnection();
    }

    public SourceFileInfo getSourceFileInfo()
    {
	return _sourceFileInfo;
    }

    public void setSourceFileInfo(SourceFileInfo sourceFileInfo)
    {
	_sourceFileInfo = sourceFileInfo;
    }

    public boolean isDspf()
    {
	return _fileLevel instanceof DspfFileLevel;
    }
}
