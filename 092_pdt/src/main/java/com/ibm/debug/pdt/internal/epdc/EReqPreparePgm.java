package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Prepare program request (30): asks the engine to load a program for debugging; the engine
 * answers with an {@link ERepPreparePgm} that reports the process it created.
 * <p>
 * Request format after the header: the flags (int: 0x80000000 run to the main entry point), the
 * number of environment variables (int), then the offsets of the program name, the program
 * parameters and the first environment variable (strings, 0 when absent; the environment
 * variables follow each other), then the strings.
 */
public class EReqPreparePgm extends EPDC_Request
{
	private static final int FIXED_LENGTH = 20;
	private static final int RUN_TO_MAIN = 0x80000000;

	private int _flags;
	private EStdString _programName;
	private EStdString _programParms;
	private EStdString[] _environment;

	/**
	 * @param programName the program to start
	 * @param programParms its parameters, or null
	 * @param environment its environment variables (name=value), or null
	 * @param runToMainEntryPoint whether the program stops at its main entry point
	 */
	public EReqPreparePgm(String programName, String programParms, String[] environment, boolean runToMainEntryPoint,
			EPDC_EngineSession engineSession)
	{
		super(IEPDCConstants.Remote_PreparePgm, engineSession);
		_flags = runToMainEntryPoint ? RUN_TO_MAIN : 0;
		_programName = programName == null ? null : new EStdString(programName, engineSession);
		_programParms = programParms == null ? null : new EStdString(programParms, engineSession);
		int count = environment == null ? 0 : environment.length;
		_environment = new EStdString[count];
		for (int i = 0; i < count; i++)
			_environment[i] = new EStdString(environment[i], engineSession);
	}

	EReqPreparePgm(byte[] buffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buffer, dis, engineSession);
		_flags = dis.readInt();
		int count = dis.readInt();
		int nameOffset = dis.readInt();
		int parmsOffset = dis.readInt();
		int environmentOffset = dis.readInt();
		if (nameOffset != 0)
			_programName = new EStdString(new OffsetDataInputStream(buffer, nameOffset), engineSession);
		if (parmsOffset != 0)
			_programParms = new EStdString(new OffsetDataInputStream(buffer, parmsOffset), engineSession);
		if (count < 0 || count > buffer.length)
			throw new IOException("Invalid number of environment variables: " + count); //$NON-NLS-1$
		_environment = new EStdString[environmentOffset == 0 ? 0 : count];
		if (_environment.length > 0)
		{
			DataInputStream environmentStream = new OffsetDataInputStream(buffer, environmentOffset);
			for (int i = 0; i < _environment.length; i++)
				_environment[i] = new EStdString(environmentStream, engineSession);
		}
	}

	public String getProgramName()
	{
		return EStdString.toString(_programName);
	}

	public String getProgramParms()
	{
		return EStdString.toString(_programParms);
	}

	public String[] getEnvironment()
	{
		String[] environment = new String[_environment.length];
		for (int i = 0; i < environment.length; i++)
			environment[i] = EStdString.toString(_environment[i]);
		return environment;
	}

	public boolean isRunToMainEntryPoint()
	{
		return (_flags & RUN_TO_MAIN) != 0;
	}

	@Override
	int getFixedLen()
	{
		return FIXED_LENGTH + super.getFixedLen();
	}

	@Override
	int getVarLen()
	{
		int length = super.getVarLen() + getTotalBytes(_programName) + getTotalBytes(_programParms);
		for (EStdString variable : _environment)
			length += getTotalBytes(variable);
		return length;
	}

	@Override
	void output(DataOutputStream dos) throws IOException
	{
		super.output(dos);
		dos.writeInt(_flags);
		dos.writeInt(_environment.length);
		int offset = getFixedLen() + super.getVarLen();
		offset += writeOffsetOrZero(dos, offset, _programName);
		offset += writeOffsetOrZero(dos, offset, _programParms);
		writeOffsetOrZero(dos, offset, _environment.length == 0 ? null : _environment[0]);
		if (_programName != null)
			_programName.output(dos);
		if (_programParms != null)
			_programParms.output(dos);
		for (EStdString variable : _environment)
			variable.output(dos);
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dos, "Run_To_Main", isRunToMainEntryPoint()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Program_Name", _programName); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "Program_Parms", _programParms); //$NON-NLS-1$
		for (int i = 0; i < _environment.length; i++)
			EPDC_DumpUtils.writeVariable(dos, "Environment[" + i + "]", _environment[i]); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getDescription()
	{
		return "Prepare program"; //$NON-NLS-1$
	}
}
