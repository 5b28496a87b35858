package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFunction;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;

import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Implementation of {@link ICCFunction}
 * 
 */
public class CCFunction extends CCAbstractItem implements ICCFunction {

    /**
     * The logical name of this function
     */
    private String fName;

    /**
     * The file this function comes from. The file is needed in order to determine if a function is hit or not.
     */
    private CCFile fFile;

    /**
     * The executable lines of this function, sorted.
     */
    private TreeSet<Integer> fExecutableLines = new TreeSet<Integer>();

    /**
     * Constructs a function item.
     * 
     * @param file the file this function comes from
     * @param signature String signature of the function
     * @param executableLines Integer[] of executable lines
     * @param engineKey the code coverage engine key
     */
    CCFunction(CCFile file, String signature, Integer[] executableLines, String engineKey) {
        // The set removes duplicate line numbers and keeps them sorted. A null array or a null
        // element throws NullPointerException.
        fExecutableLines.addAll(Arrays.asList(executableLines));
        // file must not be null here. Its language decides whether parameters and a return type
        // appear in the decoded name.
        fName = CCFunctionUtils.decodeSignature(signature, file.getLanguage(), engineKey);
        fFile = file;
    }

    /**
     * Returns the name of the function. This is decoded if needed.
     * 
     * @return String - Name of the function.
     */
    @Override
    public String getName() {
        return fName;
    }

    /**
     * Returns the first executable line of this function.
     * 
     * @return int - line number or 0 if there are no executable lines.
     */
    @Override
    public int getLine() {
        if (fExecutableLines.isEmpty()) {
            return 0;
        }
        // The lowest line number, not the first one passed in: for {15, 10, 12} this returns 10.
        return fExecutableLines.first();
    }

    /**
     * Returns the last executable line of this function.
     * 
     * @return int - line number or 0 if there are no executable lines.
     */
    public int getLastLine() {
        if (fExecutableLines.isEmpty()) {
            return 0;
        }
        return fExecutableLines.last();
    }

    @Override
    public boolean isHit() {
        // Hit status and testcases come from the first executable line only. A function with no
        // executable lines asks the file about line 0.
        int firstLine = getLine();
        return fFile.isHit(firstLine);
    }

    @Override
    public ICCTestcase[] getTestcases() {
        int firstLine = getLine();
        return fFile.getTestcases(firstLine);
    }

    /**
     * Returns the total # of executable lines for this function.
     * 
     * @return int - # of lines.
     */
    public int getNumExecutableLines() {
        return fExecutableLines.size();
    }

    /**
     * Returns the # of hit lines for this function.
     * 
     * @return int - # of hit lines.
     */
    public int getNumHitLines() {
        // Each distinct line is counted once. For lines {10, 12, 15} with 10 and 15 hit, the
        // result is 2.
        int numHitLines = 0;
        Iterator<Integer> iter = fExecutableLines.iterator();
        for (Integer line; iter.hasNext();) {
            line = iter.next();
            if (fFile.isHit(line.intValue())) {
                numHitLines++;
            }
        }
        return numHitLines;
    }

}
