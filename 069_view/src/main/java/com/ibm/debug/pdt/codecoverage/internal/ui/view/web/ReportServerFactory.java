/*
 * Keeps coverage results and their adapters in static maps keyed by result id, and starts one
 * embedded Jetty server on a free localhost port the first time it is needed. That server serves
 * the web UI archive plus servlets that read those maps. Each open call stores the data first,
 * then makes sure the server is running, then schedules a workbench browser view on the UI thread
 * that points at a web UI route. This order lets the page find its ids when it asks for them.
 * Entries stay in the maps until remove is called.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultListener;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.URIUtil;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.osgi.framework.Bundle;

public class ReportServerFactory {

	/**
	 * Eager singleton; constructing it registers a listener with CCResultEventManager, so every
	 * extra instance made through the public constructor registers one more listener.
	 */
	private static final ReportServerFactory fInstance = new ReportServerFactory();
	
	/**
	 * Package-visible so the servlets can look results up by the id in a request; written by the
	 * open methods here and read from Jetty's request threads.
	 */
	final static Map<Integer, ICCResult> fResultsById = new HashMap<Integer, ICCResult>();
	final static Map<Integer, IResultAdapter[]> fAdaptersById = new HashMap<Integer, IResultAdapter[]>();
	
	private final ICCResultListener fListener;
	
	/**
	 * Null until startServer succeeds; port then holds the port the connector actually bound, and
	 * is 0 before that.
	 */
	Server fServer = null;
	int port;
	
	public ReportServerFactory() {
		fListener = new WebResultsViewListener();
		CCResultEventManager.getDefault().addListener(fListener);
	}
	
	public static ReportServerFactory getInstance() {
		return fInstance;
	}
	
	/**
	 * Always drops lines with zero hits and uses the first adapter's data file name for the
	 * tooltip, so adapters needs at least one element. The adapters are stored under the id read
	 * before filtering, and the result under the id of the filtered result.
	 */
	public void openReport(ICCResult currentResult, IResultAdapter[] adapters) {
		fAdaptersById.put(currentResult.getID(), adapters);
		
		/* Start filtering out lines that have zero for all hit counts */
		currentResult = ReportUtilities.excludeZeroLines(currentResult);
		fResultsById.put(currentResult.getID(), currentResult);
		
		try {
			startServer();
		} catch (Exception e) {
			ResultsViewPlugin.log(e);
		}

		openBrowser(currentResult, null, ReportType.report, adapters[0].getDataFileName());
	}
	
	/**
	 * Does nothing for a null result. Zero-hit lines are dropped only for report and merge types,
	 * and only the report type passes a data file name on for the tooltip.
	 */
	public void openReport(ICCResult currentResult, IResultAdapter[] adapters, ReportType reportType) {
		if (currentResult == null) {
			return;
		}
		
		fAdaptersById.put(currentResult.getID(), adapters);

		if (reportType.equals(ReportType.report) || reportType.equals(ReportType.merge)) {
			/* Start filtering out lines that have zero for all hit counts if HTML report or merge report */
			currentResult = ReportUtilities.excludeZeroLines(currentResult);
		}
		fResultsById.put(currentResult.getID(), currentResult);
		
		try {
			startServer();
		} catch (Exception e) {
			ResultsViewPlugin.log(e);
		}

		openBrowser(currentResult, null, reportType, reportType == ReportType.report ? adapters[0].getDataFileName() : null);
	}

	/**
	 * Both results are stored unfiltered under their own ids, which are the ids CompareServlet
	 * later receives as "id" and "prevId".
	 */
	public void openCompareReport(ICCResult currentResult, IResultAdapter[] currentAdapters, ICCResult prevResult, IResultAdapter[] prevAdapters) {
		fAdaptersById.put(currentResult.getID(), currentAdapters);
		fAdaptersById.put(prevResult.getID(), prevAdapters);

		fResultsById.put(currentResult.getID(), currentResult);
		fResultsById.put(prevResult.getID(), prevResult);
		
		try {
			startServer();
		} catch (Exception e) {
			ResultsViewPlugin.log(e);
		}
		
		openBrowser(currentResult, prevResult, ReportType.compare, null);
	}


	/**
	 * Browser views must be created on the SWT display thread, so the work is queued with
	 * asyncExec and this method returns before the view exists.
	 */
	private void openBrowser(ICCResult currentResult, ICCResult prevResult, ReportType reportType, String dataFileName) {
		ReportUtilities.resetSourceAvailableCache();
		Display.getDefault().asyncExec(new Runnable() { 
			@Override
			public void run() {
				IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
				IWebBrowser browser;
				try {
					if (reportType == ReportType.compare) {
							// Compare views get the browser id "current_prev", for example "7_3",
							// and a title with the current time. Other views use the plain result
							// id.
							browser = browserSupport.createBrowser(
									IWorkbenchBrowserSupport.AS_VIEW, 
									currentResult.getID() + "_" + prevResult.getID(), 
									Labels.COMPARE_REPORT + " (" + ReportUtilities.covertDateFormat(System.currentTimeMillis()) + ")", 
									Labels.COMPARE_REPORT + " (" + ReportUtilities.covertDateFormat(System.currentTimeMillis()) + ")"
							);
							browser.openURL(new URL("http://localhost:" + port + "/ccwebui/#/webreport/compare/" + currentResult.getID() + "/" + prevResult.getID()));
					} else {
						browser = browserSupport.createBrowser(
								IWorkbenchBrowserSupport.AS_VIEW, 
								String.valueOf(currentResult.getID()),
								currentResult.getName() != null ? currentResult.getName() : Labels.REPORT, 
								getToolTip(currentResult.getName(), dataFileName, currentResult.getID(), reportType)
						);
						browser.openURL(new URL("http://localhost:" + port + "/ccwebui/#/webreport/" + reportType.toString() + "/" + currentResult.getID()));
						
						// Only single-result views are attached to their result under
						// "T_WebBrowser"; compare views are not stored.
						currentResult.setProperty("T_WebBrowser", browser);
					}
				} catch (NullPointerException | MalformedURLException | PartInitException e) {
					ResultsViewPlugin.log(e);
				}
			}
		});	
	}
	
	/**
	 * Acts only while fServer is null. Server(0) lets the operating system pick a free port, and
	 * every servlet path is served under /ccwebui.
	 */
	private void startServer() throws Exception {
		if (fServer == null) {
			Server server = new Server(0);

			WebAppContext context = new WebAppContext();
			context.setContextPath("/ccwebui");		
			context.setWar(getWar());
			context.setConfigurations(new Configuration[] {
				new WebInfConfiguration(), new WebXmlConfiguration(),
				new MetaInfConfiguration(), new FragmentConfiguration(),
				new JettyWebXmlConfiguration()
			});

			// The webapp loads classes through this bundle's loader, and parentLoaderPriority
			// false makes it look in the webapp before the parent loader.
			context.setClassLoader(getClass().getClassLoader());
			context.setParentLoaderPriority(false);
			
			context.addServlet(new ServletHolder(new ResultServlet()), "/results");
			context.addServlet(new ServletHolder(new CompareServlet()), "/compare");
			context.addServlet(new ServletHolder(new FileServlet()), "/open-file");
			context.addServlet(new ServletHolder(new SaveResultsServlet()), "/save");
			context.addServlet(new ServletHolder(new HelpServlet()), "/help");
			context.addServlet(new ServletHolder(new PreferencesServlet()), "/preferences");
			context.addServlet(new ServletHolder(new ThemeIdServlet()), "/get-theme");

			server.setHandler(context);

			// Server(int) creates a single connector; setting its host to localhost binds it to
			// the loopback interface only.
			ServerConnector connector = (ServerConnector)server.getConnectors()[0];
			connector.setHost("localhost");

			// Jetty starts with the bundle's loader as the thread context class loader. The
			// caller's loader is restored in finally even when start throws.
			ClassLoader current = Thread.currentThread().getContextClassLoader();
			try {
				Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
				server.start();
			} catch (Exception e) {
				throw e;
			}
			finally {
				Thread.currentThread().setContextClassLoader(current);
			}
			
			// The port is read after start because it is only bound then. fServer is assigned
			// last, so a failed start leaves it null and the next call tries again.
			port = connector.getLocalPort();
			fServer = server;
		}
		
	}

	public static void main(String[] args) {
	}

	/**
	 * Uses the port set by startServer; this method does not start the server itself.
	 */
	public void openHelp(final ReportType type) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
				IWebBrowser browser;
				try {
					browser = browserSupport.createBrowser(IWorkbenchBrowserSupport.AS_VIEW, Labels.HELP, Labels.HELP, Labels.HELP);
					browser.openURL(new URL("http://localhost:" + port + "/ccwebui/#/help/" + type.toString()));
				} catch (PartInitException | MalformedURLException e) {
					ResultsViewPlugin.log(e);
				}
			}
		});

	}
	
	/**
	 * Removing an id that is not stored leaves both maps unchanged.
	 */
	public void remove(int id) {
		fAdaptersById.remove(id);
		fResultsById.remove(id); 
	}
	
	/**
	 * Picks the data file name first, then the result name, then Labels.REPORT, and appends the id
	 * only for report type. For example, file "f" with id 5 gives "f 5", and name "Run" with no
	 * file for merge gives "Run".
	 */
	private String getToolTip(String name, String dataFileName, int resultId, ReportType reportType) {
		String tooltip = Labels.REPORT;
		if (dataFileName != null) {
			tooltip = dataFileName;
		} else if (name != null) {
			tooltip = name;
		}
		if (reportType == ReportType.report) {
			tooltip += (" " + resultId);
		}
		return tooltip;
	}
	
	/**
	 * FileLocator.toFileURL gives a file URL for the archive inside the bundle. encodePath then
	 * escapes characters such as spaces (as %20) so Jetty can use it as a resource path.
	 */
	public static String getWar() throws IOException {
		Bundle bundle = Platform.getBundle("com.ibm.debug.pdt.codecoverage.ui.view.web"); 
		URL bundleURL = bundle.getEntry("webcontent/ccwebui.war"); //$NON-NLS-1$

		String pathURL = FileLocator.toFileURL(bundleURL).toString();		
		return URIUtil.encodePath(pathURL);
	}
}
