/*
 * Presents one field of a PSMDVariable, picked by fFieldIndex, as an Eclipse debug variable whose
 * value object is rebuilt on each initialize call. Edits and fetches are not done directly:
 * setValue, setLength and getFullValueString compose protocol commands with ClientComposer and
 * queue them as RequestToServer messages on the client session manager, without waiting for a
 * reply. getParent() is cast to SPDSQLStackFrame for the connection, routine and frame ids, so the
 * element must sit under such a frame. Large payloads travel in chunks of at most 32700 bytes.
 */
package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.plsql.internal.psmd.ClientComposer;
import com.ibm.debug.spd.plsql.internal.psmd.ClientUtility;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDVariable;

import java.io.UnsupportedEncodingException;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.ui.IActionFilter;

public class SPDRowElement extends SPDDebugElement implements IVariable, IActionFilter
{

    /**
     * Model for the whole variable. Per-field data is read with the getE* accessors at
     * fFieldIndex, while getType, getSize, getVid and isValueIsNull apply to the whole variable.
     */
    private PSMDVariable fPSMDVariable;
    /**
     * Zero-based field position. getName shows it one-based when the field has no name, so index 2
     * displays as "[3]".
     */
    private int fFieldIndex;

    protected IValue fVal;

    protected boolean fShowDetailDecorations;
    protected boolean fIsBinaryType; //true iff type is one of the OCEAN binary types
    protected boolean fIsVariantType; //true iff type is one of VARCHAR or BINARY, but the variable is a significantly shorter char or hex string

	/**
	 * Sticky: once checkEditOfNull sees a null value, it stays true even after the value becomes
	 * non-null.
	 */
	protected boolean fHasBeenNullForEdit = false;

    /**
     * Previous value text handed to the new SPDVariableValue. It is null when built by the
     * constructor.
     */
    protected String fOldValueString;
    /**
     * True only for the first SPDVariableValue built by this element. initialize clears it
     * afterwards, so later rebuilds pass false.
     */
    protected boolean fInitialValue = true;

    public SPDRowElement(IDebugElement parent, PSMDVariable var, int fieldIndex)
    {
        super(parent, parent.getDebugTarget());
        // Must be set before initialize, which reads the field's type and value at this index.
        fFieldIndex = fieldIndex;
        initialize(parent, var, null);
    }


    /**
     * Can be called again to reuse this element with a fresh model variable. Each call replaces
     * fVal.
     */
    public void initialize(IDebugElement parent, PSMDVariable variable, String oldValue)
    {
        fPSMDVariable = variable;
        fParent = parent;
        fOldValueString = oldValue;
        // Computed before the value object because isBinaryType() is passed into its constructor.
        fIsBinaryType = EngineVarType.isBinaryType(fPSMDVariable.getEType(fFieldIndex));
        fVal = new SPDVariableValue(this, fPSMDVariable.getEValue(fFieldIndex), oldValue,isBinaryType(),fInitialValue);
        fInitialValue = false;
        fShowDetailDecorations = false;
    }

    public IValue getValue() throws DebugException
    {
    	return fVal;
    }

    public String getReferenceTypeName() throws DebugException
    {
        return "";
    }

    /**
     * A null expression sends a null flag of "1" with an empty payload. Nothing at all is sent
     * unless the parent frame reports PSMD level 3.
     */
    public void setValue(String expression) throws DebugException
    {
    	SPDUtils.logText( "setValue(String)" );
        //	send a command to the server to do the change; that will cause an event; we don't wait
        String request;
        String isNull = "0";
        byte[] bindata;
        String bsize;
        if( expression == null )
        {
            isNull = "1";
            bindata = new byte[0];
            bsize = "0";
        }
        else
        {
            if( isBinaryType() )
            {
                try
                {
                    // Binary values are typed as hex text. Bad hex is logged and leaves an empty
                    // payload, so a request with size "0" is still sent.
                    bindata = ClientUtility.hexStringToByte(expression);
                }
                catch(NumberFormatException e)
                {
                    SPDUtils.logError(e);
                    bindata = new byte[0];
                }
            }
            else
            {
                try
                {
                    bindata = expression.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e)
                {
                    SPDUtils.logError(e);
                    // Falls back to the platform default charset if UTF-8 is reported unsupported.
                    bindata = expression.getBytes();
                }
            }
            bsize = Integer.toString(bindata.length);
        }
        SPDSQLStackFrame frame = (SPDSQLStackFrame) getParent();
        if( frame.isPSMDLevel3())
        {
            // Large collection types are sent in chunks. The chunk requests carry no field index,
            // unlike the single request further down.
            if(EngineVarType.isLargeType(fPSMDVariable.getType()) && EngineVarType.isCollectionType(fPSMDVariable.getType()))
            {
            	// Send SetVariable command for N/32700 chunks + remaining chunk = total chunks N
            	 int numChunks = bindata.length / 32700;
                 int sentCount = 0;
                 if (bindata.length % 32700 > 0)
                 {
                     numChunks++;
                 }
                 String subBinSize = Integer.toString(32700);
                 // Sends every chunk except the last at full size, tagged with its sequence number
                 // "0", "1", and so on. For 70000 bytes this sends offsets 0 and 32700.
                 for(sentCount=0;sentCount<numChunks-1;sentCount++)
                 {
                 	 byte[] subBindata = new byte[32700];
                 	 int startOffset = sentCount*32700;
                 	 for(int i=0;i<32700;i++ )
	                 {
	                     subBindata[i] = bindata[startOffset + i];
	                 }
	                 request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(),null,null,isNull,"0",subBinSize,sentCount+"");
	                 if( request!= null )
	                 {
	                    RequestToServer cc = new RequestToServer( getClientId(), frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, subBindata);
	                    getClientSessionManager().addOutboundMessage( cc );
	                 }
                 }
            
            	// send the last chunk
                 int lastChunkSize = bindata.length;
                 if (numChunks > 0)
                 {
                	//last chunk size based on remaining bytes
                     lastChunkSize = bindata.length - ((numChunks-1) * 32700);
                 }
                 byte[] subBindata = new byte[lastChunkSize];
                 // After the loop, sentCount is numChunks-1 (or 0), so this is the start of the
                 // remainder, e.g. 65400 for 70000 bytes.
                 int startOffset = sentCount*32700;
                 for(int i=0;i<lastChunkSize;i++ )
                 {
                     subBindata[i] = bindata[startOffset + i];
                 }
             	// set last chunk(total chunk pos will be 9999)
                 subBinSize = Integer.toString(lastChunkSize);
            	 // The final chunk is tagged "9999" instead of a sequence number.
            	 request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(),null,null,isNull,"0",subBinSize,"9999");
                 if( request!= null )
                 {
                    RequestToServer cc = new RequestToServer( getClientId(), frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, subBindata);
                    getClientSessionManager().addOutboundMessage( cc );
                 }
                 // finally get the updated variable from server
                 request = ClientComposer.composeClientCommand_GetVar(fPSMDVariable.getVid(), null, null, "0", Integer.toString(128));
                 if( request != null )
                 {
                     RequestToServer cc = new RequestToServer( getClientId(), frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, new byte[0] );
                     getClientSessionManager().addOutboundMessage( cc );
                 }
             	return;
            }
            // Non-chunked path: a single request carries the field index and the whole payload
            // with its byte count.
            request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(),null,fFieldIndex+"",isNull,"0",bsize,null);
            if( request!= null )
            {
                RequestToServer cc = new RequestToServer( getClientId(), frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, bindata);
                getClientSessionManager().addOutboundMessage( cc );
            }
        }
    }

    public void setValue(IValue value) throws DebugException
    {

    }
    
    public boolean supportsValueModification()
    {
        // Any non-zero updatable flag for this field allows editing.
        int tmp = fPSMDVariable.getEUpdatable(fFieldIndex);
        
        if (tmp==0){
            return false;
            }
        else 
            return true;   
    }

    public boolean verifyValue(String expression) throws DebugException
    {
    	SPDUtils.logText( "verifyValue(String)" );
        // Only null is rejected here. Length limits are left to the server.
        if( expression == null )
            return false;
        // barring better information, presume that the server will ultimately refuse strings that are too long
        return true;
    }

    public boolean verifyValue(IValue value) throws DebugException
    {
        // Editing through an IValue is not supported, matching the empty setValue(IValue).
        return false;
    }

    public String getName() throws DebugException
    {
        if(fPSMDVariable.getEName(fFieldIndex)==null){
            return "["+(fFieldIndex+1)+"]";
          }
        return fPSMDVariable.getEName(fFieldIndex);
    }


    public boolean supportsBreakpoint()
    {
        return false;
    }

    //////////////	hasBreakpoint

    public boolean hasBreakpoint()
    {
        return false;
    }

    //////////////	getChanged
    //	true iff this variable has changed since the user last executed a step function
    //	this is sort of a misnomer, since it gets called whenever the UI needs drawing

    public boolean getChanged()
    {
        // Errors while checking are logged and reported as unchanged.
        boolean result = false;
        try
        {
            result = hasValueChanged();
        } catch (DebugException e)
        {
            SPDUtils.logError(e);
        }
        return result;
    }

    //////////////	getStackFrame

    public SPDSQLStackFrame getStackFrame()
    {
        return (SPDSQLStackFrame)getParent();
    }



    public boolean getShowDetailDecorations()
    {
        // Always false, whatever setShowDetailDecorations stored.
        return false;
    }

    // when this is set to true, the owning viewer causes it to be displayed more prominently
    public void setShowDetailDecorations(boolean showDetailDecorations)
    {
        fShowDetailDecorations = showDetailDecorations;
    }

    //////////////	hasValueChanged

    public boolean hasValueChanged() throws DebugException
    {
        // Delegates to whichever of the two value classes fVal holds. Any other type counts as
        // unchanged.
        IValue tempVal = getValue();
        if( tempVal instanceof SPDVariableValue )
            return ((SPDVariableValue)tempVal).hasChanged();
        if( tempVal instanceof SPDVariableValueForRow )
            return ((SPDVariableValueForRow)tempVal).hasChanged();
        return false;
    }

    //////////////	getVid

    public String getVid()
    {
        return fPSMDVariable.getVid();
    }


    //////////////	getCurrentValueString

    protected String getCurrentValueString()
    {
        // Returns null when fVal is null or of another value class.
        if( fVal != null )
        {
            if( fVal instanceof SPDVariableValue )
                return ((SPDVariableValue)fVal).getCurrentValueString();
            if( fVal instanceof SPDVariableValueForRow )
                return ((SPDVariableValueForRow)fVal).getCurrentValueString();
        }
        return null;
    }

    //////////////	getType

    public int getType()
    {
        return fPSMDVariable.getType();
    }

    //////////////	isBinaryType

    public boolean isBinaryType()
    {
        return fIsBinaryType;
    }

    //////////////	isVariantType

    public boolean isVariantType()
    {
        return fIsVariantType;
    }

    //////////////	getSize

    public int getSize()
    {
        return fPSMDVariable.getSize();
    }

    public String getScale()
    {
        return fPSMDVariable.getScale();
    }

    public boolean testAttribute(Object object, String key, String value)
    {
        // Tests the object argument, not this element. True only for an SPDVariable with key
        // "variant", its variant flag set, and value "true".
        if( object instanceof SPDVariable )
        {
            SPDVariable var = (SPDVariable)object;
            if(key.equals("variant") )
            {
                boolean variant = var.isVariantType();
                if( variant && value.equals("true") )
                    return true;
            }
        }
        return false;
    }

    // Helper method to allow the UI to change the size of variant elements
    public void setLength(String length)
    {
    	// Sends a SetLen command for the whole variable id, not for this field.
    	SPDUtils.logText( "setLength(String)" );
        String request;
        SPDSQLStackFrame frame = (SPDSQLStackFrame) getParent();
        request = ClientComposer.composeClientCommand_SetLen(fPSMDVariable.getVid(), length);
        if( request!= null )
        {
            RequestToServer cc = new RequestToServer( getClientId(), frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, new byte[0] );
            getClientSessionManager().addOutboundMessage( cc );
        }
    } 
    
    public String getFullValueString()
    {
        // A server-side null returns null without any request, and small types return the value
        // already held.
        if (fPSMDVariable.isValueIsNull())
        {
            return null;
        }
        if (EngineVarType.isSmallType(fPSMDVariable.getType()))
        {
            return fPSMDVariable.getValue();
        }
        // Requests the value in chunks of up to 32700. Example: size 80000 queues reads at offsets
        // 0, 32700 and 65400 of sizes 32700, 32700 and 14600, so numChunks is 3. Size 0 sends
        // nothing.
        int charsLeft = getSize();
        int curOffset = 0;
        int chunkSize = 0;
        int numChunks = 0;
        SPDSQLStackFrame frame = (SPDSQLStackFrame) getParent();
        String request;
        // Cleared before queuing, so the counter starts fresh for this set of chunked reads.
        fPSMDVariable.resetUpdateCount();

        while (charsLeft > 0)
        {
            // always ask the server for as much as it is rated to handle, except possibly for the last chunk.
            if( charsLeft <= 32700 ) // leave some room for PSRD protocol
            {
                chunkSize = charsLeft;
                charsLeft = 0;
            }
            else
            {
                chunkSize = 32700; // leave some room for protocol bytes
                charsLeft -= chunkSize;
            }
            numChunks ++;
            // go get the next chunk
            request = ClientComposer.composeClientCommand_GetVar(fPSMDVariable.getVid(), null, null, Integer.toString(curOffset), Integer.toString(chunkSize));
            if( request != null )
            {
               RequestToServer cc = new RequestToServer( getClientId(), frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, new byte[0]);
               getClientSessionManager().addOutboundMessage( cc );
            }
            curOffset += chunkSize;
        }

        // Tells the model how many chunks were requested before the assembled string is read back.
        fPSMDVariable.isfullValueAvailable(numChunks);
        return fPSMDVariable.getFullValueString();
    }
    
    public boolean checkEditOfNull()
    {
    	// Only sets the flag, never clears it. With a null model variable it returns the stored
    	// flag unchanged.
    	if(fPSMDVariable!=null)
    	{ 
    		if(fPSMDVariable.isValueIsNull()==true)
    			fHasBeenNullForEdit = true;
    	}
    	return fHasBeenNullForEdit;
    } 
   
}
