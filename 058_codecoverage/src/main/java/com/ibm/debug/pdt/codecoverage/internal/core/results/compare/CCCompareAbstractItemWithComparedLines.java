/*
 * Keeps the compared executable lines of one item and tallies, per difference type, how many lines
 * are executable, hit now and hit before. Subclasses pass the lines to setComparedLines, which
 * replaces the list and rebuilds all three count maps. The count getters only read those maps, so
 * setComparedLines must run first: until then the maps are empty and unboxing the missing entry
 * fails.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareExecutableLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class CCCompareAbstractItemWithComparedLines extends CCCompareAbstractItem {

    /**
     * Source for both line getters and for the rebuild of the count maps.
     */
    private List<ICCCompareExecutableLine> fComparedLines = new ArrayList<>();
    private Map<ICCCompareBase.DIFF_TYPE, Integer> fExecutableMap = new HashMap<>(4);
    private Map<ICCCompareBase.DIFF_TYPE, Integer> fCurHitMap = new HashMap<>(4);
    private Map<ICCCompareBase.DIFF_TYPE, Integer> fPrevHitMap = new HashMap<>(4);

    protected CCCompareAbstractItemWithComparedLines(String name) {
        super(name);
    }

    /**
     * Clearing first means each call replaces the earlier lines rather than adding to them.
     */
    protected void setComparedLines(ICCCompareExecutableLine[] lines) {
        fComparedLines.clear();
        fComparedLines.addAll(Arrays.asList(lines));
        processComparedLines();
    }

    public ICCCompareExecutableLine[] getComparedExecutableLines() {
        // Returns a fresh array each time, so changing it leaves the stored list as it was.
        return fComparedLines.toArray(new ICCCompareExecutableLine[fComparedLines.size()]);
    }

    public ICCCompareExecutableLine[] getChangedExecutableLines(boolean includeDeleted) {
        List<ICCCompareExecutableLine> lines = new ArrayList<>();

        for (ICCCompareExecutableLine line : fComparedLines) {
            // UNCHANGED lines are always left out, and DELETED lines only when includeDeleted is
            // false; ADDED and CHANGED lines are always kept.
            if (line.getDifferenceType() != ICCCompareBase.DIFF_TYPE.UNCHANGED
                    && (includeDeleted || line.getDifferenceType() != ICCCompareBase.DIFF_TYPE.DELETED)) {
                lines.add(line);
            }
        }

        return lines.toArray(new ICCCompareExecutableLine[lines.size()]);
    }

    public int getNumberExecutableLines(ICCCompareBase.DIFF_TYPE lineType) {
        return fExecutableMap.get(lineType);
    }

    public int getNumberOfHitLines(ICCCompareBase.DIFF_TYPE lineType) {
        return fCurHitMap.get(lineType);
    }

    public int getNumberOfPreviouslyHitLines(ICCCompareBase.DIFF_TYPE lineType) {
        return fPrevHitMap.get(lineType);
    }

    private void processComparedLines() {
        // All three maps go back to zero before counting, so calling setComparedLines again does
        // not add to old totals.
        initMap(fExecutableMap);
        initMap(fPrevHitMap);
        initMap(fCurHitMap);

        for (ICCCompareExecutableLine line : fComparedLines) {
            updateMaps(line);
        }
    }

    private void updateMaps(ICCCompareExecutableLine line) {
        ICCCompareBase.DIFF_TYPE type = line.getDifferenceType();
        Integer prevHit = fPrevHitMap.get(type);
        Integer curHit = fCurHitMap.get(type);
        // Every line counts as executable, hit or not; a CHANGED line with wasHit true and isHit
        // false adds one to the executable and previous counts only.
        Integer execLines = fExecutableMap.get(type) + 1;

        if (line.wasHit())
            prevHit++;
        if (line.isHit())
            curHit++;

        fPrevHitMap.put(type, prevHit);
        fCurHitMap.put(type, curHit);
        fExecutableMap.put(type, execLines);
    }

    private void initMap(Map<ICCCompareBase.DIFF_TYPE, Integer> map) {
        map.put(ICCCompareBase.DIFF_TYPE.ADDED, 0);
        map.put(ICCCompareBase.DIFF_TYPE.DELETED, 0);
        map.put(ICCCompareBase.DIFF_TYPE.CHANGED, 0);
        map.put(ICCCompareBase.DIFF_TYPE.UNCHANGED, 0);
    }

}
