package com.ibm.debug.pdt.codecoverage.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportInfo;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.ccresults.CCResultImporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.CompiledCCImporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.JavaCCImporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.dt.DebugToolCCImporter;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Results factory that can create the contents of a result.  This supports
 * importing of both zip files and directories of input formats.
 * 
 * Default importers are compiled, java, .ccresults and debug tool.
 */
public class CCResultsFactory
{
	/**
	 * Default for callers that pass no source paths.
	 */
	private static final String[]	EMPTYPATHS		= new String[0];

	/** Singleton instance of the factory. */
	private static final CCResultsFactory	fInstance		= new CCResultsFactory();
	
	/** List of base importers.  This is updated through registerImporter.*/
	private final List<ICCImporter>	fBaseImporters	= new ArrayList<ICCImporter>();
	
	/** File filter of zip files so that we can easily determine when we have a zip file. */
	private FileFilter				fZipFileFilter	= new FileFilter()
													{
														public boolean accept(File file)
														{
															// Only regular files whose names end in ".zip"
															// (case-sensitive), so directories named like zips
															// are skipped.
															if (file.isFile() && file.getName().endsWith(".zip"))
															{
																return true;
															}
															return false;
														}
													};
	/**
	 * Stays null if the temporary directory could not be created.
	 */
	private String unzipTempDirectory;

	/**
	 * Constructor.  Register supported importer.  If user wants to register importers
	 * then they can use the registerImporter method.
	 */
	private CCResultsFactory()
	{
		// Runs once, when the class initializes fInstance. Importers are registered before the
		// unzip directory is created.
		resetRegisteredImporters();
		setTempUnZipDir();
	}

	public static CCResultsFactory getInstance()
	{
		return fInstance;
	}

	/**
	 * Create a result from the given result path.
	 * 
	 * @param resultPath The location of the result path.  This can either be a zip file or directory
	 * @return Result result that was created.
	 * @throws CCResultException Exception if an error occurs in the process of import.
	 */
	public ICCResult createResult(String resultPath)
			throws CCResultException
	{
		return createResult(new String[]
		{ resultPath });
	}

	/**
	 * Create a result from the given result paths.
	 * 
	 * @param resultPaths Paths to import.
	 * @return Result result that was created.
	 * @throws CCResultException Exception if an error occurs in the process of import.
	 */
	public ICCResult createResult(String[] resultPaths)
			throws CCResultException
	{
		return createResult(resultPaths, null, EMPTYPATHS);
	}

	/**
	 * Create a result from the given result paths and modifier.
	 * 
	 * @param resultPaths Paths to import.
	 * @param resultModifier Modifier that will be called after the initial result is created.
	 * @return Result result that was created.
	 * @throws CCResultException Exception if an error occurs in the process of import.
	 */
	public ICCResult createResult(String[] resultPaths,
			ICCResultModifier resultModifier)
			throws CCResultException
	{
		return createResult(resultPaths, resultModifier, EMPTYPATHS);
	}

	/**
	 * Create a result from the given result paths and additional searth paths for finding source.
	 * 
	 * @param resultPaths Paths to import.
	 * @param sourcePaths Path(s) to be searched for source
	 * @return Result result that was created.
	 * @throws CCResultException Exception if an error occurs in the process of import.
	 */
	public ICCResult createResult(String[] resultPaths,
			String[] sourcePaths)
			throws CCResultException
	{
		return createResult(resultPaths, null, sourcePaths);
	}

	/**
	 * Create a result from the given result paths along with the modifier that will be invoked
	 * on the result to add, remove or change information and a path(s) to
	 * be searched for source.  
	 * 
	 * @param resultPaths Path to the result to import.
	 * @param resultModifier ICCResultModifier that will be called to update the result with more information.
	 * @param sourcePaths Path(s) to be searched for source
	 * @return An ICCResult representing the imported data
	 * @throws CCResultException
	 */
	public ICCResult createResult(String[] resultPaths,
			ICCResultModifier resultModifier,
			String[] sourcePaths)
			throws CCResultException
	{
		// The modifier runs before any importer and may replace the import result. A null return
		// is turned into an error.
		ICCImportResult importResult = new CCImportResult(null, resultModifier);

		if (resultModifier != null)
		{
			try
			{
				ICCImportResult newResult = resultModifier.modify(importResult);

				if (newResult == null)
				{
					throw new CCModifierException(resultModifier, "ACRRDG7243E", importResult);
				}
				importResult = newResult;
			}
			catch (CCModifierException e)
			{
				// No importer has run yet, so the attached result is the one passed to the
				// modifier.
				CCResultException ex = new CCResultException();
				ex.addException(e);
				ex.setResult(importResult);
				throw ex;
			}
		}

		CCResultException resultException = new CCResultException();
		// Every path is resolved before importing starts. Paths with nothing importable are
		// recorded in resultException but do not stop the others.
		HashMap<ICCImporter, List<ICCImportInput>> allInputsToProcess = getResultPaths(resultPaths, resultException, false);

		int numResults = 0;

		for (Map.Entry<ICCImporter, List<ICCImportInput>> entry : allInputsToProcess.entrySet())
		{
			ICCImporter importer = entry.getKey();

			for (ICCImportInput inputItem : entry.getValue())
			{
				try
				{
					Long startTime = System.currentTimeMillis();
					// Add passed in source paths
					inputItem.setSourcePaths(sourcePaths);

					// Counts results across all inputs; a total above 1 marks the result merged.
					numResults += importer.importResults(importResult, inputItem, CCResult.isLogging());

					ICCImportInfo importData = new CCImportInfo(inputItem.getImportPath(), null, true);
					importData.setImporterElapsedTime(System.currentTimeMillis() - startTime);
					importData.setImportName(importer.getName());
					((CCImportResult) importResult).addImport(importData);
				}
				catch (CCImportException e)
				{
					if(CCResult.isLogging())
					{
						e.printStackTrace();
					}

					// A failed input is recorded on both the result and the exception, and
					// importing continues with the next input.
					importResult.addMessage(e);
					// Uses the input's path when the importer did not set one.
					if (e.getPath() == null)
					{
						e.setPath(inputItem.getImportPath());
					}
					resultException.addException(e);

					ICCImportInfo importData = new CCImportInfo(inputItem.getImportPath(), e.getMessage(), false);
					importData.setImportName(importer.getName());
					((CCImportResult) importResult).addImport(importData);
				}
				finally
				{
					// Every input is disposed, whether or not its import succeeded.
					inputItem.dispose();
				}
			}

			try
			{
				// Each importer is disposed once after all of its inputs. Failures are only
				// logged, so they cannot abort the remaining importers.
				importer.dispose();
			}
			catch (Exception e)
			{
				if(CCResult.isLogging())
				{
					e.printStackTrace();
				}
			}

		}

		// Mark result as merged if we are stitching data together
		if (numResults > 1)
		{
			// For example, two inputs yielding one result each give 2, so the result is merged; a
			// single result is not.
			importResult.setMerged();
		}

		if (resultModifier != null)
		{
			// Not reached when the modifier failed above, since that path throws first.
			resultModifier.dispose();
		}

		((CCImportResult) importResult).setComplete();

		if (resultException.isEmpty())
		{
			return importResult;
		}
		else
		{
			// Errors occurred, so attach the partial result to the exception
			resultException.setResult(importResult);
			// Overrides setComplete, so the partial result attached to the exception reports
			// itself as incomplete.
			importResult.setIncomplete();
			throw resultException;
		}
	}

	/**
	 * Determine the files that will be imported from the list of items for import.
	 * 
	 * @param resultPaths Paths to be examined to find importable items.
	 * @param resultExcp Result exception created when problems happen finding paths.
	 * @param quickFail Whether to quickly return to the caller when paths are not found.
	 * @return the import inputs grouped by their importers, including those within directories and zip files.
	 */
	private HashMap<ICCImporter, List<ICCImportInput>> getResultPaths(String[] resultPaths,
			CCResultException resultExcp,
			boolean quickFail)
	{
		// Work on a copy of the registered importers
		List<ICCImporter> processImporters = new ArrayList<ICCImporter>();

		// Copied under the lock, so registrations made during an import do not affect it.
		synchronized (fBaseImporters)
		{
			processImporters.addAll(fBaseImporters);
		}

		HashMap<ICCImporter, List<ICCImportInput>> allInputsToProcess = new HashMap<ICCImporter, List<ICCImportInput>>();

		for (String path : resultPaths)
		{
			HashMap<ICCImporter, List<ICCImportInput>> inputsToProcess = new HashMap<ICCImporter, List<ICCImportInput>>();

			// Every importer starts with an empty list, so later get(importer) calls never return
			// null.
			for (ICCImporter importer : processImporters)
			{
				inputsToProcess.put(importer, new ArrayList<ICCImportInput>());
			}

			for (ICCImporter importer : processImporters)
			{
				// Each importer is first asked about the path itself; a directory or zip is
				// searched afterwards.
				inputsToProcess.get(importer).addAll(Arrays.asList(importer.getImportInput(path)));
			}

			File nestedPath = new File(path);

			if (nestedPath.isDirectory())
			{
				processDirectory(nestedPath, processImporters, inputsToProcess);
			}
			else if (path.endsWith(".zip"))
			{
				try
				{
					// A zip that fails to unzip is only logged. The path then counts as empty
					// unless the importers matched it directly.
					processZipFile(nestedPath, processImporters, inputsToProcess);
				}
				catch (IOException e)
				{
					if (CCResult.isLogging())
					{
						e.printStackTrace();
					}
				}
			}

			// If we got nothing to import, this is now error and mark the result as erroneous.
			if (isEmpty(inputsToProcess))
			{
				resultExcp.addException(new CCImportException("ACRRDG7216E", path));
				// Stops at the first empty path. Inputs from earlier paths are kept and later
				// paths are not examined.
				if (quickFail)
				{
					return allInputsToProcess;
				}
			}
			else
			{
				// Copy the input we have identified to process into the larger list
				copyImportInputs(inputsToProcess, allInputsToProcess);
			}
		}
		return allInputsToProcess;
	}

	public static void setExceptionLogging()
	{
		CCResult.setLogging();
	}

	/**
	 * Register a new importer.  This adds the importer to the list of
	 * registered importers if it is not already present.
	 * 
	 * @param importer Importer to add to the list of importers
	 */
	public void registerImporter(ICCImporter importer)
	{
		synchronized (fBaseImporters)
		{
			// contains uses equals, so an importer equal to one already registered is not added
			// again.
			if (!fBaseImporters.contains(importer))
			{
				fBaseImporters.add(importer);
			}
		}
	}

	/**
	 * Remove an importer from the list.
	 * 
	 * @param importer Importer to remove from the list of importers
	 */
	public void deregisterImporter(ICCImporter importer)
	{
		synchronized (fBaseImporters)
		{
			fBaseImporters.remove(importer);
		}
	}

	/**
	 * Remove all importers registered.
	 */
	public void clearRegisteredImporters()
	{
		synchronized (fBaseImporters)
		{
			fBaseImporters.clear();
		}
	}

	/**
	 * Delete the current list of importers and register the base ones.
	 */
	public void resetRegisteredImporters()
	{
		synchronized (fBaseImporters)
		{
			// These calls lock the same monitor again, which Java allows for the same thread.
			// Other threads therefore never see a half-reset list.
			clearRegisteredImporters();
			registerImporter(new CompiledCCImporter());
			registerImporter(new JavaCCImporter());
			registerImporter(new CCResultImporter());
			registerImporter(new DebugToolCCImporter());
		}
	}

	/**
	 * Return array of importers that have been registered.
	 * 
	 * @return Currently registered importers.
	 */
	public ICCImporter[] getRegisteredImporters()
	{
		synchronized (fBaseImporters)
		{
			return fBaseImporters.toArray(new ICCImporter[fBaseImporters.size()]);
		}
	}

	/**
	 * Unzip the given zip file and locate importable files in it.
	 * 
	 * @param zipFile File to process
	 * @param processImporters List of importers that will handle the result
	 * @param processResults Container for results as imports are found
	 * @return unzipped directory
	 */
	private File processZipFile(File zipFile,
			List<ICCImporter> processImporters,
			HashMap<ICCImporter, List<ICCImportInput>> processResults)
			throws IOException
	{
		File unzippedDir;
			// All zips unpack under one temporary directory, which is deleted only when the JVM
			// shuts down.
			unzippedDir = CCImportUtilities.unZip(zipFile, getTempUnZipDir().toString());
			processDirectory(unzippedDir, processImporters, processResults);
		return unzippedDir;
	}

	/**
	 * Process the files in the given directory, including any zip files it contains.
	 * 
	 * @param directory Directory to be processed
	 * @param processImporters List of importers
	 * @param processResults List to be populated with importable results
	 */
	private void processDirectory(File directory,
			List<ICCImporter> processImporters,
			HashMap<ICCImporter, List<ICCImportInput>> processResults)
	{
		for (ICCImporter importer : processImporters)
		{
			// Get all the list of results to import
			File[] pathList = directory.listFiles(importer.getFileFilter());

			// listFiles returns null when the directory cannot be read.
			if (pathList != null)
			{
				// Sorting gives a repeatable order; listFiles guarantees none.
				Arrays.sort(pathList);
				for (File path : pathList)
				{
					processResults.get(importer).addAll(Arrays.asList(importer.getImportInput(path.getPath())));
				}
			}
		}

		File[] pathList = directory.listFiles(fZipFileFilter);

		if (pathList != null)
		{
			Arrays.sort(pathList);
			for (File path : pathList)
			{
				try
				{
					// Nested zips are unpacked and searched recursively. A failure in one is
					// logged and that zip is skipped.
					processZipFile(path, processImporters, processResults);
				}
				catch (IOException e)
				{
					if(CCResult.isLogging())
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Determine if the given entries contain no import inputs.
	 * 
	 * @param inputToProcess Entries to be processed
	 * @return Whether the entries are empty
	 */
	private boolean isEmpty(HashMap<ICCImporter, List<ICCImportInput>> inputToProcess)
	{
		for (Map.Entry<ICCImporter, List<ICCImportInput>> entry : inputToProcess.entrySet())
		{
			if (!entry.getValue().isEmpty())
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Copy the import inputs into the the other list.  
	 */
	private void copyImportInputs(HashMap<ICCImporter, List<ICCImportInput>> fromList,
			HashMap<ICCImporter, List<ICCImportInput>> toList)
	{
		for (Map.Entry<ICCImporter, List<ICCImportInput>> entry : fromList.entrySet())
		{
			// Skip if empty
			if (entry.getValue().isEmpty())
			{
				continue;
			}

			if (toList.containsKey(entry.getKey()))
			{
				toList.get(entry.getKey()).addAll(entry.getValue());
			}
			else
			{
				// The source list object itself is placed in the target map, not a copy.
				toList.put(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Get the location where unzip is occurring.
	 * 
	 * @return Directory target directory for unzip.
	 */
	private Path getTempUnZipDir()
	{
		return Paths.get(unzipTempDirectory);
	}

	/**
	 * Create a temporary directory where unzipping occurs.
	 */
	private void setTempUnZipDir()
	{
		try
		{
			// Created once per factory; a shutdown hook removes it and its contents.
			unzipTempDirectory = Files.createTempDirectory("ccunzip").toString();
			deleteOnShutdownHook(Paths.get(unzipTempDirectory));
		}
		catch (IOException e)
		{
			if(CCResult.isLogging())
			{
				e.printStackTrace();
			}
		}
	}

	private static void deleteOnShutdownHook(final Path path)
	{
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Errors while deleting at shutdown are ignored.
					CCImportUtilities.deleteDir(path.toString());
				}
				catch (IOException e)
				{
					// No point in processing
				}
			}
		}));
	}

	/**
	 * Counts the import inputs found without importing anything. The collected exceptions are
	 * discarded, and failfast stops at the first path that yields nothing.
	 */
	public int verifyResultPaths(String[] resultPaths,
			boolean failfast)
	{
		CCResultException resultException = new CCResultException();
		HashMap<ICCImporter, List<ICCImportInput>> importResults = getResultPaths(resultPaths, resultException, failfast);

		int number = 0;
		for (ICCImporter importer : importResults.keySet())
		{
			number += importResults.get(importer).size();
		}

		return number;
	}
}
