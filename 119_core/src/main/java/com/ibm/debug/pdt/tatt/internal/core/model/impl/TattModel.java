/*
 * Wraps one code coverage result as a model of file and test wrappers for a viewer, building each
 * wrapper list lazily on first use. All files are wrapped once into a sorted master list. The
 * non-zero, missed-lines, threshold and search views are derived from that list and cached until a
 * sort change, test enablement change or new search throws them away. Test wrappers live in a map
 * guarded by a lock object, and a set of disabled tests drives elapsed time, test counts and the
 * saved result properties. Listeners hear about files found by a search and about tests being
 * enabled or disabled.
 */
package com.ibm.debug.pdt.tatt.internal.core.model.impl;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ImporterUtil;
import com.ibm.debug.pdt.tatt.internal.core.TattLabels;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelListener;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelEvent;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelUtils;
import com.ibm.debug.pdt.tatt.internal.core.model.TattSortUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

@SuppressWarnings("restriction")
public class TattModel extends AbstractTattModelItem implements ITattModel
{

  /**
   * Event type codes given to notifyListeners to choose which listener method is called; any other
   * value notifies no one.
   */
  protected static final int MODEL_UPDATED = 0;
  protected static final int TEST_ENABLED = 1;
  protected static final int TEST_DISABLED = 2;
  private static final String EMPTY = ""; //$NON-NLS-1$
  private ICCResult fResult;
  private Set<ITattModelListener> fListeners = new HashSet<ITattModelListener>();
  /**
   * Captured once when the model is constructed, in milliseconds since the epoch.
   */
  private long fGenerationDate = System.currentTimeMillis();
  /**
   * Returned by getThreshold and never changed within this class.
   */
  private int fThreshold = 80;
  private List<ITattFile> fMissedLinesFiles;
  private List<ITattFile> fNonZeroFiles;
  private List<ITattFile> fFiles;
  /**
   * -1 means not yet computed; getElapsedTime fills it and resetCachedTestValues sets it back to
   * -1.
   */
  private long fElapsedTime = -1;
  /**
   * Cleared and refilled in place by checkThresholdCache, never replaced, so callers always read
   * the current filtered list.
   */
  private List<ITattFile> fLastList = new ArrayList<ITattFile>();
  /**
   * Together with the following flags, records the filter arguments of the last rebuild so
   * repeated queries with the same arguments reuse fLastList.
   */
  private int fLastThreshold;
  private boolean fLastAbove;
  private boolean fLastHideZero;
  /**
   * Built lazily by initTests and keyed by the result's own test case objects; access is
   * synchronized on fTestObject.
   */
  private Map<ICCTestcase, ITattTest> fTests;
  private boolean fLastIncludeFunctions;
  private boolean fLastIsSearch;
  /**
   * Sort key and direction passed to TattSortUtilities.sort for files and tests.
   */
  private int fOrder = 0;
  private boolean fAscending = true;
  private final Object fTestObject = new Object();
  /**
   * Filled only by search and read directly in search mode; no lazy init rebuilds it.
   */
  private List<ITattFile> fSearchList = new ArrayList<ITattFile>();
  /**
   * isEnabled checks membership here, so a test is enabled unless it was explicitly disabled.
   */
  private Set<ITattTest> fDisabledTests = new HashSet<ITattTest>();

  public TattModel(ICCResult result)
  {
    // The display name is computed from the result before the superclass is built; the parent is
    // null because the model is the root item.
    super(getName(result), null, result);
    fResult = result;
  }

  /**
   * A single test case lends its own name; otherwise a label is bound with the test count, so 3
   * tests give the label with 3 and a null array gives 0.
   */
  private static String getName(ICCResult result)
  {
    ICCTestcase[] tests = result.getTestcases();
    if (tests != null && tests.length == 1)
    {
      return tests[0].getName();
    }
    return NLS.bind(TattModelUtils.isBaselineMode() ? TattLabels.TEST_ANALYSIS : TattLabels.MERGED_RESULTS, (tests == null) ? 0 : tests.length);
  }

  @Override
  public void addModelListener(ITattModelListener listener)
  {
    fListeners.add(listener);
  }

  @Override
  protected int calculateNumberOfTests()
  {
    // Counts every test case in the result, enabled or not; getNumberOfTests(false) subtracts the
    // disabled ones.
    return fResult.getTestcases().length;
  }

  @Override
  protected int calculateNumLines()
  {
    int numlines = 0;
    // Ensures the wrapper list exists before summing, since this may run before any file was
    // requested.
    initFiles();
    for (ITattFile f : fFiles)
    {
      numlines += f.getNumberOfLines();
    }
    return numlines;
  }

  @Override
  protected int calculateNumLinesHit()
  {
    int numlines = 0;
    initFiles();
    for (ITattFile f : fFiles)
    {
      numlines += f.getNumberOfLinesHit();
    }
    return numlines;
  }

  /**
   * Rebuilds fLastList from the current base list, keeping files whose own coverage matches the
   * threshold in the given direction.
   */
  private void checkThresholdCache(int threshold, boolean above, boolean includeFunctions, boolean hideZero, boolean isSearch)
  {
    // The filtered list is rebuilt only when threshold, direction, hide-zero, include-functions or
    // search mode changes. Setting fLastThreshold to -1 elsewhere forces a rebuild on the next call.
    if (fLastAbove != above || fLastThreshold != threshold || fLastHideZero != hideZero || fLastIncludeFunctions != includeFunctions || fLastIsSearch != isSearch)
    {
      initFiles();
      fLastIsSearch = isSearch;
      fLastThreshold = threshold;
      fLastAbove = above;
      fLastHideZero = hideZero;
      fLastIncludeFunctions = includeFunctions;
      List<ITattFile> list = null;
      // Search mode wins over hide-zero, so a search view ignores the hide-zero flag.
      if (isSearch)
      {
        list = fSearchList;
      }
      else if (hideZero)
      {
        initZeroFiles();
        list = fNonZeroFiles;
      }
      else
      {
        list = fFiles;
      }
      if (fLastList != null)
      {
        fLastList.clear();
      }
      for (ITattFile f : list)
      {
        // With includeFunctions, a file that fails the threshold still qualifies when any one of
        // its functions passes it.
        if (f.isMatchingThreshold(threshold, above) || (includeFunctions && isMatchingThreshold(f.getFunctions(), threshold, above)))
        {
          fLastList.add(f);
        }
      }
    }
  }

  @Override
  public long getElapsedTime()
  {
    // Sums elapsed times of enabled tests only; with tests of 4 and 6 units and the second
    // disabled, the result is 4.
    if (fElapsedTime == -1)
    {
      fElapsedTime = 0;
      for (ICCTestcase t : fResult.getTestcases())
      {
        if (isEnabled(getTest(t)))
        {
          fElapsedTime += t.getElapsedTime();
        }
      }
    }
    return fElapsedTime;
  }

  @Override
  public ITattFile getFile(int index, boolean hideZeroFiles, boolean showMissedLinesOnly, boolean isSearch)
  {
    List<ITattFile> list = null;
    if (isSearch)
    {
      list = fSearchList;
    }
    else if (showMissedLinesOnly)
    {
      initMissedLines();
      list = fMissedLinesFiles;
    }
    else if (hideZeroFiles)
    {
      initZeroFiles();
      list = fNonZeroFiles;
    }
    else
    {
      initFiles();
      list = fFiles;
    }
    if (index < list.size())
    {
      return list.get(index);
    }
    return null;
  }

  @Override
  public ITattFile getFile(int index, int threshold, boolean above, boolean includeFunctions, boolean hideZero, boolean isSearch)
  {
    checkThresholdCache(threshold, above, includeFunctions, hideZero, isSearch);
    // Any index outside the filtered list gives null rather than an exception.
    return (fLastList == null || index <= -1 || index >= fLastList.size()) ? null : fLastList.get(index);
  }

  @Override
  public long getGenerationDate()
  {
    return fGenerationDate;
  }

  @Override
  public int getNumberOfFiles(boolean hideZeroFiles, boolean showMissedLinesOnly, boolean isSearch)
  {
    if (isSearch)
    {
      return fSearchList.size();
    }
    else if (showMissedLinesOnly)
    {
      initMissedLines();
      return fMissedLinesFiles.size();
    }
    else if (hideZeroFiles)
    {
      initZeroFiles();
      return fNonZeroFiles.size();
    }
    return fResult.getNumFiles();
  }

  @Override
  public int getNumberOfFiles(int threshold, boolean above, boolean includeFunctions, boolean hideZeroFiles, boolean isSearch)
  {
    checkThresholdCache(threshold, above, includeFunctions, hideZeroFiles, isSearch);
    return fLastList.size();
  }

  @Override
  public int getSortOrder()
  {
    return fOrder;
  }

  public ITattTest getTest(ICCTestcase t)
  {
    // Returns null for a test case that is not part of this result.
    initTests();
    synchronized (fTestObject)
    {
      return fTests.get(t);
    }
  }

  @Override
  public ITattTest getTest(int index)
  {
    // Copies and sorts all test wrappers on every call, so the index follows the current sort
    // order and costs a sort each time.
    initTests();
    synchronized (fTestObject)
    {
      if (index < fTests.size())
      {
        List<ITattTest> tests = new ArrayList<ITattTest>();
        tests.addAll(fTests.values());
        TattSortUtilities.sort(tests, fAscending, fOrder);
        return (ITattTest) tests.toArray()[index];
      }
    }
    return null;
  }

  @Override
  public int getThreshold()
  {
    return fThreshold;
  }

  private void initFiles()
  {
    // Each ICCFile is wrapped exactly once; later sort changes reorder this list in place.
    if (fFiles == null)
    {
      fFiles = new ArrayList<ITattFile>();
      for (ICCFile f : fResult.getFiles())
      {
        fFiles.add(new TattFile(f, this));
      }
      TattSortUtilities.sort(fFiles, fAscending, fOrder);
    }
  }

  private void initMissedLines()
  {
    // Keeps files where hit lines fall short of total lines: 10 lines with 7 hit is kept, 0 lines
    // with 0 hit is not. It inherits the order of fFiles, so no separate sort is needed.
    if (fMissedLinesFiles == null)
    {
      initFiles();
      fMissedLinesFiles = new ArrayList<ITattFile>();
      for (ITattFile f : fFiles)
      {
        if (f.getNumberOfLines() != f.getNumberOfLinesHit())
        {
          fMissedLinesFiles.add(f);
        }
      }
    }
  }

  private void initTests()
  {
    // The lock ensures concurrent first callers build the map only once.
    synchronized (fTestObject)
    {
      if (fTests == null)
      {
        fTests = new HashMap<ICCTestcase, ITattTest>();
        for (ICCTestcase t : fResult.getTestcases())
        {
          fTests.put(t, new TattTest(t, this));
        }
      }
    }
  }

  private void initZeroFiles()
  {
    // Drops files that report no lines, then sorts the result with the current order.
    if (fNonZeroFiles == null)
    {
      initFiles();
      fNonZeroFiles = new ArrayList<ITattFile>();
      for (ITattFile f : fFiles)
      {
        if (f.getNumberOfLines() > 0)
        {
          fNonZeroFiles.add(f);
        }
      }
      TattSortUtilities.sort(fNonZeroFiles, fAscending, fOrder);
    }
  }

  /**
   * True as soon as one function matches; an empty function array never matches.
   */
  private boolean isMatchingThreshold(ITattFunction[] functions, int threshold, boolean above)
  {
    for (ITattFunction f : functions)
    {
      if (f.isMatchingThreshold(threshold, above))
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isSortAscending()
  {
    return fAscending;
  }

  @Override
  public void removeModelListener(com.ibm.debug.pdt.tatt.internal.core.model.ITattModelListener listener)
  {
    fListeners.remove(listener);
  }

  @Override
  public void search(String searchText, long searchOptions, IProgressMonitor monitor)
  {
    fSearchList.clear();
    // Searches the same all-files or non-zero set that the last threshold view used.
    int numFiles = getNumberOfFiles(fLastHideZero, false, false);
    monitor.beginTask(NLS.bind(TattLabels.SEARCHING, searchText, 0), numFiles);
    for (int i = 0; i < numFiles; i++)
    {
      ITattFile file = getFile(i, fLastHideZero, false, false);
      boolean found = false;
      if ((searchOptions & 1L) > 0)
      {
        // Plain case-sensitive substring test on the full file name.
        found = file.getName().indexOf(searchText) > -1;
      }
      if (!found && (searchOptions & 4L) > 0)
      {
        // Try the search text, then drop leading path segments one at a time
        String searchSegmentText = searchText;
        // For "a/b/PROG" it tries "a/b/PROG", then "b/PROG", then "PROG", and stops when the text
        // becomes empty.
        while (searchSegmentText != null && !searchSegmentText.isEmpty() && !found)
        {
          found = doBaseFileSearch(file, searchSegmentText);
          String oldText = searchSegmentText;
          searchSegmentText = new Path(searchSegmentText).removeFirstSegments(1).toString();
          // Stops if removing a segment leaves the text unchanged, which would otherwise loop
          // forever.
          if (oldText.equals(searchSegmentText))
          {
            break;
          }
        }
      }
      if (!found && (searchOptions & 2L) > 0)
      {
        for (ITattFunction function : file.getFunctions())
        {
          found = function.getName().indexOf(searchText) > -1;
          if (found)
          {
            break;
          }
        }
      }
      if (found)
      {
        fSearchList.add(file);
        notifyListeners(TattModel.MODEL_UPDATED, new TattModelEvent(this, TattModelEvent.ITEM_ADDED, file));
      }
      // Computed before the current file is counted, so with 20 files the sixth file reports 25
      // percent.
      int percent = i * 100 / numFiles;
      monitor.setTaskName(NLS.bind(TattLabels.SEARCHING, searchText, percent));
      monitor.worked(1);
      // On cancel, the files found so far stay in the search list and the final update event is
      // still sent.
      if (monitor.isCanceled())
      {
        break;
      }
    }
    // The next threshold query is rebuilt from the new search list.
    fLastThreshold = -1;
    notifyListeners(TattModel.MODEL_UPDATED, new TattModelEvent(this, TattModelEvent.ITEM_UPDATED, this));
    // A cancelled monitor is left without done being called.
    if (!monitor.isCanceled())
    {
      monitor.done();
    }
  }

  /**
   * Splits the search text and the file name at their last dot. "PROG.cbl" gives base "PROG" and
   * extension "cbl". When the file name has no dot, the extension comes from getExtensionForFile,
   * and an empty file extension skips the extension check.
   */
  private boolean doBaseFileSearch(ITattFile file, String searchText)
  {
    int idx = searchText.lastIndexOf('.');
    String searchExtension = (idx == -1) ? EMPTY : searchText.substring(idx + 1);
    if (idx > -1)
    {
      searchText = searchText.substring(0, idx);
    }

    idx = file.getName().lastIndexOf('.');
    String fileExtension = (idx == -1) ? getExtensionForFile(file) : file.getName().substring(idx + 1);

    String fileName = (idx == -1) ? file.getName() : file.getName().substring(0, idx);
    String engineKey = file.getEngineKey();
    if (!fileExtension.isEmpty() && !isFileExtensionsMatching(fileExtension, searchExtension, engineKey))
    {
      return false;
    }

    // The engine key selects the name matcher; each engine-specific matcher also accepts an exact
    // case-insensitive name match.
    if (engineKey != null && engineKey.equals("mpy")) //$NON-NLS-1$
    {
      return doBaseFileSearchzpicl(fileName, searchText);
    }
    else if (engineKey != null && engineKey.equals("ydy")) //$NON-NLS-1$
    {
      return doBaseFileSearchdt(fileName, searchText);
    }
    else
    {
      return doBaseDefaultSearch(fileName, searchText);
    }
  }

  // Checks if ext1 matches ext2, comparing language ids for some engines.
  private boolean isFileExtensionsMatching(String ext1, String ext2, String engineKey)
  {
    // A case-insensitive match of the two extensions always succeeds; otherwise only some engines
    // may match by language id.
    if (ext1.equalsIgnoreCase(ext2))
    {
      return true;
    }
    if (engineKey == null)
    {
      return false;
    }
    // The "sql" prefix test on the search extension applies to any non-null engine key.
    if (engineKey.equals("mpy") || engineKey.equals("ydy") || ext2.toLowerCase().startsWith("sql")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    {
      // Only return true if langs match
      int lang1 = ImporterUtil.getLangID(ext1.toLowerCase());
      int lang2 = ImporterUtil.getLangID(ext2.toLowerCase());
      // A file extension with language id 1 or 2 never matches by id; any other id matches only an
      // equal id.
      if (lang1 == 1 || lang1 == 2)
      {
        return false;
      }
      else if (lang1 == lang2)
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    else if (engineKey.equals("msy")) //$NON-NLS-1$
    {
      int lang1 = ImporterUtil.getLangID(ext1.toLowerCase());
      int lang2 = ImporterUtil.getLangID(ext2.toLowerCase());
      // For this engine, ids 4 and 17 count as the same language, so both sides must be one of
      // them.
      if (lang1 == 4 || lang1 == 17)
      {
        if (lang2 != 4 && lang2 != 17)
        {
          return false;
        }
        else
        {
          return true;
        }
      }
      else
      {
        return false;
      }
    }
    // Any other engine key matches only on equal extensions.
    return false;
  }

  private String getExtensionForFile(ITattFile file)
  {
    return ""; //$NON-NLS-1$
  }

  /**
   * Accepts a name containing "(TEXT)", containing ".TEXT.", or ending in ".TEXT"; for example,
   * "LIB.SRC(PROG)" matches PROG. Pattern.quote makes regex characters in the text literal, and
   * these pattern checks are case-sensitive.
   */
  private boolean doBaseFileSearchdt(String fileName, String searchText)
  {
    Pattern p = Pattern.compile(".*\\(" + Pattern.quote(searchText) + "\\).*"); //$NON-NLS-1$ //$NON-NLS-2$
    Matcher m = p.matcher(fileName);
    boolean matches = m.matches();
    if (!matches)
    {
      p = Pattern.compile(".*\\." + Pattern.quote(searchText) + "\\..*"); //$NON-NLS-1$ //$NON-NLS-2$
      m = p.matcher(fileName);
      matches = m.matches();
    }
    if (!matches)
    {
      p = Pattern.compile(".*\\." + Pattern.quote(searchText)); //$NON-NLS-1$
      m = p.matcher(fileName);
      matches = m.matches();
    }
    if (matches || doBaseDefaultSearch(fileName, searchText))
    {
      return true;
    }
    return false;
  }

  /**
   * Accepts a name ending in ".TEXT.list" or containing "(TEXT)"; for example, "HLQ.PROG.list"
   * matches PROG. The pattern checks are case-sensitive, unlike the fallback.
   */
  private boolean doBaseFileSearchzpicl(String fileName, String searchText)
  {
    Pattern p = Pattern.compile(".*\\." + Pattern.quote(searchText) + "\\.list"); //$NON-NLS-1$ //$NON-NLS-2$
    Matcher m = p.matcher(fileName);
    boolean matches = m.matches();
    if (!matches)
    {
      p = Pattern.compile(".*\\(" + Pattern.quote(searchText) + "\\).*"); //$NON-NLS-1$ //$NON-NLS-2$
      m = p.matcher(fileName);
      matches = m.matches();
    }

    if (matches || doBaseDefaultSearch(fileName, searchText))
    {
      return true;
    }
    return false;
  }

  /**
   * Whole-name, case-insensitive equality used as the fallback by every matcher.
   */
  private boolean doBaseDefaultSearch(String fileName, String searchText)
  {
    return fileName.equalsIgnoreCase(searchText);
  }

  protected void notifyListeners(int eventType, TattModelEvent tattModelEvent)
  {
    // Listeners are kept in a HashSet, so their notification order is unspecified.
    for (ITattModelListener listener : fListeners)
    {
      switch (eventType)
      {
        case MODEL_UPDATED:
          listener.modelUpdated(tattModelEvent);
          break;
        case TEST_ENABLED:
          listener.testEnabled(tattModelEvent);
          break;
        case TEST_DISABLED:
          listener.testDisabled(tattModelEvent);
          break;
      }
    }
  }

  @Override
  public void setSortOrder(int order, boolean ascending)
  {
    // Does nothing when neither key nor direction changes. Otherwise it re-sorts fFiles in place
    // and drops the derived lists so they are rebuilt in the new order; tests need nothing because
    // getTest sorts on each call.
    if (fOrder != order || fAscending != ascending)
    {
      fOrder = order;
      fAscending = ascending;
      if (fFiles != null)
      {
        TattSortUtilities.sort(fFiles, fAscending, fOrder);
      }
      fMissedLinesFiles = null;
      if (fLastList != null)
      {
        fLastList.clear();
      }
      fNonZeroFiles = null;
      fLastThreshold = -1;
    }
  }

  @Override
  public void setTestEnabled(ITattTest test, boolean enabled)
  {
    // The same event goes to the inherited testEnabled or testDisabled handler and then to
    // listeners. The handler runs before the disabled set changes, so anything it reads still sees
    // the previous enablement.
    TattModelEvent event = new TattModelEvent(this, TattModelEvent.ITEM_UPDATED, test);
    int eventType = TEST_ENABLED;
    if (enabled)
    {
      testEnabled(event);
      fDisabledTests.remove(test);
    }
    else
    {
      testDisabled(event);
      fDisabledTests.add(test);
      eventType = TEST_DISABLED;
    }
    notifyListeners(eventType, event);
  }

  @Override
  public boolean isEnabled(ITattTest test)
  {
    // A child item uses the enablement of its parent test
    if (test.getParent() instanceof ITattTest)
    {
      // Only one parent level is followed.
      test = (ITattTest) test.getParent();
    }
    return !fDisabledTests.contains(test);
  }

  @Override
  public boolean hasDisabledTests()
  {
    if (fDisabledTests.size() > 0)
    {
      return true;
    }
    return false;
  }

  @Override
  protected void resetCachedTestValues()
  {
    // Drops every cache that depends on which tests are enabled; fFiles and fTests keep their
    // wrappers.
    super.resetCachedTestValues();
    fElapsedTime = -1;
    fLastThreshold = -1;
    fMissedLinesFiles = null;
    fNonZeroFiles = null;
  }

  @Override
  public int getNumberOfTests(boolean includeDisabled)
  {
    // With 5 tests and 2 disabled, passing false gives 3.
    int result = getNumberOfTests();
    if (!includeDisabled)
    {
      result -= fDisabledTests.size();
    }
    return result;
  }

  @Override
  public boolean isTestIdInModel(String testId)
  {
    // Compares the id against each test name exactly, case included.
    initTests();
    for (ITattTest t : fTests.values())
    {
      if (t.getName().equals(testId))
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public void addTestFileProperties(Properties p)
  {
    // Writes every test's result path, in the current test sort order, joined by
    // File.pathSeparator, such as "r1:r2" on Unix. Disabled ones go into a second property the
    // same way.
    int numTests = getNumberOfTests(true);
    StringBuilder allTestsSb = new StringBuilder();
    StringBuilder disabledTestsSb = new StringBuilder();
    for (int i = 0; i < numTests; i++)
    {
      ITattTest test = getTest(i);
      String resultPath = test.getCCResultFilePath();
      if (allTestsSb.length() > 0)
      {
        allTestsSb.append(File.pathSeparator);
      }
      allTestsSb.append(resultPath);
      if (!isEnabled(test))
      {
        if (disabledTestsSb.length() > 0)
        {
          disabledTestsSb.append(File.pathSeparator);
        }
        disabledTestsSb.append(resultPath);
      }
    }
    p.setProperty("includedResults", allTestsSb.toString()); //$NON-NLS-1$
    p.setProperty("disabledResults", disabledTestsSb.toString()); //$NON-NLS-1$
  }

  @Override
  public void loadTestFileProperties(Properties p)
  {
    // disable the tests whose result paths are listed
    if (p.containsKey("disabledResults")) //$NON-NLS-1$
    {
      String disabledString = p.getProperty("disabledResults"); //$NON-NLS-1$
      // A missing, empty or blank value returns without changing any test.
      if (disabledString == null || disabledString.trim().isEmpty())
      {
        return;
      }
      String[] disabledList = disabledString.split(File.pathSeparator);
      if (disabledList != null && disabledList.length > 0)
      {
        initTests();
        ITattTest[] tests = fTests.values().toArray(new ITattTest[fTests.size()]);
        // Accepts both tests and strings, so binarySearch can look up a path string directly in
        // the sorted test array.
        Comparator<Object> comparator = new Comparator<Object>()
        {
          public int compare(Object o1, Object o2)
          {
            String path1 = null;
            String path2 = null;
            if (o1 instanceof ITattTest)
            {
              path1 = ((ITattTest) o1).getCCResultFilePath();
            }
            else if (o1 instanceof String)
            {
              path1 = (String) o1;
            }
            if (o2 instanceof ITattTest)
            {
              path2 = ((ITattTest) o2).getCCResultFilePath();
            }
            else if (o2 instanceof String)
            {
              path2 = (String) o2;
            }
            if (path1 == null && path2 == null)
            {
              return 0;
            }
            if (path1 != null && path2 != null)
            {
              return path1.compareTo(path2);
            }
            // Objects without a path sort after those with one.
            return (path1 != null) ? -1 : 1;
          }
        };
        Arrays.sort(tests, comparator);
        for (String disabledPath : disabledList)
        {
          // If two tests share a path, only one of them is found and disabled.
          int idx = Arrays.binarySearch(tests, disabledPath, comparator);
          if (idx > -1)
          {
            setTestEnabled(tests[idx], false);
          }
        }
      }
    }
  }

  @Override
  public boolean isMergedResultFile()
  {
    // Counts as merged when either the result name or its resultPath property has an extension
    // CCResultExporter accepts.
    if (fResult == null)
    {
      return false;
    }
    if (!CCResultExporter.isValidExtension(fResult.getName()) && !CCResultExporter.isValidExtension((String) fResult.getProperty("resultPath"))) //$NON-NLS-1$
    {
      return false;
    }
    return true;
  }

  @Override
  public String getMergedResultFileName()
  {
    // Returns the resultPath property only for a merged result; otherwise null.
    if (isMergedResultFile())
    {
      return (String) fResult.getProperty("resultPath"); //$NON-NLS-1$
    }
    return null;
  }
}
