package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLBaselineGenerator;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageSourceLocations;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLRootComponentWrapper;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.CLCoverageViewerPlugin;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableMethod;
import com.ibm.rational.llc.common.report.ICoverableType;
import com.ibm.rational.llc.common.report.ICoverableUnit;
import com.ibm.rational.llc.common.report.IReportGenerationConfiguration;
import com.ibm.rational.llc.common.report.RawReportReader;
import com.ibm.rational.llc.common.report.model.IReportInfo;
import com.ibm.rational.llc.core.CoverageCore;
import com.ibm.rational.llc.core.util.ReportPreferenceUtil;
import com.ibm.rational.llc.internal.common.report.CoverageAnalysisGenerator;
import com.ibm.rational.llc.internal.common.report.DefaultCoverageReport;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.IContentType;
import org.osgi.framework.Bundle;

/**
 * Static helpers that turn a coverage data file into a CoverageReport, build the per-data-file
 * paths in the plug-in state location, map coverable elements to workspace files, and log.
 */
public class CLCoverageUtils {
	//File types
	private static final String COBOL_TYPE		= "com.ibm.ftt.language.cobol.core.CobolLanguage"; //$NON-NLS-1$
	private static final String PLI_TYPE		= "com.ibm.ftt.language.pli.core.PLiLanguage";     //$NON-NLS-1$
	private static final String CXX_TYPE		= "org.eclipse.cdt.core.cxxSource"; //$NON-NLS-1$
	private static final String C_TYPE			= "org.eclipse.cdt.core.cSource"; //$NON-NLS-1$
	private static final String HXX_TYPE		= "org.eclipse.cdt.core.cxxHeader"; //$NON-NLS-1$
	private static final String H_TYPE			= "org.eclipse.cdt.core.cHeader"; //$NON-NLS-1$

	//Editor IDs corresponding to the file types
	public static final String COBOL_EDITOR_ID	= "com.ibm.systemz.cobol.editor.jface.editor.CobolEditorID"; //$NON-NLS-1$
	public static final String PLI_EDITOR_ID	= "com.ibm.systemz.pl1.editor.jface.editor.Pl1EditorID";     //$NON-NLS-1$
	public static final String CXX_EDITOR_ID	= "com.ibm.cdz.remote.core.editor.RemoteCEditor"; //$NON-NLS-1$

	//When an analysis is performed on a data file, an analysis file is created.  This hashmap keeps
	//track of which analysis files also have component maps associated with them. 
	private static HashMap<CoverageReport, Boolean> fReportComponentMap = new HashMap<CoverageReport, Boolean>();
	
	//This hashmap keeps track of which reports are associated with which view file folders. 
	private static HashMap<CoverageReport, String> fReportViewFileLocationMap = new HashMap<CoverageReport, String>();
	
	/**
	 * Find or create the CoverageReport for the coverage data file from the
	 * specified CLCoverageLaunch.
	 *
	 * @param launch  the CLCoverageLaunch
	 * @return        - CoverageReport to be used by the Coverage View
	 */
	public static CoverageReport findOrCreateCoverageReport(CLCoverageLaunch launch) {
		
		// A report is created once per launch and then reused. The launch-to-report binding is
		// owned by CLCoverageService.
		CoverageReport report = CLCoverageService.getInstance().getReportForLaunch(launch);
		if(report == null) {
			// This is null when the data file could not be parsed, and the null is still handed to
			// setReportForLaunch.
			report = createCoverageReport(launch);
			CLCoverageService.getInstance().setReportForLaunch(launch, report);
		}
		
		return report;
	}
	
	/**
	 * Parses the data file, writes the analysis file, and builds the report from it. Returns null
	 * if parsing fails, after logging the error.
	 */
	public static CoverageReport createCoverageReport(CLCoverageLaunch launch) {
		
		File dataFile = launch.getCoverageDataFile();
		File baselineFile = launch.getBaselineFile();
		File componentMapFile = launch.getComponentMapFile();
		
		CLRootComponentWrapper info = null;
		try {
			info = parseDataFile(dataFile, baselineFile, launch.getSourceLocations());
		}
		catch(InvocationTargetException e) {
			logError(e);
			return null;
		}

		//Now that the data file has been parsed, the function to line mapping
		//from the data file has been put into the launch.  We should serialize that off to disk.
		launch.serializeSourceLocations();
		
		String outputFile = getAnalysisFilePath(dataFile);
		
		// The analysis file has to be written before the report is created, because that file
		// becomes the report's backing file.
		boolean hasComponentMap = analyzeDataFile(dataFile, componentMapFile, outputFile, info); 
		
		//Create a CoverageReport from the analysis file
		File backingFile = new File(outputFile);
		CoverageReport report = CoverageCore.createCoverageReport(backingFile);
		
		//If we had a component map associated with this data file, then track that in a map
		if(hasComponentMap) {
			fReportComponentMap.put(report, Boolean.TRUE);
		}
		
		// An empty folder is treated like null, so no map entry is made.
		String viewFileFolder = info.getViewFileFolder();
		if(viewFileFolder != null && viewFileFolder.length() > 0) {
			CLCoverageUtils.setReportViewFileFolder(report, viewFileFolder);
		}
		
		return report;
	}

	/**
	 * Parses the data file together with its baseline.  If no baseline file exists,
	 * a baseline is generated from the data file.
	 */
	private static CLRootComponentWrapper parseDataFile(File dataFile, File baselineFile,
		CLCoverageSourceLocations sourceLocations) throws InvocationTargetException
	{
		String dataFileName = dataFile.getAbsolutePath();
		
		boolean baselineExists = false;
		String baselineFileName = null;
		if(baselineFile == null) {
			//No baseline specified, look for one next to the data file
			baselineFileName = getBaselinePath(dataFile);
			// This is null when the data file has no parent directory. Such a file is then handled
			// like one with no baseline.
			if(baselineFileName != null) {
				baselineFile = new File(baselineFileName);
			}
		}
		else {
			baselineFileName = baselineFile.getAbsolutePath();
		}
		
		if(baselineFile != null && baselineFile.exists()) {
			baselineExists = true;
		}
		
		//Without a baseline file, generate one into our persistent storage
		if(!baselineExists) {
			// The reader is pointed at this generated path, so it must match where
			// CLBaselineGenerator writes its output.
			baselineFileName = getGeneratedBaselinePath(dataFile);
			CLBaselineGenerator baselineGenerator = new CLBaselineGenerator(dataFile);
			baselineGenerator.generate();
		}
		
		// The baseline is listed before the data file.
		String[] files = {baselineFileName, dataFileName};
		RawReportReader.DataFilesWrapper dataFiles = new RawReportReader.DataFilesWrapper(files, 1);
		CLRootComponentWrapper info = fetchData(dataFiles, ReportPreferenceUtil.generateDefaultReportConfig(), sourceLocations);
		
		return info;
	}
	
	/**
	 * The name depends only on the data file's base name. For example, /a/run.cc and /b/run.cc
	 * both map to run.metadata, so the second overwrites the first.
	 */
	public static String getGeneratedBaselinePath(File dataFile) {

		//Get the path to our persistent storage
		IPath logPath = CLCoverageUIPlugin.getInstance().getStateLocation();
		
		//Get the base name for the data file
		String baseFile = getFileBaseName(dataFile);
		
		//Create our generated baseline file name
		String baselineFile = baseFile + ".metadata"; //$NON-NLS-1$
		
		//Create our generated baseline file path
		logPath = logPath.append("/" + baselineFile); //$NON-NLS-1$

		return logPath.toOSString();
	}

	/**
	 * The name is keyed by base name only. For example, /a/run.cc and /b/run.cc both map to
	 * run.clanalysis in the state location.
	 */
	public static String getAnalysisFilePath(File dataFile) {

		//Get the path to our persistent storage
		IPath logPath = CLCoverageUIPlugin.getInstance().getStateLocation();
		
		//Get the base name for the data file
		String baseFile = getFileBaseName(dataFile);
		
		//Create our analysis file name -- we use a .clanalysis extension
		String logFile = baseFile + ".clanalysis"; //$NON-NLS-1$
		
		//Create our analysis file path
		logPath = logPath.append("/" + logFile); //$NON-NLS-1$

		return logPath.toOSString();
	}
	
	/**
	 * Keyed by launch name, so two launches with the same name share one source info file.
	 */
	public static String getSourceInfoFilePath(CLCoverageLaunch launch) {
		
		//Get the path to our persistent storage
		IPath viewDirPath = CLCoverageUIPlugin.getInstance().getStateLocation();

		String viewDirName = launch.getName() + ".sourceinfo"; //$NON-NLS-1$

		//Create the path to the source info file
		viewDirPath = viewDirPath.append("/" + viewDirName); //$NON-NLS-1$

		return viewDirPath.toOSString();		
	}
	
	/**
	 * Looks in the core plug-in's state location for a file named after the analysis file with a
	 * .componentMap extension. For example, run.clanalysis gives run.componentMap. Returns null
	 * for a report with no backing file.
	 */
	private static String getComponentMapFilePath(DefaultCoverageReport report) {
		
		File backingFile = report.getBackingFile();
		if(backingFile != null) {
			//Get the name of the analysis file in the workspace
			String analysisFile = backingFile.getName();
			
			String baseFile = analysisFile;
			
			//Strip off the extension (if there is one).
			int dot = analysisFile.lastIndexOf('.');
			// dot>0 keeps a leading-dot name such as ".x" whole.
			if(dot>0) {
				baseFile = analysisFile.substring(0, dot);
			}
			
			//Create the path/name of the component map associated with the corresponding session
			String compMapFile = baseFile + ".componentMap"; //$NON-NLS-1$
			
			//Get the state location of the core plug-in
			Bundle bundle = Platform.getBundle(CCUtilities.PLUGIN_ID);
			IPath logPath = Platform.getStateLocation(bundle);

			//Create the path to the component map
			logPath = logPath.append("/" + compMapFile); //$NON-NLS-1$

			//Return the path as a string
			return logPath.toOSString();
		}
		else {
			return null;
		}
	}

	/**
	 * Returns the base name for the specified file
	 */
	private static String getFileBaseName(File file) {

		//Get the name of the data file 
		String dataFileName = file.getName();
		
		String baseFile = null;
		
		//Get the position of the dot for the extension
		int dot = dataFileName.lastIndexOf('.');
		// The name is cut at the last dot, so "a.b.cc" gives "a.b". A leading dot does not count,
		// so ".cc" stays ".cc".
		if(dot>0) {
			//Get the base name for the data file
			baseFile = dataFileName.substring(0, dot);
		}
		else {
			//This data file has no extension, so the base name is the same as the file name
			baseFile = dataFileName;
		}
		
		return baseFile;
	}

	/**
	 * Log error
	 */
	public static void logError(Throwable t) {

		// Nothing is logged unless the plug-in's logging flag is set. Errors are recorded at INFO
		// severity.
		if (CLCoverageUIPlugin.logging) {

			String msg = t.getMessage();
			if (msg == null) {
				// A Status message cannot be left null, so an empty string is used instead.
				msg = ""; //$NON-NLS-1$
			}
			Status sts = new Status(Status.INFO, "com.ibm.debug.pdt.codecoverage.ui", 0, msg, t); //$NON-NLS-1$
			CLCoverageUIPlugin.logFile.log(sts);
		}
	}

	
	/**
	 * Log text
	 */
	public static void logText(String msg) {

		if (CLCoverageUIPlugin.logging) {

			String newMsg = "Code Coverage - " + msg; //$NON-NLS-1$
			Status sts = new Status(Status.INFO, "com.ibm.debug.pdt.codecoverage.ui", 0, newMsg, null); //$NON-NLS-1$
			CLCoverageUIPlugin.logFile.log(sts);
		}
	}
	
	
	/**
	 * A null report falls back to the plug-in's current report. Returns null when there is no
	 * report, when no unit matches, or when any exception occurs (which is logged).
	 */
	public static ICoverableUnit getCoverableUnitFromFile(CoverageReport report, IFile file) {
		
		if(report == null) {
			report = CLCoverageViewerPlugin.getCurrentReport();
		}
		
		if(report != null) {
			try {
				//Get the types filtered on the current report
				ICoverableType[] types = report.getTypes(new NullProgressMonitor());
				
				//Search the types to find a match for the incoming file name
				for(int t=0; t<types.length; t++) {
					ICoverableType type = types[t];
					
					//Get the unit associated with this type
					ICoverableElement parent = type.getParent();
					if(parent instanceof ICoverableUnit) {
						ICoverableUnit unit = (ICoverableUnit) parent;
						
						//Get the unit name -- it may be a simple file name or a path.
						String unitName = unit.getFormattedName();

						//See if there is a view file folder, this must be prepended to the module
						//that is returned by the data file
						String viewFileFolder = getReportViewFileFolder(report);
						
						//If the view file folder exists, prepend it to our coverable unit's name.
						if(viewFileFolder != null) {

							//Build the full path
							unitName = viewFileFolder + '/' + unitName;
						}
						
						// The comparison is against the workspace full path. For example, folder
						// "/Proj/views" plus unit "mod.cbl" gives "/Proj/views/mod.cbl", which
						// must equal the file's full path exactly.
						if(unitName.equals(file.getFullPath().toString())) {
							return unit;
						}
					}
				}
				
				//No matches, return null
				return null;
			}
			catch(Exception e) {
				logError(e);
				return null;
			}
		}
		else {
			return null;
		}
		
	}
	
	public static ICoverableUnit getCoverableUnitFromElement(ICoverableElement element) {
		
		// Returns null for any other element type, and when the parent of the type or method is
		// not a unit.
		switch (element.getElementType()) {
		case 1 : { //type
			ICoverableType type = (ICoverableType) element;

			//Get the unit associated with this type
			ICoverableElement parent = type.getParent();
			if(parent instanceof ICoverableUnit) {
				return (ICoverableUnit)parent;
			}
			break;
		}

		case 2 : { //method
			ICoverableMethod method = (ICoverableMethod) element;

			//Get the unit associated with this method's type
			ICoverableElement parent = method.getType().getParent();
			if(parent instanceof ICoverableUnit) {
				return (ICoverableUnit)parent;
			}
			break;
		}

		case 3 : { //unit
			return (ICoverableUnit)element;
		}
		
		default: {
			break;
		}
		}		
		
		return null;
	}

	
	/**
	 * The check is an exact content-type id match, so a derived content type does not count. It
	 * returns false for a missing file, a file with no content description, or a CoreException.
	 * The other is*File methods follow the same rules.
	 */
	public static boolean isCobolFile(IFile file) {

		if(file.exists()) {
			try {
				IContentDescription contentDesc = file.getContentDescription();
				
				if(contentDesc != null) {
					IContentType contentType = contentDesc.getContentType();

					if(contentType != null && contentType.getId().equals(COBOL_TYPE)) {
						return true; 
					}
					else {
						return false;
					}
				}
				else {
					return false;
				}
			}
			catch(CoreException e) {
				logError(e);
				return false;
			}
		}
		else {
			return false;
		}
	}

	public static boolean isPLIFile(IFile file) {

		if(file.exists()) {
			try {
				IContentDescription contentDesc = file.getContentDescription();
				
				if(contentDesc != null) {
					IContentType contentType = contentDesc.getContentType();

					if(contentType != null && contentType.getId().equals(PLI_TYPE)) {
						return true; 
					}
					else {
						return false;
					}
				}
				else {
					return false;
				}
			}
			catch(CoreException e) {
				logError(e);
				return false;
			}
		}
		else {
			return false;
		}
	}

	public static boolean isCxxFile(IFile file) {

		if(file.exists()) {
			try {
				IContentDescription contentDesc = file.getContentDescription();
				
				if(contentDesc != null) {
					IContentType contentType = contentDesc.getContentType();

					if(contentType != null && contentType.getId().equals(CXX_TYPE)) {
						return true; 
					}
					else {
						return false;
					}
				}
				else {
					return false;
				}
			}
			catch(CoreException e) {
				logError(e);
				return false;
			}
		}
		else {
			return false;
		}
	}

	public static boolean isHxxFile(IFile file) {

		if(file.exists()) {
			try {
				IContentDescription contentDesc = file.getContentDescription();
				
				if(contentDesc != null) {
					IContentType contentType = contentDesc.getContentType();

					if(contentType != null && contentType.getId().equals(HXX_TYPE)) {
						return true; 
					}
					else {
						return false;
					}
				}
				else {
					return false;
				}
			}
			catch(CoreException e) {
				logError(e);
				return false;
			}
		}
		else {
			return false;
		}
	}

	public static boolean isCFile(IFile file) {

		if(file.exists()) {
			try {
				IContentDescription contentDesc = file.getContentDescription();
				
				if(contentDesc != null) {
					IContentType contentType = contentDesc.getContentType();

					if(contentType != null && contentType.getId().equals(C_TYPE)) {
						return true; 
					}
					else {
						return false;
					}
				}
				else {
					return false;
				}
			}
			catch(CoreException e) {
				logError(e);
				return false;
			}
		}
		else {
			return false;
		}
	}

	public static boolean isHFile(IFile file) {

		if(file.exists()) {
			try {
				IContentDescription contentDesc = file.getContentDescription();
				
				if(contentDesc != null) {
					IContentType contentType = contentDesc.getContentType();

					if(contentType != null && contentType.getId().equals(H_TYPE)) {
						return true; 
					}
					else {
						return false;
					}
				}
				else {
					return false;
				}
			}
			catch(CoreException e) {
				logError(e);
				return false;
			}
		}
		else {
			return false;
		}
	}
	
	
	
	/**
	 * Returns the full path to the baseline data for the specified data file.
	 */
	private static String getBaselinePath(File dataFile) {

		//Get the parent directory for the data file
		String parentPath = dataFile.getParent();
		
		// dataFile.getParent() is null for a bare relative name, so no baseline path can be built.
		if(parentPath != null) {
			//Get the base name for the data file
			String baseFile = getFileBaseName(dataFile);
			
			//Append the .metadata extension which is associated with a baseline (metadata) file
			String baselineFile = baseFile + ".metadata"; //$NON-NLS-1$
			
			//Create the full path to the baseline file
			String baselinePath = parentPath + File.separator + baselineFile;
			
			//Return the path as a string
			return baselinePath;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Returns the full path to the componentmap data for the specified data file.
	 */
	private static String getComponentMapPath(File dataFile) {

		//Get the parent directory for the data file
		String parentPath = dataFile.getParent();
		
		// The extension here is lower-case ".componentmap" next to the data file, unlike the
		// ".componentMap" built in the core state location.
		if(parentPath != null) {
			//Get the base name for the data file
			String baseFile = getFileBaseName(dataFile);
			
			//Append the .componentmap extension which is associated with a component map file
			String componentMapFile = baseFile + ".componentmap"; //$NON-NLS-1$
			
			//Create the full path to the component map file
			String componentMapPath = parentPath + File.separator + componentMapFile;
			
			//Return the path as a string
			return componentMapPath;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Indicates whether or not a component map is associated with the specified report.
	 * Returns TRUE if so, FALSE otherwise.
	 */
	public static boolean reportHasComponentMap(CoverageReport report) {
		
		// This is cheap when createCoverageReport saw a component map. Otherwise it falls back to
		// checking the file system on every call.
		Boolean result = fReportComponentMap.get(report);
		if(result != null) {
			return result.booleanValue();
		}
		else {
			//The hashmap entry is only added when the analysis is performed in createCoverageReport()
			//and a component map exists, so otherwise we perform a more expensive check.
			if(report instanceof DefaultCoverageReport) {
				String componentMapFile = getComponentMapFilePath((DefaultCoverageReport)report);
				if(componentMapFile != null) {
					File file = new File(componentMapFile);
					return file.exists();
				}
			}
			return false;
		}
	}

	/**
	 * Gets an IFile for a coverable unit.
	 */
	public static IFile getFileForCoverableUnit(ICoverableUnit unit) {
		
		//Get the unit name -- it may be a simple file name or a path.
		String unitName = unit.getFormattedName();

		//See if there is a view file folder, this must be prepended to the module
		//that is returned by the data file
		String viewFileFolder = getReportViewFileFolder(unit.getReport());
		
		//If the view file folder exists, prepend it to our coverable unit's name.
		if(viewFileFolder != null) {

			//Build the full path
			unitName = viewFileFolder + '/' + unitName;
		}
		
		//Get the workspace root object, then use it to find the file
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// findMember returns null for a missing path, and folders are rejected as well, so only an
		// existing file is returned.
		IResource resource = root.findMember(new Path(unitName));
		if(resource instanceof IFile) {
			return (IFile) resource; 
		}
		else {
			return null;
		}
	}

	/**
	 * Fetches data from the baseline and data files.
	 * @param datafiles      - code coverage data files
	 * @param configuration  - default report generation properties to be used in case
	 *                         the user has not set up preferences
	 * @param sourceLocations  - function to line mapping infomation provided by the data files
	 * @return CLRootComponentWrapper root component
	 */
	public static CLRootComponentWrapper fetchData(final RawReportReader.DataFilesWrapper datafiles,
		final IReportGenerationConfiguration configuration, CLCoverageSourceLocations sourceLocations)
		throws InvocationTargetException 
	{

		//An instance of RawReportReader is used to read the data files.
		//We need to get information from the reader that is not currently made available
		//by RawReportReader, so we created a subclass that does so.
		CLRawReportReader rawReportReader = new CLRawReportReader(configuration, sourceLocations);
		// The reader's timestamp, view file folder and report names are only filled after this
		// call.
		rawReportReader.readRawReports(datafiles);

		//Wrap the resulting root component and get the time stamp and name for the root component
		CLRootComponentWrapper root = new CLRootComponentWrapper(rawReportReader.getRootComponent());

		root.setReportGenerationDate(rawReportReader.getTimeStamp());
		root.setViewFileFolder(rawReportReader.getViewFileFolder());
		
		//We now compute just the name of the file for each name returned by getReportsWithTimeStamp()
		String[] names = rawReportReader.getReportsWithTimeStamp();
		String justFileNames[] = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			String fullpath = new File(names[i]).getAbsolutePath();
			// If the separator is absent, lastIndexOf returns -1, so the whole path is kept.
			String fileName = extractJustTheFileName(fullpath);
			justFileNames[i] = fileName;
		}
		root.setReportName(justFileNames);

		return root;
	}

	private static String extractJustTheFileName(String fullpath) {
		return fullpath.substring(fullpath.lastIndexOf(System.getProperty("file.separator")) + 1, fullpath.length()); //$NON-NLS-1$
	}

	/**
	 * Create an analysis file.
	 * @param dataFile          - code coverage data file
	 * @param componentMapFile  - component map file, or null to look for one next to the data file
	 * @param outputFile        - output file
	 * @param info              - report information
	 * @return true if a component map was used
	 */
	private static boolean analyzeDataFile(File dataFile, File componentMapFile, String outputFile, IReportInfo info) {
		
		CoverageAnalysisGenerator generator = new CoverageAnalysisGenerator();

		generator.setOutfile(outputFile);
		generator.setReportElementInfo(info);
		//If the summary file is null, no summary file will be written.
		generator.setSummaryFile(null);
		
		// The existing comment says a flag value of 1 causes all levels of data to be written.
		generator.setFlags(1);//Causes all levels of data to be written to the analysis file (e.g., module, function)
		
		//If we have a component map, it is specified here
		boolean componentMapExists = false; 
		String componentMapFileName = null;
		// A null argument means: look for <base>.componentmap next to the data file.
		if(componentMapFile == null) {
			componentMapFileName = getComponentMapPath(dataFile);
			if(componentMapFileName != null) {
				componentMapFile = new File(componentMapFileName);
			}
		}
		else {
			componentMapFileName = componentMapFile.getAbsolutePath();
		}
		
		if(componentMapFile != null && componentMapFile.exists()) {
			componentMapExists = true;
		}

		if(componentMapExists) {
			generator.setComponentMap(componentMapFile);
		}

		// The generator writes outputFile, which createCoverageReport then opens as the backing
		// file.
		generator.process();
		
		return componentMapExists;
	}
	
	/**
	 * Set the view file location associated with the specified report.
	 * @param report  - the coverage report
	 * @param viewFileFolder  - folder where module views are to be stored
	 */
	public static void setReportViewFileFolder(CoverageReport report, String viewFileFolder) {
		fReportViewFileLocationMap.put(report, viewFileFolder);
	}
	
	/**
	 * Get the view file location associated with the specified report.
	 * @param report  - the coverage report
	 */
	public static String getReportViewFileFolder(CoverageReport report) {
		
		String viewFileFolder = fReportViewFileLocationMap.get(report);
		// A report created outside createCoverageReport has no entry here, so the launch bound to
		// the report is asked instead. The result may still be null.
		if(viewFileFolder == null) {
			
			//Need to obtain a launch that matches the report
			CLCoverageLaunch launch = CLCoverageService.getInstance().findMatchingLaunchForReport(report);
			
			if(launch != null) {
				//Get the view file folder from the launch
				viewFileFolder = launch.getViewFileFolder();
			}
		}
		
		return viewFileFolder;
	}

	/**
	 * Only the view file folder entry is dropped here. Any fReportComponentMap entry for the
	 * report stays.
	 */
	public static void removeReport(CoverageReport report) {
		fReportViewFileLocationMap.remove(report);
	}

	public static void deleteDirectoryOnExit(File dir) {
		// Files registered with deleteOnExit are deleted in reverse order of registration.
		// Registering the directory before its children therefore lets the children go first, so
		// the directory is empty when its turn comes.
		dir.deleteOnExit();
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (String child : children) {
				File file = new File(dir, child);
				if (file.isDirectory()) {
					CLCoverageUtils.deleteDirectoryOnExit(file);
				} else {
					file.deleteOnExit();
				}
			}
		}
	}

	public static String getAnalysisDate(CoverageReport report) {
		CLCoverageLaunch launch = CLCoverageService.getInstance().getLaunchForReport(report);
		// If there is no launch and the report's timestamp cannot be read, the error is logged and
		// an empty string is returned.
		long ts = 0;
		if (launch != null) {
			ts = launch.getTimeStamp();
		} else {
			try {
				ts = report.getTimeStamp(null);
			} catch (CoverageReportException e) {
				logError(e);
				return ""; //$NON-NLS-1$
			}
		}
		return DateFormat.getDateTimeInstance().format(new Date(ts));
	}

}
