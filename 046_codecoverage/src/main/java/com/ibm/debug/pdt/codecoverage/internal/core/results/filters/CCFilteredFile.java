package com.ibm.debug.pdt.codecoverage.internal.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier;
import com.ibm.debug.pdt.codecoverage.core.results.ICCSource;
import com.ibm.debug.pdt.codecoverage.core.results.filters.CCFilterException;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCFilter;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCLineContentFilter;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCLineFilter;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * An implementation of <code>ICCImportFile</code> which is used to replace an existing
 * <code>ICCImportFile</code> during the modification phase when it is determined that a filter is to
 * be applied to the existing <code>ICCImportFile</code>.
 * 
 */
public class CCFilteredFile extends CCImportFile implements IAPIMessageConstants
{
    /** A map used to store line number - line content pairs */
    private Map<Integer, String> fLineContent = new HashMap<Integer, String>();

    /** Reader over the source, positioned after the last line read */
    private BufferedReader fReader;

    /** The number of source lines read so far through <code>fReader</code> */
    private int fLineCounter = 0;

    /** The modifier which created this filtered file */
    private ICCResultModifier fModifier;

    /** The filters which apply to this <code>ICCImportFile</code> during population */
    private Set<ICCFilter> fFilters = new HashSet<ICCFilter>();

    /**
     * Creates a new <code>CCFilteredFile</code>
     * 
     * @param filter
     *            The filter to apply to the filtered file (may be <code>null</code>)
     * @param modifier
     */
    public CCFilteredFile(ICCImportFile file, ICCFilter filter, ICCResultModifier modifier) throws CCFilterException
    {
        // Only an ICCSource supplies a result; for any other file the result passed up is null.
        // The parts of the wrapped file are not carried over.
        super(file.getName(), getResult(file));

        fModifier = modifier;

        // A null filter gives a wrapper with no filters, and addLines then passes the lines
        // through unchanged.
        if (filter != null)
        {
            addFilter(filter);
        }
    }

    /**
     * Grabs the result from the file if it is an ICCSource; otherwise, returns null
     * @param file
     * @return
     */
    private static ICCResult getResult(ICCImportFile file)
    {
        return (file instanceof ICCSource) ? ((ICCSource) file).getResult() : null;
    }

    /**
     * Adds a filter to the filtered file
     * 
     * @param filter
     *            The filter to add
     * @throws CCFilterException
     *             If the parameter filter is not an <code>ICCLineFilter</code> or
     *             <code>ICCLineContentFilter</code>
     */
    protected void addFilter(ICCFilter filter) throws CCFilterException
    {
        // Only these two kinds are accepted because addLines knows how to apply only them.
        if (filter instanceof ICCLineFilter || filter instanceof ICCLineContentFilter)
        {
            fFilters.add(filter);
        }
        else
        {
            // Any other filter kind is rejected here, so it can never reach addLines.
            throw new CCFilterException(fModifier, filter, "ACRRDG7239E", filter.getClass().getName());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFile#addLines(java.lang.Integer[])
     */
    @Override
    public void addLines(Integer[] lines) throws CCImportException
    {
        // Each line filter receives the output of the filters before it. fFilters is a HashSet, so
        // the order in which filters run is not defined.
        Integer[] filteredLines = lines;

        // Go through the filters and apply them all
        for (ICCFilter filter : fFilters)
        {
            if (filter instanceof ICCLineFilter)
            {
                ICCLineFilter lineFilter = (ICCLineFilter) filter;
                filteredLines = lineFilter.accept(this, filteredLines);
            }

            else if (filter instanceof ICCLineContentFilter)
            {
                // Ensure that the source exists to obtain the line content
                if (!hasSourceInternal())
                {
                    getResult().addMessage("ACRRDG7245E", filter.getId(), getName());
                    throw new CCFilterException(fModifier, filter, "ACRRDG7245E", getName());
                }

                ICCLineContentFilter lineFilter = (ICCLineContentFilter) filter;
                filteredLines = lineFilter.accept(this, filteredLines, getLineContent(lineFilter, filteredLines));
            }
        }

        // Only the lines that survive every filter become executable lines of this file.
        super.addLines(filteredLines);
    }

    /**
     * Checks whether the source of this file can be opened.
     * 
     * @return true if a source stream is available; otherwise false
     * @throws CCFilterException
     */
    private boolean hasSourceInternal() throws CCFilterException
    {
        // This only probes whether the source can be opened. The stream is closed again straight
        // away, and reading later opens a fresh one.
        boolean result = true;

        InputStream stream = null;

        try
        {
            stream = getStream();
            result = (stream != null);
        }
        catch (IOException e)
        {
            // An IOException while opening counts the same as having no stream.
            result = false;
        }
        finally
        {
            // Errors while closing the probe stream are ignored, because they don't change the
            // answer.
            try
            {
                if (stream != null)
                    stream.close();
            }
            catch (IOException e)
            {
            }
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFile#addHitLines(int, java.lang.Integer[])
     */
    @Override
    public void addHitLines(int testID, Integer[] lines)
    {
        // Ensure that all hit lines added also exist in the file
        TreeSet<Integer> lineList = new TreeSet<Integer>(Arrays.asList(getLines(false)));
        // Hit lines that are not executable lines of this file are dropped. addLines must
        // therefore run first, or every hit is discarded.
        List<Integer> filteredHitLines = new ArrayList<Integer>();
        for (Integer line : lines)
        {
            if (lineList.contains(line))
                filteredHitLines.add(line);
        }

        // in the super call now only use the filtered hit lines
        super.addHitLines(testID, filteredHitLines.toArray(new Integer[filteredHitLines.size()]));
    }

    /**
     * A convenience method used to obtain an array of line content from an array of line numbers
     * which serves as a look-up into the array
     * 
     * @param lines
     *            The line numbers to look-up in this filtered file
     * @return A line content array
     * @throws CCFilterException
     *             If a line is requested which is not part of any file associated to this filtered
     *             file
     */
    private String[] getLineContent(ICCLineContentFilter filter, Integer[] lines) throws CCFilterException
    {
        // add the string array 
        List<String> result = new ArrayList<String>();

        // iterate over integer array of lines 
        for (int line : lines)
        {
            // if the line is not contained in the map 
            if (!fLineContent.containsKey(line))
            {
                //              populate the map with the integer and string 
                fLineContent.put(line, getLineContent(filter, line));
            }

            // add as string 
            result.add(fLineContent.get(line));
        }
        // release the source data unless the file's language is 10
        if (getLanguage() != ICCConstants.LANG_JAVA)
            disposeFilterData();

        // The cache and reader are reset after every batch except for language 10. For other
        // languages, the next batch rereads the source from line 1.
        return result.toArray(new String[result.size()]);
    }

    /**
     * Reads the content of a single source line.
     * 
     * @param line
     * @return the content of the line
     * @throws CCFilterException
     *             If the line is less than 1, was already passed, or the source cannot be read
     */
    private String getLineContent(ICCLineContentFilter filter, int line) throws CCFilterException
    {
        // wrapping the source and encoding in a try catch 
        try
        {
            // if the line number is less than 1 
            if (line < 1)
            {
                // Source lines are numbered from 1, so 0 or a negative number cannot be looked up.
                throw new CCFilterException(fModifier, filter, "ACRRDG7240E", Integer.toString(line));
            }

            // The reader is opened lazily with the file's encoding. It stays open until
            // disposeFilterData closes it.
            if (fReader == null)
            {
                // decorate fReader with a BufferedReader
                fReader = new BufferedReader(new InputStreamReader(getStream(), getEncoding()));
            }

            // read lines until the specified line is reached 
            while (fLineCounter++ < line)
            {
                // read a line of text from the input stream 
                String lineContent = fReader.readLine();

                // if the line counter is the specified line 
                if (fLineCounter == line)
                {
                    return lineContent;
                }
            }

            // otherwise throw a filterexception 
            throw new CCFilterException(fModifier, filter, "ACRRDG7240E", Integer.toString(line));

        }

        // catch the IOException 
        catch (IOException e)
        {
            // I/O failures are wrapped so that callers see only CCFilterException.
            throw new CCFilterException(fModifier, e);
        }
    }

    /**
     * Disposes of data relevant to filters. Since the filtering of the lines has now been completed
     * but code coverage results have not yet been loaded the source is no longer required and any
     * objects referring to the source can be disposed.
     */
    void disposeFilterData()
    {
        // After clearing, the next lookup reopens the stream and starts again from line 1.
        fLineContent.clear();
        fLineCounter = 0;

        if (fReader != null)
        {
            try
            {
                fReader.close();
            }
            catch (IOException e)
            {
            }
            fReader = null;
        }
    }

}
