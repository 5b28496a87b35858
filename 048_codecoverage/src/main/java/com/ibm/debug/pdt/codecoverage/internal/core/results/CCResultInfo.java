package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.ICCImportInfo;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultInfo;

import java.util.ArrayList;

/**
 * Implementation of {@link ICCResultInfo}
 * 
 */
public class CCResultInfo extends CCAbstractItem implements ICCResultInfo
{

    /**
     * The tags associated with this results. Never null, but could be empty.
     */
    private ArrayList<String> fTags = new ArrayList<String>();

    /**
     * The elapsed time of this results. This is the sum of all elapsed times in the individual files. Obviously, wrong if
     * elapsed times from different processes.
     */
    private long fElapsedTime = 0;

    /**
     * The time the coverage data was completed. The value is the number of milliseconds since January 1, 1970 UTC. The value is 0
     * if no time is available
     */
    private long fCompletedTime = 0;

    /**
     * The time this info was built. The value is the number of milliseconds since January 1, 1970 UTC.
     */
    private final long fCreatedTime = System.currentTimeMillis();

    /**
     * This info is read from the result files alone and records no imports.
     */
    private static final ICCImportInfo[] EMPTYIMPORTS = new ICCImportInfo[0];

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultInfo#getTags()
     */
    public String[] getTags()
    {
        // Returns a copy, so callers cannot change the stored tags.
        return fTags.toArray(new String[fTags.size()]);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultInfo#getElapsedTime()
     */
    public long getElapsedTime()
    {
        return fElapsedTime;
    }

    /**
     * Adds a tag to the tag list
     * 
     * @param tag The tag to add to this container
     */
    void addTag(String tag)
    {
        // Unlike addMessage, null and duplicate tags are stored as given.
        fTags.add(tag);
    }

    /**
     * Adds time to the elapsed time.
     * 
     * @param elapsedTime the elapsed time for this result file.
     */
    void addElapsedTime(long elapsedTime)
    {
        // Values accumulate across calls: 1500 then 2500 gives 4000. There is no overflow check,
        // so long arithmetic wraps.
        fElapsedTime = fElapsedTime + elapsedTime;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultInfo#getCompletedTime()
     */
    public long getCompletedTime()
    {
        return fCompletedTime;
    }

    /**
     * Sets the time of completion.
     * 
     * @param time Milliseconds since January 1, 1970 UTC
     */
    void setCompletedTime(long time)
    {
        // Each call overwrites the previous value, unlike elapsed time, which accumulates.
        fCompletedTime = time;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultInfo#getCreatedTime()
     */
    public long getCreatedTime()
    {
        return fCreatedTime;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.debug.pdt.codecoverage.core.results.ICCResultInfo#getImportInfo(boolean)
     */
    public ICCImportInfo[] getImportInfo(boolean includeAll)
    {
        return EMPTYIMPORTS;
    }
}
