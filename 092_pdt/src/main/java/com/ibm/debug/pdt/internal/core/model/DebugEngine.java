package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.ERepGetLanguages;
import com.ibm.debug.pdt.internal.epdc.ERepGetViews;
import com.ibm.debug.pdt.internal.epdc.ERepInitializeDE;

import java.io.IOException;
import java.net.Socket;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * The connection to one debug engine and the root of the model of what the engine debugs. Requests
 * go to the engine through processRequest; the replies update the model and fire its events.
 */
public class DebugEngine extends DebugModelObject
{
	private final EPDC_EngineSession fEngineSession = new EPDC_EngineSession();

	private final EventManager fEventManager = new EventManager();

	private Socket fConnection;

	private EPDCRequestProcessor fRequestProcessor;

	private volatile boolean fConnected = false;

	private volatile boolean fEnded = false;

	private DebuggeeProcess fProcess;

	private ViewInformation[] fSupportedViews = new ViewInformation[0];

	private Language[] fLanguages = new Language[0];

	private DebuggeeException[] fExceptions;

	private int fDefaultMemoryRep = 0;

	/** True while a code coverage session runs on this engine */
	private boolean fRunningCC = false;

	public DebugEngine(IDebugTarget target)
	{
		super(target, null);
		setDebugEngine(this);
	}

	public EPDC_EngineSession getEngineSession()
	{
		return fEngineSession;
	}

	EventManager getEventManager()
	{
		return fEventManager;
	}

	public void addEventListener(IDebugEngineEventListener listener)
	{
		addListener(listener);
	}

	// Connection

	/**
	 * Start talking to the engine over the given socket.
	 */
	public void connect(Socket socket) throws EngineConnectionException
	{
		fConnection = socket;
		fConnected = true;
		try
		{
			fRequestProcessor = new EPDCRequestProcessor(this);
		}
		catch (IOException e)
		{
			fConnected = false;
			throw new EngineConnectionException(e);
		}
	}

	public Socket getConnection()
	{
		return fConnection;
	}

	public boolean isConnected()
	{
		return fConnected && fConnection != null && !fConnection.isClosed();
	}

	/**
	 * Called when a request has waited longer than the connection timeout and the engine may have
	 * hung.
	 * 
	 * @return true to keep waiting for the reply, false to give up on the request
	 */
	boolean continueWaiting()
	{
		return isConnected() && !fEnded;
	}

	// Requests

	/**
	 * Send a request to the engine and wait for its reply. The model is up to date with the reply
	 * when this returns.
	 * 
	 * @return the reply of the engine
	 * @exception EngineRequestException if the engine cannot be reached or answers with an error
	 */
	public EPDC_Reply processRequest(EPDC_Request request) throws EngineRequestException
	{
		if (fRequestProcessor == null)
		{
			throw new EngineConnectionException();
		}
		return fRequestProcessor.processEPDCRequest(request, 0);
	}

	/**
	 * Send a request that the engine handles even while a long running request (such as a run)
	 * is outstanding, for example a halt.
	 */
	public void processImmediateRequest(EPDC_Request request) throws EngineRequestException
	{
		if (fRequestProcessor == null)
		{
			throw new EngineConnectionException();
		}
		fRequestProcessor.processImmediateEPDCRequest(request, 0);
	}

	public boolean isAcceptingRequests()
	{
		return fRequestProcessor != null && fRequestProcessor.isAcceptingRequests();
	}

	/**
	 * @return true once the program has ended, so no more requests about it are accepted
	 */
	public boolean isProgramTerminating()
	{
		return fProcess == null ? fEnded : fProcess.isTerminated();
	}

	// Replies

	/**
	 * The engine answered the initialize (or resync) request: build the views and languages it
	 * supports.
	 */
	void initialize(ERepInitializeDE reply)
	{
		ERepGetViews[] views = fEngineSession.getViewInformation();
		if (views != null)
		{
			ViewInformation[] supported = new ViewInformation[views.length];
			for (int i = 0; i < views.length; i++)
			{
				supported[i] = new ViewInformation(views[i], (short) (i + 1), this);
			}
			fSupportedViews = supported;
		}
		ERepGetLanguages[] languages = fEngineSession.getLanguageInfo();
		if (languages != null)
		{
			Language[] langs = new Language[languages.length];
			for (int i = 0; i < languages.length; i++)
			{
				langs[i] = new Language(languages[i], this);
			}
			fLanguages = langs;
		}
	}

	/**
	 * Put the supported views in the order the user prefers (see ViewInformation).
	 */
	void updateViewOrder()
	{
		// The engine takes the order with the prepare and attach requests; nothing is kept here.
		if (PDTCorePlugin.fModel)
		{
			PDTCoreUtils.logString(this, ".updateViewOrder()"); //$NON-NLS-1$
		}
	}

	void add(DebuggeeProcess process)
	{
		fProcess = process;
		addEvent(new ProcessAddedEvent(this, process));
	}

	public DebuggeeProcess getProcess()
	{
		return fProcess;
	}

	/**
	 * The engine answered a request with an error.
	 */
	void handleError(EPDC_Reply reply)
	{
		addEvent(new ErrorOccurredEvent(this, reply));
	}

	/**
	 * The engine sent a message with a successful reply.
	 */
	void sendMessage(String message, EPDC_Request request)
	{
		addEvent(new MessageReceivedEvent(this, message, request));
	}

	void commandLogResponse(String[] lines, boolean echo)
	{
		addEvent(new DebugEngineCommandLogResponseEvent(this, lines, echo));
	}

	/**
	 * The engine has ended the session.
	 */
	void setEnded()
	{
		if (fEnded)
		{
			return;
		}
		fEnded = true;
		fConnected = false;
		if (fRequestProcessor != null)
		{
			fRequestProcessor.setConnectionTerminated();
		}
		addEvent(new DebugEngineTerminatedEvent(this));
	}

	/**
	 * End the debug session: close the connection to the engine.
	 */
	public void terminate() throws DebugException
	{
		if (fRequestProcessor != null)
		{
			fRequestProcessor.setProgramTerminating();
			fRequestProcessor.cleanup();
		}
		setEnded();
		fEventManager.fireAllQueuedEvents();
	}

	// Engine capabilities

	public boolean isRunningCC()
	{
		return fRunningCC;
	}

	public void setRunningCC(boolean runningCC)
	{
		fRunningCC = runningCC;
	}

	public String getUniqueEngineKey()
	{
		return fEngineSession.getUniqueEngineKey();
	}

	public int getEPDCVersion()
	{
		return fEngineSession.getNegotiatedEPDCVersion();
	}

	public ViewInformation[] getSupportedViews()
	{
		return fSupportedViews;
	}

	public int getNumberSupportedViews()
	{
		return fSupportedViews.length;
	}

	/**
	 * @return the language with the given id, or null if the engine did not report it
	 */
	public Language getLanguageInfo(int languageID)
	{
		for (Language language : fLanguages)
		{
			if (language.getId() == languageID)
			{
				return language;
			}
		}
		return null;
	}

	public Language[] getLanguages()
	{
		return fLanguages;
	}

	public DebuggeeException[] getExceptions()
	{
		return fExceptions;
	}

	public void setExceptions(DebuggeeException[] exceptions)
	{
		fExceptions = exceptions;
	}

	public int getDefaultMemoryRep()
	{
		return fDefaultMemoryRep;
	}

	public void setDefaultMemoryRep(int rep)
	{
		fDefaultMemoryRep = rep;
	}

	@Override
	public String getLabel()
	{
		String label = fEngineSession.getEngineLabel();
		return label == null ? "" : label; //$NON-NLS-1$
	}

	@Override
	protected void doCleanupDetails()
	{
		fEventManager.clear();
	}
}
