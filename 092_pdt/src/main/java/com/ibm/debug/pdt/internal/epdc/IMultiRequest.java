package com.ibm.debug.pdt.internal.epdc;

/**
*
* This is an internal interface released for internal use only.  It is used internally for tracking
* consumer requests and returned responses.  It is typically used
* to track data outside the scope of a request or to relate multiple
* request/response pairs
*/
public interface IMultiRequest
{
    public static final int PROP_MULTI_REQ_PARENT = 20180713;
    
    public static final int MAXREQUESTS = 1024;                 //Maximum number of requests allowed in a multi type
    
    public void addRequest(EPDC_Request newRequest);
    
    public int getNumRequests();
    
    public boolean isEmpty();
    
    public void clearRequests();
    
    /**
     * Returns the requests as an array, the request side counterpart of IMultiReply.getReplies.
     */
    public EPDC_Request [] getRequests();
}
