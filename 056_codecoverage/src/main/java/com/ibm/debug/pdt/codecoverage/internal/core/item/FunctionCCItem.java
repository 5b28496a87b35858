package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCTimingLog;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ICCLanguageEntryPoint;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointMultiple;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Coverage item for one function. It keeps the function's executable lines, which are always a
 * subset of the file's executable lines. It also keeps the parsed entry points, each keyed by its
 * first executable line.
 */
public class FunctionCCItem extends AbstractCCItem implements ICCCoreConstants
{
	// Request property keys used to tag breakpoint requests
	public static final int PROP_FUNC = 20120417;
	public static final int PROP_ENTRY = 35705618;

	// executable lines and hits
	protected TreeSet<Integer> fExecutableLines = new TreeSet<>();

	/**
	 * Guards loadExecutableLines so that it runs once. The flag is set before any check, so a call
	 * that throws still counts as loaded.
	 */
	private boolean fLinesLoaded = false;

	protected FileCCItem fFile;

	// View File is the Include File used for this function.  Can be null.
	protected ViewFile fViewFile;

	// The function for this code coverage item could be null if it was not in the program listing.
	protected Function fFunction;

	protected int fLineNumber;
	
	/**
	 * Sorted by line. Several entry points can share the same first executable line, so each key
	 * holds a list.
	 */
	private final TreeMap<Integer, List<ICCLanguageEntryPoint>> fParsedEntryPoints = new TreeMap<>();
	
	/**
	 *
	 * Construct a function item from a debug model function.
	 *
	 * @param function
	 * @param fileItem
	 * @param data
	 */
	public FunctionCCItem(Function function, FileCCItem fileItem, CCData data) throws EngineConnectionException
	{
		// The name is normalised first, so "foo" becomes "foo()".
		super(function.getId(), validateFunctionName(function.getName(), fileItem.getLangID()), fileItem, data);
		fFile = fileItem;
		fFunction = function;
		fViewFile = function.getViewFile();
		fLineNumber = function.getLineNumber();

		if (CCUtilities.fLogging)
			CCUtilities.log(String.format("Function %s (%d) @ %d / original %s", getName(), getId(), fLineNumber, function.getName())); //$NON-NLS-1$

		// Lines are loaded only for line-level coverage. Otherwise fExecutableLines stays empty
		// and addLineBreakpoints returns without setting anything.
		if (data.isLineLevel())
		{
			try
			{
				loadExecutableLines(fLineNumber, function.getLastLineNumber());
			}
			catch (EmptyFunctionException e)
			{
				// The failure does not abort construction. The item is kept and carries the error.
				setError(ICCResultConstants.MSGLEVEL.ERROR, Messages.CRRDG7116, true, e);
			}
		}
	}

	public FunctionCCItem(String name, AbstractCCItem parentItem, CCData data)
	{
		super(name, parentItem, data);
	}

	/**
	 *
	 * Construct a function item for named elements: finalize(), externals(),
	 * placeholder, etc.
	 *
	 * @param id
	 * @param name
	 * @param parentItem
	 * @param data
	 */
	protected FunctionCCItem(int id, String name, AbstractCCItem parentItem, CCData data)
	{
		super(id, name, parentItem, data);
	}

	@Override 
	AbstractCCItem createPlaceHolder(String name, CCData data)
	{
		return null; // functions have no place holder
	}

	/**
	 * Used for line level to handle case where line breakpoints were not set
	 * correctly.
	 * 
	 * @throws EngineConnectionException
	 */
	public void breakpointSet(int lineNumber) throws EngineConnectionException
	{
		// Only a different line changes anything. The old start line is dropped from both the
		// file's and this function's executable lines.
		if (lineNumber != fLineNumber)
		{
			fFile.removeExecutable(fLineNumber);
			fExecutableLines.remove(fLineNumber);

			fLineNumber = lineNumber;
		}
	}

	/**
	 * Get the EPDC BreakpointLocation Request to be added to a connection request. Returns null if cannot have a breakpoint.
	 * 
	 * @return The breakpoint request that can be used as a property within another request. Must be added with addBreakpointRequest()
	 * @throws EngineRequestException 
	 */
	protected EReqBreakpointLocation createBreakpointRequest() throws EngineRequestException
	{
		if (fFunction == null)
		{
			return null;
		}
		return Function.createBreakpointRequest(fFunction.getId(), true, CCData.BKPDATA, fFunction.getDebugEngine());
	}

	/**
	 * Register an executable line with this function.
	 *
	 * @param lineNumber
	 * @return true if the line is really executable. false otherwise.
	 */
	protected boolean addExecutableLine(int lineNumber)
	{
		// Lines the file does not consider executable are rejected. This keeps this set a subset
		// of the file's set.
		if (fFile.isExecutable(lineNumber))
		{
			fExecutableLines.add(lineNumber);
			return true;
		}
		return false;
	}

	public boolean setHit(int lineNumber)
	{
		// Hits are recorded on the file, so functions sharing a file see each other's hits.
		return(fFile.addExecutableHit(lineNumber));
	}

	public boolean hasLine(int lineNumber)
	{
		return fExecutableLines.contains(Integer.valueOf(lineNumber));
	}

	/**
	 * Get an array of the executable lines for this function.
	 */
	public Integer[] getExecutableLines()
	{
		return fExecutableLines.toArray(new Integer[fExecutableLines.size()]);
	}

	/**
	 * Mark the function hit, together with its first executable line.
	 */
	@Override
	public void setHit()
	{
		super.setHit();

		// With no executable lines, only the function itself is marked.
		if (fExecutableLines.size() > 0)
		{
			setHit(fExecutableLines.first().intValue());
		}
	}

	protected boolean isHit(int lineNumber)
	{
		return fFile.isHit(lineNumber);
	}

	/**
	 * Get an array of the parsed entry points
	 */

	public ICCLanguageEntryPoint[] getParsedEntryPoints()
	{
		List<ICCLanguageEntryPoint> names = new ArrayList<>();

		// TreeMap order gives the entry points in ascending order of their first executable line.
		for (Iterator<List<ICCLanguageEntryPoint>> i = fParsedEntryPoints.values().iterator(); i.hasNext();)
		{
			names.addAll(i.next());
		}

		return names.toArray(new ICCLanguageEntryPoint[names.size()]);
	}

	/**
	 * Set breakpoints by line for this function.
	 * @throws EngineConnectionException 
	 */
	public void addLineBreakpoints() throws EngineConnectionException
	{
		if (CCUtilities.fLogging) CCUtilities.log(String.format("Request to add line breakpoints to function %s", getName())); //$NON-NLS-1$

		long startTime = 0;
		if (CCUtilities.fTiming)
		{
			startTime = System.currentTimeMillis();
		}

		// If this function contains no executable lines then should not process it.
		if (fExecutableLines.isEmpty())
		{
			// The warning is issued only for verified files. An unverified file already caused an
			// error while loading.
			if (fViewFile != null && fViewFile.isVerified())
			{
				setError(ICCResultConstants.MSGLEVEL.WARNING, Messages.CRRDG7119, false, null);
				CCUtilities.log(IStatus.WARNING, new StringBuilder("No executable lines could be found in ").append(fViewFile.getBaseFileName()).append("<").append(getName()).append("> Skipping function").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}

			return;
		}

		final DebugEngine engine = fViewFile.getDebugEngine();
		boolean multiple = fData.supportsMultipleBreakpointRequests();
		EReqBreakpointMultiple multipleRequest = null;

		if (multiple)
		{
			multipleRequest = new EReqBreakpointMultiple(fViewFile.getEngineSession());
		}

		for (Iterator<Integer> i = fExecutableLines.iterator(); i.hasNext();)
		{
			try
			{
	            Integer val = i.next();

	            // Lines already hit, for example from previous results, get no breakpoint.
	            if (!isHit(val.intValue())) // breakpoint has to be set
	    		{
	                if (CCUtilities.fLogging)
	                {
	                    PartCCItem partItem = (PartCCItem)getParentItem().getParentItem();
	                    CCUtilities.log(String.format("Setting bkpt @ Part:%s File: %s Function: %s Line: %d", partItem.getName(), fViewFile.getFileName(), getName(), val)); //$NON-NLS-1$
	                }

	                String statementNumber = null;
	                if (fData.supportsStatementBreakpoints())
	                {
	                	statementNumber = fFile.getStatementNumber(val);
	                }

	                EReqBreakpointLocation request = fViewFile.createBreakpointRequest(true, val, statementNumber, CCData.BKPDATA, null);

	                if (multiple)
	                {
	                    multipleRequest.addRequest(request);

	                    // send the collected requests in packets of 1024
	                    if (multipleRequest.getNumRequests() == 1024)
	                    {
	                        multipleRequest.putProperty(new EPDC_Request.EProperty(PROP_FUNC, this));
	                        engine.processRequest(multipleRequest);  // let user know we have func breakpoints being set
	                        // Clearing after each send lets the next packet start empty. Anything
	                        // below 1024 is sent after the loop.
	                        multipleRequest.clearRequests();
	                    }
	                }
	                else
	                {
	                    request.putProperty(new EPDC_Request.EProperty(PROP_FUNC, this));
	                    engine.processRequest(request);  // let user know we have func breakpoints being set
	                }
	    		}
	            else
	            {
	            	if (CCUtilities.fLogging) CCUtilities.log(String.format("Line %d already hit, no breakpoint set", Integer.valueOf(Math.abs(val.intValue())))); //$NON-NLS-1$
	            }
			}
			catch (EngineConnectionException ece)
			{
				// Connection errors propagate and end the whole loop. Request errors only affect
				// the current line.
				throw ece;
			}
			catch (EngineRequestException e)
			{
				if (multiple)
				{
					// Requests batched so far are dropped along with the failing one.
					multipleRequest.clearRequests();
				}

				// A handled assembler error stops breakpoint setting for this function. Any other
				// request error is logged and the loop goes on.
				if (isAssemblerErrorAndHandled(e))
					break;
				CCUtilities.log(e);
			}
		}

		// Sends the final partial packet.
		if (multiple && !multipleRequest.isEmpty())
		{
			try
			{
				multipleRequest.putProperty(new EPDC_Request.EProperty(PROP_FUNC, this));  // let user know we have func breakpoints being set
				engine.processRequest(multipleRequest);
			}
			catch (EngineRequestException e)
			{
				if (!isAssemblerErrorAndHandled(e) && CCUtilities.fLogging)
				{
					CCUtilities.log(e);
				}
			}
		}
		
		if (CCUtilities.fTiming)
		{
			fData.getTimingLog().addTime(CCTimingLog.ADDLINEBREAKPOINTS, System.currentTimeMillis() - startTime);
		}
	}

	private boolean isAssemblerErrorAndHandled(EngineRequestException e) 
	{
		// The error is handled only for assembler parts whose message starts with "EQA2322E".
		// Anything else is left to the caller.
		boolean isAssembler = fFunction != null && fFunction.getPart() != null && fFunction.getPart().getLanguage().isASM();
		if (isAssembler && e.getMessage().startsWith("EQA2322E")) //$NON-NLS-1$
		{
			PartCCItem partItem = (PartCCItem)getParentItem().getParentItem();
			CCUtilities.log(IStatus.INFO, NLS.bind("Assembler part {0} removed from code coverage due to error: {1}", new String[] {partItem.getName(), e.getMessage()})); //$NON-NLS-1$
			return true;
		}
		return false;
	}

	/**
	 * For example, "main" becomes "main()", "f(int)" stays unchanged, and for C++ "get() const"
	 * stays unchanged.
	 */
	public static String validateFunctionName(String name, int langID)
	{
		if (name.endsWith(")")) //$NON-NLS-1$
		{
			return name; // already has arguments
		}
		if (Language.isCPP(langID) && name.endsWith("const")) //$NON-NLS-1$
		{
			return name; // already has arguments
		}

		return name + "()"; // add parens //$NON-NLS-1$
	}

	/**
	 * Retrieve the lines numbers for for the specified function.
	 * @throws EmptyFunctionException 
	 */
	protected void loadExecutableLines(int startLine, int endLine) throws EmptyFunctionException
	{
		if (fLinesLoaded)
		{
			return;
		}
		fLinesLoaded = true;

		long startTime = 0;
		if (CCUtilities.fTiming)
		{
			startTime = System.currentTimeMillis();
		}

		// Only an unverified view file is rejected. A null view file passes this check.
		if (fViewFile != null && !fViewFile.isVerified())
		{
			throw new EmptyFunctionException("File " + fViewFile.getFileName() + " can NOT be processed"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Equal start and end is allowed and means a one-line function.
		if (endLine < startLine)
		{
			throw new EmptyFunctionException(String.format("File :%1$s <%2$s> start=%3$d  < end=%4$d END must be equal or greater than START", fViewFile != null ? fViewFile.getBaseFileName() : fFile.getName(), fFunction != null ? fFunction.getName() : getParentItem().getName(), Integer.valueOf(startLine), Integer.valueOf(endLine))); //$NON-NLS-1$
		}

		// The range is inclusive, and each line is filtered by the file's executable set.
		for (int i = startLine; i <= endLine; i++)
		{
			addExecutableLine(i);
		}

		if (CCUtilities.fLogging)
		{
			Integer firstExe = fExecutableLines.isEmpty() ? null : fExecutableLines.first();
			Integer lastExe = fExecutableLines.isEmpty() ? null : fExecutableLines.last();
			CCUtilities.log(String.format("File :%1$s <%2$s> start=%3$d end=%4$d firstexe=%5$d lastexe=%6$d", fViewFile != null ? fViewFile.getBaseFileName() : fFile.getName(), fFunction != null ? fFunction.getName() : getParentItem().getName(), Integer.valueOf(startLine), Integer.valueOf(endLine), firstExe, lastExe)); //$NON-NLS-1$
		}

		// Both steps must follow the line loop. loadParsedEntryPoints registers entries only on
		// lines already in fExecutableLines.
		loadPreviousResults();
		loadParsedEntryPoints(startLine, endLine);

		if (CCUtilities.fTiming)
		{
			fData.getTimingLog().addTime(CCTimingLog.LOADEXECUTABLELINES, System.currentTimeMillis() - startTime);
		}
	}


	/**
	 * Create the 2 string attributes for the MethodEle.
	 *
	 * The MethodEle has 1 to n lines.
	 *
	 * @param entry
	 * @return an Array of both attribute strings.
	 *
	 */
	String[] getMethodAttributes(ICCLanguageEntryPoint entry, boolean baseLine)
	{
		if (fExecutableLines.isEmpty())
		{
			return EMPTYFUNCTION;
		}

		StringBuilder mLines = new StringBuilder();
		StringBuilder mHits = new StringBuilder();

		int currentELine = 0;
		boolean usePlus = false;

		// an entry is construct of nested ep function .
		//		 1 ghb2(){  ghb5(){
		//		 2           ....
		//		 3 }         }
		//		 4 ghb3(){
		//		 5 }
		//		 6 ghb4(){
		//		 7 }
		// Hence we need to find 1st executable line in this entry point
		// e.g. if 1 and 3 are executable line but 2 is not executable only 1 would display in mLines.


		for (int i = entry.getLine(); i <= entry.getLastLine(); i++)
		{
			currentELine = i;
			if (fExecutableLines.contains(currentELine))
			{
				break;
			}
		}

		mLines.append('#');
		mLines.append(currentELine);

		for (int i = entry.getLine(); i <= entry.getLastLine(); i++)
		{
			if (!fExecutableLines.contains(i))
			{
				continue;
			}
			int diff = i - currentELine;

			// Gaps of 1..9 are written as digits after a single '+'. Larger gaps restart with '#'
			// and the absolute line. A gap of zero (the first line) writes only its hit.
			if (diff > 0 && diff <= 9)
			{
				if (!usePlus)
				{
					mLines.append('+');
				}

				mLines.append(diff);
				usePlus = true;
			}
			else if (diff > 9)
			{
				mLines.append('#');
				mLines.append(i);
				usePlus = false;
			}
			currentELine = i;
			// One hit character per executable line, including the first one.
			mHits.append(isHit(i) ? '1' : '0');
		}

		String[] returnValue = new String[2];
		returnValue[0] = mLines.toString();
		returnValue[1] = mHits.toString();
		return returnValue;
	}



	/**
	 * Create the attributes for the function
	 *
	 * This method is used by external function, MAIN body, and the ERROR
	 * functions.
	 *
	 * @param baseLine
	 * @return an Array containing both of the BCC method line
	 *         attribute strings. <BR>
	 *          [0] gets the line attributes <BR>
	 *          [1] gets the hit attributes
	 */
	String[] getMethodAttributes(boolean baseLine)
	{
		// Encodes all executable lines. For example, 3, 5, 7 and 20 give "#3+22#20". A line
		// starting an entry point is always absolute and prefixed with ','.
		if (fExecutableLines.isEmpty())
		{
			return EMPTYFUNCTION;
		}

		StringBuilder mLines = new StringBuilder();
		StringBuilder mHits = new StringBuilder();

		int lastLine = 0;
		boolean usePlus = false;
		boolean useAbsolute = true;

		Iterator<Integer> iter = fExecutableLines.iterator();

		while (iter.hasNext())
		{
			Integer line = iter.next();
			int diff = line.intValue() - lastLine;
			boolean entryPoint = fParsedEntryPoints.containsKey(line);

			// The first line, gaps over 9 and entry-point lines are written as "#line". After
			// that, the next small gap is prefixed with '+'.
			if (diff > 9 || useAbsolute || entryPoint)
			{
				useAbsolute = false;
				usePlus = true;
				if (entryPoint)
				{
					mLines.append(",");  //$NON-NLS-1$
				}
				mLines.append('#');
				mLines.append(line);
			}
			else
			{
				if (usePlus)
				{
					usePlus = false;
					mLines.append('+');
					mLines.append(diff);
				}
				else
				{
					mLines.append(diff);
				}
			}
			// Baseline output has no hit string.
			if (!baseLine)
				{
					// The code is hit
					mHits.append(isHit(line.intValue()) ? '1' : '0');
				}

			lastLine = line.intValue();
		}

		String[] returnValue = new String[2];


		returnValue[0] = mLines.toString();
		returnValue[1] = mHits.toString();

		return returnValue;
	}

	@Override
	public Element getElement(Document doc, AbstractCCItem parent, boolean baseLine)
	{
		// This item produces no XML element of its own.
		return null;
	}

	private void loadPreviousResults()
	{
		if (fData.isPreviousResults())
		{
			AbstractCCItem fileItem = getParentItem();
			AbstractCCItem partItem = fileItem.getParentItem();

			// Previous hits are looked up by part, file and function name, and are recorded on the
			// file.
			int hitLines[] = fData.getPreviousResults().getFunctionHitLines(partItem.getName(), fileItem.getName(), getName());
			for (int hitLine : hitLines)
			{
				setHit(hitLine);
			}
		}
	}

	/**
	 * Returns false when there are no previous results.
	 */
	boolean isAllHit()
	{
		if (fData.isPreviousResults())
		{
			AbstractCCItem fileItem = getParentItem();
			AbstractCCItem partItem = fileItem.getParentItem();

			return fData.getPreviousResults().isFunctionAllHit(partItem.getName(), fileItem.getName(), getName());
		}
		return false;
	}

	public int getLineNumber()
	{
		return fLineNumber;
	}

	protected void loadParsedEntryPoints(int startLine, int endLine)
	{
		// Assumes the parent item is a FileCCItem.
		FileCCItem file = (FileCCItem) getParentItem();

		ICCLanguageEntryPoint[] entries = file.getParsedEntryPoint(startLine, endLine);

		// register each entry point at its first executable line
		for (ICCLanguageEntryPoint entry: entries)
		{
			for (int line = entry.getLine();line <= entry.getLastLine(); line++)
			{
				if (! hasLine(line))
					continue;
				// An entry point whose range holds no executable line of this function is never
				// registered.
				if (fParsedEntryPoints.get(line) != null )
				{
					fParsedEntryPoints.get(line).add(entry);
				}
				else
				{
					List<ICCLanguageEntryPoint> e = new ArrayList<>();
					e.add(entry);
					fParsedEntryPoints.put(line, e);
				}
				// Only the first executable line of each entry point is used.
				break;
			}
		}

	}

	public int getCount()
	{
		return -1;
	}

	/*
	 * When a function is merged than its name needs to be updated to reflect
	 * the merge
	 */
	public void updateAdditionalName(String name)
	{
		// fName holds the merged names separated by commas. A name is appended only if it is not
		// already a token. For example, "a(),b()" plus "b()" stays unchanged, while plus "c()" it
		// becomes "a(),b(),c()".
		StringTokenizer st = new StringTokenizer(fName, ","); //$NON-NLS-1$
		boolean notFound = true;
		while (st.hasMoreTokens() && notFound)
		{
			notFound = ! st.nextToken().equals(name);
		}

		if (notFound)
		{
			fName = fName + ',' + name;
		}
	}
}
