package com.ibm.debug.pdt.codecoverage.internal.core.results.filters;

import java.util.regex.Pattern;

/**
 * Line content filter
 * 
 * Requires content to be read from file, so the CCFilteredFile cache load lines and content
 *
 */
public class CCLineContentRegExFilter extends CCLineContentFilter
{
  public CCLineContentRegExFilter(String filterString)
  {
    super(filterString);
  }

  public CCLineContentRegExFilter(String fileName, String filterString)
  {
    super(fileName, filterString);
  }

  @Override
  // Simply uses regex matching
  protected boolean matches(String lineContent)
  {
    // The pattern must match the whole line, not part of it, and is compiled again on every call.
    return Pattern.matches(fFilterString, lineContent);
  }

}
