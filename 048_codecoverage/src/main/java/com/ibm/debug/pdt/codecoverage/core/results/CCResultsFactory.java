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
import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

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
 * Main entry point for creating {@link ICCResult}s. All {@link ICCResult}s should be created using
 * the {@link CCResultsFactory} utilizing the {@link CCResultsFactory#createResult(String[])} or the
 * {@link CCResultsFactory#createResult(String[], ICCResultModifier)} method.
 * <p>
 * Typically a result is imported using a single file, however it is possible to import a result by
 * passing in multiple paths or by passing in directory paths. Result files of differing formats can
 * be merged into a single result object using the CCResultFactory.
 * </p>
 * <p>
 * Modifications can be made to a result during the import process by implementing a
 * {@link ICCResultModifier} object and registering it when calling
 * {@link CCResultsFactory#createResult(String[], ICCResultModifier)}.
 * </p>
 * 
 */
public class CCResultsFactory
{
    /*
     * String constant to reference an empty list of paths.
     */
    private final static String[] EMPTYPATHS = new String[] {};

    /*
     * The singleton object created when CCResultsFactory is first called.
     */
    private static final CCResultsFactory fInstance = new CCResultsFactory();

    /*
     * The list of registered result importers.
     */
    private final List< ICCImporter > fBaseImporters = new ArrayList< ICCImporter >();

    /*
     * The path of the temporary directory for unzip directory results.
     */
    private String unzipTempDirectory;

    /*
     * File filter for returning zipped(*.zip) result files found in a directory.
     */
    private FileFilter fZipFileFilter = new FileFilter()
    {
        @Override
        public boolean accept( File pathname )
        {
            // The match is case-sensitive, and directories are excluded.
            return pathname.isFile() && pathname.getName().endsWith( ".zip" ); //$NON-NLS-1$
        }
    };

    /**
     * Constructor
     */
    private CCResultsFactory()
    {
        resetRegisteredImporters();
        setTempUnZipDir();
    }

    /**
     * Get a singleton instance of the CCResultsFactory.
     * 
     * @return a singleton instance of the CCResultsFactory.
     */
    public static CCResultsFactory getInstance()
    {
        return fInstance;
    }

    /**
     * Create an empty result object.
     * <p>
     * Any modifications to the result must be made using a {@link ICCResultModifier}.
     * </p>
     * 
     * @return a newly created empty result object
     */
    public ICCImportResult createResult()
    {
        return new CCImportResult();
    }

    /**
     * Creates a result object from a single path.
     * 
     * @param resultPath
     *            the path of a result to import.
     * @return a newly created result
     * @throws CCResultException
     *             when there is a problem creating the result.
     */
    public synchronized ICCResult createResult( String resultPath ) throws CCResultException
    {
        return createResult( new String[] { resultPath } );
    }

    /**
     * Creates a result object from a collection of result paths.
     * 
     * @param resultPaths
     *            an array of paths to be imported into a single result object.
     * @return a newly created result
     * @throws CCResultException
     *             when there is a problem creating the result
     */
    public ICCResult createResult( String[] resultPaths ) throws CCResultException
    {
        return createResult( resultPaths, (ICCResultModifier) null );
    }

    /**
     * Creates a result object from a collection of result paths.
     * 
     * @param resultPaths
     *            an array of paths to be imported into a single result object.
     * 
     * @param resultModifier
     *            the ICCResultModifier used in the configuration of the result.
     * @return a newly created result
     * @throws CCResultException
     *             when there is a problem creating the result
     */
    public ICCResult createResult( String[] resultPaths, ICCResultModifier resultModifier ) throws CCResultException
    {
        return createResult( resultPaths, resultModifier, EMPTYPATHS );
    }

    /**
     * Creates a result object from a collection of result paths.
     * 
     * @param resultPaths
     *            an array of paths to be imported into a single result object.
     * 
     * @param sourcePaths
     *            a list of paths to search for modules if necessary.
     * @return a newly created result
     * @throws CCResultException
     *             when there is a problem creating the result
     */
    public ICCResult createResult( String[] resultPaths, String[] sourcePaths ) throws CCResultException
    {
        return createResult( resultPaths, null, sourcePaths );
    }

    /**
     * Creates a result object from a collection of result paths.
     * 
     * @param resultPaths
     *            an array of paths to be imported into a single result object.
     * @param resultModifier
     *            the ICCResultModifier used in the configuration of the result.
     * @param sourcePaths
     *            a list of paths to search for modules if necessary.
     * @return a newly created result
     * @throws CCResultException
     *             when there is a problem creating the result
     */
    // One import at a time: the registered importers keep the state of the import they run (the
    // result version read) and are all disposed after each call
    public synchronized ICCResult createResult( String[] resultPaths, ICCResultModifier resultModifier, String[] sourcePaths ) throws CCResultException
    {
        // Created with no parent, and the modifier attached. If a modifier returns a replacement,
        // the replacement receives all imported data instead.
        ICCImportResult importResult = new CCImportResult( null, resultModifier );

        // Call Modifier
        if( resultModifier != null )
        {
            try
            {
                ICCImportResult newResult = resultModifier.modify( importResult );
                // A modifier must hand back a result. Null is reported as ACRRDG7243E and ends the
                // call before any path is scanned.
                if( newResult == null )
                {
                    // Throw Null Exception
                    throw new CCModifierException( resultModifier, "ACRRDG7243E", importResult ); //$NON-NLS-1$
                }
                importResult = newResult;
            }
            catch( CCModifierException e )
            {
                // Catch Exception and throw to client application
                CCResultException ex = new CCResultException();
                ex.addException( e );
                // The exception carries the unmodified result, because the modifier produced
                // nothing usable.
                ex.setResult( importResult );
                throw ex;
            }
        }

        // Collects per-path and per-input failures so one bad input does not stop the rest. It is
        // thrown only at the end, and only if non-empty.
        CCResultException resultException = new CCResultException();

        // Separate Paths by importer
        HashMap< ICCImporter, List< ICCImportInput >> allInputsToProcess = getResultPaths( resultPaths, resultException, false );

        // Number of results imported
        int numResults = 0;

        try
        {
            // Iterate through all files to process
            for( Map.Entry< ICCImporter, List< ICCImportInput >> entry : allInputsToProcess.entrySet() )
            {
                // The importers come from a HashMap, so they run in no fixed order relative to
                // registration. Within one importer, inputs keep the order their paths were given.
                ICCImporter importer = entry.getKey();
                for( ICCImportInput inputItem : entry.getValue() )
                {
                    try
                    {
                        Long startTime = System.currentTimeMillis();
                        // Every input gets the same source search paths. The overloads without
                        // them pass EMPTYPATHS.
                        inputItem.setSourcePaths( sourcePaths );
                        // An importer may report more than one result for a single input. The
                        // total decides whether the result is flagged as merged.
                        numResults += importer.importResults( importResult, inputItem, CCResult.isLogging() );

                        ICCImportInfo importInfo = new CCImportInfo( inputItem.getImportPath(), null, true );
                        importInfo.setImporterElapsedTime( System.currentTimeMillis() - startTime );
                        importInfo.setImportName( importer.getName() );
                        ( (CCImportResult) importResult ).addImport( importInfo );
                    }
                    catch( CCImportException e )
                    {
                        CCCommonUtilities.log( getClass(), e, CCResult.isLogging() );
                        importResult.addMessage( e );
                        // Keep a path the importer already set. Otherwise attribute the failure to
                        // the input being imported.
                        if( e.getPath() == null )
                            e.setPath( inputItem.getImportPath() );
                        resultException.addException( e );

                        // A failed import is still recorded, with the error message and no elapsed
                        // time.
                        ICCImportInfo importInfo = new CCImportInfo( inputItem.getImportPath(), e.getMessage(), false );
                        importInfo.setImportName( importer.getName() );
                        ( (CCImportResult) importResult ).addImport( importInfo );
                    }
                    finally
                    {
                        // Inputs are disposed after their own import, whether it succeeded or
                        // threw.
                        inputItem.dispose();
                    }
                }
            }

        }
        finally
        {
            // Every currently registered importer is disposed after each call, even when an import
            // threw. A failing dispose is only logged, so the remaining importers are still
            // disposed and the import outcome is not replaced.
            synchronized( fBaseImporters )
            {
                for( ICCImporter importer : fBaseImporters )
                {
                    try
                    {
                        importer.dispose();
                    }
                    catch( Exception e )
                    {
                        CCCommonUtilities.log( getClass(), e, CCResult.isLogging() );
                    }
                }
            }
        }
        // For example, two files each yielding one result give 2, so the result is flagged as
        // merged. A single file yielding two results is flagged the same way.
        if( numResults > 1 )
            importResult.setMerged();

        // Dispose Modifier
        if( resultModifier != null )
            resultModifier.dispose();

        // If all results imported successfully return
        ( (CCImportResult) importResult ).setComplete();

        // The result was marked complete above. When any failure was collected it is flipped to
        // incomplete and returned to the caller inside the thrown exception, so partial data is
        // not lost.
        if( resultException.isEmpty() )
            return importResult;

        resultException.setResult( importResult );
        importResult.setIncomplete();
        throw resultException;
    }

    /**
     * Creates a result object containing no data.
     * 
     * @return a newly created result object.
     */
    public ICCResult createEmptyResult()
    {
        return new CCEmptyResult();
    }

    /**
     * Given a string array of paths lookup all importers and process all of the paths in the
     * supplied array.
     * 
     * @param resultPaths
     *            an array of fully qualified results paths.
     * @param resultException
     *            the exception to append any exceptions to.
     * @param quickFail
     *            whether to quick fail if a result path is invalid.
     * @return the super set of all results paths for all importers.
     */
    private HashMap< ICCImporter, List< ICCImportInput >> getResultPaths( String[] resultPaths, CCResultException resultException, boolean quickFail )
    {

        // Snapshot the importers under the lock, so that filesystem scanning and unzipping run
        // without holding it. Concurrent registration changes do not disturb this scan.
        List< ICCImporter > processImporters = new ArrayList< ICCImporter >();
        synchronized( fBaseImporters )
        {
            processImporters.addAll( fBaseImporters );
        }

        // Create input items based on results path.
        HashMap< ICCImporter, List< ICCImportInput >> allInputsToProcess = new HashMap< ICCImporter, List< ICCImportInput >>();

        // For each result path lookup all results.
        for( String path : resultPaths )
        {
            // Create object to track results per importer
            HashMap< ICCImporter, List< ICCImportInput >> inputsToProcess = new HashMap< ICCImporter, List< ICCImportInput >>();
            for( ICCImporter importer : processImporters )
            {
                // Every importer gets a list up front, so processDirectory and processZipFile can
                // append via get(importer) without null checks.
                inputsToProcess.put( importer, new ArrayList< ICCImportInput >() );
            }

            // Get super set of all results for each importer.
            for( ICCImporter importer : processImporters )
            {
                // Each importer is offered the raw path itself, in addition to any directory or
                // zip scan below. This means one path can yield inputs for several importers.
                inputsToProcess.get( importer ).addAll( Arrays.asList( importer.getImportInput( path ) ) );
            }

            // If path is a directory iterate through all the files in the path
            // looking for results paths as well as zipped results.
            File nestedPath = new File( path );
            if( nestedPath.isDirectory() )
            {
                processDirectory( nestedPath, processImporters, inputsToProcess );
            }
            else if( path.endsWith( ".zip" ) ) //$NON-NLS-1$
            {
                // A zip that cannot be extracted is only logged. If no importer claimed the path
                // either, the path is reported as ACRRDG7216E below.
                try
                {
                    processZipFile( nestedPath, processImporters, inputsToProcess );
                }
                catch( IOException e )
                {
                    CCCommonUtilities.log( getClass(), e, CCResult.isLogging() );
                }
            }

            // A path for which no importer found anything is reported. With quickFail set, only
            // the inputs gathered from earlier paths are returned.
            if( isEmpty( inputsToProcess ) )
            {
                resultException.addException( new CCImportException( "ACRRDG7216E", path ) ); //$NON-NLS-1$
                if( quickFail )
                    return allInputsToProcess;
            }
            else
            {
                copyImportInputs( inputsToProcess, allInputsToProcess );
            }
        }
        return allInputsToProcess;
    }

    /**
     * Enable logging of exceptions created during the import process.
     */
    public static void setExceptionLogging()
    {
        CCResult.setLogging();
    }

    /**
     * Register an external result importer with the results factory. The new importer should be
     * capable of identifying and importing a particular file or directory structure.
     * 
     * @param importer
     *            the importer to be registered with the {@link CCResultsFactory}.
     */
    public void registerImporter( ICCImporter importer )
    {
        synchronized( fBaseImporters )
        {
            // Duplicates by equals are ignored, so an importer is never run twice per input.
            if( !fBaseImporters.contains( importer ) )
                fBaseImporters.add( importer );
        }
    }

    /**
     * De-registered/Remove the supplied importer from the import.
     * 
     * @param importer
     *            the importer to remove.
     */
    public void deregisterImporter( ICCImporter importer )
    {
        synchronized( fBaseImporters )
        {
            // Removing an importer that is not registered does nothing.
            fBaseImporters.remove( importer );
        }
    }

    /**
     * Clear all registered importers. This will also remove the default importers supplied in the
     * base distribution.
     */
    public void clearRegisteredImporters()
    {
        synchronized( fBaseImporters )
        {
            fBaseImporters.clear();
        }
    }

    /**
     * Reset the registered importers to the default set. Any custom importers registered with
     * results factory will be removed.
     * 
     */
    public void resetRegisteredImporters()
    {
        synchronized( fBaseImporters )
        {
            // Held as one lock so other threads never see a half-reset list. Nested locking by the
            // same thread is allowed.
            clearRegisteredImporters();
            registerImporter( new CompiledCCImporter() );
            registerImporter( new JavaCCImporter() );
            registerImporter( new CCResultImporter() );
            registerImporter( new DebugToolCCImporter() );
        }
    }

    /**
     * Get the list of currently registered importers.
     * 
     * @return an array of all registered importers.
     */
    public ICCImporter[] getRegisteredImporters()
    {
        synchronized( fBaseImporters )
        {
            // Returns a copy; changing the array does not change registration.
            return fBaseImporters.toArray( new ICCImporter[fBaseImporters.size()] );
        }
    }

    /**
     * Takes a zipped up folder containing results and processes them.
     * 
     * @param zipFile
     *            the zip file to extract.
     * @param importers
     *            the importers to use.
     * @param inputToProcess
     *            the current set of input objects to process.
     * @return the directory the zip file was extracted to.
     * @throws IOException
     *             when the zip file cannot be extracted.
     */
    private File processZipFile( File zipFile, List< ICCImporter > importers, HashMap< ICCImporter, List< ICCImportInput >> inputToProcess ) throws IOException
    {
        // Extracted under the shared temp directory created by the constructor. That directory is
        // removed at JVM shutdown.
        File unZippedDir = CCImportUtilities.unZip( zipFile, getTempUnZipDir().toString() );
        processDirectory( unZippedDir, importers, inputToProcess );
        return unZippedDir;
    }

    /**
     * Process all results found in the directory provided.
     * 
     * @param directory
     *            the directory to search.
     * @param importers
     *            the importers to use.
     * @param inputToProcess
     *            the current set of input objects to process.
     */
    private void processDirectory( File directory, List< ICCImporter > importers, HashMap< ICCImporter, List< ICCImportInput >> inputToProcess )
    {
        // Separate each result based on importer type and add to hashmap
        for( ICCImporter importer : importers )
        {
            // The listing covers only the directory's own entries, not subdirectories, unless an
            // importer's filter accepts a directory. It is null when the path cannot be listed.
            File[] pathList = directory.listFiles( importer.getFileFilter() );
            if( pathList != null )
            {
                // Sorted so inputs are gathered in pathname order rather than filesystem listing
                // order.
                Arrays.sort( pathList );
                for( File pathItem : pathList )
                    inputToProcess.get( importer ).addAll( Arrays.asList( importer.getImportInput( pathItem.getPath() ) ) );
            }
        }

        // Process zipped results in the directory
        File[] zipList = directory.listFiles( fZipFileFilter );
        // Each zip is extracted and its contents are scanned with processDirectory. Zips inside an
        // extracted zip are therefore unpacked too.
        if( zipList != null )
        {
            Arrays.sort( zipList );
            for( File zipFile : zipList )
            {
                try
                {
                    processZipFile( zipFile, importers, inputToProcess );
                }
                catch( IOException e )
                {
                    CCCommonUtilities.log( getClass(), e, CCResult.isLogging() );
                }
            }
        }
    }

    /**
     * Iterates through the list of all currently imported results looking for valid results.
     * 
     * @param inputToProcess
     *            the current list of results to process.
     * @return true if no valid results are found
     */
    private boolean isEmpty( HashMap< ICCImporter, List< ICCImportInput >> inputToProcess )
    {
        // True also for a map with no importers, so after clearRegisteredImporters every path is
        // reported as having no results.
        for( Map.Entry< ICCImporter, List< ICCImportInput >> entry : inputToProcess.entrySet() )
        {
            if( !entry.getValue().isEmpty() )
                return false;
        }
        return true;
    }

    /**
     * Copy all of the input objects from one HashMap to another.
     * 
     * @param fromList
     *            the from list
     * @param toList
     *            the to list
     */
    private void copyImportInputs( HashMap< ICCImporter, List< ICCImportInput >> fromList, HashMap< ICCImporter, List< ICCImportInput >> toList )
    {
        for( Map.Entry< ICCImporter, List< ICCImportInput >> entry : fromList.entrySet() )
        {
            // Only importers with inputs enter the combined map.
            if( entry.getValue().isEmpty() )
                continue;

            // The same importer accumulates inputs across paths in path order.
            if( toList.containsKey( entry.getKey() ) )
            {
                toList.get( entry.getKey() ).addAll( entry.getValue() );
            }
            else
            {
                // The per-path list itself is stored. Sharing it is harmless because the per-path
                // map is rebuilt for every path.
                toList.put( entry.getKey(), entry.getValue() );
            }
        }
    }

    private Path getTempUnZipDir()
    {
        return Paths.get( unzipTempDirectory );
    }

    private void setTempUnZipDir()
    {
        try
        {
            // The prefix is "ccunzip" in the default temp location. If creation fails the error is
            // only logged and the directory stays unset.
            unzipTempDirectory = Files.createTempDirectory( "ccunzip" ).toString(); //$NON-NLS-1$
            deleteOnShutdownHook( Paths.get( unzipTempDirectory ) );
        }
        catch( IOException e )
        {
            CCCommonUtilities.log( getClass(), e, CCResult.isLogging() );
        }
    }

    private static void deleteOnShutdownHook( final Path path )
    {
        // Deletes the unzip directory and its contents at JVM exit. Failures are ignored because
        // nothing can act on them then.
        Runtime.getRuntime().addShutdownHook( new Thread( new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    CCImportUtilities.deleteDir( path.toString() );
                }
                catch( IOException e )
                {
                }
            }
        } ) );
    }

    /**
     * Verify that all supplied paths are able to be correctly found and handled by 
     * an importer.
     * 
     * Passing true means that the verification will stop at the first path for which
     * no results are found.
     * 
     * @param resultPaths a list of paths to inspect.
     * @param quickFail if the list of paths should quick fail
     * @return the number of results found with the given paths
     */
    public int verifyResultPaths( String[] resultPaths, boolean quickFail )
    {
        // Failures are collected but not reported. The count is inputs found, not results
        // imported.
        CCResultException resultException = new CCResultException();
        HashMap< ICCImporter, List< ICCImportInput >> importResults = getResultPaths( resultPaths, resultException, quickFail );
        int number = 0;
        for( List< ICCImportInput > importList : importResults.values() )
        {
            number += importList.size();
        }
        return number;
    }
}
