package com.ibm.debug.pdt.codecoverage.core.results;

import java.io.IOException;
import java.io.InputStream;

public interface ICCCompareSource
{
    /**
     * One marker string is set per type through setAnnotatedMarker.
     */
    public enum MARKERTYPE
    {
        HITLINEMARKER,
        EXECUTABLELINEMARKER,
        MISSINGSOURCEMARKER,
    }

    /**
     * Get an annotated source as an input stream.
     * @param source A ICCSource object to annotate with coverage data or null to use an empty file as input.
     * @param includeSummary true if line annotations should include additional file summary information
     * @return an input stream to the annotated source or null if an input stream cannot be created.
     * @throws IOException
     * @throws CCAbstractException
     */
    InputStream getAnnotatedSource(ICCSource source, boolean includeSummary) throws IOException, CCAbstractException;

    /**
     * Set the marker strings to use for annotations. The contents of markers should not have any whitespace trailing form first non-whitespace character after annotation
     * @param type
     * @param marker
     */
    void setAnnotatedMarker(MARKERTYPE type, String marker);

}
