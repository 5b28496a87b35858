/*
 * Bundles several EPDC requests into one request packet with code 241, either decoded from a
 * target stream or built locally through addRequest. The nested requests live in one list that
 * output, the length methods and the dump all walk in the same order. On the wire this gives the
 * parent header, a request count, 16 reserved bytes, then each nested request's full encoding.
 * When type enforcement is on, every added request must carry the same request code as the first
 * one.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.core.runtime.Assert;
import org.eclipse.osgi.util.NLS;

/**
 *    Holds a set of requests to be sent to the EPDC target as one request
 */
public class EReqMultiRequest extends EPDC_Request implements IMultiRequest
{
	/**
	 * Nested requests in send order; addRequest caps the list at 1024 entries.
	 */
	private ArrayList<EPDC_Request> fRequests = new ArrayList<EPDC_Request>();
    
    /**
     * When true, addRequest refuses requests whose code differs from the first entry's; the
     * receiving constructor leaves it false.
     */
    private boolean fEnforceRequestType = false;

    
    /**
     * Constructor used when receiving multi-requests from target
     */
    EReqMultiRequest(byte[] byteBuffer, DataInputStream dataInputStream,
			  EPDC_EngineSession engineSession) throws IOException
    {
        super(byteBuffer, dataInputStream, engineSession);

        // Count as sent by the target; nested requests that decode to null are dropped, so
        // getNumRequests can end up lower than this.
        int numRequests = dataInputStream.readInt();
        
        // Skip reserved bytes
        for (int i = 0; i < 16; i++)
            dataInputStream.readByte();
            
        for (int i = 0 ; i < numRequests ; ++i)
        {
            // Peek at the packet header to get the length, then rewind
            dataInputStream.mark(8);
            // mark(8) covers exactly the two header ints (version, then length) read here before
            // reset rewinds them.
            dataInputStream.readInt(); // version
            int packetLength = dataInputStream.readInt();
            // Rewinding lets decodeRequestStream see the whole nested packet, header included,
            // along with its length.
            dataInputStream.reset();

            EPDC_Request request = EPDC_Request.decodeRequestStream(dataInputStream,
    					packetLength, engineSession);
            if (request != null)
                fRequests.add(request);
        }
    }


    /**
     * Constructor for creating multi-requests to send to target
     * @param engineSession
     * @param enforceRequestType
     */
    public EReqMultiRequest(EPDC_EngineSession engineSession, boolean enforceRequestType)
    {
        // 241 is the request code that marks the packet as a multi-request.
        super(241, engineSession);
        fEnforceRequestType = enforceRequestType;
    }

    
    /**
     * Constructor for creating multi-requests to send to target
     * @param engineSession
     */
    public EReqMultiRequest(EPDC_EngineSession engineSession)
    {
        // Defaults to enforcing a single request code across all entries.
        this(engineSession, true);
    }


    /* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.epdc.IMultiRequest#addRequest(com.ibm.debug.pdt.internal.epdc.EPDC_Request)
	 */
    public void addRequest(EPDC_Request request)
    {
        // Checked before adding, so at most 1024 requests fit; adding a 1025th fails the
        // assertion.
        Assert.isTrue(fRequests.size() < 1024, "Maximum number of requests exceeded"); //$NON-NLS-1$

        // With enforcement on, the first request added fixes the code; a mismatching request is
        // not added and the assertion fails instead.
        if (!fEnforceRequestType || fRequests.size() == 0 || request.getRequestCode() == fRequests.get(0).getRequestCode())
            fRequests.add(request);
        else
            Assert.isTrue(false, "Request code does not match others in the multi-request"); //$NON-NLS-1$
    }
    
    
    /* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.epdc.IMultiRequest#isEmpty()
	 */
    public boolean isEmpty()
    {
    	return fRequests.isEmpty();
    }
    
    
    /* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.epdc.IMultiRequest#getNumRequests()
	 */
    public int getNumRequests()
    {
        return fRequests.size();
    }
    

    /* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.epdc.IMultiRequest#clearRequests()
	 */
    public void clearRequests()
    {
    	fRequests.clear();
        // Resets the stored total byte count together with the list.
        setTotalBytes(0);
    }

    
    //////////////////////////////////////////////////////////////////////////////////////////////////
    // EPDC_Type Methods
    //////////////////////////////////////////////////////////////////////////////////////////////////
    
    /* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#output
	 */
    void output(DataOutputStream dataOutputStream) throws IOException
    {
        super.output(dataOutputStream);
        // Must match getFixedLen: a 4-byte count plus 16 reserved zero bytes, then the nested
        // requests counted by getVarLen.
        dataOutputStream.writeInt(fRequests.size());
        
        // Reserved bytes
        for (int i = 0; i < 16; i++)
            dataOutputStream.writeByte(0);
            
        for (EPDC_Request request : fRequests)
        {
            // Each nested request writes its own header and body, back to back in list order.
            request.output(dataOutputStream);
        }
        
    }
    
    /* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#getFixedLen()
	 */
    int getFixedLen()
    {
        // Count (4) plus reserved bytes (16) gives 20 bytes on top of the parent's fixed part.
        int fixedLen = 4 + 16;
        return fixedLen + super.getFixedLen();
    }
    
    /* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#getVarLen
	 */
    int getVarLen()
    {
        int varLen = 0;
        
        for (EPDC_Request request : fRequests)
        {
            // Each nested request adds its full size; for example, nested requests of 40 and 60
            // bytes add 100.
            varLen += request.getTotalBytes();
        }

        return super.getVarLen() + varLen;
    }
    
    /* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#writeEPDC
	 */
    public void writeEPDC(DataOutputStream dataOutputStream) throws IOException
    {
        EPDC_DumpUtils.writeVariable(dataOutputStream, "numRequests", fRequests.size()); //$NON-NLS-1$
        EPDC_DumpUtils.beginStructure(dataOutputStream, "Requests"); //$NON-NLS-1$
        
        for (int i = 0 ; i < fRequests.size() ; i++)
        {
        	EPDC_Request request = fRequests.get(i);
            EPDC_DumpUtils.beginStructure(dataOutputStream, NLS.bind("Requests[{0}]: {1} ({2})", //$NON-NLS-1$
                                               new Object[]{i, request.getDescription(), request.getRequestCode()}));
            EPDC_DumpUtils.startHeader(dataOutputStream);
            EPDC_DumpUtils.writeVariable(dataOutputStream,
                                         "request_code", //$NON-NLS-1$
                                         EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, "Remote_.*", request._request_code)); //$NON-NLS-1$
            EPDC_DumpUtils.writeVariable(dataOutputStream, "length", request.getTotalBytes()); //$NON-NLS-1$
            // The thread ID is dumped only for EPDC versions above 310.
            if (getEPDCVersion() > 310)
            {
                EPDC_DumpUtils.writeVariable(dataOutputStream, "threadID", request._threadID); //$NON-NLS-1$
            }
            
            EPDC_DumpUtils.endHeader(dataOutputStream);
            request.writeEPDC(dataOutputStream);
            EPDC_DumpUtils.endStructure(dataOutputStream);
        }
        
        EPDC_DumpUtils.endStructure(dataOutputStream);
    }
    
    /* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC_Request#getDescription
	 */
    public String getDescription()
    {
        return "Multiple Requests"; //$NON-NLS-1$
    }


	/* (Intentionally not JavaDoc'ed)
	 * @see com.ibm.debug.pdt.internal.epdc.IMultiRequest#getRequests()
	 */
	public EPDC_Request[] getRequests() 
	{
		// Returns a new array, so callers changing it do not alter the list.
		return fRequests.toArray(new EPDC_Request[fRequests.size()]);
	}

}
