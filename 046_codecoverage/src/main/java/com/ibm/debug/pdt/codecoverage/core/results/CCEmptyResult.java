/*
 * Stands in for a coverage result that holds no data, serving as both the result and its own info
 * object. Every count, percentage and time is zero, every list is a shared empty array, every
 * lookup by name or ID returns null, and setters and filter calls change nothing. It reports
 * itself as complete, unmerged and not hit.
 */
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Return an empty result in cases were we have a valid response, but there
 * in actually no data (i.e. nothing is executable).
 */
public class CCEmptyResult extends CCAbstractTreeItem implements ICCResult, ICCResultInfo
{

	/**
	 * Shared zero-length arrays let each getter return an empty array instead of null without
	 * allocating on every call.
	 */
	private static final String[]				EMPTY_STRING			= new String[0];
	private static final ICCImportInfo[]		EMPTY_IMPORTINFO		= new ICCImportInfo[0];
	private static final ICCFile[]				EMPTY_FILE				= new ICCFile[0];
	private static final ICCTestcase[]			EMPTY_TESTCASE			= new ICCTestcase[0];
	private static final ICCModule[]			EMPTY_MODULES			= new ICCModule[0];
	private static final ICCPart[]				EMPTY_PARTS				= new ICCPart[0];

	public CCEmptyResult()
	{
		// The result reference passed up is null, so getResult() on this item returns null rather
		// than the item itself.
		super("Empty result", null);
	}

	@Override
	public int getPercentCoverage()
	{
		return 0;
	}

	@Override
	public String[] getTags()
	{
		return EMPTY_STRING;
	}

	@Override
	public long getElapsedTime()
	{
		return 0;
	}

	@Override
	public long getCompletedTime()
	{
		return 0;
	}

	@Override
	public ICCImportInfo[] getImportInfo(boolean successful)
	{
		return EMPTY_IMPORTINFO;
	}

	@Override
	public ICCResultInfo getInfo()
	{
		// Returns this object, which also implements ICCResultInfo, so the info view shows the
		// same zero values.
		return this;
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
		// Lookups return null for any name or ID, so callers must check for null before use.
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
	public ICCTestcase[] getTestcases(String filename)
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
	 * Overridden to ignore the argument, so getName() always keeps returning the name set in the
	 * constructor.
	 */
	@Override
	public void setName(String name)
	{

	}

	/**
	 * Line level is returned even though there are no lines, so callers always get a non-null
	 * level.
	 */
	@Override
	public ICCConstants.COVERAGE_LEVEL getLevel()
	{
		return ICCConstants.COVERAGE_LEVEL.LINE;
	}

	@Override
	public int getPercentCoverage(ICCTestcase testcase)
	{
		return 0;
	}

	@Override
	public boolean isMerged()
	{
		return false;
	}

	/**
	 * Completion is reported as true, unlike a failed import, which the factory marks incomplete.
	 */
	@Override
	public boolean isComplete()
	{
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
	public void setUnZipOptions(String unzipDir)
	{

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
	public ICCTestcase getTestcase(String name)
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

	@Override
	public long getCreatedTime()
	{
		return 0;
	}

	/**
	 * Filters are discarded, so clearFilters() has nothing to undo.
	 */
	@Override
	public void addFilter(byte filter,
			String... args)
	{

	}

	@Override
	public void clearFilters()
	{

	}

}
