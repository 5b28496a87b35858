package com.ibm.debug.pdt.codecoverage.internal.collector.export;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;
import com.ibm.debug.pdt.codecoverage.internal.core.CCParams.CCParseException;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporterSettings;

import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.osgi.util.NLS;

public class CCExport {

	/**
	 * Command line utility that merges the given results and exports them.
	 * Errors are signalled by throwing a <code>RuntimeException</code>.
	 * 
	 */

	public static class CCMergeAndExportResults {

		/**
		 * Merges and exports the input files
		 * 
		 * @param args
		 */
		public CCMergeAndExportResults(String[] args) {
			// Stays null only when resolveParams throws, and that path always ends in the throw
			// below.
			CCExportParams params = null;
			try {
				params = resolveParams(args);
			} catch (CCParams.CCParseException pe) {
				System.out.println(pe.getMessage());
				System.out.println();
				System.out.println(CCExportHelp.Product_Help_Prompt);
				// The exception carries no message because the text is already printed; main turns
				// it into the error exit code.
				throw new RuntimeException();
			}

			/* =========== Help page ============ */
			if (params.isShowHelp()) {
				// Empty when version.properties cannot be read.
				String version = getProductVersion();
				System.out.println();
				System.out.println(CCExportHelp.Product_Name);
				System.out.println(NLS.bind(CCExportHelp.License_Description, version));
				System.out.println();

				System.out.println(CCExportHelp.Product_Syntax_Full);
				System.out.println(CCExportHelp.Product_Help);
				// Null or empty args also reach this page through resolveParams, and in that case
				// the help is shown but the run still counts as a failure.
				if (args != null && args.length > 0) {
					// Normal exit
					return;
				} else {
					// Error exit, nothing to do
					throw new RuntimeException();
				}
			}

			String[] ccResults;
			ICCResult result;
			try {
				// Throws CCParseException when no result file is found under any import path.
				ccResults = getCCResults(params);

				CCResultsFactory factory = CCResultsFactory.getInstance();
				// Every collected file is merged into this one result before any export runs.
				result = factory.createResult(ccResults);
			} catch (Exception e) {
				System.out.println(e.getMessage());

				if (e instanceof CCResultException) {
					String[] messages = ((CCResultException) e).getMessages();
					if (messages != null) {
						for (String m : messages) {
							System.out.println(m);
						}
					}
					if (!((CCResultException) e).isEmpty()) {
						for (CCAbstractException ex : ((CCResultException) e).getExceptions()) {
							System.out.println(ex.getMessage());
						}
					}
				}

				// A parse error is a usage problem, so only its message is printed and the stack
				// trace is left out.
				if (!(e instanceof CCParams.CCParseException)) {
					e.printStackTrace();
				}
				throw new RuntimeException();
			}
			// exportResult prints its own errors.
			exportResult(result, params, ccResults.length);
		}

		/**
		 * Exports the result to the outputpath
		 * 
		 * @param result The result to export
		 * @param params The CCExportParams to use
		 * @param length The total number of results imported
		 */
		private void exportResult(ICCResult result, CCExportParams params, int length) {
			// The CCRESULT archive is always written first, and the exporter types only add more
			// outputs.
			boolean exported;
			try {
				exported = exportCCZIP(result, params, length);

				// An empty string means no -exportertype was given.
				if (!params.getExporterTypes().isEmpty()) {
					/* Generate and validate the exporterType */
					String[] exporters = CCParams.validateExporterType(params.getExporterTypes());
					// The second argument is the literal {0}, so the bound message still holds a
					// placeholder for the destination, as in exportCCZIP.
					String message = NLS.bind(Messages.CRRDG7057, length, "{0}");
					String baseFilePath = params.getOutputPath() + File.separator + params.getResultName();

					for (String exporterType : exporters) {
						// Both the short and the long name select the same exporter. Any other
						// name is skipped without a message.
						switch (exporterType) {
							case "SQ", "CCSONARQUBE" -> CCExportUtils.exportSonarQube(result, "CCSONARQUBE",
									baseFilePath, params.getResultName(), message, params.getExportEncoding());
							case "COB", "CCCOBERTURA" -> CCExportUtils.exportCobertura(result, "CCCOBERTURA",
									baseFilePath, params.getResultName(), message);
							case "CCPDF", "PDF" -> CCExportUtils.exportPDF(result, "CCPDF", baseFilePath,
									params.getResultName(), true, message);
							default -> {
							}
						}
					}
				}
			} catch (Throwable e) {
				if (e.getMessage() != null) {
					System.out.println(e.getMessage());
				}
				e.printStackTrace();
				throw new RuntimeException();
			}
			if (!exported) {
				throw new RuntimeException();
			}
		}

		/**
		 * Exports the result with the CCRESULT exporter to the outputpath
		 * 
		 * @param result The result to export
		 * @param params The CCExportParams to use
		 * @param length The number of results imported
		 * @return false if the export failed
		 * @throws CCExportException Thrown if there was a problem exporting the result
		 * @throws CCResultException Thrown if there was a problem locating the
		 *                           exporter
		 */
		private boolean exportCCZIP(ICCResult result, CCExportParams params, int length)
				throws CCResultException, CCExportException {
			ICCExporter exporter = CCExporterFactory.getInstance().getExporter("CCRESULT");
			String resultPath = params.getOutputPath() + File.separator + params.getResultName();
			CCResultExporterSettings settings = new CCResultExporterSettings();
			ICCExporterInfo info = exporter.exportResult(result, settings, resultPath, false);
			// On failure the messages go to the log and the success line is not printed. The
			// caller still runs the other exporters, then ends with an error.
			if (!info.isSuccessful()) {
				for (String msg : info.getDecodedMessages()) {
					CCUtilities.log(msg);
				}
				return false;
			}
			System.out.println(NLS.bind(Messages.CRRDG7057, length, info.getDestination()));
			return true;
		}

		/**
		 * Collects the result files from all import paths
		 * 
		 * @param params The CCExportParams to use
		 * @return An array of results to be imported
		 * @throws CCParseException Thrown if no result files were found
		 */
		private String[] getCCResults(CCExportParams params) throws CCParseException {
			List<String> resultPaths = new ArrayList<>();
			// Never null here, because validateArgumentCombinations rejects a missing -path.
			for (String path : params.getImportPaths()) {

				String[] paths = getResults(path, params.isRecurse());
				if (paths.length > 0) {
					resultPaths.addAll(Arrays.asList(paths));
				}
			}
			if (resultPaths.size() == 0) {
				throw new CCParseException(Messages.CRRDG7056);
			}
			return resultPaths.toArray(new String[resultPaths.size()]);
		}

		/**
		 * Returns the result files located at the provided path
		 * 
		 * @param path    The String path to search. This could be a file or a
		 *                directory
		 * @param recurse If true, result files in the immediate sub-folders of the
		 *                specified path are included as well
		 * @return An array of the result paths at this location
		 */
		private String[] getResults(String path, boolean recurse) {
			List<String> resultPaths = new ArrayList<>();
			File file = new File(path);
			// A path that does not exist contributes nothing and raises no error.
			if (file.exists()) {
				if (file.isFile()) {
					// A file named directly is taken whatever its extension. validateInputPaths
					// has already checked it.
					resultPaths.add(file.getAbsolutePath());
				} else {
					// Directories are kept only when recursing. Files are kept only when they have
					// the result extension.
					File[] children = file.listFiles(new FileFilter() {
						@Override
						public boolean accept(File f) {
							if (f.isDirectory()) {
								return recurse;
							} else {
								return f.getName().endsWith(CCResultExporter.getExtension());
							}
						}
					});
					// listFiles returns null when the directory cannot be read.
					if (children != null) {
						for (File child : children) {
							if (child.isDirectory()) {
								// The false flag limits the search to one level of subfolders.
								resultPaths.addAll(Arrays.asList(getResults(child.getAbsolutePath(), false)));
							} else {
								resultPaths.add(child.getAbsolutePath());
							}
						}
					}
				}
			}
			return resultPaths.toArray(new String[resultPaths.size()]);
		}

		/**
		 * Resolves the command line arguments to the correct format
		 * 
		 * @param args The command line arguments
		 * @return The CCExportParams to use
		 * @throws CCParseException
		 */
		private CCExportParams resolveParams(String[] args) throws CCParseException {
			
			CCExportParams baseParms = new CCExportParams();

			// no parms, show help
			if (args == null) {
				// Null args show help, with no further validation.
				baseParms.setProperty("help", true);
				return baseParms;
			}

			// load the command line params
			if (args.length > 0) {
				CCExportParams cmdLineParms = CCExportParams.parse(args);
				cmdLineParms.validateParams();
				// putAll goes through put, which expands one-letter names.
				baseParms.putAll(cmdLineParms);
			}

			// no parms, show help
			if (baseParms.getNumParms() == 0) {
				baseParms.setProperty("help", true);
				return baseParms;
			}

			// Skipped in effect when help is set, because the check returns early.
			baseParms.validateArgumentCombinations();

			return baseParms;
		}
	}

	public static void main(String[] args) {
		try {
			@SuppressWarnings("unused")
			CCMergeAndExportResults merge = new CCMergeAndExportResults(args);
		} catch (RuntimeException e) {
			// Every failure above is reported as a RuntimeException and becomes this exit code. A
			// normal return exits through the default path.
			System.exit(ICCCoreConstants.EXIT_ERROR);
		}
	}

	/**
	 * Returns the version of this product
	 * 
	 * @return The version of this product
	 */
	private static String getProductVersion() {
		try (InputStream stream = CCExport.class.getResourceAsStream("version.properties")) {
			Properties versionProperties = new Properties();
			versionProperties.load(stream);
			return versionProperties.getProperty("version");
		} catch (Throwable e) {
			return "";
		}
	}
}
