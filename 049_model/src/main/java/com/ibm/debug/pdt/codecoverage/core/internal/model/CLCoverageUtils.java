package com.ibm.debug.pdt.codecoverage.core.internal.model;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableMethod;
import com.ibm.rational.llc.common.report.ICoverableType;
import com.ibm.rational.llc.common.report.ICoverableUnit;
import com.ibm.rational.llc.common.report.IReportGenerationConfiguration;
import com.ibm.rational.llc.common.report.PreferenceReportConfiguration;
import com.ibm.rational.llc.common.report.RawReportReader;
import com.ibm.rational.llc.common.report.model.IReportInfo;
import com.ibm.rational.llc.internal.common.report.CoverageAnalysisGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.IContentType;
import org.osgi.framework.Bundle;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * This class contains methods that are shared by one or more classes of the model
 *
 */

public class CLCoverageUtils {

	/**
	 * Content type ids are matched exactly against IContentType.getId() in the isXxxFile checks. A
	 * content type derived from one of these does not match.
	 */
	public static final String COBOL_TYPE = "com.ibm.ftt.language.cobol.core.CobolLanguage"; //$NON-NLS-1$
	public static final String PLI_TYPE = "com.ibm.ftt.language.pli.core.PLiLanguage"; //$NON-NLS-1$
	public static final String CXX_TYPE = "org.eclipse.cdt.core.cxxSource"; //$NON-NLS-1$
	public static final String C_TYPE = "org.eclipse.cdt.core.cSource"; //$NON-NLS-1$
	public static final String HXX_TYPE = "org.eclipse.cdt.core.cxxHeader"; //$NON-NLS-1$
	public static final String H_TYPE = "org.eclipse.cdt.core.cHeader"; //$NON-NLS-1$
	public static final String COBOL_EDITOR_ID = "com.ibm.systemz.cobol.editor.jface.editor.CobolEditorID"; //$NON-NLS-1$
	public static final String PLI_EDITOR_ID = "com.ibm.systemz.pl1.editor.jface.editor.Pl1EditorID"; //$NON-NLS-1$
	public static final String CXX_EDITOR_ID = "org.eclipse.ptp.rdt.ui.editor.CEditor"; //$NON-NLS-1$

	/**
	 * Indicates the component/package was compiled NO DEBUG and does not support source view
	 */
	public static final String NO_DEBUG_MESSAGE_INDICATOR = "*";

	/**
	 * The map is static, so each entry outlives its report until removeReport is called. It is a
	 * plain HashMap with no locking.
	 */
	protected final static HashMap<CoverageReport,String> fReportViewFileLocationMap = new HashMap<CoverageReport, String>();

	/**
	 * 
	 * @param file the coverage data file to get the location of the baseline
	 * @return the baseline location
	 */
	public static String getGeneratedBaselinePath(File file) {
		// The baseline always goes under the plug-in state location, whatever folder the data file
		// is in; e.g. run.cvg gives <state>/run.metadata. parseDataFile reads from this path after
		// running CLBaselineGenerator.
		IPath location = Activator.getInstance().getStateLocation();

		String shortName = getFileBaseName(file) + ".metadata"; //$NON-NLS-1$
		IPath path = location.append("/" + shortName); //$NON-NLS-1$

		return path.toOSString();
	}
	
	/**
	 * 
	 * @param launch the coverage launch
	 * @return the analysis file location
	 */
	public static String getAnalysisFilePath(CLCoverageLaunch launch) {
		IPath stateLocation = getGeneratedFilePath(launch);

		// The name comes from the data file, e.g. run.cvg gives run.clanalysis.
		String shortName = getFileBaseName(launch.getCoverageDataFile()) + ".clanalysis"; //$NON-NLS-1$
		IPath path = stateLocation.append(shortName);

		return path.toOSString();
	}
	
	/**
	 * 
	 * @param launch the coverage launch
	 * @return the source info file location
	 */
	public static String getSourceInfoFilePath(CLCoverageLaunch launch) {
		IPath stateLocation = getGeneratedFilePath(launch);

		// The name comes from the launch rather than the data file, so launches that share a name
		// and folder share one source info file.
		String shortName = launch.getName() + ".sourceinfo"; //$NON-NLS-1$
		IPath path = stateLocation.append(shortName);

		return path.toOSString();
	}
	
	/**
	 * Returns the folder for generated files: the plug-in state location if the data file
	 * lives there, otherwise the folder of the data file
	 * @param launch
	 * @return
	 */
	private static IPath getGeneratedFilePath(CLCoverageLaunch launch) {
		if(isInLocalDefaultLocation(launch)) {
			return Activator.getInstance().getStateLocation();
		} else {
			// The data file must have a parent folder, since getParentFile() returns null for a
			// bare relative name.
			return new Path(launch.getCoverageDataFile().getParentFile().getAbsolutePath());
		}
	}
	
	/**
	 * Checks if the data file is in the default location .metadata/.plugins/[CC BUNDLE_NAME]		
	 * @param launch
	 * @return
	 */
	private static boolean isInLocalDefaultLocation(CLCoverageLaunch launch) {
		File f = launch.getCoverageDataFile();
		Path dataFile = new Path(f.getAbsolutePath());
		
		Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.codecoverage.core"); //$NON-NLS-1$
		IPath ccLoc = Platform.getStateLocation(bundle);
		
		// isPrefixOf compares whole segments, so a data file in any subfolder of the state
		// location also counts as local.
		return ccLoc.isPrefixOf(dataFile);
	}
	
	/**
	 * 
	 * @param file the file to get the base name for
	 * @return the basename
	 */
	public static String getFileBaseName(File file) {
		String shortName = file.getName();

		String baseName = null;
		int lastDot = shortName.lastIndexOf('.');
		// Using lastDot > 0 keeps a name that only starts with a dot whole: a.b.cvg gives a.b,
		// .cvg stays .cvg, and run stays run.
		if (lastDot > 0) {
			baseName = shortName.substring(0, lastDot);
		} else {
			baseName = shortName;
		}

		return baseName;
	}
	
	/**
	 * Logs an exception, and also to the Code Coverage log file if logging is enabled
	 * @param ex
	 */
	public static void logError(Throwable ex) {
		// The error is always logged through CCUtilities. The extra INFO entry goes to the Code
		// Coverage log only when logging is on.
		CCUtilities.log(ex);
		
		if (Activator.isLogging()) {
			String msg = ex.getMessage();

			// This keeps the status message non-null when the exception has none.
			if (msg == null) {
				msg = ""; //$NON-NLS-1$
			}

			Status sts = new Status(IStatus.INFO, "com.ibm.debug.pdt.codecoverage.core.model", IStatus.OK, msg, ex); //$NON-NLS-1$
			Activator.getLogFile().log(sts);
		}
	}
	
	/**
	 * Logs a text based error to the Code Coverage log file
	 * @param error
	 */
	public static void logText(String error) {
		if (Activator.isLogging()) {
			// The prefix is added only to the logged copy, and nothing is written when logging is
			// off.
			error = "Code Coverage - " + error; //$NON-NLS-1$
			Status sts = new Status(IStatus.INFO, "com.ibm.debug.pdt.codecoverage.core.model", IStatus.OK, error, null); //$NON-NLS-1$
			Activator.getLogFile().log(sts);
		}
	}
	
	/**
	 * 
	 * @param childNode the element to return the unit for
	 * @return the unit, or null if none
	 */
	public static ICoverableUnit getCoverableUnitFromElement(ICoverableElement childNode) {

		int type = childNode.getElementType();

		// Type codes are 3 unit, 1 type and 2 method. Any other code, or a parent that is not a
		// unit, yields null. childNode must not be null.
		switch (type) {
		case 3: // unit
			return (ICoverableUnit) childNode;

		case 1: // type
			ICoverableType tn = (ICoverableType) childNode;
			ICoverableElement localParent = tn.getParent();
			if (localParent instanceof ICoverableUnit) {
				return (ICoverableUnit) localParent;
			}
			break;

		case 2: // method
			// A method reaches its unit through its type, which must not be null here.
			ICoverableMethod cn = (ICoverableMethod) childNode;
			ICoverableType pn = cn.getType();
			localParent = pn.getParent();
			if (localParent instanceof ICoverableUnit) {
				return (ICoverableUnit) localParent;
			}
			break;
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Parse the data file and return a CLRootComponentWrapper of information relevant to the coverage
	 * @param launch the cl launch object
	 * @return
	 * @throws InvocationTargetException 
	 */
	public static CLRootComponentWrapper readDataFile(final CLCoverageLaunch launch) throws InvocationTargetException {
		return parseDataFile(launch.getCoverageDataFile(), launch.getBaselineFile(), launch.getSourceLocations(), launch.getFunctionErrors(), launch.getFileErrors());
	}

	/**
	 * Parses the given data file and baseline and returns the corresponding coverage information
	 * 
	 * @param dataFile
	 * @param baselineFile
	 * @param sourceLocations
	 * @param fcnErrors
	 * @param fileErrors
	 * @return
	 * @throws InvocationTargetException 
	 */
	public static CLRootComponentWrapper parseDataFile(File dataFile, File baselineFile, 
			CLCoverageSourceLocations sourceLocations, Map<String, String> fcnErrors, CLCoverageFileErrors fileErrors) throws InvocationTargetException 
	{
		String rawDataFile = dataFile.getAbsolutePath();
		boolean foundBaseline = false;
		
		String rawBaseline = null;
		// The baseline is looked up in this order: the given file, then <base>.metadata next to
		// the data file, then one generated into the state location. The given or sibling path is
		// used only if the file exists.
		if (baselineFile == null) {
			rawBaseline = CLCoverageUtils.getBaselinePath(dataFile);
			if (rawBaseline != null) {
				baselineFile = new File(rawBaseline);
			}
		} else {
			rawBaseline = baselineFile.getAbsolutePath();
		}

		if (baselineFile != null) {
			if (baselineFile.exists()) {
				foundBaseline = true;
			}
		}

		// baseline doesn't exist... so we generate it
		if (!foundBaseline) {
			rawBaseline = CLCoverageUtils.getGeneratedBaselinePath(dataFile);
			CLBaselineGenerator baselineGenerator = new CLBaselineGenerator(dataFile);
			baselineGenerator.generate();
		}

		// The baseline comes first and the data file second.
		String[] files = { rawBaseline, rawDataFile };
		RawReportReader.DataFilesWrapper wrapper = new RawReportReader.DataFilesWrapper(files, 1);
		CLRootComponentWrapper info = CLCoverageUtils.fetchData(wrapper, CLCoverageUtils.generateDefaultReportConfig(), sourceLocations, fcnErrors, fileErrors);

		return info;
	}

	/**
	 * Analyze the data file and write into outputFile
	 * 
	 * @param file
	 * @param componentMapFile
	 * @param outputFile
	 * @param info
	 * @return whether a component map file was found
	 */
	public static boolean analyzeDataFile(File file, File componentMapFile, String outputFile, IReportInfo info)
	{
		CoverageAnalysisGenerator hitsp = new CoverageAnalysisGenerator();
		hitsp.setOutfile(outputFile);
		hitsp.setReportElementInfo(info);
		hitsp.setSummaryFile(null);

		int flags = 1;
		hitsp.setFlags(flags);

		boolean componentMapFileFound = false;
		// This uses the same lookup as the baseline: the given map, else <base>.componentMap
		// beside the data file, used only if it exists. process() runs whether or not a map was
		// found.
		if (componentMapFile == null) {

			String componentMapFileLocation = getComponentMapPath(file);
			if (componentMapFileLocation != null) {
				componentMapFile = new File(componentMapFileLocation);
			}
		}

		if (componentMapFile != null) {
			if (componentMapFile.exists()) {
				componentMapFileFound = true;
			}
		}

		if (componentMapFileFound) {

			hitsp.setComponentMap(componentMapFile);
		}
		hitsp.process();

		return componentMapFileFound;
	}
	
	/**
	 * Return a boolean indicating if the file is a COBOL file 
	 * @param file the file to check
	 * @return
	 */
	public static boolean isCobolFile(IFile file) {

		// Returns false for a missing file, no content description, no content type, or a
		// CoreException, which is logged. The id must equal COBOL_TYPE exactly.
		if (file.exists()) {

			try {
				IContentDescription cd = file.getContentDescription();
				if (cd == null) {
					return false;
				} else {
					IContentType ct = cd.getContentType();
					if (ct != null){
						if (ct.getId().equals(COBOL_TYPE)) { 
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				}
			} catch (CoreException e) {
				logError(e);
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Return a boolean indicating if the file is a PL/I file 
	 * @param file the file to check
	 * @return
	 */
	public static boolean isPLIFile(IFile file) {

		// Same checks as isCobolFile, against PLI_TYPE.
		if (file.exists()) {

			try {
				IContentDescription cd = file.getContentDescription();
				if (cd == null) {
					return false;
				} else {
					IContentType ct = cd.getContentType();
					if (ct != null){
						if (ct.getId().equals(PLI_TYPE)) { 
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				}
			} catch (CoreException e) {
				logError(e);
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Return a boolean indicating if the file is a CXX file 
	 * @param file the file to check
	 * @return
	 */
	public static boolean isCxxFile(IFile file) {

		// Same checks as isCobolFile, against CXX_TYPE; headers do not match.
		if (file.exists()) {

			try {
				IContentDescription cd = file.getContentDescription();
				if (cd == null) {
					return false;
				} else {
					IContentType ct = cd.getContentType();
					if (ct != null){
						if (ct.getId().equals(CXX_TYPE)) { 
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				}
			} catch (CoreException e) {
				logError(e);
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Return a boolean indicating if the file is a HXX file 
	 * @param file the file to check
	 * @return
	 */
	public static boolean isHxxFile(IFile file) {

		// Same checks as isCobolFile, against HXX_TYPE.
		if (file.exists()) {

			try {
				IContentDescription cd = file.getContentDescription();
				if (cd == null) {
					return false;
				} else {
					IContentType ct = cd.getContentType();
					if (ct != null){
						if (ct.getId().equals(HXX_TYPE)) { 
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				}
			} catch (CoreException e) {
				logError(e);
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Return a boolean indicating if the file is a c File 
	 * @param file the file to check
	 * @return
	 */
	public static boolean isCFile(IFile file) {

		// Same checks as isCobolFile, against C_TYPE; headers do not match.
		if (file.exists()) {

			try {
				IContentDescription cd = file.getContentDescription();
				if (cd == null) {
					return false;
				} else {
					IContentType ct = cd.getContentType();
					if (ct != null){
						if (ct.getId().equals(C_TYPE)) { 
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				}
			} catch (CoreException e) {
				logError(e);
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Return a boolean indicating if the file is a h file 
	 * @param file the file to check
	 * @return
	 */
	public static boolean isHFile(IFile file) {

		// Same checks as isCobolFile, against H_TYPE.
		if (file.exists()) {

			try {
				IContentDescription cd = file.getContentDescription();
				if (cd == null) {
					return false;
				} else {
					IContentType ct = cd.getContentType();
					if (ct != null){
						if (ct.getId().equals(H_TYPE)) { 
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				}
			} catch (CoreException e) {
				logError(e);
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * 
	 * @param file the coverage data file
	 * @return the baseline path next to the data file, or null if it has no parent
	 */
	public static String getBaselinePath(File file) {
		// For example, /data/run.cvg gives /data/run.metadata. A bare relative name such as
		// run.cvg has no parent and gives null, which makes parseDataFile generate a baseline.
		String parent = file.getParent();
		if (parent != null) {
			String shortName = getFileBaseName(file) + ".metadata"; //$NON-NLS-1$
			String path = parent + File.separator + shortName;

			return path;
		}
		return null;
	}
	
	public static String getComponentMapPath(File file) {
		// Naming follows getBaselinePath with .componentMap, e.g. /data/run.cvg gives
		// /data/run.componentMap. It returns null when there is no parent.
		String parent = file.getParent();
		if (parent != null) {
			String shortName = getFileBaseName(file) + ".componentMap"; //$NON-NLS-1$
			String path = parent + File.separator + shortName;

			return path;
		}
		return null;
	}
	
	/**
	 * Fetches report data numbers.
	 * 
	 * @return the root component wrapper holding the report data
	 * @throws InvocationTargetException 
	 */
	public static CLRootComponentWrapper fetchData(final RawReportReader.DataFilesWrapper datafiles, 
			final IReportGenerationConfiguration config, final CLCoverageSourceLocations sourceLocations, final Map<String, String> fcnErrors, final CLCoverageFileErrors fileErrors) throws InvocationTargetException 
	{
		CLRawReportReader rawReportReader = new CLRawReportReader(config, sourceLocations, fcnErrors, fileErrors);
		
		rawReportReader.readRawReports(datafiles);
		
		CLRootComponentWrapper info = new CLRootComponentWrapper(rawReportReader.getRootComponent());
		info.setReportGenerationDate(rawReportReader.getTimeStamp());
		info.setViewFileFolder(rawReportReader.getViewFileFolder());
		info.setCodeCoverageLevel(rawReportReader.getCodeCoverageLevel());
		info.setEngineKey(rawReportReader.getEngineKey());
		// Each name is made absolute first, so the separator search sees native separators. Only
		// the last path segment is kept.
		String[] reports = rawReportReader.getReportsWithTimeStamp();
		String[] reportsWithoutTimeStamp = new String[reports.length];
		for (int i = 0; i < reports.length; i++)
			{
			String fileName = new File(reports[i]).getAbsolutePath();
			reportsWithoutTimeStamp[i] = extractJustTheFileName(fileName);
			}
		info.setReportName(reportsWithoutTimeStamp);

		return info;
	}


	/**
	 * Get just the file name from a file path
	 * @param fileWithPath
	 * @return
	 */
	private static String extractJustTheFileName(String fileWithPath)
	{
		// With no separator, lastIndexOf gives -1 and the whole string is returned; /tmp/a/run.cvg
		// gives run.cvg.
		return fileWithPath.substring(fileWithPath.lastIndexOf(System.getProperty("file.separator")) + 1, fileWithPath.length());
	}
	

	/**
	 * Set the root folder where the view files are coming from for a system report
	 * 
	 * @param report the CoverageReport for which the view files are located
	 * @param viewFileFolder where the view files are located
	 */
	public static void setReportViewFileFolder(CoverageReport report, String viewFileFolder) {
		// Replaces any folder already recorded for the same report.
		fReportViewFileLocationMap.put(report, viewFileFolder);
	}

	/**
	 * Remove a report from the map
	 * 
	 * @param report
	 */
	public static void removeReport(CoverageReport report) {
		fReportViewFileLocationMap.remove(report);
	}

	/**
	 * Marks the directory and everything below it for deletion on exit
	 * @param dir
	 */
	public static void deleteDirectoryOnExit(File dir) {
		// File.deleteOnExit deletes in reverse order of registration, so the folder is registered
		// before its contents and is deleted after them; a non-empty folder would not delete.
		// Files created after this call are not covered.
		dir.deleteOnExit();
		if (dir.isDirectory()) {
			String[] files = dir.list();
			for (String file : files) {
				File aFile = new File(dir,file);
				if (aFile.isDirectory()) {
					deleteDirectoryOnExit(aFile);
				} else {
					aFile.deleteOnExit();
				}
			}
		}
	}
	
	/**
	 * Gets the coverage level enumeration from a string. 
	 * The default is LINE
	 * @param cclevelStr as string
	 * @return coverage level
	 */
	public static ICCConstants.COVERAGE_LEVEL getCodeCoverageLevelFromString(String cclevelStr) {
		
		// Matching is exact and case-sensitive, so null, empty, lowercase or unknown values all
		// give LINE.
		if (cclevelStr != null && cclevelStr.length() > 0) {
			if (cclevelStr.equals("MODULE")) { //$NON-NLS-1$
				return ICCConstants.COVERAGE_LEVEL.MODULE; 
			} else if (cclevelStr.equals("FUNCTION")) { //$NON-NLS-1$
				return ICCConstants.COVERAGE_LEVEL.FUNCTION; 
			}	
		}
		return ICCConstants.COVERAGE_LEVEL.LINE;
	}
	
	/**
	 * Gets the coverage view enumeration from a string. 
	 * The default is SOURCE
	 * @param ccViewStr as string
	 * @return coverage view
	 */
	public static ICCConstants.COVERAGE_VIEW getCodeCoverageViewFromString(String ccViewStr) {		
		// Only an exact LISTING gives LISTING; every other value, null and empty included, gives
		// SOURCE.
		if (ccViewStr != null && ccViewStr.length() > 0) {
			if (ccViewStr.equals("SOURCE")) { //$NON-NLS-1$
				return ICCConstants.COVERAGE_VIEW.SOURCE; 
			} else if (ccViewStr.equals("LISTING")) { //$NON-NLS-1$
				return ICCConstants.COVERAGE_VIEW.LISTING; 
			}	
		}
		return ICCConstants.COVERAGE_VIEW.SOURCE;
	}
	
	/**
	 * 
	 * @return the generated default configuration
	 */
	public static IReportGenerationConfiguration generateDefaultReportConfig() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("defaultConstructor", false); //$NON-NLS-1$
		hashMap.put("ignoreNonBaselineEntries", true); //$NON-NLS-1$
		hashMap.put("classLoadCutoff", -1); //$NON-NLS-1$
		return new PreferenceReportConfiguration(hashMap);
	}
	
	/**
	 * Reads the component file and reports languages and errors to the listener
	 * @param componentFile
	 * @param inspector
	 */
	public static void readComponentFile(String componentFile, final ILanguageAndErrorComponentListener inspector) {
		FileInputStream stream = null;

		// Any failure, including a missing file or malformed XML, is logged and not thrown. The
		// listener may already have received calls for the part read before the failure.
		try {
			stream = new FileInputStream(componentFile);
			InputSource inputSource = new InputSource(stream);
			// A system id gives the parser a base for resolving relative references in the
			// document.
			inputSource.setSystemId("/"); //$NON-NLS-1$
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = CLCoverageUtils.createParser(factory);
			parser.parse(inputSource, new DefaultHandler() {

				String currentComponent = null; 

				@Override
				public void startElement(String namespaceURI, String sName, // simple name (localName)
						String qualifiedName, Attributes attrs) throws SAXException {
					// These tag names are matched ignoring case, unlike components below, which
					// must match exactly.
					boolean isComponentTag = "component".equalsIgnoreCase(qualifiedName); //$NON-NLS-1$
					boolean isPackageTag = "includePackage".equalsIgnoreCase(qualifiedName); //$NON-NLS-1$

					if (isComponentTag || isPackageTag) {
						String debugInfo = attrs.getValue("debugInfo"); //$NON-NLS-1$
						String name = attrs.getValue("name"); //$NON-NLS-1$
						String errorMsg = null;
						
						if (isComponentTag) {
							// Packages are attributed to the most recent component tag in document
							// order. A package before any component is reported with a null
							// component.
							currentComponent = name;
						}

						// debugInfo="no" replaces any errorMessage with
						// NO_DEBUG_MESSAGE_INDICATOR.
						if (debugInfo != null && debugInfo.equals("no")) { //$NON-NLS-1$
							errorMsg = CLCoverageUtils.NO_DEBUG_MESSAGE_INDICATOR; 
						} else {
							errorMsg = attrs.getValue("errorMessage"); //$NON-NLS-1$
						}
						
						if (errorMsg != null) {
							if (isComponentTag) {
								inspector.setErrorComponent(name, errorMsg);
							} else if (isPackageTag) { 
								inspector.setErrorPackage(currentComponent, name, errorMsg);
							} 
						}
						
						if (isPackageTag) { 
							// A missing pgmLang reports language 0, while a non-numeric one
							// reports nothing for that package.
							String language = attrs.getValue("pgmLang"); //$NON-NLS-1$
							if (language != null) {
								try {
									inspector.setLanguage(name, Integer.parseInt(language));
								} catch (NumberFormatException ex) {
									// ignore
								}
							} else {
								inspector.setLanguage(name, 0);
							}
						}
					}
					
					if (qualifiedName.equals("components")) { //$NON-NLS-1$
						String errorMsg = attrs.getValue("errorMessage"); //$NON-NLS-1$
						// This is called even when the attribute is absent, passing null.
						inspector.setReportError(errorMsg);
					}
				}
			});

		} catch (Throwable ex) { // ParserConfigurationException, SAXException,
			// IOException
			CCUtilities.log(ex);
		} finally {
			// The stream is closed here because parse can throw partway. Close errors are ignored.
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
	
	protected static SAXParser createParser(SAXParserFactory factory) throws ParserConfigurationException, SAXException {
		SAXParser parser = factory.newSAXParser();
		XMLReader rdr = parser.getXMLReader();
		// Each pair is tried separately, so a parser that rejects the first pair still gets the
		// second. Within a pair, a rejected first feature skips the second. Unsupported features
		// are ignored without notice.
		try {
			rdr.setFeature("http://xml.org/sax/features/validation", false); //$NON-NLS-1$
			rdr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
		} catch (SAXNotRecognizedException x) {
		} catch (SAXNotSupportedException x) {
		}
		// do not resolve external entities
		try {
			rdr.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			rdr.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		} catch (SAXNotRecognizedException x) {
		} catch (SAXNotSupportedException x) {
		}
		return parser;
	}

	/**
	 * 
	 * @param report
	 * @return the view file folder for the given report
	 */
	public static String getReportViewFileFolder(CoverageReport report) {
		return fReportViewFileLocationMap.get(report);
	}
}
