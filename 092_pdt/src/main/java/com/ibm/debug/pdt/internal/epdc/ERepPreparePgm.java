package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply to a prepare program request (30): the engine has loaded the program and reports the
 * process it created.
 * <p>
 * Fixed part after the reply header: the stopping thread id (int), the reason (short), 2 reserved
 * bytes, the offsets of the exception message, the process id, the qualified program name and the
 * profile name (strings, 0 when absent), then the time (EStdTime, 6 bytes) and date (EStdDate) the
 * program was built.
 */
public class ERepPreparePgm extends ERepProcessStop
{
	private EStdString _processID;
	private EStdString _qualifiedName;
	private EStdString _profileName;
	private EStdTime _timeStamp;
	private EStdDate _dateStamp;

	ERepPreparePgm(byte[] buffer, DataInputStream dis, EPDC_EngineSession es) throws IOException
	{
		super(buffer, dis, es);
		_threadID = dis.readInt();
		_whyStop = dis.readShort();
		dis.skipBytes(2); // reserved
		_exceptionMsg = readString(buffer, dis.readInt(), es);
		_processID = readString(buffer, dis.readInt(), es);
		_qualifiedName = readString(buffer, dis.readInt(), es);
		_profileName = readString(buffer, dis.readInt(), es);
		_timeStamp = new EStdTime(dis);
		_dateStamp = new EStdDate(dis);
	}

	static EStdString readString(byte[] buffer, int offset, EPDC_EngineSession es) throws IOException
	{
		if (offset == 0)
			return null;
		return new EStdString(new OffsetDataInputStream(buffer, offset), es);
	}

	public String getProcessId()
	{
		return EStdString.toString(_processID);
	}

	public String getQualifiedName()
	{
		return EStdString.toString(_qualifiedName);
	}

	public String getProfileName()
	{
		return EStdString.toString(_profileName);
	}

	public EStdTime getTimeStamp()
	{
		return _timeStamp;
	}

	public EStdDate getDateStamp()
	{
		return _dateStamp;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Thread ID", getThreadID()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "WhyStop", EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, "Why_.*", getWhyStop())); //$NON-NLS-1$ //$NON-NLS-2$
		EPDC_DumpUtils.writeVariable(dos, "Exception_Message", getExceptionMsg()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Process_ID", getProcessId()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Qualified_Name", getQualifiedName()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Profile_Name", getProfileName()); //$NON-NLS-1$
		EPDC_DumpUtils.beginStructure(dos, _timeStamp.getDescription());
		_timeStamp.writeEPDC(dos);
		EPDC_DumpUtils.endStructure(dos);
		EPDC_DumpUtils.beginStructure(dos, _dateStamp.getDescription());
		_dateStamp.writeEPDC(dos);
		EPDC_DumpUtils.endStructure(dos);
	}

	@Override
	public String getDescription()
	{
		return "Prepare program"; //$NON-NLS-1$
	}
}
