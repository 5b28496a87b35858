package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Zero address breakpoint data. The ignore list is a reserved field that nothing here ever sets,
 * so sizes, output and the dump follow its null branch.
 */
public class EStdZeroAddressBPData extends EStdEventBPData
{
    private static final long serialVersionUID = 20200720L;
    private EStdString fIgnoreList; //eStdString NULL String          
    private EStdString fAction; 
    private EStdExpression2 fConditionalExpr;
    
    /**
     * constructor
     * 
     * @param engine
     */
    public EStdZeroAddressBPData(EPDC_EngineSession engine)
    {
       super(engine);
    }
    
    /**
     * constructor
     * 
     * @param packet
     * @param dis
     * @param engine
     * @throws IOException
     */
    EStdZeroAddressBPData(byte [] packet,DataInputStream dis, EPDC_EngineSession engine) throws IOException
    {
        super(packet,dis,engine);
        
        // Nothing is read for the ignore list: it stays null after the superclass has read its
        // fields.
        fIgnoreList = null;
    }
    
    /**
     * Set Action
     * @param action String
     */
    public void setAction(String action)
    {
        // A null action clears the stored string instead of wrapping null.
        fAction = (action == null) ? null : new EStdString(action,getEPDCEngineSession());
    }
    
    /**
     * Get Action EStdString
     * @return EStdString
     */
    public EStdString getAction()
    {
        return fAction;
    }

    /**
     * get description
     * 
     * @return description
     */
    public String getDescription()
    {
        return "Zero Address BP data";
    }

    /**
     * get total number of bytes
     * 
     * @return total bytes
     */
    int getTotalBytes()
    {
        // While the ignore list is null the superclass sizes are used. A non-null list would
        // replace them, not add to them.
        return fIgnoreList == null ? super.getTotalBytes() : fIgnoreList.getTotalBytes();
    }

    /**
     * get fixed length
     * 
     * @return fixed length
     */
    int getFixedLen()
    {
        return fIgnoreList == null ? super.getFixedLen() : fIgnoreList.getFixedLen();
    }

    /**
     * get var length
     * 
     * @return var length
     */
    int getVarLen()
    {
        return fIgnoreList == null ? super.getVarLen() : fIgnoreList.getVarLen();
    }
    
    public void setConditionalExpr(EStdExpression2 conditionalExpr) {
    	
    	fConditionalExpr = conditionalExpr;
    }
     
     public EStdExpression2 getConditionalExpr() {
    	 
    	 return fConditionalExpr;
     }

    /**
     * output
     * 
     * @param dos output stream
     * @param offset offset
     * @throws IOException
     */
    void output(DataOutputStream dos, int offset) throws IOException
    {
        // Only the ignore list is written, so with it null nothing goes to the stream.
        if (fIgnoreList!=null)
            fIgnoreList.output(dos);
    }

    /**
     * write EPDC
     * 
     * @param dos
     * @throws IOException
     */
    public void writeEPDC(DataOutputStream dos) throws IOException
    {

        // The reserved field is dumped as NULL when absent.
        if (fIgnoreList!=null)
            fIgnoreList.writeEPDC(dos);
        else
            EPDC_DumpUtils.writeVariable(dos,"IgnoreList (*RESERVED)","NULL");
    }

    /**
     * @return null always, because fIgnoreList will always be null
     */
	public EStdString getIgnoreList() {
		return this.fIgnoreList;
	}
}
