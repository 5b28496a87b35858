/*
 * Filters the line and hit data of an imported coverage file before it is stored. Line and
 * line-content filters are attached through the constructor or addFilter(), and addLines() passes
 * the line array through each filter in turn, so each filter sees the previous one's output.
 * Content filters get the text of each line from a forward-only reader over the file's stream,
 * with a per-line cache; for non-Java files, disposeFilterData() resets both after every batch.
 * addHitLines() then drops hits on lines that are not among the file's lines.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier;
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
 * Filtered ICCFile objects returned during processing of CCImportFile
 * 
 * If redefining addLines(Integer[]) then method must also call disposeFilterData() otherwise the
 * file content will remain cached for the lifetime of the CCFilteredFile. See
 * {@link ICCLineContentFilter#accept(ICCFile, Integer[], String[])} for example use
 * 
 */
public class CCFilteredFile extends CCImportFile implements IAPIMessageConstants
{
  /**
   * Maps a 1-based line number to its text, so a line already read never needs the forward-only
   * reader again.
   */
  private Map<Integer, String> fLineContent = new HashMap<>(); // Cache the content
  // Filters
  private Set<ICCFilter> fFilters = new HashSet<>();
  private BufferedReader fReader;
  /**
   * Number of lines read so far from fReader; getLineContent() compares requested line numbers
   * against it.
   */
  private int fLineCounter = 0;

  // Message Modifier for error handling
  private ICCResultModifier fModifier;

  public CCFilteredFile(ICCImportFile file, ICCFilter filter, ICCResultModifier modifier)
    throws CCFilterException
  {
    super(file.getName(), getResult(file));
    fModifier = modifier;
    if (filter != null)
    {
      addFilter(filter);
    }
  }

  private static ICCResult getResult(ICCImportFile file)
  {
    // Returns null for a null file instead of dereferencing it.
    return file != null ? file.getResult() : null;
  }

  protected void addFilter(ICCFilter filter) throws CCFilterException
  {
    // Only line and line-content filters can be applied; any other kind fails with ACRRDG7239E.
    if (!(filter instanceof ICCLineFilter || filter instanceof ICCLineContentFilter))
    {
      throw new CCFilterException(fModifier, filter, "ACRRDG7239E", filter.getClass().getName());
    }
    fFilters.add(filter);
  }

  /**
   * CCFilteredFile.addLines(Integer[])
   * 
   * Call across all attached filters
   */
  @Override
  public void addLines(Integer[] lines) throws CCImportException
  {
    Integer[] filteredLines = lines;
    // fFilters is a HashSet, so filters run in no defined order.
    for (ICCFilter filter : fFilters)
    {
      if (filter instanceof ICCLineFilter)
      {
        filteredLines = ((ICCLineFilter) filter).accept(this, filteredLines);
      } else if (filter instanceof ICCLineContentFilter)
      {
        // ICCLineContentFilter needs the lines and content
        if (!hasSourceInternal())
        {
          // The message is recorded on the result before the exception is thrown.
          getResult().addMessage("ACRRDG7245E", filter.getId(), getName());
          throw new CCFilterException(fModifier, filter, "ACRRDG7245E", getName());
        }
        ICCLineContentFilter lineFilter = (ICCLineContentFilter) filter;
        filteredLines = lineFilter.accept(this, filteredLines, getLineContent(lineFilter, filteredLines));
      }
    }
    super.addLines(filteredLines);
  }

  /**
   * True if the file stream can be opened
   */
  private boolean hasSourceInternal()
  {
    // Opens the stream only to test that it exists; try-with-resources closes it again, and an
    // IOException counts as no source.
    try (InputStream stream = getStream())
    {
      return stream != null;
    } catch (IOException e)
    {
      return false;
    }
  }

  /**
   * Hit lines must refer to actual lines in file
   */
  @Override
  public void addHitLines(int testID, Integer[] lines)
  {
    // Filter only lines that exist
    TreeSet<Integer> lineList = new TreeSet<>(Arrays.asList(getLines(false)));

    // Check the hits vs the lines
    List<Integer> filteredHitLines = new ArrayList<>();
    // For example, file lines {3, 5} and hits {3, 4} pass only 3 to the superclass.
    for (Integer line : lines)
    {
      if (lineList.contains(line))
      {
        filteredHitLines.add(line);
      }
    }

    super.addHitLines(testID, filteredHitLines.toArray(new Integer[filteredHitLines.size()]));
  }

  /*
   * Return the content for the required lines
   */
  private String[] getLineContent(ICCLineContentFilter filter, Integer[] lines)
    throws CCFilterException
  {
    // Line number is base 1
    List<String> result = new ArrayList<>();
    for (int line : lines)
    {
      if (!fLineContent.containsKey(line))
      {
        try
        {
          // An uncached line is read from the file; on failure the cache and reader are reset so a
          // later call starts again from the top of the file.
          fLineContent.put(line, getLineContent(filter, line));
        } catch (CCFilterException e)
        {
          disposeFilterData();
          throw e;
        }
      }
      result.add(fLineContent.get(line));
    }
    if (getLanguage() != ICCConstants.LANG_JAVA) // Language 10 keeps the filter data
    {
      disposeFilterData();
    }
    return result.toArray(new String[result.size()]);
  }

  private String getLineContent(ICCLineContentFilter filter, int line) throws CCFilterException
  {
    // Line number is base 1
    if (line < 1)
    {
      throw new CCFilterException(fModifier, filter, "ACRRDG7240E", Integer.toString(line));
    }
    try
    {
      // The reader is opened lazily with the file's encoding and stays open until
      // disposeFilterData().
      if (fReader == null)
      {
        fReader = new BufferedReader(new InputStreamReader(getStream(), getEncoding()));
      }
      while (fLineCounter++ < line)
      {
        String lineContent = fReader.readLine();
        if (lineContent == null)
        {
          break;
        }
        if (fLineCounter == line)
        {
          return lineContent;
        }
      }
      addMessage("ACRRDG7240E", getName(), Integer.toString(line));
      throw new CCFilterException(fModifier, filter, "ACRRDG7240E", Integer.toString(line));
    } catch (IOException e)
    {
      // A read failure is wrapped without recording a message.
      throw new CCFilterException(fModifier, e);
    }
  }

  // Clean up filter data
  void disposeFilterData()
  {
    // Clears the cache and counter together so that cached text and reader position stay
    // consistent.
    fLineContent.clear();
    fLineCounter = 0;
    if (fReader != null)
    {
      try
      {
        fReader.close();
      } catch (IOException e)
      {
        // Can continue
      }
      // Set to null even when close fails, so the next read opens a fresh reader.
      fReader = null;
    }
  }

}
