/*
 * Null-object result: a line-level, complete, unmerged coverage result with no files, testcases,
 * modules or parts. Callers can use it through the ordinary ICCResult and ICCResultInfo interfaces
 * in place of a missing result. Every count, time and percentage it overrides is zero, and each
 * collection getter returns a shared zero-length array. Each single-item lookup returns null, and
 * the setters and filter calls it overrides do nothing, while inherited property and message
 * storage still works. The object also serves as its own info.
 */
package com.ibm.debug.pdt.codecoverage.core.results;

import java.io.IOException;
import java.io.InputStream;

final public class CCEmptyResult extends CCAbstractTreeItem implements ICCResult, ICCResultInfo
{
    /**
     * These zero-length arrays are shared by all calls; having no elements, one instance can be
     * handed to every caller.
     */
    private static final String[]           EMPTY_STRING = new String[0];
    private static final ICCImportInfo[]    EMPTY_IMPORTINFO = new ICCImportInfo[0];
    private static final ICCFile[]          EMPTY_FILE = new ICCFile[0];
    private static final ICCTestcase[]      EMPTY_TESTCASE = new ICCTestcase[0];
    private static final ICCModule[]        EMPTY_MODULES = new ICCModule[0];
    private static final ICCPart[]          EMPTY_PARTS = new ICCPart[0];

    /**
     * The constructor is package-private, so only classes in this package create instances. The
     * fixed name stays because setName below ignores changes.
     */
    CCEmptyResult()
    {
        super("Empty result", null);
    }
    
    @Override
    public ICCResultInfo getInfo()
    {
        // Returns itself because this class also implements ICCResultInfo, so the info and the
        // result report the same zero values.
        return this;
    }

    @Override
    public int getPercentCoverage(ICCTestcase testcase)
    {
        // Returns 0 for any testcase, null included, since nothing was recorded.
        return 0;
    }

    @Override
    public int getPercentCoverage()
    {
        return 0;
    }

    @Override
    public long getCreatedTime()
    {
        // Created, completed and elapsed times are all 0, so elapsed still equals completed minus
        // created.
        return 0;
    }

    @Override
    public long getCompletedTime()
    {
        return 0;
    }

    @Override
    public long getElapsedTime()
    {
        return 0;
    }

    @Override
    public String[] getTags()
    {
        return EMPTY_STRING;
    }

    @Override
    public ICCImportInfo[] getImportInfo(boolean successful)
    {
        return EMPTY_IMPORTINFO;
    }

    @Override
    public int getNumFiles()
    {
        return 0;
    }

    @Override
    public ICCFile[] getFiles()
    {
        return EMPTY_FILE;
    }

    @Override
    public ICCFile getFile(String name)
    {
        // Lookups by name or id return null rather than throwing, so any caller that searches must
        // test for null.
        return null;
    }

    @Override
    public ICCFile getFile(int id)
    {
        return null;
    }

    @Override
    public ICCTestcase[] getTestcases()
    {
        return EMPTY_TESTCASE;
    }

    @Override
    public ICCTestcase[] getTestcases(String fileName)
    {
        return EMPTY_TESTCASE;
    }

    @Override
    public ICCTestcase[] getTestcases(String[] fileNames)
    {
        return EMPTY_TESTCASE;
    }

    @Override
    public ICCTestcase getTestcase(int id)
    {
        return null;
    }

    @Override
    public ICCTestcase removeTestcase(int id)
    {
        return null;
    }

    @Override
    public byte getStatus()
    {
        return 0;
    }

    /**
     * Overrides the inherited setter with a no-op, so the name given in the constructor cannot
     * change.
     */
    @Override
    public void setName(String name)
    { 
    }

    @Override
    public ICCConstants.COVERAGE_LEVEL getLevel()
    {
        return ICCConstants.COVERAGE_LEVEL.LINE;
    }

    @Override
    public boolean isMerged()
    {
        return false;
    }

    @Override
    public boolean isComplete()
    {
        // isComplete is true while isMerged is false.
        return true;
    }

    @Override
    public ICCModule[] getModules()
    {
        return EMPTY_MODULES;
    }

    @Override
    public ICCModule getModule(String name)
    {
        return null;
    }

    @Override
    public String getUnZipDir()
    {
        return null;
    }

    @Override
    public ICCPart[] getParts()
    {
        return EMPTY_PARTS;
    }

    @Override
    public ICCPart getPart(String name)
    {
        return null;
    }

    @Override
    public ICCTestcase getTestcase(String testName)
    {
        return null;
    }

    @Override
    public boolean isHit()
    {
        return false;
    }

    @Override
    public int getNumHitLines()
    {
        return 0;
    }

    @Override
    public void setUnZipOptions(String unZipDir)
    { 
    }

    @Override
    public int getNumExecutableLines()
    {
        return 0;
    }

    @Override
    public int getNumFlowPoints()
    {
        return 0;
    }

    @Override
    public int getNumHitFlowPoints()
    {
        return 0;
    }

    @Override
    public int getNumExecutableStatements()
    {
        return 0;
    }

    @Override
    public int getNumHitStatements()
    {
        return 0;
    }

    @Override
    public boolean hasStatements()
    {
        return false;
    }

    /**
     * Filter arguments are discarded, and clearFilters below likewise does nothing, as there is no
     * data to filter.
     */
    @Override
    public void addFilter(byte filter, String... args)
    { 
    }

    @Override
    public void clearFilters()
    { 
    }

    @Override
    public InputStream getAnnotatedSource(ICCSource compareTo, boolean deltaOnly) throws IOException,
            CCAbstractException
    {
        // Returns null instead of a stream and never throws the declared exceptions; callers must
        // check for null before reading.
        return null;
    }

    @Override
    public void setAnnotatedMarker(ICCCompareSource.MARKERTYPE type, String marker)
    { 
    }
    
    @Override
    public String getUniqueID()
    {
        return null;
    }

    /**
     * UUIDs are not supported: getUniqueID returns null and getItem finds nothing for any uuid.
     */
    @Override
    public boolean supportsUUID()
    {
        return false;
    }

    @Override
    public ICCTreeItem getItem(String uuid)
    {
        return null;
    }

}
