package com.ibm.debug.internal.pdt.ui.views;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebugEngineCommandLogResponseEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngineEventAdapter;
import com.ibm.debug.pdt.internal.core.model.DebugEngineTerminatedEvent;
import com.ibm.debug.pdt.internal.core.model.ModelStateReadyEvent;
import com.ibm.debug.internal.pdt.ui.util.LogLine;

import java.util.ArrayList;

/**
 * The debug session object is used to track a particular debug session for a connection.
 * 
 */

public class DebugConsoleSession extends DebugEngineEventAdapter
{
	private PICLDebugTarget fDebugTarget;	
	private ArrayList<String> fCommandHistory = new ArrayList<String>();	//log of all commands played in this session
	private ArrayList<LogLine> fLogLines = new ArrayList<LogLine>();		//full log that keeps track of commands and responses in chronological order
	private final static String[] EMPTYHISTORY = new String[0];
	private String[] fCommandFieldHistory = EMPTYHISTORY; // command field history
	private boolean fSupportsLog = false;		//true if the debug target supports command logging
	
	public DebugConsoleSession(PICLDebugTarget newTarget)
	{
		fDebugTarget = newTarget;
		// Listens for engine events until debugEngineTerminated removes this listener.
		fDebugTarget.getDebugEngine().addEventListener(this);
	}
	
	boolean supportsLog()
	{
		// Once the target reports support, the flag stays true even if later calls return false.
		if (fDebugTarget.supportsCommandLog())
		{
			fSupportsLog = true;
		}
		
		return fSupportsLog;
	}
	
	public PICLDebugTarget getTarget()
	{
		return fDebugTarget;
	}

	String[] getCommandHistory()
	{
		// Returns a new array, so callers cannot change the history through it.
		return fCommandHistory.toArray(new String[fCommandHistory.size()]);
	}
	
	public LogLine[] getLogLines()
	{
		return fLogLines.toArray(new LogLine[fLogLines.size()]);
	}
	
	public void addToLogLines(String line, boolean isInput)
	{
		fLogLines.add(new LogLine(line, isInput));
	}
	
	public void addToCommandHistory(String line)
	{
		fCommandHistory.add(line);
	}
	
	void clearCommandHistory()
	{
		fCommandHistory.clear();
	}
	
	String[] getCommandFieldHistory()
	{
		// Returns the stored array itself, not a copy.
		return fCommandFieldHistory;
	}
	
	void setCommandFieldHistory(String[] history)
	{
		fCommandFieldHistory = history;
	}

	/**
	 * @return the commands to propose in the command field: the ones entered in this session and
	 *         the ones its command field lists, each once
	 */
	String[] getCommandProposals()
	{
		ArrayList<String> proposals = new ArrayList<String>();
		for (String command : fCommandHistory)
		{
			if (!proposals.contains(command))
				proposals.add(command);
		}
		for (String command : fCommandFieldHistory)
		{
			if (!proposals.contains(command))
				proposals.add(command);
		}
		return proposals.toArray(new String[proposals.size()]);
	}
	
	boolean isIdle()
	{
		return fDebugTarget.isAcceptingRequests();
	}
	
	boolean isAcceptingAsynchronousRequests()
	{
		return fDebugTarget.isAcceptingAsynchronousRequests();
	}
	
	public void modelStateChanged(ModelStateReadyEvent event)
	{
		// Nothing to do
	}
	
	public void commandLogResponse(DebugEngineCommandLogResponseEvent event)
	{
		String[] lines = event.getResponseLines();
		
		for (int i = 0; i < lines.length; i++)
		{
			// Responses are recorded as non-input lines in arrival order, interleaved with
			// commands in the chronological log.
			addToLogLines(lines[i], false);	//false = this is a response event
		}
	}
	
	public void debugEngineTerminated(DebugEngineTerminatedEvent event)
	{
		event.getDebugEngine().removeListener(this);
	}
}
