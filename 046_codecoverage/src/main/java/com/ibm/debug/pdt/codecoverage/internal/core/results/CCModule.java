/*
 * Presents a module as a node whose children are parts and whose coverage figures are sums over
 * those parts. When the owning result's include-all option is off, the overridden child accessors
 * hide parts with no executable lines, and since getParts goes through them, every total skips
 * those parts too. Each total is computed on first request and cached in a field that uses -1 or
 * null to mean not yet computed; resetStats clears the caches so the next call sums the parts
 * again.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCModule;
import com.ibm.debug.pdt.codecoverage.core.results.ICCPart;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public abstract class CCModule extends CCAbstractTreeItem implements ICCModule
{
 	/*
 	 *  Consts
 	 */
	private static final ICCPart[] EMPTYPARTS = new ICCPart[0];

	/*
	 * Members
	 */
	protected boolean fHit = false;
	protected boolean fDebuggable = false;

	/**
	 * A value of -1 means not yet computed. A negative number is needed because 0 is a valid count
	 * for a module with no executable lines.
	 */
	private int fExecutableLines = -1;
	private int fHitLines = -1;
	private int fExecutableStatements = -1;
	private int fHitStatements = -1;
	/**
	 * Holds null until the parts have been checked, then holds the answer.
	 */
	private Boolean fHasStatements = null;

	private int fNumFlowPoints = -1;
	private int fNumHitFlowPoints = -1;

	/*
	 *  Constructors
	 */
    public CCModule(String name, ICCResult result)
    {
    	super(name, result);
    }


	/*
	 *  Methods
	 */

    /**
	 * {@link ICCModuleSet#getParts()}
     */
    public ICCPart[] getParts()
    {
    	// Returning the shared empty array here avoids building an empty filtered list.
    	if (getNumChildren() == 0)
    		return EMPTYPARTS;

    	// The array is sized by the filtered count, so it is filled exactly by the overridden
    	// getChildren(T[]).
    	return getChildren(new ICCPart[getNumChildren()]);
    }

	/**
	 * Override to only return parts with coverage result if include all = false
	 * {@inheritDoc}
	 */
    @Override
    public ICCTreeItem getChild(String name)
    {
    	ICCPart part = (ICCPart)super.getChild(name);
    	// A part that exists but has no executable lines is reported as missing, unless
    	// include-all is on, so name lookups agree with the filtered child list.
    	if (part != null && (isIncludeAll() || part.getNumExecutableLines() > 0 ))
    	{
	    	return part;
    	}
    	else
    	{
    		return null;
    	}
    }

    @Override
    public ICCTreeItem[] getChildren()
    {
    	if (isIncludeAll())
    	{
	    	return super.getChildren();
    	}
    	else
    	{
    		// include only parts with coverage result
    		ArrayList<ICCTreeItem> items = new ArrayList<ICCTreeItem>();
    		for (ICCTreeItem item : super.getChildren())
    		{
    			if (((ICCPart)item).getNumExecutableLines() > 0)
    			{
    				items.add(item);
    			}
    		}
    		return items.toArray(new ICCTreeItem[items.size()]);
    	}
    }

    @Override
	public <T extends ICCTreeItem> T[] getChildren(T[] array)
	{
		// Goes through the filtered getChildren rather than the superclass storage, so typed
		// arrays also leave out parts with no coverage.
		List<ICCTreeItem> list = Arrays.asList(getChildren());
		return list.toArray(array);
	}

	/**
	 * Override to take into account include all option
	 * {@inheritDoc}
	 */
    @Override
    public int getNumChildren()
    {
    	if (isIncludeAll())
    	{
	    	return super.getNumChildren();
    	}
    	else
    	{
    		// Builds the filtered array only to count it. For example, with three parts of which
    		// one has 0 executable lines, this returns 2.
    		return getChildren().length;
    	}
    }

	/**
	 * {@link ICCModule#isHit()}
	 */
    public boolean isHit()
    {
    	return fHit;
    }

	/**
	 * {@link ICCModule#isDebuggable()}
	 */
    public boolean isDebuggable()
    {
    	return fDebuggable;
    }

	/**
	 * {@link ICCModuleSet#getNumExecutableLines()}
	 */
   public int getNumExecutableLines()
   {
   	// The sum is taken over getParts, so it depends on the include-all setting at the time of the
   	// first call; later calls return the cached value until resetStats.
   	if (fExecutableLines < 0)
   	{
   		fExecutableLines = 0;
   		for(ICCPart part : getParts())
   			fExecutableLines += part.getNumExecutableLines();
   	}

   	return fExecutableLines;
   }

	/**
	 * {@link ICCModuleSet#getNumHitLines()}
	 */
   public int getNumHitLines()
   {
   	if (fHitLines < 0)
   	{
   		fHitLines = 0;
   		for(ICCPart part : getParts())
   			fHitLines += part.getNumHitLines();
   	}

  	return fHitLines;
   }

   /**
	 * {@link ICCModuleSet#getNumExecutableStatements()}
    */
   public int getNumExecutableStatements()
   {
	   	if (fExecutableStatements < 0)
	   	{
	   		fExecutableStatements = 0;
	   		for(ICCPart part : getParts())
	   			fExecutableStatements += part.getNumExecutableStatements();
	   	}

	   	return fExecutableStatements;
   }

   /**
	 * {@link ICCModuleSet#getNumHitStatements()}
    */
   public int getNumHitStatements()
   {
	   	if (fHitStatements < 0)
	   	{
	   		fHitStatements = 0;
	   		for(ICCPart part : getParts())
	   			fHitStatements += part.getNumHitStatements();
	   	}

	   	return fHitStatements;
   }

	/**
	 * {@link ICCModuleSet#hasStatements()}
    */
   public boolean hasStatements()
   {
	   if(fHasStatements == null)
	   {
		   	// Starts at false and stops at the first part that has statements, so later parts are
		   	// not queried.
		   	fHasStatements = false;
	   		for(ICCPart part : getParts())
	   		{
	   			if(part.hasStatements())
	   			{
	   				fHasStatements = true;
	   				break;
	   			}
	   		}
	   	}

	   	return fHasStatements;
   }

	/**
	 * {@link ICCModuleSet#getTestcases()}
	 */
   public ICCTestcase[] getTestcases()
   {
	   	if (getNumChildren() == 0) return EMPTYTESTCASES;
		// With a single part its array is returned as is; with several parts, testcases shared
		// between parts are merged by the set.
		if (getNumChildren() == 1) return getParts()[0].getTestcases();
		HashSet<ICCTestcase> testcases = new HashSet<ICCTestcase>(); //using set to avoid duplicates
		for (ICCPart part : getParts())
		{
			for (ICCTestcase testcase : part.getTestcases()) {
				testcases.add(testcase);
			}
		}

		return testcases.toArray(new ICCTestcase[testcases.size()]);
   }

    /**
     * Should not need to check statements here since we are calculating code cov
     * for lines.
     */
    public int getPercentCoverage()
    {
    	// Uses the cached line totals, so the percentage only changes after resetStats.
    	return CCPercentUtilities.calculatePercentageCovered(getNumHitLines(), getNumExecutableLines());
    }

    /*
     *
     *  Interface methods
     */

    /**
	 * {@link ICCModule#compareTo(ICCModule)}
     */
    public int compareTo(ICCModule o)
    {
    	Objects.requireNonNull(o);
    	// Ordering by qualified name agrees with equals, so two modules compare as 0 exactly when
    	// they are equal.
    	return getQualifiedName().compareTo(o.getQualifiedName());
    }

    /**
     * Modules are equal when their qualified names are equal.
     */
    public boolean equals(Object obj)
    {
		if (obj instanceof ICCModule)
			return this.getQualifiedName().equals(((ICCModule) obj).getQualifiedName());

		return false;
    }

    /**
     * Reset all stats to have them recalculated
     */
    protected void resetStats()
    {
    	// Must run after parts or their coverage change; otherwise every getter keeps returning
    	// the old totals.
    	fHitLines = -1;
    	fExecutableLines = -1;
    	fExecutableStatements = -1;
    	fHitStatements = -1;
    	fHasStatements = null;
		fNumFlowPoints = -1;
		fNumHitFlowPoints = -1;
    }

	/**
	 * {@link ICCModule#getNumFlowPoints()}
	 */
    public int getNumFlowPoints()
    {
    	if (fNumFlowPoints < 0)
    		getFlowPointCounts();

    	return fNumFlowPoints;
    }

	/**
	 * {@link ICCModule#getNumHitFlowPoints()}
	 */
    public int getNumHitFlowPoints()
    {
    	if (fNumHitFlowPoints < 0)
			getFlowPointCounts();

    	return fNumHitFlowPoints;
    }

	/**
	 * Fills both flow point caches in one pass over the parts, so a call to either getter also
	 * fills the other.
	 */
	private void getFlowPointCounts()
	{
		fNumFlowPoints = 0;
		fNumHitFlowPoints = 0;

		for (ICCPart part : getParts())
		{
			fNumHitFlowPoints += part.getNumHitFlowPoints();
			fNumFlowPoints += part.getNumFlowPoints();
		}
	}

    /**
     * Clears any filters on the parts of this module
     */
    public void clearFilters()
    {
    	// Uses the superclass children so that filters are cleared on every part, including the
    	// ones hidden by the include-all filter.
    	for (ICCTreeItem part : super.getChildren())
    		((CCPart) part).clearFilters();
    }

    @Override
    public boolean supportsUUID()
    {
    	return true;
    }

    private boolean isIncludeAll()
    {
		// The result is cast to CCResult, so a module must belong to a CCResult.
		return ((CCResult) getResult()).isIncludeAll();
    }

}
