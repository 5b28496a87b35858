package com.ibm.debug.pdt.codecoverage.internal.report.birt;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.rational.llc.report.birt.generators.BirtReportGenerator;
import com.ibm.rational.llc.report.birt.generators.IBirtReportPreferences;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.birt.core.exception.BirtException;
import org.eclipse.birt.core.framework.Platform;
import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.HTMLRenderOption;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportEngineFactory;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;

/**
 * Writes each page of a coverage report as an HTML file with the BIRT engine. The pages link to
 * each other and to the resources that are copied beside them when the report is finished; the
 * entry page is index.html, or the module summary for a module level report.
 */
public class DefaultBirtGenerator extends BirtReportGenerator implements ICCBirtReportGenerator
{
	/**
	 * The environment variable holding the location of the BIRT framework.
	 */
	private static final String BIRT_HOME = "BIRT_HOME"; //$NON-NLS-1$

	/**
	 * The root folder name for HTML reports
	 */
	public static final String HTML_HOME = "html"; //$NON-NLS-1$

	/**
	 * The folder, under the report root, of the images the pages show.
	 */
	private static final String IMAGES_FOLDER = "images"; //$NON-NLS-1$

	private IReportEngine fReportEngine;

	private String fLaunchName;

	/**
	 * Set for a module level report, whose entry page is the module summary.
	 */
	private boolean fUseModuleFile = false;

	public DefaultBirtGenerator(IBirtReportPreferences preferences)
	{
		super(preferences.getBirtHome());
	}

	/**
	 * Makes the module summary the entry page of the report.
	 */
	public void setUseModuleFile()
	{
		fUseModuleFile = true;
	}

	public void generateBirtReport(String reportDesign, String outputFileName, int relativeDirectoryDepth, Map<String, Object> parameters,
			Map<String, Object> scriptObjects, int outputType, String[] classPath, String resourceFolder)
	{
		IRunAndRenderTask task = null;
		try
		{
			// A '|' in the name becomes a path separator, so it splits into folders.
			outputFileName = outputFileName.replace("|", "/"); //$NON-NLS-1$ //$NON-NLS-2$
			// The engine is set up on the first page of a run and reused until finish.
			if (fReportEngine == null)
			{
				fReportEngine = createReportEngine(resourceFolder, classPath);
			}
			IReportRunnable reportRunnable = fReportEngine.openReportDesign(reportDesign);
			task = fReportEngine.createRunAndRenderTask(reportRunnable);
			task.setParameterValues(parameters);

			File file = new File(outputFileName);
			if (!file.getParentFile().exists() && !file.getParentFile().mkdirs())
			{
				CCUtilities.log("Unable to create directory: " + file.getParent()); //$NON-NLS-1$
			}
			// The page lies relativeDirectoryDepth folders below the report root, where the images
			// folder is: a page at depth 2 reaches it as ../../images.
			IPath root = new Path(outputFileName).removeLastSegments(relativeDirectoryDepth + 1);
			StringBuilder imageURL = new StringBuilder();
			for (int i = 0; i < relativeDirectoryDepth; i++)
			{
				imageURL.append("../"); //$NON-NLS-1$
			}
			imageURL.append(IMAGES_FOLDER);

			HTMLRenderOption renderOption = new HTMLRenderOption();
			renderOption.setOutputFormat("html"); //$NON-NLS-1$
			renderOption.setOutputFileName(file.getAbsolutePath());
			renderOption.setImageDirectory(root.append(IMAGES_FOLDER).toOSString());
			renderOption.setBaseImageURL(imageURL.toString());
			task.setRenderOption(renderOption);
			task.setAppContext(scriptObjects);
			task.run();
		}
		catch (BirtException bE)
		{
			CCUtilities.log(IStatus.ERROR, "Error generating the report: ", bE); //$NON-NLS-1$
		}
		catch (Exception e)
		{
			CCUtilities.log(IStatus.ERROR, "Error generating report: ", e); //$NON-NLS-1$
		}
		finally
		{
			if (task != null)
			{
				task.close();
			}
		}
	}

	/**
	 * The engine home is the BIRT home of the preferences, else the BIRT_HOME environment
	 * variable.
	 */
	private IReportEngine createReportEngine(String resourceFolder, String[] classPath) throws BirtException
	{
		EngineConfig config = new EngineConfig();
		String birtHome = fBirtHome != null ? fBirtHome : System.getenv(BIRT_HOME);
		if (birtHome != null)
		{
			config.setEngineHome(birtHome);
		}
		config.setLogConfig(null, Level.OFF);
		if (resourceFolder != null)
		{
			config.setResourcePath(resourceFolder);
		}
		String classPathString = String.join(System.getProperty("path.separator"), classPath); //$NON-NLS-1$
		config.getAppContext().put("webapplication.projectclasspath", classPathString); //$NON-NLS-1$
		System.setProperty("webapplication.projectclasspath", classPathString); //$NON-NLS-1$
		Platform.startup(config);
		IReportEngineFactory factory = (IReportEngineFactory) Platform.createFactoryObject(IReportEngineFactory.EXTENSION_REPORT_ENGINE_FACTORY);
		return factory.createReportEngine(config);
	}

	/**
	 * Call after the run's last generateBirtReport. Clearing the engine lets the next run start a
	 * fresh one.
	 */
	public void finish()
	{
		if (fReportEngine != null)
		{
			fReportEngine.destroy();
			fReportEngine = null;
		}
	}

	public String getResultFile()
	{
		// Only the file name is returned, without the output folder.
		return fUseModuleFile ? CLReportGenerator.MODULE_OVERVIEW_FILE + CLReportGenerator.getExtension() : CLReportGenerator.INDEX_FILE;
	}

	public void setLaunchName(String launchName)
	{
		fLaunchName = launchName;
	}

	public String getLaunchName()
	{
		return fLaunchName;
	}

	/**
	 * HTML pages link to each other.
	 */
	public Boolean isShowLinks()
	{
		return Boolean.TRUE;
	}

	public String getFirstTask()
	{
		return Messages.HTMLReport_1;
	}

	public String getRootFolderName()
	{
		return HTML_HOME;
	}

	/**
	 * The pages need the style sheets, scripts and index page of the resources folder.
	 */
	public boolean needsResources()
	{
		return true;
	}
}
