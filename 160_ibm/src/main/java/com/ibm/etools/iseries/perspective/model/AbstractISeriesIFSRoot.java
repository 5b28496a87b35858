package com.ibm.etools.iseries.perspective.model;

/**
 * The root of the IFS (integrated file system) part of an iSeries project.
 */
public abstract class AbstractISeriesIFSRoot extends AbstractISeriesContainer {

    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

    public int getType() {
        return IFS_ROOT;
    }

    public int getLocationMask() {
        return LOCAL;
    }
}
