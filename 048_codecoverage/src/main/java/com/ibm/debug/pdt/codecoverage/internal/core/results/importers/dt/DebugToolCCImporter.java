/*
 * Reads a Debug Tool code coverage XML report and turns it into one testcase with per-file line
 * coverage inside an import result. getImportInput parses the file once to check that it holds a
 * DTCODECOVERAGEREPORT element, then wraps it in DebugToolResultFiles. importResults parses the
 * file again and walks DTCODECOVERAGEFILE, then LOADMODULE, COMPILATIONUNIT and CSECT elements.
 * The testcase is named after the report file and gets the run start time and the hit lines; each
 * compilation unit becomes a file with its language, its lines and a temporary source file built
 * from marked statements. The document encoding is kept in a field between parsing and file
 * creation, so an importer instance carries that state from one import to the next.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.dt;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateTestcaseException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.XMLUtils;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ImporterUtil;
import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Imports Debug Tool code coverage XML results
 *
 */
public class DebugToolCCImporter implements ICCImporter, IAPIMessageConstants
{
	/**
	 * getImportInput compares this suffix against the lower-cased path, so any case is accepted
	 * there, while getFileFilter compares it against the name as is.
	 */
	private static final String FILEEXTENSION= ".xml"; //$NON-NLS-1$
	
	private static final String COMPILATIONUNIT = "COMPILATIONUNIT"; //$NON-NLS-1$
	private static final String CSECT = "CSECT"; //$NON-NLS-1$
	private static final String DAY = "DAY"; //$NON-NLS-1$
	private static final String DD_MMYY = "ddMMyy"; //$NON-NLS-1$
	private static final String DD_MMYYYY = "ddMMyyyy"; //$NON-NLS-1$
	private static final String DTCODECOVERAGEFILE = "DTCODECOVERAGEFILE"; //$NON-NLS-1$
	private static final String DTCODECOVERAGEREPORT = "DTCODECOVERAGEREPORT"; //$NON-NLS-1$
	private static final String EMPTY = ""; //$NON-NLS-1$
	private static final String ENGINE_KEY = "ydy"; //$NON-NLS-1$
	private static final String EXECUTED = "EXECUTED"; //$NON-NLS-1$
	private static final String HOURS = "HOURS"; //$NON-NLS-1$
	private static final String LOADMODULE = "LOADMODULE"; //$NON-NLS-1$
	private static final String MARKEDSTMTS = "MARKEDSTMTS"; //$NON-NLS-1$
	private static final String MINUTES = "MINUTES"; //$NON-NLS-1$
	private static final String MONTH = "MONTH"; //$NON-NLS-1$
	private static final String PROGRAMDSNAME = "PROGRAMDSNAME"; //$NON-NLS-1$
	private static final String PROGRAMDSTYPE = "PROGRAMDSTYPE"; //$NON-NLS-1$
	private static final String RUNDATE = "RUNDATE"; //$NON-NLS-1$
	private static final String RUNTIME = "RUNTIME"; //$NON-NLS-1$
	private static final String SECONDS = "SECONDS"; //$NON-NLS-1$
	/**
	 * Declared as Object, but name.equals(STMT) still works because String.equals accepts any
	 * Object and compares the contents.
	 */
	private static final Object STMT = "STMT"; //$NON-NLS-1$
	private static final String UNEXECUTED = "UNEXECUTED"; //$NON-NLS-1$
	private static final String YEAR = "YEAR"; //$NON-NLS-1$
	
	/**
	 * Regex character class that matches any character outside tab, carriage return, line feed and
	 * the listed ranges; createTempFile replaces each match with a space before writing a
	 * statement.
	 */
	private static final String INVALID_XML_CHARS = "[^\t\r\n -\ud7ff\ue000-\ufffd\ud800\udc00-\udbff\udfff]"; //$NON-NLS-1$
		
	/**
	 * Overwritten by importTestcase whenever the parsed document reports an input encoding, and
	 * read by parseCompilationUnit for every file it creates; if a later document reports none,
	 * the previous value stays.
	 */
	private String				fEncoding		= "UTF-8"; //$NON-NLS-1$
	
	private void addLineNumbers(Node item, ICCImportFile file, ICCTestcase testcase, boolean hit) throws CCImportException
	{
		// Tokens are split on whitespace only; a token that is not a number after trimming its
		// fraction throws NumberFormatException, which importTestcase wraps in CCImportException.
		StringTokenizer st = new StringTokenizer(item.getTextContent());
		// Use TreeSet so only get unique lines in order
		Set<Integer> lines = new TreeSet<Integer>();
		while (st.hasMoreTokens())
		{
			String lineNum = st.nextToken();
			// Statement numbers may carry a fraction, e.g. "120.1 120.2 45" yields the set {45,
			// 120}, because everything from the first '.' is dropped.
			int idx = lineNum.indexOf('.');
			if (idx > -1)
			{
				lineNum = lineNum.substring(0,idx);
			}
			
			int line = Integer.parseInt(lineNum);
			
			lines.add(line);		
		}
		
		Integer[] lineA = lines.toArray(new Integer[lines.size()]);
		// Every listed line is registered as a file line, but only EXECUTED elements (hit == true)
		// also mark the lines as hit under this testcase ID.
		file.addLines(lineA);	
		if (hit)
		{
			file.addHitLines(testcase.getID(), lineA);
		}
	}

	/**
	 * Add Testcase named after the input file.
	 * @param file File from which to obtain name of path
	 * @param result Importer result
	 * @return ICCImportTestcase
	 */
	private ICCImportTestcase addTestcase(File file, ICCImportResult result) throws CCImportException
	{
		if((result!=null) )
		{
			ICCImportTestcase testcase = null;
			// A report named "REPORT1.xml" gives the testcase ID "REPORT1".
			String testId = file != null ? file.getName() : EMPTY;
			// Remove file extension from file name.
			testId = testId.substring(0, testId.lastIndexOf('.')).trim();
			boolean testcaseIDError = true;
			// testcaseIDError is always true here, so the ACRRDG7202W message with the ID is
			// recorded on both the result and the new testcase.
			result.addMessage("ACRRDG7202W", testId); //$NON-NLS-1$
			
			try
			{
				// ENGINE_KEY is passed at creation and set again explicitly, and the testcase
				// takes the result's level.
				testcase = result.createTestcase(testId, ENGINE_KEY);
				testcase.setEngineKey(ENGINE_KEY);
				testcase.setLevel(result.getLevel());
				
				if (testcaseIDError)
				{
					testcase.addMessage("ACRRDG7202W", testId); //$NON-NLS-1$
				}
				
			}
			catch(CCDuplicateTestcaseException dte)
			{
				throw dte;
			}
			catch (CCModifierException e)
			{
				throw e;
			}
			catch(CCImportException e)
			{
				// Only a plain CCImportException adds ACRRDG7201E; duplicate and modifier
				// exceptions are rethrown without a message.
				result.addMessage("ACRRDG7201E", testId); //$NON-NLS-1$
				throw e;
			}
			
			return testcase;
		
		}
		
		return null;
	}
	
	private File createTempFile(Node item, ICCImportFile file) throws Exception
	{				
		String newLine = System.getProperty("line.separator"); //$NON-NLS-1$
		int idx = file.getBaseName().lastIndexOf('.');
		// The temp file takes the base name's extension, e.g. base name "PAYROLL.cbl" gives suffix
		// ".cbl"; File.createTempFile rejects a prefix shorter than three characters, and that
		// failure reaches the caller as CCImportException through generateTempFile.
		String extension = (idx > -1) ? file.getBaseName().substring(idx) : EMPTY;

		File tempFile = File.createTempFile(file.getName(), extension);		
		
		// Written with the platform default charset and line separator, one output line per STMT
		// child, in document order.
		try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), Charset.defaultCharset()));)
		{
			NodeList children = item.getChildNodes();
			for(int i=0; i < children.getLength(); i++)
			{
				Node child = children.item(i);
				String name = child.getNodeName();
				
				if (name.equals(STMT))
				{
				    String line = child.getTextContent();
				    // The first 15 characters of each statement are dropped and only the rest is
				    // kept as source text; a statement of 15 characters or fewer becomes an empty
				    // line, so line positions stay aligned.
				    if (line.length() > 15)
				    	line = line.substring(15);
				    else
				    	line = EMPTY;
				    line = line.replaceAll(INVALID_XML_CHARS, " "); //$NON-NLS-1$
					writer.write(line);
					writer.write(newLine);
				}
			}
		}
		return tempFile;			
	}
	
	/**
	 * Required no op for ICCImporter API
	 */
	@Override
	public void dispose()
	{
	}
	
	private void generateTempFile(Node item, ICCImportFile file) throws CCImportException
	{
		File f;
		try {
			f = createTempFile(item, file);
			if (f!=null)
			{
				// The temp file is deleted when the JVM exits, so the file's reference to it is
				// only valid for the current session.
				f.deleteOnExit();
				file.setFile(f);
			}
		} catch (Exception e) {
			// Any I/O or argument failure is wrapped so callers only see CCImportException.
			throw new CCImportException(e);
		}			
	}
	
	/**
	 * When isThrowException is true, parse and I/O errors are swallowed and null is returned; when
	 * false, they are rethrown. importTestcase uses true, validateInputFile uses false and catches
	 * the error itself.
	 */
	private Document getCoverageDoc(File inputFile, boolean isThrowException) throws Exception
	{
		Document doc = null;
		try(final FileInputStream fis = new FileInputStream(inputFile))
		{			
			// The factory comes from XMLUtils and validation is turned off, so the DOM is built
			// without checking a DTD or schema.
			DocumentBuilderFactory factory = XMLUtils.getSecureDocumentBuilderFactory();
			factory.setValidating(false);
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			doc = docBuilder.parse(fis);
		}
		catch(Exception e)
		{
			if (!isThrowException)
			{
				throw e;
			}
		}
		
		return doc;
	}
	
	/*
	 * <p> Ensure importpath points to a valid debugtool coverage xml file.
	 * Only a single input file is supported.
	 */
	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter#getImportInput(java.lang.String)
	 */
	@Override
	public ICCImportInput[] getImportInput(String importPath) {
		ICCImportInput input;
		// Only a path ending in .xml, in any case, whose document contains DTCODECOVERAGEREPORT
		// yields an input; every other path gives EMPTYIMPORTS.
		if (importPath.toLowerCase().endsWith(FILEEXTENSION))
		{

			File inputFile = new File(importPath);			
			if(validateInputFile(inputFile))
			{
				input = new DebugToolResultFiles(importPath);
				((DebugToolResultFiles) input).setDataFile(inputFile);
				return new ICCImportInput[]{input}; 
			}
		}
		return EMPTYIMPORTS;
	}

	/**
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter#getName()
	 */
	@Override
	public String getName() {
		return "Debug Tool\t Code Coverage result importer"; //$NON-NLS-1$
	}

	/**
	 * @param result
	 * @param importInput
	 * @param logging
	 * @return int
	 * @throws CCImportException
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter#importResults(ICCImportResult, ICCImportInput,
	 *      boolean)
	 */
	@Override
	public int importResults(ICCImportResult result, ICCImportInput importInput, boolean logging) throws CCImportException
	{
		
		// Inputs not made by getImportInput are refused, since the rest of the import relies on
		// DebugToolResultFiles.
		if(!(importInput instanceof DebugToolResultFiles))
		{
			throw new CCImportException("Invalid input for Debug Tool Importer:" + importInput.getImportPath()); //$NON-NLS-1$
		}
		
		if(((DebugToolResultFiles)importInput).isValidForImport())
		{

			try
			{
				importTestcase(importInput, result);
			}
			catch(CCModifierException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				// A CCModifierException passes through untouched; any other failure is logged,
				// added to the result, and rethrown as a CCImportException.
				CCCommonUtilities.log(this.getClass(), e, logging);
				result.addMessage(e);
				if(e instanceof CCImportException)
				{
					throw (CCImportException)e;
				}
				else
				{
					throw new CCImportException(e);
				}
			}	
		}
		else
		{
			// An input that is not valid for import only adds ACRRDG7204E and returns without
			// throwing.
			result.addMessage("ACRRDG7204E"); //$NON-NLS-1$
		}
		// The return value is 1 whether or not anything was imported.
		return 1;
	}
	
	private void importTestcase( ICCImportInput importInput, ICCImportResult result) throws CCImportException	
	{
		boolean valid = false;
		try
		{
			File file = new File(importInput.getImportPath());
			// A parse failure gives null here rather than an exception, which leaves valid false
			// and ends in the "Not a valid Debug Tool coverage file" exception below.
			Document coverageDoc = getCoverageDoc(file, true);
			
			if (coverageDoc != null)
			{
				String encoding = coverageDoc.getInputEncoding();
				if (encoding != null)
				{
					fEncoding = encoding;
				}
				
				NodeList list = coverageDoc.getElementsByTagName(DTCODECOVERAGEFILE);				
				if (list.getLength() > 0)
				{
					// get testcase name/id from the xml report file name
					ICCImportTestcase testcase = addTestcase(file, result);
					for (int i=0; i < list.getLength(); i++)
					{
						parse(list.item(i), testcase, result);
					}
					valid = true;
				}
			}					
		}
		catch(CCImportException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new CCImportException(e);
		}
		
		if (!valid)
		{
			throw new CCImportException("Not a valid Debug Tool coverage file"); //$NON-NLS-1$
		}
	}
	
	private void parse(Node item, ICCImportTestcase testcase, ICCImportResult result) throws Exception
	{	 
		NodeList children = item.getChildNodes();
		// The start time is the date's midnight plus the time of day in milliseconds; with several
		// DTCODECOVERAGEFILE elements, each one sets it again and the last wins.
		long timestamp = 0;
		for (int i=0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			String name = child.getNodeName();
			
			if (name.equals(RUNDATE))
			{
				timestamp += parseDate(child, testcase);
			}
			else if (name.equals(RUNTIME))
			{
				timestamp += parseTime(child, testcase);
			}
			else if (name.equals(LOADMODULE))
			{
				parseModule(child, testcase, result);
			} 
		}
		
		testcase.setStartTime(timestamp);				
	}
	
	private void parseCompilationUnit(Node item, ICCImportTestcase testcase, ICCImportResult result) throws CCImportException
	{
		ICCImportFile file = null;
		NodeList children = item.getChildNodes();		
		for(int i=0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			String name = child.getNodeName();
			
			// Expects PROGRAMDSNAME to come before PROGRAMDSTYPE and CSECT, since file is null
			// until then; each later PROGRAMDSNAME starts a new file that receives the following
			// CSECT data.
			if (name.equals(PROGRAMDSNAME))
			{
				file = result.createFile(child.getTextContent());
				file.setEncoding(fEncoding);
			}
			else if (name.equals(PROGRAMDSTYPE))
			{
				parseLanguage(child, file);
				// The base name is computed after the language has been set on the file, using the
				// same engine key as the testcase.
				file.setBaseName(ImporterUtil.convertToBaseName(file, ENGINE_KEY, true));
			}
			else if (name.equals(CSECT))
			{
				parseCSECT(child, file, testcase);
			}
		}		
	}
	
	private void parseCSECT(Node item, ICCImportFile file, ICCTestcase testcase) throws CCImportException
	{
		NodeList children = item.getChildNodes();
		for(int i=0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			String name = child.getNodeName();
			
			if (name.equals(EXECUTED))
			{
				 parseExecuted(child, file, testcase);
			}
			else if (name.equals(UNEXECUTED))
			{
				 parseUnExecuted(child, file, testcase);
			}
			else if (name.equals(MARKEDSTMTS))
			{
				// generate temp file holding the marked statement source
				generateTempFile(child, file);
			}
		}
	}
	
	private long parseDate(Node item, ICCImportTestcase testcase) throws CCImportException
	{
		String year = null;
		String month = null;
		String day = null;
		
		NodeList children = item.getChildNodes();
		for(int i=0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			String name = child.getNodeName();			
			if (name.equals(YEAR))
			{
				 year = child.getTextContent();				
			}
			else if (name.equals(MONTH))
			{
				month = child.getTextContent();				
			}
			else if (name.endsWith(DAY))
			{
				 day = child.getTextContent();				
			}
		}
		
		// A YEAR element is required because its length picks the pattern. For example, DAY 05,
		// MONTH 03, YEAR 2021 parses "05032021" with ddMMyyyy to midnight of that date in the
		// default time zone.
		SimpleDateFormat format = new SimpleDateFormat((year.length() == 4) ? DD_MMYYYY : DD_MMYY); 
		try
		{
			return format.parse(day + month + year).getTime();
		}
		catch(ParseException e)
		{
			throw new CCImportException(e);
		}
	}	
	
	private void parseExecuted(Node item, ICCImportFile file, ICCTestcase testcase) throws CCImportException
	{
		addLineNumbers(item, file, testcase, true);
	}
	
	private void parseLanguage(Node node, ICCImportFile file)	throws CCImportException 
	{
		try
		{
			int language = Integer.parseInt(node.getTextContent());

			switch (language) {
			// Codes 1 and 4 both map to COBOL, 2 to PL/I and 5 to C; any other number becomes
			// unknown, and only non-numeric text fails.
			case 1:
			case 4:
				language = ICCConstants.LANG_COBOL;
				break;
			case 2:
				language = ICCConstants.LANG_PLI;
				break;
			case 5:
				language = ICCConstants.LANG_C;
				break;
			default:
				language = ICCConstants.LANG_UNKNOWN;
			}
			file.setLanguage(language);
		}
		// invalid language
		catch(NumberFormatException e)
		{
			throw new CCImportException(e);
		}
	}
	
	private void parseModule(Node item, ICCImportTestcase testcase, ICCImportResult result) throws CCImportException
	{
		NodeList children = item.getChildNodes();
		for(int i=0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			String name = child.getNodeName();
			
			if (name.equals(COMPILATIONUNIT))
			{
				try {
					parseCompilationUnit(child, testcase, result);
				} catch (CCModifierException e) {
					// ignore
				}
			}
		}
	}
	
    private long parseTime(Node item, ICCImportTestcase testcase)
    {
    	long time = 0;
		NodeList children = item.getChildNodes();
		for(int i=0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			String name = child.getNodeName();
			
			if (name.equals(HOURS))
			{
				// For example, HOURS 2, MINUTES 30, SECONDS 15 add 7,200,000 + 1,800,000 + 15,000
				// = 9,015,000 ms; non-numeric text throws NumberFormatException.
				time += (Long.parseLong(child.getTextContent()) * 60 * 60 * 1000 );				
			}
			else if (name.equals(MINUTES))
			{
				time += (Long.parseLong(child.getTextContent()) * 60 * 1000 );				
			}
			else if (name.endsWith(SECONDS))
			{
				time += (Long.parseLong(child.getTextContent()) * 1000 );				
			}
		}
		return time;
    }
	
	private void parseUnExecuted(Node item, ICCImportFile file, ICCTestcase testcase) throws CCImportException
	{
		addLineNumbers(item, file, testcase, false);
	}
	
	private boolean validateInputFile(File inputFile) 
	{		
		try
		{
			Document coverageDoc = getCoverageDoc(inputFile, false);			
			if (coverageDoc == null)
			{
				return false;
			}
			
			// Validation looks for the DTCODECOVERAGEREPORT element, while importTestcase later
			// reads DTCODECOVERAGEFILE elements.
			NodeList list = coverageDoc.getElementsByTagName(DTCODECOVERAGEREPORT);
			if (list.getLength() > 0)
			{
				return true;
			}
		}
		catch (Exception e) 
		{
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter#getFileFilter()
	 */
	@Override
	public FileFilter getFileFilter() {
		return new FileFilter()
		{
			@Override
			public boolean accept(File pathname)
			{
				// Unlike getImportInput, this check is case-sensitive, so only names ending in
				// lower-case ".xml" that are regular files are offered.
				return pathname.isFile() && pathname.getName().endsWith(FILEEXTENSION);
			}
		}; 
	}
}
