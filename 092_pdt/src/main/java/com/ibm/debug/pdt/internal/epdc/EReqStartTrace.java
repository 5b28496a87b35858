/*
 * Requests trace capture through the start-coverage request, using the TRACE level, the default
 * view and no filters. Only the description differs from the parent request.
 */
package com.ibm.debug.pdt.internal.epdc;

/** Trace. */
public class EReqStartTrace extends EReqStartCC
{
    /**
     * Constructor.
     */
    public EReqStartTrace(EPDC_EngineSession engineSession)
    {
        // Passes the shared empty array, so the parent writes a zero filter count and a zero
        // offset.
        super(TRACE, DEFAULT, EMPTYFILTERS, engineSession);
    }
    
    @Override
    public String getDescription()
    {
        return "Start Tracing"; //$NON-NLS-1$
    }
}
