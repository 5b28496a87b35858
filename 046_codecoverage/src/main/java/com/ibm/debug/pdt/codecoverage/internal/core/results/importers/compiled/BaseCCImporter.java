package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateTestcaseException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileExistsException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileMismatchException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCAbstractResultFiles;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Shared import flow for data files parsed as XML documents. Subclasses supply the platform ID,
 * coverage level, per-file attributes, signatures and blocks. This class creates or reuses the
 * testcase and merges each listed file into the result.
 */
public abstract class BaseCCImporter implements ICCImporter, IBaseCCImporterConstants, IAPIMessageConstants,
		ICCResultConstants {

	/**
	 * Shared zero-length array for use wherever a File array is needed but there are no files.
	 */
	public static final File[] EMPTYFILES = new File[0];
	public static final String NONE = "NONE";

	/**
	 * The input must be a CCAbstractResultFiles, or the cast throws ClassCastException. Returns
	 * the testcase created or reused for this data file once all its files are imported. A level
	 * error stops the import before any file is read.
	 */
	protected ICCImportTestcase importTestcase(ICCImportInput input, ICCImportResult result, boolean createFile)
			throws SAXException, IOException, ParserConfigurationException, CCImportException {
		CCAbstractResultFiles resultFiles = (CCAbstractResultFiles) input;

		Document doc = ImporterUtil.parseFile(resultFiles.getDataFile(), resultFiles.getDataFileZipEntry());

		// Determine coverage level for this testcase (line or function)
		ICCConstants.COVERAGE_LEVEL level = getLevel(doc);

		// A document without a level is read as line coverage with a warning, so the code below
		// never sees a null level.
		if (level == null) {
			level = ICCConstants.COVERAGE_LEVEL.LINE;
			result.addMessage("ACRRDG7207W");
		}

		// Set the overall level if it is not yet set
		if (result.getLevel() == null) {
			// Only the first imported testcase fixes the result level. This runs before the
			// recognition check, so the level is stored even if that check then throws.
			result.setLevel(level);
		}

		// Error if we don't recognize the level
		if (!level.equals(ICCConstants.COVERAGE_LEVEL.LINE) && !level.equals(ICCConstants.COVERAGE_LEVEL.FUNCTION)) {
			throw new CCImportException("ACRRDG7203E");
		}

		// Use an unknown platform if there is no platform attribute
		String platformID = getPlatformID(doc);

		if (platformID == null) {
			platformID = "uuu";
		}

		ICCImportTestcase testcase = null;

		// Get testcase ID
		String id = CCImportUtilities.getTestcaseAttribute(doc);

		// The testcase does not exist yet, so this flag lets the same warning be attached to it
		// once it is created.
		boolean testcaseIDError = false;

		if ((id == null) || id.isEmpty()) {
			id = resultFiles.getDefaultTestcaseID();
			testcaseIDError = true;

			result.addMessage("ACRRDG7202W", id);
		}

		// Add this testcase to the result
		try {
			// Testcases are keyed by ID and platform. A second data file with the same pair merges
			// into the existing testcase, and a message records which file did so.
			testcase = result.createTestcase(id, platformID);
		}
		catch (CCDuplicateTestcaseException dte) {
			// A duplicate testcase reuses the existing testcase
			testcase = dte.getTestcase();
			result.addMessage("ACRRDG7227I", testcase.getName(), resultFiles.getDataFile().getAbsolutePath());
		}

		if (testcaseIDError) {
			testcase.addMessage("ACRRDG7202W", id);
		}

		// Set the level
		try {
			// If the testcase rejects the level, the error is recorded on the testcase and
			// rethrown, so none of this document's files are imported.
			testcase.setLevel(level);
		}
		catch (CCImportException e) {
			testcase.addMessage("ACRRDG7228E");
			throw e;
		}

		long elapsedTime = CCImportUtilities.getElapsedTime(doc);

		// If there is no elapsed time in the imported file, the merged result testcase
		// has no elapsed time, and it is marked with a warning
		if (elapsedTime == 0) {
			// Zero stands for an absent value. Only nonzero times are stored on the testcase and
			// added to the result's running total.
			testcase.addMessage("ACRRDG7208W");
		}
		else {
			testcase.setElapsedTime(elapsedTime);
			result.addElapsedTime(elapsedTime);
		}

		long startTime = CCImportUtilities.getStartTime(doc);

		// A zero start time is treated as absent and replaced by the data file's last-modified
		// time, which File reports as 0 if it cannot be read.
		if (startTime != 0l) {
			testcase.setStartTime(startTime);
		}
		else {
			File importFile = resultFiles.getDataFile();

			testcase.setStartTime(importFile.lastModified());
			testcase.addMessage("ACRRDG7212W", testcase.getName());
		}

		testcase.setResult(CCImportUtilities.getResult(doc));
		testcase.setTag(CCImportUtilities.getTagAttribute(doc));
		testcase.setEngineKey(platformID);

		if (platformID.equals("uuu")) {
			// This warning is also raised if the document itself names the "uuu" platform, since
			// only the value is compared.
			testcase.addMessage("ACRRDG7209W");
		}

		testcase.updateProperty("engineVersion",
				CCImportUtilities.getEngineVersionAttribute(doc));

		// This path is set before postTestcaseRetrieval runs, and both happen before any file
		// below is imported.
		String resultPath = resultFiles.getDataFile().getAbsolutePath();

		// Set the path to the packaged results
		testcase.setProperty("resultPath", resultPath);

		// Perform any extra importing needs before triggering file imports
		postTestcaseRetrieval(resultFiles, result, testcase);

		// Import each file of the testcase
		NodeList files = doc.getElementsByTagName("lineLevelCoverageClass");

		// Elements with an empty or missing className are skipped. getAttribute returns an empty
		// string, never null, for a missing attribute.
		for (int i = 0; i < files.getLength(); i++) {
			Element file = (Element) files.item(i);

			if (!file.getAttribute("className").isEmpty()) {
				importFile(file, result, resultFiles, testcase.getID(), platformID, createFile);
			}
		}

		return testcase;
	}

	/**
	 * Used to perform any required importing related tasks after the testcase is
	 * retrieved
	 * 
	 * @param resultFiles Represents the overall input given to the importer
	 * @param result      Represents the testcase result object
	 * @param testcase    Represents the retrieved testcase
	 */
	abstract void postTestcaseRetrieval(ICCImportInput resultFiles, ICCImportResult result,
			ICCImportTestcase testcase);

	/**
	 * Returns null in three cases: a dummy source, a file not already in the result when
	 * createFile is false, or a CCModifierException or CCImportException raised before a file was
	 * assigned. A source that conflicts with an already imported file of the same name throws
	 * CCFileMismatchException.
	 */
	protected ICCImportFile importFile(Element file, ICCImportResult result, ICCImportInput importInput, int testcaseID,
			String platformID, boolean createFile) throws CCFileMismatchException {
		String sourceFileName = getSourceFileName(file);

		// Skip over dummy <source> elements
		if (sourceFileName.equals("NO_LOCAL_FILE")) {
			return null;
		}

		CCAbstractResultFiles resultFiles = (CCAbstractResultFiles) importInput;
		ICCImportFile importFile = null;

		try {
			// Without createFile, only files already in the result are imported
			if (!createFile && (result.getFile(sourceFileName) == null)) {
				return null;
			}

			importFile = result.createFile(sourceFileName);

			String languageAttr = file.getAttribute("pgmLang");

			// Without a language attribute, derive the language from the file extension
			if (languageAttr.isEmpty()) {
				// A name without a dot gets language 0. Otherwise the extension starts at the last
				// dot and keeps it, so "a.b.cbl" is looked up as ".cbl".
				int dot = sourceFileName.indexOf('.');

				if (dot == -1) {
					importFile.setLanguage(ICCConstants.LANG_UNKNOWN);
				}
				else {
					String fileExt = sourceFileName.substring(sourceFileName.lastIndexOf('.'));

					importFile.setLanguage(ImporterUtil.getLangID(fileExt));
				}
			}
			else {
				// The attribute must be a decimal integer. A NumberFormatException is not caught
				// by any handler here.
				importFile.setLanguage(Integer.parseInt(languageAttr));
			}

			setFileAttributes(file, importFile, result, testcaseID);

			String checksum = file.getAttribute("md5");

			if (!checksum.isEmpty()) {
				// The decoded md5 becomes the file's signature, which later decides whether a
				// re-imported file of the same name may be merged.
				importFile.setSignature(CCCommonUtilities.decodeSignature(checksum));
			}

			// Setup the source file
			File sourceDir = resultFiles.getSourceDirectory();

			// Three cases apply here. With no source directory, the first source path holding the
			// qualified name wins, and the file stays unset if none does. For a zipped result only
			// the archive path and entry name are recorded. Otherwise the directory is recorded
			// and the file is set, or set to null if it does not exist.
			if (sourceDir == null) // Search the source paths
			{
				for (String sourcePath : importInput.getSourcePaths()) {
					File sourceFile = getSourceFile(new File(sourcePath), importFile.getQualifiedName());

					if (sourceFile != null) {
						importFile.setFile(sourceFile);
						break;
					}
				}
			}
			else if (resultFiles.isZipped()) {
				importFile.setSourceZipPath(resultFiles.getSourceDirectory().getAbsolutePath());
				importFile.setSourceDirectory(resultFiles.getSourceDirZipEntry().getName());
			}
			else {
				importFile.setSourceDirectory(sourceDir.getPath());
				importFile.setFile(getSourceFile(sourceDir, importFile.getQualifiedName()));
			}
		}
		// Source file already imported. Either retrieve the existing 'full'
		// file, or set this file to be merged
		catch (CCFileExistsException fee) {
			// The file already in the result is the one processed and merged below. The new file's
			// source settings are filled in only for the comparison that follows.
			importFile = fee.getExistingFile();

			ICCImportFile newFile = fee.getNewFile();
			newFile.setQualifiedName(sourceFileName);

			if (resultFiles.isZipped()) {
				if (resultFiles.getSourceDirectory() != null) {
					newFile.setSourceZipPath(resultFiles.getSourceDirectory().getAbsolutePath());
				}

				newFile.setSourceDirectory("src/");
			}
			else {
				File sourceDir = resultFiles.getSourceDirectory();

				if (sourceDir != null) {
					newFile.setSourceDirectory(sourceDir.getPath());
					newFile.setFile(getSourceFile(sourceDir, sourceFileName));
				}
			}

			// If the source file is different, don't merge because the
			// files could have different content.
			if (((importFile.getFile() != null) && importFile.getFile().equals(newFile.getFile()))
					|| CCImportUtilities.isSame(importFile.getSignature(), newFile.getSignature())) {

			}
			else {
				// If testcaseID is 0, there is no test associated with this
				// file. Pass NONE to the mismatch exception in this case.
				String testcaseName = NONE;

				// Testcase ID 0 means no testcase, so no lookup is done for it.
				if (testcaseID != 0) {
					testcaseName = result.getTestcase(testcaseID).getName();
				}

				throw new CCFileMismatchException(sourceFileName, testcaseName, testcaseID);
			}
		}
		catch (CCModifierException e) {
		}
		catch (CCFileMismatchException fme) {
			// Caught ahead of the general CCImportException handler so a mismatch always reaches
			// the caller instead of becoming a message.
			throw fme;
		}
		catch (CCImportException ie) {
			result.addMessage(ie);
		}

		// Process and merge the imported file
		if (importFile != null) {
			// Skipped when no file was assigned. Errors while merging are attached to the file and
			// do not stop the remaining files.
			processPart(file, result, importFile);

			try {
				merge(file, importFile, testcaseID, platformID);
			}
			catch (CCImportException e) {
				importFile.addMessage(e);
			}
		}

		return importFile;
	}

	/**
	 * Used to specialize a file after it's retrieved
	 * 
	 * @param file       XML object mapped to testcase file
	 * @param result     Represents the testcase result object
	 * @param importFile Represents the testcase file object
	 */
	abstract void processPart(Element file, ICCImportResult result, ICCImportFile importFile);

	/**
	 * @param file XML object mapped to testcase file
	 * @return The source file attribute of the element
	 */
	protected String getSourceFileName(Element file) {
		return file.getAttribute("sourceFile");
	}

	/**
	 * Set importer specific file attributes
	 * 
	 * @param file       XML object mapped to testcase file
	 * @param importFile Represents the testcase file object
	 * @param result     Represents the testcase result object
	 * @param testcaseID Represents the executed testcase of the file
	 */
	protected abstract void setFileAttributes(Element file, ICCImportFile importFile, ICCResult result, int testcaseID);

	/**
	 * Returns the file at the given relative name under sourceDir, or null if it does not exist.
	 */
	private File getSourceFile(File sourceDir, String sourceFileName) {
		File sourceFile = new File(sourceDir.getAbsolutePath() + File.separator + sourceFileName);

		if (sourceFile.exists()) {
			return sourceFile;
		}

		return null;
	}

	/**
	 * Order matters: lines and hits are merged before signatures, and the file's cache is cleared
	 * after signatures and before blocks.
	 */
	private void merge(Element file, ICCImportFile importFile, int testcaseID, String platformID)
			throws CCImportException {
		String error = file.getAttribute("errorMessage");

		if (!error.isEmpty()) {
			// Any error text from the data file is kept as a message on the file, and the merge
			// still continues.
			importFile.addMessage(file.getAttribute("errorMessage"));
		}

		String fileEncoding = file.getAttribute("fileEncoding");

		if (fileEncoding.isEmpty()) {
			// A missing encoding falls back to the subclass default, and an informational message
			// records the choice.
			fileEncoding = getDefaultEncoding();

			importFile.addMessage("ACRRDG7251I", importFile.getName(), fileEncoding);

			importFile.setEncoding(fileEncoding);
		}
		else {
			importFile.setEncoding(fileEncoding);
		}

		importFile.updateProperty("parsed", file.getAttribute("parsed"));

		String lines = file.getAttribute("lines");

		String hits = file.getAttribute("hits");

		// The base processLines ignores updateModifiers; the flag matters only to an override.
		processLines(importFile, testcaseID, lines, hits, true);

		String signatures = file.getAttribute("signatures");
		String blocks = file.getAttribute("blocks");
		String errors = file.getAttribute("fnErrorMessages");
		String counts = file.getAttribute("fnCount");
		String className = file.getAttribute("className");

		importFile.updateProperty("className", className);

		processSignatures(importFile, signatures, lines, errors, counts, platformID, className);

		// Clear the file's cache before processing blocks
		((CCImportFile) importFile).clearCache();

		processBlocks(importFile, testcaseID, blocks, lines);

		importFile.updateProperty("project",
				file.getAttribute("project"));

		importFile.updateProperty("srcfolder",
				file.getAttribute("srcfolder"));

		importFile.setProperty("engineKey", platformID);
	}

	abstract String getDefaultEncoding();

	/**
	 * Process the signatures
	 * 
	 * @param file       Represents the testcase file object
	 * @param signatures Represents the attribute value for signatures for given
	 *                   file
	 * @param lines      Represents the attribute value for lines for given file
	 * @param errors     Represents the attribute value for errors for given file
	 * @param counts     Represents the attribute value for count for given file
	 * @param platformID
	 * @param className  Represents the attribute value for class_name for given
	 *                   file
	 * @throws CCImportException
	 */
	abstract void processSignatures(ICCImportFile file, String signatures, String lines, String errors, String counts,
			String platformID, String className) throws CCImportException;

	/**
	 * Process function lines.
	 * 
	 * @param file   The function's parent file.
	 * @param executionID The execution ID of the function.
	 * @param lines  The lines string in the engine's packaged file format.
	 * @param hits   The hits string in the engine's packaged file format.
	 * @param updateModifiers Not used by this implementation.
	 * @throws CCImportException
	 */
	protected void processLines(ICCImportFile file, int executionID, String lines, String hits,
			boolean updateModifiers) throws CCImportException {
		// Returns without touching hits when the lines attribute yields no line info.
		CCImportUtilities.LinesInfo linesInfo = CCImportUtilities.processLines(file, lines);

		if (null == linesInfo) {
			return;
		}

		List<Integer> executableLines = linesInfo.getLines();

		// Get the actually hit lines from the hits attribute
		Set<Integer> hitLines = CCImportUtilities.getHitLines(executableLines, hits);

		// Set the hits
		CCImportUtilities.processHits(file, executionID, hitLines);
	}

	@Override
	public void dispose() {
		// Nothing to do here unless an importer needs to do any clean up
		// when the processing of source is complete
	}

	/**
	 * The base class treats every input as a testcase; subclasses may override this.
	 */
	protected boolean isTestcase(ICCImportInput resultFiles) {
		return true;
	}

	/**
	 * Process blocks lines
	 * 
	 * @param file       Represents the testcase file object
	 * @param testcaseID Represents the executed testcase of the file
	 * @param blocks     Represents the attribute value for blocks for given file
	 * @param lines      Represents the attribute value for lines for given file
	 * @throws CCImportException
	 */
	protected abstract void processBlocks(ICCImportFile file, int testcaseID, String blocks, String lines)
			throws CCImportException;

	protected abstract String getPlatformID(Document doc);

	protected abstract ICCConstants.COVERAGE_LEVEL getLevel(Document doc);

	/**
	 * Used to determine if imported files require parsing (language dependent)
	 * 
	 * @param importFile Represents the testcase file object
	 * @return True if files should be parsed (if needed), false otherwise
	 */
	abstract boolean isParsingRequired(ICCImportFile importFile);

	/**
	 * Used to determine function container
	 * 
	 * @param componentName Represents a name of a function for functions that allow
	 *                      nested functions
	 * @return Represents function containing a nested function
	 */
	abstract String getContainer(String componentName);

	/**
	 * Any required post-processing of the flowpoint name for function imports
	 * 
	 * @param flowPointName      Represents the name of the function for line
	 *                           coverage functions, and the signature for function
	 *                           coverage functions
	 * @param programmingLangiId Represents the programming language id
	 * @return Returns the potentially refactored name of the flowpoint
	 */
	abstract String processFlowPointName(String flowPointName, int programmingLangiId);
}
