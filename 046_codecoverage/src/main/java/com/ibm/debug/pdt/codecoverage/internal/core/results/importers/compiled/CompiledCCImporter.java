/*
 * Imports compiled code coverage results. It locates a result archive under a directory, imports
 * it as one testcase through the base importer, and then reads a component map XML into modules
 * and parts. The overridden hooks set file naming, derive a part from a class name, trim COBOL
 * flow point names and skip block data. Flow points come either from a source parser's entry
 * points or from encoded signature, line, message and count attributes. File properties ("parsed",
 * "T_signatureAttr") carry state between testcases, so importing the same file again does not
 * duplicate its procedures.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateModuleException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileMismatchException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCInvalidResultDirectory;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ParserEntryPointUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CompiledCCImporter extends BaseCCImporter implements ICCResultConstants
{
	/**
	 * Accepts directories so they can be browsed, and otherwise only files whose names
	 * ImporterUtil recognises as compiled zip archives.
	 */
	private FileFilter fFileFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname)
		{
			if (pathname.isDirectory())
				return true;
			return ImporterUtil.isCompiledZipFile(pathname.getName());
		}
	};
	
	public CompiledCCImporter()
	{
	}
	
	@Override
	public FileFilter getFileFilter() { return fFileFilter; }
	
	/**
	 * get the importInput at the given path
	 * @param importPath - String, the directory to look for result artifacts 
	 * @return the ICCImportInput[] to use to import as testcase
	 */
	@Override
	public ICCImportInput[] getImportInput(String importPath)
	{
		File importFile = new File(importPath);
		// A missing path, a directory rejected with CCInvalidResultDirectory, or one where no
		// result files are found all yield EMPTYIMPORTS; otherwise one input wraps the found
		// files.
		if (importFile.exists())
		{
			try
			{
				CompiledResultFiles resultFiles = ImporterUtil.findResultFiles(importPath);
				if (resultFiles == null)
					return EMPTYIMPORTS;
				return new ICCImportInput[] { resultFiles };
			}
			catch (CCInvalidResultDirectory ird) 
			{
				// Ignore this directory
			}
		}
		return EMPTYIMPORTS;
	}
	
	@Override
	public int importResults(ICCImportResult result, ICCImportInput importInput, boolean logging) throws CCImportException
	{
		// process the data in the CompiledResultFiles and 
		// add it to the resulting result...
		try
		{
			importTestcase(importInput, result, true);
			return 1;
		}
		catch (CCFileMismatchException fme)
		{
			// On a file mismatch the testcase already added is removed before rethrowing, so the
			// result keeps no partial testcase.
			result.removeTestcase(fme.getTestID());
			throw fme;
		}
		catch(CCImportException e) {
			throw e;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			throw new CCImportException(e);
		}
	}
	
	private void importModules(ICCImportResult result, ICCImportInput input, ICCImportTestcase testcase)
			throws CCImportException, SAXException, IOException, ParserConfigurationException
	{
		CompiledResultFiles importInput = (CompiledResultFiles)input;
		Document coverageDataDoc = ImporterUtil.parseFile(importInput.getComponentMapFile(), importInput.getComponentMapZipEntry());
		
		// root element must be <components>
		Element componentsElement = (Element) coverageDataDoc.getFirstChild();
		if (!componentsElement.getNodeName().equals("components"))
			throw new CCImportException("ACRRDG7235W");
		// DOM returns an empty string for a missing attribute, so no message is added unless the
		// map reports an error.
		String errorMessage = componentsElement.getAttribute("errorMessage");
		if (!errorMessage.isEmpty()) {
			testcase.addMessage("ACRRDG7299I", errorMessage);
		}
		// Searches the whole document, so component elements are found at any depth under the
		// root.
		NodeList modules = coverageDataDoc.getElementsByTagName("component");

		for (int i = 0; i < modules.getLength(); i++)
		{
			Element element = (Element) modules.item(i);
			importModule(element, result);
		}
	}
	
	private void importModule(Element moduleElement, ICCImportResult result) throws CCDuplicateException, CCImportException
	{
		String moduleName = moduleElement.getAttribute("name");
		String hit = moduleElement.getAttribute("hit");
		String debugInfo = moduleElement.getAttribute("debugInfo");

		ICCImportModule module = null;
		// A module already created by an earlier testcase is reused, so hit and debug flags
		// accumulate instead of failing the import.
		try
		{
			module = result.createModule(moduleName);
		}
		catch (CCDuplicateModuleException e)
		{
			module = e.getExistingModule();
		}

		// The comparison is case-sensitive and a missing attribute reads as empty, so only an
		// exact "yes" sets a flag.
		if (hit.equals("yes"))
			module.setHit();
		if (debugInfo.equals("yes"))
			module.setDebuggable();
		
		// Finds includePackage elements at any depth inside this component, each of which becomes
		// a part of this module.
		NodeList parts = moduleElement.getElementsByTagName("includePackage");
		for (int i = 0; i < parts.getLength(); i++)
		{
			Element partElement = (Element) parts.item(i);
			importPart(partElement, module, result);
		}
	}
	
	private void importPart(Element partElement, ICCImportModule module, ICCImportResult result)
		throws CCDuplicateException, CCImportException
	{
		String partName = partElement.getAttribute("name");
		String debugInfo = partElement.getAttribute("debugInfo");
		String pgmLang = partElement.getAttribute("pgmLang");

		ICCImportPart part;
		// As with modules, an existing part is reused and only gains flags.
		try
		{
			part = result.createPart(partName, module);
		}
		catch (CCDuplicatePartException e)
		{
			part = e.getExistingPart();
		}

		if (debugInfo.equals("yes"))
			part.setDebuggable();

		// A missing or non-numeric pgmLang throws NumberFormatException; postTestcaseRetrieval
		// turns that into a result-level ACRRDG7235W message.
		part.setLanguage(Integer.parseInt(pgmLang));
	}

	@Override
	protected String getPlatformID(Document doc)
	{
		return CCImportUtilities.getEngineKey(doc);
	}

	@Override
	protected ICCConstants.COVERAGE_LEVEL getLevel(Document doc)
	{
		return CCImportUtilities.getLevel(doc);
	}

	@Override
	protected void setFileAttributes(Element element, ICCImportFile importFile, ICCResult result, int testcaseID)
	{
		// Compiled files have no separate path form, so both the qualified name and the base file
		// name are the plain name.
		importFile.setQualifiedName(importFile.getName());
		importFile.setBaseFileName(importFile.getName());

		ICCTestcase tc = result.getTestcase(testcaseID);
		String engineKey = tc.getEngineKey();
		// The base name depends on the engine key of the testcase being imported.
		importFile.setBaseName(ImporterUtil.convertToBaseName(importFile, engineKey, true));

		String parsed = element.getAttribute("parsed");
		// Unlike the module and part flags, this check ignores case.
		if (parsed.equalsIgnoreCase("yes"))
			importFile.setProperty("parsed", Boolean.TRUE);
	}
	
	@Override
	String getContainer(String classNameAttr)
	{
		// Returns everything before the last slash, e.g. "pkg/sub/Prog" gives "pkg/sub", while
		// "Prog" with no slash gives an empty string.
		int posn = classNameAttr.lastIndexOf('/');
		if (posn > -1)
			return classNameAttr.substring(0, posn);
		return "";
	}

	@Override
	String getDefaultEncoding() {
		return "UTF-8";
	}
	
	/*
	 * Override to always process lines without line checking.
	 */
	@Override
	protected void processLines(ICCImportFile file, int testID, String lines, String hits, boolean lineCheck) throws CCImportException {
		// Whatever the caller passes, the base implementation always runs with line checking off.
		super.processLines(file, testID, lines, hits, false);
	}
	
	/**
	 * Entry point for parser files - activated via file property added when
	 * importer is run
	 */
	@Override
	boolean isParsingRequired(ICCImportFile importFile)
	{
		// If file is already parsed ( by previous tests)
		boolean parsed = Boolean.parseBoolean(String.valueOf(importFile.getProperty("parsed", "false"))); //$NON-NLS-1$ //$NON-NLS-2$
		// The property defaults to "false" and goes through String.valueOf, so it may be stored as
		// a Boolean or a String. Parsing happens only for unparsed files with source whose
		// language has a parser.
		if (!parsed && importFile.isSourceAvailable()) {
			return ParserEntryPointUtils.isParserAvailable(importFile);
		}
		return false;
	}
	
	@Override
	String processFlowPointName(String name, int language)
	{
		// For COBOL the name is cut to its last dotted segment after a trailing dot is removed,
		// e.g. "A.B." becomes "A.B" and then "B". Names in other languages are returned unchanged.
		if (language == ICCConstants.LANG_COBOL) {
			if (name.endsWith("."))
				name = name.substring(0, name.length() - 1);
			int posn = name.lastIndexOf('.');
			if (posn > -1)
				name = name.substring(posn + 1);
		}
		return name;
	}

	/**
	 * Imports the module and part list from the component map after the testcase
	 * has been retrieved.
	 */
	@Override
	void postTestcaseRetrieval(ICCImportInput input, ICCImportResult result, ICCImportTestcase testcase)
	{
		// A failure here never fails the import: CCModifierException is dropped silently and
		// anything else becomes a warning on the result.
		try {
			importModules(result, input, testcase);
		} catch (CCModifierException e) {
			// care not throw exception at this point
		} catch (Exception e) {
			result.addMessage("ACRRDG7235W");
		}
	}
	
	@Override
	void processPart(Element element, ICCImportResult result, ICCImportFile importFile) {
		// The part name is the directory portion of className; when no part of that name exists,
		// the file stays unattached.
		String partName = getContainer(element.getAttribute("className"));
		if (partName != null) {
			ICCImportPart owningPart = (ICCImportPart)result.getPart(partName);
			if (owningPart != null) {
				// The link is kept in both directions, so the part lists the file and the file
				// lists the part.
				owningPart.addChild(importFile);
				importFile.addPart(owningPart);
			}
		}
	}
	
	@Override
	protected void processBlocks(ICCImportFile importFile, int testID, String blocks, String lines) throws CCImportException {
		return;  // Do not process any block data for Compiled tests.
	}
	
	@Override
	public String getName() {
		return "Compiled result";
	}
	
	
	@Override
	void processSignatures(ICCImportFile importFile, String signatures, String lineAttribute, String errorMessages, String counts, String platformID, String classNameAttr) throws CCImportException
	{
		// If multiple testcases import the same file we make sure not to handle procedures again by 
		// keeping track of the base signatures attribute property and skipping if seen before.		
		String baseSignatureAttr = (String)importFile.getProperty("T_signatureAttr");
		// The first testcase stores its signatures. A later testcase with identical signatures
		// returns at once, while different signatures are processed and the stored value stays as
		// first seen.
		if (baseSignatureAttr == null)
			importFile.setProperty("T_signatureAttr", signatures);
		else if (baseSignatureAttr.equals(signatures)) 
			return;
		
		// check for parser option & if parser is available for the file's language
		if (isParsingRequired(importFile)) {
			// With the parser, flow points come only from its entry points and this method
			// returns; an IOException falls through to the signature attributes.
			try {
				// add procedures as found by the parser
				CCLanguageEntryPoint[] roots = ParserEntryPointUtils.getRoots(importFile);
				for (CCLanguageEntryPoint ep : roots) {
					try {
						createFlowPoint(importFile, importFile, ep, classNameAttr);
					}
					catch (CCImportFlowPointException fpe) {
					}
				}
				return;
			}
			catch (IOException ioe) {
				importFile.addMessage("Parser failed so ignoring its results"); //$NON-NLS-1$
				// continue processing as if parsing was not requested
			}
		}
		
		// Tokens are matched by index across the four attributes. String.split drops trailing
		// empty tokens, so lines "1-3," pair with signatures "a+b" as one token and the loop stops
		// at b.
		String[] signatureTokens = signatures.split("\\+");
		String[] lineTokens = lineAttribute.split(",");
		String[] messageTokens = errorMessages.split(";");
		String[] countTokens = counts.split(",");
		int segmentLastLine = 0;  // used to distinguish duplicate signatures that correspond to different functions
		for(int i=0; i<signatureTokens.length; i++) {
			
			String signature = signatureTokens[i];
			String encodedMessage = i < messageTokens.length ? messageTokens[i] : null;
	        String functionLines = i < lineTokens.length ? lineTokens[i] : null;
	        String count = i < countTokens.length ? countTokens[i] : null;
			
			// An empty signature or a signature without a matching line token ends the loop, while
			// an empty line token skips only that function.
			if (signature == null || signature.isEmpty() || functionLines == null) break;
			if (functionLines.isEmpty()) continue;
			
			String flowPointName = CCFunctionUtils.decodeSignature(signature, importFile.getName(), importFile.getLanguage(), platformID);

			flowPointName = processFlowPointName(flowPointName, importFile.getLanguage());
			
			Integer[] executableLines = null;
			CCImportException getLineException = null;
			try {
				// The previous function's last executable line is passed in and then updated; a
				// function without executable lines resets it to 0.
				executableLines = (CCImportUtilities.getLinesInfo(functionLines, segmentLastLine)).getBaseLines();
				if(executableLines.length == 0) {
					segmentLastLine = 0;
				}
				else {
					segmentLastLine = executableLines[executableLines.length -1];
				}
			} 
			catch (CCImportException ime) {  // having trouble getting information from this signature
				// The error is held back so the flow point is still created and the error is
				// attached to it below.
				getLineException = ime;
			}
			
			
			int returnValue[] = CCImportUtilities.getFirstLastLine(executableLines);
			int fpFirstLine = returnValue[0];
			int fpLastLine = returnValue[1];

			// The parent is looked up even when there are no executable lines, so that
			// flow points with only conditions or without coverage are still placed.
			ICCImportFlowPointParent parent = CCImportUtilities.findParent(importFile, fpFirstLine, fpLastLine);

			ICCImportFlowPoint flowPoint = null;

			if (parent == null) // fall back to the file itself
			{				
				parent = importFile;
			}

			try {
				// Duplicate or failed flow points are reported on the file and skipped, and the
				// remaining signatures are still imported.
				flowPoint = parent.createFlowPoint(flowPointName, fpFirstLine, fpLastLine);
			} catch (CCDuplicateFlowPointException e) {
				importFile.addMessage("ACRRDG7252W", importFile.getName(), flowPointName);
				continue;
			} catch (CCImportFlowPointException e) {
				importFile.addEncodedMessage(e.getEncodedMessage());
				continue;
			}
			
			if (getLineException != null) {  //for reporting errors obtaining line info
				flowPoint.addMessage(getLineException);
			}
			
			if (encodedMessage != null && !encodedMessage.isEmpty())
			{
				flowPoint.addMessage(encodedMessage);
			}
			
			// The count is stored even when null, which happens when there are fewer count tokens
			// than signatures.
			flowPoint.setProperty("fnCount", count);
		}			
	}

	/*
	 * Create a flow point of specified entryPoint as child of parent and recurse
	 * the entry points children
	 */
	private ICCImportFlowPoint createFlowPoint(ICCImportFile importFile, ICCTreeItem parent, CCLanguageEntryPoint ep, String classNameAttr) throws CCDuplicateFlowPointException, CCImportFlowPointException {
		// Only the executable lines inside the entry point's range set the flow point's bounds, so
		// leading comments or declarations are left out.
		Integer[] lines = ((CCFile)importFile).getLinesInRange(ep.getLine(), ep.getLastLine());
		int[] firstLastLines = CCImportUtilities.getFirstLastLine(lines);
		ICCImportFlowPoint fp = ((ICCImportFlowPointParent)parent).createFlowPoint(ep.getEntryPoint(), firstLastLines[0], firstLastLines[1], ep.getType());
		// Children are created under the new flow point recursively; a child that fails is skipped
		// and its siblings are still created.
		for (CCLanguageEntryPoint child : ep.getChildren(false))
		{
			try {
				createFlowPoint(importFile, fp, child, classNameAttr);
			} catch (CCImportFlowPointException fpe) {
			}
		}
		return fp;
	}
}
