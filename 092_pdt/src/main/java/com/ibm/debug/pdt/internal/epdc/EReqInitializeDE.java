package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Initialize debug engine request (29): the first request of a session. The engine answers with
 * what it is and what it offers (see ERepInitializeDE).
 * <p>
 * Request format after the header: the dominant language (byte), 3 reserved bytes, the offsets of
 * the product prefix, the engine arguments and the remote search path (strings, 0 when absent),
 * then the strings.
 */
public class EReqInitializeDE extends EPDC_Request
{
	private static final int FIXED_LENGTH = 16;

	private byte _dominantLanguage;
	private EStdString _productPrefix;
	private EStdString _DEArguments;
	private EStdString _remoteSearchPath;

	public EReqInitializeDE(byte dominantLanguage, String productPrefix, String DEArguments, String remoteSearchPath, EPDC_EngineSession engineSession)
	{
		super(29, engineSession);
		_dominantLanguage = dominantLanguage;
		_productPrefix = toEStdString(productPrefix, engineSession);
		_DEArguments = toEStdString(DEArguments, engineSession);
		_remoteSearchPath = toEStdString(remoteSearchPath, engineSession);
	}

	EReqInitializeDE(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(byteBuffer, dis, engineSession);
		_dominantLanguage = dis.readByte();
		dis.skipBytes(3); // reserved
		_productPrefix = readString(byteBuffer, dis.readInt(), engineSession);
		_DEArguments = readString(byteBuffer, dis.readInt(), engineSession);
		_remoteSearchPath = readString(byteBuffer, dis.readInt(), engineSession);
	}

	private static EStdString toEStdString(String text, EPDC_EngineSession engineSession)
	{
		return text == null ? null : new EStdString(text, engineSession);
	}

	private static EStdString readString(byte[] buffer, int offset, EPDC_EngineSession engineSession) throws IOException
	{
		return offset == 0 ? null : new EStdString(new OffsetDataInputStream(buffer, offset), engineSession);
	}

	public byte getDominantLanguage()
	{
		return _dominantLanguage;
	}

	public String getProductPrefix()
	{
		return EStdString.toString(_productPrefix);
	}

	public String getDEArguments()
	{
		return EStdString.toString(_DEArguments);
	}

	public String getRemoteSearchPath()
	{
		return EStdString.toString(_remoteSearchPath);
	}

	/**
	 * The engine may be started and answer after a while; the session cannot go on without the
	 * reply, so it is not cancelled on timeout.
	 */
	@Override
	public boolean isCancelOnTimeout()
	{
		return false;
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	int getVarLen()
	{
		return super.getVarLen() + getTotalBytes(_productPrefix) + getTotalBytes(_DEArguments) + getTotalBytes(_remoteSearchPath);
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		dos.writeByte(_dominantLanguage);
		dos.write(new byte[3]); // reserved
		int offset = getFixedLen() + super.getVarLen();
		offset += writeOffsetOrZero(dos, offset, _productPrefix);
		offset += writeOffsetOrZero(dos, offset, _DEArguments);
		writeOffsetOrZero(dos, offset, _remoteSearchPath);
		if (_productPrefix != null)
			_productPrefix.output(dos);
		if (_DEArguments != null)
			_DEArguments.output(dos);
		if (_remoteSearchPath != null)
			_remoteSearchPath.output(dos);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Dominant_Language", _dominantLanguage); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Product_Prefix", _productPrefix); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "DE_Arguments", _DEArguments); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Remote_Search_Path", _remoteSearchPath); //$NON-NLS-1$
	}

	@Override
	public String getDescription()
	{
		return "Initialize debug engine"; //$NON-NLS-1$
	}
}
