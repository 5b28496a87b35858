package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Description of one view the engine offers (source, disassembly, mixed, listing, ...), as sent
 * in the initialize reply.
 * <p>
 * Wire form (8 bytes): view kind (byte), attributes (byte), 2 reserved bytes, offset of the view
 * name. Kinds: 1 source, 2 disassembly, 3 mixed, 4 listing, 5 statement.
 */
public class ERepGetViews extends EPDC_Structures
{
	private static final int VIEW_PREFIX_AREA = 0x80;
	private static final int VIEW_MONITOR_CAPABLE = 0x40;
	private static final int VIEW_LINE_BKP_CAPABLE = 0x20;

	private byte _kind;
	private byte _attributes;
	private String _name;

	ERepGetViews(byte[] replyBuf, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(replyBuf, dis, engineSession);
		_kind = dis.readByte();
		_attributes = dis.readByte();
		dis.skipBytes(2); // reserved
		int offset = dis.readInt();
		if (offset != 0)
			_name = new EStdString(new OffsetDataInputStream(replyBuf, offset), engineSession).toString();
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * @return 1 source, 2 disassembly, 3 mixed, 4 listing, 5 statement
	 */
	public byte getKind()
	{
		return _kind;
	}

	public boolean hasPrefixArea()
	{
		return (_attributes & VIEW_PREFIX_AREA) != 0;
	}

	public boolean isMonitorCapable()
	{
		return (_attributes & VIEW_MONITOR_CAPABLE) != 0;
	}

	public boolean isLineBreakpointCapable()
	{
		return (_attributes & VIEW_LINE_BKP_CAPABLE) != 0;
	}

	@Override
	int getFixedLen()
	{
		return 8;
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.NameVal[] nv = { new EPDC_DumpUtils.NameVal(VIEW_PREFIX_AREA, "PrefixArea"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(VIEW_MONITOR_CAPABLE, "MonitorCapable"), //$NON-NLS-1$
										new EPDC_DumpUtils.NameVal(VIEW_LINE_BKP_CAPABLE, "LineBkpCapable") }; //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Name", _name); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Kind", _kind); //$NON-NLS-1$
		EPDC_DumpUtils.writeFlagDetails(dos, "Attributes", _attributes, nv); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "View information"; //$NON-NLS-1$
	}
}
