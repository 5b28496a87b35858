package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCTimingLog;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.CCExporterUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.CLParseException;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.JNIMethodSignatureEncoder;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ICCLanguageEntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ICCLanguageParser;
import com.ibm.debug.pdt.internal.core.AbstractEditorFile;
import com.ibm.debug.pdt.internal.core.NullEditorFile;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.Line;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class contains the information about the coverage of a source file that was generated from a
 * run.
 */
public class FileCCItem extends AbstractCCItem implements ICCCoreConstants
{
	/**
	 * Keyed by each function's start line, so getFunctions returns functions in line order and two
	 * engine functions starting on the same line share one item.
	 */
	protected Map<Integer, FunctionCCItem> fFunctions = new TreeMap<Integer, FunctionCCItem>();
	protected IPath fFilePath;
	protected boolean fSourceFound = false;
	private int fLanguage = 0;
	/**
	 * Sorted by line so firstKey gives the lowest executable line. A null value means no statement
	 * number was recorded for that line.
	 */
	protected SortedMap<Integer, String> fExecutableLines = new TreeMap<Integer, String>();
	private final Set<Integer> fHitLines = new HashSet<Integer>();
	protected List<ICCLanguageEntryPoint> fParsedEntryPoints = new ArrayList<ICCLanguageEntryPoint>();
	private boolean fParsed;

	/**
	 * Create a source file. More information about the file will be added from the results of the
	 * run.
	 * 
	 * @param viewFile the view from the file that was compiled/preparsed/interpreted
	 * @param partItem the part that contains the file
	 * @param data coverage data for all coverage information
	 * @throws EngineConnectionException
	 */
	public FileCCItem(ViewFile viewFile, PartCCItem partItem, CCData data) throws EngineConnectionException
	{
		super(viewFile.getId(), viewFile.getFileName(), partItem, data);
		// The name-only constructor skips this, so such items keep language 0.
		fLanguage = partItem.fLanguage;

		// language id 7 without a file name cannot be covered
		if (viewFile.isDynamic() || (fName == null && fLanguage == 7))
		{
			partItem.setError(ICCResultConstants.MSGLEVEL.WARNING, Messages.CRRDG7124, false, null);
		}
		else
		{
			// This must run before loadEntryPoints, which reads the executable lines that
			// loadLines fills in here.
			initFile(viewFile);
			if (data.isPreviousResults())
			{
				data.getPreviousResults().loadFileResults(partItem.getName(), getName());
			}
			loadEntryPoints(viewFile, partItem, data);
		}
	}

	/**
	 * Create a file item by name.
	 * 
	 * @param name name of file
	 * @param parentItem the part that contains the file
	 * @param data coverage data for all coverage information
	 */
	public FileCCItem(String name, AbstractCCItem parentItem, CCData data)
	{
		super(name, parentItem, data);
	}

	void loadEntryPoints(ViewFile viewFile, PartCCItem partItem, CCData data)
			throws EngineConnectionException
	{
		// Taken from the first function returned, not the lowest line. If there are no functions
		// it stays 0, so no leading function is added for positive line numbers.
		int firstFunctionLine = 0;
		for (Function function : viewFile.getFunctions())
		{
			if (firstFunctionLine == 0)
			{
				firstFunctionLine = function.getLineNumber();
			}
			addFunctionCCItem(function, partItem, data);
		}
		if (fExecutableLines.size() > 0)
		{
			if (fExecutableLines.firstKey() < firstFunctionLine)
			{
				FunctionCCItem funcItem = data.getItemFactory().createFunction(
						fExecutableLines.firstKey(), firstFunctionLine - 1, viewFile, this, data);
				fFunctions.put(funcItem.getLineNumber(), funcItem);
				fData.add(funcItem.getId(), funcItem);
			}
		}
	}

	/**
	 * Initialize the file information from a view file. The file information can only be gotten
	 * when the view file is verified.
	 * 
	 * @param viewFile the view file from the debug engine
	 * @throws EngineConnectionException
	 */
	public void initFile(ViewFile viewFile) throws EngineConnectionException
	{
		// The path starts as the base name. It may later be replaced by the local file location,
		// or have a language extension appended.
		fSourceFound = viewFile.verify();
		fName = viewFile.getBaseFileName();
		if (fName != null)
		{
			fFilePath = new Path(fName);
		}
		if (fSourceFound)
		{
			if (fData.isSaveSource())
			{
				getFileContent(viewFile, fData);
			}
			else
			{
				try
				{
					viewFile.setEditorFile(new NullEditorFile(viewFile));
				}
				catch (Exception e)
				{
					CCUtilities.log(e);
				}
				setFileExtension(viewFile);
			}
			try
			{
				if (fData.isLineLevel())
				{
					loadLines(viewFile);
				}
				// This shares the try with loadLines, so an exception there leaves the editor file
				// set.
				viewFile.clearEditorFile();
			}
			catch (Exception e)
			{
				CCUtilities.log(e);
			}
		}
		else
		{
			String message = NLS.bind(Messages.CRRDG7117, fName);
			setError(ICCResultConstants.MSGLEVEL.WARNING, message, false, null);
			setFileExtension(viewFile);
		}
	}

	private void setFileExtension(ViewFile viewFile)
	{
		// fFilePath is only assigned when fName is non-null, so this guard also prevents a null
		// path.
		if (fName != null)
		{
			int id = viewFile.getPart().getLanguage().getId();
			String extension = fFilePath.getFileExtension();
			// A missing or wrong extension gets the language's first extension appended as is,
			// without adding a separator.
			if (extension == null || extension.isEmpty()
					|| Language.getLangID(extension.toLowerCase()) != id)
			{
				String[] extensions = Language.getExtensions(id);
				if (extensions.length > 0)
				{
					fFilePath = new Path(fName + extensions[0]);
				}
			}
		}
	}

	/**
	 * Get the file content when the user wants the original file saved in the results
	 * 
	 * @param viewFile the file from the debug engine
	 * @param data results data
	 */
	void getFileContent(ViewFile viewFile, CCData data)
	{
		long startTime = 0;
		if (CCUtilities.fTiming)
		{
			startTime = System.currentTimeMillis();
		}
		AbstractEditorFile editorFile = AbstractEditorFile.createEngineFile(viewFile, viewFile, true);
		try
		{
			viewFile.setEditorFile(editorFile);
			IFile file = editorFile.getFile();
			fFilePath = file.getLocation();
			editorFile.setTempCopy(false);

			if (CCUtilities.fTiming)
			{
				fData.getTimingLog().addTime(CCTimingLog.SAVESOURCE,
						System.currentTimeMillis() - startTime);
			}

			if (CCUtilities.fTiming)
			{
				startTime = System.currentTimeMillis();
			}
			InputStream fileStream = file.getContents();
			// fParsed is true only when a parser exists for the language and parsing completed
			// without an exception.
			fParsed = loadParsedEntryPoints(fileStream, getLangID());
			fileStream.close();

			if (CCUtilities.fTiming)
			{
				fData.getTimingLog().addTime(CCTimingLog.PARSEENTRIES,
						System.currentTimeMillis() - startTime);
			}
		}
		catch (Exception e)
		{
			CCUtilities.log(e);
		}
	}

	/**
	 * Load all the executable lines
	 * 
	 * @param viewFile
	 */
	private void loadLines(ViewFile viewFile)
	{
		int fileStartLine = viewFile.getFirstLineNumber();
		int fileEndLine = viewFile.getLastLineNumber();
		int prefixLength = viewFile.getPrefixLength();

		boolean supportsStatement = fData.supportsStatementBreakpoints();
		for (Line line : viewFile.getLines(fileStartLine, fileEndLine - fileStartLine + 1))
		{
			if (line.isExecutable())
			{
				if (supportsStatement)
				{
					String statementNumber = line.getPrefix(prefixLength);
					if (statementNumber != null)
					{
						statementNumber = statementNumber.trim();
					}
					// The prefix is trimmed, but a null prefix is stored as null.
					fExecutableLines.put(line.getLineNumber(), statementNumber);
				}
				else
				{
					fExecutableLines.put(line.getLineNumber(), null);
				}
			}
		}
	}

	/**
	 * Intentionally empty.
	 * 
	 * @param lineAttribute
	 */
	void loadLines(String lineAttribute)
	{
	}

	/**
	 * Parse the file to search for functions
	 * 
	 * @param fileStream input stream of file contents
	 * @param langID language to know which parser to use
	 */
	protected boolean loadParsedEntryPoints(InputStream fileStream, int langID)
	{
		ICCLanguageParser parser = fData.getParser(langID);
		if (parser != null)
		{
			try
			{
				parser.parse(fileStream, "UTF-8"); //$NON-NLS-1$
				for (ICCLanguageEntryPoint entryPoint : parser.getEntryPoints())
				{
					if (validateEntryPoint(entryPoint))
					{
						// Entry points are added only after parse returns, and invalid ones are
						// dropped.
						fParsedEntryPoints.add(entryPoint);
					}
				}
				return true;
			}
			catch (Exception e)
			{
				// The log names the language by its first extension, or "*unknown*" if it has
				// none.
				String[] extensions = Language.getExtensions(langID);
				String extension = "*unknown*"; //$NON-NLS-1$
				if (extensions.length > 0)
				{
					extension = extensions[0];
				}
				CCUtilities.log(IStatus.WARNING, NLS.bind(Messages.CRRDG7041, extension),
						e);
			}
		}
		return false;
	}

	/**
	 * Ignore any entry point that is null or empty or the line number is 0
	 * 
	 * @param entryPoint
	 * @return validity of entry point
	 */
	private boolean validateEntryPoint(ICCLanguageEntryPoint entryPoint)
	{
		if (entryPoint == null || entryPoint.getEntryPoint() == null
				|| entryPoint.getEntryPoint().isEmpty() || entryPoint.getLine() == 0)
		{
			return false;
		}
		return true;
	}

	/**
	 * Add the function to the model and data.
	 * 
	 * @param function the function form the debug engine
	 * @param partItem the part that contains the file
	 * @param data coverage data for all coverage information
	 */
	protected void addFunctionCCItem(Function function, PartCCItem partItem, CCData data)
			throws EngineConnectionException
	{
		int line = function.getLineNumber();
		FunctionCCItem funcItem;
		// A second function on an already-known line only adds its name to the existing item.
		if (fFunctions.containsKey(line))
		{
			funcItem = fFunctions.get(line);
			funcItem.updateAdditionalName(FunctionCCItem.validateFunctionName(function.getName(),
					getLangID()));
		}
		else
		{
			funcItem = data.getItemFactory().createFunction(function, this, data);
			fFunctions.put(funcItem.getLineNumber(), funcItem);
		}
		// Every engine function id is registered, so several ids can map to the same item.
		fData.add(function.getId(), funcItem);
	}

	/**
	 * Get the functions
	 * 
	 * @return the functions
	 */
	public FunctionCCItem[] getFunctions()
	{
		return fFunctions.values().toArray(new FunctionCCItem[fFunctions.size()]);
	}

	/**
	 * Get the file path
	 * 
	 * @return the file path
	 */
	public IPath getFilePath()
	{
		return fFilePath;
	}

	/**
	 * Test if file was found
	 * 
	 * @return true if file was found
	 */
	public boolean isSourceFound()
	{
		return fSourceFound;
	}

	/**
	 * Get the xml element for this result item
	 * 
	 * @param doc xml file
	 * @param parent parent element
	 * @param baseLine true if creating baseline results
	 * @return xml element for this result item
	 */
	@Override
	public Element getElement(Document doc, AbstractCCItem parent, boolean baseLine)
	{
		Element fileElement = doc.createElement("lineLevelCoverageClass"); //$NON-NLS-1$

		fileElement.setAttribute("mode", "Pass"); //$NON-NLS-1$ //$NON-NLS-2$
		IPath filePath = getFilePath();
		String sourceFile = "NO_LOCAL_FILE"; //$NON-NLS-1$
		String partName = parent.getName();
		String className = partName + "/" + sourceFile; //$NON-NLS-1$

		if (filePath != null)
		{
			// The source path is relative to the saved-source root only when source was saved and
			// found. Otherwise only the last segment is used.
			if (fData.isSaveSource() && isSourceFound())
			{
				try
				{
					IPath viewFilePath = fData.getSourcePath();
					IPath relativePath = filePath.makeRelativeTo(viewFilePath);
					sourceFile = relativePath.toString();
					className = partName + "/" + relativePath.lastSegment(); //$NON-NLS-1$ 
				}
				catch (CoreException e)
				{
					// On failure sourceFile stays NO_LOCAL_FILE and className keeps that name.
					CCUtilities.log(e);
				}
			}
			else
			{
				sourceFile = filePath.lastSegment();
				className = partName + "/" + sourceFile; //$NON-NLS-1$
			}
		}

		fileElement.setAttribute("className", className); //$NON-NLS-1$
		fileElement.setAttribute("sourceFile", sourceFile); //$NON-NLS-1$
		fileElement.setAttribute("fileEncoding", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$

		fileElement.setAttribute("pgmLang", String.valueOf(getLangID())); //$NON-NLS-1$

		if (this.isParsed())
		{
			fileElement.setAttribute("parsed", Boolean.toString(true)); //$NON-NLS-1$
		}

		FunctionCCItem[] functions = getFunctions();
		if (functions.length != 0)
		{
			// The signatures, lines, counts and messages attributes are parallel lists with one
			// position per function.
			StringBuilder signatureAttribute = new StringBuilder();
			StringBuilder linesAttribute = new StringBuilder();
			StringBuilder hitsAttribute = new StringBuilder();
			StringBuilder countsAttribute = new StringBuilder();
			StringBuilder functionMsgAttribute = new StringBuilder();

			boolean hasError = false;
			boolean hasCounts = false;

			for (FunctionCCItem functionItem : functions)
			{
				// Functions without executable lines contribute nothing to any attribute.
				if (functionItem.getExecutableLines().length != 0)
				{
					ICCLanguageEntryPoint[] parsedEntryPoints = functionItem.getParsedEntryPoints();

					// The function name is used only when the parser found no entry points in
					// its range. Otherwise each entry point gets its own signature, lines and
					// hits.
					if (parsedEntryPoints.length == 0)
					{
						// no parsed entry points, so use the function name
						String encodedMethod = encodeSignature(functionItem, functionItem.getName());
						signatureAttribute.append(encodedMethod).append("+"); //$NON-NLS-1$
						String[] attributes = functionItem.getMethodAttributes(baseLine);
						linesAttribute.append(attributes[0]);
						linesAttribute.append(","); //$NON-NLS-1$
						// Hits are concatenated without a separator.
						hitsAttribute.append(attributes[1]);
					}

					for (ICCLanguageEntryPoint entry : parsedEntryPoints)
					{
						String validEntry = FunctionCCItem
								.validateFunctionName(entry.getEntryPoint(), getLangID());
						String encodedMethod = encodeSignature(functionItem, validEntry);
						signatureAttribute.append(encodedMethod).append("+"); //$NON-NLS-1$
						String[] attributes = functionItem.getMethodAttributes(entry, baseLine);
						linesAttribute.append(attributes[0]);
						linesAttribute.append(","); //$NON-NLS-1$
						hitsAttribute.append(attributes[1]);
					}

					countsAttribute.append(functionItem.getCount());
					countsAttribute.append(","); //$NON-NLS-1$
					// A count of -1 means no count. fnCount is written only if some function has a
					// real count.
					hasCounts |= functionItem.getCount() > -1;

					if (functionItem.isErrorSet())
					{
						hasError = true;
						functionMsgAttribute.append(functionItem.getErrorMessage());
					}
					// The ";" is appended even without an error, so message positions stay aligned
					// with the functions.
					functionMsgAttribute.append(";"); //$NON-NLS-1$
				}
			}

			// Each entry ends with its separator, so deleting the last character removes the
			// trailing one.
			if (linesAttribute.lastIndexOf(",") > 0) //$NON-NLS-1$
			{
				linesAttribute.deleteCharAt(linesAttribute.length() - 1);
			}

			if (hasCounts)
			{
				if (countsAttribute.lastIndexOf(",") > 0) //$NON-NLS-1$
				{
					countsAttribute.deleteCharAt(countsAttribute.length() - 1);
				}
			}

			if (signatureAttribute.lastIndexOf("+") > 0) //$NON-NLS-1$
			{
				signatureAttribute.deleteCharAt(signatureAttribute.length() - 1);
			}

			fileElement.setAttribute("signatures", signatureAttribute.toString()); //$NON-NLS-1$
			fileElement.setAttribute("lines", linesAttribute.toString()); //$NON-NLS-1$
			if (hasError)
			{
				fileElement.setAttribute("fnErrorMessages", //$NON-NLS-1$
						functionMsgAttribute.toString());
			}
			if (hasCounts)
			{
				fileElement.setAttribute("fnCount", //$NON-NLS-1$
						countsAttribute.toString());
			}
			// Baseline results record the literal BASELINE instead of encoded hits.
			if (baseLine)
			{
				fileElement.setAttribute("hits", //$NON-NLS-1$
						"BASELINE"); //$NON-NLS-1$
			}
			else
			{
				fileElement.setAttribute("hits", //$NON-NLS-1$
						CCExporterUtilities.encodeHits(hitsAttribute.toString()));
			}

			// Lines that reduce to nothing after removing separators and "+0" entries raise a
			// warning. For example, "+0,+0" becomes empty.
			if (!validLines(linesAttribute.toString()))
			{
				setError(ICCResultConstants.MSGLEVEL.WARNING, Messages.CRRDG7119, false, null);
			}
		}
		else
		{
			// The unnamed case gets no warning, but it still gets the default attributes.
			if (fName != null)
			{
				setError(ICCResultConstants.MSGLEVEL.WARNING, Messages.CRRDG7118, false, null);
			}
			fileElement.setAttribute("hits", //$NON-NLS-1$
					baseLine ? "BASELINE" : "A"); //$NON-NLS-1$ //$NON-NLS-2$
			fileElement.setAttribute("lines", //$NON-NLS-1$
					"#0"); //$NON-NLS-1$
			fileElement.setAttribute("signatures", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}

		setErrorAttribute(fileElement);

		return fileElement;
	}

	/**
	 * A name that cannot be encoded gives the signature "*error*", keeping its lines and hits at
	 * the same position, and a warning on the function.
	 */
	private static String encodeSignature(FunctionCCItem functionItem, String name)
	{
		try
		{
			return JNIMethodSignatureEncoder.encodeFunction(name);
		}
		catch (CLParseException e)
		{
			functionItem.setError(ICCResultConstants.MSGLEVEL.WARNING,
					NLS.bind(Messages.CRRDG7120, functionItem.getName()), true, e);
			return "*error*"; //$NON-NLS-1$
		}
	}

	/**
	 * Test whether the lines attribute holds anything besides separators and zero-only entries
	 * 
	 * @param attribute line string
	 * @return true if any line information remains
	 */
	private boolean validLines(String attribute)
	{
		String temp = attribute.replace(",", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// "+0" entries are removed only after commas are gone, so "+0,+0" collapses to an empty
		// string.
		temp = temp.replace("+0", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (temp.length() != 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get all the entry points that have been parsed that are in the range of the lines
	 * 
	 * @param startLine
	 * @param endLine
	 * @return list of entry points
	 */
	public ICCLanguageEntryPoint[] getParsedEntryPoint(int startLine, int endLine)
	{
		List<ICCLanguageEntryPoint> entries = new ArrayList<ICCLanguageEntryPoint>();
		for (ICCLanguageEntryPoint entry : fParsedEntryPoints)
		{
			int line = entry.getLine();
			// Both bounds are inclusive.
			if (line >= startLine && line <= endLine)
			{
				entries.add(entry);
			}
		}

		return entries.toArray(new ICCLanguageEntryPoint[entries.size()]);
	}

	public boolean hasParsedEntryPoints()
	{
		return !fParsedEntryPoints.isEmpty();
	}

	/**
	 * Get the programming language
	 * 
	 * @return the programming language id
	 */
	public int getLangID()
	{
		return fLanguage;
	}

	/**
	 * get the statement number for the executable line
	 * 
	 * @param lineNumber the line number
	 * @return the statement number an empty string or null if no statement number
	 */
	protected String getStatementNumber(int lineNumber)
	{
		return fExecutableLines.get(lineNumber);
	}

	/**
	 * Remove this executable line
	 * 
	 * @param lineNumber line to remove as executable
	 */
	protected void removeExecutable(int lineNumber)
	{
		fExecutableLines.remove(lineNumber);
	}

	/**
	 * Add an executable line
	 * 
	 * @param lineNumber the line number
	 * @param statementNumber the statement number if any
	 */
	protected void addExecutable(int lineNumber, String statementNumber)
	{
		// An existing entry keeps its statement number and is never overwritten.
		if (!fExecutableLines.containsKey(lineNumber))
		{
			fExecutableLines.put(lineNumber, statementNumber);
		}
	}

	/**
	 * Test if the line is executable
	 * 
	 * @param lineNumber
	 * @return true if line is executable
	 */
	protected boolean isExecutable(int lineNumber)
	{
		return fExecutableLines.containsKey(lineNumber);
	}

	/**
	 * Test if the line was hit
	 * 
	 * @param lineNumber
	 * @return true if line was hit
	 */
	protected boolean isHit(int lineNumber)
	{
		return fHitLines.contains(lineNumber);
	}

	/**
	 * Add this hit
	 * 
	 * @param lineNumber hit to add
	 */
	protected boolean addExecutableHit(int lineNumber)
	{
		// A hit counts only on a line already known to be executable. addHit records any line.
		if (fExecutableLines.containsKey(lineNumber))
		{
			addHit(lineNumber);
			return true;
		}

		return false;
	}

	/**
	 * Add this hit
	 * 
	 * @param lineNumber hit to add
	 */
	protected void addHit(int lineNumber)
	{
		fHitLines.add(lineNumber);
	}

	@Override
	AbstractCCItem createPlaceHolder(String name, CCData data)
	{
		// The name argument is ignored.
		return new FunctionCCPlaceHolder(this, data);
	}

	boolean isParsed()
	{
		return fParsed;
	}
}
