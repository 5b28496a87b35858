package com.ibm.debug.pdt.codecoverage.internal.core.results;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Container for storing the componentMap file, coverage data file and the
 * source directory. All files should be absolute paths.
 * 
 */
public class CCResultFiles
{
    /**
     * The component map file
     */
    private File fComponentMap;
    /**
     * The coverage data
     */
    private File fCoverageData;

    /**
     * The source directory
     */
    private File fSourceDirectory;

    /**
     * True if the cached input streams have been initialized.
     */
    private boolean fRetrievedStreams = false;

    /**
     * The cached InputStream of the component map file. Valid only after the streams are retrieved.
     */
    private InputStream fComponentMapInputStream = null;

    /**
     * The cached InputStream of the coverage data file. Valid only after the streams are retrieved.
     */
    private InputStream fCoverageDataInputStream = null;

    /**
     * The open zip file the cached input streams are read from, or null.
     */
    private ZipFile fZipFile = null;

    /**
     * The results directory where the file exists.
     */
    private File fResultsDir;

    /**
     * Constructor
     * 
     * @param componentMap The component map file
     * @param coverageData The coverage data
     * @param sourceDirectory The java source directory.
     * @param resultsDir The results directory.
     */
    public CCResultFiles(File componentMap, File coverageData, File sourceDirectory, File resultsDir)
    {
        fComponentMap = componentMap;
        fCoverageData = coverageData;
        fSourceDirectory = sourceDirectory;
        fResultsDir = resultsDir;
    }

    /**
     * Return the component file
     * 
     * @return The component map file
     */
    public File getComponentMap()
    {
        return fComponentMap;
    }

    /**
     * Return the covData file.
     * 
     * @return The coverage data file. Could be a ".zip" file.
     */
    public File getCoverageData()
    {
        return fCoverageData;
    }

    /**
     * Return the component map file input stream. For a zipped coverage data file, it is the stream of the ".componentMap"
     * entry, or null if there is none.
     * 
     * @return InputStream for the component map file or null.
     * @throws IOException If there is a i/o problem when initializing the input streams.
     */
    public InputStream getComponentMapInputStream() throws IOException
    {
        // Each call returns the same cached stream. A second reader continues from wherever the
        // first one stopped.
        getInputStreams();
        return fComponentMapInputStream;
    }

    /**
     * Return the covData file input stream. For a zipped coverage data file, it is the stream of the ".clcoveragedata" entry,
     * or null if there is none.
     * 
     * @return InputStream for the coverage data file.
     * @throws IOException - If there is a i/o problem when initializing the input streams.
     */
    public InputStream getCoverageDataInputStream() throws IOException
    {
        getInputStreams();
        return fCoverageDataInputStream;
    }

    /**
     * Answers whether the required InputStreams can be created without error.
     * 
     * @return - True if the streams can be created, False otherwise. This is used to help determine if these results are viable
     *         or not.
     */
    public boolean isInputStreamsAvailable()
    {
        try
        {
            // The IOException is swallowed. The answer depends only on whether both cached streams
            // exist.
            getInputStreams();
        }
        catch (IOException ioe)
        {
        }
        if (fComponentMapInputStream != null && fCoverageDataInputStream != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Initializes the cached input streams for the component map file and coverage data file.
     * 
     * @throws IOException If there is a problem in initializing the input streams.
     */
    private void getInputStreams() throws IOException
    {
        if (fRetrievedStreams)
            return;
        // The flag is set only after the streams are set up, so a failed attempt is retried by
        // the next call.

        String filePath = fCoverageData.getAbsolutePath();
        boolean zipped = CCResultUtilities.isExtension(filePath, ".zip"); //$NON-NLS-1$
        if (zipped)
        {
            // Open up the input streams of the coverage data and component map entries of the zip file.
            ZipFile zipFile = null;
            try
            {
                zipFile = new ZipFile(fCoverageData);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements())
                {
                    ZipEntry entry = entries.nextElement();
                    // Until both streams are found, a later entry of the same kind replaces the
                    // stream already kept. The loop stops as soon as both are set.
                    if (CCResultUtilities.isExtension(entry.getName(), ".clcoveragedata")) //$NON-NLS-1$
                    {
                        fCoverageDataInputStream = zipFile.getInputStream(entry);
                    }
                    else if (CCResultUtilities.isExtension(entry.getName(), ".componentMap")) //$NON-NLS-1$
                    {
                        fComponentMapInputStream = zipFile.getInputStream(entry);
                    }
                    if (fCoverageDataInputStream != null && fComponentMapInputStream != null)
                        break;
                }
            }
            catch (IOException ioe)
            {
                // The exception is rethrown after the zip is closed, and the zip is not kept in
                // fZipFile.
                if (zipFile != null)
                {
                    zipFile.close();
                }
                fCoverageDataInputStream = null;
                fComponentMapInputStream = null;
                throw ioe;
            }
            // The entry streams are only readable while the zip file stays open; it is closed by closeStreams().
            fZipFile = zipFile;
        }
        else
        {
            fCoverageDataInputStream = new FileInputStream(fCoverageData);
            // Both files must exist. If the component map fails to open, the coverage data stream
            // is closed again.
            try
            {
                fComponentMapInputStream = new FileInputStream(fComponentMap);
            }
            catch (IOException ioe)
            {
                fCoverageDataInputStream.close();
                fCoverageDataInputStream = null;
                throw ioe;
            }
        }
        fRetrievedStreams = true;
    }

    /**
     * Closes any open input streams.
     */
    public void closeStreams()
    {
        try
        {
            if (fComponentMapInputStream != null)
                fComponentMapInputStream.close();
            if (fCoverageDataInputStream != null)
                fCoverageDataInputStream.close();
        }
        catch (IOException ioe)
        {
        }
        if (fZipFile != null)
        {
            try
            {
                fZipFile.close();
            }
            catch (IOException ioe)
            {
            }
            // fRetrievedStreams stays true and the stream fields keep their closed streams, so the
            // getters do not reopen anything afterwards.
            fZipFile = null;
        }
    }

    /**
     * @return The java source directory.
     */
    public File getSourceDirectory()
    {
        return fSourceDirectory;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return fCoverageData.toString();
    }

    public File getResultsDir()
    {
        return fResultsDir;
    }
}
