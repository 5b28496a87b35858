package com.ibm.debug.pdt.internal.core.launch;

import com.ibm.debug.daemon.DaemonConnectionInfo;
import com.ibm.debug.pdt.internal.core.EngineParameters;
import com.ibm.debug.pdt.internal.core.IDebugSessionStartupInfo;

import java.net.Socket;

import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * What a debug session with a compiled-language engine is started with: the engine parameters
 * and connection, the launch configuration, the language, how the program is to start and the
 * credentials of an authenticated session. The debug target waits on this object while a local
 * engine is started (see PDTDebugTarget.engineIsWaiting).
 */
public abstract class PICLAbstractStartupInfo implements IDebugSessionStartupInfo
{
	/** Startup behaviour: stop at the first statement the engine reports */
	public static final int STARTUP_STOP = 0;
	/** Startup behaviour: run to the main entry point */
	public static final int STARTUP_RUN_TO_MAIN = 1;
	/** Startup behaviour: run to the first breakpoint */
	public static final int STARTUP_RUN_TO_BREAKPOINT = 2;

	private EngineParameters fEngineParms = null;
	private Socket fEngineConnection = null;
	private boolean fEngineWaiting = false;
	private ILaunchConfiguration fLaunchConfig = null;
	private byte fLanguage = 0;
	private int fStartupBehaviour = STARTUP_STOP;
	private String fUserId = null;
	private char[] fPassword = null;
	private boolean fAuthenticateSession = false;
	private boolean fCodeCoverage = false;
	private boolean fRecording = false;
	private DaemonConnectionInfo fEngineConnectionInfo = null;

	protected PICLAbstractStartupInfo()
	{
	}

	protected PICLAbstractStartupInfo(EngineParameters engineParms)
	{
		fEngineParms = engineParms;
		if (engineParms != null)
			fEngineConnection = engineParms.getConnection();
	}

	public EngineParameters getEngineParms()
	{
		return fEngineParms;
	}

	public void setEngineParms(EngineParameters engineParms)
	{
		fEngineParms = engineParms;
	}

	/**
	 * @return the daemon connection of a waiting engine, as older debug targets take it
	 */
	public DaemonConnectionInfo getEngineConnectionInfo()
	{
		return fEngineConnectionInfo;
	}

	public void setEngineConnectionInfo(DaemonConnectionInfo engineConnectionInfo)
	{
		fEngineConnectionInfo = engineConnectionInfo;
	}

	public Socket getEngineConnection()
	{
		return fEngineConnection;
	}

	public void setEngineConnection(Socket socket)
	{
		fEngineConnection = socket;
	}

	/**
	 * @return true if the engine is already running and waits for the debugger on the engine
	 *         connection
	 */
	public boolean isEngineWaiting()
	{
		return fEngineWaiting;
	}

	public void setEngineWaiting(boolean waiting)
	{
		fEngineWaiting = waiting;
	}

	public ILaunchConfiguration getLaunchConfig()
	{
		return fLaunchConfig;
	}

	public void setLaunchConfig(ILaunchConfiguration launchConfig)
	{
		fLaunchConfig = launchConfig;
	}

	/**
	 * @return the language the engine is initialized with
	 */
	public byte getLanguage()
	{
		return fLanguage;
	}

	public void setLanguage(byte language)
	{
		fLanguage = language;
	}

	/**
	 * @return how the program starts; see the STARTUP_ constants
	 */
	public int getStartupBehaviour()
	{
		return fStartupBehaviour;
	}

	public void setStartupBehaviour(int startupBehaviour)
	{
		fStartupBehaviour = startupBehaviour;
	}

	public String getUserId()
	{
		return fUserId;
	}

	/**
	 * @param userId the user ID as the engine takes it (the callers encode it)
	 */
	public void setUserId(String userId)
	{
		fUserId = userId;
	}

	public char[] getPassword()
	{
		return fPassword;
	}

	public void setPassword(char[] password)
	{
		fPassword = password;
	}

	/**
	 * @return true if the user has to be authenticated before the engine is used
	 */
	public boolean isAuthenticateSession()
	{
		return fAuthenticateSession;
	}

	public void setAuthenticateSession(boolean authenticate)
	{
		fAuthenticateSession = authenticate;
	}

	/**
	 * @return true if the session collects code coverage
	 */
	public boolean isCodeCoverage()
	{
		return fCodeCoverage;
	}

	public void setCodeCoverage(boolean codeCoverage)
	{
		fCodeCoverage = codeCoverage;
	}

	/**
	 * @return true if the debug actions of the session are recorded
	 */
	public boolean isRecording()
	{
		return fRecording;
	}

	public void setRecording(boolean recording)
	{
		fRecording = recording;
	}
}
