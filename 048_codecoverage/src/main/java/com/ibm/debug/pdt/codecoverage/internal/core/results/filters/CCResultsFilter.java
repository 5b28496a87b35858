package com.ibm.debug.pdt.codecoverage.internal.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractResultModifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Results filter implementation for the include/exclude filter list. Filters are added directly or
 * loaded from a file; {@link #acceptFile(String, String, String)},
 * {@link #acceptPart(String, String)}, and {@link #acceptModule(String)} return whether or not the
 * provided module/part/file should be included.
 * <ul>
 * <li>Each filter line has the form "&lt;+|-|#&gt; module part file", where each name is a
 * regular expression.</li>
 * <li>An include filter matches a module or part when the module (and part) pattern matches.</li>
 * <li>An exclude filter matches a module only if its part and file patterns match everything, and a
 * part only if its file pattern matches everything.</li>
 * <li>A file is matched when all three patterns match.</li>
 * </ul>
 * The last matching filter decides; an artifact is rejected only if that filter is an exclude
 * filter.
 */
public class CCResultsFilter extends CCAbstractResultModifier {
  /** filter id */
  private static int fSeed = 1;

  /**
   * Type of Filter
   * <ul>
   * <li>INCLUDE
   * <li>EXCLUDE
   * <li>COMMENT
   * <li>INVALID
   * <li>DEFAULT_INCLUDE
   * </ul>
   */
  private static enum FilterType {
    INCLUDE_FILTER, EXCLUDE_FILTER, COMMENT_FILTER, INVALID_FILTER, DEFAULT_INCLUDE
  }

  /**
   * Types of artifacts
   * <ul>
   * <li>MODULE
   * <li>PART
   * <li>FILE
   * </ul>
   */
  private static enum ArtifactType {
    MODULE, PART, FILE
  }

  /**
   * Filter Evaluation result
   */
  private static enum FilterResult {
    INCLUDE, EXCLUDE, DEFAULT_INCLUDE, NO_MATCH
  }

  /**
   * Exception class for filter format errors.
   * 
   */
  public static class FilterFormatException extends Exception {
    /** numeric serial ID */
    private static final long serialVersionUID = 20210114;
    /** file name */
    private String fFilename = ""; //$NON-NLS-1$
    /** line number */
    private int fLineNumber = 0;
    /** regex validation error message */
    private String fRegexError = ""; //$NON-NLS-1$
    /** invalid filter string */
    private String fFilter = ""; //$NON-NLS-1$

    /**
     * @return the fFilename
     */
    public String getFilename() {
      return fFilename;
    }

    /**
     * @param filename the fFilename to set
     */
    public void setFilename(String filename) {
      this.fFilename = filename;
    }

    /**
     * @return the fLineNumber
     */
    public int getLineNumber() {
      return fLineNumber;
    }

    /**
     * @param lineNumber the fLineNumber to set
     */
    public void setLineNumber(int lineNumber) {
      this.fLineNumber = lineNumber;
    }

    /**
     * @return the fRegexError
     */
    public String getRegexError() {
      return fRegexError;
    }

    /**
     * @param regexError the fRegexError to set
     */
    public void setRegexError(String regexError) {
      this.fRegexError = regexError;
    }

    /**
     * @return the fFilter
     */
    public String getFilter() {
      return fFilter;
    }

    /**
     * @param filter the fFilter to set
     */
    public void setFilter(String filter) {
      this.fFilter = filter;
    }

    /**
     * Creates a new FilterFormatException object.
     * 
     * @param message
     */
    public FilterFormatException(String message) {
      super(message);
    }

    /**
     * Creates a new FilterFormatException object.
     */
    public FilterFormatException() {
      super(""); //$NON-NLS-1$
    }

    /**
     * toString contains all the information available
     */
    public String toString() {
      StringBuilder sb = new StringBuilder(getMessage());
      sb.append("\n").append(" Filter:").append( //$NON-NLS-1$ //$NON-NLS-2$
              getFilter());

      if (!getFilename().isEmpty()) {
        sb.append("\n").append(" FileName:").append( //$NON-NLS-1$ //$NON-NLS-2$
                getFilename());
      }

      if (getLineNumber() != 0) {
        sb.append("\n").append(" LineNumber:").append( //$NON-NLS-1$ //$NON-NLS-2$
                getLineNumber());
      }

      if (!getRegexError().isEmpty()) {
        sb.append("\n").append(" RegexError:").append( //$NON-NLS-1$ //$NON-NLS-2$
                getRegexError());
      }

      return sb.toString();
    }
  }

  /**
   * Exception for empty filter string
   */
  public static class EmptyFilterException extends Exception {
    /** numeric serial ID */
    private static final long serialVersionUID = 20210124;
  }

  static class Filter {
    // filter ID
    private int fFilterId = 0;
    // line number of the filter
    private int fLineNumber = 0;
    // filter type
    private FilterType fFilterType = FilterType.DEFAULT_INCLUDE;
    // raw filter file text
    private String fFilter = "+ .* .* .*"; //$NON-NLS-1$

    // Regex Patterns of filter components
    private Pattern fModulePattern = DEFAULT;
    private Pattern fPartPattern = DEFAULT;
    private Pattern fFilePattern = DEFAULT;

    /**
     * Sets the fLineNumber.
     *
     * @param lineNumber
     */
    private void setLineNumber(final int lineNumber) {
      this.fLineNumber = lineNumber;
    }

    /**
     *  Creates a new Filter object.
     */
    private Filter() {
      // Ids come from a counter shared by all CCResultsFilter instances. Each Filter built takes
      // the next id, including the default filter and lines that later fail to parse.
      fFilterId = fSeed++;
    }

    /**
     * Creates a new Filter object.
     *
     * @param filter
     * @throws FilterFormatException
     * @throws EmptyFilterException
     */
    private Filter(final String filter) throws FilterFormatException, EmptyFilterException {
      this();
      // Surrounding whitespace is dropped, so a blank string throws EmptyFilterException, which
      // addFilter reports by returning null.
      this.fFilter = filter.trim();

      if (fFilter.isEmpty()) {
        throw new EmptyFilterException();
      }
      StringTokenizer tokenizer = new StringTokenizer(fFilter);

      int count = tokenizer.countTokens();
      String token;
      for (int i = 0; i < count; i++) {
        token = tokenizer.nextToken();
        switch (i) {
        case 0:
          switch (token) {
          case "+": //$NON-NLS-1$
            this.fFilterType = FilterType.INCLUDE_FILTER;
            break;
          case "-": //$NON-NLS-1$
            this.fFilterType = FilterType.EXCLUDE_FILTER;
            break;
          case "#": //$NON-NLS-1$
            this.fFilterType = FilterType.COMMENT_FILTER;
            // A comment line returns before any pattern is compiled, so text after "#" is never
            // checked as a regular expression. isActiveFilter later skips it.
            return;
          default:
            // Any first token other than "+", "-" or "#" is rejected, including "+A" written
            // without a space. addFilter attaches the filter text to the exception.
            throw new FilterFormatException();
          }
          break;
        case 1:
          // A token equal to ".*" keeps the shared DEFAULT pattern instead of compiling another.
          // Any other token may throw PatternSyntaxException, which addFilter turns into a
          // FilterFormatException.
          if (token.equals(DEFAULT.pattern())) {
            break;
          }
          this.fModulePattern = Pattern.compile(token);
          break;
        case 2:
          if (token.equals(DEFAULT.pattern())) {
            break;
          }
          this.fPartPattern = Pattern.compile(token);
          break;
        case 3:
          if (token.equals(DEFAULT.pattern())) {
            break;
          }
          this.fFilePattern = Pattern.compile(token);
          break;
        // Tokens after the fourth are ignored. With fewer than four tokens the missing patterns
        // stay ".*", so "+ A" matches every part and file of module A.
        default:
          return;
        }
      }
    }

    /**
     * @param artifactType
     * @param names
     * @return FilterResult
     */
    private FilterResult accept(final ArtifactType artifactType, final String[] names) {

      boolean matches = false;

      switch (artifactType) {
      // return true if matched <+> lines skipping <-> lines
      case MODULE:
        // For exclude and default filters, the part and file patterns are tested against the
        // literal text ".*", not against names. A module is therefore matched only when both
        // patterns accept that two-character string, as the default ".*" does. For "- A P .*",
        // acceptModule("A") is not matched by this filter, while acceptPart("A", "P") is.
        if (this.fFilterType == FilterType.INCLUDE_FILTER) {
          matches = this.fModulePattern.matcher(names[0]).matches();
        } else {
          // return true if matched <-> lines skipping <+> lines
          matches = this.fModulePattern.matcher(names[0]).matches()
                  && this.fPartPattern.matcher(".*").matches() //$NON-NLS-1$
                  && this.fFilePattern.matcher(".*").matches(); //$NON-NLS-1$
        }
        break;

      // Exclude and default filters here also test the file pattern against the literal ".*". So
      // "- A P F.*" excludes only matching files, never part P itself.
      case PART:
        // return true if matched <+> lines skipping <-> lines
        if (this.fFilterType == FilterType.INCLUDE_FILTER) {
          matches = this.fModulePattern.matcher(names[0]).matches()
                  && this.fPartPattern.matcher(names[1]).matches();
        } else {
          // return true if matched <-> lines skipping <+> lines
          matches = this.fModulePattern.matcher(names[0]).matches()
                  && this.fPartPattern.matcher(names[1]).matches()
                  && this.fFilePattern.matcher(".*").matches(); //$NON-NLS-1$
        }
        break;
      case FILE:
        // all three names must match
        matches = this.fModulePattern.matcher(names[0]).matches()
                && this.fPartPattern.matcher(names[1]).matches()
                && this.fFilePattern.matcher(names[2]).matches();
        break;
      }
      // Only include, exclude and default filters report a match; any other type gives NO_MATCH
      // even when its patterns match.
      if (matches) {
        switch (this.fFilterType) {
        case INCLUDE_FILTER:
          return FilterResult.INCLUDE;
        case EXCLUDE_FILTER:
          return FilterResult.EXCLUDE;
        case DEFAULT_INCLUDE:
          return FilterResult.DEFAULT_INCLUDE;
        default:
          break;

        }
      }

      return FilterResult.NO_MATCH;
    }

    /**
     * @return true if the applied filter is an active filter
     */
    private boolean isActiveFilter() {
      return this.fFilterType != FilterType.COMMENT_FILTER;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
      StringBuilder output = new StringBuilder();
      output.append("(id-").append(this.fFilterId).append("#") //$NON-NLS-1$ //$NON-NLS-2$
              .append(this.fLineNumber).append(")") //$NON-NLS-1$
              .append(this.fFilter);
      return output.toString();
    }

  }

  /**
   * List of filters
   */
  private List<Filter> fFilters = new ArrayList<CCResultsFilter.Filter>();

  /**
   * PrintStream for writing log details
   */
  private PrintStream fLogStream = null;

  /**
   * Constant for default pattern in the filter file
   */
  private static final Pattern DEFAULT = Pattern.compile(".*"); //$NON-NLS-1$

  /**
   * Constructor. Default filter is added for match any entry using FilterType.DEFAULT_INCLUDE
   */
  public CCResultsFilter() {
    super();
    // This DEFAULT_INCLUDE filter is always first in the list. The list is therefore never empty,
    // and every artifact matches at least this filter.
    fFilters.add(new Filter());
  }

  /**
   * Constructor
   * 
   * @param logStream OutputStream for log output
   */
  public CCResultsFilter(final OutputStream logStream) {
    this();
    try {
      // Autoflush makes each log line appear as it is written. UTF-8 is always supported, so the
      // catch is not expected to run; if it did, fLogStream would stay null and getLogStream would
      // fall back to System.out.
      this.fLogStream = new PrintStream(logStream, true, StandardCharsets.UTF_8.name());
    } catch (UnsupportedEncodingException e) {
      // safe to ignore exception
    }
  }

  /**
   * @see com.ibm.debug.pdt.codecoverage.core.results.ICCModifier#getId()
   */
  public String getId() {
    return "ResultsFilter"; //$NON-NLS-1$
  }

  /**
   * Reads filter list from the file
   * 
   * @param filterList filter list file
   * @throws FileNotFoundException
   * @throws FilterFormatException
   */
  public void load(final File filterList) throws FileNotFoundException, FilterFormatException {
    if (filterList.exists() && filterList.isFile()) {

      getLogStream().println("Loading filters from " + filterList.getAbsolutePath()); //$NON-NLS-1$

      try (Scanner scanner = new Scanner(filterList, "UTF-8");) { //$NON-NLS-1$
        int lineNumber = 0;

        // Scanner.hasNext looks for a token, so a file holding only whitespace is treated as empty
        // and rejected before any line is read.
        if (!scanner.hasNext()) {
          // log empty content
          FilterFormatException ffe = new FilterFormatException();
          ffe.setFilename(filterList.getAbsolutePath());
          ffe.setLineNumber(0);
          getLogStream().println("Empty file or invalid file content"); //$NON-NLS-1$
          throw ffe;
        }
        String line;
        while (scanner.hasNext()) {
          line = scanner.nextLine();
          // Line numbers start at 1 and count blank lines, so reported numbers match the file even
          // though blank lines are skipped.
          lineNumber++;
          if (line.trim().isEmpty()) {
            continue;
          }
          // The first bad line aborts the load, but filters added from earlier lines stay in the
          // list.
          try {
            addFilter(line, lineNumber);
          } catch (FilterFormatException fe) {
            fe.setFilename(filterList.getAbsolutePath());
            fe.setLineNumber(lineNumber);
            getLogStream().println(fe);
            throw fe;
          }
        }

      }
    } else {
      FileNotFoundException fnfe = new FileNotFoundException(filterList.getAbsolutePath());
      getLogStream().println(fnfe);
      throw fnfe;
    }
  }

  /**
   * Reads filter list from the file path
   * 
   * @param filterListPath filter list file path
   * @throws FileNotFoundException
   * @throws FilterFormatException
   */
  public void load(final String filterListPath) throws FileNotFoundException, FilterFormatException {
    load(new File(filterListPath));
  }

  /**
   * Creates and adds the include filter to the end of the filter list
   * 
   * @param filter movule/part/file filter
   * @return include fiter object for the filter entry
   * @throws FilterFormatException
   */
  public Filter addIncludeFilter(final String filter) throws FilterFormatException {
    // The caller supplies only the patterns. "A P" becomes "+ A P", and an empty string becomes "+
    // ", which trims to "+" and includes everything.
    return addFilter("+ " + filter); //$NON-NLS-1$
  }

  /**
   * Creates and adds the exclude filter to the end of the filter list
   * 
   * @param filter movule/part/file filter
   * @return exclude fiter object for the filter entry
   * @throws FilterFormatException
   */
  public Filter addExcludeFilter(final String filter) throws FilterFormatException {
    return addFilter("- " + filter); //$NON-NLS-1$
  }

  /**
   * Creates and adds the provided filter string to the end of the filter list
   * 
   * @param filter movule/part/file filter
   * @return fiter object for the filter entry
   * @throws FilterFormatException
   */
  public Filter addFilter(final String filter) throws FilterFormatException {
    // Line number 0 marks a filter not read from a file; FilterFormatException.toString leaves the
    // line out for 0.
    return addFilter(filter, 0);
  }

  /**
   * Creates and adds the provided filter string to the end of the filter list
   * 
   * @param filter movule/part/file filter string
   * @param lineNumber in the filter file
   * @return fiter object corresponding to the filter entry, or null if the filter string is empty
   * @throws FilterFormatException filter format exception
   */
  private Filter addFilter(final String filter, final int lineNumber) throws FilterFormatException {
    getLogStream().println("Adding filter : " + filter); //$NON-NLS-1$
    try {
      Filter f = new Filter(filter);
      f.setLineNumber(lineNumber);
      getLogStream().println("Filter added"); //$NON-NLS-1$
      this.fFilters.add(f);
      return f;
    } catch (EmptyFilterException e) {
      getLogStream().println(e);
      getLogStream().println("Filter not added"); //$NON-NLS-1$
    } catch (PatternSyntaxException pe) {
      FilterFormatException ffe = new FilterFormatException(pe.getDescription());
      ffe.setFilter(filter);
      ffe.setRegexError(pe.getMessage());
      getLogStream().println(ffe);
      getLogStream().println("Filter not added"); //$NON-NLS-1$
      throw ffe;
    } catch (FilterFormatException ffe) {
      ffe.setFilter(filter);
      getLogStream().println(ffe);
      getLogStream().println("Filter not added"); //$NON-NLS-1$
      throw ffe;
    }
    return null;

  }

  /**
   * Returns whether or not the provided module is accepted by a filter.
   *
   * @param name
   * @return true if module is accepted
   */
  public boolean acceptModule(final String name) {
    getLogStream().println("Check module : " + name); //$NON-NLS-1$
    boolean accept = accept(ArtifactType.MODULE, new String[] { name });
    if (accept) {
      getLogStream().println("Accept module : " + name); //$NON-NLS-1$
    } else {
      getLogStream().println("Reject module : " + name); //$NON-NLS-1$
    }

    return accept;
  }

  /**
   * Returns whether or not the part is accepted by a filter (modulePattern filter + partPattern
   * filter).
   *
   * @param moduleName
   * @param name
   * @return true if part is accepted
   */
  public boolean acceptPart(final String moduleName, final String name) {
    String qualifiedName = moduleName + "/" + name; //$NON-NLS-1$
    getLogStream().println("Check part : " + qualifiedName); //$NON-NLS-1$
    boolean accept = accept(ArtifactType.PART, new String[] { moduleName, name });
    if (accept) {
      getLogStream().println("Accept part : " //$NON-NLS-1$
              + qualifiedName);
    } else {
      getLogStream().println("Reject part : " + qualifiedName); //$NON-NLS-1$
    }
    return accept;
  }

  /**
   * Returns whether or not the file is accepted by a filter (modulePattern filter + partPattern
   * filter + fileName filter).
   *
   * @param moduleName
   * @param partName
   * @param name
   * @return true if file is accepted
   */
  public boolean acceptFile(final String moduleName, final String partName,
          final String name) {
 
    String qualifiedName = moduleName + "/" + partName + "/" + name; //$NON-NLS-1$ //$NON-NLS-2$
    getLogStream().println("Check file : " + qualifiedName); //$NON-NLS-1$
    boolean accept = accept(ArtifactType.FILE, new String[] { moduleName, partName, name });
    if (accept) {
      getLogStream().println("Accept file : " //$NON-NLS-1$
              + qualifiedName);
    } else {
      getLogStream().println("Reject file : " //$NON-NLS-1$
              + qualifiedName);
    }
    return accept;
  }

  /**
   * @param artifactType
   * @param names
   * @return true if the artifact is accepted
   */
  private boolean accept(final ArtifactType artifactType, final String[] names) {
    // no filters.. accept all by default
    if (this.fFilters.isEmpty()) {
      getLogStream().println("No filters so defaulting to include"); //$NON-NLS-1$
      return true;
    }

    Filter activeFilter = null;
    FilterResult activeResult = null;
    FilterResult result;
    // Every active filter is evaluated, and each match overwrites the previous result, so later
    // lines override earlier ones. The default filter matches every artifact, so with no other
    // match the result is DEFAULT_INCLUDE.
    for (Filter filter : this.fFilters) {
      if (!filter.isActiveFilter()) {
        continue;
      }
      result = filter.accept(artifactType, names);
      if (result == FilterResult.NO_MATCH) {
        continue;
      }
      activeFilter = filter;
      activeResult = result;
    }
    // write log information on the filter result
    StringBuilder logMsg = new StringBuilder("Matched:"); //$NON-NLS-1$
    logMsg.append(activeResult).append('>');
    logMsg.append(artifactType).append('>');

    switch (artifactType) {
    case MODULE:
      logMsg.append(names[0]);
      break;

    case PART:
      logMsg.append(names[0]).append('/').append(names[1]);
      break;

    case FILE:
      logMsg.append(names[0]).append('/').append(names[1]).append('/').append(names[2]);

      break;
    default:
      break;
    }
    logMsg.append("<FILTER").append(activeFilter).append('>');
    getLogStream().println(logMsg.toString());
    // default to include if no exclude filter matched
    return (activeResult != FilterResult.EXCLUDE);
  }

  /**
   * @return logStream
   */
  public PrintStream getLogStream() {
    // With no stream given, logging goes to System.out, chosen on first use and kept.
    if (this.fLogStream == null) {
      this.fLogStream = System.out;
    }
    return this.fLogStream;
  }

  /**
   * Write the filter list to the log output stream.
   */
  public void writeFilters() {
    writeFilters(getLogStream());
  }

  /**
   * Write the filter list to the provided output stream.
   *
   * @param out
   */
  public void writeFilters(OutputStream out) {
    try {
      // Convert to PrintStream always
      PrintStream ps = new PrintStream(out, true, StandardCharsets.UTF_8.name());
      ps.println("(Filter id/#line number)filter string"); //$NON-NLS-1$
      for (Filter filter : this.fFilters) {
        ps.println(filter);
      }
    } catch (UnsupportedEncodingException e) {
      // safe to ignore exception
    }
  }

  /**
   * Returns the filter list as an input stream
   * 
   * @return the log input stream
   */
  public InputStream getLogInputStream() {
    // The returned stream is a snapshot of the filter list at call time; filters added later do
    // not appear in it.
    try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
      writeFilters(baos);
      return new ByteArrayInputStream(baos.toByteArray());
    } catch (IOException e) {
      // ignore exception and return null
    }
    return null;
  }
}
