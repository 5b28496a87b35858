package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.util.FileListItem;

import com.ibm.debug.pdt.core.saverestore.IPersister;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.util.EntryListItem;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.ERepEntrySearch;
import com.ibm.debug.pdt.internal.epdc.ERepStorageConvertToAddress;
import com.ibm.debug.pdt.internal.epdc.ERepStorageGetBlock;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointAddress;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointAddressRange;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointEnhancedWatchpoint;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointEntry;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointEvent;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLine;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointMacro;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointModuleLoad;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointOccurrence;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointWatchpoint;
import com.ibm.debug.pdt.internal.epdc.EReqEntrySearch;
import com.ibm.debug.pdt.internal.epdc.EReqExpression;
import com.ibm.debug.pdt.internal.epdc.EReqProcessDetach;
import com.ibm.debug.pdt.internal.epdc.EReqStorageConvertToAddress;
import com.ibm.debug.pdt.internal.epdc.EReqStorageGetBlock;
import com.ibm.debug.pdt.internal.epdc.EReqStoragePutBlock;
import com.ibm.debug.pdt.internal.epdc.EReqTerminate;
import com.ibm.debug.pdt.internal.epdc.EReqRemoteHalt;
import com.ibm.debug.pdt.internal.epdc.EReqExecuteGo;
import com.ibm.debug.pdt.internal.epdc.EStdDate;
import com.ibm.debug.pdt.internal.epdc.EStdEnhancedWatchBPData;
import com.ibm.debug.pdt.internal.epdc.EStdExpression2;
import com.ibm.debug.pdt.internal.epdc.EStdModuleLoadData;
import com.ibm.debug.pdt.internal.epdc.EStdOccurrenceBPData;
import com.ibm.debug.pdt.internal.epdc.EStdTime;
import com.ibm.debug.pdt.internal.epdc.EStdView;
import com.ibm.debug.pdt.internal.epdc.EStdWatchBPData;
import com.ibm.debug.pdt.internal.epdc.EStdZeroAddressBPData;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamsProxy;

/**
 * The program being debugged. It holds the threads, modules (with their parts), breakpoints and
 * monitored expressions the engine reported.
 */
public class DebuggeeProcess extends DebugModelObject implements IProcess
{
	private final int fReplyCode;
	private final String fProcessID;
	private final String fQualifiedName;
	private final String fPgmProfileName;
	private final EStdTime fTimeStamp;
	private final EStdDate fDateStamp;

	private final Map<Integer, DebuggeeThread> fThreads = new LinkedHashMap<Integer, DebuggeeThread>();
	private final Map<Integer, Module> fModules = new LinkedHashMap<Integer, Module>();
	private final Map<Integer, Part> fParts = new HashMap<Integer, Part>();
	// package access: ProgramProfile2 copies them
	final Map<Integer, Breakpoint> fBreakpoints = new LinkedHashMap<Integer, Breakpoint>();
	final Map<Integer, ExpressionBase> fMonitoredExpressions = new LinkedHashMap<Integer, ExpressionBase>();
	private final Map<String, String> fAttributes = new HashMap<String, String>();

	private Storage fStorage;

	private ProcessStopInfo fProcessStopInfo;

	private boolean fEnded = false;
	private boolean fDetached = false;
	private boolean fPostMortem = false;
	private boolean fHeapCheckEnabled = false;

	/** True once the program was let run to its main entry point (see runToMainEntryPoint) */
	private boolean fRanToMainEntryPoint = false;

	DebuggeeProcess(DebugEngine engine, int replyCode, String processID, String qualifiedName, String pgmProfileName,
			EStdTime timeStamp, EStdDate dateStamp)
	{
		super(engine);
		if (PDTCorePlugin.fModel)
		{
			PDTCoreUtils.logString(this, "Creating Process : " + qualifiedName); //$NON-NLS-1$
		}
		fReplyCode = replyCode;
		fProcessID = processID;
		fQualifiedName = qualifiedName;
		fPgmProfileName = pgmProfileName;
		fTimeStamp = timeStamp;
		fDateStamp = dateStamp;
	}

	public void addEventListener(IProcessEventListener listener)
	{
		addListener(listener);
	}

	public void removeEventListener(IProcessEventListener listener)
	{
		removeListener(listener);
	}

	// Identity

	/**
	 * @return true if the debugger attached to a running process (rather than starting it)
	 */
	public boolean isAttached()
	{
		return fReplyCode == 46 || fReplyCode == 49;
	}

	public String getProcessID()
	{
		return fProcessID;
	}

	public String getQualifiedName()
	{
		return fQualifiedName;
	}

	public String getPgmProfileName()
	{
		return fPgmProfileName;
	}

	/**
	 * @return the profile name without the time and date stamps the engine added
	 */
	public String getBasePgmProfileName()
	{
		return fPgmProfileName;
	}

	/**
	 * @return the time stamp of the program the engine gave, or null
	 */
	public EStdTime getTimeStamp()
	{
		return fTimeStamp;
	}

	/**
	 * @return the date stamp of the program the engine gave, or null
	 */
	public EStdDate getDateStamp()
	{
		return fDateStamp;
	}

	// Stop information

	void setProcessStopInfo(ProcessStopInfo stopInfo)
	{
		fProcessStopInfo = stopInfo;
	}

	public ProcessStopInfo getProcessStopInfo()
	{
		return fProcessStopInfo;
	}

	public DebuggeeThread getStoppingThread()
	{
		return fProcessStopInfo == null ? null : getThread(fProcessStopInfo.getStoppingThreadId());
	}

	/**
	 * The process has stopped: tell the listeners of the process and of the stopping thread.
	 */
	void hasStopped(ProcessStopInfo stopInfo)
	{
		fProcessStopInfo = stopInfo;
		DebuggeeThread thread = getThread(stopInfo.getStoppingThreadId());
		if (thread != null)
		{
			thread.hasStopped(stopInfo);
		}
		addEvent(new ProcessStoppedEvent(this, this, stopInfo));
	}

	void hasDetached()
	{
		fDetached = true;
		addEvent(new ProcessDetachedEvent(this, this));
	}

	void setEnded()
	{
		if (fEnded)
		{
			return;
		}
		fEnded = true;
		for (DebuggeeThread thread : getThreads())
		{
			thread.prepareToDie();
		}
		addEvent(new ProcessEndedEvent(this, this));
	}

	void setIsPostMortem()
	{
		fPostMortem = true;
	}

	public boolean isPostMortem()
	{
		return fPostMortem;
	}

	public boolean isHeapCheckEnabled()
	{
		return fHeapCheckEnabled;
	}

	/**
	 * Turns the engine's heap (storage usage) check on or off.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setHeapCheckEnabled(boolean enabled) throws EngineRequestException
	{
		// the attribute word carries the entry and date breakpoint settings of the engine too
		getDebugEngine().sendStorageUsageCheckAttributes(enabled, getDebugEngine().isAllEntryBreakpointsEnabled(),
				getDebugEngine().isDateBreakpointsEnabled());
		fHeapCheckEnabled = enabled;
	}

	// Threads

	void add(DebuggeeThread thread)
	{
		synchronized (fThreads)
		{
			fThreads.put(thread.getId(), thread);
		}
		addEvent(new ThreadAddedEvent(this, thread));
	}

	void remove(DebuggeeThread thread)
	{
		synchronized (fThreads)
		{
			fThreads.remove(thread.getId());
		}
		thread.prepareToDie();
	}

	public DebuggeeThread getThread(int threadID)
	{
		synchronized (fThreads)
		{
			return fThreads.get(threadID);
		}
	}

	public DebuggeeThread[] getThreads()
	{
		synchronized (fThreads)
		{
			return fThreads.values().toArray(new DebuggeeThread[fThreads.size()]);
		}
	}

	public boolean hasThreads()
	{
		synchronized (fThreads)
		{
			return !fThreads.isEmpty();
		}
	}

	// Modules and parts

	void add(Module module)
	{
		synchronized (fModules)
		{
			fModules.put(module.getId(), module);
		}
		addEvent(new ModuleAddedEvent(this, this, module));
	}

	void removeModule(int moduleID)
	{
		Module module;
		synchronized (fModules)
		{
			module = fModules.remove(moduleID);
		}
		if (module != null)
		{
			module.prepareToDie();
		}
	}

	public Module getModule(int moduleID)
	{
		synchronized (fModules)
		{
			return fModules.get(moduleID);
		}
	}

	/**
	 * @param debugInfoOnly true for only the modules that have debug information
	 */
	public Module[] getModules(boolean debugInfoOnly)
	{
		Module[] modules = getModules();
		if (!debugInfoOnly)
		{
			return modules;
		}
		List<Module> result = new ArrayList<Module>(modules.length);
		for (Module module : modules)
		{
			if (module.hasDebugInfo())
			{
				result.add(module);
			}
		}
		return result.toArray(new Module[result.size()]);
	}

	public Module[] getModules()
	{
		synchronized (fModules)
		{
			return fModules.values().toArray(new Module[fModules.size()]);
		}
	}

	/** Called by a module when the engine adds one of its parts */
	void partAdded(Part part)
	{
		synchronized (fParts)
		{
			fParts.put(part.getId(), part);
		}
	}

	/** Called by a module when one of its parts goes */
	void partRemoved(Part part)
	{
		synchronized (fParts)
		{
			fParts.remove(part.getId());
		}
	}

	// Functions (entries)

	/** The functions the engine has listed, by entry id, so that each stays one object */
	private final Map<Integer, Function> fFunctions = new HashMap<Integer, Function>();

	/**
	 * Asks the engine for the functions whose names match (entry search).
	 * 
	 * @param name the function name, or null for every function
	 * @param partID the part to search, 0 for every part
	 * @param caseSensitive whether the name is compared case sensitively
	 * @param includeInternal whether internal entry points are listed too
	 * @exception EngineRequestException if the engine rejects the request
	 */
	Function[] searchFunctions(String name, int partID, boolean caseSensitive, boolean includeInternal)
			throws EngineRequestException
	{
		EPDC_Reply reply = getDebugEngine().processRequest(
				new EReqEntrySearch(name, partID, caseSensitive, includeInternal, getEngineSession()));
		if (!(reply instanceof ERepEntrySearch))
		{
			return new Function[0];
		}
		ERepEntrySearch search = (ERepEntrySearch) reply;
		int[] ids = search.getEntryIDs();
		int[] partIDs = search.getPartIDs();
		String[] names = search.getEntryNames();
		Function[] functions = new Function[ids.length];
		synchronized (fFunctions)
		{
			for (int i = 0; i < ids.length; i++)
			{
				Function function = fFunctions.get(ids[i]);
				if (function == null)
				{
					function = new Function(this, ids[i], partIDs[i], names[i]);
					fFunctions.put(ids[i], function);
				}
				functions[i] = function;
			}
		}
		return functions;
	}

	/**
	 * @return the functions of the process whose names match; none if the engine cannot say
	 */
	public Function[] getFunctions(String name, boolean caseSensitive)
	{
		return getFunctions(name, 0, caseSensitive);
	}

	/**
	 * @return the functions of the part whose names match; none if the engine cannot say
	 */
	public Function[] getFunctions(String name, int partID, boolean caseSensitive)
	{
		try
		{
			return searchFunctions(name, partID, caseSensitive, false);
		}
		catch (EngineRequestException e)
		{
			PDTCoreUtils.logError(e);
			return new Function[0];
		}
	}

	/**
	 * @param debugInfoOnly whether only functions of parts with debug information are listed
	 * @return every function of the process, as entries of a function list
	 */
	public EntryListItem[] getFunctionList(boolean debugInfoOnly)
	{
		List<EntryListItem> items = new ArrayList<EntryListItem>();
		for (Function function : getFunctions(null, false))
		{
			Part part = function.getPart();
			boolean hasDebug = part != null && part.isDebuggable();
			if (debugInfoOnly && !hasDebug)
			{
				continue;
			}
			items.add(new EntryListItem(function.getName(), null, part == null ? null : part.getFileName(),
					function.getId(), hasDebug ? 1 : 0));
		}
		return items.toArray(new EntryListItem[items.size()]);
	}

	public Part getPart(int partID)
	{
		synchronized (fParts)
		{
			return fParts.get(partID);
		}
	}

	/**
	 * @return the source files of the parts of this process, in the engine's source view, sorted
	 *         by base name; none if the engine has no source view
	 */
	public FileListItem[] getFileNamesList()
	{
		List<FileListItem> items = new ArrayList<FileListItem>();
		ViewInformation sourceView = getDebugEngine() == null ? null : getDebugEngine().getSourceViewInformation();
		if (sourceView != null)
		{
			for (Part part : getParts())
			{
				View view = part.getView(sourceView);
				if (view == null)
				{
					continue;
				}
				for (ViewFile viewFile : view.getViewFiles())
				{
					items.add(new FileListItem(viewFile.getFileName(), viewFile.getBaseFileName(), part.getId()));
				}
			}
		}
		Collections.sort(items);
		return items.toArray(new FileListItem[items.size()]);
	}

	public Part[] getParts()
	{
		List<Part> parts = new ArrayList<Part>();
		for (Module module : getModules())
		{
			for (Part part : module.getParts())
			{
				parts.add(part);
			}
		}
		return parts.toArray(new Part[parts.size()]);
	}

	// Breakpoints

	void add(Breakpoint breakpoint)
	{
		synchronized (fBreakpoints)
		{
			fBreakpoints.put(breakpoint.getId(), breakpoint);
		}
		addEvent(new BreakpointAddedEvent(this, this, breakpoint));
	}

	public Breakpoint getBreakpoint(int id)
	{
		synchronized (fBreakpoints)
		{
			return fBreakpoints.get(id);
		}
	}

	public Breakpoint[] getBreakpoints()
	{
		synchronized (fBreakpoints)
		{
			return fBreakpoints.values().toArray(new Breakpoint[fBreakpoints.size()]);
		}
	}

	/**
	 * The engine deleted the breakpoint with the given id.
	 */
	void removeBreakpoint(int id)
	{
		Breakpoint breakpoint;
		synchronized (fBreakpoints)
		{
			breakpoint = fBreakpoints.remove(id);
		}
		if (breakpoint != null)
		{
			breakpoint.prepareToDie();
		}
	}

	/**
	 * Removes a breakpoint of this process at the engine.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void removeBreakpoint(Breakpoint breakpoint) throws EngineRequestException
	{
		breakpoint.remove();
	}

	// Setting breakpoints. The engine answers each request with a breakpoint change packet, which
	// adds the new breakpoint to this process (see EPDCReplyProcessor).

	/** Request attribute bits of a breakpoint */
	private static final int ATTR_ENABLED = 0x8000;
	private static final int ATTR_DEFERRED = 0x4000;
	private static final int ATTR_CASE_SENSITIVE = 0x2000;

	static short getRequestAttributes(boolean enabled, boolean deferred, boolean caseSensitive,
			OptionalBreakpointData optData)
	{
		int attributes = enabled ? ATTR_ENABLED : 0;
		attributes |= deferred ? ATTR_DEFERRED : 0;
		attributes |= caseSensitive ? ATTR_CASE_SENSITIVE : 0;
		attributes |= optData.getSyncStopControlAttribute();
		return (short) attributes;
	}

	/**
	 * Checks that the engine takes every optional part of a breakpoint that is set.
	 */
	void checkOptionalData(OptionalBreakpointData optData) throws EngineRequestException
	{
		if (!optData.areAllOptionalDataSupported(getEngineSession()))
		{
			throw new EngineRequestUnsupportedException();
		}
	}

	/**
	 * Sends a breakpoint request with the user's label and the given property.
	 */
	void processBreakpointRequest(EPDC_Request request, OptionalBreakpointData optData,
			EPDC_Request.EProperty property) throws EngineRequestException
	{
		if (optData.getUserLabel() != null)
		{
			request.putProperty(new EPDC_Request.EProperty(6, optData.getUserLabel()));
		}
		if (property != null)
		{
			request.putProperty(property);
		}
		getDebugEngine().processRequest(request);
	}

	/**
	 * @return the number of the first view that takes line breakpoints, or 0 if there is none
	 */
	private short getLineBreakpointViewNumber()
	{
		for (ViewInformation view : getDebugEngine().getSupportedViews())
		{
			if (view != null && view.isLineBreakpointCapable())
			{
				return view.getIndex();
			}
		}
		return 0;
	}

	/**
	 * Sets a line breakpoint at a location of a loaded part.
	 * 
	 * @param enabled whether the breakpoint is enabled at once
	 * @param location the line of the breakpoint
	 * @param stmtNumber the statement number at the line, or null
	 * @param optData the optional breakpoint properties
	 * @param property a property sent with the request, or null
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setLineBreakpoint(boolean enabled, Location location, String stmtNumber, OptionalBreakpointData optData,
			EPDC_Request.EProperty property) throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".setLineBreakpoint(" + location + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		checkOptionalData(optData);
		EStdView context = location.getEStdView();
		EReqBreakpointLine request = new EReqBreakpointLine(getRequestAttributes(enabled, false, false, optData),
				optData.getEEveryClause(), stmtNumber, null, null, null, optData.getEStdExpression2(context, getEngineSession()),
				optData.getThreadId(), null, context, null, optData.getBreakpointAction(), getEngineSession());
		processBreakpointRequest(request, optData, property);
	}

	/**
	 * Sets a deferred line breakpoint: the engine sets it when the named part is loaded.
	 * 
	 * @param enabled whether the breakpoint is enabled at once
	 * @param lineNumber the line of the breakpoint in the source view
	 * @param stmtNumber the statement number at the line, or null
	 * @param functionName the function of the line, or null
	 * @param moduleName the module of the part
	 * @param partName the part
	 * @param fileName the file of the line, or null
	 * @param optData the optional breakpoint properties
	 * @param property a property sent with the request, or null
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setDeferredLineBreakpoint(boolean enabled, int lineNumber, String stmtNumber, String functionName,
			String moduleName, String partName, String fileName, OptionalBreakpointData optData,
			EPDC_Request.EProperty property) throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".setDeferredLineBreakpoint(" + partName + ":" + lineNumber + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		checkOptionalData(optData);
		// the part is not known yet: the view names the line only
		EStdView context = new EStdView(0, getLineBreakpointViewNumber(), 0, lineNumber);
		EReqBreakpointLine request = new EReqBreakpointLine(getRequestAttributes(enabled, true, false, optData),
				optData.getEEveryClause(), stmtNumber, moduleName, partName, fileName,
				optData.getEStdExpression2(context, getEngineSession()), optData.getThreadId(), null, context, null,
				optData.getBreakpointAction(), getEngineSession());
		processBreakpointRequest(request, optData, property);
	}

	/**
	 * Sets a deferred entry breakpoint: the engine sets it on the function when its part is
	 * loaded.
	 * 
	 * @param enabled whether the breakpoint is enabled at once
	 * @param functionName the function
	 * @param moduleName the module of the function, or null
	 * @param partName the part of the function, or null
	 * @param caseSensitive whether the names are compared case sensitively
	 * @param optData the optional breakpoint properties
	 * @param property a property sent with the request, or null
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setDeferredEntryBreakpoint(boolean enabled, String functionName, String moduleName, String partName,
			boolean caseSensitive, OptionalBreakpointData optData, EPDC_Request.EProperty property)
			throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".setDeferredEntryBreakpoint(" + functionName + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		checkOptionalData(optData);
		EReqBreakpointEntry request = new EReqBreakpointEntry(getRequestAttributes(enabled, true, caseSensitive, optData),
				optData.getEEveryClause(), functionName, moduleName, partName, null,
				optData.getEStdExpression2(EStdView.EMPTY_VIEW, getEngineSession()), optData.getThreadId(), 0,
				optData.getBreakpointAction(), getEngineSession());
		processBreakpointRequest(request, optData, property);
	}

	/**
	 * Sets a deferred macro breakpoint on a function named with its module and part. If the
	 * engine does not find the function, the reply carries error 321 and the breakpoint.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setDeferredMacroBreakpoint(boolean enabled, String functionName, String moduleName, String partName,
			OptionalBreakpointData optData, EPDC_Request.EProperty property) throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".setDeferredMacroBreakpoint(" + functionName + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		checkOptionalData(optData);
		EReqBreakpointMacro request = new EReqBreakpointMacro(getRequestAttributes(enabled, true, false, optData),
				optData.getEEveryClause(), functionName, moduleName, partName,
				optData.getEStdExpression2(EStdView.EMPTY_VIEW, getEngineSession()), optData.getThreadId(), 0,
				optData.getBreakpointAction(), getEngineSession());
		processBreakpointRequest(request, optData, property);
	}

	/**
	 * Sets an address breakpoint.
	 * 
	 * @param enabled whether the breakpoint is enabled at once
	 * @param address the address, or an expression giving it
	 * @param context the place the expression is evaluated at, or null
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setAddressBreakpoint(boolean enabled, String address, EStdView context, OptionalBreakpointData optData,
			EPDC_Request.EProperty property) throws EngineRequestException
	{
		setAddressBreakpoint(enabled, address, context, optData, property, false);
	}

	/**
	 * Sets an address breakpoint, or an address range breakpoint.
	 * 
	 * @param range true if address holds the start and the end of a range, joined by
	 *            AddressRangeBreakpoint.RANGE_SEPERATOR
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setAddressBreakpoint(boolean enabled, String address, EStdView context, OptionalBreakpointData optData,
			EPDC_Request.EProperty property, boolean range) throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".setAddressBreakpoint(" + address + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		checkOptionalData(optData);
		short attributes = getRequestAttributes(enabled, false, false, optData);
		EStdExpression2 condExpr = optData.getEStdExpression2(context == null ? EStdView.EMPTY_VIEW : context, getEngineSession());
		EPDC_Request request;
		if (range)
		{
			request = new EReqBreakpointAddressRange(attributes, optData.getEEveryClause(), address, null, null, null, condExpr,
					optData.getThreadId(), context, optData.getBreakpointAction(), getEngineSession());
		}
		else
		{
			request = new EReqBreakpointAddress(attributes, optData.getEEveryClause(), address, null, null, null, condExpr,
					optData.getThreadId(), context, optData.getBreakpointAction(), getEngineSession());
		}
		processBreakpointRequest(request, optData, property);
	}

	/**
	 * Sets a breakpoint that stops when a module is loaded.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setModuleLoadBreakpoint(boolean enabled, String moduleName, OptionalBreakpointData optData,
			EPDC_Request.EProperty property) throws EngineRequestException
	{
		setModuleLoadBreakpoint(enabled, moduleName, optData, property, false);
	}

	/**
	 * Sets a breakpoint that stops when a module is loaded.
	 * 
	 * @param moduleName the module, "*" for every module
	 * @param runToEntry true to let the program run on to the entry of the module before it stops
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setModuleLoadBreakpoint(boolean enabled, String moduleName, OptionalBreakpointData optData,
			EPDC_Request.EProperty property, boolean runToEntry) throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".setModuleLoadBreakpoint(" + moduleName + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		checkOptionalData(optData);
		short attributes = getRequestAttributes(enabled, false, false, optData);
		EStdModuleLoadData data = new EStdModuleLoadData(moduleName, getEngineSession(), runToEntry);
		EPDC_Request request;
		if (runToEntry)
		{
			request = new EReqBreakpointModuleLoadRunToEntry(attributes, optData.getEEveryClause(), optData.getThreadId(), data,
					getEngineSession());
		}
		else
		{
			request = new EReqBreakpointModuleLoad(attributes, optData.getEEveryClause(), optData.getThreadId(), data,
					getEngineSession());
		}
		processBreakpointRequest(request, optData, property);
	}

	/**
	 * Sets a breakpoint that stops when the named condition occurs.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setOccurrenceBreakpoint(boolean enabled, String condition, OptionalBreakpointData optData,
			EPDC_Request.EProperty property) throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".setOccurrenceBreakpoint(" + condition + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		checkOptionalData(optData);
		EStdOccurrenceBPData data = new EStdOccurrenceBPData(condition, getEngineSession());
		data.setAction(optData.getBreakpointAction());
		EReqBreakpointOccurrence request = new EReqBreakpointOccurrence(getRequestAttributes(enabled, false, false, optData),
				optData.getEEveryClause(), optData.getThreadId(), data, getEngineSession());
		processBreakpointRequest(request, optData, property);
	}

	/**
	 * Sets a watchpoint: the program stops when the storage at an address changes.
	 * 
	 * @param deferred whether the engine keeps the watchpoint until the expression can be resolved
	 * @param enabled whether the watchpoint is enabled at once
	 * @param addrOrExpr the address, or an expression giving it
	 * @param byteCount the number of bytes watched
	 * @param optData the optional breakpoint properties
	 * @param property a property sent with the request, or null
	 * @param context the place the expression is evaluated at, or null
	 * @param fileName the file, module and part the expression belongs to, or null
	 * @param restoreAddress the address the watchpoint had before, or null
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setWatchpoint(boolean deferred, boolean enabled, String addrOrExpr, int byteCount,
			OptionalBreakpointData optData, EPDC_Request.EProperty property, EStdView context, String fileName,
			String moduleName, String partName, String restoreAddress) throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".setWatchpoint(" + addrOrExpr + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		checkOptionalData(optData);
		EStdView view = (context != null) ? context : EStdView.EMPTY_VIEW;
		EStdWatchBPData data = new EStdWatchBPData(addrOrExpr, byteCount, view, getEngineSession());
		data.setConditionalExpr(optData.getEStdExpression2(view, getEngineSession()));
		data.setAction(optData.getBreakpointAction());
		data.setFileName(fileName);
		data.setModuleName(moduleName);
		data.setPartName(partName);
		data.setRestoreAddress(restoreAddress);
		EReqBreakpointWatchpoint request = new EReqBreakpointWatchpoint(getRequestAttributes(enabled, deferred, false, optData),
				optData.getEEveryClause(), optData.getThreadId(), data, getEngineSession());
		processBreakpointRequest(request, optData, property);
	}

	/**
	 * Sets an enhanced watchpoint, which may watch a register, compare the contents and be
	 * limited to a module, part or address range.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setEnhancedWatchpoint(boolean enabled, String addrOrExpr, String register, int byteCount,
			String matchContents, String matchModuleName, String matchPartName, String fromAddrRange, String toAddrRange,
			OptionalBreakpointData optData, EPDC_Request.EProperty property, EStdView context) throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".setEnhancedWatchpoint(" + addrOrExpr + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		checkOptionalData(optData);
		EStdView view = (context != null) ? context : EStdView.EMPTY_VIEW;
		EStdEnhancedWatchBPData data = new EStdEnhancedWatchBPData(addrOrExpr, byteCount, view, getEngineSession());
		data.setRegister(register);
		data.setMatchContents(matchContents);
		data.setMatchModuleName(matchModuleName);
		data.setMatchPartName(matchPartName);
		data.setFromAddrRange(fromAddrRange);
		data.setToAddrRange(toAddrRange);
		data.setAction(optData.getBreakpointAction());
		data.setConditionalExpr(optData.getEStdExpression2(view, getEngineSession()));
		EReqBreakpointEnhancedWatchpoint request = new EReqBreakpointEnhancedWatchpoint(
				getRequestAttributes(enabled, false, false, optData), optData.getEEveryClause(), optData.getThreadId(), data,
				getEngineSession());
		processBreakpointRequest(request, optData, property);
	}

	/**
	 * Sets the zero address breakpoint: the program stops when it references address zero.
	 * 
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setZeroAddressBreakpoint(boolean enabled, OptionalBreakpointData optData, EPDC_Request.EProperty property)
			throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".setZeroAddressBreakpoint()"); //$NON-NLS-1$
		checkOptionalData(optData);
		EStdZeroAddressBPData data = new EStdZeroAddressBPData(getEngineSession());
		data.setAction(optData.getBreakpointAction());
		data.setConditionalExpr(optData.getEStdExpression2(EStdView.EMPTY_VIEW, getEngineSession()));
		// action 1 sets a new breakpoint, of type 13 (zero address)
		EReqBreakpointEvent request = new EReqBreakpointEvent((short) 1, (short) 13,
				getRequestAttributes(enabled, false, false, optData), optData.getEEveryClause(), optData.getThreadId(), data,
				getEngineSession());
		processBreakpointRequest(request, optData, property);
	}

	/**
	 * Asks the engine to monitor an expression. The engine answers with a monitor change packet,
	 * which adds the monitored expression to this process or to the thread.
	 * 
	 * @param context the place the expression is evaluated at
	 * @param threadId the thread, 0 for any
	 * @param expression the expression
	 * @param flags the monitor flags
	 * @param type the kind of monitor (1 program, 2 popup, 3 local)
	 * @param moduleName the module, part and file of the place, or null
	 * @param stmtNumber the statement number of the place, or null
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void monitorExpression(EStdView context, int threadId, String expression, byte flags, short type,
			String moduleName, String partName, String fileName, String stmtNumber) throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".monitorExpression(" + expression + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		EStdExpression2 expr = new EStdExpression2(context, expression, threadId, 0, getEngineSession());
		getDebugEngine().processRequest(new EReqExpression(expr, type, flags, moduleName, partName, fileName, stmtNumber,
				getEngineSession()));
	}

	// Monitored expressions

	void add(ExpressionBase expression)
	{
		synchronized (fMonitoredExpressions)
		{
			fMonitoredExpressions.put(expression.getId(), expression);
		}
		addEvent(new ExpressionAddedEvent(this, expression, false));
	}

	public ExpressionBase getMonitoredExpression(int id)
	{
		synchronized (fMonitoredExpressions)
		{
			return fMonitoredExpressions.get(id);
		}
	}

	public ExpressionBase[] getMonitoredExpressions()
	{
		synchronized (fMonitoredExpressions)
		{
			return fMonitoredExpressions.values().toArray(new ExpressionBase[fMonitoredExpressions.size()]);
		}
	}

	void removeMonitoredExpression(int id)
	{
		ExpressionBase expression;
		synchronized (fMonitoredExpressions)
		{
			expression = fMonitoredExpressions.remove(id);
		}
		if (expression != null)
		{
			expression.doCleanup();
		}
	}

	// Storage

	void add(Storage storage)
	{
		fStorage = storage;
	}

	public Storage getStorage()
	{
		return fStorage;
	}

	void removeStorage()
	{
		Storage storage = fStorage;
		fStorage = null;
		if (storage != null)
		{
			storage.doCleanup();
		}
	}

	/**
	 * Forget memory contents read earlier, as the program may have changed them.
	 */
	void clearMemoryCache()
	{
		Storage storage = fStorage;
		if (storage != null)
		{
			storage.clearCache();
		}
	}

	// Memory read and written by blocks (engines that support enhanced storage)

	/**
	 * Asks the engine for the address an expression stands for.
	 * 
	 * @param expression the expression, or an address
	 * @param location the place the expression is evaluated at, or null
	 * @param thread the thread to evaluate in, or null for any
	 * @return the address, with the partition the engine names in front of it kept apart
	 * @exception MemoryException if the engine cannot convert the expression
	 */
	public Address convertToAddress(String expression, Location location, DebuggeeThread thread) throws MemoryException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".convertToAddress(" + expression + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		EStdView context = location == null ? null : location.getEStdView();
		EStdExpression2 expr = new EStdExpression2(context, expression, thread == null ? 0 : thread.getId(), 0,
				getEngineSession());
		EPDC_Reply reply = processStorageRequest(new EReqStorageConvertToAddress(expr, getEngineSession()));
		if (!(reply instanceof ERepStorageConvertToAddress) || ((ERepStorageConvertToAddress) reply).getAddress() == null)
			throw new MemoryException(PICLMessages.picl_memory_error_unable_convert_to_address);
		return new Address(((ERepStorageConvertToAddress) reply).getAddress());
	}

	/**
	 * Reads a block of storage.
	 * 
	 * @param address the address of the first byte, in hex, possibly "partition:address"
	 * @param length the number of bytes
	 * @exception MemoryException if the engine cannot read the storage
	 */
	public Memory getMemory(String address, int length) throws MemoryException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".getMemory(" + address + ", " + length + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		EPDC_Reply reply = processStorageRequest(new EReqStorageGetBlock(address, length, getEngineSession()));
		if (!(reply instanceof ERepStorageGetBlock))
			throw new MemoryException(PICLMessages.picl_memory_error_unable_to_retrieve_memory);
		ERepStorageGetBlock block = (ERepStorageGetBlock) reply;
		String start = block.getAddress() == null ? address : block.getAddress();
		return new Memory(block.getContents(), new Address(start), !getEngineSession().isIntel());
	}

	/**
	 * Reads a block of storage that starts an offset after the address of an expression.
	 * 
	 * @param expression the expression, or an address
	 * @param length the number of bytes
	 * @param location the place the expression is evaluated at, or null
	 * @param thread the thread to evaluate in, or null for any
	 * @param offset the number of bytes after the expression's address the block starts at
	 * @exception MemoryException if the address cannot be worked out or the storage read
	 */
	public Memory getMemory(String expression, int length, Location location, DebuggeeThread thread, int offset)
			throws MemoryException
	{
		Address address = convertToAddress(expression, location, thread);
		String start;
		try
		{
			start = new BigInteger(address.getAddress(), 16).add(BigInteger.valueOf(offset)).toString(16);
		}
		catch (NumberFormatException e)
		{
			throw new MemoryException(PICLMessages.picl_memory_error_invalid_address, e);
		}
		if (address.getPartition() != null)
			start = address.getPartition() + ":" + start; //$NON-NLS-1$
		return getMemory(start, length);
	}

	/**
	 * Writes bytes into storage.
	 * 
	 * @param address the address of the first byte, in hex, possibly "partition:address"
	 * @exception MemoryException if the engine cannot write the storage
	 */
	public void putMemory(String address, byte[] bytes) throws MemoryException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".putMemory(" + address + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		processStorageRequest(new EReqStoragePutBlock(address, bytes, getEngineSession()));
	}

	/**
	 * Writes a block into storage at an address worked out from the memory block's expression.
	 * 
	 * @param address the address of the first byte, in hex
	 * @param memory the bytes to write
	 * @param expression the expression of the memory block the address belongs to
	 * @exception MemoryException if the engine cannot write the storage
	 */
	public void putMemory(String address, Memory memory, String expression) throws MemoryException
	{
		putMemory(address, memory.getContents());
	}

	private EPDC_Reply processStorageRequest(EPDC_Request request) throws MemoryException
	{
		try
		{
			return getDebugEngine().processRequest(request);
		}
		catch (EngineRequestException e)
		{
			throw new MemoryException(e.getMessage(), e);
		}
	}

	// Program output and code coverage

	void programOutput(String[] lines)
	{
		addEvent(new ProcessPgmOutput(this, this, lines));
	}

	void programError(String[] lines)
	{
		addEvent(new ProcessPgmError(this, this, lines));
	}

	void processCCEvent(ProcessCCEvent event)
	{
		addEvent(event);
	}

	void processTraceEvent(ProcessTraceEvent event)
	{
		addEvent(event);
	}

	// Execution

	/**
	 * Let the program run.
	 */
	public void run() throws EngineRequestException
	{
		DebuggeeThread thread = getStoppingThread();
		getDebugEngine().processRequest(new EReqExecuteGo(thread == null ? 0 : thread.getId(), getEngineSession()));
	}

	/**
	 * Let the program run; if it stopped at an exception and runException is true, the exception
	 * is passed to the program.
	 */
	public void run(boolean runException) throws EngineRequestException
	{
		DebuggeeThread thread = getStoppingThread();
		if (runException && thread != null)
		{
			thread.runException();
		}
		else
		{
			run();
		}
	}

	/**
	 * Ends the debug session of the program; the terminate type (0 terminate, 2 abend) is kept in
	 * the engine session for the end of the session.
	 * 
	 * @exception EngineRequestException if the session cannot be ended
	 */
	public void terminate(byte terminateType) throws EngineRequestException
	{
		getEngineSession().setTerminateType(terminateType);
		try
		{
			terminate();
		}
		catch (DebugException e)
		{
			throw new EngineRequestException(e.getMessage(), e);
		}
	}

	/**
	 * Lets the program run to its main entry point, where the engine stops it (the program was
	 * started with run to main, see DebuggeePrepareOptions). Does nothing if it was done already
	 * for this program; resetRunToMainEntryPoint allows it again, for a new program.
	 */
	public void runToMainEntryPoint() throws EngineRequestException
	{
		if (fRanToMainEntryPoint)
		{
			return;
		}
		fRanToMainEntryPoint = true;
		run();
	}

	/**
	 * Allows runToMainEntryPoint again, when the process runs a new program.
	 */
	public void resetRunToMainEntryPoint()
	{
		fRanToMainEntryPoint = false;
	}

	/**
	 * Saves the program objects of this process (breakpoints, monitored expressions, exceptions,
	 * languages, options) in its program profile, through the persister plug-in.
	 * 
	 * @return true if the profile was saved
	 */
	public boolean savePgmObjects2()
	{
		IPersister persister = PDTCorePlugin.getPersister();
		if (persister == null)
		{
			return false;
		}
		try
		{
			persister.save(new ProgramProfile2(this), new Path(PDTCoreUtils.getProfileSaveRestoreLocation()));
			return true;
		}
		catch (Exception e)
		{
			PDTCoreUtils.logError(e);
			return false;
		}
	}

	/**
	 * Restores the program objects saved in the program profile of this process.
	 * 
	 * @param flags the parts of the profile to restore
	 * @return true if the profile was restored
	 */
	public boolean restorePgmObjects2(int flags)
	{
		IPersister persister = PDTCorePlugin.getPersister();
		if (persister == null)
		{
			return false;
		}
		try
		{
			Object restored = persister.restore(new ProgramProfile2(this), new Path(PDTCoreUtils.getProfileSaveRestoreLocation()));
			if (!(restored instanceof ProgramProfile2))
			{
				return false;
			}
			ProgramProfile2 saved = (ProgramProfile2) restored;
			saved.setReadComplete(true);
			return saved.restore(this, flags);
		}
		catch (Exception e)
		{
			// no profile saved yet for this program, or one of another version
			return false;
		}
	}

	/**
	 * Stop the running program.
	 */
	public void halt() throws EngineRequestException
	{
		getDebugEngine().processImmediateRequest(new EReqRemoteHalt(0, getEngineSession()));
	}

	/**
	 * Detach the debugger from the process.
	 * 
	 * @param detachType how the engine leaves the process (kill, keep or release it)
	 */
	public void detach(byte detachType) throws EngineRequestException
	{
		getDebugEngine().processRequest(new EReqProcessDetach(detachType, getEngineSession()));
	}

	public boolean isDetached()
	{
		return fDetached;
	}

	// IProcess

	public String getLabel()
	{
		return fQualifiedName == null ? "" : fQualifiedName; //$NON-NLS-1$
	}

	public ILaunch getLaunch()
	{
		return getDebugTarget() == null ? null : getDebugTarget().getLaunch();
	}

	public IStreamsProxy getStreamsProxy()
	{
		return null;
	}

	public void setAttribute(String key, String value)
	{
		synchronized (fAttributes)
		{
			fAttributes.put(key, value);
		}
	}

	public String getAttribute(String key)
	{
		synchronized (fAttributes)
		{
			return fAttributes.get(key);
		}
	}

	public int getExitValue() throws DebugException
	{
		if (!fEnded)
		{
			throw new DebugException(new Status(IStatus.ERROR, PDTCorePlugin.PLUGINID, DebugException.TARGET_REQUEST_FAILED,
					"Process has not ended", null)); //$NON-NLS-1$
		}
		// the engine does not report an exit value
		return 0;
	}

	public boolean canTerminate()
	{
		return !isTerminated();
	}

	public boolean isTerminated()
	{
		return fEnded || fDetached;
	}

	/**
	 * Has the engine end the program; the reply ends this process. The engine stays connected.
	 */
	public void terminate() throws DebugException
	{
		if (isTerminated())
		{
			return;
		}
		try
		{
			getDebugEngine().processRequest(new EReqTerminate(getEngineSession().getTerminateType(), getEngineSession()));
		}
		catch (EngineRequestException e)
		{
			throw new DebugException(new Status(IStatus.ERROR, PDTCorePlugin.PLUGINID, DebugException.TARGET_REQUEST_FAILED,
					e.getMessage(), e));
		}
	}

	@Override
	protected void doCleanupDetails()
	{
		synchronized (fThreads)
		{
			fThreads.clear();
		}
		synchronized (fModules)
		{
			fModules.clear();
		}
		synchronized (fParts)
		{
			fParts.clear();
		}
		synchronized (fBreakpoints)
		{
			fBreakpoints.clear();
		}
		synchronized (fMonitoredExpressions)
		{
			fMonitoredExpressions.clear();
		}
	}

	/**
	 * The profile of a program: its breakpoints, monitored expressions, exceptions, languages and
	 * heap check setting.
	 */
	public static class ProgramProfile extends ProgramProfile2
	{
		/**
		 * A profile that is read (see read) from a saved profile of the given version.
		 */
		public ProgramProfile(int version)
		{
			super(version);
		}

		/**
		 * A profile holding the current state of the process.
		 */
		public ProgramProfile(DebuggeeProcess from)
		{
			super(from);
		}
	}

	/**
	 * Sets a line breakpoint at a location of a loaded part, with engine specific data.
	 * 
	 * @param engineData the engine specific data of the breakpoint, or null
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public void setLineBreakpoint(boolean enabled, Location location, String stmtNumber, String engineData,
			OptionalBreakpointData optData, EPDC_Request.EProperty property) throws EngineRequestException
	{
		if (PDTCorePlugin.fModel)
			PDTCoreUtils.logString(this, ".setLineBreakpoint(" + location + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		checkOptionalData(optData);
		EStdView context = location.getEStdView();
		EReqBreakpointLine request = new EReqBreakpointLine(getRequestAttributes(enabled, false, false, optData),
				optData.getEEveryClause(), stmtNumber, null, null, null, optData.getEStdExpression2(context, getEngineSession()),
				optData.getThreadId(), null, context, engineData, optData.getBreakpointAction(), getEngineSession());
		processBreakpointRequest(request, optData, property);
	}
}
