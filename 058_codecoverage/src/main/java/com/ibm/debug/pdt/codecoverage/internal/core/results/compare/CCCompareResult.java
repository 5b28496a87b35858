package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareIdentifiable;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareResult;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.InvalidCCLevelCompareException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Compare a previous and current result
 * 
 * Results must: both be at line coverage level
 */
public class CCCompareResult extends CCCompareAbstractItem implements ICCCompareResult
{
    // Identify the result
    private final UUID                           fUUID             = UUID.randomUUID();
    // Results
    private final ICCResult                      fPreviousResult;
    private final ICCResult                      fCurrentResult;
    // Level (must be line)
    private final ICCConstants.COVERAGE_LEVEL    fLevel            = ICCConstants.COVERAGE_LEVEL.LINE;
    // Percentage difference
    private int                                  fPercentageDiff;
    // Files
    private final List<ICCCompareFile>           fFiles            = new ArrayList<ICCCompareFile>();
    // Tests by name and compared items by identifier
    private final Map<String, ICCCompareTestcase> fTestcaseMap     = new HashMap<String, ICCCompareTestcase>();
    private final Map<String, ICCCompareIdentifiable> fItems       = new HashMap<String, ICCCompareIdentifiable>();

    /**
     * This stays null if the temporary directory could not be created. The result attached to the
     * exception then has no working directory.
     */
    private Path                                 fWorkingDir       = null;
    // Whether files without source are compared without compare content
    private final boolean                        fIgnoreMissingSource;

    /**
     * Compare the two provided results
     * @param previousResult   Previous results to compare
     * @param currentResult    Current results to compare
     * @throws InvalidCCLevelCompareException Both results must be at Line Coverage level
     * @throws CCSourceFileNotFoundException 
     * @throws CCCompareException 
     */
    public CCCompareResult(ICCResult previousResult, ICCResult currentResult) throws InvalidCCLevelCompareException, CCSourceFileNotFoundException, CCCompareException
    {
        this(previousResult, currentResult, false);
    }

    /**
     * Compare the two provided results
     * @param previousResult   Previous results to compare
     * @param currentResult    Current results to compare
     * @param ignoreMissingSource if true, files whose source is not available are compared by line
     *        number and have no compare content; if false, such a file fails the compare
     * @throws InvalidCCLevelCompareException Both results must be at Line Coverage level
     * @throws CCSourceFileNotFoundException 
     * @throws CCCompareException 
     */
    public CCCompareResult(ICCResult previousResult, ICCResult currentResult, boolean ignoreMissingSource) throws InvalidCCLevelCompareException, CCSourceFileNotFoundException, CCCompareException
    {
        // Both results must be non-null, since their names form this result's name as
        // "previous-current".
        super(previousResult.getName() + "-" + currentResult.getName()); //$NON-NLS-1$
        // The levels are checked before the temporary directory is created, so incompatible
        // results leave nothing on disk.
        checkLevels(previousResult, currentResult);
        this.fPreviousResult = previousResult;
        this.fCurrentResult = currentResult;
        this.fIgnoreMissingSource = ignoreMissingSource;
        try
        {
            this.fWorkingDir = Files.createTempDirectory("CCC_"); //$NON-NLS-1$
            // deleteOnExit removes a directory only if it is empty when the JVM exits.
            this.fWorkingDir.toFile().deleteOnExit();
            compareResults();
        }
        catch(CCCompareException e)
        {
            // The partly built result goes with the exception, so the caller can see what was
            // compared before the failure.
            e.setResult(this);
            throw e;
        }
        catch(IOException ioe)
        {
            CCCompareException ce = new CCCompareException(ioe);
            ce.setResult(this);
            throw ce;
        }
    }
    
    /**
     * Check that the two results are of a compatible coverage level.
     * @param previousResult The previous results to check
     * @param currentResult The current results to check
     * @throws InvalidCCLevelCompareException If the two are not comparable
     */
    private void checkLevels(ICCResult previousResult, ICCResult currentResult) throws InvalidCCLevelCompareException
    {
        boolean prevLevelOk = previousResult.getLevel().equals(ICCConstants.COVERAGE_LEVEL.LINE);
        boolean curLevelOk = currentResult.getLevel().equals(ICCConstants.COVERAGE_LEVEL.LINE);
        if(curLevelOk && prevLevelOk)
            return;
        ICCResult[] badResults;
        if(!curLevelOk && !prevLevelOk)
            badResults = new ICCResult[] {previousResult, currentResult};
        else if(!curLevelOk)
            badResults = new ICCResult[] {currentResult};
        else //!prevLevelOk
            badResults = new ICCResult[] {previousResult};
        // Only the results that are not at line level are reported.
        throw new InvalidCCLevelCompareException(badResults);
    }
    
    /**
     * Compare the files of the previous and current results
     * @throws CCSourceFileNotFoundException 
     * @throws CCCompareException 
     */
    private void compareResults() throws CCSourceFileNotFoundException, CCCompareException
    {
        // Generate hashmaps for both sets of files (keyed by file name)
        Map<String, ICCFile> curFilesMap = generateMap(this.fCurrentResult.getFiles());
        Map<String, ICCFile> prevFilesMap = generateMap(this.fPreviousResult.getFiles());
        
        int prevTotalLines = 0, prevHitLines = 0, curTotalLines = 0, curHitLines = 0;
        ICCFile prevFile;
        ICCCompareFile compareResult = null;
        // Compare Files
        for(Map.Entry<String, ICCFile> entry : curFilesMap.entrySet())
        {
            ICCFile curFile = entry.getValue();
            prevFile = findPreviousFile(curFile, prevFilesMap);
            if(prevFile == null) //! It's an added file
            {
                addFile(new CCCompareAddedFile(curFile, this));
                // Added files count only toward the current totals.
                curTotalLines += curFile.getLines(false).length;
                curHitLines += curFile.getLines(true).length;
                updateType(ICCCompareBase.DIFF_TYPE.ADDED);
                continue;
            }
            compareResult = addFile(new CCCompareMatchedFile(prevFile, curFile, this));
            
            // Removing by the previous file's own name also drops files matched only by base name.
            // This keeps one previous file from matching two current files, and leaves only
            // unmatched files in the map for the deleted pass below.
            prevFilesMap.remove(prevFile.getName());
            curTotalLines += curFile.getLines(false).length;
            curHitLines += curFile.getLines(true).length;
            prevTotalLines += prevFile.getLines(false).length;
            prevHitLines += prevFile.getLines(true).length;
            
            updateType(compareResult.getDifferenceType());
        }
        // Deleted Files
        for(ICCFile prevFileItem : prevFilesMap.values())
        {
            addFile(new CCCompareDeletedFile(prevFileItem, this));
            // Deleted files count only toward the previous totals.
            prevTotalLines += prevFileItem.getLines(false).length;
            prevHitLines += prevFileItem.getLines(true).length;
            updateType(ICCCompareBase.DIFF_TYPE.DELETED);
        }
        
        // Percentages come from line totals summed over all files, not from averaging per-file
        // percentages.
        int prevPercent = calculatePercentage(prevTotalLines, prevHitLines);
        int curPercent = calculatePercentage(curTotalLines, curHitLines);
        // The difference is current minus previous, so a negative value means coverage dropped.
        // For example, 40 previous and 55 current gives 15.
        this.fPercentageDiff = curPercent - prevPercent;
    }
    
    /**
     * Add a file to the list and map
     * @param cf File to add
     * @return Added file
     */
    private ICCCompareFile addFile(ICCCompareFile cf)
    {
        fFiles.add(cf);
        // Items are keyed by UUID so getFile can find a file by its identifier.
        fItems.put(cf.getUUID(), cf);
        return cf;
    }
    
    /**
     * Find the previous file that matches the provided one
     * @param file The file whose previous version we want
     * @param prevFilesMap A map of the previous files
     * @return The previous matching file, null if none
     */
    private ICCFile findPreviousFile(ICCFile file, Map<String, ICCFile> prevFilesMap)
    { 
        ICCFile result = prevFilesMap.get(file.getName());
        if(result != null)
            return result;
        // HashMap order is unspecified, so if several previous files match the base name, which
        // one is chosen is arbitrary.
        for(ICCFile f : prevFilesMap.values())
        {
            if (f.isNameMatch(file.getBaseName()))
                return f;
        }
        return result;
    }
    
    /**
     * Generate a hash map showing a mapping of file name and the file itself
     * @param files A array of files to generate the map with 
     * @return The generated map
     */
    private Map<String, ICCFile> generateMap(ICCFile[] files)
    {
        Map<String, ICCFile> result = new HashMap<String, ICCFile>();
        for(ICCFile file : files)
        {
            // Duplicate names overwrite each other, so only the last file with a given name is
            // kept and compared.
            result.put(file.getName(), file);
        }
        return result;
    }

    // **************************************************************//
    // ******************* Implemented Methods **********************//
    // **************************************************************//
    
    @Override
    public ICCConstants.COVERAGE_LEVEL getLevel()
    {
        return this.fLevel;
    }

    @Override
    public int getNumFiles()
    {
        return fFiles.size();
    }

    @Override
    public Collection<ICCCompareFile> getFiles()
    {
        // This returns the internal list itself, so changes made by callers alter this result.
        return this.fFiles;
    }
    
    @Override
    public Collection<ICCCompareTestcase> getTestcases()
    {
        return this.fTestcaseMap.values();
    }

    @Override
    public ICCResult getPreviousResult()
    {
        return fPreviousResult;
    }
    
    @Override
    public ICCResult getCurrentResult()
    {
        return fCurrentResult;
    }
    
    @Override
    public int getPercentageDifference()
    {
        return this.fPercentageDiff;
    }
    
    public ICCCompareTestcase getTestcase(ICCTestcase test, ICCFile file, boolean previous)
    {
        // Testcases are shared by name across files. The first sighting creates the entry, and it
        // is marked ADDED when that sighting comes from the current result.
        ICCCompareTestcase compareTest = this.fTestcaseMap.get(test.getName());
        if(compareTest == null)
        {
            compareTest = new CCCompareTestCase(test, previous);
            if(previous == false)
            {
                ((CCCompareTestCase)compareTest).updateType(ICCCompareBase.DIFF_TYPE.ADDED);
            }
            this.fTestcaseMap.put(test.getName(), compareTest);
        }
        else if(compareTest instanceof CCCompareTestCase)
        {
            // A later sighting in the current result records the current version of a test first
            // seen in the previous one.
            if(previous == false)
            {
                ((CCCompareTestCase)compareTest).setCurrentTest(test);
            }
        }
        // A null file only registers the testcase.
        if(file != null)
        {
            ((CCCompareTestCase)compareTest).addFile(file, previous);
        }
        return compareTest;
    }

    /**
     * Returns whether files whose source is not available are compared without compare content
     * instead of failing the compare.
     * @return true if missing source is ignored
     */
    boolean isIgnoreMissingSource()
    {
        return this.fIgnoreMissingSource;
    }

    @Override
    public Path getWorkingDir()
    {
        return this.fWorkingDir;
    }

    @Override
    public ICCCompareFile getFile(String id)
    {
        ICCCompareIdentifiable item = fItems.get(id);
        // Returns null both for an unknown id and for an item that is not a file.
        if(item instanceof ICCCompareFile)
            return (ICCCompareFile)item;
        return null;
    }
    
    @Override
    public String getUUID()
    {
        return this.fUUID.toString();
    }

    @Override
    public String getPrevUUID()
    {
        return this.fPreviousResult.getUUID();
    }

    @Override
    public String getCurUUID()
    {
        return this.fCurrentResult.getUUID();
    }
}
