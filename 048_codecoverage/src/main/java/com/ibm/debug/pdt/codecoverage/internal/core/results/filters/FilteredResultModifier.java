package com.ibm.debug.pdt.codecoverage.internal.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.ICCModifier;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier;
import com.ibm.debug.pdt.codecoverage.core.results.filters.CCFilterException;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCBaseFilter;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCFileFilter;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCFilter;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCLineContentFilter;
import com.ibm.debug.pdt.codecoverage.core.results.filters.ICCLineFilter;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Filter logic for testcases, files, and line contents. Base and file filters reject testcases and
 * files directly; line and line content filters are applied by wrapping the file in a
 * {@link CCFilteredFile}, which is only created when such filters are present.
 *
 */
public class FilteredResultModifier implements ICCResultModifier {

  // disposes file specific data cached during filtering
  private Set<CCFilteredFile> fCCFiles;

  private static final String ID = "FILTER"; //$NON-NLS-1$

  /**
   * Optimization to process modifiers faster
   */
  private boolean fHasBaseFilter = false;

  /**
   * Optimization to process modifiers faster
   */
  private boolean fHasFileFilter = false;

  /**
   * Set of filters to be applied to the results
   */
  private Set<ICCFilter> fFilters;

  /**
   * Constructs a new FilteredResultModifier for the provided filter
   *
   * @param filter Filter
   */
  public FilteredResultModifier(final ICCFilter filter) {
    // initialize the results set
    this.fFilters = new HashSet<ICCFilter>();
    this.fCCFiles = new HashSet<CCFilteredFile>();
    addModifier(filter);
  }

  /**
   * Adds a new filter.
   *
   * @param modifier Filter to add
   */
  public void addModifier(final ICCModifier modifier) {
    // Modifiers that are not an ICCFilter are ignored without error.
    if (modifier instanceof ICCFilter) {
      // Filters are kept in a HashSet. An equal filter added twice is stored once, and filters are
      // checked, reported and logged in no particular order rather than the order they were added.
      this.fFilters.add((ICCFilter) modifier);
      updateOptimizations((ICCFilter) modifier);
    }
  }

  /**
   * Update optimization flags based on the specified filter.
   *
   * @param filter Filter to use
   */
  private void updateOptimizations(final ICCFilter filter) {
    // These flags only ever turn on. Base filters also set the file flag because they are checked
    // against files as well as testcases.
    this.fHasBaseFilter |= (filter instanceof ICCBaseFilter);
    this.fHasFileFilter |= (filter instanceof ICCFileFilter || filter instanceof ICCBaseFilter);
  }

  /**
   * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier#modify(com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult)
   */
  public ICCImportResult modify(final ICCImportResult result) throws CCModifierException {
    // Results, modules and parts pass through unchanged; filtering acts only on testcases and
    // files.
    return result;
  }

  /**
   * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier#modify(com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule)
   */
  public ICCImportModule modify(final ICCImportModule module) throws CCModifierException {
    return module;
  }

  /**
   * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier#modify(com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart)
   */
  public ICCImportPart modify(final ICCImportPart part) throws CCModifierException {
    return part;
  }

  /**
   * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier#modify(com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase)
   */
  public ICCImportTestcase modify(final ICCImportTestcase testcase) throws CCModifierException {
    ICCImportTestcase result = testcase;
    if (this.fHasBaseFilter) {
      for (ICCFilter filter : this.fFilters) {
        if (filter instanceof ICCBaseFilter
                && !((ICCBaseFilter) filter).accept(testcase)) {
          // The first base filter that rejects the testcase stops processing; the remaining
          // filters are not consulted.
          throw new CCFilterException(this, filter, "ACRRDG7237W", testcase); //$NON-NLS-1$
        }
      }
    }
    return result;
  }

  /**
   * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier#modify(com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile)
   */
  public ICCImportFile modify(final ICCImportFile file) throws CCModifierException {
    ICCImportFile result = file;
    if (this.fHasFileFilter) {
      for (ICCFilter filter : this.fFilters) {
        // A rejecting file or base filter records a warning on the file's result and then throws.
        // The cast requires the file to be a CCImportFile.
        if ((filter instanceof ICCFileFilter && !((ICCFileFilter) filter).accept(file))
                || (filter instanceof ICCBaseFilter && !((ICCBaseFilter) filter).accept(file))) {
          ((CCImportFile) file).getResult().addMessage("ACRRDG7238W", "FILTER", //$NON-NLS-1$ //$NON-NLS-2$
                  file.getName());
          throw new CCFilterException(this, filter, "ACRRDG7238W", file); //$NON-NLS-1$
        } else if (filter instanceof ICCLineContentFilter || filter instanceof ICCLineFilter) {
          // slower method (creates new file)
          if (result instanceof CCFilteredFile) {
            ((CCFilteredFile) result).addFilter(filter);
          } else {
            // Only the first line or line content filter wraps the file; later ones are added to
            // the same wrapper, so each file is wrapped at most once.
            result = new CCFilteredFile(result, filter, this);
          }
        }
      }
    }
    // Wrapped files are remembered so dispose can release the data they cached during filtering.
    if (result instanceof CCFilteredFile) {
      fCCFiles.add((CCFilteredFile) result);
    }

    return result;
  }

  public void dispose() {
    for (CCFilteredFile f : fCCFiles) {
      f.disposeFilterData();
    }
    // Clearing the set makes a second dispose call do nothing.
    fCCFiles.clear();
  }

  /**
   * @see com.ibm.debug.pdt.codecoverage.core.results.ICCModifier#getId()
   */
  public String getId() {
    return ID;
  }

  /**
   * Returns the IDs of the filters as an input stream, or null if there are no filters.
   */
  public InputStream getLogInputStream() {
    // Returns null rather than an empty stream when no filters are held.
    if (this.fFilters != null && !this.fFilters.isEmpty()) {
      try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
        // Convert to PrintStream always
        PrintStream ps = new PrintStream(baos, true, StandardCharsets.UTF_8.name());
        ps.println("Filter IDs:"); //$NON-NLS-1$
        for (ICCFilter filter : this.fFilters) {
          ps.println(filter.getId());
        }
        return new ByteArrayInputStream(baos.toByteArray());
      } catch (IOException e) {
        // ignore exception and return null
      }
    }
    return null;
  }

}
