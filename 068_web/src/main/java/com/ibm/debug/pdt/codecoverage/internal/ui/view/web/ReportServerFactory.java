/*
 * Runs one embedded Jetty server on localhost and opens coverage reports from it in a workbench
 * browser. Each open method stores the result in the id map that the servlets read, starts the
 * server if it is not running, and then opens a browser on a route built from the report type and
 * the result ids. The single instance and the servlets share the server, its port and the maps.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.web;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

@SuppressWarnings ("restriction")
public class ReportServerFactory {
	private static final ReportServerFactory fInstance = new ReportServerFactory();

	// key is the id of the result
	static final Map<Integer, ICCResult> fResultsById = new HashMap<>();
	public static final Map<Integer, IResultAdapter[]> fAdapterById = new HashMap<>();
	// Port 0 lets the operating system pick a free port when the server starts; the real port is
	// read back into port afterwards.
	Server server = new Server(0);

	int port;

	public static ReportServerFactory getInstance() {
		return fInstance;
	}

	public void openReport(ICCResult iccResult) {
		// Clears the result's filters and hides entries with no hit lines before storing it.
		iccResult = ReportUtilities.excludeZeroLines(iccResult);
		fResultsById.put(iccResult.getID(), iccResult);
		startServer(ReportUtilities.getWebAppRoot());
		openBrowser(iccResult, null, ReportType.report);
	}

	public void openReport(ICCResult iccResult, ReportType reportType) {
		// Only report and merge get the zero-line filter; compare and filter keep the result's
		// filters as they are.
		if (reportType.equals(ReportType.report) || reportType.equals(ReportType.merge)) {
			iccResult = ReportUtilities.excludeZeroLines(iccResult);
		}
			
		
		fResultsById.put(iccResult.getID(), iccResult);
		startServer(ReportUtilities.getWebAppRoot());
		openBrowser(iccResult, null, reportType);
	}

	// Neither result is filtered here; both must be stored because CompareServlet looks up each
	// id.
	public void openCompareReport(ICCResult iccResult1, ICCResult iccResult2) {
		fResultsById.put(iccResult1.getID(), iccResult1);
		fResultsById.put(iccResult2.getID(), iccResult2);
		startServer(ReportUtilities.getWebAppRoot());
		openBrowser(iccResult1, iccResult2, ReportType.compare);
	}

	private void openBrowser(final ICCResult result1, final ICCResult result2, final ReportType reportType) {
		// Makes source availability be checked afresh for the new report instead of reusing
		// earlier project lookups.
		ReportUtilities.resetSourceAvailableCache();
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
				try {
					if (reportType == ReportType.compare) {
						browserSupport.createBrowser(32,
								result1.getID() + "_" + result2.getID(),
								Labels.COMPARE_REPORT + " (" + ReportUtilities.covertDateFormat(System.currentTimeMillis()) + ")",
								Labels.COMPARE_REPORT + " (" + ReportUtilities.covertDateFormat(System.currentTimeMillis()) + ")")
								.openURL(new URL("http://localhost:" + port + "/webapp/#/" + "compare/" + result1.getID() + "/" + result2.getID()));
					} else {
						// Other reports use the type name as the route, e.g. a merge of result 7
						// opens /webapp/#/merge/7, and the result name as the title when there is
						// one.
						browserSupport.createBrowser(32,
								String.valueOf(result1.getID()),
								result1.getName() != null ? result1.getName() : Labels.REPORT,
										result1.getName() != null ? result1.getName() : Labels.REPORT)
						.openURL(new URL("http://localhost:" + port + "/webapp/#/" + reportType.toString() + "/" + result1.getID()));
					}
				} catch (PartInitException | NullPointerException | MalformedURLException e) {
					ResultsViewPlugin.log(e);
				}

			}
		});
	}

	private void startServer(String webAppRoot) {
		// Sets up and starts the server only once; later calls reuse the running server and its
		// port.
		if (!server.isRunning()) {
			WebAppContext context = new WebAppContext();			
			context.setWar(webAppRoot + "report.war");
			context.setContextPath("/");
			context.setDefaultsDescriptor(webAppRoot + "webdefault/webdefault.xml");
			context.addServlet(new ServletHolder(new ResultServlet()), "/results");
			context.addServlet(new ServletHolder(new CompareServlet()), "/compare");
			context.addServlet(new ServletHolder(new FileServlet()), "/open-file");
			context.addServlet(new ServletHolder(new SaveResultsServlet()), "/save");
			context.addServlet(new ServletHolder(new HelpServlet()), "/help");
			
            ServerConnector connector = new ServerConnector(server);
            // Bound to localhost only, which matches the localhost URLs the browsers open.
            connector.setHost("localhost");
			
			server.setConnectors(new Connector[] { connector });
			server.setHandler(context);

			Thread currentThread = Thread.currentThread();
			ClassLoader currentClassLoader = currentThread.getContextClassLoader();

			try {
				// Jetty starts with this plug-in's class loader as the context loader so it can
				// load the servlets; the caller's loader is put back in finally, even if start
				// fails.
				currentThread.setContextClassLoader(getClass().getClassLoader());
				server.start();
			} catch (Exception e) {
				ResultsViewPlugin.log(e);
			} finally {
				currentThread.setContextClassLoader(currentClassLoader);
			}
			
			// Must follow start, because a port-0 connector has its real port only once it is
			// open.
			port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		}
	}

	public static void main(String[] args) {
	}

    // Uses the port set by the last server start, so the server must already be running.
    public void openHelp(final ReportType reportType)
    {
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
                try
                {
                    browserSupport
                            .createBrowser(32, Labels.HELP, Labels.HELP, Labels.HELP)
                            .openURL(new URL("http://localhost:" + port + "/webapp/#/" + "help/" + reportType.toString()));
                } catch (PartInitException | MalformedURLException e)
                {
                    ResultsViewPlugin.log(e);
                }
            }
        });
    }

}
