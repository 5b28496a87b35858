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

/**
 * SPDVariable is the class which represents variable
 * 
 */
public class SPDVariable extends SPDDebugElement implements IVariable, IActionFilter
{
    /**
     * Engine-side variable; every call to initialize replaces it, not just the constructor.
     */
    private PSMDVariable fPSMDVariable;
    protected String fOldValueString;                   // value before current step
    protected IValue fVal;
    protected boolean fIsBinaryType;
    protected boolean fIsVariantType;                   // treated as a fetch block
    protected boolean fHasBeenNullForEdit = false;      // true if variable has ever been null to replace it with an empty string, 
                                                        // and then set a length for it before doing the set so it won't fail in CMP side
    protected boolean fInitialValue = true;             // the first value created is considered unchanged
    
    /**
     * Contructs a new variable for the given stack frame with the
     * given name.
     */
    public SPDVariable(IDebugElement parent, PSMDVariable var) 
    {
        // NOTE: parent is the stack frame.
        super(parent, parent.getDebugTarget());

        // These flags come only from the constructor's variable; initialize does not recompute
        // them when it gets a new PSMDVariable.
        fIsBinaryType = EngineVarType.isBinaryType(var.getType());
        fIsVariantType = EngineVarType.isVariantType(var.getType());

        // Must run before the fetch requests below, because they read fPSMDVariable, which
        // initialize sets.
        initialize(parent, var, null); 

        // Collection types: prefetch the data
        if (var.getType() == 30)
        {
        	// Create a phony value which will have the array elements as children 
        	fVal = new SPDVariableValueForRow(this, var);
        	
            // Type 30 asks for every element from index 0 to size-1, e.g. size 5 asks "0" to "4";
            // size 0 gives "0" to "-1".
            String request = ClientComposer.composeClientCommand_GetVar(fPSMDVariable.getVid(), "0", 
            		Integer.toString(fPSMDVariable.getSize()-1), null, null);
            if ( request != null)
            {
                // The parent must be an SPDSQLStackFrame, or this cast throws; the same holds in
                // setValue, setLength and getFullValueString.
                SPDSQLStackFrame frame = (SPDSQLStackFrame)getParent();
                RequestToServer cc = new RequestToServer(getClientId(), 
                				frame.getConnectionId(), 
                				frame.getRoutineId(), 
                				frame.getFrameId(), 
                				request, new byte[0]);
                // The request is only queued; nothing here waits for the reply.
                getClientSessionManager().addOutboundMessage(cc);
            }
        }
        else if (var.getType() == 31)
        {
        	// Create a phony value which will have the columns as children 
        	fVal = new SPDVariableValueForRow(this, var);
        	
        	// Show up to 100 rows 
            int to = 100;
            // Type 31 asks for at most 100 rows, starting at "1" rather than "0": size 250 asks 1
            // to 100, size 40 asks 1 to 40.
            if (fPSMDVariable.getSize() < to)
            	to = fPSMDVariable.getSize();
            String request = ClientComposer.composeClientCommand_GetVar(fPSMDVariable.getVid(), "1", 
            		Integer.toString(to), null, null);
            if ( request != null)
            {
                SPDSQLStackFrame frame = (SPDSQLStackFrame)getParent();
                RequestToServer cc = new RequestToServer(getClientId(), 
                				frame.getConnectionId(), 
                				frame.getRoutineId(), 
                				frame.getFrameId(), 
                				request, new byte[0]);
                getClientSessionManager().addOutboundMessage(cc);
            }
        }
    }

    /**
     * Updates the state of the variable and creates its value.
     * NOTE: we have to handle the newly created variables differently
     * because they should be considered un-changed.
     */
    public void initialize(IDebugElement parent, PSMDVariable variable, String oldValue)
    {
        fPSMDVariable = variable; // store copy of variable
        fParent = parent; 
        fOldValueString = oldValue;
        
        // Types 30 and 31 rebuild their children from the new variable and ignore oldValue; all
        // other types compare against oldValue.
        if (fPSMDVariable.getType() == 30)
        	fVal = new SPDVariableValueForRow(this, variable);
        else
        if (fPSMDVariable.getType() == 31)
        	fVal = new SPDVariableValueForRow(this, variable);
        else
        	fVal = new SPDVariableValue(this, variable.getValue(), oldValue, isBinaryType(), fInitialValue);
        // Only the first value built for this variable counts as unchanged; every later refresh is
        // compared with oldValue.
        fInitialValue = false;
        // Each refresh turns decorations off; callers must set them again after initialize.
        fShowDetailDecorations = false;
    }

    //---- IVariable
    public IValue getValue()  throws DebugException 
    {
        return fVal;
    }

    public String getReferenceTypeName()  throws DebugException 
    {
        return EngineVarType.getFormattedTypeName(this);
    }
    
    /**
     * Sends an edited value to the engine; null sets SQL null. Level 3 frames send large
     * collection values as numbered chunks ending in 9999, other frames send values over 32700
     * bytes as offset chunks, and everything else goes in one message.
     */
    public void setValue(String expression) throws DebugException
    {
        SPDUtils.logText("setValue(String)");

        String isNull = "0";
        byte[] bindata;
        String size;
        String bsize;
        
        if (expression == null) // set to null
        {
            isNull = "1";
            bindata = new byte[0];
            size = "0"; 
            bsize = "0";
        }
        else
        {
            if (isBinaryType())
            {
            	try
                {
                    // Binary types expect hex text; input that fails to parse is logged and not
                    // sent.
                    bindata = ClientUtility.hexStringToByte(expression); // initial entry was hex coded
                }
                catch (NumberFormatException e)
                {
                    SPDUtils.logError(e);
                    return;
                }
            }
            else
            {
                try
                {
                    // If UTF-8 were unavailable, the fallback would use the platform default
                    // charset.
                    bindata = expression.getBytes("UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    SPDUtils.logError(e);
                    bindata = expression.getBytes();
                }
            }
            // size counts characters and bsize counts bytes; they differ for non-ASCII text, e.g.
            // "é" gives size 1 and bsize 2 in UTF-8. Only SetLen uses size.
            size = Integer.toString(expression.length());           // Number of characters requested
            bsize = Integer.toString(bindata.length);               // Number of bytes
        }
        
        // Change the variable in the CMP
        SPDSQLStackFrame frame = (SPDSQLStackFrame)getParent();
    	if (frame.isPSMDLevel3())
    	{
    		// Allow bigger data sizes only if collection type
    		if (EngineVarType.isLargeType(fPSMDVariable.getType()) && EngineVarType.isCollectionType(fPSMDVariable.getType()))
    		{    			
    			// Big chunks of data are sent as a sequence of messages
    	        int numChunks = bindata.length/32700;
    	        // Rounds up: 70000 bytes gives 2 full chunks plus a 4600-byte remainder, so 3
    	        // chunks.
    	        if ( (bindata.length%32700) > 0)
    	        	numChunks++;            			

    	        int sentCount=0;
    	    	String subBinSize = Integer.toString(32700);
    	    	    	    	        
    	        // Fill all chunks that don't hit the message boundary
    	        for (; sentCount < numChunks-1; sentCount++)
    	        {
    	            // Every chunk but the last is exactly 32700 bytes, taken from offset
    	            // sentCount*32700.
    	            byte[] subBindata = new byte[32700];
    	            
    	        	int startOffset = sentCount * 32700;
    	    		for (int i = 0; i < 32700; i++)
    	    			subBindata[i] = bindata[startOffset + i];
    	    		
    	    		// Chunks are numbered 0, 1, ... in sending order; the final chunk uses 9999
    	    		// instead.
    	    		String updateCount = Integer .toString(sentCount);
    	            String request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), null, null, isNull, "0", subBinSize, updateCount);
    	            if ( request != null)
    	            {
    	                RequestToServer cc = new RequestToServer(getClientId(), 
                                                        frame.getConnectionId(), 
                                                        frame.getRoutineId(), 
                                                        frame.getFrameId(), 
                                                        request, subBindata);
    	                getClientSessionManager().addOutboundMessage(cc);
    	            }
    	        }
    	        // Do the remaining partial chunk
    	        int lastChunkSize = bindata.length;
    	        // numChunks is 0 only for empty data; lastChunkSize then stays 0 and one empty
    	        // final message is still sent. For 70000 bytes the last chunk is 70000 - 2*32700 =
    	        // 4600 bytes at offset 65400.
    	        if (numChunks > 0)
    	        	lastChunkSize = bindata.length - ((numChunks-1) * 32700);
    	        byte[] subBindata = new byte[lastChunkSize];
    	    	int startOffset = sentCount * 32700;
    			for (int i = 0; i < lastChunkSize; i++)
    				subBindata[i] = bindata[startOffset + i];
    			subBinSize = Integer.toString(lastChunkSize);
    			
    			// 9999 marks the last chunk, so it is queued after all the numbered ones.
    			String updateCount = Integer.toString(9999); // Last chunk
    			String request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), null, null, isNull, "0", subBinSize, updateCount);
	            if ( request != null)
    	        {
                    RequestToServer cc = new RequestToServer(getClientId(), 
                                    frame.getConnectionId(), 
                                    frame.getRoutineId(), 
                                    frame.getFrameId(), 
                                    request, subBindata);
                    getClientSessionManager().addOutboundMessage(cc);
                }
    	        
                // Issue a GET_VAR with the get update option
                // and 0 offset and some number. 
                // The real updated value will come back
                int fetchBlockSize = 128;
                // Queued after the set messages, so the value that comes back is the one the
                // engine stored.
                request = ClientComposer.composeClientCommand_GetVar(fPSMDVariable.getVid(), null, null, "0", Integer.toString(fetchBlockSize));
                if ( request != null)
                {
                    RequestToServer cc2 = new RequestToServer(getClientId(), 
                            frame.getConnectionId(), 
                            frame.getRoutineId(), 
                            frame.getFrameId(), 
                            request, new byte[0]);
                    getClientSessionManager().addOutboundMessage(cc2);
                }
            
    		}
    		else 
    		{
    			// Non lobs or array elements can round trip 32K. 						

    			String request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), null, null, isNull, "0", bsize, null);
   	            // One message carries all the bytes; the length sent is bsize, not the character
   	            // count.
   	            if ( request != null)
                {
                    RequestToServer cc = new RequestToServer(getClientId(), 
                                    frame.getConnectionId(), 
                                    frame.getRoutineId(), 
                                    frame.getFrameId(), 
                                    request, bindata);
                    getClientSessionManager().addOutboundMessage(cc);
                }
    		}
    	}
    	else
    	{
            // Strings consume 2 bytes for 1 UCS2 char, 
            // so test the byte size instead of the char size.
	        if (bindata.length > 32700)
	        {
		        // Big strings are sent as a sequence of messages
		        int numChunks = bindata.length/32700;
		        if ( (bindata.length%32700) > 0)
		        	numChunks++;            			
		        
		        // CMP cannot deal with setting the length beyond the current buffer size
		        // So first call setLen only if there was a null that was replaced by 
		        // empty string, and then set length again to actual string length 
		    	if (fHasBeenNullForEdit)
		    	{
		            String request = ClientComposer.composeClientCommand_SetLen(fPSMDVariable.getVid(), size);
		            if ( request != null)
		            {
		                RequestToServer cc2 = new RequestToServer(getClientId(), 
		                                                        frame.getConnectionId(), 
		                                                        frame.getRoutineId(), 
		                                                        frame.getFrameId(), 
		                                                        request, new byte[0]);
		                getClientSessionManager().addOutboundMessage(cc2);
		            } 
		    	}

		        int sentCount=0;
		    	int offset = 0;

		    	String subBinSize = Integer.toString(32700);
		    	    	    	        
		        // Fill all chunks that don't hit the message boundary
		        for (; sentCount < numChunks-1; sentCount++)
		        {
		            byte[] subBindata = new byte[32700];
		            
		        	int startOffset = sentCount * 32700;
		    		for (int i = 0; i < 32700; i++)
		    			subBindata[i] = bindata[startOffset + i];
		    		
		    		// The offset grows by 32700 per full chunk: 0, 32700, 65400, ...
		    		String offsetString = Integer.toString(offset);
		    		offset = offset + 32700;
		    		
		            String request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), isNull, offsetString, null, "0", subBinSize);
		            if ( request != null)
		            {
		                RequestToServer cc = new RequestToServer(getClientId(), 
		                                                        frame.getConnectionId(), 
		                                                        frame.getRoutineId(), 
		                                                        frame.getFrameId(), 
		                                                        request, subBindata);
		                getClientSessionManager().addOutboundMessage(cc);
		            }
		        }
		        // Do the remaining partial chunk
		        int lastChunkSize = bindata.length - ((numChunks-1) * 32700);
		        byte[] subBindata = new byte[lastChunkSize];
		    	int startOffset = sentCount * 32700;
				for (int i = 0; i < lastChunkSize; i++)
					subBindata[i] = bindata[startOffset + i];
				
				String offsetString = Integer.toString(offset);
				subBinSize = Integer.toString(lastChunkSize);
				
				// Argument order differs from the level 3 call: isNull and the offset come first
				// here.
				String request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), isNull, offsetString, null, "0", subBinSize);
	            if ( request != null)
    	        {
                    RequestToServer cc = new RequestToServer(getClientId(), 
                                    frame.getConnectionId(), 
                                    frame.getRoutineId(), 
                                    frame.getFrameId(), 
                                    request, subBindata);
                    getClientSessionManager().addOutboundMessage(cc);
                }
	            
                // Issue a GET_VAR with the get update option
                // and 0 offset and some number. 
                // The real updated value will come back
                int fetchBlockSize = 128;
                request = ClientComposer.composeClientCommand_GetVar(fPSMDVariable.getVid(), null, null, "0", Integer.toString(fetchBlockSize));
                if ( request != null)
                {
                    RequestToServer cc2 = new RequestToServer(getClientId(), 
                            frame.getConnectionId(), 
                            frame.getRoutineId(), 
                            frame.getFrameId(), 
                            request, new byte[0]);
                    getClientSessionManager().addOutboundMessage(cc2);
                }
	        }
	        else // not big
	        {
	        	String request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), null, null, isNull, "0", bsize, null);
	            if ( request != null)
                {
                    RequestToServer cc = new RequestToServer(getClientId(), 
                                    frame.getConnectionId(), 
                                    frame.getRoutineId(), 
                                    frame.getFrameId(), 
                                    request, bindata);
                    getClientSessionManager().addOutboundMessage(cc);
                }
	        }        
    	}
    }
        
    /**
     * Value objects of this package are kept as given; any other IValue is rebuilt from its string
     * and compared with fOldValueString.
     */
    public void setValue(IValue value) throws DebugException 
    {
	    SPDUtils.logText("setValue(IValue)");
        if (value instanceof SPDVariableValue)
            fVal = (SPDVariableValue)value;
        else
        if (value instanceof SPDVariableValueForRow)
            fVal = (SPDVariableValueForRow)value;
        else
        {
            fVal = new SPDVariableValue(this, value.getValueString(), fOldValueString, isBinaryType(), fInitialValue);
            fInitialValue = false;
        }
    }
    
    public boolean supportsValueModification()
    {
    	int t = fPSMDVariable.getType();
        // Types 30 and 31 are never editable; other types follow the engine's updatable flag.
        if (t == 30 || t == 31)    // Cannot resize arrays 
        return false;
        else
        return fPSMDVariable.isUpdatable();
    }	    
    
    public boolean verifyValue(String expression) throws DebugException 
    {
       	SPDUtils.logText("verifyValue(String)");
  	    // Only null is rejected; any string, even empty, passes, and conversion problems show up
  	    // in setValue.
  	    if (expression == null)
            return false;
    	return true;
    }

    public boolean verifyValue(IValue value) throws DebugException
    {
        return false;
    }
    
    @Override
    public String getName() throws DebugException
    {
        return fPSMDVariable.getName();
    }
   
    public boolean supportsBreakpoint()
    {
        return true;
    }
    
    public boolean hasBreakpoint()
    {
    	// Always false, even though supportsBreakpoint returns true.
    	return false;
    }
    
    /**
     * one use of this is to show variable with a different color in the watch part if 
     * modified, or in the variables view if it's an array element
     * @return true if variable has just changed
     */
    public boolean getChanged()
    {
        boolean result = false;
        try
        {
            // Errors are logged and reported as unchanged.
            result = hasValueChanged();
        }
        catch (DebugException e)
        {
            SPDUtils.logError(e);
        }
        return result;
    }
    
    /**
     * get stack frame which this variable belongs to
     * @return stack frame 
     */
    public SPDSQLStackFrame getStackFrame()
    {
        return (SPDSQLStackFrame)getParent();
    }
    
    /** 
     * Some variables only get numbers when doing a step over to an inner routine.
     * I only want to show those debug element decorations in a few cases
     * where the change is not due to rollover
     */
	protected boolean fShowDetailDecorations;
    public boolean getShowDetailDecorations()
    {
    	return fShowDetailDecorations;
    }
	public void setShowDetailDecorations(boolean showDetailDecorations)
	{
		fShowDetailDecorations = showDetailDecorations;
	}

    /** 
     * equivalent of hasValueChanged() for IValue
     * 
     * @return  True if the value has changed and false otherwise.
     */
    public boolean hasValueChanged() throws DebugException
    {    	
        // Any other value type counts as unchanged.
        IValue tempVal = getValue();      
        if (tempVal instanceof SPDVariableValue)
        {
        	return ((SPDVariableValue)tempVal).hasChanged();
        }
        else if (tempVal instanceof SPDVariableValueForRow)
        {
        	return ((SPDVariableValueForRow)tempVal).hasChanged();
        }
        else 
        {
        	return false;
        }
    }

	/**
	 * @return the identifier number of the variable
	 */
	public String getVid()
	{
		return fPSMDVariable.getVid();
	}

	/**
	 * @return the current value of this variable if known yet, or null if not.
	 * For variant types, the value has not come back yet, but the type has
	 */
	protected String getCurrentValueString()
	{
    	if (fVal != null)
    	{
    		if (fVal instanceof SPDVariableValue)
			{
    			return ((SPDVariableValue)fVal).getCurrentValueString();
			}
    		else if (fVal instanceof SPDVariableValueForRow)
    		{
    			return ((SPDVariableValueForRow)fVal).getCurrentValueString();
    		}
    	}
		return null;
	}

	/**
	 * @return the type of the variable, integer used internally
	 */
	public int getType()
	{
		return fPSMDVariable.getType();
	}
	/**
	 * @return true if this is a binary type, hex values are displayed
	 */
    public boolean isBinaryType()
	{
		return fIsBinaryType;
	}

    /**
     * @return true if this is a variant type, fetch block supported 
     */
    public boolean isVariantType()
	{
		return fIsVariantType;
	}
	/**
	 * @return the size of the variable in characters 
	 */
	public int getSize()
	{
		return fPSMDVariable.getSize();
	}
	/**
	 * @return the scale of the variable in characters 
	 */
	public String getScale()
	{
		return fPSMDVariable.getScale();
	}
	
	// Action filter: true for the "variant" key with value "true" on variant types
    public boolean testAttribute( Object object, String key, String value ) 
    {
       if (object instanceof SPDVariable )
		{
    	   SPDVariable var = (SPDVariable)object;
    	   // Matches only key "variant" with value "true" on a variant-type variable; key must not
    	   // be null.
    	   if(key.equals("variant"))
    	   {
    		   boolean variant = var.isVariantType();
    		   
    		   if(variant && value.equals("true"))
    			   return true;
    	   }
		}
       return false;
    }
    
    /**
     * The action for more length of a variant type calls this back 
     * @param length
     */
	public void setLength(String length)
	{
        SPDUtils.logText("setLength(String)");

        SPDSQLStackFrame frame = (SPDSQLStackFrame)getParent();
        // The length string is passed on unchecked.
        String request = ClientComposer.composeClientCommand_SetLen(fPSMDVariable.getVid(), length);
                
        if ( request != null)
        {
            RequestToServer cc2 = new RequestToServer(getClientId(), 
                                                    frame.getConnectionId(), 
                                                    frame.getRoutineId(), 
                                                    frame.getFrameId(), 
                                                    request, new byte[0]);
            getClientSessionManager().addOutboundMessage(cc2);
		} 
	}

    // Requests the full value in chunks of 32700 characters
	public String getFullValueString()
	{
		// Null values return null and small types return the cached value, with no request in
		// either case.
		if (fPSMDVariable.isValueIsNull())
		{
			return null;
		}

		if (EngineVarType.isSmallType(fPSMDVariable.getType()))
		{
			return fPSMDVariable.getValue();
		}
		
		// Size in characters, split into requests of 32700: size 70000 asks offsets 0, 32700 and
		// 65400 for 32700, 32700 and 4600.
		int charsLeft = getSize();
		int curOffset = 0;
		int chunkSize = 0;
        int numChunks = 0;
		
        SPDSQLStackFrame frame = (SPDSQLStackFrame)getParent();
        // Reset before the new requests are queued.
        fPSMDVariable.resetUpdateCount(); // reset for new request
		while (charsLeft > 0)
		{
			// The amount left but 32K at a time of chars
			if (charsLeft <= 32700)
			{
				chunkSize = charsLeft;
				charsLeft = 0;
			}
			else	
			{
				chunkSize = 32700;
				charsLeft = charsLeft - 32700;
			}
	        numChunks ++;
            String request = ClientComposer.composeClientCommand_GetVar(fPSMDVariable.getVid(), null, null, Integer.toString(curOffset), Integer.toString(chunkSize));                
            if ( request != null)
            {
                RequestToServer cc2 = new RequestToServer(getClientId(), 
                                                        frame.getConnectionId(), 
                                                        frame.getRoutineId(), 
                                                        frame.getFrameId(), 
                                                        request, new byte[0]);
                getClientSessionManager().addOutboundMessage(cc2);
			}
			
			curOffset += chunkSize;
		}
		
		fPSMDVariable.isfullValueAvailable(numChunks); // trigger detail pane to update
		// The requests above are only queued; this returns whatever the variable holds when it is
		// called.
		return fPSMDVariable.getFullValueString();	
   }
	
    /**
     * Needed for String and LOB variables: replacing null with empty string before setvar requires
     * a 2nd setlen before doing setvar to resize the buffer to make space for data
     * @return true if the variable has ever been null to replace it with an empty string
     */
    public boolean checkEditOfNull()
    {
    	if (fPSMDVariable != null)
    	{
        	if (fPSMDVariable.isValueIsNull())
        	{
    			// The flag is never cleared in this class, so every later large edit sends SetLen
    			// first.
    			fHasBeenNullForEdit = true;
        	}
    	}
    	return fHasBeenNullForEdit;
    }
    
}
