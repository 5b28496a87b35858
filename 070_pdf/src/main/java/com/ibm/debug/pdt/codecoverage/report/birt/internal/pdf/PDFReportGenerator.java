package com.ibm.debug.pdt.codecoverage.report.birt.internal.pdf;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.ICCBirtReportGenerator;
import com.ibm.debug.pdt.codecoverage.internal.report.birt.Messages;
import com.ibm.rational.llc.report.birt.generators.BirtReportGenerator;
import com.ibm.rational.llc.report.birt.util.BirtReportPreferencesUtil;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.birt.core.exception.BirtException;
import org.eclipse.birt.core.framework.Platform;
import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.IRenderOption;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportEngineFactory;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.PDFRenderOption;
import org.eclipse.birt.report.model.api.DefaultResourceLocator;
import org.eclipse.birt.report.model.api.IResourceLocator;
import org.eclipse.birt.report.model.api.ModuleHandle;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;

@SuppressWarnings("rawtypes")
public class PDFReportGenerator extends BirtReportGenerator implements IResourceLocator, ICCBirtReportGenerator {
	
	/**
	 * The environment variable holding the location of the BIRT framework.
	 */
	private static final String BIRT_HOME = "BIRT_HOME"; //$NON-NLS-1$
	
	/**
	 * The root folder name for PDF reports
	 */
	public static final String PDF_HOME = "pdf"; //$NON-NLS-1$
	
	/**
	 * Extension of the generated files
	 */
	public static final String PDF_EXTENSION = "pdf"; //$NON-NLS-1$

	/**
	 * The report engine instance used for all reports.
	 */
	private IReportEngine reportEngine;
	
	/**
	 * the output path
	 */
	private IPath fOutputPath;
	
	/**
	 * The list of generated PDF files that will be merged into the result
	 */
	List<String> fOutFiles = new ArrayList<String>();
	
	/**
	 * the Resource folder for the generated reports
	 */
	IPath fResourceFolder = null;
	
	/**
	 * The image folder
	 */
	IPath fImageFolder = null;
	
	/**
	 * Page names that lead the merged PDF, earliest first. They are matched with endsWith against
	 * the file name minus its extension.
	 */
	private static final String[] PDF_FIXED_PAGE_ORDER = new String[] {"module-summary", "all-modules", "ignored-modules", "all-compilation-units", "ignored-compilation-units", "all-files"}; //$NON-NLS-1$
	
	/**
	 * This compare will order the pages so that we can have a sorted order in the PDF, rather than haphazardly merged.
	 */
	final Comparator<String> fPDFComparator = new Comparator<String>() {
		@Override
		public int compare(String o1, String o2) {
			String l1 = new Path(o1).removeFileExtension().lastSegment();
			String l2 = new Path(o2).removeFileExtension().lastSegment();
			// Fixed pages always decide first. Only when no entry tells the names apart do the
			// folder rules below apply.
			int fixedPageCompare = getFixedPageCompare(l1, l2);
			if (fixedPageCompare != 0)
				return fixedPageCompare;
			IPath p1 = new Path(o1);
			IPath p2 = new Path(o2);
			// Within one folder, "files-overview" comes before its sibling pages.
			if (p1.removeLastSegments(1).equals(p2.removeLastSegments(1))) {
				if (l1.equals("files-overview")) //$NON-NLS-1$
					return -1;
				else if (l2.equals("files-overview")) //$NON-NLS-1$
					return 1;
			} else {
				// A page one folder deeper than the other goes after it. For example,
				// out/a/b/y.pdf sorts after out/a/x.pdf.
				if (p1.removeLastSegments(2).equals(p2.removeLastSegments(1)))
					return 1;
				if (p2.removeLastSegments(2).equals(p1.removeLastSegments(1)))
					return -1;
			}
			// Otherwise paths fall in reverse lexicographic order.
			return o2.compareTo(o1);
		}

		// Walks the fixed order once. At each entry l1 is tested before l2, so the name matching
		// the earlier entry sorts first. A name matching no entry sorts after one that does.
		// Two names matching the same entry give 0.
		private int getFixedPageCompare(String l1, String l2) {
			for (int i = 0; i < PDF_FIXED_PAGE_ORDER.length; i++) {
				String page = PDF_FIXED_PAGE_ORDER[i];
				if (l1.endsWith(page))
					return l2.endsWith(page) ? 0 : -1;
				else if (l2.endsWith(page))
					return 1;
			}
			return 0;
		}
	};
	
	private String fLaunchName;
	
	/**
	 * Read once at construction. When it is non-null it takes precedence over the BIRT_HOME
	 * environment variable.
	 */
	private final String customBirtHome = BirtReportPreferencesUtil.generateDefaultReportConfig().getBirtHome();
	
	public PDFReportGenerator() {
		super(BirtReportPreferencesUtil.generateDefaultReportConfig().getBirtHome());
	}
	
	public void generateBirtReport(String reportDesign,
			String outputFileName, int relativeDirectoryDepth, Map parameters,
			Map scriptObjects, int outputType, String[] classPath,
			String resourceFolder) {
		BufferedOutputStream outStream = null;
		try {
			// A '|' in the name becomes a path separator, so it splits into folders.
			outputFileName = outputFileName.replace("|", "/"); //$NON-NLS-1$
			// Only the first report of a run sets this. The merged PDF is written here, and finish
			// resets it.
			if (fOutputPath == null) {
				IPath path = new Path(outputFileName);
				fOutputPath = path.removeLastSegments(1);
			}
			// The engine and the resource and image folders are set up once per run and reused
			// until finish.
			if(reportEngine==null){
				EngineConfig engineConfig = configureEngineConfig(resourceFolder, classPath);
				initReportEngine(engineConfig);
				fResourceFolder = new Path(resourceFolder);
				// For example, resourceFolder /r/design gives /r/Resources/images.
				fImageFolder = fResourceFolder.removeLastSegments(1).append("Resources").append("images"); //$NON-NLS-1$
			}
			
			IReportRunnable reportRunnable = null;
			IRunAndRenderTask task = null;
			IRenderOption renderOption = null;
			reportRunnable = this.reportEngine.openReportDesign(reportDesign);
			task = reportEngine.createRunAndRenderTask(reportRunnable);
			task.setParameterValues(parameters);
			renderOption = new PDFRenderOption();
			renderOption.setOutputFormat("pdf"); //$NON-NLS-1$
			((PDFRenderOption)renderOption).setEmbededFont(true);
			IPath path = new Path(reportDesign);
			path=path.removeLastSegments(1);
			
			try{
				IPath outPath = new Path(outputFileName);
				// The extension is forced to pdf, so a/b/report.html becomes a/b/report.pdf.
				outPath = outPath.removeFileExtension().addFileExtension("pdf"); //$NON-NLS-1$
				File file = outPath.toFile();
				// The file is listed before it is written. If writing fails, its read error is
				// logged during the merge and the file is skipped.
				fOutFiles.add(outPath.toOSString());
				
				if( !file.getParentFile().exists() && !file.getParentFile().mkdirs() ){
					CCUtilities.log("Unable to create directory: " + file.getParent()); //$NON-NLS-1$
				}
				outStream = new BufferedOutputStream(new FileOutputStream(file));
				String info = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"; //$NON-NLS-1$
				info += "<link rel='stylesheet' type='text/css' href='"+path.toOSString()+ "style/headerstyle.css' />\r\n"; //$NON-NLS-1$ //$NON-NLS-2$
				info += "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'/>\n"; //$NON-NLS-1$
				final byte[] bytes = info.getBytes("UTF-8"); //$NON-NLS-1$
				outStream.write(bytes);
				
				renderOption.setOutputStream(outStream);
				
			}catch(Throwable th){
				CCUtilities.log(th);
			}
			task.setRenderOption(renderOption);
			task.setAppContext(scriptObjects);
			try {
				task.run();
			} finally {
				task.close();
			}
		} catch (BirtException bE) {
			CCUtilities.log(IStatus.ERROR, "Error generating the report: ", bE); //$NON-NLS-1$ 
		} catch (Exception e) {
			CCUtilities.log(IStatus.ERROR, "Error generating report: ", e); //$NON-NLS-1$ 
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
				}
			}
		}
	}	
	
	/**
	 * Creates and initializes engine configuration object.
	 * 
	 * @param resourceFolder
	 *            the resource folder
	 * @param classpathEntries
	 *            the classpath entries
	 * @return the engine config configured ready for use in the BIRT report
	 *         engine
	 */
	private EngineConfig configureEngineConfig(String resourceFolder,
			String[] classpathEntries) {
		EngineConfig config = new EngineConfig();
		if(customBirtHome!=null)
			config.setEngineHome(customBirtHome);
		else{
			String birtEnginePath = getBirtEnginePath();
			if(birtEnginePath != null){
				config.setEngineHome(birtEnginePath);
			}
		}
		// Makes BIRT resolve images and property files through findResource below.
		config.setResourceLocator(this);
		config.setLogConfig(null, Level.OFF);
		config.setResourcePath(resourceFolder);
		config.getAppContext().put("webapplication.projectclasspath",getClassPathString(classpathEntries)); //$NON-NLS-1$
		// This system property is JVM-wide, so it is overwritten on every engine setup.
		System.setProperty("webapplication.projectclasspath",getClassPathString(classpathEntries)); //$NON-NLS-1$
		return config;
	}
	
	/**
	 * Get's the birt engine path from the system environment
	 * 
	 * @return possibly <code>null</code>
	 */
	private String getBirtEnginePath() {
		return System.getenv(BIRT_HOME);
	}
	
	/**
	 * Initialize the report engine ready to process reports
	 * 
	 * @param config		the engine config to use for the report engine
	 */
	private void initReportEngine(EngineConfig config) throws BirtException{
		
		// Outside OSGi the engine's platform has to be started before it hands out factories.
		Platform.startup(config);
		Object factoryObject = null;
		factoryObject = Platform.createFactoryObject( IReportEngineFactory.EXTENSION_REPORT_ENGINE_FACTORY );
		IReportEngineFactory fact = (IReportEngineFactory) factoryObject;
		reportEngine = fact.createReportEngine(config);
	}

	/**
	 * Call after the run's last generateBirtReport. Without a generateBirtReport since the
	 * previous finish, reportEngine is null here. Clearing the state lets the next run start a
	 * fresh engine.
	 */
	public void finish() {
		mergeResults();
		
		fOutFiles.clear();
		fOutputPath = null;
		reportEngine.destroy();
		reportEngine = null;
	}

	/**
	 * Concatenates the given classpath entries into a single string
	 * 
	 * @param classPaths	the array of classpath entries
	 * @return the concatenated string 
	 */
	private String getClassPathString(String[] classPaths) {
		StringBuffer classPathString = new StringBuffer();
		String pathSeparator = System.getProperty("path.separator"); //$NON-NLS-1$
		// Joins with the platform separator and adds none after the last entry. For example,
		// {"a.jar","b.jar"} gives "a.jar:b.jar" on Unix.
		for (int i = 0; i < classPaths.length; i++) {
			classPathString.append(classPaths[i]);
			if (i < classPaths.length - 1)
				classPathString.append(pathSeparator);
		}
		return classPathString.toString();
	}
	
	/**
	 * Merges the generated PDF files into a single PDF and deletes the individual files.
	 */
	private void mergeResults() {
		if(fOutFiles.size() > 0){
			Document document = new Document();
			try {
				// Needs setLaunchName first. The output is <first report folder>/<launchName>.pdf.
				IPath result = fOutputPath.append(fLaunchName).addFileExtension("pdf"); //$NON-NLS-1$
				File file = result.toFile();
				PdfReader reader = null;
				PdfCopy copy = new PdfCopy(document, new FileOutputStream(file));
				document.open();
					
				int n = 0;
					
				// Sorting first makes the page order follow fPDFComparator.
				Collections.sort(fOutFiles, fPDFComparator);
					
				Iterator<String> iterator = fOutFiles.iterator();
				while(iterator.hasNext()){
					String next = iterator.next();
					File file2 = new File(next);
					FileInputStream inputStream = null;
					try{
						//create new reader
						inputStream = new FileInputStream(file2);
						reader = new PdfReader(inputStream);
						n = reader.getNumberOfPages();
						// PdfReader page numbers start at 1.
						for (int j = 1; j <= n; j++){
							PdfImportedPage page = copy.getImportedPage(reader, j);
							copy.addPage(page);
						}
						copy.freeReader(reader);
						reader.close();
						inputStream.close();
					} catch (IOException e) {
						CCUtilities.log(e);
						if(reader != null){
							reader.close();
						}
						if(inputStream != null){
							try {
								inputStream.close();
							} catch (IOException e2) {
							}
						}
					}
				}
			    	
			} catch (FileNotFoundException e) {
				CCUtilities.log(e);
			} catch (DocumentException e){
				CCUtilities.log(e);
			}finally{
				if(document !=null){
					document.close();
				}
				Iterator<String> iterator = fOutFiles.iterator();
				while(iterator.hasNext()){
					String next = iterator.next();
					File file2 = new File(next);
					boolean delete = file2.delete();
					if(!delete){
						file2.deleteOnExit();
					}
					// Removes folders emptied by the delete.
					deleteParent(file2);
				}
			}
			
		}
	}
	
	/**
	 * Recursively deletes the empty parent directories of the given file.
	 * 
	 * @param file	the file whose parent directories are removed
	 */
	private void deleteParent(File file){
		// Climbs upward until it reaches a non-empty folder or the root.
		File parentFile = file.getParentFile();
		if(parentFile != null){
			File[] files = parentFile.listFiles();
			if(files.length == 0){
				boolean delete2 = parentFile.delete();
				if(!delete2){
					CCUtilities.log("Error removing directory:"+parentFile); //$NON-NLS-1$
				}
				deleteParent(parentFile);
			}
		}
	}

	/**
	 * This overload never resolves anything.
	 */
	public URL findResource(ModuleHandle moduleHandle, String name, int type) {
		return null;
	}
	
	@Override
	public URL findResource(ModuleHandle moduleHandle, String fileName,
			int type, Map appContext) {
		// Type 1 is handled here only after the image folder has been set by the first report.
		if (fImageFolder != null && type == 1) {
			// An absolute file URL is returned unchanged. If it is malformed, it falls through to
			// the relative lookup.
			if (fileName.startsWith("file:/")) { //$NON-NLS-1$
				try {
					return new URL(fileName);
				} catch (MalformedURLException e1) {
					CCUtilities.log(e1);
				}
			}
			// For example, "../../images/logo.png" becomes "logo.png" and is looked up in
			// fImageFolder.
			while (fileName.startsWith("../")) { //$NON-NLS-1$
				fileName = fileName.substring(3);
			}
			if (fileName.startsWith("images")) { //$NON-NLS-1$
				fileName = fileName.substring(7);
			}
			IPath test = fImageFolder.append(fileName);
			File file = test.toFile();
			// If nothing is found, the default locator below is tried.
			if (file.exists()) {
				try {
					return file.toURI().toURL();
				} catch (MalformedURLException e) {
					CCUtilities.log(e);
				}
			}
		} else {
			
			// Strips locale suffixes from property file names. "msgs_en.properties" and
			// "msgs_en_US.properties" become "msgs.properties". "msgs_de_DE.properties" becomes
			// "msgs_de.properties". "msgs_de.properties" is unchanged.
			if (type == 0) {
				int idx = fileName.indexOf(".properties"); //$NON-NLS-1$
				if (idx > -1) {
					if (fileName.substring(0, idx).endsWith("_en")) { //$NON-NLS-1$
						// Exception for pdf reports
						fileName = fileName.substring(0, idx - 3) + fileName.substring(idx);
					} else {
						int idx2 = fileName.lastIndexOf('_', idx);
						if (idx2 > -1) {
							int idx3 = fileName.lastIndexOf('_', idx2 - 1);
							if (idx3 > -1) {
								if(fileName.substring(0, idx2).endsWith("_en")){ //$NON-NLS-1$
									//exception for pdf reports 
									fileName = fileName.substring(0, idx2 - 3) + fileName.substring(idx);
								}else{
									fileName = fileName.substring(0, idx2) + fileName.substring(idx);
								}
							}
						}
					}
				}
			}
			
			while(fileName.startsWith("../")) //$NON-NLS-1$
				fileName = fileName.substring(3);
			
			// Other names are resolved against the module's own resource folder.
			IPath resourceFolder = new Path(moduleHandle.getResourceFolder());

			IPath test = resourceFolder.append(fileName);
			File file = test.toFile();
			if(file.exists()){
				try {
					return file.toURI().toURL();
				} catch (MalformedURLException e) {
					CCUtilities.log(e);
				}
			}
		}

		// The fallback receives the possibly rewritten fileName.
		DefaultResourceLocator locator = new DefaultResourceLocator();
		
		return locator.findResource(moduleHandle, fileName, type, appContext);
	}
	
	public String getResultFile(){
		// Only the file name is returned, without the output folder.
		return new Path(fLaunchName).addFileExtension("pdf").toOSString(); //$NON-NLS-1$
	}
	
	public void setLaunchName(String launchName) {
		fLaunchName = launchName;
	}

	public Boolean isShowLinks() {
		return Boolean.FALSE;
	}

	public String getFirstTask() {
		return Messages.PDFReport;
	}
	
	public String getRootFolderName() {
		return PDF_HOME;
	}
	
	public boolean needsResources() {
		return false;
	}

}
