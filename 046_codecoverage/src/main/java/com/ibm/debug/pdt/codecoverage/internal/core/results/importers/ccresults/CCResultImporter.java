/*
 * Reads a coverage result archive, a zip whose "ccdata" entry holds XML, into an ICCImportResult.
 * getImportInput picks out candidate archives from a single path or from a directory, and
 * importResults parses one of them. Parsing reads the LLC root's version, creation time and
 * messages first, then modules and parts, and then each file element with its testcase hit lines.
 * The fVersion field is set at the start of each parse and read through isVersion while files and
 * flow points are imported. So one instance should not parse two archives at once.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.ccresults;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateModuleException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateTestcaseException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileExistsException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileMismatchException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCZipFileStream;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.ICCResultExporterConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ImporterUtil;
import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Importer for result files
 */
public class CCResultImporter implements ICCImporter, ICCResultConstants, IAPIMessageConstants, ICCResultExporterConstants {

	/**
	 * Passed as the second argument of CCFileMismatchException when a file already in the result
	 * has a different signature from the one being imported.
	 */
	public static final String NONE = "NONE"; //$NON-NLS-1$

	/**
	 * Is 1 unless the LLC element of the file being imported carries a version attribute;
	 * isVersion(2) then switches the reader to the v2 attributes.
	 */
	private int fVersion = 1;

	/**
	 * Accepts only existing regular files whose name passes the extension check; directories are
	 * rejected, so getImportInput never descends into subdirectories.
	 */
	private FileFilter fFileFilter = new FileFilter () {
		public boolean accept(File pathname) {
			if (pathname.isFile() && pathname.exists()) {
				return isValidExtension(pathname.getName());
			}
			return false;
		}
	};

	/**
	 * Delegates to the exporter, so the importer and exporter agree on which file names count as
	 * result archives.
	 */
	public static boolean isValidExtension(String fileName) {
		return CCResultExporter.isValidExtension(fileName);
	}

	public String getName() {
		return "Merged result"; //$NON-NLS-1$
	}

	public FileFilter getFileFilter() {
		return fFileFilter;
	}

	/**
	 * A directory gives one input for each accepted file that has a ccdata entry. A plain path
	 * gives one input only if both its extension and its ccdata entry check out; anything else
	 * gives EMPTYIMPORTS.
	 */
	public ICCImportInput[] getImportInput(String importPath) {
		File importFile = new File(importPath);
		if (importFile.isDirectory()) {
			ArrayList<ICCImportInput> importInputs = new ArrayList<ICCImportInput>();
			// listFiles returns null when the path cannot be listed, hence the check. Sorting by
			// path makes the import order repeatable across runs.
			File[] fileList = importFile.listFiles(getFileFilter());
			if (fileList != null) {
				Arrays.sort(fileList);
				for (File file : fileList) {
					if (isCCResultFile(file)) {
						importInputs.add(new CCMergedResult(file.getPath()));
					}
				}
			}
			return importInputs.toArray(new ICCImportInput[importInputs.size()]);
		} else if (isValidExtension(importPath)) {
			if (isCCResultFile(importFile)) {
				return new ICCImportInput[] { new CCMergedResult(importPath) };
			}
		}
		return EMPTYIMPORTS;
	}

	/**
	 * Opening the file as a zip also serves as a format check: any exception, including content
	 * that is not a zip, gives false, and the archive is closed on every path.
	 */
	private boolean isCCResultFile(File importFile) {
		if (!importFile.exists()) {
			return false;
		}
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(importFile);
			return (zipFile.getEntry("ccdata") != null); //$NON-NLS-1$
		} catch (Exception e) {
			return false;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Walks the entries until one whose name starts with "src/", returning true at the first match
	 * and false when they run out or anything fails. The answer decides whether imported files get
	 * a source directory and zip path.
	 */
	private boolean isSourceAvailable(File importFile) {
		if (!importFile.exists()) {
			return false;
		}
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(importFile);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			ZipEntry entry;
			do {
				if (!entries.hasMoreElements()) {
					return false;
				}
				entry = entries.nextElement();
			} while (!entry.getName().startsWith("src/")); //$NON-NLS-1$
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns the number of testcase IDs newly created by this import, not the number of files.
	 */
	public int importResults(ICCImportResult result, ICCImportInput importInput, boolean logging) throws CCImportException {
		String importPath = importInput.getImportPath();
		boolean containsSourceDir = isSourceAvailable(new File(importPath));
		Integer[] testcases = doImport(result, importPath, logging, containsSourceDir );
		return testcases.length;
	}

	/**
	 * Any failure other than a CCImportException is wrapped in one that carries the archive path,
	 * so a caller sees a single exception type. The ccdata stream is closed whatever happens.
	 */
	private Integer[] doImport(ICCImportResult result, String importPath, boolean logging, boolean containsSource) throws CCImportException {
		InputStream inputStream = null;
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities from the imported file
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			docBuilderFactory.setXIncludeAware(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			inputStream = new CCZipFileStream(importPath, "ccdata"); //$NON-NLS-1$
			Document importDoc = docBuilder.parse(inputStream);

			// Get the LLC parent
			NodeList nodes = importDoc.getElementsByTagName("LLC"); //$NON-NLS-1$
			// The first LLC element is treated as the root. If the archive has none, the cast
			// yields null and the next call fails, and that failure is wrapped like any other.
			Element element = (Element) nodes.item(0);

			// Get the version
			String version = element.getAttribute("version"); //$NON-NLS-1$
			if (!version.isEmpty()) {
				// A DOM attribute that is missing reads as an empty string, so a missing version
				// gives 1. A non-numeric one throws and ends the import. The field is reassigned
				// on every parse because it outlives a single call.
				fVersion = Integer.parseInt(version);
			} else {
				fVersion = 1;
			}

			// Retrieve the file creation date for exported files
			String fileCreateBinary = element.getAttribute("filecreatedbin"); //$NON-NLS-1$
			if (!fileCreateBinary.isEmpty()) {
				// The creation time is stored only when the attribute is present. The cast
				// requires the result to be the internal CCImportResult class.
				long fileCreate = Long.parseLong(fileCreateBinary);
				((CCImportResult)result).setResultCreatedTime(fileCreate);
			}

			// Modules and parts must be created before files are read, because importFiles looks
			// up each file's part by name through result.getPart.
			CCImportUtilities.retrieveMessages(element, result);

			// Retrieve modules and parts
			importModulesParts(result, element, logging);

			// Import the files
			return importFiles(result, element, importPath, logging, containsSource);
		} catch (CCImportException ie) {
			throw ie;
		} catch (Exception e1) {
			CCImportException ie = new CCImportException(e1);
			ie.setPath(importPath);
			throw ie;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * A module that already exists is reused, so its debug and hit flags accumulate across
	 * archives. Parts are searched among all descendants of the module element. A duplicate part
	 * is skipped, so the debug flag and language of its later occurrence are ignored.
	 */
	private void importModulesParts(ICCImportResult result, Element element, boolean logging) throws CCImportException {
		NodeList moduleNodes = element.getElementsByTagName("module"); //$NON-NLS-1$
		for (int i = 0; i < moduleNodes.getLength(); i++) {
			Element moduleElement = (Element) moduleNodes.item(i);
			ICCImportModule module = null;
			try {
				module = result.createModule(moduleElement.getAttribute("name")); //$NON-NLS-1$
			} catch (CCDuplicateModuleException e) {
				module = e.getExistingModule();
			}
			// parseBoolean is true only for "true" in any case; a missing attribute gives false,
			// so these flags are only ever set here, never cleared.
			if (Boolean.parseBoolean(moduleElement.getAttribute("debugInfo"))) { //$NON-NLS-1$
				module.setDebuggable();
			}
			if (Boolean.parseBoolean(moduleElement.getAttribute("hit"))) { //$NON-NLS-1$
				module.setHit();
			}
			// Import the parts that are defined for the module
			NodeList partNodes = moduleElement.getElementsByTagName("part"); //$NON-NLS-1$
			for (int j = 0; j < partNodes.getLength(); j++) {
				Element partElement = (Element) partNodes.item(j);
				ICCImportPart part = null;
				try {
					part = module.createPart(partElement.getAttribute("name")); //$NON-NLS-1$
				} catch (CCDuplicatePartException e) {
					continue;
				}
				if (Boolean.parseBoolean(partElement.getAttribute("debugInfo"))) { //$NON-NLS-1$
					part.setDebuggable();
				}
				// A missing or non-numeric pgmLang throws NumberFormatException, which doImport
				// wraps and which ends the whole import.
				part.setLanguage(Integer.parseInt(partElement.getAttribute("pgmLang"))); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Each lineLevelCoverageClass element becomes one file under its part, or under the result
	 * when no part applies. Then each of its testcase elements adds hits to that file.
	 */
	private Integer[] importFiles(ICCImportResult result, Element element, String importPath, boolean logging, boolean containsSource) throws CCImportException {

		// Holds the IDs of testcases created in this import; a duplicate testcase is never added,
		// so it is not counted twice.
		Set<Integer> testcasesProcessed = new HashSet<Integer>();
		NodeList fileNodes = element.getElementsByTagName("lineLevelCoverageClass"); //$NON-NLS-1$
		// Only the last modifier exception is kept, and it is raised again only if no testcase at
		// all was imported.
		CCModifierException mException = null;

		for (int i = 0; i < fileNodes.getLength(); i++) {
			Element fileElement = (Element) fileNodes.item(i);

			ICCImportFile importFile = null;
			try {
				// An unknown part name falls back to a Java package part. If that gives null as
				// well, the file is attached directly to the result.
				ICCImportPart part = (ICCImportPart) result.getPart(fileElement.getAttribute("part")); //$NON-NLS-1$
				if (part == null) {
					part = processPackage(fileElement, result);
				}

				if (part == null) {
					importFile = result.createFile(fileElement.getAttribute("sourceFile")); //$NON-NLS-1$
				} else {
					importFile = part.createFile(fileElement.getAttribute("sourceFile")); //$NON-NLS-1$
				}

				// Get messages for the file
				CCImportUtilities.retrieveMessages(fileElement, importFile);

				// Assign information
				importFile.setQualifiedName(fileElement.getAttribute("fileName")); //$NON-NLS-1$
				// The names set here may be replaced below when baseName is empty.
				importFile.setBaseName(fileElement.getAttribute("baseName")); //$NON-NLS-1$
				importFile.setBaseFileName(fileElement.getAttribute("baseFileName")); //$NON-NLS-1$
				importFile.setLanguage(Integer.parseInt(fileElement.getAttribute("pgmLang"))); //$NON-NLS-1$
				importFile.setEncoding(fileElement.getAttribute("fileEncoding")); //$NON-NLS-1$

				// Get the properties
				CCImportUtilities.retrieveProperties(fileElement, importFile, 
						"part", "sourceFile", "fileName", "baseName", "baseFileName", "pgmLang", "fileEncoding", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
						"signatures", "lines", "v2fileHits", "v2fileLines", "v2qualifiedSignatures"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ 

				// For Java the base name becomes the last path segment, for example
				// "com/x/Foo.java" gives "Foo.java". For other languages it is the file name,
				// converted through the engineKey property when that is present.
				if (importFile.getBaseName().isEmpty()) {
					// Language 10 is Java
					if (importFile.getLanguage() == ICCConstants.LANG_JAVA) {
						importFile.setBaseName(importFile.getName().replace('/', '.'));
						String name = importFile.getName();
						int idx = name.lastIndexOf('/');
						if (idx > -1) {
							importFile.setBaseName(name.substring(idx+1));
						} else {
							importFile.setBaseName(name);	
						}
					} else {
						importFile.setBaseName(importFile.getName());
						String engineKey = (String)importFile.getProperty("engineKey"); //$NON-NLS-1$
						if (engineKey != null) {
							importFile.setBaseName(ImporterUtil.convertToBaseName(importFile, engineKey, true));
						}
					}
				}

				String md5 = fileElement.getAttribute("md5"); //$NON-NLS-1$
				// The signature is stored only when an md5 attribute is present. It is what later
				// decides whether two files with the same name match.
				if (!md5.isEmpty()) {
					importFile.setSignature(CCCommonUtilities.decodeSignature(md5));
				}

				// Source files are read from the "src/" folder of this same archive.
				if (containsSource) {
					importFile.setSourceDirectory("src/"); //$NON-NLS-1$
					importFile.setSourceZipPath(importPath);
				}

				// Version 2 files take their line list from v2fileLines and their flow points from
				// the v2 attributes; older files leave both to CCImportUtilities.
				if (isVersion(2)) {
					importFile.addLines(CCImportUtilities.getLines(fileElement.getAttribute("v2fileLines"))); //$NON-NLS-1$
					processFlowPoints(importFile, fileElement);
				} else {
					CCImportUtilities.importFlowPoints(importFile, fileElement);
				}


			} catch (CCModifierException e) {
				// A modifier exception skips the whole file, testcases included.
				mException = e;
				continue;
			} catch (CCFileExistsException fee) {
				// The file is already in the result, so the existing one is reused and its
				// testcase hits are added to it below. Two files match if their File objects are
				// equal or their signatures agree. Otherwise the mismatch propagates out of this
				// method and ends the import.
				importFile = fee.getExistingFile();
				importFile.setEncoding(fileElement.getAttribute("fileEncoding")); //$NON-NLS-1$
				ICCImportFile newFile = fee.getNewFile();
				newFile.setQualifiedName(fileElement.getAttribute("fileName")); //$NON-NLS-1$
				if (containsSource) {
					newFile.setSourceDirectory("src/"); //$NON-NLS-1$
					newFile.setSourceZipPath(importPath);
				}
				// Check that we think its the same file
				if ((importFile.getFile() == null) || !importFile.getFile().equals(newFile.getFile())) {
					// Are they the same file?
					if (!CCImportUtilities.isSame(importFile.getSignature(), newFile.getSignature())) {						
						// Not the same file
						throw new CCFileMismatchException(fileElement.getAttribute("fileName"), NONE, 0); //$NON-NLS-1$
					}
				}
			}

			// The executable line list comes from the same versioned attribute as the file lines
			// above. getHitLines reads each testcase's hits against this list.
			NodeList tcNodes = fileElement.getElementsByTagName("testcase"); //$NON-NLS-1$
			// Assigned once per file and shared by all of that file's testcases.
			List<Integer> fileLines = null;
			if (isVersion(2)) {
				fileLines = CCImportUtilities.getLinesInfo(fileElement.getAttribute("v2fileLines")).getLines(); //$NON-NLS-1$
			} else {
				fileLines = CCImportUtilities.getLinesInfo(fileElement.getAttribute("lines")).getLines(); //$NON-NLS-1$
			}

			for (int j = 0; j < tcNodes.getLength(); j++) {
				Element tcElement = (Element) tcNodes.item(j);
				String tcName = tcElement.getAttribute("id"); //$NON-NLS-1$
				String platformID = tcElement.getAttribute("platformID"); //$NON-NLS-1$
				ICCImportTestcase tc = null;

				try {
					// Create the testcase
				    tc = result.createTestcase(tcName, platformID);
					// Only a newly created testcase is counted here; a duplicate arrives through
					// CCDuplicateTestcaseException and skips this block.
					testcasesProcessed.add(tc.getID());

					// Get testcase messages
					CCImportUtilities.retrieveMessages(tcElement, tc);

					// Set information
					tc.setProperty("resultPath", importPath); //$NON-NLS-1$
					tc.setTag(tcElement.getAttribute("tag")); //$NON-NLS-1$
					tc.setEngineKey(tcElement.getAttribute("engineKey")); //$NON-NLS-1$

					// If no base name could be derived from the file itself, a second attempt uses
					// this testcase's engine key.
					if (importFile.getBaseName().isEmpty()) {
						importFile.setBaseName(ImporterUtil.convertToBaseName(importFile, tc.getEngineKey(), true));
					}

					// A missing time attribute reads as an empty string and Long.parseLong throws,
					// which ends the import through doImport.
					tc.setElapsedTime(Long.parseLong(tcElement.getAttribute("elapsedTimeMillis"))); //$NON-NLS-1$
					result.addElapsedTime(tc.getElapsedTime());
					tc.setStartTime(Long.parseLong(tcElement.getAttribute("currentTimeMillis"))); //$NON-NLS-1$
					// Enum valueOf throws IllegalArgumentException for a level name it does not
					// know.
					tc.setLevel(ICCConstants.COVERAGE_LEVEL.valueOf(tcElement.getAttribute("cclevel"))); //$NON-NLS-1$
					result.setLevel(tc.getLevel());

					// Get the properties
					CCImportUtilities.retrieveProperties(tcElement, tc, 
							"id", "platformID", "engineKey", "elapsedTimeMillis", "currentTimeMillis", "cclevel", "hits", "v2fileHits"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

				} catch (CCDuplicateTestcaseException dupe) {
					// A repeated testcase keeps its existing ID, so the hits below merge into it
					// instead of starting a new testcase.
					tc = dupe.getTestcase();

				}catch (CCModifierException me) {
					mException = me;
					continue;
				}

				// Get the hit lines
				String hits = null;
				if (isVersion(2)) {
					hits = tcElement.getAttribute("v2fileHits"); //$NON-NLS-1$
				} else {
					hits = tcElement.getAttribute("hits"); //$NON-NLS-1$
				}
				// Hits are processed for new and duplicate testcases alike, but not after a
				// modifier exception, because that case continues first.
				Set<Integer> hitLines = CCImportUtilities.getHitLines(fileLines, hits);
				// Then import the hits for the testcase
				CCImportUtilities.processHits(importFile, tc.getID(), hitLines);
			}
		}

		// When nothing was imported, a recorded modifier problem is raised as a new
		// CCModifierException. Otherwise a warning message is added to the result and an empty
		// array is returned.
		if (testcasesProcessed.size() == 0) {
			if (mException != null) {
				throw new CCModifierException(mException.getModifier(), "ACRRDG7244E", mException.getModifier().getId(), null); //$NON-NLS-1$
			}
			result.addMessage("ACRRDG7248W");
		}

		return testcasesProcessed.toArray(new Integer[testcasesProcessed.size()]);
	}

	/**
	 * Each qualified name is a slash path resolved from the file down to a parent, and its last
	 * segment names the new flow point. For example "Foo/bar()" creates "bar()" under the file's
	 * child "Foo". Duplicate or rejected flow points are printed and skipped, but a number that
	 * fails to parse propagates.
	 */
	private void processFlowPoints(ICCImportFile importFile, Element fileElement) {
		// Names are separated by "+", with a literal plus written as "&plus;". Infos are separated
		// by ",", each as "first#last#type", for example "12#30#1" gives lines 12 to 30 and type
		// 1. The two lists pair up by position, so there must be at least as many infos as names.
		StringTokenizer flowPointNames = new StringTokenizer(fileElement.getAttribute("v2qualifiedSignatures"), "+"); //$NON-NLS-1$ //$NON-NLS-2$
		// Both tokenizers start from a missing attribute as an empty string and then yield no
		// tokens.
		StringTokenizer flowPointInfos = new StringTokenizer(fileElement.getAttribute("v2flowpointInfo"), ","); //$NON-NLS-1$ //$NON-NLS-2$
		while (flowPointNames.hasMoreElements()) {
			String qualifiedName = flowPointNames.nextToken();
			// Unescaping only after tokenizing keeps a literal plus inside a name from being taken
			// as a separator.
			qualifiedName = qualifiedName.replaceAll("&plus;", "+");
			String flowpointInfo = flowPointInfos.nextToken();

			ICCImportFlowPointParent parent = getParent(importFile, qualifiedName);
			String baseName = getBaseName(qualifiedName);
			StringTokenizer info = new StringTokenizer(flowpointInfo, "#"); //$NON-NLS-1$
			int firstLine = Integer.parseInt(info.nextToken());
			int lastLine = Integer.parseInt(info.nextToken());
			byte type = Byte.parseByte(info.nextToken());
			try {
				parent.createFlowPoint(baseName, firstLine, lastLine, type);
			} catch (CCDuplicateFlowPointException e) {
				e.printStackTrace();
			} catch (CCImportFlowPointException e) {
				e.printStackTrace();
			}
		}		
	}

	/**
	 * For example "Foo/Inner/run()" gives "run()", and a name without a slash is returned
	 * unchanged.
	 */
	private String getBaseName(String qualifiedName) {
		int idx = qualifiedName.lastIndexOf("/");
		if (idx == -1) {
			return qualifiedName;
		}
		return qualifiedName.substring(idx + 1);
	}

	/**
	 * Recurses one segment at a time: "A/B/c" moves to child "A", then "B", and returns "B" once
	 * "c" has no slash left. The cast requires that node to be a flow point parent.
	 */
	private ICCImportFlowPointParent getParent(ICCTreeItem parent, String qualifiedName) {
		int idx = qualifiedName.indexOf('/');
		if (idx == -1) {
			return (ICCImportFlowPointParent)parent;
		}
		return getParent(parent.getChild(qualifiedName.substring(0, idx)), qualifiedName.substring(idx+1));
	}

	/**
	 * Create the Java package for the file
	 * @param fileElement
	 * @param result
	 * @return the package created
	 */
	private ICCImportPart processPackage(Element fileElement, ICCImportResult result) {
		// If the file is not a java file (language 10) then return
		if (Integer.parseInt(fileElement.getAttribute("pgmLang")) != 10) { //$NON-NLS-1$
			// A non-Java file gets no package part.
			return null;
		}
		// An empty package name also gives null, so the caller attaches the file straight to the
		// result.
		String packageName = ImporterUtil.getPackageName(fileElement.getAttribute("PROP_className")); //$NON-NLS-1$
		if (packageName.isEmpty()) {
			return null;
		}
		// Every Java package becomes a part of one shared module named "Java", reused when it
		// already exists. Any other import failure gives null.
		ICCImportModule noModule = null;
		try {
			noModule = result.createModule("Java");
		} catch (CCDuplicateModuleException e) {
			noModule = e.getExistingModule();
		} catch (CCImportException e) {
			return null;
		}
		try {
			return noModule.createPart(packageName);
		} catch (CCDuplicatePartException e) {
			return e.getExistingPart();
		} catch (CCImportException e) {
			return null;
		}
	}

	/**
	 * Nothing to release: each method closes its own zip file or stream before returning.
	 */
	public void dispose() {
	}

	/**
	 * A version at or above the one asked for counts, so files newer than version 2 also take the
	 * v2 path.
	 */
	private boolean isVersion(int chkVersion) {
		if (fVersion >= chkVersion) {
			return true;
		}
		return false;
	}
}
