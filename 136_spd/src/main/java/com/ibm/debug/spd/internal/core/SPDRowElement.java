package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.ClientComposer;
import com.ibm.debug.spd.internal.psmd.ClientUtility;
import com.ibm.debug.spd.internal.psmd.Message;
import com.ibm.debug.spd.internal.psmd.PSMDVariable;
import com.ibm.debug.spd.internal.psmd.PSMDVariableElement;

import java.io.UnsupportedEncodingException;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.ui.IActionFilter;

/**
 * Field of a row-like variable, shown as one child in the variables view. It picks its value
 * object from the element at fFieldIndex and pushes edits to the engine.
 */
public class SPDRowElement extends SPDDebugElement implements IVariable , IActionFilter
{
	private PSMDVariable fPSMDVariable;  //variable in the model
	private int fFieldIndex; //the field idx in the row decimal number
	protected IValue fVal; //the value of the variable, an SPDVariableValue object
	protected boolean fShowDetailDecorations;   //used by decorator, used to decide which decoration to use
	protected boolean fIsBinaryType;
	protected boolean fIsVariantType;
	protected boolean fHasBeenNullForEdit = false;
	protected String fOldValueString;  //contains the string for variable as it was when originally entered the stack frame 
	protected boolean fInitialValue = true;  //indicates the first time it is constructed
	private String indexString = null;
	
	public String getIndexString() {
		return indexString;
	}
	
    /**
     * Constructor
     */
    public SPDRowElement(IDebugElement parent, PSMDVariable psmdVar, int fieldIndex)
    {
        // indexString and fFieldIndex must be set before initialize(), because initialize() reads
        // fFieldIndex to look up the element.
        super(parent, parent.getDebugTarget());
        this.indexString = psmdVar.getIndex();
        fFieldIndex = fieldIndex;
        initialize(parent, psmdVar, null);
    }
    
    /**
     * The first call is built with fInitialValue true, so its value is never marked changed. Later
     * calls compare against oldValueString.
     */
    public void initialize(IDebugElement parent, PSMDVariable psmdVar, String oldValueString)
    {
        fPSMDVariable = psmdVar;
        fParent = parent;
        fOldValueString = oldValueString;
        Object element = null;
        // Elements are looked up by the string form of the field index, e.g. field 2 uses key "2".
        element = fPSMDVariable.getVariableElement(String.valueOf(fFieldIndex));
        fIsBinaryType = element instanceof PSMDVariableElement && EngineVarType.isBinaryType(((PSMDVariableElement) element).getType());
        // A nested PSMDVariable element picks the row, array or associative-array value class by
        // its type. Any other type leaves fVal as it was.
        if (element instanceof PSMDVariable) {
	        if (((PSMDVariable) element).getType() == SPDDebugConstants.PD_VTYPE_ROW){
				// The row value is keyed one past the field index, e.g. field 0 passes "1".
				fVal = new SPDVariableValueForRow(this, (PSMDVariable)element, String.valueOf(fFieldIndex + 1));
	        }else if (((PSMDVariable) element).getType() == SPDDebugConstants.PD_VTYPE_ARRAY){
				fVal = new SPDVariableValueForArray(this, (PSMDVariable)element);
			}else if (((PSMDVariable) element).getType() == SPDDebugConstants.PD_VTYPE_ASSOCIATIVE_ARRAY){
				fVal = new SPDVariableValueForASSArray(this, (PSMDVariable)element);
			}
        }else if (element != null)
        {
            fVal = new SPDVariableValue(this, fPSMDVariable.getEValue(fFieldIndex), oldValueString, isBinaryType(), fInitialValue);
        }else if (element  == null){
        	//once inside row gotten from a columnar array, getValue returns null
			if (   ((SPDSQLStackFrame) parent).findVariableInOldHash(getVid()) != null && psmdVar.getIndex() != null) {
				fVal = new SPDVariableValue(this, "", oldValueString, isBinaryType(), fInitialValue);
			}else{
				fVal = new SPDVariableValue(this, fPSMDVariable.getEValue(fFieldIndex), oldValueString, isBinaryType(), fInitialValue);
			}
		}
        fInitialValue = false;
        fShowDetailDecorations = false;
    }

    //@see org.eclipse.debug.core.model.IValue#getValue()
    public IValue getValue() throws DebugException
    {
        return fVal;
    }

    //@see com.ibm.debug.spd.internal.core.SPDDebugElement#getReferenceTypeName()
    public String getReferenceTypeName() throws DebugException
    {    	
        return "";
    }

    /**
     * A null expression is sent as a NULL with empty data and size "0". Nothing is sent unless the
     * frame is PSMD level 3.
     */
    public void setValue(String expression) throws DebugException 
    {
    	SPDUtils.logText("setValue(String)");
        byte[] bindata;               //byte[] value to send
        String bsize;                 //String = string representation of the size of the data to send
        String isNull = "0";          //Set to 1 if value is NULL
        
    	if (expression == null)
    	{
    		isNull = "1";
    		bindata= new byte[0];
    		bsize = "0";
    	}
    	else
    	{
    		//Encode item based on whether this is binary (Hex) or non-binary (UTF-8).
    		if (isBinaryType())
    		{
    			//Binary data will be encoded as Hex.
    			try     
        		{
    				
        			bindata = ClientUtility.hexStringToByte(expression);    				
        		}
        		catch (NumberFormatException e)
        		{
        			SPDUtils.logError(e);
        			bindata = new byte[0];
        		}
    		}
    		else{
    		try     
    		{
    			bindata = expression.getBytes("UTF-8");
    		}
    		catch (UnsupportedEncodingException e)
    		{
    			SPDUtils.logError(e);
    			bindata = expression.getBytes();  //System default code page
    		}
    	}
    		
    		bsize = Integer.toString(bindata.length);
    	}
        
        SPDSQLStackFrame frame = (SPDSQLStackFrame) getParent();  
		String scope = getScope();
		// A non-empty scope from getScope() must be a decimal integer here. An empty scope
		// leaves iscope null and uses the current frame id.
		Integer iscope = (scope.length() == 0) ? null : new Integer(scope);
		String stackframe;
		// Scopes -2 and -3 are sent with stack frame "-1" rather than the current frame id.
		if((iscope != null) && ((iscope == -2) || (iscope == -3)))
			stackframe = "-1";
		else
			stackframe = frame.getFrameId();
		
        if (frame.isPSMDLevel3())
        {
        	// Large collection values go in chunks of at most 32700 bytes. All but the last carry
        	// their chunk index, and the last carries "9999".
        	if (EngineVarType.isLargeType(fPSMDVariable.getType()) && EngineVarType.isCollectionType(fPSMDVariable.getType()))
        	{
        		//Need to Send Chunks of data.
        		int num_chunks = bindata.length / 32700;
        		if ((bindata.length % 32700) > 0)
        		{
        			//One more required for remainder of data
        			++num_chunks;
        		}
        		int i, j;
        		int start;
        		String subBinSize;

        		subBinSize = Integer.toString(32700);

        		// Only the full chunks are sent here, e.g. indexes 0 and 1 for 70000 bytes.
        		for (i = 0; i < num_chunks - 1; ++i)
        		{
        			byte[] subBindata = new byte[32700];
        			start = i * 32700;

        			for (j = 0; j < 32700; ++j){
        				subBindata[j] = bindata[start + j];		
        			}
        			// Engines below 4.0 take a text command plus data. From 4.0 an XML message
        			// carries the stack frame as well.
        			if (!getClientSessionManager(frame.getConnectionId()).isPSMDVersion40orHigher()){
        				String request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), null, null, isNull, "0", subBinSize, i + "");
        				if (request != null)
        				{
        					RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()), frame.getConnectionId(),
        							frame.getRoutineId(), frame.getFrameId(), request, subBindata);
        					getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);				
        				}
        			}else{
						byte[] xmlmessage =  ClientComposer.composeSetVar(stackframe, fPSMDVariable.getVid(), null, null, isNull, "0", subBinSize, i +"");
						Message msg = new Message (xmlmessage, subBindata);
						getClientSessionManager(frame.getConnectionId()).addOutboundMessageV4(msg);
					}
        		}

        		// The last item to send.
        		int last_chunk = bindata.length;

        		if (num_chunks > 0)
        		{
        			// E.g. 70000 - 2 * 32700 = 4600 bytes. An exact multiple such as 65400 leaves
        			// a full 32700-byte last chunk.
        			last_chunk = bindata.length - ((num_chunks - 1) * 32700);
        		}

        		byte[] subBindata = new byte[last_chunk];
        		// After the loop i is num_chunks - 1, or 0 when empty, so this is the start of the
        		// last chunk.
        		start = i * 32700;

        		for (j = 0; j < last_chunk; ++j){
        			subBindata[j] = bindata[start + j];
        		}

        		subBinSize = Integer.toString(last_chunk);
        		if (!getClientSessionManager(frame.getConnectionId()).isPSMDVersion40orHigher()){
        			String request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), null, null, isNull, "0", subBinSize, "9999");
        			if (request != null)
        			{
        				RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()), frame.getConnectionId(),
        						frame.getRoutineId(), frame.getFrameId(), request, subBindata);
        				getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);				
        			}
        		}else{
					byte[] xmlmessage =  ClientComposer.composeSetVar(stackframe, fPSMDVariable.getVid(), null, null, isNull, "0", subBinSize, "9999");
					Message msg = new Message (xmlmessage, subBindata);
					getClientSessionManager(frame.getConnectionId()).addOutboundMessageV4(msg);
				}

        		// Requests the first 128 characters from offset 0 after the chunks are queued.
        		String request =  ClientComposer.composeClientCommand_GetVar(fPSMDVariable.getVid(), null, null , "0", Integer.toString(128));
        		if (request != null)
        		{
        			RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()), frame.getConnectionId(),
        					frame.getRoutineId(), frame.getFrameId(), request, new byte[0] );
        			getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);				
        		}
        		return;
        	}
            else
            {
            	if (!getClientSessionManager(frame.getConnectionId()).isPSMDVersion40orHigher()){
            		// A non-chunked value is sent as one message that names the field index.
            		String request =  ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), null, fFieldIndex+"", isNull, "0", bsize, null);
            		if (request != null)
            		{
            			RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()),frame.getConnectionId(),
            					frame.getRoutineId(), frame.getFrameId(), request, bindata);
            			getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);
            		}
            	}else{
					byte[] xmlmessage =  ClientComposer.composeSetVar(stackframe, fPSMDVariable.getVid(), null, fFieldIndex+"", isNull, "0", bsize, null);
					Message msg = new Message (xmlmessage, bindata);
					getClientSessionManager(frame.getConnectionId()).addOutboundMessageV4(msg);
				} 
            		
            }
        }
    }
    /**
     * Edits only arrive as strings, and verifyValue(IValue) always rejects, so this is never
     * reached with a value to apply.
     */
    public void setValue(IValue value) throws DebugException {
		// Set value is implemented in setValue(String).
	}

    /*
     * Returns false if the variable's modifier is "constant" or "parameter", it
     * would be determined by evEUpdatable then
     * @see org.eclipse.debug.core.model.IValue#supportsValueModification()
     */
    public boolean supportsValueModification()
    { 
		int tmp;
    	// An updatable flag of 0 blocks editing, and any other value allows it.
    	tmp = fPSMDVariable.getEUpdatable(fFieldIndex);
		if (tmp == 0)
		{
		    return false;
		}
		else
		{
		    return true;
		}
    }

    //@see org.eclipse.debug.core.model.IValue#verifyValue(String)
    public boolean verifyValue(String expression) throws DebugException
    { 
    	SPDUtils.logText("verifyValue(String)");
    	// Only null is refused. Encoding is checked when setValue(String) sends the value.
    	if (expression == null) {
			return false;
		}
	return true;
    }

    //@see org.eclipse.debug.core.model.IValue#verifyValue(IValue)
    public boolean verifyValue(IValue value) throws DebugException
    {
    	return false;     
    }

    /**
     * @see org.eclipse.debug.core.model.IVariable#getName()
     * return the item index for the column of complex type
     */
    public String getName() throws DebugException
    {
        // Unnamed fields of type 30 show the raw index, e.g. "[0]". Other types show it 1-based,
        // e.g. "[1]".
        if (fPSMDVariable.getEName(fFieldIndex) == null && fPSMDVariable.getType() != SPDDebugConstants.PD_VTYPE_ROW){
        	return "["+(1 + (fFieldIndex)) + "]";	
        }
        else if (fPSMDVariable.getEName(fFieldIndex) == null && fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_ROW){
        	return "["+(fFieldIndex+"") + "]";
        }
        else return fPSMDVariable.getEName(fFieldIndex);
    }

    // ---- IBreakpointSupport implementation

    /**
     * @see IBreakpointSupport#supportsBreakpoint(IBreakpoint)
     */
    public boolean supportsBreakpoint()
    {
        return false;
    }

    /**
     * @see IBreakpoint#hasBreakpoint()
     */
    public boolean hasBreakpoint()
    {
        return false;
    }
    
    /**
     * Used by the variable decorator for determining if the
     * decoration should be set indicating the variable has
     * changed more recently than the resume or execute.
     * 
     * @return true if the variable's value has changed
     */
    public boolean getChanged()
    {
        boolean result = false;
        try
        {
            // A failure to read the change state is logged and shown as unchanged.
            result = hasValueChanged();
        }
        catch (DebugException e)
        {
            SPDUtils.logError(e);
        }
        return result;
    }
    
    /**
     * Used by a variable value containedin this SPDVariable 
     * to decide if it should be marked as changed.
     *  @return SPDSQLStackFrame
     */
    public SPDSQLStackFrame getStackFrame(){
    	return (SPDSQLStackFrame) getParent();
    }

    /**
	 * @return boolean
	 */
	public boolean getShowDetailDecorations()
	{
		// Always false for a row element
		return false;
	}

	/**
	 * Sets the showDetailDecorations.
	 * @param showDetailDecorations The showDetailDecorations to set
	 */
	public void setShowDetailDecorations(boolean showDetailDecorations)
	{
		fShowDetailDecorations = showDetailDecorations;
	}

	/**
	 * @see com.ibm.debug.spd.internal.core.SPDDebugElement#hasValueChanged()
	 */
	public boolean hasValueChanged() throws DebugException
	{
		// Only scalar and row values track changes. Array and associative-array values always
		// report unchanged.
		IValue tempVal = getValue();
		if (tempVal instanceof SPDVariableValue) 
		{
		    return ((SPDVariableValue) tempVal).hasChanged();
		}
		else if (tempVal instanceof SPDVariableValueForRow)
		{
		    return ((SPDVariableValueForRow) tempVal).hasChanged();
		}
        else
        {
        	return false;
        }  
	}

	/**
	 * @return String
	 */
	public String getVid()
	{
		return fPSMDVariable.getVid(); //now the variable is a row, returns the row's vid
	}
    
	protected String getCurrentValueString(){  //return the value string for the debug element when hasChanged()==true.
		if (fVal != null)
		{
		    if (fVal instanceof SPDVariableValue){
		        return ((SPDVariableValue) fVal).getCurrentValueString();
			}
		    else if (fVal instanceof SPDVariableValueForRow){
		    	return ((SPDVariableValueForRow) fVal).getCurrentValueString();
		    }
		}
		return null; 
	}

	public int getType(){
		return fPSMDVariable.getType();
	}
	
	public boolean isBinaryType(){
		return fIsBinaryType;
	}
	
	public boolean isVariantType(){
		return fIsVariantType;
	}

	public int getSize(){
		return fPSMDVariable.getSize();
	}

	public String getScale(){
		return fPSMDVariable.getScale();
	}

	public boolean testAttribute(Object object, String key, String value){
		// Tests the given object, not this element. It is true only for an SPDVariable that is
		// variant when key "variant" has value "true".
		if (object instanceof SPDVariable)
		{
			SPDVariable var = (SPDVariable) object;
			if (key.equals("variant"))
			{
				boolean variant = var.isVariantType();
				if (variant && (value.equals("true"))) //$NON-NLS-1$
				{
					return true;
				}
			}
		}	
		return false;
	}
	public void setLength(String length)
	{
			SPDUtils.logText("setLength(String)");
			SPDSQLStackFrame frame = (SPDSQLStackFrame) getParent();
			String request =  ClientComposer.composeClientCommand_SetLen(fPSMDVariable.getVid(), length);
			if (request != null)
			{
				RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()),frame.getConnectionId(),
						frame.getRoutineId(), frame.getFrameId(), request, new byte[0] );
				getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);
			}
		}
	
	public String getFullValueString()
	{
		// A NULL value returns null without any request to the engine.
		if (fPSMDVariable.isValueIsNull())
		{
			return null;
		}
		
		//If this is a small type then return the value we already have.
		if (EngineVarType.isSmallType(fPSMDVariable.getType()))
		{
			return fPSMDVariable.getValue();
		}
		
		// E.g. size 70000 queues reads of 32700 at offset 0, 32700 at offset 32700 and 4600 at
		// offset 65400, so 3 updates are required.
		int char_to_get = getSize();
		int char_len;
		int offset = 0;
		int numUpdatesRequired = 0;
		
		SPDSQLStackFrame frame = (SPDSQLStackFrame) getParent();

		//need to deal with big value
		fPSMDVariable.resetUpdateCount();
		while (char_to_get > 0)
		{
			//Get the chunk
			if (char_to_get <= 32700)
			{
				char_len = char_to_get;
				char_to_get = 0;
			}
			else
			{
				char_len = 32700;
				char_to_get = char_to_get - char_len;
			}

			++numUpdatesRequired;
			
			String request =  ClientComposer.composeClientCommand_GetVar(fPSMDVariable.getVid(),null,null,Integer.toString(offset),Integer.toString(char_len));
			if (request != null)
			{
				RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()),frame.getConnectionId(),
						frame.getRoutineId(), frame.getFrameId(), request, new byte[0] );
				getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);
			}

			offset += char_len;
		}
		
		fPSMDVariable.isfullValueAvailable(numUpdatesRequired);
		return fPSMDVariable.getFullValueString();
		
	}

	/**
	 * Once a NULL is seen the flag stays true, even after the value changes.
	 */
	public boolean checkEditOfNull(){ 
		//this method checks the in-hand model object and does not perform a request
		//to the PSMD.
		if (fPSMDVariable != null && fPSMDVariable.isValueIsNull()){ 
			fHasBeenNullForEdit = true;
		}
		return fHasBeenNullForEdit;
	}
	
	public PSMDVariable getPSMDVariable() {
		return fPSMDVariable;
	}
	
	/**
	 * Both a missing variable and a missing scope give "", never null.
	 */
	public String getScope(){
		if (fPSMDVariable != null)
			if (fPSMDVariable.getScope() == null){ //for intermediate column on Variables view
				return "";
			} else {
				return fPSMDVariable.getScope();
			}
		else return ""; //for intermediate column on Smart Guide

	}
	
	/**
	 * returns the current value for the index into the varible collection for the field this object represents
	 */
	public int getfFieldIndex() {
		return fFieldIndex;
	}
	
	/**
	 * sets the field index for the field this object represents, when it is instatiated, this field is not set, used by SPDVariableForRow after it is instatiated to get the right value for the object
	 * @param fFieldIndex
	 */
	public void setfFieldIndex(int fFieldIndex) {
		this.fFieldIndex = fFieldIndex;
	}
}
