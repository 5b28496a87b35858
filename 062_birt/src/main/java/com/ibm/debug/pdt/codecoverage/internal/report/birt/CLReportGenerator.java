/*
 * Builds a set of HTML coverage pages from a coverage report model by passing each page's data map
 * and a BIRT design file to a pluggable ICCBirtReportGenerator. The public generateReport first
 * loads the error and language maps from the launch and writes the module-level pages. Unless
 * coverage is at module level, it then walks the element tree with VisitorImpl, which rebuilds
 * each parent's child list on the fParents stack and writes one page per part, per unit and for
 * the whole report. Fields such as fReport, fLaunch, fPartToModuleNameMap, fParents and the
 * progress counters are shared between the entry method and the visitor, and most are reset when a
 * run ends. Resource files are copied last, and the absolute path of the generator's result file
 * is returned.
 */
package com.ibm.debug.pdt.codecoverage.internal.report.birt;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.debug.pdt.codecoverage.core.internal.model.ILanguageAndErrorComponentListener;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.common.report.model.IMethodInfo;
import com.ibm.rational.llc.common.report.model.IPackageInfo;
import com.ibm.rational.llc.common.report.model.IReportElementInfo;
import com.ibm.rational.llc.common.report.model.IReportElementVisitor;
import com.ibm.rational.llc.common.report.model.IReportInfo;
import com.ibm.rational.llc.common.report.model.ITypeInfo;
import com.ibm.rational.llc.common.report.model.IUnitInfo;
import com.ibm.rational.llc.internal.common.report.model.CoverageUnitWrapper;
import com.ibm.rational.llc.internal.common.report.model.LineInfoWrapper;
import com.ibm.rational.llc.internal.common.report.model.PackageComponentWrapper;
import com.ibm.rational.llc.internal.common.report.model.RootComponentWrapper;
import com.ibm.rational.llc.internal.common.util.FileUtils;
import com.ibm.rational.llc.report.birt.generators.AllClassesIterator;
import com.ibm.rational.llc.report.birt.generators.IBirtReportPreferences;
import com.ibm.rational.llc.report.birt.generators.IReportFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

/**
 * Generate BIRT report for CL coverage
 *
 */
public class CLReportGenerator
{

	public static final double WEIGHT_READ_DATA= 1.0;
	/**
	 * These weights split the caller's totalWork: the top-level pages get
	 * WEIGHT_GENERATE_TOP_LEVEL, each part gets two units and resource copying gets
	 * WEIGHT_RESOURCE_COPY. With totalWork 100 and 3 parts the divisor is 2+6+1=9, so 22 units go
	 * to the top level and 22 to each part.
	 */
	public static final double WEIGHT_GENERATE_TOP_LEVEL= 2.0;
	public static final double WEIGHT_COMPILATION_UNIT= 2.0;
	public static final double WEIGHT_RESOURCE_COPY= 1.0;

	/**
	 * The three bundle IDs here are resolved to local folders by getClassPath, and a bin folder or
	 * jar inside each folder is preferred.
	 */
	private static final String COMPILED_LANGUAGE_REPORT_PLUGIN_ID= "com.ibm.debug.pdt.codecoverage.report.birt";  //$NON-NLS-1$

	private static final String CODE_COVERAGE_CORE_PLUGIN_ID= "com.ibm.debug.pdt.codecoverage.core"; //$NON-NLS-1$

	private static final String CODE_COVERAGE_CORE_API_PLUGIN_ID= "com.ibm.debug.pdt.codecoverage.core.results"; //$NON-NLS-1$

	/**
	 * Set for one run and cleared before finishing; findModuleForPart returns null while this is
	 * null.
	 */
	private CoverageReport fReport= null;
	private CLCoverageLaunch fLaunch= null;
	/**
	 * Maps each part name to its module name, or to "" when the part is in no module. It is built
	 * only on the non-module-level path when the root is a RootComponentWrapper, and it is cleared
	 * at the end of each run.
	 */
	private HashMap<String, String> fPartToModuleNameMap= null;

	private String fCompiledLanguageReportPluginPath= null;
	private String fCodeCoverageCorePluginPath= null;
	private String fPDTPluginPath = null;
	private String fCodeCoverageCoreApiPluginPath= null;
	/**
	 * Six entries, built on the first call to getClassPath and then reused for the life of the
	 * instance.
	 */
	private String[] fBIRTClasspaths= null;

	private String fOutputDir;
	private String fReportFilePath;
	/**
	 * Each frame is a map with exactly one key, the open parent element, mapped to the children
	 * visited under it; code reads that key through keySet().iterator().next().
	 */
	private Stack<Map<IReportElementInfo, List<IReportElementInfo>>> fParents;
	private IReportFilter fFilter;
	/**
	 * Either "Reports" or "ComparisonReports", relative to the report path or to the plugin root;
	 * the full path below is null when that folder does not exist.
	 */
	private String fResourceFolderPath;

	private String fResourceFolderFullPath;

	private IProgressMonitor fMonitor;
	/**
	 * fAmount is the work still to be reported by the final worked call; fPartAmount is the share
	 * reported after each part page.
	 */
	private int fAmount = 0;
	private int fPartAmount = 0;

	private boolean fIsComparisonReport = false;

	/**
	 * Output base names; constructOutputFilePath appends .html and resolves each name under
	 * fOutputDir.
	 */
	public static final String MODULE_OVERVIEW_FILE= "module-summary"; //$NON-NLS-1$

	public static final String FILES_OVERVIEW_FILE = "files-overview"; //$NON-NLS-1$

	private static final String FUNCTIONS_IN_FILE_OVERVIEW_FILE = "overview"; //$NON-NLS-1$

	public static final String ALL_FILES_FILE= "all-files"; //$NON-NLS-1$

	public static final String ALL_COMPILATION_UNITS_FILE= "all-compilation-units"; //$NON-NLS-1$

	public static final String IGNORED_COMPILATION_UNITS_FILE= "ignored-compilation-units"; //$NON-NLS-1$

	public static final String ALL_MODULES_FILE= "all-modules"; //$NON-NLS-1$

	public static final String IGNORED_MODULES_FILE= "ignored-modules"; //$NON-NLS-1$

	public static final String INDEX_FILE = "index.html"; //$NON-NLS-1$

	/**
	 * Design file names, resolved inside the chosen resource folder by getDesignReportFile.
	 */
	private static final String OVERVIEW_DESIGN_REPORT= "coverage_report.rptdesign"; //$NON-NLS-1$

	private static final String OVERVIEW_DESIGN_REPORT_MODULE= "coverage_report_module.rptdesign"; //$NON-NLS-1$

	private static final String FUNCTIONS_SUMMARY_DESIGN_REPORT= "functions_summary.rptdesign"; //$NON-NLS-1$

	private static final String COMPILATION_UNIT_SUMMARY_DESIGN_REPORT= "compilation_unit_summary.rptdesign"; //$NON-NLS-1$

	private static final String ALL_FILES_DESIGN_REPORT= "all_files.rptdesign"; //$NON-NLS-1$

	private static final String ALL_COMPILATION_UNIT_DESIGN_REPORT= "all_compilation_units.rptdesign"; //$NON-NLS-1$

	private static final String IGNORED_COMPILATION_UNIT_DESIGN_REPORT= "ignored_compilation_units.rptdesign"; //$NON-NLS-1$

	private static final String ALL_MODULES_DESIGN_REPORT= "all_modules.rptdesign"; //$NON-NLS-1$

	private static final String IGNORED_MODULES_DESIGN_REPORT= "ignored_modules.rptdesign"; //$NON-NLS-1$

	private static final String COMPILATION_UNITS_IN_MODULE_OVERVIEW_FILE= "compilation-units-overview"; //$NON-NLS-1$

	private static final String MODULE_SUMMARY_DESIGN_REPORT= "module_summary.rptdesign"; //$NON-NLS-1$

	private static final String JAVA_BIRT_PLUGIN_ID= "com.ibm.rational.llc.report.birt"; //$NON-NLS-1$

	private static final String JAVA_COMMON_PLUGIN_ID= "com.ibm.rational.llc.common"; //$NON-NLS-1$

	/**
	 * Lazily resolved local root folders of the two Java report bundles; each stays null and is
	 * retried on the next call if lookup fails.
	 */
	private String fJavaBirtPluginRootPath;

	private String fJavaCommonPluginPath;

	/**
	 * Static and built only once, so every instance shares the same message map.
	 */
	private static HashMap<String,String> fMessageMap;

	public String generateReport(CoverageReport report, CoverageLaunch launch, IReportElementInfo elementInfo, IBirtReportPreferences reportPreferences, IProgressMonitor monitor, int totalWork) {
		// A null generator makes the full overload build a DefaultBirtGenerator from the
		// preferences.
		return generateReport(report, launch, elementInfo, reportPreferences, monitor, totalWork, null);
	}

	public String generateReport(CoverageReport report, CoverageLaunch launch, IReportElementInfo elementInfo, IBirtReportPreferences reportPreferences, IProgressMonitor monitor, int totalWork, ICCBirtReportGenerator birtGenerator)
	{
		// A caller-supplied generator is used as is; otherwise the preferences decide how the
		// default one behaves.
		if (birtGenerator == null)
		{
			birtGenerator = new DefaultBirtGenerator(reportPreferences);
		}
		fReport= report;
		// fLaunch is assigned only for a CLCoverageLaunch; later steps read it for the engine key,
		// the coverage level and source lookup.
		if (launch instanceof CLCoverageLaunch){
			fLaunch = (CLCoverageLaunch)launch;
		}
		// The comparison flag chooses the design folder here and also decides whether source
		// listings and the ignored-units page are produced later.
		fResourceFolderPath= reportPreferences.isComparisonReport() ? "ComparisonReports" : "Reports"; //$NON-NLS-1$ //$NON-NLS-2$
		fResourceFolderFullPath= findResourceInPlugin(fResourceFolderPath);
		fIsComparisonReport = reportPreferences.isComparisonReport();
		fMonitor = monitor;
		fAmount = totalWork;
		// A fresh stack for each run, so the visitor starts with no open parents.
		fParents=  new Stack<Map<IReportElementInfo, List<IReportElementInfo>>>();
		fFilter= reportPreferences.getFilter();
		// Cancellation is checked before any maps are read, so a cancelled run writes nothing.
		if (monitor.isCanceled())
		{
			throw new OperationCancelledException();
		}

		// These maps are filled once by updateMaps, and the same instances are passed to every
		// page this run writes.
		Map<String, String> errorComponentMap = new HashMap<String, String>();
		Map<String, Map<String, String>> errorPackageMap = new HashMap<String,Map<String,String>>();
		Map<String, String> errorFileMap = new HashMap<String, String>();
		Map<String, String> errorFunctionMap = new HashMap<String, String>();
		Map<String, Integer> languageMap = new HashMap<String, Integer>();
		String engineKey = fLaunch.getEngineKey();
		if (launch instanceof CLCoverageLaunch){
			updateMaps(errorComponentMap, errorPackageMap, errorFileMap,
					errorFunctionMap, languageMap, (CLCoverageLaunch)launch);
		}
		// A module-level run writes only the module overview; the per-module, per-part and
		// per-unit pages and the visitor walk are all skipped.
		boolean isModuleLevel = ( fLaunch.getCodeCoverageLevel() == ICCConstants.COVERAGE_LEVEL.MODULE );

		// Only the default generator is told about module-level runs; a caller-supplied generator
		// is not changed.
		if (birtGenerator instanceof DefaultBirtGenerator && (isModuleLevel)){
			((DefaultBirtGenerator)birtGenerator).setUseModuleFile();
		}

		if (report != null)
		{
			// One CoverageModuleWrapper for each component, in getComponents order; the list is
			// empty if reading the components fails.
			List<IReportElementInfo> modules= getModuleChildren(report);

			if ( isModuleLevel ) {
				monitor.subTask( NLS.bind( Messages.Report, MODULE_OVERVIEW_FILE ) );
				// The report error is read after updateMaps, because the component file reader can
				// set it on the launch through setReportError.
				generateReport(elementInfo, modules, MODULE_OVERVIEW_FILE, OVERVIEW_DESIGN_REPORT_MODULE, errorComponentMap, errorPackageMap, errorFileMap, errorFunctionMap, languageMap, engineKey, birtGenerator, ((CLCoverageLaunch)launch).getReportError());
				if ( monitor.isCanceled() ) {
					throw new OperationCancelledException();
				}
			}
			else {
				monitor.subTask( NLS.bind( Messages.Report, ALL_MODULES_FILE ) );
				generateReport(elementInfo, modules, ALL_MODULES_FILE, ALL_MODULES_DESIGN_REPORT, errorComponentMap, errorPackageMap, errorFileMap, errorFunctionMap, languageMap, engineKey, birtGenerator);
				if ( monitor.isCanceled() ) {
					throw new OperationCancelledException();
				}
				// The ignored-modules page is written only when at least one module's error value
				// passes CLReportUtils.isNoDebug.
				if ( moduleMapHasIgnoredItems(errorComponentMap) ) {
					monitor.subTask( NLS.bind( Messages.Report, IGNORED_MODULES_FILE ) );
					generateReport(elementInfo, modules, IGNORED_MODULES_FILE, IGNORED_MODULES_DESIGN_REPORT, errorComponentMap, errorPackageMap, errorFileMap, errorFunctionMap, languageMap, engineKey, birtGenerator);
					if ( monitor.isCanceled() ) {
						throw new OperationCancelledException();
					}
				}

				ICoverableComponent[] components = null;
				try {
					// The components are fetched again, and the loop below pairs components[i]
					// with modules.get(i), relying on both calls returning them in the same order.
					components = report.getComponents(null);
				}
				catch (CoverageReportException ex) {
					CLCoverageUtils.logError(ex);
				}
				if (components != null && elementInfo instanceof RootComponentWrapper) {
					RootComponentWrapper rootInfo = (RootComponentWrapper)elementInfo;
					IPackageInfo[] partInfos = rootInfo.getPackages();
					// Built here before any part page, because the part and unit pages and the
					// visitor look modules up by part name in this map.
					fPartToModuleNameMap = getPartNameToModuleNameMap(partInfos);
					int numParts = rootInfo.getPackages().length;

					for (int i= 0; i < components.length; ++i)
					{
						ICoverableComponent component = components[i];
						IReportElementInfo info = modules.get(i);
						// A module whose error level is no-debug gets no summary page, but
						// cancellation is still checked for it.
						if (!CLReportUtils.isNoDebug(CLReportUtils.getModuleErrorLevel(component.getName(), errorComponentMap)))
						{
							String modulePath = generateModuleOverviewPath(info);
							List<IReportElementInfo> parts = getPartsInModule((RootComponentWrapper)elementInfo, component);
	
							monitor.subTask( NLS.bind( Messages.Report, modulePath ) );
							generateReport(info, parts, modulePath, MODULE_SUMMARY_DESIGN_REPORT, errorComponentMap, errorPackageMap, errorFileMap, errorFunctionMap, languageMap, engineKey, birtGenerator);
						}
						if ( monitor.isCanceled() ) {
							throw new OperationCancelledException();
						}
					}
					if ( monitor.isCanceled() ) {
						throw new OperationCancelledException();
					}
					// Example: totalWork 90 and 4 parts give a divisor of 2+8+1=11, so workAmount
					// is (int)(180/11)=16 and fPartAmount is also 16.
					int workAmount= (int)((WEIGHT_GENERATE_TOP_LEVEL * totalWork) / (WEIGHT_GENERATE_TOP_LEVEL + (2.0 * numParts) + WEIGHT_RESOURCE_COPY));
					fPartAmount= (int)((WEIGHT_COMPILATION_UNIT * totalWork) / (WEIGHT_GENERATE_TOP_LEVEL + (2.0 * numParts) + WEIGHT_RESOURCE_COPY));

					monitor.worked(workAmount);

					// The visitor subtracts fPartAmount from this remainder after each part page,
					// and the final worked(fAmount) reports whatever is left.
					fAmount = totalWork - workAmount;
				}

				monitor.subTask( NLS.bind( Messages.Report, MODULE_OVERVIEW_FILE ) );
				generateReport(elementInfo, modules, MODULE_OVERVIEW_FILE, OVERVIEW_DESIGN_REPORT, errorComponentMap, errorPackageMap, errorFileMap, errorFunctionMap, languageMap, engineKey, birtGenerator, ((CLCoverageLaunch)launch).getReportError());
				if ( monitor.isCanceled() ) {
					throw new OperationCancelledException();
				}
			}
		}
		// The visitor writes the part, unit and whole-report pages as each parent's children
		// finish.
		if (!isModuleLevel ){
			elementInfo.accept(new VisitorImpl(errorComponentMap,errorPackageMap,errorFileMap,errorFunctionMap,languageMap,engineKey,birtGenerator));
		}
		// Cleared before finishing, so later part lookups on this instance give "" or null module
		// names.
		fPartToModuleNameMap = null;
		fReport= null;
		// The generator finishes first, and resources are copied only if it reports needing them.
		finishReportGeneration(birtGenerator,isModuleLevel);
		monitor.worked(fAmount);
		fMonitor = null;
		fAmount = 0;
		// The result name comes from the generator and is resolved against fOutputDir; with a null
		// directory the path resolves against the working directory.
		return new File(fOutputDir,birtGenerator.getResultFile()).getAbsolutePath();
	}

	private void updateMaps(Map<String, String> errorComponentMap, Map<String, Map<String, String>> errorPackageMap,
			Map<String, String> errorFileMap, Map<String, String> errorFunctionMap, Map<String, Integer> languageMap,
			final CLCoverageLaunch launch) {
		// A launch with no cached package map has its component map file read here once, and the
		// maps are stored back on it; later runs copy the cached maps instead.
		if (launch.getErrorPackageMap() == null)
		{
			File mapFile= launch.getComponentMapFile();
			// The launch's language entries are copied before the file is read, so a setLanguage
			// callback for the same key replaces them.
			errorFunctionMap.putAll(launch.getFunctionErrors());
			errorFileMap.putAll(launch.getFileErrors().getMap());
			languageMap.putAll(launch.getLanguageMap());
			CLCoverageUtils.readComponentFile( mapFile.getAbsolutePath(),new ILanguageAndErrorComponentListener(){
				public void setErrorPackage(String partName,String packageName, String error) {
					// Each part's inner map is created on its first package, and a repeated
					// package name replaces the earlier error value.
					Map<String,String> partPackages=errorPackageMap.get(partName);
					 if (partPackages==null){
						 partPackages=new HashMap<String,String>();
						 errorPackageMap.put(partName, partPackages);
					 }
					 partPackages.put(packageName,error);
				}
				public void setErrorComponent(String name, String error) {
					errorComponentMap.put( name, error );
				}
				public void setLanguage(String key, int language) {
					languageMap.put(key, language);

				}
				// The error is stored on the launch so the overview page can read it through
				// getReportError.
				public void setReportError(String error) {
					launch.setReportError( error );

				}});
			// These are the same map instances used by this run, now cached on the launch for
			// later reports.
			launch.setErrorComponentMap(errorComponentMap);
			launch.setErrorPackageMap(errorPackageMap);
			launch.setPartlanguageMap(languageMap);
		}
		else
		{
			// The cached maps are copied into this run's maps, so a page cannot change the
			// launch's own copies by adding keys.
			errorComponentMap.putAll(launch.getErrorComponentMap());
			errorPackageMap.putAll(launch.getErrorPackageMap());
			errorFunctionMap.putAll(launch.getFunctionErrors());
			errorFileMap.putAll(launch.getFileErrors().getMap());
			languageMap.putAll(launch.getLanguageMap());
		}
	}

	private String getDesignReportFile(String reportName)
	{
		// With an explicit report path, the design path is built without checking that the file
		// exists. For example, "/r" with the Reports folder gives
		// "/r/Reports/all_files.rptdesign". Otherwise the plugin lookup below returns null for a
		// missing file.
		if (fReportFilePath != null)
		{
			return fReportFilePath + File.separator + fResourceFolderPath + File.separator +  reportName;
		}
		else
		{
			return findResourceInPlugin(fResourceFolderPath + File.separator + reportName);
		}
	}
	private String findResourceInPlugin(String resourcePath)
	{
		String path= null;
		// Resources are looked up under the report path when one is set, else under the Java BIRT
		// plugin root; the result is null when the file is missing.
		if (fReportFilePath != null)
		{
			path = fReportFilePath;
		}
		else
		{
			path = getJavaBirtPluginRootPath();
		}
		File file= new File(path, resourcePath);
		if (!file.exists())
		{
			return null;
		}
		return file.getAbsolutePath();
	}

	private String getJavaBirtPluginRootPath()
	{
		// The value is cached only when it is not null, so a failed lookup is tried again on the
		// next call.
		if (fJavaBirtPluginRootPath == null)
		{
			fJavaBirtPluginRootPath = getJavaBirtPluginRootPathFromBundle();
		}
		return fJavaBirtPluginRootPath;
	}

	private String getJavaBirtPluginRootPathFromBundle()
	{
		Bundle bundle= Platform.getBundle(JAVA_BIRT_PLUGIN_ID);
		// The bundle root entry is turned into a local file URL by FileLocator.toFileURL, whose
		// path becomes the plugin folder; an IOException is logged and gives null.
		URL relativeURL = bundle.getEntry("/");   //$NON-NLS-1$
		try {
			return FileLocator.toFileURL(relativeURL).getPath();
		} catch (IOException e) {
			log("Couldn't locate the plugin path: ", e); //$NON-NLS-1$
			return null;
		}
	}

	protected String getJavaCommonPluginRootPath()
	{
		if (fJavaCommonPluginPath == null)
		{
			fJavaCommonPluginPath = getJavaCommonPluginRootPathFromBundle();
		}
		return fJavaCommonPluginPath;
	}

	private String getJavaCommonPluginRootPathFromBundle()
	{
		Bundle bundle= Platform.getBundle(JAVA_COMMON_PLUGIN_ID);
		URL relativeURL= bundle.getEntry("/");   //$NON-NLS-1$
		try
		{
			return FileLocator.toFileURL(relativeURL).getPath();
		}
		catch (IOException e)
		{
			log("Couldn't locate the plugin path: ", e); //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * Sets the file path for the report resources,
	 * such as design forms and images.
	 *
	 * @param reportPath
	 */
	public void setReportFilePath( String reportPath){
		fReportFilePath= reportPath;
	}

	/**
	 * Gets the file path for the specified output file
	 * @param outputFile
	 * @return String file path string.
	 */
	private String constructOutputFilePath( String outputFile)
	{
		// The extension is added before the '|' replacement, so "M|P|files-overview" becomes
		// "M/P/files-overview.html" under fOutputDir.
		String file = outputFile + getExtension();

		// '|' in the name is treated as a directory separator
		file = file.replace("|", "/"); //$NON-NLS-1$ //$NON-NLS-2$

		return new File(fOutputDir, file).getAbsolutePath();
	}

	/**
	 * @param outputDir the output directory where report will be generated.
	 */
	public void setOutputDir(String outputDir)
	{
		fOutputDir= outputDir;
	}
	private void log(String msg, Exception e)
	{
		CCUtilities.log(IStatus.ERROR, msg, e);
	}

	private void finishReportGeneration(ICCBirtReportGenerator birtGenerator,boolean isModuleLevel)
	{
		birtGenerator.finish();
		// Whether resources are copied depends only on the generator, not on the report type.
		if (birtGenerator.needsResources())
		{
			copyResourceFiles(isModuleLevel);
		}
	}

	private void copyResourceFiles(boolean isModuleLevel){
		File outputDir= new File(fOutputDir);
		// The Resources folder is a sibling of the chosen design folder; for example
		// plugin/Reports leads to plugin/Resources, whose content is copied into the output
		// folder.
		File resourceSrcDir= (new File(fResourceFolderFullPath)).getParentFile();
		if(resourceSrcDir.exists()){
			File resourceFolder = new File(resourceSrcDir.getAbsolutePath() + File.separatorChar + "Resources"); //$NON-NLS-1$
			try {
				FileUtils.copyDirectory(resourceFolder, outputDir);
				// At module level any index.html copied with the resources is deleted afterwards;
				// if the delete fails, that is only logged.
				if ( isModuleLevel ) {
					IPath indexPage = new Path(outputDir.getAbsolutePath());
					indexPage = indexPage.append(INDEX_FILE);
					if ( indexPage.toFile().exists() ) {
						if ( !indexPage.toFile().delete() ) {
							log(new StringBuilder("Unable to remove ").append(indexPage).append("during module level generataion").toString(), null);
						}
					}
				}
			} catch (IOException e) {
				log("Error generating the report. Can't copy resource files.", e); //$NON-NLS-1$
			}
		}
	}

	public static String getExtension()
	{
		// The same extension is used for every output page and by constructOutputFilePath.
		return ".html"; //$NON-NLS-1$
	}

	private int getOutputFileType(){
		// The output type passed to the generator is always 0.
		return 0;
	}

	/**
	 * For hierarchical information, this keeps track of parent (TypeInfo or
	 * PackageInfo) per child information (MethodInfo, Field, TypeInfo)
	 **/
	private void setCurrentParentInfo(IReportElementInfo model)
	{
		// Each visited element is added to the child list of the innermost open parent; the first
		// element visited has no parent and is not added anywhere.
		if (!fParents.isEmpty())
		{
			Map<IReportElementInfo, List<IReportElementInfo>> childrensMap = fParents.peek();
			List<IReportElementInfo> childrens = childrensMap.get(childrensMap.keySet().iterator().next());
			childrens.add(model);
		}

		// Each element that is not a method opens a frame. Visiting report R, part P, unit U, type
		// T and method m leaves frames R:[P], P:[U], U:[T], T:[m].
		if (isParent(model))
		{
			Map<IReportElementInfo, List<IReportElementInfo>> map = new HashMap<IReportElementInfo, List<IReportElementInfo>>();
			map.put(model, new ArrayList<IReportElementInfo>());
			fParents.push(map);
		}
	}

	private boolean isParent(IReportElementInfo model)
	{
		// Only methods are leaves; types count as parents so their methods can be collected before
		// being folded into the unit.
		return ! (model instanceof IMethodInfo);
	}

	/**
	 * The per-run maps and the generator are held so that endChildrenVisit can pass them to the
	 * page builders. Each endChildrenVisit pops one frame, so each call has to match one parent
	 * pushed by a visit method.
	 */
	class VisitorImpl implements IReportElementVisitor
	{
		Map<String, Map<String,String>> ferrorPackageMap;
		Map<String,String> ferrorComponentMap;
		Map<String,String> ferrorFileMap;
		Map<String, String>ferrorFunctionMap;
		Map<String,Integer> fLanguageMap;
		String fEngineKey;
		ICCBirtReportGenerator fBirtGenerator;
		public VisitorImpl(Map<String,String> errorComponentMap,Map<String, Map<String,String>> errorPackageMap,Map<String,String>errorFileMap,Map<String, String>errorFunctionMap, Map<String, Integer> languageMap, String engineKey,ICCBirtReportGenerator birtGenerator){
			ferrorComponentMap=errorComponentMap;
			ferrorPackageMap=errorPackageMap;
			ferrorFileMap=errorFileMap;
			ferrorFunctionMap=errorFunctionMap;
			fBirtGenerator=birtGenerator;
			fLanguageMap=languageMap;
			fEngineKey=engineKey;
		}
		public synchronized void visit(IReportInfo reportInfo)
		{
			setCurrentParentInfo(reportInfo);
		}

		public synchronized void visit(ITypeInfo type)
		{
			setCurrentParentInfo(type);
		}

		public synchronized void visit(IMethodInfo methodInfo)
		{
			setCurrentParentInfo(methodInfo);
		}

		public synchronized void visit(IPackageInfo packageInfo)
		{
			setCurrentParentInfo(packageInfo);
		}

		public synchronized void visit(IUnitInfo unitInfo)
		{
			setCurrentParentInfo(unitInfo);
		}

		/**
		 * Frames are pushed in the visit methods, so nothing is needed when a child visit starts.
		 */
		public void beginChidrenVisit()
		{
			// Nothing to do for this class.
		}

		public void endChildrenVisit()
		{
			// The frame is popped before the page is generated, so for a type handleMethodsInAType
			// peeks at the enclosing unit's frame rather than the type's own.
			Map<IReportElementInfo, List<IReportElementInfo>> childrensMap = fParents.pop();
			IReportElementInfo parent = childrensMap.keySet().iterator().next();
			List<IReportElementInfo> childrens= childrensMap.get(parent);
			generateReport(parent,childrens,ferrorComponentMap,ferrorPackageMap,ferrorFileMap,ferrorFunctionMap,fLanguageMap,fEngineKey,fBirtGenerator,fMonitor);
			// Progress and cancellation are handled only after part pages; fAmount is reduced so
			// the final worked call covers only the rest of the work.
			if (parent instanceof PackageComponentWrapper && fMonitor != null)
			{
				if (fMonitor.isCanceled())
				{
					throw new OperationCancelledException();
				}
				fAmount -= fPartAmount;
				fMonitor.worked(fPartAmount);
			}
		}
	};

	private void generateReport(IReportElementInfo parent, List<IReportElementInfo> childrens,Map<String,String>errorComponentMap,Map<String, Map<String,String>>errorPackageMap,Map<String,String>errorFileMap,Map<String, String>errorFunctionMap, Map<String,Integer> languageMap,String engineKey, ICCBirtReportGenerator birtGenerator, IProgressMonitor monitor)
	{
		// A part gets its files page, a type's methods are folded into its unit, a unit gets its
		// functions page and the report gets the top-level pages; other element types write
		// nothing.
		switch (parent.getElementType())
		{
			case IReportElementInfo.PACKAGE :
			{
				generateFilesOverviewReport(parent,childrens, errorComponentMap, errorPackageMap, errorFileMap, errorFunctionMap, languageMap, engineKey, birtGenerator, monitor);
				break;
			}
			case IReportElementInfo.TYPE :
			{
				handleMethodsInAType(parent, childrens);
				break;
			}
			case IReportElementInfo.UNIT :
			{
				generateFunctionsOverviewReport(parent, childrens, errorComponentMap, errorPackageMap, errorFileMap, errorFunctionMap, languageMap, engineKey, birtGenerator, monitor);
				break;
			}
			case IReportElementInfo.REPORT :
			{
				generateOverviewReport(parent,childrens, errorComponentMap, errorPackageMap, errorFileMap, errorFunctionMap, languageMap, engineKey, birtGenerator, monitor);
				break;
			}
			default :
			{
				break;
			}
		}
	}

	private void generateFunctionsOverviewReport(IReportElementInfo parent, List<IReportElementInfo> childrens, Map<String,String>errorComponentMap,Map<String, Map<String,String>>errorPackageMap,Map<String,String>errorFileMap,Map<String, String>errorFunctionMap, Map<String,Integer> languageMap,String engineKey, ICCBirtReportGenerator birtGenerator, IProgressMonitor monitor)
	{
		IReportElementInfo pkg = parent.getParent();
		String file = parent.getName();
		// Only units named NO_LOCAL_FILE are skipped for a no-debug module or part; every other
		// unit always gets a page.
		if (file.equals("NO_LOCAL_FILE")) //$NON-NLS-1$
		{
			String pkgName = pkg.getName();
			// With no part map the module name is "", and a part missing from the map gives null.
			String moduleName = fPartToModuleNameMap != null ? fPartToModuleNameMap.get(pkgName) : ""; //$NON-NLS-1$
			if (CLReportUtils.isNoDebug(CLReportUtils.getModuleErrorLevel(moduleName, errorComponentMap))) {
				return;
			}

			else if (CLReportUtils.isNoDebug(CLReportUtils.getPackageErrorLevel(moduleName, pkgName, errorPackageMap))) {
				return;
			}
		}
		// Example: unit "prog.cbl" in part P of module M gives "prog_cbl-overview" placed at
		// "M/P/prog_cbl-overview", with the platform separator; the page also carries the source
		// listing built by generateFile.
		String fileName = (file.replace('.','_')) + "-" + FUNCTIONS_IN_FILE_OVERVIEW_FILE; //$NON-NLS-1$
		fileName = new File(generatePartStructure(pkg), fileName).getPath();
		monitor.subTask( NLS.bind( Messages.Report, fileName ) );
		generateReport(parent,childrens, fileName, FUNCTIONS_SUMMARY_DESIGN_REPORT, errorComponentMap, errorPackageMap, errorFileMap, errorFunctionMap, languageMap , generateFile( pkg, parent, fLaunch ), engineKey, birtGenerator);
	}

	private void generateFilesOverviewReport(IReportElementInfo parent, List<IReportElementInfo> childrens, Map<String,String>errorComponentMap,Map<String, Map<String,String>>errorPackageMap,Map<String,String>errorFileMap,Map<String, String>errorFunctionMap, Map<String,Integer> languageMap,String engineKey, ICCBirtReportGenerator birtGenerator, IProgressMonitor monitor)
	{
		String partName = parent.getName();
		// A part in a no-debug module, or a part that is itself no-debug, gets no files page.
		String moduleName = fPartToModuleNameMap != null ? fPartToModuleNameMap.get(partName) : ""; //$NON-NLS-1$
		if (CLReportUtils.isNoDebug(CLReportUtils.getModuleErrorLevel(moduleName, errorComponentMap))) {
			return;
		}

		if (CLReportUtils.isNoDebug(CLReportUtils.getPackageErrorLevel(moduleName, partName, errorPackageMap))) {
			return;
		}
		// Example: part P in module M writes "M/P/files-overview"; a part with no module uses its
		// dotted name turned into a path.
		String file = new File(generatePartStructure(parent), FILES_OVERVIEW_FILE).getPath();
		monitor.subTask( NLS.bind( Messages.Report, file ) );
		generateReport(parent,childrens, file, COMPILATION_UNIT_SUMMARY_DESIGN_REPORT, errorComponentMap, errorPackageMap, errorFileMap, errorFunctionMap, languageMap, engineKey, birtGenerator);
	}

	private List<CCFileInformation> generateFile(IReportElementInfo parent, IReportElementInfo child, CLCoverageLaunch launch)
	{
		List<CCFileInformation> result = new ArrayList<CCFileInformation>();
		// The result is empty for comparison reports, when no source folder is found, when the
		// folder is named EMPTY_FOLDER, and for units that are not CoverageUnitWrapper.
		if (!fIsComparisonReport) {
			String folder = getViewFileFolder(launch);

			if (folder == null || folder.equalsIgnoreCase("EMPTY_FOLDER")) { //$NON-NLS-1$
				return result;
			}

			String filePath = new Path(folder + File.separator + child.getName()).toOSString();

			InputStreamReader isr = null;
			BufferedReader br = null;
			Map<?, ?> coverage = null;
			if (child instanceof CoverageUnitWrapper)
			{
				coverage = ((CoverageUnitWrapper)child).getLineCoverage();
				try
				{
					IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
					// The source is looked for first as a workspace file at folder/name, then as
					// that path on disk, then relative to the directory of the coverage data file.
					IFile ifile = root.getFile(new Path(filePath));
					File f = null;
					if (ifile != null && ifile.exists())
					{
						f = new File(ifile.getLocation().toOSString());
					}
					else
					{
						f = new File(filePath);
						if (!f.exists())
						{
							// Fall back to a path relative to the coverage data file's directory
							IPath p = new Path(fLaunch.getCoverageDataFile().getParentFile().getPath());
							p = p.append(filePath);
							f = new File(p.toOSString());
						}
					}
					if (f != null && f.exists())
					{
						// The source is read as UTF-8; on any exception the error is logged and
						// the lines read so far are still returned.
						isr = new InputStreamReader(new FileInputStream(f), "UTF-8"); //$NON-NLS-1$
						br = new BufferedReader(isr);
						int lineNum = 1;
						String line = null;
						while ((line = br.readLine()) != null)
						{
							result.add(new CCFileInformation(lineNum, coverage.containsKey(Integer.valueOf(lineNum)), isExecuted(lineNum,coverage), line));
							lineNum++;
						}
					}
				}
				catch (Exception e)
				{
					CCUtilities.log(e);
					log("unexpected error generating html for file:"+filePath+" ", e); //$NON-NLS-1$ //$NON-NLS-2$
				}
				finally
				{
					if (isr != null)
					{
						try
						{
							isr.close();
						}
						catch (IOException ioex)
						{
						}
					}
					if (br != null)
					{
						try
						{
							br.close();
						}
						catch (IOException ioex)
						{
						}
					}
				}
			}
		}
		return result;
	}

	private String getViewFileFolder(CLCoverageLaunch launch) {
		String viewFileFolder = launch.getViewFileFolder();
		if (viewFileFolder != null) {
			// A view folder under the \RemoteSystemsTempFiles\codecoverage\ prefix is discarded
			// and handled like a missing one.
			if (viewFileFolder.startsWith("\\RemoteSystemsTempFiles\\codecoverage\\")) { //$NON-NLS-1$
				viewFileFolder = null;
			}
		}

		if (viewFileFolder == null) {
			// The fallback is a "src" folder beside the baseline file, so /data/run/base gives
			// /data/run/src, used only if it exists; otherwise null is returned.
			IPath p = new Path(launch.getBaselineFile().getPath());
			p = p.removeLastSegments(1);
			p = p.append("src"); //$NON-NLS-1$
			if (p.toFile().exists()) {
				viewFileFolder = p.toOSString();
			}
		}
		return viewFileFolder;
	}
	private static boolean isExecuted(int lineNum, Map<?, ?> coverage)
	{
		// The int is boxed to an Integer key. A line counts as executed only when its entry is a
		// LineInfoWrapper with a nonzero state; a missing entry or any other object gives false.
		Object o = coverage.get(lineNum);
		if (o instanceof LineInfoWrapper)
		{
			LineInfoWrapper lineInfo = (LineInfoWrapper)o;
			if (lineInfo.getState() != 0)
			{
				return true;
			}
		}
		return false;
	}

	private void generateOverviewReport(IReportElementInfo parent, List<IReportElementInfo> childrens, Map<String,String>errorComponentMap,Map<String, Map<String,String>>errorPackageMap,Map<String,String>errorFileMap,Map<String, String>errorFunctionMap, Map<String,Integer> languageMap,String engineKey, ICCBirtReportGenerator birtGenerator, IProgressMonitor monitor)
	{
		monitor.subTask( NLS.bind( Messages.Report, ALL_COMPILATION_UNITS_FILE ) );
		generateReport(parent,childrens,ALL_COMPILATION_UNITS_FILE, ALL_COMPILATION_UNIT_DESIGN_REPORT,errorComponentMap,errorPackageMap,errorFileMap,errorFunctionMap,languageMap,engineKey,birtGenerator);
		// The ignored-units page is written only when some part has a no-debug package error and
		// the report is not a comparison.
		if (packageMapHasIgnoredItems(errorPackageMap)&& !fIsComparisonReport){
			monitor.subTask( NLS.bind( Messages.Report, IGNORED_COMPILATION_UNITS_FILE ) );
			generateReport(parent,childrens,IGNORED_COMPILATION_UNITS_FILE,IGNORED_COMPILATION_UNIT_DESIGN_REPORT,errorComponentMap,errorPackageMap,errorFileMap,errorFunctionMap,languageMap,engineKey,birtGenerator);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		// The report's children must all be IPackageInfo instances, or toArray throws
		// ArrayStoreException. This map skips the builder that adds modelCollection and
		// parentModel.
		map.put("allClassesIter", new AllClassesIterator(childrens.toArray(new IPackageInfo[0]))); //$NON-NLS-1$
		if (fPartToModuleNameMap != null && fPartToModuleNameMap.size() > 0) {
			map.put("partToModuleMap", fPartToModuleNameMap);  //$NON-NLS-1$
		}

		monitor.subTask( NLS.bind( Messages.Report, ALL_FILES_FILE ) );
		generateReport(map, ALL_FILES_FILE, ALL_FILES_DESIGN_REPORT,errorComponentMap,errorPackageMap,errorFileMap,errorFunctionMap,languageMap,engineKey,birtGenerator);
	}

	private void handleMethodsInAType(IReportElementInfo parent, List<IReportElementInfo> childrens)
	{
		// The peeked frame belongs to the unit, because the type's own frame was already popped.
		Map<IReportElementInfo, List<IReportElementInfo>> childrensMap = fParents.peek();
		IReportElementInfo sourceUnit = childrensMap.keySet().iterator().next();
		List<IReportElementInfo> classes = childrensMap.get(sourceUnit);
		// The type is the last child added to the unit's list, since its methods went into its own
		// frame. Replacing it with those methods makes the unit page list methods directly.
		classes.remove(classes.size()-1);
		classes.addAll(childrens);
	}

	private void generateReport(IReportElementInfo parent, List<IReportElementInfo> childrens, String outputFilePath, String designReportFile,Map<String, String>errorComponentMap,Map<String,Map<String,String>>errorPackageMap,Map<String,String>errorFileMap,Map<String,String> errorFunctionMap, Map<String,Integer> languageMap,String fEngineKey,ICCBirtReportGenerator birtGenerator)
	{
		// Without file lines or a report error, the chain ends with an empty reportError string.
		generateReport(parent, childrens,outputFilePath,designReportFile,errorComponentMap,errorPackageMap,errorFileMap,errorFunctionMap,languageMap,null,fEngineKey,birtGenerator);
	}

	private void generateReport(IReportElementInfo parent, List<IReportElementInfo> childrens, String outputFilePath, String designReportFile,Map<String, String>errorComponentMap,Map<String,Map<String,String>>errorPackageMap,Map<String,String>errorFileMap,Map<String,String> errorFunctionMap, Map<String,Integer> languageMap,String fEngineKey,ICCBirtReportGenerator birtGenerator, String reportError)
	{
		generateReport(parent, childrens,outputFilePath,designReportFile,errorComponentMap,errorPackageMap,errorFileMap,errorFunctionMap,languageMap,null,fEngineKey,birtGenerator, reportError);
	}

	private void generateReport(IReportElementInfo parent, List<IReportElementInfo> childrens, String outputFilePath, String designReportFile,Map<String, String>errorComponentMap,Map<String,Map<String,String>>errorPackageMap,Map<String,String>errorFileMap,Map<String,String> errorFunctionMap, Map<String,Integer> languageMap, List<CCFileInformation> fileInfo, String fEngineKey,ICCBirtReportGenerator birtGenerator)
	{
		generateReport(parent, childrens,outputFilePath,designReportFile,errorComponentMap,errorPackageMap,errorFileMap,errorFunctionMap,languageMap,fileInfo,fEngineKey,birtGenerator, ""); //$NON-NLS-1$
	}

	private void generateReport(IReportElementInfo parent, List<IReportElementInfo> childrens, String outputFilePath, String designReportFile,Map<String, String>errorComponentMap,Map<String,Map<String,String>>errorPackageMap,Map<String,String>errorFileMap,Map<String,String> errorFunctionMap, Map<String,Integer> languageMap, List<CCFileInformation> fileInfo, String fEngineKey,ICCBirtReportGenerator birtGenerator, String reportError)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// These keys, together with those added by the map-based overload, are the data the design
		// files receive.
		map.put("modelCollection", childrens); //$NON-NLS-1$
		map.put("parentModel", parent);  //$NON-NLS-1$
		map.put("reportError", reportError);  //$NON-NLS-1$
		if (fileInfo!=null){
			map.put("fileCollection", fileInfo); //$NON-NLS-1$
		}
		if (fPartToModuleNameMap != null && fPartToModuleNameMap.size() > 0) {
			map.put("partToModuleMap", fPartToModuleNameMap);  //$NON-NLS-1$
		}
		if (fLaunch != null) {
			map.put("cclevel", fLaunch.getCodeCoverageLevel().toString()); //$NON-NLS-1$
			// The map-based overload later replaces this engineKey entry with its own parameter
			// value.
			map.put("engineKey", fLaunch.getEngineKey()); //$NON-NLS-1$
		}
		generateReport(map, outputFilePath, designReportFile,errorComponentMap,errorPackageMap,errorFileMap,errorFunctionMap,languageMap,fEngineKey,birtGenerator);
	}

	private void generateReport(Map<String, Object> map, String outputFilePath, String designReportFile,Map<String, String>errorComponentMap,Map<String,Map<String,String>>errorPackageMap,Map<String,String>errorFileMap, Map<String,String> errorFunctionMap, Map<String,Integer> languageMap,String fEngineKey, ICCBirtReportGenerator birtGenerator)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		// The parameters carry only the filter flag; all other data goes through the map.
		params.put( "isFilteringEnabled", (fFilter != null)); //$NON-NLS-1$
		map.put( "errorComponentMap", errorComponentMap); //$NON-NLS-1$
		map.put( "errorPackageMap", errorPackageMap); //$NON-NLS-1$
		map.put( "errorFileMap", errorFileMap); //$NON-NLS-1$
		map.put( "errorFunctionMap", errorFunctionMap); //$NON-NLS-1$
		map.put( "filter", fFilter); //$NON-NLS-1$
		// The same error, language and filter objects go into every page's map, and so does the
		// static message map.
		map.put( "showLinks", birtGenerator.isShowLinks().toString() ); //$NON-NLS-1$
		map.put( "languageMap", languageMap); //$NON-NLS-1$
		map.put("engineKey",fEngineKey ); //$NON-NLS-1$
		map.put("messageMap", getMessageMap()); //$NON-NLS-1$
		// The depth is taken from the unresolved output name, before the extension is added and
		// the path is resolved.
		birtGenerator.generateBirtReport(getDesignReportFile(designReportFile),constructOutputFilePath(outputFilePath),getRelativeDepth(outputFilePath),params,map,getOutputFileType(),getClassPath(),fResourceFolderFullPath);
	}

	private int getRelativeDepth(String outputFilePath) {
		// Both separators and '|' count as levels: "M\P\files-overview" gives 2 and "all-files"
		// gives 0; split drops trailing empty strings, so a trailing slash adds no level.
		outputFilePath=outputFilePath.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		outputFilePath=outputFilePath.replace("|", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		String[] split = outputFilePath.split("/"); //$NON-NLS-1$
		return split.length-1;
	}

	private String generatePackageStructure(IReportElementInfo pkg)
	{
		// Each dot becomes the first character of the platform file separator, so "a.b.c" gives
		// "a/b/c" on Unix.
		return pkg.getName().replace('.', System.getProperty("file.separator").charAt(0)); //$NON-NLS-1$
	}

	private String generatePartStructure( IReportElementInfo elementInfo )
	{
		if (elementInfo instanceof IPackageInfo)
		{
			IPackageInfo partInfo = (IPackageInfo)elementInfo;
			ICoverableComponent module = findModuleForPart( partInfo );
			// A part found in a module gives the escaped module name, a separator and the part
			// name with its dots kept; anything else gives the dotted-name path.
			if ( module != null )
			{
				return new StringBuilder(CLReportUtils.getEscapedModuleName( module.getName() )).append( System.getProperty("file.separator") ).append( partInfo.getName() ).toString(); //$NON-NLS-1$
			}
		}
		return generatePackageStructure( elementInfo );
	}

	private String[] getClassPath() {
		if (fBIRTClasspaths!= null)
		{
			return fBIRTClasspaths;
		}
		// Six fixed slots, in order: Java BIRT, Java common, compiled-language report, coverage
		// core, PDT core and coverage core API. Each slot prefers a bin folder, two of them then
		// try a named jar, and the last fallback is the plugin root.
		fBIRTClasspaths= new String[6];
		String baseReportPluginPath= getJavaBirtPluginRootPath();
		String baseReportPluginBinPath= findResourceOnPath(baseReportPluginPath, "bin"); //$NON-NLS-1$
		if(baseReportPluginBinPath!= null)
		{
			fBIRTClasspaths[0]= baseReportPluginBinPath;
		}
		else
		{
			fBIRTClasspaths[0]= baseReportPluginPath;
		}

		String commonPluginPath= getJavaCommonPluginRootPath();
		String commonPluginBinPath= findResourceOnPath(commonPluginPath, "bin"); //$NON-NLS-1$
		if (commonPluginBinPath != null)
		{
			fBIRTClasspaths[1]= commonPluginBinPath;
		}
		else
		{
			fBIRTClasspaths[1]= commonPluginPath;
		}

		String clReportPluginPath= getCompiledLanguageReportPluginPath();
		String clReportPluginBinPath= findResourceOnPath(clReportPluginPath, "bin"); //$NON-NLS-1$
		if (clReportPluginBinPath != null)
		{
			fBIRTClasspaths[2]= clReportPluginBinPath;
		}
		else
		{
			clReportPluginBinPath= findResourceOnPath(clReportPluginPath, "cc_birt.jar"); //$NON-NLS-1$
			if(clReportPluginBinPath!= null)
			{
				fBIRTClasspaths[2]= clReportPluginBinPath;
			}
			else
			{
				fBIRTClasspaths[2]= clReportPluginPath;
			}
		}

		String ccCorePluginPath= getCodeCoverageCorePluginPath();
		String ccCorePluginBinPath= findResourceOnPath(ccCorePluginPath, "bin"); //$NON-NLS-1$
		if (ccCorePluginBinPath != null)
		{
			fBIRTClasspaths[3]= ccCorePluginBinPath;
		}
		else{
			fBIRTClasspaths[3] = ccCorePluginPath;
		}
		String pdtPath = getPDTPluginPath();
		String pdtBinPath= findResourceOnPath(pdtPath, "bin"); //$NON-NLS-1$
		if (pdtBinPath != null) {
			fBIRTClasspaths[4] = pdtBinPath;
		}
		else{
			fBIRTClasspaths[4] = pdtPath;
		}
		String clCoreApiPath= getCodeCoverageCoreApiPluginPath();
		String clCoreBinApiPath= findResourceOnPath(clCoreApiPath, "bin"); //$NON-NLS-1$
		if (clCoreBinApiPath != null)
		{
			fBIRTClasspaths[5] = clCoreBinApiPath;
		}
		else
		{
			clCoreBinApiPath = findResourceOnPath(clCoreApiPath, "ccapi.jar"); //$NON-NLS-1$
			if(clCoreBinApiPath!= null)
			{
				fBIRTClasspaths[5] = clCoreBinApiPath;
			}
			else
			{
				fBIRTClasspaths[5] = clCoreApiPath;
			}
		}

		return fBIRTClasspaths;
	}

	private String getCompiledLanguageReportPluginPath()
	{
		if (fCompiledLanguageReportPluginPath == null)
		{
			// Like the other plugin path getters, the value is cached only when the bundle lookup
			// succeeds.
			fCompiledLanguageReportPluginPath = getCompiledLanguageReportPluginPathFromBundle();
		}
		return fCompiledLanguageReportPluginPath;
	}

	private String getCompiledLanguageReportPluginPathFromBundle()
	{
		Bundle bundle= Platform.getBundle(COMPILED_LANGUAGE_REPORT_PLUGIN_ID);
		URL relativeURL = bundle.getEntry("/");   //$NON-NLS-1$
		try {
			return FileLocator.toFileURL(relativeURL).getPath();
		} catch (IOException e) {
			CCUtilities.log(IStatus.ERROR, "Couldn't locate the plugin path: " + e); //$NON-NLS-1$
			return null;
		}
	}

	private String getCodeCoverageCorePluginPath()
	{
		if (fCodeCoverageCorePluginPath==null)
		{
			fCodeCoverageCorePluginPath = getCodeCoverageCorePluginPathFromBundle();
		}
		return fCodeCoverageCorePluginPath;
	}

	private String getCodeCoverageCoreApiPluginPath()
	{
		if (fCodeCoverageCoreApiPluginPath == null)
		{
			fCodeCoverageCoreApiPluginPath = getCodeCoverageCoreApiPluginPathFromBundle();
		}
		return fCodeCoverageCoreApiPluginPath;
	}

	private String getCodeCoverageCorePluginPathFromBundle()
	{
		Bundle bundle= Platform.getBundle(CODE_COVERAGE_CORE_PLUGIN_ID);
		URL relativeURL = bundle.getEntry("/");   //$NON-NLS-1$
		try {
			return FileLocator.toFileURL(relativeURL).getPath();
		} catch (IOException e) {
			CCUtilities.log(IStatus.ERROR, "Couldn't locate the plugin path: " + e); //$NON-NLS-1$
			return null;
		}
	}

	private String getCodeCoverageCoreApiPluginPathFromBundle()
	{
		Bundle bundle= Platform.getBundle(CODE_COVERAGE_CORE_API_PLUGIN_ID);
		URL relativeURL= bundle.getEntry("/"); //$NON-NLS-1$
		try
		{
			return FileLocator.toFileURL(relativeURL).getPath();
		}
		catch (IOException e)
		{
			CCUtilities.log(IStatus.ERROR, "Couldn't locate the plugin path: " + e); //$NON-NLS-1$
			return null;
		}
	}

	private String findResourceOnPath(String parentPath, String resourcePath)
	{
		File file= new File(parentPath, resourcePath);
		// The result is null when the child does not exist; callers then fall back to the parent
		// path itself.
		if (!file.exists())
		{
			return null;
		}
		return file.getAbsolutePath();
	}

	private List<IReportElementInfo> getModuleChildren(CoverageReport report) {
		ArrayList<IReportElementInfo> modules = new ArrayList<IReportElementInfo>();
		try {
			ICoverableComponent[] components = report.getComponents(null);
			// The wrappers keep getComponents order, which the per-module loop relies on when it
			// pairs modules with components by index.
			for (ICoverableComponent component : components) {
				CoverageModuleWrapper info = new CoverageModuleWrapper(component);
				modules.add(info);
			}
		} catch (CoverageReportException ex) {
			CCUtilities.log(ex);
		}
		return modules;
	}

	private String generateModuleOverviewPath(IReportElementInfo moduleInfo) {
		String separator = System.getProperty("file.separator"); //$NON-NLS-1$
		// Example: module M gives "M/compilation-units-overview", with the module name escaped by
		// CLReportUtils and the platform separator.
		return new StringBuilder(CLReportUtils.getEscapedModuleName(moduleInfo.getName())).append(separator).append(COMPILATION_UNITS_IN_MODULE_OVERVIEW_FILE).toString();
	}

	private List<IReportElementInfo> getPartsInModule(RootComponentWrapper rootElementInfo, ICoverableComponent component)
	{
		IPackageInfo[] partInfos = rootElementInfo.getPackages();
		ArrayList<IReportElementInfo> parts = new ArrayList<IReportElementInfo>();
		try {
			ICoverablePackage[] components = component.getPackages(null);
			// The order follows the component's packages, and packages with no same-named part in
			// the root are left out.
			for (ICoverablePackage part: components) {
				IPackageInfo partInfo = findPartInfoFromList(partInfos, part);
				if (partInfo != null) {
					parts.add(partInfo);
				}
			}
		} catch (CoverageReportException ex) {
			CCUtilities.log(ex);
		}
		return parts;
	}

	private IPackageInfo findPartInfoFromList(IPackageInfo[] partInfos, ICoverablePackage part) {
		for (IPackageInfo partInfo : partInfos) {
			// Parts are matched by name, so with duplicate names the first one wins.
			if (partInfo.getName().equals(part.getName())) {
				return partInfo;
			}
		}
		return null;
	}

	private boolean isPartInModule(IPackageInfo partInfo, ICoverableComponent component) {
		ICoverablePackage[] parts;
		try {
			// Parts are matched by name; a read error is logged and counts as not found.
			parts =  component.getPackages(null);
			for (ICoverablePackage part: parts) {
				if (part.getName().equals(partInfo.getName())) {
					return true;
				}
			}
		} catch (CoverageReportException ex) {
			CCUtilities.log(ex);
		}
		return false;
	}

	private ICoverableComponent findModuleForPart( IPackageInfo partInfo )
	{
		if ( fReport != null ) {
			try {
				ICoverableComponent[] components = fReport.getComponents(null);
				// The first component that holds a same-named part wins. Each call re-reads the
				// components and their packages, so building the part map costs parts times
				// modules lookups.
				for ( ICoverableComponent component : components ) {
					if ( isPartInModule(partInfo, component) ) {
						return component;
					}
				}
			} catch (CoverageReportException ex) {
				CCUtilities.log(ex);
			}
		}
		return null;
	}

	private HashMap<String, String> getPartNameToModuleNameMap(IPackageInfo[] parts) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (IPackageInfo part : parts) {
			String partName = part.getName();
			// Parts in no module map to "", which the module and package error lookups then
			// receive as the module name.
			String moduleName = ""; //$NON-NLS-1$
			ICoverableComponent module = findModuleForPart(part);
			if ( module != null ) {
				moduleName = module.getName();
			}
			map.put(partName, moduleName);
		}
		return map;
	}

	private boolean packageMapHasIgnoredItems(Map<String, Map<String, String>> packageMap){
		Iterator<Map.Entry<String,Map<String,String>>>iter=packageMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String,Map<String,String>> entry = iter.next();
			Map<String, String> map = entry.getValue();
			// A null inner map is skipped; the method returns true on the first package error that
			// is no-debug.
			if (map != null) {
				Iterator<Map.Entry<String,String>>iter2=map.entrySet().iterator();
				while (iter2.hasNext()) {
					Map.Entry<String,String> entry2 = iter2.next();
					String error=entry2.getValue();
					if (CLReportUtils.isNoDebug(error)){
						return true;
					}
				}
		  }
		}
		return false;
	}

	private boolean moduleMapHasIgnoredItems(Map<String, String> moduleMap){
		Iterator<Map.Entry<String, String>> iterator = moduleMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			String error = entry.getValue();
			// Only error values are checked; a map whose entries are all other levels returns
			// false.
			if (CLReportUtils.isNoDebug(error)) {
				return true;
			}
		}
		return false;
	}

	private String getPDTPluginPathFromBundle(){
		// Used for classpath slot 4; an IOException is logged and gives null, which the getter
		// then retries on the next call.
		Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.core");  //$NON-NLS-1$
		URL relativeURL = bundle.getEntry("/");  //$NON-NLS-1$
		try{
			return FileLocator.toFileURL(relativeURL).getPath();
		}catch (IOException e){
			CCUtilities.log(IStatus.ERROR,"Couldn't locate the plugin path: " + e); //$NON-NLS-1$
			return null;
		}
	}

	private String getPDTPluginPath(){
		if (fPDTPluginPath == null){
			fPDTPluginPath = getPDTPluginPathFromBundle();
		}
		return fPDTPluginPath;
	}

	private static Map<String,String>getMessageMap(){
		if (fMessageMap==null){
			fMessageMap=new HashMap<String,String>();
			// One entry, debugInfo, taken from the core Messages class and shared by all pages and
			// instances.
			fMessageMap.put("debugInfo", com.ibm.debug.pdt.codecoverage.internal.core.Messages.CRRDG7115);
		}
		return fMessageMap;
	}
}
