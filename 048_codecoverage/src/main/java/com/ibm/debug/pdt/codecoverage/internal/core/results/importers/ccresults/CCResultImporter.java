/*
 * Reads a zipped coverage result whose "ccdata" entry holds XML and rebuilds its modules, parts,
 * files, flow points and testcases inside an ICCImportResult. getImportInput picks the zip files
 * that contain "ccdata" and wraps each as a CCMergedResult; importResults then parses the XML,
 * records result-level data, builds modules and parts, and then builds files and hits, which look
 * up those parts by name. The major version read from the root element is kept in fResultVersion
 * and chooses between the version 1 and version 2 attribute layouts for lines, hits and flow
 * points, until dispose resets it to 1.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.ccresults;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateModuleException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateTestcaseException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileExistsException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileMismatchException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportUtils;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCZipFileStream;
import com.ibm.debug.pdt.codecoverage.internal.core.results.XMLUtils;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.ICCResultExporterConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ImporterUtil;
import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * An importer for CC results
 *
 */
public class CCResultImporter implements ICCImporter, ICCResultConstants, IAPIMessageConstants, ICCResultExporterConstants
{	
	/**
	 * Indicates that the value is not set yet
	 */
	public static final String NONE = "NONE"; //$NON-NLS-1$

	/**
	 * The version of the result being imported
	 */
	private int fResultVersion = 1;

	/**
	 * Delegates to the exporter, so the importer accepts exactly the extensions the exporter
	 * writes.
	 */
	public static boolean isValidExtension(String fileName)
	{
		return CCResultExporter.isValidExtension(fileName);
	}

	/**
	 * File filter for the CCResultImporter
	 */
	private FileFilter fFileFilter = new FileFilter()
	{
		// Used both when listing a directory and as the filter this importer reports; directories
		// and missing paths are rejected before the extension is checked.
		@Override
		public boolean accept(File pathname)
		{
			//accept only existing files with a valid extension
			if ( (pathname.isFile()) && pathname.exists())
			{
				return isValidExtension(pathname.getName());
			}
			return false;
		}
	};

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter#getName()
	 */
	@Override
	public String getName()
	{
		// Fixed display name, independent of the input being imported.
		return "Merged result"; //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter#getFileFilter()
	 */
	@Override
	public FileFilter getFileFilter()
	{
		return fFileFilter;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter#getImportInput(java.lang.String)
	 */
	@Override
	public ICCImportInput[] getImportInput(String importPath)
	{
		// A directory yields one input per matching file, and a single path yields at most one
		// input; anything else gives the shared empty array.
		File importFile = new File(importPath);
		if (importFile.isDirectory())
		{
			ArrayList<ICCImportInput> importInputs = new ArrayList<ICCImportInput>();
			// listFiles returns null if the directory cannot be read, which is why the next check
			// exists.
			File[] fileList = importFile.listFiles(getFileFilter());
			if (fileList != null)
			{
				// Sorting by path makes the import order stable no matter how the file system
				// lists entries.
				Arrays.sort(fileList);
				for (File file : fileList)
				{
					// The filter only checks the extension, so each file is still opened to
					// confirm it is a zip with a "ccdata" entry.
					if (isCCResultFile(file))
					{
						importInputs.add(new CCMergedResult(file.getPath()));
					}
				}
			}
			return importInputs.toArray(new ICCImportInput[importInputs.size()]);
		}
		// A single file needs both a valid extension and a "ccdata" entry, for example run1 with a
		// matching extension and no "ccdata" entry gives no input.
		if (isValidExtension(importPath) && isCCResultFile(importFile))
		{
			ICCImportInput[] importInputs = new ICCImportInput[1];
			importInputs[0] = new CCMergedResult(importPath);
			return importInputs;
		}
		return EMPTYIMPORTS;
	}

	/**
	 * True only for an existing zip that has a "ccdata" entry; any failure to open or read the zip
	 * counts as "not a result".
	 */
	private boolean isCCResultFile(File importFile)
	{
		if (!importFile.exists())
		{
			return false;
		}
		try
		{			
			try (ZipFile zipFile = new ZipFile(importFile))
			{			
				// determine if this is a CC Result by checking if ccdata is present
				return zipFile.getEntry("ccdata") != null; //$NON-NLS-1$
			}
		}
		catch (Throwable e)
		{
			return false;
		}
	}
	
	/**
	 * True as soon as any zip entry name starts with "src/"; used to tell files where their source
	 * can be loaded from.
	 */
	private boolean isSourceAvailable(File importFile)
	{
		if (!importFile.exists())
		{
			return false;
		}
		try
		{
			// Entries are scanned in zip order and the scan stops at the first match, so a large
			// archive with sources early is cheap to check.
			try (ZipFile zipFile = new ZipFile(importFile))
			{
				Enumeration<? extends ZipEntry> i = zipFile.entries();
				while (i.hasMoreElements())
				{
					ZipEntry e = i.nextElement();
					if (e.getName().startsWith("src/")) //$NON-NLS-1$
					{
						return true;
					}
				}
				return false;
			}
		}
		catch (Throwable e)
		{
			return false;
		}
	}

	/**
	 * Returns how many testcases were newly created by this input; testcases that already existed
	 * in the result are not counted.
	 */
	@Override
	public int importResults(ICCImportResult result, ICCImportInput importInput, boolean logging) throws CCImportException
	{
		String importPath = importInput.getImportPath();
		// Checked once per input so every file in it gets the same source location.
		boolean containsSourceDir = isSourceAvailable(new File(importPath));
				
		Integer[] testcases = doImport(result, importPath, logging, containsSourceDir);
		return testcases.length;
	}

	/**
	 * Imports the result. Merged results can contain multiple testcases
	 */
	private Integer[] doImport(ICCImportResult result, String importPath, boolean logging, boolean containsSource) throws CCImportException
	{
		try
		{
			try (InputStream inputStream = new CCZipFileStream(importPath, "ccdata")) //$NON-NLS-1$
			{
				// The parser comes from the project's XMLUtils factory rather than a default
				// DocumentBuilderFactory.
				DocumentBuilder docBuilder = XMLUtils.getSecureDocumentBuilderFactory().newDocumentBuilder();
				Document importDoc = docBuilder.parse(inputStream);

				NodeList nodes = importDoc.getElementsByTagName("LLC"); //$NON-NLS-1$
				// Everything below is read from the first "LLC" element; it must be present or the
				// cast or attribute reads fail and the error is wrapped as an import exception.
				Element element = (Element)nodes.item(0);
				CCImportUtils.readUUID(element, result);

				// resultVersion attribute used as major version attribute
				String resultVersion = element.getAttribute("version");
				// When the attribute is empty the field keeps its current value, which is 1 after
				// construction or dispose.
				if (!resultVersion.isEmpty()) {
					fResultVersion = Integer.parseInt(resultVersion);
				}
				String fileCreateBinary = element.getAttribute("filecreatedbin");
				// With no stored creation time the zip entry's modification time is used; if that
				// cannot be read, the created time is left unset.
				if(fileCreateBinary.isEmpty()) {		
					try (ZipFile zipFile = new ZipFile(importPath)) {
						// fall back to the modification time of the ccdata entry
						ZipEntry ccdata = zipFile.getEntry("ccdata"); //$NON-NLS-1$
						if (ccdata != null) {
							FileTime fileTime = ccdata.getLastModifiedTime();
							((CCImportResult)result).setCreatedTime(fileTime.toMillis());
						}
					} catch (Throwable e) {
				
					}
				}
				else {
					// The attribute holds the creation time in milliseconds as a decimal number.
					long fileCreate =Long.parseLong(fileCreateBinary);
					((CCImportResult)result).setCreatedTime(fileCreate);
				}
				
				// Uses the exporter's list of result attributes so the names read back match the
				// names written.
				CCImportUtilities.retrieveProperties(element, result, "", CCResultExporter.getAttributes());
				CCImportUtilities.retrieveMessages(element, result);
				
				//store the path to include any other data streams in the importPath
				Map<String, String> additionalFiles = (Map<String, String>) result.getProperty("T_additionalFiles"); //$NON-NLS-1$
				// First import into this result: start a new map.
				if(additionalFiles == null)
				{
					additionalFiles = new HashMap<>();
				}
				
				// Every entry except the coverage XML and the source tree is treated as an
				// additional data stream.
				try (ZipFile file = new ZipFile(importPath)) 
				{					
					Enumeration<? extends ZipEntry> entries = file.entries();					
					while(entries.hasMoreElements())
					{
						ZipEntry entry = entries.nextElement();
						// For example an entry named "extra.xml" is recorded, while "ccdata" and
						// "src/A.java" are skipped.
						if(!entry.getName().equals("ccdata") && !entry.getName().startsWith("src/")) //$NON-NLS-1$ //$NON-NLS-2$
						{
							if(additionalFiles.containsKey(entry.getName()))
							{
								// entry name already registered, prefix it with the result UUID
								additionalFiles.put(result.getUUID() + "_" + entry.getName(), importPath);
							}
							else
							{
								// First time this entry name is seen: register it under its plain
								// name.
								additionalFiles.put(entry.getName(), importPath);
							}											
						}
					}
				}
				
				// The property is only set when at least one extra entry exists, so results
				// without extras never get an empty map.
				if(additionalFiles.size() > 0)
				{
					result.setProperty("T_additionalFiles", additionalFiles); //$NON-NLS-1$
				}
				
				// Modules and parts must exist before files are imported, because files find their
				// part by name.
				importModulesParts(result, element, logging);
				// The returned array holds the IDs of testcases created by this input.
				return importFiles(result, element, importPath, logging, containsSource);
			}
		}
		catch (CCImportException ie)
		{
			// Import exceptions already carry their own details and are passed through unchanged.
			throw ie;
		}
		catch (Exception e)
		{
			// Any other failure, such as an XML parse error or a bad number, is wrapped and tagged
			// with the zip path.
			CCImportException ie = new CCImportException(e);
			ie.setPath(importPath);
			throw ie;
		}
	}

	/**
	 * Import modules and parts
	 */
	private void importModulesParts(ICCImportResult result, Element element, boolean logging) throws CCImportException
	{
		// import modules
		NodeList moduleNodes = element.getElementsByTagName("module"); //$NON-NLS-1$
		// getElementsByTagName matches every descendant named "module", not only direct children.
		for (int i = 0; i < moduleNodes.getLength(); i++)
		{
			// Each module is created new, or reused if the result already has one with that name.
			Element moduleElement = (Element)moduleNodes.item(i);
			ICCImportModule module = null;
			try
			{
				// UUID and debug flag are only applied to a newly created module; a reused module
				// keeps its own.
				module = result.createModule(moduleElement.getAttribute("name")); //$NON-NLS-1$
				CCImportUtils.readUUID(moduleElement, module);
				if (Boolean.parseBoolean(moduleElement.getAttribute("debugInfo"))) //$NON-NLS-1$
				{
					module.setDebuggable();
				}
			}
			catch (CCDuplicateModuleException e)
			{
				// Merging into an existing module lets several results contribute to one module.
				module = e.getExistingModule();
			}
			// The hit flag and properties are applied whether the module is new or reused, so a
			// hit in any merged input marks the module hit.
			if (Boolean.parseBoolean(moduleElement.getAttribute("hit"))) //$NON-NLS-1$
			{
				module.setHit();
			}
			CCImportUtilities.retrieveProperties(moduleElement, module, "", CCResultExporter.getModuleAttributes());
			CCImportUtilities.retrieveMessages(moduleElement, module);
			// import parts
			NodeList partNodes = moduleElement.getElementsByTagName("part"); //$NON-NLS-1$
			// Parts are read under each module element and created in that module.
			for (int j = 0; j < partNodes.getLength(); j++)
			{
				Element partElement = (Element)partNodes.item(j);
				ICCImportPart part = null;
				try
				{
					// If part creation throws a duplicate, the rest of this block is skipped, so
					// an existing part keeps its UUID, language and properties.
					part = module.createPart(partElement.getAttribute("name")); //$NON-NLS-1$
					CCImportUtils.readUUID(partElement, part);
					if (Boolean.parseBoolean(partElement.getAttribute("debugInfo"))) //$NON-NLS-1$
					{
						part.setDebuggable();
					}
					// pgmLang must be an integer; an empty or non-numeric value fails the whole
					// import.
					part.setLanguage(Integer.parseInt(partElement.getAttribute("pgmLang"))); //$NON-NLS-1$
					CCImportUtilities.retrieveProperties(partElement, part, "", CCResultExporter.getPartAttributes());
					CCImportUtilities.retrieveMessages(partElement, part);
				}
				catch (CCDuplicatePartException e)
				{
					// duplicate parts are ignored
				}
			}
		}

	}

	/**
	 * Import files and flow points
	 */
	private Integer[] importFiles(ICCImportResult result, Element element, String importPath, boolean logging, boolean containsSource) throws CCImportException
	{
		// import files 
		Set<Integer> testcasesProcessed = new HashSet<Integer>();
		// One element per source file; each is attached to its part, the result, or an existing
		// file, and then gets its testcases and hits.
		NodeList fileNodes = element.getElementsByTagName("lineLevelCoverageClass"); //$NON-NLS-1$
		// Holds the last modifier error seen; it is only rethrown if no testcase at all was
		// processed.
		CCModifierException mException = null;
		for (int i = 0; i < fileNodes.getLength(); i++)
		{
			// importFile stays null until the file is created or taken from an existing one.
			Element fileElement = (Element)fileNodes.item(i);
			ICCImportFile importFile = null;
			try
			{
				//processPackage (Java)
				ICCImportPart part = (ICCImportPart) result.getPart((fileElement.getAttribute("part"))); //$NON-NLS-1$
				if(part == null)
				{
					// Otherwise Java files are grouped into a part named after their package,
					// inside a "Java" module.
					part = processPackage(fileElement, result);
				}
								
				// No part found: the file hangs directly off the result.
				if (part == null)
				{
					importFile = result.createFile(fileElement.getAttribute("sourceFile")); //$NON-NLS-1$
				}
				else
				{
					importFile = part.createFile(fileElement.getAttribute("sourceFile")); //$NON-NLS-1$
				}
				// The UUID and naming attributes are read in order; the base name check below
				// depends on them.
				CCImportUtils.readUUID(fileElement, importFile);
				importFile.setQualifiedName(fileElement.getAttribute("fileName")); //$NON-NLS-1$
				importFile.setBaseName(fileElement.getAttribute("baseName")); //$NON-NLS-1$
				importFile.setBaseFileName(fileElement.getAttribute("baseFileName")); //$NON-NLS-1$
				importFile.setLanguage(Integer.parseInt(fileElement.getAttribute("pgmLang"))); //$NON-NLS-1$
				importFile.setEncoding(fileElement.getAttribute("fileEncoding")); //$NON-NLS-1$
				CCImportUtilities.retrieveProperties(fileElement, importFile, "", CCResultExporter.getFileAttributes());
				CCImportUtilities.retrieveMessages(fileElement, importFile);
				// Fill a missing base name: Java files use the last path segment, e.g.
				// "com/x/Foo.java" gives "Foo.java"; other languages start from the file name and
				// are converted with the engine key when one is stored.
				if (importFile.getBaseName().isEmpty())
				{
					// language 10 is Java
					if (importFile.getLanguage() == ICCConstants.LANG_JAVA)
					{
						importFile.setBaseName(importFile.getName().replace('/', '.'));
						// get the basename without the package name
						String name = importFile.getName();
						int idx = name.lastIndexOf('/');
						if (idx > -1)
						{
							importFile.setBaseName(name.substring(idx + 1));
						}
						else
						{
							importFile.setBaseName(name);
						}
					}
					else
					{
						importFile.setBaseName(importFile.getName());
						String engineKey = (String)importFile.getProperty("engineKey"); //$NON-NLS-1$
						if (engineKey != null)
						{
							importFile.setBaseName(ImporterUtil.convertToBaseName(importFile, engineKey, true));
						}
					}
				}
				// An empty md5 attribute leaves the signature unset, which affects the mismatch
				// check for duplicate files.
				String md5 = fileElement.getAttribute("md5"); //$NON-NLS-1$
				if (!md5.isEmpty())
				{
					importFile.setSignature(CCCommonUtilities.decodeSignature(md5));
				}
				// Points the file at the "src/" folder in this same zip.
				if (containsSource)
				{
					importFile.setSourceDirectory("src/"); //$NON-NLS-1$
					importFile.setSourceZipPath(importPath);
				}
				// Version 2 stores lines, statements and flow points in compact attributes;
				// version 1 uses the shared flow point importer.
				if(isResultVersion(2))
				{
					CCImportUtilities.LinesInfo linesInfo = CCImportUtilities.getLinesInfo(fileElement.getAttribute("v2fileLines")); //$NON-NLS-1$
					
					importFile.addLines(linesInfo.getBaseLines());
					Collection<Integer> statements = linesInfo.getStatements();
					for(Integer statement: statements)
					{
						// statements are encoded as line number * 100 + index
						int lineNumber = statement / 100;
						int index = statement % (lineNumber * 100);
						importFile.createStatement(lineNumber, index);
					}
					// Flow points are created only after lines and statements have been added.
					processFlowPoints(importFile, fileElement);
				}
				else
				{
					CCImportUtilities.importFlowPoints(importFile, fileElement);
				}
				
			}
			catch (CCModifierException e)
			{
				// This file is skipped, including its testcases, but the remaining files are still
				// imported.
				mException = e;
				// allow other files to be processed
				continue;
			}
			catch (CCFileExistsException fee)
			{
				// The file is already in the result, so hits from this input are merged into the
				// existing file rather than a new one.
				importFile = fee.getExistingFile();
				importFile.setEncoding(fileElement.getAttribute("fileEncoding")); //$NON-NLS-1$
				ICCImportFile newFile = fee.getNewFile();
				newFile.setQualifiedName(fileElement.getAttribute("fileName")); //$NON-NLS-1$
				if (containsSource)
				{
					newFile.setSourceDirectory("src/"); //$NON-NLS-1$
					newFile.setSourceZipPath(importPath);
				}
				// check filepath of both files
				if (importFile.getFile() == null || !importFile.getFile().equals(newFile.getFile()))
				{
					// check signature
					if (!CCImportUtilities.isSame(importFile.getSignature(), newFile.getSignature()))
					{
						// Same name with different content cannot be merged, so the whole import
						// stops.
						throw new CCFileMismatchException(fileElement.getAttribute("fileName"), NONE, 0); //$NON-NLS-1$
					}
				}
			}
			// Testcases are read for both new and merged files.
			NodeList tcNodes = fileElement.getElementsByTagName("testcase"); //$NON-NLS-1$
			
			List<Integer> fileLines = null;
			if(isResultVersion(2))
			{
				// Line lists are decoded here, with the same version rule as above, so that hit
				// strings can be mapped to line numbers.
				fileLines = CCImportUtilities.getLinesInfo(fileElement.getAttribute("v2fileLines")).getLines(); //$NON-NLS-1$
			}
			else
			{
				fileLines = CCImportUtilities.getLinesInfo(fileElement.getAttribute("lines")).getLines(); //$NON-NLS-1$
			}
			
			
			// Each testcase element gives one testcase's hits for this file.
			for (int j = 0; j < tcNodes.getLength(); j++)
			{
				Element tcElement = (Element)tcNodes.item(j);
				String tcName = tcElement.getAttribute("id");		//$NON-NLS-1$
				if (tcName.isEmpty())
				{
					// With no id the testcase is named after the zip file.
					tcName = getDefaultTestcaseID(result, importPath);
				}
				String platformID = tcElement.getAttribute("platformID"); //$NON-NLS-1$
				ICCImportTestcase tc = null;
				try
				{
					// Only newly created testcases are counted and given their attributes;
					// duplicates are reused as they are.
					tc = result.createTestcase(tcName, platformID);
					testcasesProcessed.add(tc.getID());
					tc.setTag(tcElement.getAttribute("tag")); //$NON-NLS-1$
					tc.setEngineKey(tcElement.getAttribute("engineKey")); //$NON-NLS-1$
					// if baseName is missing, derive it from the engine key
					if (importFile.getBaseName().isEmpty())
					{
						importFile.setBaseName(ImporterUtil.convertToBaseName(importFile, tc.getEngineKey(), true));
					}
					// Missing or non-numeric time attributes fail the import through the outer
					// wrapper.
					tc.setElapsedTime(Long.parseLong(tcElement.getAttribute("elapsedTimeMillis"))); //$NON-NLS-1$
					result.addElapsedTime(tc.getElapsedTime());
					tc.setStartTime(Long.parseLong(tcElement.getAttribute("currentTimeMillis"))); //$NON-NLS-1$
					tc.setLevel(ICCConstants.COVERAGE_LEVEL.valueOf(tcElement.getAttribute("cclevel"))); //$NON-NLS-1$
					// The result's level is set from each new testcase, so the last one read
					// decides it.
					result.setLevel(tc.getLevel());
					CCImportUtilities.retrieveProperties(tcElement, tc, "", CCResultExporter.getTestcaseAttributes());
					CCImportUtilities.retrieveMessages(tcElement, tc);
					// the file the testcase is read from, where its tags and id are written
					tc.setProperty("resultPath", importPath); //$NON-NLS-1$
				}
				catch (CCDuplicateTestcaseException dupe)
				{
					// A testcase already present from another input keeps its settings; only the
					// hits below are added.
					tc = dupe.getTestcase();
				}
				catch (CCModifierException me)
				{
					// The testcase is skipped, but other testcases and files go on.
					mException = me;
					continue;
				}
				
				
				String hits = null;
				// The hit string is decoded against fileLines, so both must come from the same
				// version layout.
				if(isResultVersion(2))
				{
					hits = tcElement.getAttribute("v2fileHits"); //$NON-NLS-1$
				}
				else
				{
					hits = tcElement.getAttribute("hits"); //$NON-NLS-1$
				}	
				//get the line numbers with hits
				Set<Integer> hitLines = CCImportUtilities.getHitLines(fileLines, hits);
				// Records the hit lines for this file under the testcase's ID.
				CCImportUtilities.processHits(importFile, tc.getID(), hitLines);
			}			
		}
		// No new testcase: a stored modifier error becomes ACRRDG7244E; otherwise only warning
		// ACRRDG7248W is added and an empty array is returned.
		if (testcasesProcessed.size() == 0)
		{
			if (mException != null)
			{
				throw new CCModifierException(mException.getModifier(), "ACRRDG7244E", mException.getModifier().getId(), null); //$NON-NLS-1$
			}
			result.addMessage("ACRRDG7248W");
		}
		
		return testcasesProcessed.toArray(new Integer[testcasesProcessed.size()]);
	}
		
	/**
	 * Generate the default ID for a testcase
	 */
	private String getDefaultTestcaseID(ICCResult result, String importFileName)
	{
		// For example "dir/run1.abc" gives "run1"; a name without a dot is used whole.
		Path path = Paths.get(importFileName);
		if (path != null && path.getFileName() != null)
		{
			String fileName = path.getFileName() == null ? importFileName : path.getFileName().toString();
			int extensionPosn = fileName.lastIndexOf('.');
			String testcaseID = extensionPosn > -1 ? fileName.substring(0, extensionPosn) : fileName;
			// The warning is only added the first time this default ID is used in the result.
			if (result.getTestcase(testcaseID) == null)
			{
				result.addMessage("ACRRDG7202W", testcaseID);
			}
			return testcaseID;
		}
		// A path with no file name part, such as a root, falls back to the raw path.
		return importFileName;
	}
	
	/**
	 * Process multiple flow points
	 */
	private void processFlowPoints(ICCImportFile importFile, Element fileElement)
	{
		// The names and the info entries are paired by position: the nth signature uses the nth
		// info entry.
		StringTokenizer flowPointNames = new StringTokenizer(fileElement.getAttribute("v2qualifiedSignatures"), "+");
		StringTokenizer flowPointInfos = new StringTokenizer(fileElement.getAttribute("v2flowpointInfo"), ",");
		
		while(flowPointNames.hasMoreElements())
		{
			String qualifiedName = flowPointNames.nextToken();
			// A literal '+' inside a signature is written as "&plus;" because '+' separates the
			// signatures.
			qualifiedName = qualifiedName.replaceAll("&plus;", "+");
			String flowpointInfo = flowPointInfos.nextToken();
			
			// The qualified name is walked segment by segment down from the file to find the
			// container of the flow point.
			ICCImportFlowPointParent parent = getParent(importFile, qualifiedName);
			if(parent == null)
			{
				// An unresolved path is recorded on the file as an information message and that
				// flow point is skipped.
				importFile.addMessage("ACRRDG7299I", "Qualified flowpoint could not be processed : " + qualifiedName);
				continue;
			}
			// The flow point itself is named by the last segment only.
			String baseName = getBaseName(qualifiedName);
			
			StringTokenizer info = new StringTokenizer(flowpointInfo, "#");
			int firstLine = Integer.parseInt(info.nextToken());
			int lastLine = Integer.parseInt(info.nextToken());
			byte type = Byte.parseByte(info.nextToken());
			try
			{
				// Creation errors are logged rather than thrown, so one bad flow point does not
				// stop the rest.
				parent.createFlowPoint(baseName, firstLine, lastLine, type);
			}
			catch (CCDuplicateFlowPointException e)
			{
				// it may have already been imported.  just log it!
				CCCommonUtilities.log(CCImportUtilities.class, e);
			}
			catch (CCImportFlowPointException e)
			{
				CCCommonUtilities.log(CCImportUtilities.class, e);
			}
		}
		
		//check for the additional attributes
		NodeList fpNodes = fileElement.getElementsByTagName("flowpoint");
		// Extra attributes on flowpoint elements become properties on the matching flow point;
		// elements without a name or with no match are ignored.
		for (int i = 0; i < fpNodes.getLength(); i++)
		{
			Element fpElement = (Element) fpNodes.item(i);
			if(fpElement.hasAttribute("name"))
			{
				String fpName = fpElement.getAttribute("name");
				ICCFlowPoint fp = importFile.getFlowPointByQualifiedName(fpName);
				if(fp != null)
				{
					NamedNodeMap attrs = fpElement.getAttributes();
					for(int j=0; j<attrs.getLength(); j++)
					{
						Node attr = attrs.item(j);
						String attrName = attr.getNodeName();
						// The name attribute is only the lookup key and is not copied.
						if(!attrName.equals("name"))
						{
							String attrValue = attr.getNodeValue();
							fp.setProperty(attrName, attrValue);
						}						
					}			
				}
			}
		}
	}
		
	/**
	 * Return the basename from the qualified name
	 */
	private String getBaseName(String qualifiedName)
	{
		// For example "pkg/Cls/run" gives "run"; a name with no slash is returned unchanged.
		int idx = qualifiedName.lastIndexOf("/");
		if (idx == -1)
		{
			return qualifiedName;
		}
		return qualifiedName.substring(idx + 1);
	}
	
	/**
	 * Return the parent of the flow point with qualified name
	 */
	private ICCImportFlowPointParent getParent(ICCTreeItem parent, String qualifiedName)
	{
		// A missing child on the way down ends the walk with null.
		if(parent == null)
		{
			return null;
		}
		// For example "a/b/m" looks up child "a" of the file, then child "b", and returns that
		// "b".
		int idx = qualifiedName.indexOf('/');
		if (idx == -1)
		{
			return (ICCImportFlowPointParent)parent;
		}
		// Recursion consumes one leading segment per call until only the last segment remains.
		return getParent(parent.getChild(qualifiedName.substring(0, idx)), qualifiedName.substring(idx + 1));
	}
	
	/**
	 * Process package for Java
	 */
	private ICCImportPart processPackage(Element fileElement, ICCImportResult result)
	{
		// language 10 is Java
		if (Integer.parseInt(fileElement.getAttribute("pgmLang")) != 10) //$NON-NLS-1$
		{
			// Only Java files (language 10) are grouped by package.
			return null;
		}

		// Files whose class name has no package stay outside any part.
		String packageName = ImporterUtil.getPackageName(fileElement.getAttribute("PROP_className")); //$NON-NLS-1$
		if (packageName.isEmpty())
		{
			return null;
		}

		ICCImportModule noModule = null;
		try
		{
			// All Java packages share one module named "Java", reused if it already exists.
			noModule = result.createModule("Java");
		}
		catch (CCDuplicateModuleException e)
		{
			noModule = e.getExistingModule();
		}
		catch (CCImportException e)
		{
			// Any other failure means the file is placed directly under the result.
			return null;
		}
		try
		{
			// The package part is created once and reused by later files in the same package.
			return noModule.createPart(packageName);
		}
		catch (CCDuplicatePartException e)
		{
			return e.getExistingPart();
		}
		catch (CCImportException e)
		{
			return null;
		}
	}

	/**
	 * Resetting the version stops the next import from inheriting the layout of the previous one
	 * when its root element has no version attribute.
	 */
	@Override
	public void dispose()
	{
		// Reset the default version
		fResultVersion = 1;
	}
	
	/**
	 * CC result version checker
	 * At present, only checks major version
	 * @param chkVersion
	 * @return True if version being checked is less than or same result version
	 */
	private boolean isResultVersion(int chkVersion) {
		// check if version being checked is less than or same to actual version
		return (fResultVersion >= chkVersion);
	}
}
