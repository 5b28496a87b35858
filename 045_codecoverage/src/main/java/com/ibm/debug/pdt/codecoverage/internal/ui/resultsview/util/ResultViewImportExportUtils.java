/*
 * Static helpers for the coverage results view: they register result locations, check a
 * coverage-service connection, import coverage data files and work on files on disk.
 * addNewLocation builds one of three location types and then fires a LOCATION_ADDED event: a
 * service-backed location (only after pingCCaaSOK succeeds), a remote location resolved through
 * the utility and remote dialog providers, or a local location. importCoverageDataFile queues the
 * import on the UI thread, fires RESULT_ADDED and then analyzes the result. The remaining methods
 * delete or copy directory trees and rewrite the viewFileFolder attribute of a coverage data XML
 * file.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util;

import com.ibm.commoncomponents.ccaas.core.http.request.HttpClient;
import com.ibm.debug.pdt.codecoverage.internal.core.results.XMLUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProviders;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas.CCaasResultLocation;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas.security.CCSSecurityUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog.ConnectLocationFields;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocationDialogContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IUtilitiesContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.LocalResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultException;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Authenticator;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

import javax.net.ssl.SSLException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ResultViewImportExportUtils {
    
    /**
     * Looked up once, when the class is initialized, from the first registered utility provider,
     * and never reassigned afterwards. It is null when no provider is registered, which sends
     * every non-service location down the local branch of addNewLocation.
     */
    private static IUtilitiesContentProvider fProvider = getContentProvider();
		
    public static Display getDisplay() {
        return PlatformUI.getWorkbench().getDisplay();
    }

    
    /**
     * Add new location
     * 
     */
    public static boolean addNewLocation(final ConnectLocationFields connectLocation, final Shell shell, final String name) {
        // One-element array so the anonymous Runnable can report success. syncExec blocks until
        // run finishes, so the read at the end sees the final value.
        final boolean[] addOK = new boolean[1];

        getDisplay().syncExec(new Runnable() {

            @Override
            public void run() {
                IResultLocation resultLocation = null;
                if (connectLocation.isCCaaS()) {
                    String host = connectLocation.getCCaaSHost();
                    String port = connectLocation.getCCaaSPort();
                    // A null or empty name falls back to the location text. For example, name ""
                    // with location "X" yields a location named "X".
                    String ResultlocationName = (name != null) && !name.isEmpty() ? name:connectLocation.getLocation();
                    HttpClient httpClient = new HttpClient(host, port, connectLocation.isSecured(), CCSSecurityUtils.getSocketFactory(), CCSSecurityUtils.getHostNameVerifier());
                    // The service location is only created if the ping succeeds; otherwise
                    // resultLocation stays null, no event fires and false is returned.
                    if (pingCCaaSOK(httpClient, shell)) {
                        CCaasResultLocation result = new CCaasResultLocation(ResultlocationName, httpClient);
                        resultLocation = result;
                    }
                } else {
                    String location = connectLocation.getLocation();
                    String connection = connectLocation.getConnection();
                    // This branch is taken only when a utility provider exists and it accepts the
                    // connection and location as remote; every other case creates a local
                    // location.
                    if ((fProvider != null) && fProvider.isValidRemoteLocation(connection, location)) {
                        String remotePath = fProvider.populateRemotePath(connection, location);
                        IRemoteResultContentProvider provider = null;
                        // Each iteration overwrites provider, so the file provider of the last
                        // registered dialog provider is the one used, possibly null.
                        for (IRemoteResultLocationDialogContentProvider dcProvider : ResultsViewContentProviders.getRemoteDialogContentProviders()) {
                            provider = dcProvider.getRemoteFileProvider();
                        }
                        if ((provider != null) && (remotePath != null)) {
                            try {
                                // On a ResultException the error is logged and run returns early,
                                // leaving addOK false.
                                resultLocation = provider.resolveRemotePath(remotePath, name, true, false);
                            } catch (ResultException ex) {
                                ResultsViewPlugin.log(ex);
                                return;
                            }
                        } else {
                            // Without a file provider or a resolved remote path nothing is added
                            // and false is returned.
                            return;
                        }
                    } else {
                        resultLocation = new LocalResultLocation(location, name, false, null);
                    }
                }
                if (resultLocation != null) {
                    CCResultEventManager.getDefault().fireResultLocationEvent(
                            new CCResultEvent(resultLocation, CCResultEvent.LOCATION_ADDED));
                    addOK[0] = true;
                }

            }
        });
        return addOK[0];
    } 
     
    public static boolean pingCCaaSOK(final HttpClient httpClient, final Shell shell) {

        // Starts true; only the failure paths below clear it.
        final boolean[] pingCCaaSOK = new boolean[]{true};

        // BusyIndicator.showWhile runs the Runnable on the calling thread while showing a busy
        // cursor, so the flag is final by the time it is returned.
        BusyIndicator.showWhile(getDisplay(), new Runnable() {
            @Override
            public void run() {
                try {
                    // Replaces the process-wide default authenticator before each ping, so any
                    // credential prompt raised by this ping configures this particular client.
                    Authenticator.setDefault(new CcsNetAuthenticator(httpClient));
                    httpClient.ping();
                }                
                catch (SSLException e1) {
                    // Import certificate
                    if (CCSSecurityUtils.importCertificates(httpClient.getHost())) {
                        // Reached only after the certificate import for the host succeeded: the
                        // socket factory is fetched again and the ping is retried once.
                        try {
                            httpClient.setSSLSocketFactory(CCSSecurityUtils.getSocketFactory());
                            httpClient.ping();
                        } catch (Exception e) {
                            ResultsViewPlugin.log(e);
                            pingCCaaSOK[0] = false;
                            MessageDialog.openError(shell, CCResultViewMessages.CRRDG9305,
                                    CCResultViewMessages.CRRDG9306);
                        }
                    } else {
                        // When the certificate import reports failure, the ping counts as failed
                        // without showing an error dialog, unlike the other failure paths.
                        pingCCaaSOK[0] = false;
                    }
                }               
                catch (Exception e2) {
                    // Any non-SSL failure, such as an unreachable host, is logged and reported to
                    // the user in an error dialog.
                    ResultsViewPlugin.log(e2);
                    pingCCaaSOK[0] = false;

                    MessageDialog.openError(shell, CCResultViewMessages.CRRDG9305,
                            CCResultViewMessages.CRRDG9306);
                }

            }
        });

        return pingCCaaSOK[0];
    }

    /**
     * Verify if file extension is valid depending on isDefaultLocation flag
     * 
     */
    public static boolean isFileExtensionValid(String fileName, boolean isDefaultLocation) {
        boolean result = false;
        // Matching is a case-sensitive suffix test. "run.zip" is accepted only for the default
        // location, while "run.cczip" is accepted in both cases.
        if(isDefaultLocation == true) {
         result = fileName.endsWith(".clcoveragedata") ||
         fileName.endsWith(".cczip") ||
         fileName.endsWith(".zip");
        } else {
            result = fileName.endsWith(".cczip");
        }
        return result;      
    }
    /**
     * Get Utility content provider
     * 
     */
    public static IUtilitiesContentProvider getContentProvider() {
        IUtilitiesContentProvider provider = null;
        IUtilitiesContentProvider[] providers = ResultsViewContentProviders.getUtilContentProviders();
        // An empty provider array yields null.
        if (providers.length != 0) {      
            provider = providers[0];
        }
        return provider;

    }
    

    public static void deleteDir(String path) throws IOException {
        // Walks the tree depth first. Files are deleted as they are visited, and each directory is
        // deleted in postVisitDirectory once its entries are gone, so the root goes last. If the
        // path does not exist, the walk reports it to visitFileFailed, which continues, so nothing
        // is deleted and no exception is thrown.
        Files.walkFileTree(Paths.get(path), new FileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
                    throws IOException {
                // Before Directory Delete
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
                    throws IOException {
                // A regular file passed as the root is deleted here, and the walk ends.
                Files.delete(file);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
                // On file access error
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                // Each directory is deleted only after all its entries were visited; a non-empty
                // directory makes Files.delete throw.
                Files.delete(dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /**
     * Parses the coverage data XML, adjusts the viewFileFolder attribute on an LLC root element,
     * and writes the document back over the same file with indentation. Any other root is left
     * unchanged, but the file is still rewritten.
     */
    public static void resetViewFileFolder(File clDataFile, String path, boolean prepend) throws ParserConfigurationException, SAXException, IOException, TransformerFactoryConfigurationError, TransformerException
    {
        // Create a document builder factory
        DocumentBuilder docBuilder = XMLUtils.getSecureDocumentBuilderFactory().newDocumentBuilder();
        
        Document doc = docBuilder.parse(clDataFile);
        
        Element rootElement = doc.getDocumentElement();
        if (rootElement.getNodeName().equals("LLC")) {
            if (prepend == true) {
                // By the DOM rules getAttribute returns "" when the attribute is absent, so
                // prepending "/tmp/run/" to a missing value gives "/tmp/run/", and to "src" gives
                // "/tmp/run/src".
                String newPlace = rootElement.getAttribute("viewFileFolder");
                newPlace = path + newPlace;
                rootElement.setAttribute("viewFileFolder", newPlace);
            } else if (path == null) {
                rootElement.removeAttribute("viewFileFolder");
            } else {
                rootElement.setAttribute("viewFileFolder", path);
            }
        }
        
        // Save the document to the disk file

        Transformer xformer = XMLUtils.getSecureTransformerFactory().newTransformer();
        xformer.setOutputProperty(OutputKeys.INDENT, "yes");
        
        // The output stream is opened only after parsing and editing have succeeded, and it is
        // closed in the finally block even if transform throws.
        FileOutputStream fos = new FileOutputStream(clDataFile);
        StreamResult result = new StreamResult(fos);
        DOMSource source = new DOMSource(doc);
        try {
            xformer.transform(source, result);
        } finally {
            fos.close();
        }
    }  
    
    /**
     * Uses fromZipFile false and a NullProgressMonitor.
     */
    public static void importCoverageDataFile(File dataFile, IResultLocation result) {
        importCoverageDataFile(dataFile, false, result);
    }
    
    public static void importCoverageDataFile(File dataFile, boolean fromZipFile, IResultLocation result) {
        importCoverageDataFile(dataFile, fromZipFile, new NullProgressMonitor(), result);
    }

    public static void importCoverageDataFile(final File dataFile, boolean fromZipFile, final IProgressMonitor monitor, final IResultLocation ResultLocation) {

        // Forty units in total: thirty are reported by the queued UI work, and ten after queuing
        // below.
        monitor.beginTask("", 40); //$NON-NLS-1$

        // do the import on the UI thread
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {

                IResultLocation location = ResultLocation;
                // The adapter is bound to its location and added to it before RESULT_ADDED fires,
                // so listeners find it already in the location.
                IResultAdapter adapter = ResultsViewUtilities.getResult(dataFile.getAbsolutePath());
                adapter.setResultLocation(location);
                location.addResult(adapter);
                monitor.worked(10);
                // generate the result event for the new adapter
                // TODO check if this can be replaced by a CCResultEventManager listener to avoid the need for this event
                CCResultEventManager.getDefault().fireResultEvent(
                    new CCResultEvent(adapter, CCResultEvent.RESULT_ADDED));
                // The results view is shown before analysis starts, and analysis runs on the UI
                // thread after the event.
                ResultsViewUtilities.showCodeCoverageResultsView();
                monitor.worked(10);
                     
                adapter.analyze(true);
                monitor.worked(10);
            }
        });
        // asyncExec returns without waiting, so these calls, including done, can run before the
        // queued import work has run.
        monitor.worked(10);
        monitor.done();
    }

	/**
	 * Only call this method on the local platform (i.e. on Windows to copy local filesystem to local filesystem).
	 */
	public static void copyLocalFile(File file, File targetLocation) throws IOException {
		// The copy is placed under targetLocation with the same name; copying directory "a"
		// holding "b.txt" into "/out" produces "/out/a/b.txt".
		File target = new File(targetLocation.getAbsolutePath() + File.separator + file.getName());
		if (file.isDirectory()) {
			if (!target.exists()) {
				// A failed mkdirs is only logged; the recursion still goes on, and the copies into
				// the missing directory then throw IOException.
				if (!target.mkdirs())
					ResultsViewPlugin.log(IStatus.ERROR, "Unable to create dir: " + file);
			}

			// listFiles returns null on an I/O error, in which case the directory's contents are
			// skipped.
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files)
					copyLocalFile(f, target);
			}
		} else {
			// An existing target file is overwritten.
			Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}   
 }
