package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

/**
 * This event is fired when a report has been fully generated and is ready for
 * display within the code coverage view (or for export).
 *
 */
public class CCEventReportEnd extends CCEvent
{

    /**
     * CCEventManager delivers this to ICCListener.reportEnd.
     */
    public CCEventReportEnd(CCData data)
    {
        super (data);
    }

}
