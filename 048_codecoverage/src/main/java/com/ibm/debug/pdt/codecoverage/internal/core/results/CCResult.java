/*
 * Holds one code coverage result as the root of a tree whose children are its files, with side
 * tables of files and testcases by ID, modules by name and items by UUID that subclasses fill
 * through the protected add methods. Aggregate counts such as executable and hit lines are summed
 * from the files on first request and cached in fields where a negative number or null means not
 * yet computed. A single optional filter hides files and modules with no executable lines;
 * getChildren, getNumChildren and getModules apply it, so totals computed from getFiles use the
 * filtered set. getAnnotatedSource compares this result's copy of a file with another copy and
 * writes the source with two marker columns in front of each line.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;
import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.CCFileChangedException;
import com.ibm.debug.pdt.codecoverage.core.results.CCIdenticalFilesException;
import com.ibm.debug.pdt.codecoverage.core.results.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.ICCCompareSource.MARKERTYPE;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportInfo;
import com.ibm.debug.pdt.codecoverage.core.results.ICCModule;
import com.ibm.debug.pdt.codecoverage.core.results.ICCPart;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultInfo;
import com.ibm.debug.pdt.codecoverage.core.results.ICCSource;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateTestcaseException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class CCResult extends CCAbstractTreeItem implements ICCResult, ICCResultInfo {
  /**
   * Prefix for the generated name of a result created without one; the constructor appends the
   * creation time.
   */
  protected static final String BASENAME = "ccresult";
  protected static final String MERGEDNAME = "merged";
  /**
   * Static, so enabling or disabling logging affects every result in the JVM, not just one
   * instance.
   */
  private static boolean fLog = false;
  /**
   * Shared zero-length array returned by getFiles when there are no visible files, so that case
   * allocates nothing.
   */
  private static final ICCFile[] EMPTYFILES = new ICCFile[0];

  /**
   * Modules keyed by name; the TreeMap keeps them sorted, so getModules returns them in name
   * order, filtered or not.
   */
  protected Map<String, ICCModule> fModules = new TreeMap<>();
  /**
   * Files indexed by ID for getFile(int); filled only by addFile and not consulted by the
   * zero-lines filter.
   */
  private final Map<Integer, ICCFile> fFilesByID = new HashMap<>();
  /**
   * Testcases keyed by ID; adding a testcase whose ID is already present replaces the earlier one.
   */
  private final Map<Integer, ICCTestcase> fTestcasesByID = new HashMap<>();
  protected ICCConstants.COVERAGE_LEVEL fLevel = ICCConstants.COVERAGE_LEVEL.LINE;
  private final ArrayList<String> fTags = new ArrayList<>();
  protected long fElapsedTime = 0;
  protected long fCompletedTime = 0;
  protected long fResultCreateTime = 0;
  protected long fCreateTime = 0;
  /**
   * Cached percent coverage; -1 means it is recalculated on the next getPercentCoverage call.
   */
  private int fCoverage = -1;
  protected boolean fMerged = false;
  protected boolean fComplete = true;
  /**
   * Raw marker chosen for each line state; fPaddedMarkers holds the same strings right-padded with
   * spaces to fMaxMarkerSize so the columns line up.
   */
  private Map<MARKERTYPE, String> fMarkers = new HashMap<>();
  private Map<MARKERTYPE, String> fPaddedMarkers = new HashMap<>();
  /**
   * Blank prefix for lines without a marker pair; resetPaddedMarkers keeps it at twice
   * fMaxMarkerSize so text stays aligned with the two marker columns.
   */
  private String fMarkerSpacing = "    ";
  /**
   * Length of the longest entry in fMarkers; starting at 0 makes the constructor's first
   * resetPaddedMarkers call take the full recompute path.
   */
  private int fMaxMarkerSize = 0;

  /**
   * Import outcomes kept for getImportInfo, which returns them as arrays.
   */
  protected ArrayList<ICCImportInfo> fSuccessFulImports = new ArrayList<>();
  protected ArrayList<ICCImportInfo> fFailedImports = new ArrayList<>();

  private String fUnZipDir = "";

  // cached results
  private int fExecutableLines = -1;
  /**
   * Each counter here starts at -1, or null for the Boolean ones, meaning not yet computed; its
   * getter fills it by summing over getFiles on first use.
   */
  private int fHitLines = -1;
  private int fNumFlowPoints = -1;
  private int fNumHitFlowPoints = -1;
  private Boolean fIsHit = null;
  private Boolean fHasStatements = null;
  private int fHitStatements = -1;
  private int fExecutableStatements = -1;

  /**
   * True while no filter is active; addFilter sets it to false for EXCLUDE_ZEROLINES and
   * clearFilters restores it.
   */
  private Boolean fIncludeAll = true;
  /**
   * Each filtered list is built lazily under its own lock and reset to null by clearFilters so it
   * is rebuilt on next use.
   */
  private Object fFilteredModulesLock = new Object();
  private List<ICCModule> fFilteredModules = null;
  private Object fFilteredFilesLock = new Object();
  private List<ICCFile> fFilteredFiles = null;

  /**
   * UUID lookup table for getItem; supportsUUID reports true for this class.
   */
  protected final Map<String, ICCTreeItem> fItemsByUUID = new HashMap<>();

  /**
   * Creates a non-merged, complete result
   *
   * @param name for the result
   */
  protected CCResult(String name) {
    super(name, null);
    // Recorded once here; getCreatedTime falls back to it and getResultCreatedTime returns it.
    fResultCreateTime = System.currentTimeMillis();
    fMarkers.put(MARKERTYPE.HITLINEMARKER, "H ");
    fMarkers.put(MARKERTYPE.EXECUTABLELINEMARKER, "X ");
    fMarkers.put(MARKERTYPE.MISSINGSOURCEMARKER, "- ");
    // The three default markers are all two characters, so this call, with fMaxMarkerSize still 0,
    // recomputes everything: each padded marker stays two wide and fMarkerSpacing becomes four
    // spaces.
    resetPaddedMarkers(fMarkers.get(MARKERTYPE.HITLINEMARKER).length(), MARKERTYPE.HITLINEMARKER, fMaxMarkerSize);
    // With no name given, the result is named with the ccresult prefix, an underscore and the
    // creation time in yyyyMMdd_HHmmss form.
    if (name == null) {
      String currentTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(fResultCreateTime));
      setName(BASENAME + "_" + currentTime);
    }
    // Any value of the ccapilogging environment variable turns on the static logging flag; its
    // absence does not turn it off.
    String envValue = System.getenv("ccapilogging");
    if (envValue != null) {
      setLogging();
    }
    addSingletonMsg("ACRRDG7265W");
  }

  @Override
  public int getNumFiles() {
    // Counts visible children, so while the zero-lines filter is active, files without executable
    // lines are not counted.
    return getNumChildren();
  }

  @Override
  public ICCFile[] getFiles() {
    if (getNumChildren() == 0) {
      return EMPTYFILES;
    }
    // getChildren(T[]) applies the filter, so the array holds only visible files.
    return getChildren(new ICCFile[getNumChildren()]);
  }

  @Override
  public ICCFile getFile(int id) {
    // Looks up by ID in fFilesByID, so it can return a file that the zero-lines filter hides from
    // getFiles.
    return fFilesByID.get(id);
  }

  @Override
  public ICCFile getFile(String name) {
    // Name lookup goes through the tree's children, unlike getFile(int), which uses the ID table.
    return (ICCFile) getChild(name);
  }

  @Override
  public ICCTestcase[] getTestcases() {
    // Returns every testcase in HashMap iteration order, which is not sorted by ID.
    return fTestcasesByID.values().toArray(new ICCTestcase[fTestcasesByID.size()]);
  }

  @Override
  public ICCTestcase[] getTestcases(String fileName) {
   return getTestcases(new String[] { fileName });
  }

  @Override
  public ICCTestcase[] getTestcases(String[] fileNames) {
    // A set keeps a testcase that covers several matched files, or matches several names, only
    // once; iterating getFiles means filtered-out files contribute nothing.
    Set<ICCTestcase> matchedTCs = new HashSet<>();
    for (ICCFile file : getFiles()) {
      for (String fileName : fileNames) {
        if (file.isNameMatch(fileName)) {
          matchedTCs.addAll(Arrays.asList(file.getTestcases()));
        }
      }
    }
    return matchedTCs.toArray(new ICCTestcase[matchedTCs.size()]);
  }

  @Override
  public ICCTestcase getTestcase(String testName) {
    // Linear scan by name; returns the first match met in map order, or null when none matches.
    for (ICCTestcase tc : fTestcasesByID.values()) {
      if (tc.getName().equals(testName)) {
        return tc;
      }
    }
    return null;
  }

  @Override
  public byte getStatus() {
    return 0;
  }

  @Override
  public ICCTestcase getTestcase(int ID) {
    return fTestcasesByID.get(ID);
  }

  @Override
  public ICCConstants.COVERAGE_LEVEL getLevel() {
    return fLevel;
  }

  @Override
  public String[] getTags() {
    return fTags.toArray(new String[fTags.size()]);
  }

  @Override
  public long getElapsedTime() {
    return fElapsedTime;
  }

  @Override
  public long getCompletedTime() {
    return fCompletedTime;
  }

  @Override
  public long getCreatedTime() {
    // Computed once: 0 means unset, and after the first call the field holds a non-zero time that
    // later calls return directly.
    if (fCreateTime == 0) {
      // An unmerged result uses the start time of the first testcase from getTestcases when that
      // time is non-zero; a merged result skips this and uses its own creation time.
      if (!isMerged()) {
        ICCTestcase[] tcs = getTestcases();
        if (tcs.length > 0 && tcs[0].getStartTime() != 0) {
          fCreateTime = tcs[0].getStartTime();
        }
      }
      if (fCreateTime == 0) {
        fCreateTime = fResultCreateTime;
      }
    }

    return fCreateTime;
  }

  @Override
  public ICCResultInfo getInfo() {
    return this;
  }

  @Override
  public ICCTestcase removeTestcase(int id) {
    // Fetched before removal so it can be returned; null if no testcase had this ID.
    ICCTestcase removedTestcase = getTestcase(id);

    // remove testcase hit records from impacted files
    fTestcasesByID.remove(id);
    // Each file from getFiles drops its hit records for this testcase.
    for (ICCFile file : getFiles()) {
      file.removeTestcase(id);
    }

    // clear cached calcs
    fCoverage = -1;
    fHitLines = -1;
    fNumHitFlowPoints = -1;
    fIsHit = null;
    fHitStatements = -1;

    return removedTestcase;
  }

  @Override
  public int getPercentCoverage() {
    if (fCoverage < 0) {
      // Built from the cached hit and executable line totals, each of which is computed on first
      // use.
      fCoverage = CCPercentUtilities.calculatePercentageCovered(getNumHitLines(), getNumExecutableLines());
    }
    return fCoverage;
  }

  @Override
  public int getPercentCoverage(ICCTestcase testcase) {
    // Not cached: each call sums the lines every file reports as hit by this testcase and passes
    // that sum, with the whole result's executable line count, to the percentage utility.
    int hitLines = 0;

    // TODO cache?
    for (ICCFile file : getFiles()) {
      hitLines += file.getHitLines(testcase).length;
    }

    return CCPercentUtilities.calculatePercentageCovered(hitLines, getNumExecutableLines());
  }

  @Override
  public boolean isMerged() {
    return fMerged;
  }

  @Override
  public boolean isComplete() {
    return fComplete;
  }

  protected void addTestcase(ICCTestcase testcase) {
    // Keyed by getID; a second testcase with the same ID replaces the first.
    fTestcasesByID.put(testcase.getID(), testcase);
  }

  protected void addTestcases(ICCTestcase[] testcases) throws CCDuplicateTestcaseException {
    for (ICCTestcase t : testcases) {
      addTestcase(t);
    }
  }

  protected void addFile(ICCFile file) {
    // A file whose name is already a child is ignored entirely, so the first file added under a
    // name wins and the later one is not indexed by ID either.
    ICCTreeItem child = getChild(file.getName());
    if (child == null) {
      // add new file
      addChild(file);
      fFilesByID.put(file.getID(), file);
      fCoverage = -1;  // clear cached coverage calculation
    }
  }

  protected void addFiles(ICCFile[] files) {
    for (ICCFile f : files) {
      addFile(f);
    }
  }

  @Override
  public ICCImportInfo[] getImportInfo(boolean successful) {
    // toArray gives a fresh array, so changing it does not change the stored list.
    if (successful) {
      return fSuccessFulImports.toArray(new ICCImportInfo[fSuccessFulImports.size()]);
    }
    else {
      return fFailedImports.toArray(new ICCImportInfo[fFailedImports.size()]);
    }
  }

  public static boolean isLogging() {
    return fLog;
  }

  public static void setLogging() {
    // Static and not reset by any constructor, so it stays on for all later results until
    // disableLogging.
    fLog = true;
  }

  public static void disableLogging() {
    fLog = false;
  }

  @Override
  public ICCModule[] getModules() {
    // Unfiltered: every module in name order, copied fresh on each call.
    if (isIncludeAll()) {
      return fModules.values().toArray(new ICCModule[fModules.size()]);
    }
    // Filtered: modules with at least one executable line, computed once under the lock and reused
    // until clearFilters resets the list; callers get a copy.
    synchronized (fFilteredModulesLock) {
      if (fFilteredModules == null) {
        fFilteredModules = new ArrayList<>();

        for (ICCModule module : fModules.values()) {
          if (module.getNumExecutableLines() > 0) {
            fFilteredModules.add(module);
          }
        }
      }

      return fFilteredModules.toArray(new ICCModule[fFilteredModules.size()]);
    }
  }

  @Override
  public void setUnZipOptions(String unZipDir) {
    // Rejects null and empty paths, then a path naming an existing regular file; a directory or a
    // path that does not exist yet is accepted.
    if (unZipDir == null || unZipDir.isEmpty()) {
      throw new IllegalArgumentException("unZipDir must not be null");
    }
    else {
      File tempFile = new File(unZipDir);
      if (tempFile.exists() && tempFile.isFile()) {
        throw new IllegalArgumentException("unZipDir must not be an existing file");
      }
      fUnZipDir = unZipDir;
    }
  }

  @Override
  public String getUnZipDir() {
    return fUnZipDir;
  }

  @Override
  public ICCPart[] getParts() {
    // this is recalculated every time, don't do if can be avoided
    Map<String, ICCPart> parts = new HashMap<>();
    // Parts from all visible modules are merged by name, so when two modules hold a part with the
    // same name, the part from the later module in name order is kept.
    for (ICCModule module : getModules()) { // also potentially recalculated
      for (ICCPart part : module.getParts()) {
        // Parts without executable lines are dropped only while the zero-lines filter is active.
        if (isIncludeAll() || part.getNumExecutableLines() > 0) {
          parts.put(part.getName(), part);
        }
      }
    }

    ICCPart[] allParts = parts.values().toArray(new ICCPart[parts.size()]);
    // Sorted by ICCPart's natural ordering, since the map's values come out in hash order.
    Arrays.sort(allParts);
    return allParts;
  }

  @Override
  public ICCPart getPart(String name) {
    // Scans modules in name order and returns the first part with this name that passes the
    // filter, or null.
    for (ICCModule module : getModules()) {
      for (ICCPart part : module.getParts()) {
        if (part.getName().equals(name)) {
          if (isIncludeAll() || part.getNumExecutableLines() > 0) {
            return part;
          }
        }
      }
    }
    return null;
  }

  @Override
  public ICCModule getModule(String name) {
    ICCModule module = fModules.get(name);
    // A module with no executable lines counts as absent while the zero-lines filter is active.
    if (module != null && (isIncludeAll() || module.getNumExecutableLines() > 0)) {
      return module;
    }
    return null;
  }

  @Override
  public int getNumExecutableLines() {
    // Summed over getFiles once and cached; removeTestcase leaves this total in place.
    if (fExecutableLines < 0) {
      fExecutableLines = 0;
      for (ICCFile file : getFiles()) {
        fExecutableLines += file.getNumExecutableLines();
      }
    }

    return fExecutableLines;
  }

  @Override
  public int getNumHitLines() {
    // Summed once and cached; removeTestcase sets it back to -1 so the next call recounts.
    if (fHitLines < 0) {
      fHitLines = 0;
      for (ICCFile file : getFiles()) {
        fHitLines += file.getNumHitLines();
      }
    }

    return fHitLines;
  }

  @Override
  public int getNumFlowPoints() {
    if (fNumFlowPoints < 0) {
      // A single pass fills both flow point caches.
      getFlowPointCounts();
    }

    return fNumFlowPoints;
  }

  @Override
  public int getNumHitFlowPoints() {
    if (fNumHitFlowPoints < 0) {
      getFlowPointCounts();
    }

    return fNumHitFlowPoints;
  }

  private void getFlowPointCounts() {
    // this is recalculated every time, don't do if can be avoided
    fNumFlowPoints = 0;
    fNumHitFlowPoints = 0;
    for (ICCFile file : getFiles()) {
      fNumHitFlowPoints += file.getNumHitFlowPoints();
      fNumFlowPoints += file.getNumFlowPoints();
    }
  }

  @Override
  public int getNumExecutableStatements() {
    if (fExecutableStatements < 0) {
      fExecutableStatements = 0;
      for (ICCFile file : getFiles()) {
        fExecutableStatements += file.getNumExecutableStatements();
      }
    }

    return fExecutableStatements;
  }

  @Override
  public int getNumHitStatements() {
    if (fHitStatements < 0) {
      fHitStatements = 0;
      for (ICCFile file : getFiles()) {
        fHitStatements += file.getNumHitStatements();
      }
    }

    return fHitStatements;
  }

  @Override
  public boolean hasStatements() {
    if (fHasStatements == null) {
      // Stops at the first file with statements; a result with no files caches false.
      fHasStatements = false;
      for (ICCFile file : getFiles()) {
        if (file.hasStatements()) {
          fHasStatements = true;
          break;
        }
      }
    }

    return fHasStatements;
  }

  @Override
  public boolean isHit() {
    if (fIsHit == null) {
      // True as soon as any file reports a hit; cached until removeTestcase clears it.
      fIsHit = false;
      for (ICCFile file : getFiles()) {
        if (file.isHit()) {
          fIsHit = true;
          break;
        }
      }
    }

    return fIsHit;
  }

  @Override
  public void clearFilters() {
    // The flag is restored first so the getModules call below returns every module, each of which
    // then has its own filters cleared; the cast requires every module in fModules to be a
    // CCModule.
    fIncludeAll = true;
    synchronized (fFilteredModulesLock) {
      fFilteredModules = null;
    }
    synchronized (fFilteredFilesLock) {
      fFilteredFiles = null;
    }

    // clear for children
    for (ICCModule module : getModules()) {
      ((CCModule) module).clearFilters();
    }
  }

  @Override
  public void addFilter(byte filter, String... args) {
    clearFilters();  // only one filter is active at a time
    // Any filter code other than EXCLUDE_ZEROLINES leaves the result unfiltered after the clear,
    // and args is not read.
    switch (filter) {
      case ICCResult.EXCLUDE_ZEROLINES:
        fIncludeAll = false;
        break;
    }
  }

  public boolean isIncludeAll() {
    return fIncludeAll;
  }

  @Override
  public InputStream getAnnotatedSource(ICCSource compareTo, boolean deltaOnly) throws IOException, CCAbstractException {
    // Set up the compareTo and previous files
    ICCFile prevFile, currentFile = (ICCFile) compareTo;

    // currentFile is compareTo cast to ICCFile, so another ICCSource kind fails with
    // ClassCastException; a NullPointerException from this lookup, as when compareTo is null,
    // leaves prevFile null, and the currentFile check below then throws.
    try {
      prevFile = this.getFile(compareTo.getFileName());
    }
    catch (NullPointerException e) {
      prevFile = null;
    }

    // Without readable source for compareTo there is nothing to annotate.
    if (currentFile == null || !currentFile.isSourceAvailable()) {
      throw new CCSourceFileNotFoundException("ACRRDG7260W");
    }

    // A delta listing needs this result's copy of the file with source available.
    if (!(prevFile != null && prevFile.isSourceAvailable()) && deltaOnly) {
      throw new CCSourceFileNotFoundException("ACRRDG7261W");
    }

    // Check if prevFile signature matches currentFile signature
    if (prevFile != null && !Arrays.equals(prevFile.getSignature(), currentFile.getSignature())) {
      // Differing signatures stop the comparison only when this result has source for its copy;
      // otherwise annotation goes ahead with hit data from both.
      if (prevFile.isSourceAvailable()) {
        throw new CCFileChangedException("ACRRDG7262W");
      }
    }

    // Check for same Hit Lines
    if (deltaOnly) {
      // prevFile is non-null here because of the deltaOnly check above; equal hit-line arrays mean
      // every executable line would fall through to blank spacing.
      Integer[] prevHitLines = prevFile.getLines(true);
      Integer[] currentHitLines = currentFile.getLines(true);

      if (Arrays.equals(currentHitLines, prevHitLines)) {
        throw new CCIdenticalFilesException("ACRRDG7263W");
      }
    }

    // The listing goes to a temporary file removed when the JVM exits; the caller reads it through
    // the returned stream.
    File markedFile = File.createTempFile("MarkedSupport", ".txt", null);
    markedFile.deleteOnExit();
    // The loop walks this array in step with the source, comparing each line number only with the
    // entry at executablelineCounter.
    Integer[] executableLines = currentFile.getLines(false);

    // Try-with-resources closes and flushes the writer before the method opens the temp file for
    // reading, so the returned stream sees the complete listing.
    try (BufferedWriter bWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(markedFile), Charset.defaultCharset()));
        BufferedReader reader = new BufferedReader(new InputStreamReader(currentFile.getStream(false), Charset.defaultCharset()))) {

      String data;
      int executablelineCounter = 0;
      // Source lines are numbered from 1 to match the executable line numbers.
      int lineNumber = 1;

      // Padded markers are read once, so every line of this listing uses the same widths.
      String paddedHitMarker = fPaddedMarkers.get(MARKERTYPE.HITLINEMARKER);
      String paddedExecutableMarker = fPaddedMarkers.get(MARKERTYPE.EXECUTABLELINEMARKER);
      String paddedMissingMarker = fPaddedMarkers.get(MARKERTYPE.MISSINGSOURCEMARKER);

      while ((data = reader.readLine()) != null) {
        // Here is we assign the markers to write
        if (executableLines.length > 0 && lineNumber == executableLines[executablelineCounter]) {
          // Column one shows the line's state in this result's copy and column two its state in
          // compareTo. Example: with no previous file and deltaOnly false, a hit line gets the
          // missing marker then the hit marker, which with the defaults is "- H ".
          boolean prevHit, currentHit;
          try {
           // A null prevFile throws here and counts as not hit.
           prevHit = prevFile.isHit(lineNumber);
          }
          catch (NullPointerException e) {
            prevHit = false;
          }

          currentHit = currentFile.isHit(lineNumber);

          // Unchanged hit lines get a marker pair only outside delta mode; in delta mode they fall
          // through to blank spacing.
          if (!deltaOnly && prevHit && currentHit) {
            // Both files have line marked as HIT
            bWriter.write(paddedHitMarker + paddedHitMarker);
          }
          else if (prevFile != null && !prevHit && currentHit) {
            // Newly hit in compareTo: executable then hit, written in both modes.
            bWriter.write(paddedExecutableMarker + paddedHitMarker);
          }
          else if (prevHit && !currentHit) {
            // Hit before but not now; prevHit can be true only with a prevFile, so this case
            // applies in both modes.
            bWriter.write(paddedHitMarker + paddedExecutableMarker);
          }
          else if (!prevHit && !currentHit && !deltaOnly && prevFile != null) {
            // Executable in both copies and hit in neither.
            bWriter.write(paddedExecutableMarker + paddedExecutableMarker);
          }

          else if (currentHit && !deltaOnly) {
            // Reached only with no prevFile, because every case with a prevFile outside delta mode
            // is handled above.
            bWriter.write(paddedMissingMarker + paddedHitMarker);
          }
          else if (!currentHit && !deltaOnly) {
            bWriter.write(paddedMissingMarker + paddedExecutableMarker);
          }

          else {
            // Only delta mode reaches here, for lines whose hit state did not change, so they get
            // the same blank spacing as non-executable lines.
            bWriter.write(fMarkerSpacing);
          }
          if (executablelineCounter < executableLines.length - 1) {
            executablelineCounter++;
          }
        }
        else {
          // Source line is not executable
          bWriter.write(fMarkerSpacing);
        }
        // The original text follows the prefix unchanged.
        bWriter.write(data);
        bWriter.newLine();
        lineNumber++;
      }
    }
    // bWriter will close when leaving this section.
    return new FileInputStream(markedFile);
  }

  @Override
  public void setAnnotatedMarker(MARKERTYPE type, String marker) {
    // fMarkers must already hold an entry for this type, which the constructor provides for the
    // three defaults; the old length lets resetPaddedMarkers tell whether a longest marker is
    // being replaced.
    int oldSize = fMarkers.get(type).length();
    fMarkers.put(type, marker);
    resetPaddedMarkers(marker.length(), type, oldSize);
  }

  /**
   * When a new marker is provided, this method will update all the padded markers.
   *
   * Padded markers only exist in this CCResult and are not used outside the scope of
   * getAnnnotatedSource.
   *
   * @param newSize The size of the new marker.
   * @param type the type of the marker being replaced.
   */
  private void resetPaddedMarkers(int newSize, MARKERTYPE type, int oldSize) {
    // Example with the defaults of width 2: setting the hit marker to ">>>" recomputes to width 3
    // with six spaces of spacing; setting the executable marker to "x" then pads only that marker
    // to "x  "; setting the hit marker to "*" after that has old size 3, the maximum, so the
    // recompute path shrinks the width back to 2.
    if (newSize == fMaxMarkerSize) {
      // The new marker already has the padded size; the others are unchanged.
      fPaddedMarkers.put(type, fMarkers.get(type));
      return;
    }

    // Only this marker needs padding to the current maximum size.
    if (newSize < fMaxMarkerSize && oldSize != fMaxMarkerSize) {
      fPaddedMarkers.put(type, String.format("%-" + fMaxMarkerSize + "s", fMarkers.get(type)));
    }

    else {
      // Loop through all markers looking for the largest size
      fMaxMarkerSize = 0;
      for (String markers : fMarkers.values()) {
        fMaxMarkerSize = Math.max(fMaxMarkerSize, markers.length());
      }

      fPaddedMarkers.clear(); // Remove old markers
      // Reset the saved markers to all be the same size.
      for (Map.Entry<MARKERTYPE, String> entry : fMarkers.entrySet()) {
        fPaddedMarkers.put(entry.getKey(), String.format("%-" + fMaxMarkerSize + "s", entry.getValue()));
      }
    }
    // Runs on both padding paths; "%-Ns" left-justifies a single space into N blanks, twice the
    // marker width, to cover both marker columns.
    fMarkerSpacing = String.format("%-" + fMaxMarkerSize * 2 + "s", " ");
  }

  @Override
  public boolean supportsUUID() {
    return true;
  }

  @Override
  public ICCTreeItem getItem(String uuid) {
    return fItemsByUUID.get(uuid);
  }

  @Override
  public ICCTreeItem[] getChildren() {
    // Unfiltered calls go straight to the tree; filtered ones build fFilteredFiles once under its
    // lock from files with at least one executable line.
    if (isIncludeAll()) {
      return super.getChildren();
    }
    synchronized (fFilteredFilesLock) {
      if (fFilteredFiles == null) {
        fFilteredFiles = new ArrayList<>();
        for (ICCTreeItem item : super.getChildren()) {
          if (((ICCFile)item).getNumExecutableLines() > 0) {
            fFilteredFiles.add((ICCFile)item);
          }
        }
      }
      return fFilteredFiles.toArray(new ICCTreeItem[fFilteredFiles.size()]);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends ICCTreeItem> T[] getChildren(T[] array) {
    if (isIncludeAll()) {
      return super.getChildren(array);
    }
    synchronized (fFilteredFilesLock) {
      if (fFilteredFiles == null) {
        // Java monitors are reentrant, so calling getChildren while already holding
        // fFilteredFilesLock does not deadlock.
        getChildren(); // this fills out fFilteredFiles
      }
      // toArray fills the given array when it is large enough; otherwise it allocates a new array
      // of the same component type.
      return fFilteredFiles.toArray(array);
    }
  }

  @Override
  public int getNumChildren() {
    if (isIncludeAll()) {
      return super.getNumChildren();
    }
    synchronized (fFilteredFilesLock) {
      if (fFilteredFiles == null) {
        getChildren(); // this fills out fFilteredFiles
      }
      return fFilteredFiles.size();
    }
  }

  @Override
  public ICCResult getResult() {
    // A result is its own root for tree items.
    return this;
  }

  public long getResultCreatedTime() {
    // Unlike getCreatedTime, always the moment this object was constructed.
    return fResultCreateTime;
  }
}
