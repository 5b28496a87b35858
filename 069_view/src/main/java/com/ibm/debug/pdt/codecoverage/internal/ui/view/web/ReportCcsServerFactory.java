package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import static com.ibm.debug.pdt.codecoverage.internal.ui.view.web.CCWebViewActivator.fTrace;

import com.ibm.commoncomponents.ccaas.core.http.request.HttpClient;
import com.ibm.commoncomponents.ccaas.core.json.CCResultEntrySerializable;
import com.ibm.commoncomponents.ccaas.core.server.AbstractIdeServlet;
import com.ibm.commoncomponents.ccaas.core.server.JettyServerFactory;
import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileMismatchException;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.preferences.ThresholdPreferencePage;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.editor.CCReportEditorInput;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.web.editor.CCReportViewer;
import com.ibm.debug.pdt.codecoverage.ui.CCResultsViewException;
import com.ibm.debug.pdt.codecoverage.ui.ICCResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.themes.IThemeManager;
import org.osgi.framework.Bundle;

/**
 * ReportCcsServerFactory is a factory type singleton which
 * has methods to start the server,
 * and also open web report result from different cc result files
 * by interacting with Common Components Servlet and Common Components Web UI
 *
 */
public class ReportCcsServerFactory implements ICCWebViewerConstants {
	/**
	 * Property change listener for color changes in color registry.
	 * 	Will update the code coverage colors in the current theme when
	 * 	EG color changes are made
	 */
	private final class ColorPropertyListener implements IPropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {

			Assert.isNotNull(event);
			
			fTrace.traceEntry("/url", event); //$NON-NLS-1$
			
			Object source = event.getSource();
			// Events from other sources, such as font changes, are ignored.
			if (source instanceof ColorRegistry) {						
				String property = event.getProperty();
				if (property.equals("com.ibm.rational.llc.color.pass")) { //$NON-NLS-1$
					// The registry supplies an RGB as the new value for color keys.
					fPassCoverageColor = (RGB) event.getNewValue();
				} else if (property.equals("com.ibm.rational.llc.color.fail")) { //$NON-NLS-1$
					fFailCoverageColor = (RGB) event.getNewValue();
				} else if (property.equals("com.ibm.rational.llc.color.warning")) { //$NON-NLS-1$
					fWarnCoverageColor = (RGB) event.getNewValue();
				}
				
				// The stored colors are updated on every matching event. Open editors are reloaded
				// only when one exists and the changed key is one of the three coverage colors.
				if(isCCWebEditorIsOpen() && (property.equals("com.ibm.rational.llc.color.warning") || property.equals("com.ibm.rational.llc.color.fail") || property.equals("com.ibm.rational.llc.color.pass"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					refreshCCEditors();
				}					
			} 
			
			fTrace.traceExit("/url"); //$NON-NLS-1$
		}
	}

	private final IPropertyChangeListener fPropertyListener = new ColorPropertyListener();
	
	//The RGB colors 
	private RGB fFailCoverageColor = null;
	private RGB fWarnCoverageColor = null;
	private RGB fPassCoverageColor = null;

	protected static final String IDE_HOST = "localhost"; //$NON-NLS-1$

	// Our static instance.
	private static final ReportCcsServerFactory fInstance = new ReportCcsServerFactory();
	private String fCcsResultsDir = null;
	private String fCcsWorkingDir = null;

	/**
	 * Maps each local result to its entry on the server. Keys are matched by getID() and values by
	 * server id.
	 */
	private static Map<ICCResult, CCResultEntrySerializable> fResults;

	private HttpClient fHttpClient;
	private String fHost;
	private int fPort;
	
	//True if the webview2Runtime is needed and installed
	//False if we found a machine where either webview2Runtime is not needed or installed
	private boolean fWebView2RuntimeReqAndInstalled;

	/**
	 * The machine-wide key under WOW6432Node is queried first, then the per-user key below.
	 */
	private static final String REGKEYHKLM = "HKLM\\SOFTWARE\\WOW6432Node\\Microsoft\\EdgeUpdate\\Clients\\{F3017226-FE2A-4295-8BDF-00C3A9A7E4C5}"; //$NON-NLS-1$
	private static final String REGKEYHKCU = "HKCU\\Software\\Microsoft\\EdgeUpdate\\Clients\\{F3017226-FE2A-4295-8BDF-00C3A9A7E4C5}"; //$NON-NLS-1$
	
	private static final String RDI_PRODUCT_ID = "com.ibm.rational.developer.ibmi.product.ide"; //$NON-NLS-1$

	/**
	 * ReportCcsServerFactory private constructor
	 */
	private ReportCcsServerFactory() {
		fTrace.traceEntry("/ccs"); //$NON-NLS-1$

		// fResults is static but assigned here. This works because the constructor runs once, from
		// the fInstance initializer, and the fResults declaration has no initializer of its own.
		// Adding "= ..." to that declaration would overwrite this map, since static initializers
		// run in textual order and it comes after fInstance.
		fResults = Collections.synchronizedMap(new HashMap<ICCResult, CCResultEntrySerializable>());
		
		//Create color property listener to listen for changes in code coverage colors
		IThemeManager manager = PlatformUI.getWorkbench().getThemeManager();
		manager.addPropertyChangeListener(fPropertyListener);
		
		ITheme fCurrentTheme = manager.getCurrentTheme();
		
		//Populate the colors
		ColorRegistry colors = fCurrentTheme.getColorRegistry();
		// All three keys must be defined in the current theme's color registry. ColorRegistry.get
		// returns null for an unknown key, and getRGB would then fail.
		fFailCoverageColor = colors.get("com.ibm.rational.llc.color.fail").getRGB(); //$NON-NLS-1$
		fWarnCoverageColor = colors.get("com.ibm.rational.llc.color.warning").getRGB(); //$NON-NLS-1$
		fPassCoverageColor = colors.get("com.ibm.rational.llc.color.pass").getRGB(); //$NON-NLS-1$
		
		//Set the webview2RuntimeIsInstalled flag (only once)
		try {
			// The registry check runs once per session. Later changes to the installation are not
			// seen until restart.
			fWebView2RuntimeReqAndInstalled = isWebView2RuntimeReqAndInstalled();
		} catch (IOException e) {
			ResultsViewPlugin.log(e);
			// If the check fails, reports open in the external browser.
			fWebView2RuntimeReqAndInstalled = false;
		}

		fTrace.traceExit("/ccs"); //$NON-NLS-1$
	}

	public static ReportCcsServerFactory getInstance() {
		return fInstance;
	}

	/**
	 * Gets the local directory where CCS server's files are stored.
	 *
	 * @return The CCS server's directory.
	 */
	private Path getCcsDir() {
		fTrace.traceEntry("/ccs"); //$NON-NLS-1$

		Bundle ccsBundle = Platform.getBundle("com.ibm.commoncomponents.ccaas.core"); //$NON-NLS-1$
		if (ccsBundle != null) {
			IPath ccsBundleDir = Platform.getStateLocation(ccsBundle);
			Path ccsBundleDirPath = ccsBundleDir.toFile().toPath();
			fTrace.traceExit("/ccs", ccsBundleDirPath); //$NON-NLS-1$
			return ccsBundleDirPath;
		}

		// Used only when the bundle is not installed.
		Path result = (new File(System.getProperty("java.io.tmpdir"))).toPath(); //$NON-NLS-1$
		fTrace.traceExit("/ccs", result); //$NON-NLS-1$
		return result;
	}

	/**
	 * Gets the CCS server's result folder
	 *
	 * @return The result folder of CCS server.
	 */
	private String getCcsResultsDir() {
		fTrace.traceEntry("/ccs"); //$NON-NLS-1$

		try {
			if (fCcsResultsDir == null) {
				Path ccsDir = getCcsDir();
				Path ccsResultsDirPath;
				if (ccsDir.toFile().exists()) {
					// createTempDirectory adds a unique suffix to the prefix, so each call makes a
					// new directory. The path is cached until clearDirs resets it.
					ccsResultsDirPath = Files.createTempDirectory(ccsDir, "results"); //$NON-NLS-1$
				} else {
					// Falls back to the system temp directory when the bundle's state location
					// does not exist yet.
					ccsResultsDirPath = Files.createTempDirectory("results"); //$NON-NLS-1$
				}
				File ccResultsDirFile = ccsResultsDirPath.toFile();
				// deleteOnExit removes a directory only if it is empty at exit. Its contents are
				// removed by clearDirs or clearPriorDirs.
				ccResultsDirFile.deleteOnExit();
				fCcsResultsDir = ccResultsDirFile.getAbsolutePath();
			}
		} catch (IOException e) {
			// On failure the field stays null, and startServer turns that into an exception.
			fTrace.trace("/ccs", "Fail to create Results View's CCS Server's result directory", e); //$NON-NLS-1$ //$NON-NLS-2$
			ResultsViewPlugin.log(IStatus.ERROR,
					"Fail to create Results View's CCS Server's result directory", e); //$NON-NLS-1$
		}
		fTrace.traceExit("/ccs", fCcsResultsDir); //$NON-NLS-1$
		return fCcsResultsDir;
	}

	/**
	 * Gets the CCS server's working folder
	 *
	 * @return The working folder of CCS server.
	 */
	private String getCcsWorkingDir() {
		fTrace.traceEntry("/ccs"); //$NON-NLS-1$

		if (fCcsWorkingDir == null) {
			try {
				Path ccsDir = getCcsDir();
				Path ccsWorkingDirPath;
				if (ccsDir.toFile().exists()) {
					ccsWorkingDirPath = Files.createTempDirectory(ccsDir, "ccaas"); //$NON-NLS-1$
				} else {
					ccsWorkingDirPath = Files.createTempDirectory("ccaas"); //$NON-NLS-1$
				}
				File ccsWorkingDir = ccsWorkingDirPath.toFile();
				ccsWorkingDir.deleteOnExit();
				fCcsWorkingDir = ccsWorkingDir.getAbsolutePath();
			} catch (Exception e) {
				fTrace.trace("/ccs", "Fail to create Results View's CCS Server's working directory", e); //$NON-NLS-1$ //$NON-NLS-2$
				ResultsViewPlugin.log(IStatus.ERROR,
						"Fail to create Results View's CCS Server's working directory", e); //$NON-NLS-1$
			}
		}
		fTrace.traceExit("/ccs", fCcsWorkingDir); //$NON-NLS-1$
		return fCcsWorkingDir;
	}

	/**
	 * Clears the CCS server's result & working folder when finished Code Coverage
	 */
	private void clearDirs() {
		fTrace.traceEntry("/ccs"); //$NON-NLS-1$

		if (fCcsWorkingDir != null) {
			Path ccsWorkingDirPath = Paths.get(fCcsWorkingDir);
			try (Stream<Path> walk = Files.walk(ccsWorkingDirPath)) {
				walk.map(Path::toFile).forEach(File::delete);
				// The field is reset only after the walk succeeds, so the next getter creates a
				// fresh directory.
				fCcsWorkingDir = null;
			} catch (IOException e) {
				fTrace.trace("/ccs", "Error when clearing ccs working directory", e); //$NON-NLS-1$ //$NON-NLS-2$
				ResultsViewPlugin.log(IStatus.ERROR, "Error when clearing ccs working directory", e); //$NON-NLS-1$
			}
		}
		if (fCcsResultsDir != null) {
			Path ccsWorkingDirPath = Paths.get(fCcsResultsDir);
			try (Stream<Path> walk = Files.walk(ccsWorkingDirPath)) {
				walk.map(Path::toFile).forEach(File::delete);
				fCcsResultsDir = null;
			} catch (IOException e) {
				fTrace.trace("/ccs", "Error when clearing ccs results directory", e); //$NON-NLS-1$ //$NON-NLS-2$
				ResultsViewPlugin.log(IStatus.ERROR, "Error when clearing ccs results directory", e); //$NON-NLS-1$
			}
		}
		fTrace.traceExit("/ccs"); //$NON-NLS-1$
	}

	/**
	 * Clears the prior usage of CCS working & results folder, which may not be removed at last break Code Coverage
	 */
	private void clearPriorDirs() {
		fTrace.traceEntry("/ccs"); //$NON-NLS-1$
		Path parentDirPath = getCcsDir();
		try (Stream<Path> walk = Files.walk(parentDirPath)) {
			walk.map(Path::toFile).forEach(File::delete);
		} catch (IOException e) {
			fTrace.trace("/ccs", "Error when clearing prior dirs", e); //$NON-NLS-1$ //$NON-NLS-2$
			ResultsViewPlugin.log(IStatus.ERROR, "Error when clearing prior dirs", e); //$NON-NLS-1$
		}
		fTrace.traceExit("/ccs"); //$NON-NLS-1$
	}

	/**
	 * Start a Jetty Server for ide with given results folder
	 */
	private void startServer() throws Exception {
		fTrace.traceEntry("/ccs"); //$NON-NLS-1$
		JettyServerFactory ccsServer = JettyServerFactory.getInstance();
		if (!ccsServer.isRunning()) {
			// Leftovers from an earlier session are removed only when this JVM starts the server,
			// before new directories are created.
			clearPriorDirs();
			AbstractIdeServlet redirectServlet = new RedirectedServlet();
			Properties properties = new Properties();
			String resultDir = getCcsResultsDir();
			if (resultDir == null) {
				fTrace.trace("/ccs", "Fail to create result directory for ccs"); //$NON-NLS-1$ //$NON-NLS-2$
				fTrace.traceExit("/ccs"); //$NON-NLS-1$
				throw new Exception("Fail to create result directory for ccs"); //$NON-NLS-1$
			}
			String workingDir = getCcsWorkingDir();
			if (workingDir == null) {
				fTrace.trace("/ccs", "Fail to create result directory for ccs"); //$NON-NLS-1$ //$NON-NLS-2$
				fTrace.traceExit("/ccs"); //$NON-NLS-1$
				throw new Exception("Fail to create working directory for ccs"); //$NON-NLS-1$
			}
			properties.setProperty("results.dir", resultDir); //$NON-NLS-1$
			properties.setProperty("working.dir", workingDir); //$NON-NLS-1$
			// The actual host, port and HTTP client are read back only after the server starts.
			// Every URL and upload below depends on them.
			ccsServer.startServerForIde(0, properties, redirectServlet);
			fHost = ccsServer.getHost();
			fPort = ccsServer.getPort();
			fHttpClient = ccsServer.getHttpClient();
		} else if (fCcsResultsDir == null) {
			fTrace.trace("/ccs", "Has detected ccs server started, but result directory not set yet"); //$NON-NLS-1$ //$NON-NLS-2$
			throw new Exception("Has detected ccs server started, but result directory not set yet"); //$NON-NLS-1$
		}
		fTrace.traceExit("/ccs"); //$NON-NLS-1$
	}

	/**
	 * Does not stop the Jetty server. It only deletes the two directories and resets their paths.
	 */
	protected void handleStopServer() {
		fTrace.traceEntry("/ccs"); //$NON-NLS-1$
		clearDirs();
		fTrace.traceExit("/ccs"); //$NON-NLS-1$
	}

	/**
	 * Upload the specified cc result and index the result.
	 *
	 * @param resultPath
	 *            The path of the result to be uploaded
	 * @return The result entry.
	 */
	private CCResultEntrySerializable uploadCcResult(String resultPath) {
		fTrace.traceEntry("/ccs", resultPath); //$NON-NLS-1$
		File resultFile = new File(resultPath);
		if (resultFile.exists()) {
			try {
				CCResultEntrySerializable ccsResult = fHttpClient.uploadResult(resultFile, true, false);
				fTrace.traceExit("/ccs", ccsResult); //$NON-NLS-1$
				return ccsResult;
			} catch (IOException e) {
				fTrace.trace("/ccs", "Fail to upload result to ccs server", e); //$NON-NLS-1$ //$NON-NLS-2$
				ResultsViewPlugin.log(IStatus.ERROR, "Fail to upload result to ccs server", e); //$NON-NLS-1$
			}
		} else {
			fTrace.trace("/ccs", "Unable to upload result to ccs server because fail to find cc result"); //$NON-NLS-1$ //$NON-NLS-2$
			ResultsViewPlugin.log(IStatus.ERROR,
					"Unable to upload result to ccs server because fail to find cc result"); //$NON-NLS-1$
		}
		fTrace.traceExit("/ccs", null); //$NON-NLS-1$
		return null;
	}

	/**
	 * Upload the specified cc result and index the result.
	 *
	 * @param resultAdapter
	 *            The result adapter to be uploaded
	 * @return The result entry.
	 */
	private CCResultEntrySerializable uploadCcResult(IResultAdapter resultAdapter) {
		fTrace.traceEntry("/ccs", resultAdapter); //$NON-NLS-1$
		String resultPath = resultAdapter.getLocalPath();
		CCResultEntrySerializable result = uploadCcResult(resultPath);
		fTrace.traceExit("/ccs", result); //$NON-NLS-1$
		return result;
	}

	private CCResultEntrySerializable getCcsResult(ICCResult ccResult) {
		fTrace.traceEntry("/ccs", ccResult); //$NON-NLS-1$

		// Entries are matched by getID() rather than map key equality, so a different ICCResult
		// object with the same ID finds the cached server entry.
		int toSearchId = ccResult.getID();
		ICCResult currResult;
		for (Iterator<Map.Entry<ICCResult, CCResultEntrySerializable>>  iterator = fResults.entrySet().iterator(); iterator.hasNext();) {
			final Map.Entry<ICCResult, CCResultEntrySerializable> entry = iterator.next();
			currResult = entry.getKey();
			if (currResult.getID() == toSearchId) {
				CCResultEntrySerializable result = entry.getValue();
				fTrace.traceExit("/ccs", result); //$NON-NLS-1$
				return result;
			}
		}
		fTrace.traceExit("/ccs", null); //$NON-NLS-1$
		return null;
	}

	protected static ICCResult getCcResult(String ccsResultId) {
		fTrace.traceEntry("/ccs", ccsResultId); //$NON-NLS-1$

		ICCResult result = null;
		// Stops at the first entry whose server id matches, ignoring case.
		for ( Iterator<Map.Entry<ICCResult, CCResultEntrySerializable>>  iterator = fResults.entrySet().iterator(); iterator.hasNext() && (result == null);) {
			final Map.Entry<ICCResult, CCResultEntrySerializable> entry = iterator.next();
			if (ccsResultId.equalsIgnoreCase(entry.getValue().getId())) {
				result = entry.getKey();
			}
		}
		fTrace.traceExit("/ccs", result); //$NON-NLS-1$
		return result;
	}

	/**
	 * Gets the url for cc report.
	 *
	 * @return The url for showing report.
	 */
	private String getWebReportUrl() {

		String url = "http://" + fHost + //$NON-NLS-1$
				":" + fPort + //$NON-NLS-1$
				"/" + "ccreport" + //$NON-NLS-1$ //$NON-NLS-2$
				"/" + "result";	 //$NON-NLS-1$ //$NON-NLS-2$
		return url;
	}

	private String getCompareWebReportUrl() {

		String url = "http://" + fHost + //$NON-NLS-1$
				":" + fPort + //$NON-NLS-1$
				"/" + "ccreport" + //$NON-NLS-1$ //$NON-NLS-2$
				"/" + "compare";	 //$NON-NLS-1$ //$NON-NLS-2$
		return url;
	}

	/**
	 * Get user's preferred theme
	 *
	 * @return Theme id.
	 */
	private String getTheme() {
		fTrace.traceEntry("/url"); //$NON-NLS-1$
		
		//Search for theme string id in preferences store
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("org.eclipse.e4.ui.css.swt.theme"); //$NON-NLS-1$
		// "DEFAULT" is used when no theme id is stored. In that case the system dark setting
		// decides.
		String curTheme = prefs.get("themeid", "DEFAULT"); //$NON-NLS-1$ //$NON-NLS-2$
		
		//check if we are in default dark theme mode, then curTheme string will not have any info to default.
		boolean useDark = curTheme.equals("DEFAULT") && Display.isSystemDarkTheme(); //$NON-NLS-1$
	
		//Convert the string id found to what the code coverage viewer accepts
		String themeIdString;
		
		// Any theme id starting with the dark theme id maps to "dark", and everything else maps to
		// "light".
		if(curTheme.startsWith("org.eclipse.e4.ui.css.theme.e4_dark") || useDark) //$NON-NLS-1$
		{	//If the string id is for the dark theme
			themeIdString ="dark"; //$NON-NLS-1$
		}
		else//if any other theme
		{	//Default to light
			themeIdString ="light"; //$NON-NLS-1$
		}
		

		
		fTrace.traceExit("/url", themeIdString); //$NON-NLS-1$
		return themeIdString;
	}

	/**
	 * Gets the thresholds preference query string for cc report.
	 * @return The thresholds parameters.
	 */
	private String getThresholdQueryString() {
		fTrace.traceEntry("/url"); //$NON-NLS-1$

		// Get thresholds from preferences
		int failThreshold = ThresholdPreferencePage.getThreshold();
		int warningThreshold = ThresholdPreferencePage.getWarningThreshold();

		// Build query string with user preferred thresholds
		String thresholdQuery = "thresholdError" + "=" + failThreshold + "&" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								"thresholdWarning" + "=" + warningThreshold; //$NON-NLS-1$ //$NON-NLS-2$

		fTrace.traceExit("/url", thresholdQuery); //$NON-NLS-1$
		return thresholdQuery;
	}

	/**
	 * Find the editor with the same url link.
	 *
	 * @param urlLink
	 *            The url link that matches the result to show
	 * @return CCWebEditor The editor opened
	 */
	@SuppressWarnings("deprecation")
	private IEditorReference getCCWebEditor(String urlLink) {
		fTrace.traceEntry("/editor", urlLink); //$NON-NLS-1$

		IEditorReference[] editors = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.getEditorReferences();
		for (IEditorReference editor : editors) {
			try {
				if (editor.getEditorInput() instanceof CCReportEditorInput) {
					CCReportViewer ccEditor = (CCReportViewer) editor.getEditor(false);
					Browser ccBrowser = ccEditor.getBrowser();
					String link = ccBrowser.getUrl();
					// A null browser URL never matches.
					if (link != null && link.equals(urlLink)) {
						fTrace.traceExit("/editor", editor); //$NON-NLS-1$
						return editor;
					}
				}
			} catch (PartInitException e) {
				fTrace.trace("/editor", e.getMessage(), e); //$NON-NLS-1$
			}
		}

		fTrace.traceExit("/editor", null); //$NON-NLS-1$
		return null;
	}

	/**
	 * Checks if a WebView2/OS CCBrowserViewer is already open
	 * 
	 * @return Whether or not the CCEditor is open
	 */
	private boolean isCCWebEditorIsOpen() {
		fTrace.traceEntry("/editor"); //$NON-NLS-1$

		IEditorReference[] editors = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.getEditorReferences();
		for (IEditorReference editor : editors) {
			try {
				if (editor.getEditorInput() instanceof CCReportEditorInput) {
					fTrace.traceExit("/editor", true);
					return true;
				}
			} catch (PartInitException e) {
				fTrace.trace("/editor", e.getMessage(), e); //$NON-NLS-1$
				ResultsViewPlugin.log(e);
			}
		}
		fTrace.traceExit("/editor", false);
		return false;
	}
	
	 /**
     * Changes character set of the given string from the default charset
     * to the desired one. This method is used to fix string encoding problem while
     * reading external programs output.
     * Also, a method can convert a String that initially encoded using specific charset.
     * @param input - string to change character set
     * @param charset - desired charset
     * @return updated string
     */
    private String convertStringCharset(String input, Charset charset) {
            // Re-decodes the default-charset bytes as the given charset. This changes nothing when
            // the default charset is already UTF-8.
            return  new String(input.getBytes(Charset.defaultCharset()), charset);
    }
    
    /**
     * Converts the given string from the default charset to UTF-8.
     * @param input - string to convert
     * @return updated string
     */
    private String convertStringCharset(String input) {
		return convertStringCharset(input, StandardCharsets.UTF_8);
    }

	/**
	 * Checks if webView2Runtime is installed
	 * Currently only needed for Windows
	 */
	@SuppressWarnings("nls")
	private boolean isWebView2RuntimeReqAndInstalled() throws IOException
	{
		fTrace.traceEntry("/editor"); 
		
		//Check current operating system is windows or not and if true, check if webView2 runtime is installed or not.
		if(System.getProperty("os.name").toLowerCase().indexOf("win") >= 0)                                                                          
		{
            // Checks if the machine has file version
            //[HKEY_LOCAL_MACHINE\SOFTWARE\WOW6432Node\Microsoft\EdgeUpdate\Clients\{F3017226-FE2A-4295-8BDF-00C3A9A7E4C5}] or here 
            //[HKEY_CURRENT_USER\Software\Microsoft\EdgeUpdate\Clients\{F3017226-FE2A-4295-8BDF-00C3A9A7E4C5}]
			Process process = Runtime.getRuntime().exec("REG QUERY " + REGKEYHKLM);
			// The key counts as present when REG QUERY writes nothing to its error stream. The
			// standard output is not read.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream(), Charset.defaultCharset()))) {		
			    String err = reader.lines().collect(Collectors.joining(System.lineSeparator()));
			    boolean result = err.trim().isEmpty();
			    if (!result) {
			    	// The per-user key is queried only when the machine-wide key is not found.
			    	process = Runtime.getRuntime().exec("REG QUERY " + REGKEYHKCU);
					try (BufferedReader readerHKCU = new BufferedReader(new InputStreamReader(process.getErrorStream(), Charset.defaultCharset()))) {		
					    String errHKCU = readerHKCU.lines().collect(Collectors.joining(System.lineSeparator()));
					    result = errHKCU.trim().isEmpty();
					}
			    }
			    fTrace.traceExit("/editor");
			    return result;
			}
		}
		fTrace.traceExit("/editor"); 
		return true;
	}
	
	/**
	 * Converts a RGB value to a Hex string
	 * @param color - The RGB object containing the color information
	 * @return a Hex string representing the user's color
	 */
	private String RGBToHex(RGB color)
	{
		// Gives six lower-case hex digits with no '#', since the value goes into a query string
		// where '#' would start a fragment. Example: RGB(255, 128, 0) gives "ff8000".
		return String.format("%02x%02x%02x", color.red, color.green, color.blue); //$NON-NLS-1$
	}
	
	/**
	 * Updates all open CCReport Web browsers with new CCColors
	 */
	private void refreshCCEditors()
	{
		fTrace.traceEntry("/editor"); 
		
		IEditorReference[] editors = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.getEditorReferences();
		for (IEditorReference editor : editors) {
			try {
				if (editor.getEditorInput() instanceof CCReportEditorInput) {
					
					CCReportViewer ccEditor = (CCReportViewer) editor.getEditor(false);
					Browser ccBrowser = ccEditor.getBrowser();
					
					String currentUrl = ccBrowser.getUrl();
					
					//Get the new code coverage colors from the workbench theme
					String failColorHex = RGBToHex(fFailCoverageColor);
					String warnColorHex = RGBToHex(fWarnCoverageColor);
					String passColorHex = RGBToHex(fPassCoverageColor);
					
					//Replace the old color params with new color params
					currentUrl = currentUrl
							.replaceAll("failColor=\\w+", "failColor=" + failColorHex) //$NON-NLS-1$ //$NON-NLS-2$
							.replaceAll("warningColor=\\w+", "warningColor=" + warnColorHex) //$NON-NLS-1$ //$NON-NLS-2$
							.replaceAll("passColor=\\w+", "passColor=" + passColorHex); //$NON-NLS-1$ //$NON-NLS-2$
					
					//Set the Browser back to the new URL
					ccBrowser.setUrl(currentUrl);		
				}
			} catch (PartInitException e) {
				ResultsViewPlugin.log(e);
			}
		}
		fTrace.traceExit("/editor"); 
	}

	private void openCcsResultBrowser(CCResultEntrySerializable ccsResult) throws PartInitException, IOException {
		fTrace.traceEntry("/editor", ccsResult); //$NON-NLS-1$
		
		//Get user specified code coverage color preferences as hex
		String failColorHex = RGBToHex(fFailCoverageColor);
		String warnColorHex = RGBToHex(fWarnCoverageColor);
		String passColorHex = RGBToHex(fPassCoverageColor);

		String ccsResultId = ccsResult.getId();
		//collect theme, threshold, language preferences to set for the browser
		String theme = getTheme();
		
		//Additional url parameters for integration with rdi (hide some parts of UI)
		String resultAddress = getWebReportUrl() + "/" + ccsResultId + "?theme=" + theme + "&" + getThresholdQueryString() + "&lang=" + Locale.getDefault().toLanguageTag() + "&hidetree=true&failColor=" + failColorHex + "&warningColor=" + warnColorHex + "&passColor=" + passColorHex; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		
		//If we are on RDi add the RDI parameter (hides some extra UI)
		if (Platform.getProduct() != null && RDI_PRODUCT_ID.equals(Platform.getProduct().getId())) {
			resultAddress += "&p=rdi"; //$NON-NLS-1$
		}
		
		//If a WebView2Runtime is required and it is not installed, we take the user to report in the browser
		if(!fWebView2RuntimeReqAndInstalled) {
			IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
			browserSupport.getExternalBrowser().openURL(new URL(resultAddress));
			fTrace.traceExit("/editor"); //$NON-NLS-1$
			return;
		}
		else {
			// Editors are reused only on an exact URL match. The URL carries the theme,
			// thresholds, locale and colors, so changing any of these opens a second editor for
			// the same result instead of reusing the first.
			IEditorReference editor = getCCWebEditor(resultAddress);
			if (editor != null) {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().bringToTop(editor.getPart(true));
				fTrace.traceExit("/editor"); //$NON-NLS-1$
				return;
			}

			String name = convertStringCharset(ccsResult.getName());
			CCReportEditorInput input = new CCReportEditorInput(resultAddress, name, ccsResultId,
					ccsResult.getLevel().equals(ICCConstants.COVERAGE_LEVEL.FUNCTION.toString()) ? ReportType.report_program_flow
							: ReportType.report);
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input,
					"com.ibm.debug.pdt.codecoverage.ui.view.web.browserviewer"); //$NON-NLS-1$
			fTrace.traceExit("/editor"); //$NON-NLS-1$
		}
	}



    private void openCcsCompareResultBrowser(CCResultEntrySerializable prevResult, CCResultEntrySerializable currResult)
			throws PartInitException, MalformedURLException {
		fTrace.traceEntry("/editor", new Object[] { prevResult, currResult }); //$NON-NLS-1$
		
		//Get user specified code coverage color preferences as hex
		String failColorHex = RGBToHex(fFailCoverageColor);
		String warnColorHex = RGBToHex(fWarnCoverageColor);
		String passColorHex = RGBToHex(fPassCoverageColor);
		
		String prevId = prevResult.getId();
		String currId = currResult.getId();
		//collect theme, threshold, language preferences to set for the browser
		String theme = getTheme();
		String compareAddress = getCompareWebReportUrl() + "/" + currId + //$NON-NLS-1$
				"?base=" + prevId + //$NON-NLS-1$
				"&theme=" + theme + //$NON-NLS-1$
				"&" + getThresholdQueryString() + //$NON-NLS-1$
				"&lang=" + Locale.getDefault().toLanguageTag() + //$NON-NLS-1$
				"&failColor=" + failColorHex + //$NON-NLS-1$
				"&warningColor=" + warnColorHex +  //$NON-NLS-1$
				"&passColor=" + passColorHex; //$NON-NLS-1$
		
		//If we are on RDi add the RDI parameter (hides some extra UI)
		if (Platform.getProduct() != null && RDI_PRODUCT_ID.equals(Platform.getProduct().getId())) {
			compareAddress += "&p=rdi"; //$NON-NLS-1$
		}
		
		//If a WebView2Runtime is required and it is not installed, we take the user to report in the browser
		if(!fWebView2RuntimeReqAndInstalled) {
			IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
			browserSupport.getExternalBrowser().openURL(new URL(compareAddress));
			fTrace.traceExit("/editor"); //$NON-NLS-1$
			return;
		}
		else {
			IEditorReference editor = getCCWebEditor(compareAddress);
			if (editor != null) {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().bringToTop(editor.getPart(true));
			} else {
				String partName = convertStringCharset(currResult.getName()) + " - " + //$NON-NLS-1$
					convertStringCharset(prevResult.getName());
				// The id order is current then previous. Swapping the adapters gives a different
				// URL and id, so it opens a separate editor.
				String partId = currId + "-" + prevId; //$NON-NLS-1$
				CCReportEditorInput input = new CCReportEditorInput(compareAddress, partName, partId,
						ReportType.compare);
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input,
						"com.ibm.debug.pdt.codecoverage.ui.view.web.browserviewer"); //$NON-NLS-1$
			}
			fTrace.traceExit("/editor"); //$NON-NLS-1$
		}
    }

	/**
	 * Add the result adapter to cc server and get its result on server.
	 *
	 * @param resultAdapter
	 *            The result chosen to be opened
	 * @return CCResultEntrySerializable The cc result on server.
	 */
	private CCResultEntrySerializable addResultToCcs(IResultAdapter resultAdapter) {
		fTrace.traceEntry("/ccs", resultAdapter); //$NON-NLS-1$

		// Analyzes first so that getResult below returns a loaded result.
		if (!resultAdapter.isAnalyzed()) {
			resultAdapter.analyze(true);
		}

		ICCResult ccResult = resultAdapter.getResult();
		CCResultEntrySerializable ccsResult = getCcsResult(ccResult);
		if (ccsResult == null) {
			ccsResult = uploadCcResult(resultAdapter);
			if (ccsResult != null) {
				// Drops any older key mapped to the same server id before adding the new one.
				// Otherwise getCcResult could return a stale ICCResult for that id.
				ICCResult resultToRemove = getCcResult(ccsResult.getId());
				if (resultToRemove != null) {
					fResults.remove(resultToRemove);
				}
				fResults.put(ccResult, ccsResult);
			} else {
				fTrace.traceExit("/ccs", null); //$NON-NLS-1$
				return null;
			}
		}

		fTrace.traceExit("/ccs", ccsResult); //$NON-NLS-1$
		return ccsResult;
	}

	/**
	 * Export the result to cc server and get its result on server.
	 *
	 * @param result
	 *            The result chosen to be opened
	 * @return CCResultEntrySerializable The cc result on server.
	 */
	private CCResultEntrySerializable addResultToCcs(ICCResult result) {
		fTrace.traceEntry("/ccs", result); //$NON-NLS-1$

		try {
			CCResultEntrySerializable ccsResult = getCcsResult(result);
			if (ccsResult == null) {
				// Exports into the results directory, then update(false) makes the server index
				// the new file so the result can be fetched by UUID.
				ICCExporter exporter = CCExporterFactory.getInstance().getExporter("CCRESULT"); //$NON-NLS-1$
				String resultPath = getCcsResultsDir();
				exporter.exportResult(result, null, resultPath, true);
				fHttpClient.update(false);
				ccsResult = fHttpClient.getResult(result.getUUID());
				fResults.put(result, ccsResult);
			}
			fTrace.traceExit("/ccs", ccsResult); //$NON-NLS-1$
			return ccsResult;
		} catch (CCExportException | IOException e) {
			fTrace.trace("/ccs", e.getMessage(), e);
			ResultsViewPlugin.log(e);
		}

		fTrace.traceExit("/ccs", null);		 //$NON-NLS-1$
		return null;
	}

	/**
	 * open a report with the specified resultAdapter.
	 *
	 * @param resultAdapter
	 *            The result adapter to be opened
	 * 
	 * @throws CCResultsViewException
	 */
	public void openReport(final ICCResultAdapter resultAdapter) throws CCResultsViewException {
		if (!(resultAdapter instanceof IResultAdapter)) {
			throw new ResultException(
					NLS.bind(CCResultViewMessages.CRRDG9335, resultAdapter.getResultPath()));
		}

		// Runs later on the UI thread. Only the type check above throws to the caller; failures
		// inside run() are logged.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				fTrace.trace("/editor", "openReport(IResultAdapter resultAdapter)"); //$NON-NLS-1$ //$NON-NLS-2$
				fTrace.traceEntry("/editor", resultAdapter); //$NON-NLS-1$
				try {
					startServer();
					CCResultEntrySerializable ccsResult = addResultToCcs((IResultAdapter) resultAdapter);
					openCcsResultBrowser(ccsResult);
				} catch (Exception e) {
					fTrace.trace("/editor", "Fail to open code coverage result", e); //$NON-NLS-1$ //$NON-NLS-2$
					ResultsViewPlugin.log(IStatus.ERROR, "Fail to open code coverage result", e); //$NON-NLS-1$
				}
				fTrace.trace("/editor", "openReport(IResultAdapter resultAdapter)"); //$NON-NLS-1$ //$NON-NLS-2$
				fTrace.traceExit("/editor"); //$NON-NLS-1$
			}

		});
	}

	public void openReport(final ICCResult result) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				fTrace.trace("/editor", "openReport(ICCResult result)"); //$NON-NLS-1$ //$NON-NLS-2$
				fTrace.traceEntry("/editor", result); //$NON-NLS-1$
				try {
					startServer();
					// The cache is checked here as well as inside addResultToCcs, so a cached
					// result skips the export.
					CCResultEntrySerializable ccsResult = getCcsResult(result);
					if (ccsResult == null) {
						ccsResult = addResultToCcs(result);
					}
					openCcsResultBrowser(ccsResult);
				} catch (Exception e) {
					fTrace.trace("/editor", "Fail to open code coverage result", e); //$NON-NLS-1$ //$NON-NLS-2$
					ResultsViewPlugin.log(IStatus.ERROR, "Fail top open filtered code coverage result", e); //$NON-NLS-1$
				}
				fTrace.trace("/editor", "openReport(ICCResult result)"); //$NON-NLS-1$ //$NON-NLS-2$
				fTrace.traceExit("/editor", result); //$NON-NLS-1$
			}
		});
	}

	/**
	 * Open report whose result is filtered from cc results
	 *
	 * @param resultPaths
	 *            The cc result paths to be filtered
	 * @param modifier
	 *            The ar result to use as a filter on cc result
	 * @throws Exception 
	 */
	public void openReport(String[] resultPaths, ICCResultModifier modifier) throws Exception {
		// This overload runs on the caller's thread and throws its failures. It uses the active
		// workbench page, so it must be called on the UI thread.
		fTrace.traceEntry("/editor", new Object[] { resultPaths, modifier }); //$NON-NLS-1$
		startServer();

		ICCResult result = CCResultsFactory.getInstance().createResult(resultPaths, modifier);

		ICCExporter exporter = CCExporterFactory.getInstance().getExporter("CCRESULT"); //$NON-NLS-1$
		String resultPath = getCcsResultsDir();

		ICCExporterInfo info = exporter.exportResult(result, null, resultPath, true);
		fHttpClient.update(false);
		// The exported file is read back to get the UUID the server indexed it under. The cache is
		// keyed by this re-read result, not by the one created above.
		ICCResult filterResult = CCResultsFactory.getInstance().createResult(info.getDestination());
		CCResultEntrySerializable ccsResult = fHttpClient.getResult(filterResult.getUUID());
		fResults.put(filterResult, ccsResult);

		openCcsResultBrowser(ccsResult);

		fTrace.traceExit("/editor"); //$NON-NLS-1$
	}

	public void openCompareResults(final IResultAdapter prevResultAdapter, final IResultAdapter currResultAdapter) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				fTrace.trace("/editor", "openCompareResults"); //$NON-NLS-1$ //$NON-NLS-2$
				fTrace.traceEntry("/editor", new Object[] { prevResultAdapter, currResultAdapter }); //$NON-NLS-1$

				try {
					startServer();
					CCResultEntrySerializable prevCcsResult = addResultToCcs(prevResultAdapter);
					CCResultEntrySerializable currCcsResult = addResultToCcs(currResultAdapter);

					// If either upload returned null, nothing is opened; the failure is only
					// traced and logged.
					if (prevCcsResult != null && currCcsResult != null) {
						String prevCcsLevel = prevCcsResult.getLevel();
						String currCcsLevel = currCcsResult.getLevel();
						// Compare is offered only when both results are line level. Any other
						// level shows an error dialog.
						if (prevCcsLevel.equalsIgnoreCase("line") && currCcsLevel.equalsIgnoreCase("line")) { //$NON-NLS-1$ //$NON-NLS-2$
							openCcsCompareResultBrowser(prevCcsResult, currCcsResult);
						} else {
							MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
									com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels.REPORT_ERROR,
									CCResultViewMessages.CRRDG9334);
							// Returning here skips the closing trace calls below.
							return;
						}
					}

				} catch (Exception e) {
					fTrace.trace("/editor", "Fail to compare result", e); //$NON-NLS-1$ //$NON-NLS-2$
					ResultsViewPlugin.log(IStatus.ERROR, "Fail to compare result", e); //$NON-NLS-1$
				}
				fTrace.trace("/editor", "openCompareResults"); //$NON-NLS-1$ //$NON-NLS-2$
				fTrace.traceExit("/editor"); //$NON-NLS-1$
			}
		});
	}

	private boolean isResultFileNameExists(String fileName) {
		fTrace.traceEntry("/ccs", fileName); //$NON-NLS-1$
		// Needs fCcsResultsDir set by startServer. listFiles returns null when the path is not a
		// directory, which counts as "not found".
		File[] files = (new File(fCcsResultsDir)).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().equals(fileName)) {
					fTrace.traceExit("/ccs", true); //$NON-NLS-1$
					return true;
				}
			}
		}
		fTrace.traceExit("/ccs", false); //$NON-NLS-1$
		return false;
	}

	private CCResultEntrySerializable getCcsResultByFileName(String fileName, boolean refresh) throws IOException {
		fTrace.traceEntry("/ccs", new Object[] { fileName, refresh }); //$NON-NLS-1$
		if (refresh) {
			fHttpClient.update(false);
		}

		List<CCResultEntrySerializable> resultsEntry = null;
		resultsEntry = fHttpClient.getResults();
		if (resultsEntry != null) {
			for(final CCResultEntrySerializable resultEntry : resultsEntry) {
				// The match is exact and case-sensitive.
				if (resultEntry.getFileName().equals(fileName)) {
					fTrace.traceExit("/ccs", resultEntry); //$NON-NLS-1$
					return resultEntry;
				}
			}
		}
		fTrace.traceExit("/ccs", null); //$NON-NLS-1$
		return null;
	}

	private ICCResult generateMergeResult(ICCResultAdapter[] resultAdapters) throws CCResultException {
		fTrace.traceEntry("/ccs", resultAdapters); //$NON-NLS-1$

		int numOfResults = resultAdapters.length;

		// merge result
		Set<String> resultPaths = new HashSet<>();
		for (int i = 0; i < numOfResults; i++) {
			IResultAdapter currResultAdapter = (IResultAdapter) resultAdapters[i];
			if (!currResultAdapter.isResultAvailable()) {
				// The returned value is discarded. The call is made only when no result is
				// available, before the path is read.
				currResultAdapter.getResult();
			}
			resultPaths.add(currResultAdapter.getResultPath(true));
			if (currResultAdapter.isBaselineUsed()) {
				resultPaths.add(currResultAdapter.getBaselineFileName());
			}
		}

		ICCResult result = null;
		try {
			result = CCResultsFactory.getInstance().createResult(resultPaths.toArray(new String[resultPaths.size()]));
		} catch (CCResultException e) {
			// The caller reports the problems and uses the result carried by the exception
			throw e;
		}
		fTrace.traceExit("/ccs", result); //$NON-NLS-1$
		return result;
	}

	private CCResultEntrySerializable generateMergeResultToCcsServer(ICCResultAdapter[] resultAdapters)
			throws CCResultException, CCExportException, IOException {
		fTrace.traceEntry("/ccs", resultAdapters); //$NON-NLS-1$

		ICCResult result = null;
		try {
			result = generateMergeResult(resultAdapters);
		} catch (CCResultException e) {
			fTrace.trace("/ccs", "Error when generating merged results", e); //$NON-NLS-1$ //$NON-NLS-2$
			ResultsViewPlugin.log(IStatus.ERROR, "Error when generating merged results", e);//$NON-NLS-1$

			// Let the user see the warnings
			boolean sourceMismatchHandled = false;
			// A one-element array lets the anonymous Runnable write the dialog answer, since it
			// can only capture effectively final locals.
			boolean[] confirmed = { true };
			for (CCAbstractException exception : e.getExceptions()) {
				ResultsViewPlugin.log(exception);
				// Only the first CCFileMismatchException shows a dialog. Every exception in the
				// list is logged.
				if (exception instanceof CCFileMismatchException && !sourceMismatchHandled) {
					sourceMismatchHandled = true;

					final boolean[] b = confirmed;
					// syncExec blocks this thread until the user closes the dialog.
					PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
						public final void run() {
							MessageDialog d = new MessageDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
									com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels.ExportCCZipWizard_SrcFileInConflict_Title,
									null,
									CCResultViewMessages.CRRDG9316,
									MessageDialog.WARNING,
									new String[] { com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels.ExportCCZipWizard_SrcFileInConflict_OK,
											com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels.ExportCCZipWizard_SrcFileInConflict_Cancel },
									0);
							if (d.open() != Dialog.OK) {
								b[0] = false;
							}
						}
					});
					break;
				}
			}
			if (!confirmed[0]) {
				fTrace.traceExit("/ccs", null); //$NON-NLS-1$
				return null;
			}
			// On a merge failure, the partial result carried by the exception is still exported
			// and opened, unless the user cancels.
			result = e.getResult();
		}

		// Picks a file name not yet in the results directory. For a result named "merged", the
		// tries are "merged.cczip", then "merged_1.cczip", "merged_2.cczip", and so on.
		String fileName = result.getName() + ".cczip"; //$NON-NLS-1$
		int idx = 1;
		while (isResultFileNameExists(fileName)) {
			fileName = result.getName() + "_" + idx++ + ".cczip"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Builds a full file path, unlike addResultToCcs, which passes only the directory.
		String outputPath = fCcsResultsDir + File.separator + fileName;

		ICCExporter exporter = CCExporterFactory.getInstance().getExporter("CCRESULT"); //$NON-NLS-1$
		exporter.exportResult(result, null, outputPath, true);
		fHttpClient.update(false);
		// The server entry is found by the exported file's name, because the merged result has no
		// server id until the server indexes that file.
		CCResultEntrySerializable ccsResult = getCcsResultByFileName(fileName, true);
		if (ccsResult != null) {
			fResults.put(result, ccsResult);
			fTrace.traceExit("/ccs", ccsResult); //$NON-NLS-1$
			return ccsResult;
		}

		fTrace.traceExit("/ccs", null); //$NON-NLS-1$
		return null;
	}

	/**
	 *
	 * Open merged cc result for both single and multiple select.
	 *
	 * @param resultAdapters
	 *            The cc result paths to be merged
	 * @throws CCResultsViewException
	 */
	public void openMergedResults(final ICCResultAdapter[] resultAdapters) throws CCResultsViewException {
		// All adapters are checked before scheduling, so a wrong type reaches the caller. The
		// casts in generateMergeResult rely on this check.
		for (ICCResultAdapter r: resultAdapters) {
			if (!(r instanceof IResultAdapter)) {
				throw new ResultException(
						NLS.bind(CCResultViewMessages.CRRDG9335, r.getResultPath()));
			}
		}

		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				fTrace.trace("/editor", "openMergedResults"); //$NON-NLS-1$ //$NON-NLS-2$
				fTrace.traceEntry("/editor", resultAdapters); //$NON-NLS-1$

				try{
					startServer();
					CCResultEntrySerializable ccsResult = null;
					ccsResult = generateMergeResultToCcsServer(resultAdapters);
					if (ccsResult != null) {
						openCcsResultBrowser(ccsResult);
					}
				} catch (Exception e) {
					fTrace.trace("/editor", "Fail to open merge result", e); //$NON-NLS-1$ //$NON-NLS-2$
					ResultsViewPlugin.log(IStatus.ERROR, "Fail to open merge result", e); //$NON-NLS-1$
				}
				fTrace.trace("/editor", "openMergedResults"); //$NON-NLS-1$ //$NON-NLS-2$
				fTrace.traceExit("/editor"); //$NON-NLS-1$
			}
		});
	}

	/**
	 * Clear the ccs working and results directories.
	 */
	protected void stopServer() {
		// Same as handleStopServer: the server keeps running and only the directories are cleared.
		fTrace.traceEntry("/ccs"); //$NON-NLS-1$
		clearDirs();
		fTrace.traceExit("/ccs"); //$NON-NLS-1$
	}
}
