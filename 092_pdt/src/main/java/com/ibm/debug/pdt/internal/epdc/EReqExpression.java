package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Monitor expression request (3): the engine evaluates an expression and monitors it; the
 * monitor comes in a monitor change packet.
 * <p>
 * Request format after the header: the offset of the expression (EStdExpression2), the monitor
 * type (short: 1 program, 2 popup, 3 local), flags (byte), 1 reserved byte, the offsets of the
 * module name, part name, view file name and statement number (strings, 0 when absent), then the
 * items in that order.
 */
public class EReqExpression extends EPDC_Request
{
	private static final int FIXED_LENGTH = 24;

	private EStdExpression2 _expression;
	private short _type;
	private byte _flags;
	private EStdString _moduleName;
	private EStdString _partName;
	private EStdString _fileName;
	private EStdString _stmtNumber;

	public EReqExpression(EStdExpression2 expression, short type, byte flags, String moduleName, String partName, String fileName,
			String stmtNumber, EPDC_EngineSession engineSession)
	{
		super(3, engineSession);
		_expression = expression;
		_type = type;
		_flags = flags;
		_moduleName = toEStdString(moduleName, engineSession);
		_partName = toEStdString(partName, engineSession);
		_fileName = toEStdString(fileName, engineSession);
		_stmtNumber = toEStdString(stmtNumber, engineSession);
	}

	EReqExpression(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		int offset = dis.readInt();
		if (offset != 0)
			_expression = new EStdExpression2(buffer, new OffsetDataInputStream(buffer, offset), engineSession);
		_type = dis.readShort();
		_flags = dis.readByte();
		dis.skipBytes(1); // reserved
		_moduleName = readString(buffer, dis.readInt(), engineSession);
		_partName = readString(buffer, dis.readInt(), engineSession);
		_fileName = readString(buffer, dis.readInt(), engineSession);
		_stmtNumber = readString(buffer, dis.readInt(), engineSession);
	}

	private static EStdString toEStdString(String text, EPDC_EngineSession engineSession)
	{
		return text == null ? null : new EStdString(text, engineSession);
	}

	private static EStdString readString(byte[] buffer, int offset, EPDC_EngineSession engineSession) throws IOException
	{
		return offset == 0 ? null : new EStdString(new OffsetDataInputStream(buffer, offset), engineSession);
	}

	/**
	 * @return the expression; the object itself, so that a change to it (for example of its entry
	 *         id) is sent when the request is sent again
	 */
	public EStdExpression2 getExpression()
	{
		return _expression;
	}

	public short getType()
	{
		return _type;
	}

	public byte getFlags()
	{
		return _flags;
	}

	public String getModuleName()
	{
		return EStdString.toString(_moduleName);
	}

	public String getPartName()
	{
		return EStdString.toString(_partName);
	}

	public String getFileName()
	{
		return EStdString.toString(_fileName);
	}

	public String getStmtNumber()
	{
		return EStdString.toString(_stmtNumber);
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	int getVarLen()
	{
		return super.getVarLen() + getTotalBytes(_expression) + getTotalBytes(_moduleName) + getTotalBytes(_partName)
				+ getTotalBytes(_fileName) + getTotalBytes(_stmtNumber);
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		int offset = getFixedLen() + super.getVarLen();
		int expressionOffset = offset;
		offset += writeOffsetOrZero(dos, offset, _expression);
		dos.writeShort(_type);
		dos.writeByte(_flags);
		dos.writeByte(0); // reserved
		offset += writeOffsetOrZero(dos, offset, _moduleName);
		offset += writeOffsetOrZero(dos, offset, _partName);
		offset += writeOffsetOrZero(dos, offset, _fileName);
		writeOffsetOrZero(dos, offset, _stmtNumber);
		if (_expression != null)
			_expression.output(dos, expressionOffset);
		if (_moduleName != null)
			_moduleName.output(dos);
		if (_partName != null)
			_partName.output(dos);
		if (_fileName != null)
			_fileName.output(dos);
		if (_stmtNumber != null)
			_stmtNumber.output(dos);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		if (_expression != null)
		{
			EPDC_DumpUtils.beginStructure(dos, _expression.getDescription());
			_expression.writeEPDC(dos);
			EPDC_DumpUtils.endStructure(dos);
		}
		EPDC_DumpUtils.writeVariable(dos, "Type", EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, "MonType.*", _type)); //$NON-NLS-1$ //$NON-NLS-2$
		EPDC_DumpUtils.writeVariable(dos, "Flags", _flags); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Module", _moduleName); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Part", _partName); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "File", _fileName); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Statement", _stmtNumber); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Monitor an expression"; //$NON-NLS-1$
	}
}
