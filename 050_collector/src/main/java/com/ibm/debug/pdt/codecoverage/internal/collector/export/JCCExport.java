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
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.jacoco.importer.JaCoCoImporter;
import com.ibm.debug.pdt.codecoverage.internal.jacoco.importer.JacocoCCResultModifier;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.osgi.util.NLS;

/**
 * A class used to merge and export code coverage results.
 * 
 * 
 */
public class JCCExport
{
	/**
	 * A class that takes comand line args, applies them to a JacocoExportParams
	 * object, converts them into a ICCResult, and then exports them.
	 * 
	 * 
	 */
	public static class JCCMergeAndExportResults
	{
		/**
		 * All work happens in the constructor. Every failure is reported by throwing a bare
		 * RuntimeException after printing, and main turns that into the error exit code.
		 */
		public JCCMergeAndExportResults(String[] args)
		{
			// PARSE ARGS INTO PARAMS
			JacocoExportParams params = null;
			try
			{
				params = resolveParams(args);
			}
			catch (CCParams.CCParseException pe)
			{
				System.out.println(pe.getMessage());
				System.out.println();
				System.out.println(CCExportHelp.Product_Help_Prompt);
				// The message has already been printed, so the exception carries none.
				throw new RuntimeException();
			}

			// PRINT HELP IF NEEDED
			if (params.isShowHelp())
			{
				String prodVersion = getProductVersion();

				System.out.println();
				System.out.println(JacocoExportHelp.Product_Name);
				System.out.println(NLS.bind(JacocoExportHelp.License_Description, prodVersion));
				System.out.println();
				System.out.println(JacocoExportHelp.Product_Syntax_Full);
				System.out.println(JacocoExportHelp.Product_Help);

				// Help that was asked for explicitly ends normally. Help shown because args were
				// null or empty is followed by an exception, so that case exits with the error
				// code.
				if (args != null && args.length > 0)
				{
					return;
				}
				else
				{
					throw new RuntimeException();
				}
			}

			// MERGE AND EXPORT RESULT
			boolean exported;
			try
			{
				// JaccoCCResultModifier INIT
				String[] execPaths = params.getJCCExecPaths();
				String[] classPaths = params.getJCCClassPaths();
				String[] sourcePaths = params.getJCCSourcePaths();
				String encoding = params.getJCCSourceEncodings();
				JacocoCCResultModifier modifier = new JacocoCCResultModifier(execPaths, classPaths, sourcePaths, encoding);

				// REGISTER JACOCO IMPORTER
				CCResultsFactory factory = CCResultsFactory.getInstance();
				JaCoCoImporter importer = new JaCoCoImporter();
				factory.registerImporter(importer);

				// CONSTRUCT THE RESULT
				ICCResult mergedAndExportedResult = factory.createResult(execPaths, modifier, sourcePaths);

				// MERGE AND EXPORT
				exported = exportResult(mergedAndExportedResult, params, mergedAndExportedResult.getNumFiles());
				// exportResult catches its own failures, so this line runs after any export
				// outcome. It is skipped only when building the result throws.
				factory.resetRegisteredImporters();
			}
			catch (Exception e)
			{
				System.out.println(e.getMessage());
				if (e instanceof CCResultException)
				{
					String[] messages = ((CCResultException) e).getMessages();
					if (messages != null)
					{
						for (String message : messages)
						{
							System.out.println(message);
						}
					}

					if (!((CCResultException) e).isEmpty())
					{
						CCAbstractException[] exceptions = ((CCResultException) e).getExceptions();
						for (CCAbstractException ex : exceptions)
						{
							System.out.println(ex.getMessage());
						}
					}
				}

				// Parse errors are only printed; every other failure is also written to the log.
				if (!(e instanceof CCParams.CCParseException))
				{
					CCUtilities.log(e);
				}
				throw new RuntimeException();
			}
			if (!exported)
			{
				throw new RuntimeException();
			}
		}

		/**
		 * Export the merged result as a CCRESULT. Errors are printed and
		 * logged.
		 * 
		 * @param result -
		 *            the result to export.
		 * @param params
		 * @param numFiles
		 * @return false if the export failed
		 */
		private boolean exportResult(ICCResult result, JacocoExportParams params, int numFiles)
		{
			// Export errors stop here; the caller then ends with an error.
			try
			{
				return exportJCCZIP(result, params, numFiles);
			}
			catch (Exception e)
			{
				System.out.println(e.getMessage());
				CCUtilities.log(e);
				return false;
			}
		}

		/**
		 * Exports the given result as a CCRESULT to the output location
		 * specified in params.
		 * 
		 * @param result
		 * @param params
		 * @param numFiles
		 * @return false if the export failed
		 * @throws CCResultException
		 * @throws CCExportException
		 */
		private boolean exportJCCZIP(ICCResult result, JacocoExportParams params, int numFiles) throws CCResultException, CCExportException
		{
			CCExporterFactory factory = CCExporterFactory.getInstance();
			// The "CCRESULT" exporter is not registered in this class; the factory must already
			// hold an exporter under that ID.
			ICCExporter exporter = factory.getExporter("CCRESULT");
			// For example, outputpath "/tmp/out" and outputfilename "merged" give
			// "/tmp/out/merged".
			String exportPath = params.getOutputPath() + File.separator + params.getResultName();
			CCResultExporterSettings settings = new CCResultExporterSettings();
			ICCExporterInfo info = exporter.exportResult(result, settings, exportPath, true);
			// A failed export prints its decoded messages to the console and logs them.
			if (!info.isSuccessful())
			{
				for (String msg : info.getDecodedMessages())
				{
					System.out.println(msg);
					CCUtilities.log(msg);
				}
			}
			else
			{
				System.out.println(NLS.bind(Messages.CRRDG7057, numFiles, info.getDestination()));
			}
			return info.isSuccessful();
		}

		/**
		 * Converts the args into a JacocoExportParams object. The Object
		 * represents the parameters provided for the command line. If the args
		 * are null or of length 0, the help is simply displayed.
		 *
		 * @return a map that maps the command line args to their values.
		 * @throws CCParams.CCParseException
		 *             if one of the args and values cannot be parsed.
		 */
		private JacocoExportParams resolveParams(String[] args) throws CCParams.CCParseException
		{
			// Starts empty, so with no command-line options the count checked below is 0 and help
			// is shown.
			JacocoExportParams baseParms = new JacocoExportParams();

			// CHECK ARGS
			if (args == null)
			{
				// DISPLAY HELP
				baseParms.setProperty(ICCExportConstants.PARAM_HELP, true);
				return baseParms;
			}

			// BUILD FINAL PARAMS
			if (args.length > 0)
			{
				JacocoExportParams cmdLineParms = JacocoExportParams.parse(args);
				// Each command-line value is validated before merging; option combinations are
				// checked only after merging.
				cmdLineParms.validateParams();

				// ADD PARAMETERS TO PARAMS
				baseParms.putAll(cmdLineParms);
			}

			// Empty args reach this point with no parameters and fall back to help, just as null
			// args do above.
			if (baseParms.getNumParms() == 0)
			{
				baseParms.setProperty(ICCExportConstants.PARAM_HELP, true);
				return baseParms;
			}

			// VALIDATE FINAL PARAMETERS
			baseParms.validateJCCArgumentCombinations();

			return baseParms;
		}
	}

	public static void main(String[] args)
	{
		try
		{
			new JCCMergeAndExportResults(args);
		}
		catch (RuntimeException e)
		{
			// Any RuntimeException from the constructor ends the process with EXIT_ERROR; a normal
			// return leaves the default exit status.
			System.exit(ICCCoreConstants.EXIT_ERROR);
		}
	}

	/**
	 * Returns product version or empty string.
	 * 
	 * @return - the version of the product.
	 */
	private static String getProductVersion()
	{
		// The resource name is resolved relative to CCExport's package. A missing resource makes
		// load fail, and that failure is caught below.
		try (InputStream is = CCExport.class.getResourceAsStream("version.properties"))
		{
			Properties version = new Properties();
			version.load(is);
			// Returns null if the file has no "version" key.
			return version.getProperty("version");
		}
		catch (Throwable e)
		{
			// Catching Throwable means any read failure, including a missing resource, yields an
			// empty version instead of stopping the help output.
			return ""; // Version unknown
		}
	}
}
