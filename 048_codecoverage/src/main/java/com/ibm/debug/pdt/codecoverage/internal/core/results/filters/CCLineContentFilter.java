package com.ibm.debug.pdt.codecoverage.internal.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCLineContentFilter;

import java.util.TreeSet;

/**
 * Line content filter
 * 
 * Requires content to be read from file, so the CCFilteredFile cache load lines and content
 *
 */
public class CCLineContentFilter implements ICCLineContentFilter
{
  private static final String ALL = "*";
  private static final String ID = "LINEC";

  /**
   * A null file name or "*" applies the filter to every file. Otherwise the name must match
   * exactly, case included.
   */
  private boolean fAnyFile; // true to apply filter to any file
  // Filter has file and string parameters
  private String fFileName;
  protected String fFilterString;

  public CCLineContentFilter(String filterString)
  {
    this(null, filterString);
  }

  public CCLineContentFilter(String fileName, String filterString)
  {
    fFileName = fileName;
    fFilterString = filterString;
    fAnyFile = fFileName == null || fFileName.equals(ALL);
  }

  @Override
  public void dispose()
  {
    // Nothing to do
  }

  /**
   * ID = "LINEC"
   * 
   * @see com.ibm.debug.pdt.codecoverage.core.results.filters.ICCFilter#getId()
   */
  @Override
  public String getId()
  {
    return ID;
  }

  /**
   * May be applied to object file that matches file name or to all files
   * 
   * @see com.ibm.debug.pdt.codecoverage.core.results.filters.ICCFilter#accept(com.ibm.debug.pdt.codecoverage.core.results.ICCFile)
   */
  @Override
  public boolean accept(ICCFile file)
  {
    return fAnyFile || file.getName().equals(fFileName);
  }

  /*
   * Keeps the lines whose content matches the filter string
   * 
   * @see com.ibm.debug.pdt.codecoverage.core.results.filters.ICCLineContentFilter#accept(com.ibm.debug.pdt.codecoverage.core.results.ICCFile, java.lang.Integer[], java.lang.String[])
   */
  @Override
  public Integer[] accept(ICCFile icf, Integer[] lines, String[] lineContent)
  {
    // lines and lineContent are parallel arrays. The TreeSet returns kept lines in ascending order
    // without duplicates, whatever the input order.
    TreeSet<Integer> linesKept = new TreeSet<>();
    for (int i = 0; i < lines.length; i++)
    {
      if (matches(lineContent[i]))
      {
        linesKept.add(lines[i]);
      }
    }
    return linesKept.toArray(new Integer[linesKept.size()]);
  }

  // String filter matches simply on content of line
  protected boolean matches(String lineContent)
  {
    // Plain case-sensitive substring test, so an empty filter string keeps every line.
    return lineContent.indexOf(fFilterString) > -1;
  }
}
