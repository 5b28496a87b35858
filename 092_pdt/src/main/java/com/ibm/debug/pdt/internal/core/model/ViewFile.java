package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.AbstractEditorFile;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.sourcelocator.PDTLookupResult;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.ERepGetFile;
import com.ibm.debug.pdt.internal.epdc.ERepPartGet;
import com.ibm.debug.pdt.internal.epdc.ERepPartOpen;
import com.ibm.debug.pdt.internal.epdc.ERepStringFind;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLine;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;
import com.ibm.debug.pdt.internal.epdc.EReqGetFile;
import com.ibm.debug.pdt.internal.epdc.EReqPartGet;
import com.ibm.debug.pdt.internal.epdc.EReqPartOpen;
import com.ibm.debug.pdt.internal.epdc.EReqStringFind;
import com.ibm.debug.pdt.internal.epdc.EStdSourceLine;
import com.ibm.debug.pdt.internal.epdc.EStdView;
import com.ibm.debug.pdt.internal.epdc.EViewFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.eclipse.core.runtime.QualifiedName;

/**
 * One file of a view of a part: a source file, an include file, a listing or the disassembly.
 */
public class ViewFile extends DebugModelObject
{
	/** Session property of a workspace file holding the view file it was created for */
	public static final QualifiedName VIEWFILE_KEY = new QualifiedName(PDTCorePlugin.PLUGINID, "viewfile"); //$NON-NLS-1$

	/** Session property of a workspace file marking it as a copy of lines the engine supplied */
	public static final QualifiedName VIEWFILE_ENGINESUPPLIED_KEY = new QualifiedName(PDTCorePlugin.PLUGINID, "viewfile_enginesupplied"); //$NON-NLS-1$

	private final View fView;

	/** The source file index (1 based) of this file within its view */
	private final short fFileIndex;

	private EViewFile fEpdcViewFile;

	private AbstractEditorFile fEditorFile;

	/** A file name the user chose in place of the name the engine gave */
	private PDTLookupResult fLookupOverride;

	/** The debug element (for example a stack frame) this file was last shown for */
	private Object fContext;

	/** The text of the last find in this file, null before the first find */
	private String fSearchString;

	private boolean fSearchCaseSensitive;

	/** Where the last find matched, null if it did not */
	private Location fSearchLocation;

	ViewFile(View view, EViewFile epdcViewFile, short fileIndex, DebugEngine engine)
	{
		super(engine, view);
		fView = view;
		fFileIndex = fileIndex;
		fEpdcViewFile = epdcViewFile;
	}

	void change(EViewFile epdcViewFile)
	{
		fEpdcViewFile = epdcViewFile;
		fStatementLines = null;
	}

	public View getView()
	{
		return fView;
	}

	public Part getPart()
	{
		return fView.getPart();
	}

	public short getId()
	{
		return fFileIndex;
	}

	public String getName()
	{
		return getBaseFileName();
	}

	/**
	 * @return the file name as the engine knows it (it may include a path)
	 */
	public String getFileName()
	{
		return fEpdcViewFile.getFileName();
	}

	/**
	 * @return the file name without its path
	 */
	public String getBaseFileName()
	{
		return fEpdcViewFile.getBaseFileName();
	}

	public int getFirstLineNumber()
	{
		return fEpdcViewFile.getFirstLineNumber();
	}

	public int getLastLineNumber()
	{
		return fEpdcViewFile.getLastLineNumber();
	}

	public int getNumberOfLines()
	{
		return getLastLineNumber() - getFirstLineNumber() + 1;
	}

	public int getPrefixLength()
	{
		return fView.getPrefixLength();
	}

	/**
	 * @return true if the engine has verified (found and read) this file
	 */
	public boolean isEngineVerified()
	{
		return fEpdcViewFile.isVerified();
	}

	public boolean isVerified()
	{
		return isEngineVerified();
	}

	/**
	 * @return true if this is not the main file of its view
	 */
	public boolean isIncludeFile()
	{
		return fFileIndex > 1;
	}

	/**
	 * Gets lines of this file from the engine.
	 * 
	 * @param firstLine the number of the first line
	 * @param count the number of lines
	 * @return the lines; none if the engine could not give them
	 */
	public Line[] getLines(int firstLine, int count)
	{
		EReqPartGet request = new EReqPartGet(getPart().getId(), fView.getId(), fFileIndex, firstLine, count, getEngineSession());
		ERepPartGet reply;
		try
		{
			reply = (ERepPartGet) getDebugEngine().processRequest(request);
		}
		catch (EngineRequestException e)
		{
			PDTCoreUtils.logError(e);
			return new Line[0];
		}
		if (reply == null)
		{
			return new Line[0];
		}
		EStdSourceLine[] sourceLines = reply.getSourceLines();
		Line[] lines = new Line[sourceLines.length];
		for (int i = 0; i < sourceLines.length; i++)
		{
			lines[i] = new Line(firstLine + i, sourceLines[i], getPrefixLength());
		}
		return lines;
	}

	/**
	 * @return the line with the given number, or null if the engine could not give it
	 */
	public Line getLine(int lineNumber)
	{
		Line[] lines = getLines(lineNumber, 1);
		return lines.length == 0 ? null : lines[0];
	}

	/**
	 * Gets the whole text of this file from the engine, which sends it in chunks (compressed in
	 * the deflate format if it chooses), with the line separator of the client.
	 * 
	 * @return the text of the file
	 * @exception EngineRequestException if the engine cannot give the file
	 */
	public InputStream getInputStream() throws EngineRequestException
	{
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		EReqGetFile request = new EReqGetFile(getPart().getId(), fView.getId(), fFileIndex, 0, getEngineSession());
		while (true)
		{
			ERepGetFile reply = (ERepGetFile) getDebugEngine().processRequest(request);
			if (reply == null)
			{
				break;
			}
			byte[] chunk = reply.getContent();
			if (reply.isCompressed())
			{
				chunk = inflate(chunk);
			}
			content.write(chunk, 0, chunk.length);
			if (reply.isEOF() || reply.getCurrentPosn() <= 0)
			{
				break;
			}
			request.setStartPosn(reply.getCurrentPosn());
		}
		return new ByteArrayInputStream(content.toByteArray());
	}

	private static byte[] inflate(byte[] compressed) throws EngineRequestException
	{
		Inflater inflater = new Inflater();
		inflater.setInput(compressed);
		ByteArrayOutputStream out = new ByteArrayOutputStream(compressed.length * 4);
		byte[] buffer = new byte[8192];
		try
		{
			while (!inflater.finished())
			{
				int n = inflater.inflate(buffer);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
				{
					break;
				}
				out.write(buffer, 0, n);
			}
		}
		catch (DataFormatException e)
		{
			throw new EngineRequestException(e);
		}
		finally
		{
			inflater.end();
		}
		return out.toByteArray();
	}

	/**
	 * Ask the engine to open (verify) the part of this file, so that the engine knows the lines of
	 * this file.
	 * 
	 * @return true if the file is verified afterwards; false if the engine could not open it
	 * @exception EngineConnectionException if the engine cannot be reached
	 */
	public boolean verify() throws EngineConnectionException
	{
		if (isEngineVerified())
		{
			return true;
		}
		EReqPartOpen request = new EReqPartOpen(getPart().getId(), fView.getId(), fFileIndex, getEngineSession());
		ERepPartOpen reply;
		try
		{
			reply = (ERepPartOpen) getDebugEngine().processRequest(request);
		}
		catch (EngineConnectionException e)
		{
			throw e;
		}
		catch (EngineRequestException e)
		{
			// the engine did not find or could not read the file
			return false;
		}
		// The part change packet of the reply updates this file
		return reply != null && isEngineVerified();
	}

	public AbstractEditorFile getEditorFile()
	{
		return fEditorFile;
	}

	public void setEditorFile(AbstractEditorFile editorFile)
	{
		fEditorFile = editorFile;
	}

	/**
	 * @return true while no lines of this file are loaded for its editor (no editor file yet, or
	 *         its buffer is empty)
	 */
	public boolean isEmpty()
	{
		AbstractEditorFile editorFile = fEditorFile;
		return editorFile == null || editorFile.getBufferStartLine() == 0
				|| editorFile.getBufferEndLine() < editorFile.getBufferStartLine();
	}

	public void clearEditorFile()
	{
		fEditorFile = null;
	}

	public boolean isLookupOverride()
	{
		return fLookupOverride != null;
	}

	public PDTLookupResult getLookupOverride()
	{
		return fLookupOverride;
	}

	/**
	 * Shows this file from the given local source from now on, instead of what the source lookup
	 * finds.
	 */
	public void setLookupOverride(PDTLookupResult lookupResult)
	{
		fLookupOverride = lookupResult;
	}

	/**
	 * Drops the local source set with setLookupOverride.
	 */
	public void clearLookupOverride()
	{
		fLookupOverride = null;
	}

	/**
	 * Asks the engine to read this file from another file. The part open request carries no file
	 * name, so the engine cannot be asked; the caller falls back to a local file
	 * (setLookupOverride).
	 * 
	 * @param fileName the file to read
	 * @return true if the engine took the new name
	 * @exception EngineRequestException if the engine rejects the request
	 */
	public boolean overrideFileName(String fileName) throws EngineRequestException
	{
		return false;
	}

	/**
	 * @return true if the text of this file comes from a local file rather than from the engine
	 */
	public boolean isLocal()
	{
		return fLookupOverride != null || (fEditorFile != null && fEditorFile.isFileLocal());
	}

	/** Line numbers by statement number (the prefix of a line), read once the file is verified */
	private java.util.Map<String, Integer> fStatementLines;

	/**
	 * @param statement a statement number, as the prefix of its line shows it
	 * @return the number of the line of the statement, or -1 if no line of this file has it
	 */
	public synchronized int getLineNumberFromCache(String statement)
	{
		java.util.Map<String, Integer> statementLines = fStatementLines;
		if (statementLines == null)
		{
			statementLines = new java.util.HashMap<String, Integer>();
			int prefixLength = getPrefixLength();
			if (prefixLength > 0)
			{
				for (Line line : getLines(getFirstLineNumber(), getNumberOfLines()))
				{
					String prefix = line.getPrefix(prefixLength);
					if (prefix != null && prefix.trim().length() > 0 && !statementLines.containsKey(prefix.trim()))
					{
						statementLines.put(prefix.trim(), line.getLineNumber());
					}
				}
			}
			if (isEngineVerified())
			{
				fStatementLines = statementLines;
			}
		}
		Integer lineNumber = statement == null ? null : statementLines.get(statement.trim());
		return lineNumber == null ? -1 : lineNumber.intValue();
	}

	/**
	 * @return true if the lines of this file must come from a source file (rather than from the
	 *         engine)
	 */
	public boolean isSourceRequired()
	{
		ViewInformation info = fView.getViewInformation();
		return info != null && info.isSourceView();
	}

	/**
	 * @return true if this file belongs to a source view
	 */
	public boolean isSourceView()
	{
		ViewInformation info = fView.getViewInformation();
		return info != null && info.isSourceView();
	}

	/**
	 * @return true if the lines of this file have no fixed range and the engine supplies them in
	 *         windows around the line asked for (the disassembly view)
	 */
	public boolean isDynamic()
	{
		ViewInformation info = fView.getViewInformation();
		return info != null && info.isDisassemblyView();
	}

	/**
	 * @return true if the user may choose another local file for this file (see
	 *         setLookupOverride); only the files of a source view come from local files
	 */
	public boolean canFileNameBeOverridden()
	{
		return isSourceView();
	}

	/**
	 * @return the debug element (for example a stack frame) this file was last shown for, or null
	 */
	public Object getContext()
	{
		return fContext;
	}

	public void setContext(Object context)
	{
		fContext = context;
	}

	/**
	 * Asks the engine for the next place of a text in this file, from the given line and column on.
	 * The text is kept for findNext.
	 * 
	 * @return where the text is, or null if the engine did not find it
	 */
	public Location findString(String text, int startLine, int startColumn, boolean caseSensitive)
	{
		fSearchString = text;
		fSearchCaseSensitive = caseSensitive;
		fSearchLocation = null;
		if (text == null || text.length() == 0)
		{
			return null;
		}
		EStdView context = new Location(this, startLine).getEStdView();
		if (context == null)
		{
			return null;
		}
		// the search runs to the end of the file
		int numLines = getLastLineNumber() - startLine + 1;
		try
		{
			ERepStringFind reply = (ERepStringFind) getDebugEngine().processRequest(
					new EReqStringFind(context, text, numLines, startColumn, caseSensitive, getEngineSession()));
			if (reply != null)
			{
				fSearchLocation = new Location(this, reply.getLineNumber(), reply.getColumnNumber());
			}
		}
		catch (EngineRequestException e)
		{
			// not found
		}
		return fSearchLocation;
	}

	/**
	 * Finds the text of the last find again, after the place it was last found.
	 * 
	 * @return where the text is, or null if there was no earlier find or no further match
	 */
	public Location findNext()
	{
		if (fSearchString == null)
		{
			return null;
		}
		Location last = fSearchLocation;
		if (last == null)
		{
			return findString(fSearchString, getFirstLineNumber(), 1, fSearchCaseSensitive);
		}
		return findString(fSearchString, last.getLineNumber(), last.getColumnNumber() + 1, fSearchCaseSensitive);
	}

	/**
	 * @return the text of the last find in this file, or null if there was none
	 */
	public String getSearchString()
	{
		return fSearchString;
	}

	/**
	 * @return true if the given breakpoint lies in this file
	 */
	public boolean hasBreakpoint(Breakpoint breakpoint)
	{
		if (!(breakpoint instanceof LocationBreakpoint))
		{
			return false;
		}
		Location location = ((LocationBreakpoint) breakpoint).getLocationWithinView(fView.getViewInformation());
		return location != null && location.getViewFile() == this;
	}

	/**
	 * @return the breakpoints of the process that lie in this file
	 */
	public LocationBreakpoint[] getBreakpoints()
	{
		List<LocationBreakpoint> result = new ArrayList<LocationBreakpoint>();
		DebuggeeProcess process = getPart().getProcess();
		if (process != null)
		{
			for (Breakpoint breakpoint : process.getBreakpoints())
			{
				if (hasBreakpoint(breakpoint))
				{
					result.add((LocationBreakpoint) breakpoint);
				}
			}
		}
		return result.toArray(new LocationBreakpoint[result.size()]);
	}

	/** Whether getFunctions lists the internal entry points of the part too */
	private boolean fIncludeInternalEntryPoints = true;

	public void setIncludeInternalEntryPoints(boolean include)
	{
		fIncludeInternalEntryPoints = include;
	}

	/**
	 * @return the functions of the part that start in this file, in line order, each with its
	 *         last line worked out (the line before the next function, else the file's last line);
	 *         none if the engine cannot say
	 */
	public Function[] getFunctions()
	{
		Function[] partFunctions;
		try
		{
			partFunctions = getPart().getProcess().searchFunctions(null, getPart().getId(), false,
					fIncludeInternalEntryPoints);
		}
		catch (EngineRequestException e)
		{
			PDTCoreUtils.logError(e);
			return new Function[0];
		}
		final List<Function> functions = new ArrayList<Function>();
		final List<Integer> lines = new ArrayList<Integer>();
		for (Function function : partFunctions)
		{
			Location location = function.getLocation(fView.getId());
			if (location != null && location.getViewFile() == this)
			{
				functions.add(function);
				lines.add(location.getLineNumber());
			}
		}
		Integer[] order = new Integer[functions.size()];
		for (int i = 0; i < order.length; i++)
		{
			order[i] = i;
		}
		Arrays.sort(order, (a, b) -> Integer.compare(lines.get(a), lines.get(b)));
		Function[] result = new Function[order.length];
		for (int i = 0; i < order.length; i++)
		{
			result[i] = functions.get(order[i]);
			int next = i + 1 < order.length ? lines.get(order[i + 1]) : getLastLineNumber() + 1;
			result[i].setLastLineNumber(Math.max(lines.get(order[i]), next - 1));
		}
		return result;
	}

	/**
	 * Builds the request for a line breakpoint at a line of this file, to be sent alone or in a
	 * multiple breakpoint request.
	 * 
	 * @param enabled whether the breakpoint is enabled at once
	 * @param lineNumber the line
	 * @param stmtNumber the statement number at the line, or null
	 * @param optData the optional breakpoint properties
	 * @param property a property to send with the request, or null
	 * @exception EngineRequestException if the engine does not take the optional properties
	 */
	public EReqBreakpointLocation createBreakpointRequest(boolean enabled, int lineNumber, String stmtNumber,
			OptionalBreakpointData optData, EPDC_Request.EProperty property) throws EngineRequestException
	{
		DebuggeeProcess process = getPart().getProcess();
		process.checkOptionalData(optData);
		EStdView context = new Location(this, lineNumber).getEStdView();
		EReqBreakpointLine request = new EReqBreakpointLine(
				DebuggeeProcess.getRequestAttributes(enabled, false, false, optData), optData.getEEveryClause(), stmtNumber,
				null, null, null, optData.getEStdExpression2(context, getEngineSession()), optData.getThreadId(), null,
				context, null, optData.getBreakpointAction(), getEngineSession());
		if (optData.getUserLabel() != null)
		{
			request.putProperty(new EPDC_Request.EProperty(6, optData.getUserLabel()));
		}
		if (property != null)
		{
			request.putProperty(property);
		}
		return request;
	}

	@Override
	public String getLabel()
	{
		return getBaseFileName();
	}

	@Override
	public String toString()
	{
		return getFileName();
	}

	@Override
	protected void doCleanupDetails()
	{
		fEditorFile = null;
		fContext = null;
	}
}
