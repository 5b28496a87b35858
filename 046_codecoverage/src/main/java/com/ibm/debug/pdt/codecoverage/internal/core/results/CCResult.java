package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportInfo;
import com.ibm.debug.pdt.codecoverage.core.results.ICCModule;
import com.ibm.debug.pdt.codecoverage.core.results.ICCPart;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultInfo;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateTestcaseException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Base class for a code coverage result made up of files, modules and testcases.
 * 
 * <p>Coverage information available for each testcase individually, as well
 * as merged coverage.
 * 
 * <p>This is an abstract class.  API users should instead use an ICCResult.
 */
public abstract class CCResult extends CCAbstractTreeItem implements ICCResult, ICCResultInfo, ICCTreeItem
{
  /** Default name prefix for a result */
  static protected final String BASENAME ="ccresult"; //$NON-NLS-1$
  static protected final String MERGEDNAME ="merged"; //$NON-NLS-1$
  
  /** Track if need to log exceptions */
  private static boolean fLog = false;

  // Coverage data.  Although it may be possible to obtain all of this information
  // from the testcases, maintain for performance
  /*
   * Modules for this test, maintained as a map for performance
   */
  protected Map<String,ICCModule> fModules = new TreeMap<String, ICCModule>();    
  
  /*
   * Files for this test, maintained as a map for performance
   */
  private final Map<Integer,ICCFile> fFilesByID = new HashMap<Integer, ICCFile>();
  /**
   * This shared zero-length array is returned for a result with no files, so nothing is allocated.
   */
  private final static ICCFile[] EMPTYFILES = new ICCFile[0];
  
  /*
   * Testcases for this result.  Maintained as a hashmap by ID.
   */
  private final Map<Integer,ICCTestcase> fTestcasesByID = new HashMap<Integer, ICCTestcase>();
  
  // Metadata
  /** Coverage level of the test result.  Default value is line */
  protected ICCConstants.COVERAGE_LEVEL fLevel = ICCConstants.COVERAGE_LEVEL.LINE;
  
  /** Tags to associate with the test result. */
  private final ArrayList<String> fTags = new ArrayList<String>();
  
  /** Time for the test result.  
   * If this is a result for just one testcase, time will match the testcase. */
  protected long fElapsedTime = 0;
  
  /** Time for the test result.  
   * If this is a result for just one testcase, time will match the testcase. */
  protected long fCompletedTime = 0;
  
  /** Time the result was created */
  private long fResultCreateTime = 0;

  /** Percentage coverage, or -1 if not yet computed */
  private int fCoverage = -1;
  
  /** Is this a merged result? */
  protected boolean fMerged=false;
  
  /** Indicates if the result contains data for all testcases */
  protected boolean fComplete = true;
  
  /** List of all successfully imported testcases */
  protected ArrayList<ICCImportInfo> fSuccessFulImports = new ArrayList<ICCImportInfo>();
  
  /** List of all unsuccessfully imported testcases */
  protected ArrayList<ICCImportInfo> fFailedImports = new ArrayList<ICCImportInfo>();

  // Directory to store unzipped HTML.
  private String fUnZipDir = ""; //$NON-NLS-1$
  
  /** Executable lines */
  private int fExecutableLines = -1;

  /** Lines hit */
  private int fHitLines = -1;
  
  /** Number of flow points in the test */
  private int fNumFlowPoints = -1;
  
  /** Number of flow points hit in the test */
  private int fNumHitFlowPoints = -1;
  
  /** Is the source hit? */
  private Boolean fIsHit = null;
  
  /** Does the source have statements? */
  private Boolean fHasStatements = null;
  
  /** Statements hit */
  private int fHitStatements = -1;
  
  /** Statements instrumented*/
  private int fExecutableStatements = -1;
  
  /** Should all data be included (no filtering)? */
  private Boolean fIncludeAll = true;
  /** Cached modules left after filtering, or null if not yet computed */
  private ICCModule[] fIncludeAllModules = null;

  /**
   * Constructor by name of the result.
   * 
   * @param name name for the result, or null to use a default name
   */
  protected CCResult (String name) 
  {
    super(name, null);
    
    // The creation time is taken before the default name is built, so the timestamp in the name
    // matches getResultCreatedTime().
    fResultCreateTime = System.currentTimeMillis();
    
    // Use a default name based on the creation time if none given
    if (name == null)
    {
      // The default name is BASENAME, an underscore and the creation time as yyyyMMdd_HHmmss, so
      // it is 9 + 15 = 24 characters long.
      String currentTime=new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(fResultCreateTime)); //$NON-NLS-1$
      setName(BASENAME+"_"+currentTime); //$NON-NLS-1$
    }
    
    // Test if logging
    String envValue = System.getenv("ccapilogging"); //$NON-NLS-1$
    // Any value of ccapilogging, even an empty one, turns logging on for every result, because
    // fLog is static and nothing sets it back to false.
    if (envValue != null)  setLogging();
  }
  
  @Override
  public int  getNumFiles()
  {
    // Files are the tree children of the result, so the file count is the child count.
    return getNumChildren();
  }
  
  @Override
  public ICCFile[] getFiles() 
  {
    if (getNumFiles() == 0) return EMPTYFILES;
    return getChildren(new ICCFile[getNumChildren()]);
  }

  @Override
  public ICCFile getFile(int id) 
  {
    // fFilesByID is filled alongside the children in addFile, and an unknown ID gives null.
    return fFilesByID.get(id);
  }

  @Override
  public ICCFile getFile(String name) 
  {
    return (ICCFile)getChild(name);
  }

  @Override
  public ICCTestcase[] getTestcases() 
  {
    // The returned testcases follow hash map order, not the order they were added.
    return fTestcasesByID.values().toArray(new ICCTestcase[fTestcasesByID.size()]);
  }

  @Override
  public ICCTestcase[] getTestcases(String file) 
  {
    String[] list = new String[] {file};
    return getTestcases(list);
  }

  @Override
  public ICCTestcase[] getTestcases(String files[]) 
  {
    // A set is used so that a testcase covering several matched files is returned only once.
    Set<ICCTestcase> matchedTCs = new HashSet<>();

    // Add all the matched TCs
    for (ICCFile f: getFiles())
    {
      for (String name: files)
      {
        if (f.isNameMatch(name)) matchedTCs.addAll(Arrays.asList(f.getTestcases()));
      }
    }
    
    return matchedTCs.toArray(new ICCTestcase[matchedTCs.size()]);
  }

  @Override
  public ICCTestcase getTestcase(String testName) 
  {
    // This is a linear scan by name that returns null when no testcase matches.
    Iterator<ICCTestcase> iterator = fTestcasesByID.values().iterator();
    while (iterator.hasNext())
    {
      ICCTestcase tc = iterator.next();
      if (tc.getName().equals(testName)) return tc;
    }
    return null;
  }

  @Override
  public byte getStatus() {
    return 0;
  }

  @Override
  public ICCTestcase getTestcase(int id) 
  {
    return fTestcasesByID.get(id);
  }
  
  @Override
  public ICCConstants.COVERAGE_LEVEL getLevel() 
  {
    return fLevel;
  }

  @Override
  public String[] getTags() 
  {
  	return fTags.toArray(new String[fTags.size()]);
  }
  
  @Override
  public long getElapsedTime()
  {
  	return fElapsedTime;
  }
  
  @Override
  public long getCompletedTime() 
  {
    return fCompletedTime;
  }
  
  @Override
  public long getCreatedTime() 
  {
    // Default: use the start time of the first testcase
    if (!isMerged()) 
    {
      // Index 0 is whichever testcase the ID hash map yields first.
      ICCTestcase[] tcs = getTestcases();
      if (tcs.length>0) 
      {
	      return tcs[0].getStartTime();
      }
    }
    
    // Otherwise, use the result created time.  Merged results
    // can sometimes have no tests to base timestamp on
    return getResultCreatedTime();
  }
  
  @Override
  public ICCResultInfo getInfo() 
  {
    return this;
  }
  
  /** Remove a testcase.  Clears associated line coverage. */
  @Override
  public ICCTestcase removeTestcase(int id)
  {
    // The testcase is fetched before removal so it can be returned, and it is null when the ID is
    // unknown.
    ICCTestcase removedTestcase = getTestcase(id);
    fTestcasesByID.remove(id);
    
    // Remove from all files
    for (ICCFile file : getFiles())
      file.removeTestcase(id);
    
    // Force coverage refresh
    fCoverage = -1;
    fHitLines = -1;
    fHitStatements = -1;
    fNumFlowPoints = -1;
    fNumHitFlowPoints = -1;
    fIsHit = null;
    
    return removedTestcase;
  }

  /**
   * The cached percentage uses -1 to mean stale, and addFile and removeTestcase set it back to -1.
   */
  @Override
  public int getPercentCoverage()
  {
    // Lazy load
    if (fCoverage < 0)
      fCoverage = CCPercentUtilities.calculatePercentageCovered(getNumHitLines(), getNumExecutableLines());
    return fCoverage;
  }

  @Override
  public int getPercentCoverage(ICCTestcase testcase)
  {
    int hitLines = 0;
    for (ICCFile file : getFiles())
      hitLines = hitLines + file.getHitLines(testcase).length;
    // Hits for one testcase are summed over all files but divided by the executable lines of the
    // whole result.
    return CCPercentUtilities.calculatePercentageCovered(hitLines, getNumExecutableLines());
  }

  @Override
  public boolean isMerged()
  {
    return fMerged;
  }

  @Override
  public boolean isComplete() {
    return fComplete;
  }
  
  /** Add a testcase */
  protected void addTestcase(ICCTestcase testcase) 
  {
      // Testcases are stored by ID, so a testcase whose ID is already present replaces the earlier
      // one.
      fTestcasesByID.put(testcase.getID(), testcase);
  }
  
  /** Add testcases */
  protected void addTestcases(ICCTestcase[] testcases) throws CCDuplicateTestcaseException 
  {
    for (ICCTestcase t : testcases) 
    {
      addTestcase(t);
    }
  }
  
  /** Add a file if no file with the same name exists */
  protected void addFile(ICCFile file) 
  {
    // Files are matched by name among the children, so a second file with the same name is dropped
    // and its ID is not recorded either.
    if (getChild(file.getName()) == null)
    {
      addChild(file);
      fFilesByID.put(file.getID(), file);
      // This forces getPercentCoverage to recompute.
      fCoverage = -1;
      fExecutableLines = -1;
      fHitLines = -1;
      fNumFlowPoints = -1;
      fNumHitFlowPoints = -1;
      fIsHit = null;
      fHasStatements = null;
      fHitStatements = -1;
      fExecutableStatements = -1;
    }
  }

  /** Add files */
  protected void addFiles(ICCFile[] files) 
  {
    for (ICCFile f :files) 
    {
      addFile(f);
    }
  }
  
  @Override
  public ICCImportInfo[] getImportInfo(boolean successful)
  {
    return (successful) ? fSuccessFulImports.toArray(new ICCImportInfo[fSuccessFulImports.size()]) :
                          fFailedImports.toArray(new ICCImportInfo[fFailedImports.size()]);
  }
  
  /** Is logging on?  (Used to debug issues).
   * Logging is only on for this runtime environment if explicitly turned on.
   */
  public static boolean isLogging()
  {
    return fLog;
  }
  
  
  /** Set logging (for debugging) */
  public static void setLogging()
  {
    fLog = true;
  }
  
  @Override
  public ICCModule[] getModules() 
  {
    // Shortcut if this includes everything
    if (this.isIncludeAll()) return fModules.values().toArray(new ICCModule[fModules.size()]);
    
    // If filtering, go through and remove the excluded modules
    synchronized(fIncludeAll)
    {
      // The filtered array is built once and kept until clearFilters or addFilter resets it to
      // null.
      if (this.fIncludeAllModules == null)
      {
        ArrayList<ICCModule> filtered = new ArrayList<ICCModule>();
        for (ICCModule module : fModules.values()) {
          // With filtering on, only modules with at least one executable line are kept.
          if (module.getNumExecutableLines() > 0) filtered.add(module);
        }
        fIncludeAllModules = filtered.toArray(new ICCModule[filtered.size()]);
      }
      return fIncludeAllModules;
    } 
  }
  
  @Override
  public void setUnZipOptions(String unZipDir) 
  {
    // An empty string is rejected as well as null.
    if (unZipDir == null || unZipDir.isEmpty()) {
      throw new IllegalArgumentException("unZipDir must not be null"); //$NON-NLS-1$
    }
    File tempFile = new File(unZipDir);
    // A path that does not exist yet, or an existing directory, is accepted.
    if (tempFile.exists() && tempFile.isFile()) {
      throw new IllegalArgumentException("unZipDir must not be an existing file"); //$NON-NLS-1$
    }
    fUnZipDir = unZipDir;
  }
  
  @Override
  public String getUnZipDir() 
  {
    return fUnZipDir;
  }

  @Override
  public ICCPart[] getParts() {

    // Get a map of the parts
    Map<String, ICCPart> parts = new HashMap<String, ICCPart>();
    for (ICCModule mod : getModules())
    {
      for (ICCPart part : mod.getParts())
      {
        // With filtering on, parts without executable lines are dropped, the same rule getModules
        // applies to modules.
        if (!isIncludeAll() && part.getNumExecutableLines() <= 0) continue; 
        // Parts are keyed by name, so a name that appears in several modules keeps the part from
        // the last module visited.
        parts.put(part.getName(), part);
      }
    }
    
    // Sort the parts and return
    ICCPart[] allParts = parts.values().toArray(new ICCPart[parts.size()]);
    // Sorting uses the natural ordering of ICCPart.
    Arrays.sort(allParts);
    return allParts;
  }

  @Override
  public ICCPart getPart(String name) 
  {
    for (ICCModule mod : getModules())
    {
      for (ICCPart part : mod.getParts())
      {
        // fModules is a TreeMap, so the first match is found in module name order.
        if (!part.getName().equals(name)) continue;
        if (!isIncludeAll() && part.getNumExecutableLines() <= 0) continue; 
        return part;
      }
    }
    return null;
  }

  @Override
  public ICCModule getModule(String name) {
    ICCModule module = fModules.get(name);
    if (module == null) return null;
    if (!isIncludeAll() && module.getNumExecutableLines() <= 0) return null;
    return module;
  }
  
  @Override
  public int getNumExecutableLines() {
    // A negative value means the total has not been summed yet, and once computed it is cached.
    if (fExecutableLines < 0) 
    {
      fExecutableLines = 0;
      for (ICCFile file: getFiles()) fExecutableLines+= file.getNumExecutableLines();
    }
    return fExecutableLines;
  }
  
  @Override
  public int getNumHitLines() {
    // A negative value means the total has not been summed yet, and once computed it is cached.
    if (fHitLines < 0) 
    {
      fHitLines=0;
      for (ICCFile file: getFiles()) fHitLines+= file.getNumHitLines();
    }
    return fHitLines;
  }

  @Override
  public int getNumFlowPoints() {
    if (fNumFlowPoints < 0) getFlowPointCounts();
    return fNumFlowPoints;
  }

  @Override
  public int getNumHitFlowPoints() {
    if (fNumHitFlowPoints < 0) getFlowPointCounts();
    return fNumHitFlowPoints;
  }

  /* Helper method to get flow point counts */
  private void getFlowPointCounts()
  {
    // Both counts are filled in one pass, so asking for either one computes both.
    fNumFlowPoints = 0;
    fNumHitFlowPoints = 0;
    for (ICCFile file: getFiles())
    {
      fNumHitFlowPoints += file.getNumHitFlowPoints();
      fNumFlowPoints += file.getNumFlowPoints();
    }
  }

  @Override
  public int getNumExecutableStatements() {
    if (fExecutableStatements < 0)
    {
      fExecutableStatements = 0;
      for (ICCFile file: getFiles())
        fExecutableStatements += file.getNumExecutableStatements();
    }
    return fExecutableStatements;
  }

  @Override
  public int getNumHitStatements() {
    if (fHitStatements < 0)
    {
      fHitStatements = 0;
      for (ICCFile file: getFiles())
        fHitStatements += file.getNumHitStatements();
    }
    return fHitStatements;
  }
  
  @Override
  public boolean hasStatements() {
    // Null means not yet computed, and the loop stops at the first file that has statements.
    if (fHasStatements == null)
    {
      fHasStatements = false;
      for (ICCFile file: getFiles())
      {
        if (file.hasStatements())
        {
          fHasStatements = true;
          break;
        }
      }
    }
    return fHasStatements;
  }

  @Override
  public boolean isHit() 
  {
    // Null means not yet computed, and the loop stops at the first file that is hit.
    if (fIsHit == null)
    {
      fIsHit = false;
      for (ICCFile file: getFiles())
      {
        if (file.isHit()) 
        {
          fIsHit = true;
          break;
        }
      }
    }
    return fIsHit;
  }
  
  /** Set result created time */
  public void setResultCreatedTime(long time)
  {
    fResultCreateTime = time;
  }
  
  /** Get the created time for the result */
  public long getResultCreatedTime()
  {
    return fResultCreateTime;
  }
  
  @Override
  public void clearFilters()
  {
    fIncludeAll = true;
    // Dropping the cache means a later filter starts from a fresh module list.
    fIncludeAllModules=null;
  }

  @Override
  public void addFilter (byte filter, String ...args)
  {
    // Only filter value 1 is recognised, and any other value and all args are ignored.
    switch (filter)
    {
      case ICCResult.EXCLUDE_ZEROLINES:
        // Exclude items without executable lines
        fIncludeAll = false;
        // Dropping the cache makes the next getModules call rebuild the filtered array.
        fIncludeAllModules=null;
        break;
      default:
        break;
    }
  }
  
  /** Get the filtering settings */
  protected boolean isIncludeAll()
  {
    return fIncludeAll;
  }
}
