/*
 * Imports Java line-level coverage results: .coveragedata data files paired with a .baseline or
 * .metadata class list, found in a directory, as single files, or inside a Java zip.
 * getImportInput turns a path into JavaCCResultFiles inputs that each hold a data file and the
 * baseline chosen for it, remembering that baseline in fBaselineFile until dispose. importResults
 * imports the metadata classes first and flags the result, so that later testcase imports into the
 * same result do not create files again. processSignatures builds nested class and method flow
 * points from encoded signatures, and processBlocks decodes per-method block strings into branch
 * points on those flow points.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportBranchPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateBranchPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileMismatchException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.JavaCCResultFiles;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Java result file importer
 *
 */
public class JavaCCImporter extends BaseCCImporter implements ICCResultConstants {
	/**
	 * Baseline (metadata) file picked by getImportInput and shared by every input it builds; it
	 * persists across calls and is cleared only by dispose.
	 */
	private File fBaselineFile = null;
	
	/**
	 * Result property key that importResults sets once a metadata file has been imported into that
	 * result.
	 */
	private static final String METADATA_PROCESSED = "T_metadataProcessed"; //$NON-NLS-1$
	
	public static final String JAVA_MODULE = "Java"; //$NON-NLS-1$

	/**
	 * Browsing filter: directories are accepted so they can be descended into, plus Java zip
	 * files.
	 */
	private FileFilter fFileFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			if (pathname.isDirectory()) {
				return true;
			}
			return ImporterUtil.isJavaZipFile(pathname.getName());
		}};
	
	/**
	 * Lists a results directory: only regular files that are either data or metadata files.
	 */
	private FileFilter fJavaCCFileFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			if (pathname.isFile()) {
				String fileName = pathname.getName();
				if (isJavaCCResultFile(fileName) || isMetadataFile(fileName)) {
					return true;
				}
			}
			return false;
		}};
	
	/**
	 * Used by getMetadataFiles to find baseline candidates next to a result.
	 */
	private FileFilter fJavaMetadataFileFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			if (pathname.isFile()) {
				String fileName = pathname.getName();
				if (isMetadataFile(fileName)) {
					return true;
				}
			}
			return false;
		}};

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICCImportInput[] getImportInput(String importPath) {
		File resultsFile = new File(importPath);

		ArrayList<JavaCCResultFiles> importInputs = new ArrayList<JavaCCResultFiles>();
		
		// Directory case: one input per .coveragedata file, all sharing the same baseline.
		if (resultsFile.isDirectory()) {
			File[] files = resultsFile.listFiles(fJavaCCFileFilter);
			if (files != null) {
				// JavaCC must have metadata files
				
				// Sort by file name so we can find .baseline
				Arrays.sort(files);
				// Look for baseline file
				for (File file : files) {
					if (isMetadataFile(file.getName())) {
						fBaselineFile = file;
						break;
					}
				}

				// No metadata file inside the directory, so siblings of the directory itself (or
				// the .junitcoverage root) are searched, and the first hit is used.
				if (fBaselineFile == null) {
					// Try to look for match with .metadata baseline
					File[] metadataFiles = getMetadataFiles(resultsFile);
					if (metadataFiles != null && metadataFiles.length > 0) {
						fBaselineFile = metadataFiles[0];
					}
				}
				
				for (File file : files) {
					String name = file.getName();
					if (isJavaCCResultFile(name)) {
						JavaCCResultFiles result = new JavaCCResultFiles(importPath);
						result.setDataFile(file);
						result.setMetadataFile(fBaselineFile);

						// Check whether we have results to import
						if (result.isValidForImport()) {
							importInputs.add(result);
						}
					}
				}
			}
			
			// Returns the shared empty constant rather than a new zero-length array.
			if (importInputs.isEmpty()) {
				return EMPTYIMPORTS;
			}
			
			return importInputs.toArray(new ICCImportInput[importInputs.size()]);
		}
		else if (isJavaCCResultFile(importPath)) {
			JavaCCResultFiles result = new JavaCCResultFiles(importPath);
			result.setDataFile(resultsFile);
			
			File[] files = getMetadataFiles(resultsFile);
			if (files != null && files.length > 0) {
				result.setMetadataFile(files[0]);
			}
			
			return new ICCImportInput[] { result };
		}
		else if (isMetadataFile(importPath)) {
			JavaCCResultFiles result = new JavaCCResultFiles(importPath);
			result.setMetadataFile(resultsFile);
			
			fBaselineFile = resultsFile;
			
			return new ICCImportInput[] { result };
		}
		else if (ImporterUtil.isJavaZipFile(importPath)) {
			ZipFile zfile = null;
			try {
				zfile = new ZipFile(importPath);
				// Get the baseline file entry
				ZipEntry baselineEntry = null;
				Enumeration<? extends ZipEntry> entries = zfile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					if (isMetadataFile(entry.getName())) {
						baselineEntry = entry;
						break;
					}
				}
				
				entries = zfile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					String name = entry.getName();
					if (isJavaCCResultFile(name)) {
						JavaCCResultFiles result = new JavaCCResultFiles(importPath);
						result.setDataZipFile(resultsFile, entry);
						if (baselineEntry != null) {
							result.setMetadataFile(resultsFile, baselineEntry);
						}
						
						importInputs.add(result);
					}
				}
				
				if (importInputs.isEmpty()) {
					return EMPTYIMPORTS;
				}
				
				return importInputs.toArray(new ICCImportInput[importInputs.size()]);
			}
			catch (Exception e) {
				// TODO: TRACE
			}
			finally {
				// The ZipFile is closed in finally, even after the returns above, so the inputs
				// hold only the File and the ZipEntry. Any exception falls through to the empty
				// result below.
				if (zfile != null) {
					try {
						zfile.close();
					} catch (IOException e) {
					}
				}
			}
		}
		
		return EMPTYIMPORTS;
	} 

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int importResults(ICCImportResult result, ICCImportInput input, boolean logging)
			throws CCImportException {
		// The cast sits outside the try, so an input of another type throws ClassCastException
		// unwrapped.
		JavaCCResultFiles inputFiles = (JavaCCResultFiles)input;

		ICCImportTestcase testcase = null;
		try {
			// Metadata must be imported before the data file, because the data import decides
			// whether to create files from the flag set here.
			boolean isMetadata = inputFiles.isMetadataFile();
			if (isMetadata) {
				importMetadata(input, result);
				setMetadataProcessed(result);
			}
			
			if (inputFiles.getDataFile() != null) {
				// Files are created from the testcase data only when no metadata has been imported
				// into this result; otherwise the files built from the metadata are reused.
				boolean createFiles = !isMetadataProcessed(result);
				testcase = importTestcase(input, result, createFiles);
			}
		
		} catch (CCFileMismatchException fme) {
			// The partly imported testcase is removed before rethrowing, so a mismatched data file
			// leaves nothing behind in the result.
			result.removeTestcase(fme.getTestID());
			throw fme;
		}
		catch (CCImportException e) {
			// Rethrown as is, so the generic handler below only wraps exceptions of other types.
			throw e;
		} catch (Exception e) {
			throw new CCImportException(e);
		}

		// Number of testcases imported by this call: 1 when a data file produced a testcase,
		// otherwise 0.
		return testcase == null ? 0 : 1;
	}
	
	private void setMetadataProcessed(ICCResult result) {
		result.setProperty(METADATA_PROCESSED, true);
	}
	
	private boolean isMetadataProcessed(ICCResult result) { 
		Boolean metadataProcessed = (Boolean) result.getProperty(METADATA_PROCESSED);
		// A missing property means metadata has not been processed.
		return metadataProcessed == null ? false : metadataProcessed.booleanValue();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getPlatformID(Document doc) {
		// Fixed platform ID, whatever the document contains.
		return "JAVA"; //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ICCConstants.COVERAGE_LEVEL getLevel(Document doc) {
		// Java results are always imported at line level.
		return ICCConstants.COVERAGE_LEVEL.LINE;	
	}
	
	/**
	 * Returns the file filter for the importer
	 * 
	 * @return File filter for the importer
	 */
	@Override
	public FileFilter getFileFilter() {
		return fFileFilter;
	}
	
	/**
	 * Test whether the file name is for a JavaCC metadata file.
	 * 
	 * @param fileName The name of file to test
	 * @return <code>true</code> if the file is a metadata file, <code>false</code> otherwise
	 */
	private static boolean isMetadataFile(String fileName) {
		// Case-sensitive suffix test, so "X.BASELINE" is not a metadata file.
		if (!fileName.endsWith(".baseline") && !fileName.endsWith(".metadata")) { //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		
		return true;
	}
	
	/**
	 * Test whether the file name is for a JavaCC result file.
	 * 
	 * @param fileName The name of file to test
	 * @return <code>true</code> if the file is a result file, <code>false</code> otherwise
	 */
	private static boolean isJavaCCResultFile(String fileName) {
		// Case-sensitive suffix test, as for metadata files.
		return fileName.endsWith(".coveragedata"); //$NON-NLS-1$
	}

	/**
	 * Import the classes listed in the metadata file.
	 * 
	 * @param input The import input holding the metadata file
	 * @param result The result to import into
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	protected void importMetadata(ICCImportInput input, ICCImportResult result) throws IOException, ParserConfigurationException, SAXException, CCFileMismatchException {
		JavaCCResultFiles importInput = (JavaCCResultFiles)input;
		// The zip entry is passed along with the file, so a baseline stored inside a zip is parsed
		// from that entry.
		Document metadataDoc = ImporterUtil.parseFile(importInput.getMetadataFile(), importInput.getMetadataFileZipEntry());
		NodeList files = metadataDoc.getElementsByTagName("lineLevelCoverageClass"); //$NON-NLS-1$
		for (int i = 0; i < files.getLength(); i++) {
			Element element = (Element)files.item(i);
			// No point in adding files with no name in metadata file and which do not have any coverage data
			if (!element.getAttribute("className").isEmpty() && !element.getAttribute("hits").startsWith("X")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				importFile(element, result, (JavaCCResultFiles)input, 0, null, true);
			}
		}
		
	}
	
	/**
	 * Process line information for a file.
	 * 
	 * @param file The file to process line information for
	 * @param testID The testcase ID
	 * @param lines The lines with coverage
	 * @param hits The hits associated with each line
	 * @throws CCImportException If an exception occurs processing the data
	 */
	@Override
	protected void processLines(ICCImportFile file, int testID, String lines, String hits, boolean lineCheck)
	throws CCImportException {
		
		// Disable line checking since we might not have any lines attributes in the metadata file
		super.processLines(file, testID, lines, hits, false);
	}
	
	/**
	 * Returns the index of the first non-digit at or after curMethodPos, e.g. "12+3." from 0 gives
	 * 2. There is no bounds check, so it relies on the '.' that processBlocks appends to every
	 * method string.
	 */
	private static int findLastDigitPos(String encodedMethod, int curMethodPos) {
		for (; Character.isDigit(encodedMethod.charAt(curMethodPos)); curMethodPos++);
		return curMethodPos;
	}

	/**
	 * Process block information for a file.
	 * 
	 * @param importFile The file to process block information for
	 * @param testID The testcase ID
	 * @param blocks The blocks to process
	 * @param lines The lines with coverage
	 * @throws CCImportException If an exception occurs processing the data
	 */
	@Override
	protected void processBlocks(ICCImportFile importFile, int testID, String blocks, String lines)  throws CCImportException {
		// The n-th comma-separated segment of blocks describes allFlowPoints[n], so methodIdx
		// counts segments, including empty ones.
		int methodIdx = 0;
		// Returns before the lines are parsed, so an empty blocks string adds no branch points.
		if (blocks.length() == 0) {
			return;
		}
		
		// the last element is scaled into the list rawLines
		CCImportUtilities.LinesInfo linesInfo = CCImportUtilities.getLinesInfo(lines);
		List<Integer> rawLines = linesInfo.getRawLines();
		
		ICCFlowPoint[] allFlowPoints = importFile.getFlowPoints();
		
		int blockBase = 0;
		
		// Doubles a trailing comma so that the final empty segment is still processed as its own
		// method: "a," becomes "a,,", which yields the segments "a" and "", and the empty one
		// advances blockBase by 1 and methodIdx by 1.
		if (blocks.length() > 0 && ',' == blocks.charAt(blocks.length() - 1)) {
			blocks = blocks + ',';  // Add a terminator to aid processing
		}
		
		int methodBegin = 0;
		while (methodBegin < blocks.length()) {
			// Jump-table targets are relative to the block number at which the method started, not
			// to the running blockBase.
			int methodBlockBase = blockBase;
			int methodEnd = blocks.indexOf(',', methodBegin);
			if (methodEnd < 0) {
				methodEnd = blocks.length();
			}
			
			// The appended '.' closes the last block and stops the digit scans from running past
			// the end.
			String encodedMethod = blocks.substring(methodBegin, methodEnd) + '.';
				
			int displacement = 0;
			
			boolean branch = false;
			int branchSource = 0;
			int branchTarget1 = 0;
			int branchTarget2 = 0;
			
			int curMethodPos = 0;
			int lastDigitPos = 0;
			
			while (curMethodPos < encodedMethod.length()) {
				char token = encodedMethod.charAt(curMethodPos);
				switch (token) {
				case '.' :  // End of code block
					if (branch) {
						// Conditional branches map block numbers to line numbers through rawLines,
						// unlike jump tables, which store block numbers directly.
						Integer branchSourceLine = rawLines.get(branchSource);
						Integer branchTargetLine1 = rawLines.get(branchTarget1);
						Integer branchTargetLine2 = rawLines.get(branchTarget2);
						
						try {
							if (allFlowPoints[methodIdx].getBranchPoint(branchSourceLine) == null) {  // for EW branch point may be already present
								ICCImportBranchPoint bp = ((CCImportFlowPoint)allFlowPoints[methodIdx]).createBranchPoint(branchSourceLine, null);
								bp.addTarget(branchTargetLine1);
								bp.addTarget(branchTargetLine2);
							}
						} catch (CCDuplicateBranchPointException e) {
							// A duplicate branch point is printed and ignored; decoding continues.
							e.printStackTrace();
						}
					}
					// The next block number is the current one plus the displacement plus one,
					// e.g. blockBase 4 with "+2." gives 7.
					blockBase += displacement + 1;
					displacement = 0;
					branch = false;
					curMethodPos++;
					break;   
				case '+' :
				case '-' :
					// The sign gives ±1 and any digits that follow scale it: "+3" gives 3, a bare
					// "-" gives -1.
					displacement = '-' == token ? -1 : 1;
					curMethodPos++;
					lastDigitPos = findLastDigitPos(encodedMethod, curMethodPos);
					if (curMethodPos != lastDigitPos) {
						displacement = displacement * Integer.parseInt(encodedMethod.substring(curMethodPos, lastDigitPos));
					}
					curMethodPos = lastDigitPos;
					break; 
				case '#' :   // Alternative table
					// Skips the marker and the one character after it, decoding nothing.
					curMethodPos += 2;
					break;  // not supported for import
				case '(' : {  // Jump Table
					StringBuilder sb = new StringBuilder();
					curMethodPos++;
					char c = encodedMethod.charAt(curMethodPos);
					while (c != ')') {
						sb.append(c);
						curMethodPos++;
						c = encodedMethod.charAt(curMethodPos);
					}
					String tableString = sb.toString();	
					ArrayList<Integer> targets = new ArrayList<Integer>();
					// E.g. "(2>5>7>9)" with methodBlockBase 10 parses to [2,5,7,9]; 2 is the
					// source, the last value 9 is dropped, and 5 and 7 remain as targets, so a
					// branch point is created at block 12 with targets 15 and 17.
					String[] targetTable = tableString.split(">");   //$NON-NLS-1$
					for (String targetString : targetTable) {
						if (targetString != null && ! targetString.trim().isEmpty()) {
							targets.add(Integer.parseInt(targetString));
						}
					}
					int begin = targets.get(0);
					targets.remove(targets.size() - 1);
					targets.remove(0);
					int[] targetsArray = new int[targets.size()];
					for (int i = 0; i < targets.size(); i++) {
						targetsArray[i] = targets.get(i) + methodBlockBase;
					}
					begin = methodBlockBase + begin;
					try {
						ICCImportBranchPoint bp = ((CCImportFlowPoint)allFlowPoints[methodIdx]).createBranchPoint(begin, null);
						for (int target: targetsArray) {
							bp.addTarget(target);
						} 
					} catch (CCDuplicateBranchPointException e) {
						e.printStackTrace();
					}
					// Steps past the closing ')'.
					curMethodPos++;
					token = encodedMethod.charAt(curMethodPos);		
				break; }
				case '?' :  // conditional branch
					branch = true;
					curMethodPos++;
					// If '?' sits just before the appended '.', a sentinel is used so the
					// terminator is not taken for a sign.
					char next = curMethodPos == encodedMethod.length() - 1 ? 0xffff : encodedMethod.charAt(curMethodPos);
					int ofs = 0;
					if (next == '-' || next == '+') {
						ofs = '-' == encodedMethod.charAt(curMethodPos) ? -1 : 1;
						curMethodPos++;
						lastDigitPos = findLastDigitPos(encodedMethod, curMethodPos);
						if (curMethodPos != lastDigitPos) {
							ofs = ofs * Integer.parseInt(encodedMethod.substring(curMethodPos, lastDigitPos));
						}
						curMethodPos = lastDigitPos;		
					} 					
                    // E.g. blockBase 4, displacement 0 and "?+3" give source 4, targets 5 and 9;
                    // with no signed offset, ofs is 0 and the second target is 6. The branch point
                    // itself is created at the next '.'.
                    branchSource = blockBase + displacement;  
					branchTarget1 = blockBase + displacement + 1;
					branchTarget2 = blockBase + displacement + ofs + 2;
					break; 
				default :  
					if (token >= '0' && token <= '9') {
						lastDigitPos = findLastDigitPos(encodedMethod, curMethodPos);
						// A bare number sets an absolute block number rather than a relative one.
						blockBase = Integer.parseInt(encodedMethod.substring(curMethodPos, lastDigitPos));
						curMethodPos = lastDigitPos;
					} else {
						// Characters that are not part of the encoding are skipped one at a time.
						curMethodPos++;  // skip unknown characters
					}
					break;
				}
			}
			// Steps over the comma separating methods.
			methodBegin = methodEnd + 1;
			methodIdx++;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getSourceFileName(Element element) {
		// The qualifiedSourceFile attribute is preferred. Otherwise the package path of className
		// is prefixed to sourceFile: className "com/x/Foo$Bar" with sourceFile "Foo.java" gives
		// "com/x/Foo.java". A className without '/' leaves the bare sourceFile.
		String sourceFileName = element.getAttribute("qualifiedSourceFile"); //$NON-NLS-1$
		if (sourceFileName.isEmpty()) {
			sourceFileName = element.getAttribute("sourceFile"); //$NON-NLS-1$
			String className = element.getAttribute("className"); //$NON-NLS-1$
			if (! className.isEmpty()) {
				int idx = className.lastIndexOf('/');
				if (idx > -1) {
					sourceFileName = className.substring(0, idx + 1) + sourceFileName;
				}
			}
		}
		return sourceFileName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setFileAttributes(Element element,
									 ICCImportFile importFile,
									 ICCResult result,
									 int testcaseID) {
		importFile.setQualifiedName(importFile.getName());
		importFile.setBaseFileName(element.getAttribute("sourceFile")); //$NON-NLS-1$
		// Slashes become dots, e.g. "com/x/Foo.java" gives "com.x.Foo.java".
		importFile.setBaseName(importFile.getName().replace('/', '.'));
		// Absent attributes are stored as "", since DOM getAttribute returns an empty string for
		// them.
		importFile.updateProperty("project", element.getAttribute("project")); //$NON-NLS-1$ //$NON-NLS-2$
		importFile.updateProperty("srcfolder", element.getAttribute("srcfolder")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		super.dispose();
		
		// Forgets the baseline so the next getImportInput starts without one.
		fBaselineFile = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	String getContainer(String classNameAttr) {
		// The part (container) name is derived from the class name attribute by
		// ImporterUtil.getPackageName.
		return ImporterUtil.getPackageName(classNameAttr);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	String getDefaultEncoding()	{
		// The JVM's default charset, so the result depends on the platform running the import.
		return Charset.defaultCharset().name();
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	boolean isParsingRequired(ICCImportFile importFile) {
		// No source parsing is requested for Java files.
		return false;
	}

	@Override
	String processFlowPointName(String name, int language) {
		// Java flow point names are kept exactly as given.
		return name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void postTestcaseRetrieval(ICCImportInput input, ICCImportResult result, ICCImportTestcase testcase) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void processPart(Element element, ICCImportResult result, ICCImportFile importFile) {
		// Files are linked to a part both ways: the part gains the file as a child, and the file
		// records the part. A part missing from the result is looked up or created under the Java
		// module.
		String partName = getContainer(element.getAttribute("className")); //$NON-NLS-1$
		if (partName != null) {
			ICCImportPart owningPart = (ICCImportPart) result.getPart(partName);
			if (owningPart == null) {
				owningPart = getNoModulePart(result, partName);
			}

			if (owningPart != null) {
				owningPart.addChild(importFile);
				importFile.addPart(owningPart);
			}
		}
	}
	
	/**
	 * Get or create a part in the no module.
	 * 
	 * @param result The result object
	 * @param name The name of the part
	 * @return The part with the specified name.
	 */
	private ICCImportPart getNoModulePart(ICCImportResult result, String name)
	{
		// The module named by JAVA_MODULE is fetched or created on first use. A null return from
		// this method makes processPart skip linking the file.
		ICCImportModule noModule = (ICCImportModule) result.getModule(JAVA_MODULE);

		if (noModule == null) {
			try {
				noModule = result.createModule(JAVA_MODULE);
			} catch (CCImportException e) {
				// TODO: TRACE
				return null;
			}
		}

		try {
			return noModule.createPart(name);
		}
		catch (CCDuplicatePartException e) {
			// An existing part of the same name is reused, so repeated files in one package share
			// a single part.
			return e.getExistingPart();
		} catch (CCImportException e) {
			// TODO: TRACE
			return null;
		}
	}

	/**
	 * Get the name of this importer.
	 * 
	 * @return The name of the importer
	 */
	@Override
	public String getName() {
		// Display name of this importer.
		return "Java result";
	}

	@Override
	void processSignatures(ICCImportFile importFile, String signatures, String lineAttribute, String errorMessages, String counts, String platformID, String classNameAttr) throws CCImportException {
		// E.g. "com/x/Foo$Inner" gives fullClassName "Foo$Inner" and baseClassName "Inner";
		// getParentClass then finds or creates "Foo" and, under it, "Inner".
		String fullClassName = getFullClassName(classNameAttr);
		String propertyKey = "T_signatureAttr" + fullClassName;
		String baseSignatureAttr = (String) importFile.getProperty(propertyKey);
		// The first signatures seen for a class are stored on the file, and identical signatures
		// seen later are skipped. Different signatures are processed without replacing the stored
		// value.
		if (baseSignatureAttr == null) {
			importFile.setProperty(propertyKey, signatures);
		} else if (baseSignatureAttr.equals(signatures)){
			return; // Already processed
		} 
		String baseClassName = getBaseClassName(fullClassName);
		ICCImportFlowPointParent parent = getParentClass(importFile, fullClassName, lineAttribute); // Allocate base class
		if (parent == null) {
			importFile.addMessage("ACRRDG7223E", fullClassName); //$NON-NLS-1$
			return;
		}
		// Tokens are aligned by index across the four attributes. String.split drops trailing
		// empty tokens, so running out of line tokens ends the loop through the null check below.
		String[] signatureTokens = signatures.split("\\+"); //$NON-NLS-1$
		String[] lineTokens = lineAttribute.split(","); //$NON-NLS-1$
		String[] messageTokens = errorMessages.split(";"); //$NON-NLS-1$
		String[] countTokens = counts.split(","); //$NON-NLS-1$
		int segmentLastLine = 0;
		for (int i = 0; i < signatureTokens.length; i++) {
			String signature = signatureTokens[i];
			String encodedMessage = i < messageTokens.length ? messageTokens[i] : null;
			String functionLines = i < lineTokens.length ? lineTokens[i] : null;
			String count = i < countTokens.length ? countTokens[i] : null;
			if (signature == null || signature.isEmpty() || functionLines == null) {
				// No functions to report for this Java class
				break;
			}
			
			// A signature with an empty lines token gets no flow point, but later signatures are
			// still handled.
			if (!functionLines.isEmpty()) {
				String flowPointName = CCFunctionUtils.decodeSignature(signature, baseClassName, importFile.getLanguage(), platformID);
				Integer[] executableLines = null;
				CCImportException getLineException = null;
				try {
					// The last line of the previous method is passed into line decoding; it resets
					// to 0 after a method with no lines and is left unchanged when decoding fails.
					executableLines = CCImportUtilities.getLinesInfo(functionLines, segmentLastLine).getBaseLines();
					if (executableLines.length == 0) {
						 segmentLastLine = 0;
					} else {
						 segmentLastLine = executableLines[executableLines.length - 1];
					}
				} catch (CCImportException ime) {
					getLineException = ime;
				}
				int[] returnValue = CCImportUtilities.getFirstLastLine(executableLines);
				ICCImportFlowPoint flowPoint = null;				
				try {
					flowPoint = parent.createFlowPoint(flowPointName, returnValue[0], returnValue[1]);
				} catch (CCDuplicateFlowPointException dfe) {
					importFile.addMessage("ACRRDG7252W", importFile.getName(), flowPointName); //$NON-NLS-1$
					flowPoint = (ICCImportFlowPoint) dfe.getExistingFlowPoint();
					// A duplicate method is reported as a warning and skipped, without its message
					// or count being set.
					continue;
				} catch (CCImportFlowPointException e) {
					importFile.addEncodedMessage(e.getEncodedMessage());
					continue;
				}
				// A line decoding error is attached to the flow point instead of aborting the
				// import.
				if (getLineException != null) {
					flowPoint.addMessage(getLineException);
				}
				if (encodedMessage != null && !encodedMessage.isEmpty()) {
					flowPoint.addMessage(encodedMessage);
				}
				// Stored even when null, which happens when counts has fewer tokens than
				// signatures.
				flowPoint.setProperty("fnCount", count); //$NON-NLS-1$
			}
		}
	}

	private ICCImportFlowPointParent getParentClass(ICCImportFlowPointParent parent, String className, String linesAttr){

		// Nested names recurse on '$': each outer segment is created as a JAVA_CLASS with
		// placeholder extents 1..1, or the existing one is reused, and the rest of the name is
		// resolved under it.
		int idx = className.indexOf('$');
		if (idx >= 0) {
			ICCTreeItem child = null;
			try {
				child = parent.createFlowPoint(className.substring(0, idx), 1, 1, ICCFlowPoint.JAVA_CLASS);
			} catch (CCDuplicateFlowPointException e) {
				child = e.getExistingFlowPoint();
			} catch (CCImportFlowPointException e) {
				// Returns null so the caller reports the class as unresolvable.
				return null;
			}
			return getParentClass((ICCImportFlowPointParent) child, className.substring(idx + 1, className.length()), linesAttr);
		}
		ICCImportFlowPointParent child = (ICCImportFlowPointParent)parent.getChild(className); // get existing child
		if(child == null) {
			try {
				int[] lines = CCImportUtilities.getFirstLastLine(CCImportUtilities.getLinesInfo(linesAttr).getBaseLines());
				child = parent.createFlowPoint(className, lines[0], lines[1], ICCFlowPoint.JAVA_CLASS);
			} catch (CCImportException e) {
				return null;  // Bad lines attribute
			}
		} else {  // Check is current extents are 1 - adjust if necessary
			ICCImportFlowPoint fp = (ICCImportFlowPoint)child;
			// Extents of exactly 1..1 mark an outer class created as a placeholder; once its own
			// line data arrives, its real first and last lines replace them. Bad line data leaves
			// the placeholder as it is.
			if (fp.getLine() == 1 && fp.getLastLine() == 1) {
				try {
					int[] lines = CCImportUtilities.getFirstLastLine(CCImportUtilities.getLinesInfo(linesAttr).getBaseLines());
					if (lines[1] != fp.getLastLine()) {
						fp.setLastLine(lines[1]);
					}
					if (lines[0] != fp.getLine()) {
						fp.setFirstLine(lines[0]);
					}
				} catch (CCImportException e) {
				}
			}
		}
		return child;
	}
	
	private String getFullClassName(String classNameAttr) {		
		String fullClassName = classNameAttr;
		// Drops the package path, e.g. "com/x/Foo$Bar" gives "Foo$Bar"; a name without '/' is
		// returned unchanged.
		int idx = classNameAttr.lastIndexOf('/');
		if (idx >= 0) {
			fullClassName = classNameAttr.substring(idx + 1);
		}		
        return fullClassName;
	}

	private String getBaseClassName(String fullClassName) {	
		// Keeps the innermost segment after the last '$', e.g. "Foo$Bar$1" gives "1".
		int idx = fullClassName.lastIndexOf('$');
		if (idx >= 0) {
			return fullClassName.substring(idx + 1);
		}
        return fullClassName;
	}

	/**
	 * Get all JavaCC metadata files in the same directory as the result.
	 * 
	 * @param resultFile Either a file or directory
	 * @return The array of metadata files
	 */
	File[] getMetadataFiles(File resultFile) {
		// Sibling metadata files come first, in the unspecified order of listFiles.
		File[] files = resultFile.getParentFile().listFiles(fJavaMetadataFileFilter);
		if (files != null && files.length > 0) {
			return files;
		}
		else {
			String resultFilePath = resultFile.getPath();
			// Otherwise the path is cut at ".junitcoverage" and that root is listed, e.g.
			// "/r/run.junitcoverage/x.coveragedata" lists "/r/run". idx > 0 ignores a match at the
			// very start, and listFiles gives null when the root is not a directory, so callers
			// check for null.
			int idx = resultFilePath.lastIndexOf(".junitcoverage"); //$NON-NLS-1$
			if (idx > 0) {
				String resultRoot = resultFilePath.substring(0, idx);
				File resultRootDir = new File(resultRoot);
				return resultRootDir.listFiles(fJavaMetadataFileFilter);
			}
			
			
		}
		// Returns the shared empty array constant when no candidates are found.
		return EMPTYFILES;
	}
}
