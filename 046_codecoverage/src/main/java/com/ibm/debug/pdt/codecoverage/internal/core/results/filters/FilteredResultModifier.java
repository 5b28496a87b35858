/*
 * Filters coverage data while it is imported, using a set of filters that grows through
 * addModifier. Two flags record whether base or file filters are present, so the testcase and file
 * hooks skip their filter loops when none are. A testcase or file that a filter rejects is dropped
 * by throwing CCFilterException. Line and line-content filters are attached to a CCFilteredFile
 * wrapper that filters lines as they are added. Each wrapper is remembered so that dispose can
 * release its cached source lines and open reader.
 */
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

import java.util.HashSet;
import java.util.Set;

/**
 * The <code>ICCResultModifier</code> which implements filtering. 
 * 
 */
public class FilteredResultModifier implements ICCResultModifier
{
    /** The ID of the filter modifier */
    private static final String ID = "FILTER"; //$NON-NLS-1$
    
    /** Boolean which determines if any base filters exist */
    private boolean fHasBaseFilter = false;
    
    /** Boolean which determines if any base/file filters exist */
    private boolean fHasFileFilter = false;
    
    /** The filters applied by this modifier */
    private Set<ICCFilter> fFilters = new HashSet<ICCFilter>();

    /** The filtered files created by this modifier */
    private Set<CCFilteredFile> fCCFiles = new HashSet<CCFilteredFile>();
    
    /**
     * Creates a new <code>FilteredResultModifier</code>
     * @param filter The filter to apply
     */
    public FilteredResultModifier(ICCFilter filter)
    {
        // A null filter fails the instanceof test in addModifier, so it leaves the modifier with
        // no filters.
        addModifier(filter);
    }
    
    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCModifier#addModifier(com.ibm.debug.pdt.codecoverage.core.results.ICCModifier)
     */
    @Override
    public void addModifier(ICCModifier modifier)
    {
        // Modifiers that are not ICCFilter instances are silently ignored rather than rejected.
        if (modifier instanceof ICCFilter)
        {
            fFilters.add((ICCFilter) modifier);
            // Must follow every add so the flags match the set; the modify methods test the flags
            // before they loop over the filters.
            updateOptimizations((ICCFilter) modifier);
        }
    }
    
    /**
     * Records which kinds of filters are present
     * @param filter The filter being added
     */
    private void updateOptimizations(ICCFilter filter)
    {
        // The compound OR keeps a flag true once set, so adding a file filter and then a line
        // filter leaves fHasBaseFilter false and fHasFileFilter true.
        fHasBaseFilter |= filter instanceof ICCBaseFilter;
        // Base filters count here too because modify(ICCImportFile) also asks them whether to
        // accept a file.
        fHasFileFilter |= (filter instanceof ICCFileFilter || filter instanceof ICCBaseFilter);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier#modify(com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult)
     */
    @Override
    public ICCImportResult modify(ICCImportResult result) throws CCModifierException
    {
        // Do nothing 
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier#modify(com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase)
     */
    @Override
    public ICCImportTestcase modify(ICCImportTestcase testcase) throws CCModifierException
    {
        ICCImportTestcase result = testcase;
        
        // Apply the filter if any exist 
        if (fHasBaseFilter)
        {
            for (ICCFilter filter : fFilters)
            {
                // The first rejecting base filter in the set's iteration order ends the loop with
                // an exception, which stops this testcase from being imported.
                if (filter instanceof ICCBaseFilter && !((ICCBaseFilter) filter).accept(testcase))
                    throw new CCFilterException(this, filter, "ACRRDG7237W", testcase);
            }
        }
        
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier#modify(com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile)
     */
    @Override
    public ICCImportFile modify(ICCImportFile file) throws CCModifierException
    {
        // Starts as the incoming file and is replaced by a CCFilteredFile wrapper the first time a
        // line or line-content filter is met.
        ICCImportFile result = file;
        
        // Apply the filter if any exist 
        if (fHasFileFilter)
        {
            for (ICCFilter filter : fFilters)
            {
                // A rejection adds a warning to the file's result before throwing, so the skipped
                // file is recorded even though the caller only sees the exception.
                if ((filter instanceof ICCFileFilter && !((ICCFileFilter) filter).accept(file)) 
                        || (filter instanceof ICCBaseFilter && !((ICCBaseFilter) filter).accept(file)))
                {
                    ((CCImportFile) file).getResult().addMessage("ACRRDG7238W", ID, file.getName());
                    throw new CCFilterException(this, filter, "ACRRDG7238W", file);
                }
                else if (filter instanceof ICCLineContentFilter || filter instanceof ICCLineFilter)
                {
                    // Reusing an existing wrapper puts every line filter on one CCFilteredFile
                    // instead of nesting a wrapper inside another.
                    if (result instanceof CCFilteredFile)
                        ((CCFilteredFile) result).addFilter(filter);
                    else
                        result = new CCFilteredFile(result, filter, this);
                }
            }
        }

        // Add the file if it is filtered 
        if (result instanceof CCFilteredFile)
        	fCCFiles.add((CCFilteredFile) result);
        
        // The caller must use this returned object in place of the original, because only the
        // wrapper applies the line filters in addLines.
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier#modify(com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule)
     */
    @Override
    public ICCImportModule modify(ICCImportModule module) throws CCModifierException
    {
        // Modules, like results and parts, are passed through unchanged; filtering happens only at
        // testcase and file level.
        return module;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier#dispose()
     */
    @Override
    public void dispose()
    {
    	for (CCFilteredFile f : fCCFiles)
    	{
    		// Closes each wrapper's source reader and clears its cached line contents and line
    		// counter.
    		f.disposeFilterData();
    	}
    	
    	// Clearing the set stops this modifier from keeping the filtered files reachable after
    	// disposal.
    	fCCFiles.clear();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCModifier#getId()
     */
    @Override
    public String getId()
    {        
        // The same ID is passed as the filter name in the warning added when a file is rejected.
        return ID;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier#modify(com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart)
     */
    @Override
    public ICCImportPart modify(ICCImportPart part) throws CCModifierException
    {
        // Do nothing 
        return part;
    }

}
