/*
 * Presents one element of a list or array PSMDVariable, picked by a zero-based index, as an
 * Eclipse debug variable. Its value is an SPDValue built from the variable's entry at that index.
 * Server work is done by composing PSMD request strings with ClientComposer and creating
 * ClientCommand objects that carry the owning frame's connection, routine and frame ids. setValue
 * writes a new value in ordered SETVAR chunks and then rereads it with GETVAR. getFullValueString
 * reads a large value back in GETVAR chunks. The parent must be an SPDSQLStackFrame, since several
 * methods cast it to one.
 */
package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.debug.spd.oracle.internal.psmd.ClientComposer;
import com.ibm.debug.spd.oracle.internal.psmd.ClientUtility;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDVariable;

import java.io.UnsupportedEncodingException;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.ui.IActionFilter;

/**
 * SPDColVarElement class represents elements in list/array variables
 */
public class SPDColVarElement extends SPDDebugElement implements IVariable, IActionFilter
{
   private PSMDVariable fPSMDVariable;
   /**
    * Zero-based position in the collection, used to fetch the entry value; getName shows it
    * one-based.
    */
   private int fFieldIndex;
   protected IValue fVal;
   protected boolean  fShowDetailDecorations;
   protected boolean  fIsBinaryType;
   protected boolean  fIsVariantType;
   /**
    * Sticky: once checkEditOfNull sees a null value this stays true, even after the value changes.
    */
   protected boolean  fHasBeenNullForEdit = false;
   protected String   fOldValueString;
   /**
    * True only for the first initialize call, so only the value built at construction gets the
    * initial flag.
    */
   protected boolean  fInitialValue = true;
  
   public SPDColVarElement(IDebugElement parent, PSMDVariable var, int fieldIndex)
   {
      super(parent, parent.getDebugTarget());
      fFieldIndex = fieldIndex;
      initialize(parent, var, null);      
   }

   /**
    * May be called again to rebind this element to a refreshed variable. The old value string is
    * handed to the new SPDValue, and detail decorations are reset to off.
    */
   public void initialize(IDebugElement parent, PSMDVariable variable, String oldValue)
   {
      fPSMDVariable = variable;
      fParent = parent;
      fOldValueString = oldValue;
      fVal = new SPDValue(this, fPSMDVariable.getEValue(fFieldIndex), oldValue, isBinaryType(), fInitialValue);
      fInitialValue = false;
      fShowDetailDecorations = false;     
   }

   public IValue getValue() throws DebugException {
        return fVal;
   }

   public String getReferenceTypeName() throws DebugException {
      return ""; //$NON-NLS-1$
   }
   
   /**
    * Turns the edit text into bytes. Null becomes an empty byte array with the null flag "1".
    * Binary types are parsed as hex, and malformed hex gives an empty array. Other types use
    * UTF-8, falling back to the platform charset.
    */
   public void setValue(String expression) throws DebugException {
      SPDUtils.logText("setValue(String)");
      String isNull = "0";
      byte [] bindata;
        
      if (expression == null)
      {
         isNull = "1";
         bindata = new byte [0];
      }
      else 
      {
         if (isBinaryType())
         {
            try
            {
               bindata = ClientUtility.hexStringToByte(expression);
            }
            catch (NumberFormatException e)
            {
               bindata = new byte[0];
            }
         }
         else
         {
            try
            {
               bindata = expression.getBytes("UTF-8");  //$NON-NLS-1$
            }
            catch (UnsupportedEncodingException e)
            {
               bindata = expression.getBytes();                  
            }
         }
      }

      SPDSQLStackFrame frame =  (SPDSQLStackFrame)getParent();
      // SETVAR and GETVAR commands are composed here only for a level 3 frame whose variable type
      // is both large and a collection type.
      if ((frame.isPSMDLevel3()) && (EngineVarType.isLargeType(fPSMDVariable.getType())) && (EngineVarType.isCollectionType(fPSMDVariable.getType())))
      {
          //  The value is sent in chunks, each chunk as a separate SETVAR command.
          //  Note these chunks must be sent in order.
          int sentCount = 0;
          // Ceiling division of the data length by the chunk size. For 70000 bytes: 70000/32700 =
          // 2, with remainder 4600, so there are 3 chunks.
          int numChunks = bindata.length / SPDDebugConstants.MAX_VARIABLE_CHUNK_SIZE;
          if ((bindata.length % SPDDebugConstants.MAX_VARIABLE_CHUNK_SIZE) > 0)
              numChunks++;
          String subBinSize = Integer.toString(SPDDebugConstants.MAX_VARIABLE_CHUNK_SIZE);       
          byte [] subBindata;
          int offset;
          String request;
          // Sends every chunk but the last, each a full 32700 bytes numbered by sentCount. With
          // 70000 bytes, chunks 0 and 1 cover offsets 0 and 32700.
          while (sentCount < (numChunks-1))
          {
             subBindata = new byte[SPDDebugConstants.MAX_VARIABLE_CHUNK_SIZE];
             offset = sentCount * SPDDebugConstants.MAX_VARIABLE_CHUNK_SIZE;
             for (int i=0; i<SPDDebugConstants.MAX_VARIABLE_CHUNK_SIZE; i++)
                subBindata[i] = bindata[offset + i];
        
             request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), null, null, isNull, "0", subBinSize, Integer.toString(sentCount));  //$NON-NLS-1$
             if (request != null)
                new ClientCommand(getClientId(), frame.getConnectionId(), frame.getRoutineId(),
                                  frame.getFrameId(), request,
                                  subBindata);
        
              sentCount++;
            }
            
            // The last chunk is marked with chunk number 9999.
            int lastChunkSize = bindata.length;
            // Gives the size of the final chunk: 70000 - 2*32700 = 4600 bytes at offset 65400.
            // With no data, numChunks is 0, the loop is skipped, and a single empty chunk is still
            // sent as 9999.
            if (numChunks > 0)
              lastChunkSize = bindata.length - (numChunks-1) * SPDDebugConstants.MAX_VARIABLE_CHUNK_SIZE;
            subBindata = new byte[lastChunkSize];
            offset = sentCount * SPDDebugConstants.MAX_VARIABLE_CHUNK_SIZE;
            for (int i=0; i<lastChunkSize; i++)
               subBindata[i] = bindata[offset + i];
            subBinSize = Integer.toString(lastChunkSize);       
            request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), null, null, isNull, "0", subBinSize, "9999");  //$NON-NLS-1$
            if (request != null)
               new ClientCommand(getClientId(), frame.getConnectionId(), frame.getRoutineId(),
                                 frame.getFrameId(), request,
                                 subBindata);
            //
            // Send GETVAR of the large variable once it is set.
            //
            request = ClientComposer.composeClientCommand_GetVar(fPSMDVariable.getVid(), null, null, "0", Integer.toString(SPDDebugConstants.LARGE_VARIABLE_START));  //$NON-NLS-1$
            if (request != null)
               new ClientCommand(getClientId(), frame.getConnectionId(), frame.getRoutineId(),
                                 frame.getFrameId(), request,
                                 new byte[0]);
      }
   }

   public void setValue(IValue value) throws DebugException {
      
   }

   public boolean supportsValueModification() {
      return true; 
   }

   /**
    * Accepts any non-null text; hex parsing for binary types happens only later, in setValue.
    */
   public boolean verifyValue(String expression) throws DebugException {
      SPDUtils.logText("verifyValue(String)");
      if (expression == null)
         return false;
      
      return true;
   }

   public boolean verifyValue(IValue value) throws DebugException {
      return false;
   }

   public String getName() throws DebugException {
      // Index 0 is shown as "[1]".
      return "[" + (1 + fFieldIndex) + "]"; //$NON-NLS-1$ //$NON-NLS-2$
   }
   
   
   public boolean supportsBreakpoint() {
      return false;
   }

   public boolean hasBreakpoint() {
      return false;
   }

   /**
    * A DebugException while checking the value is swallowed and reported as unchanged.
    */
   public boolean getChanged() {
      boolean result = false;
      try  
      {
         result = hasValueChanged();
      }
      catch (DebugException e)
      {
         //return false
      }
      return result;
   }

   /****************************************
    * NON-INTERFACE METHODS
    ****************************************/
   
   /**
    * Returns the stack frame that owns this variable.
    * 
    * @return this variable's stack frame
    */
   public SPDSQLStackFrame getStackFrame() {
      return (SPDSQLStackFrame)getParent();
   }
   
   public boolean getShowDetailDecorations()
   {
      return false;
   }

   public void setShowDetailDecorations(boolean showDetailDecorations) 
   {
      fShowDetailDecorations = showDetailDecorations;
   }

   /**
    * Defers to whichever value type this element holds; any other value type counts as unchanged.
    */
   public boolean hasValueChanged() throws DebugException {
      IValue tempVal = getValue();
      
      if (tempVal instanceof SPDValue)
      {
         return ((SPDValue)tempVal).hasChanged();
      }
      else if (tempVal instanceof SPDColVarNodeValue)
      {
         return ((SPDColVarNodeValue)tempVal).hasChanged();
      }      
      return false;
   }  
   
   public String getVid()
   {
      return fPSMDVariable.getVid();
   }
   
   /**
    * Returns null when there is no value or the value is of neither known type.
    */
   protected String getCurrentValueString()
   {
      if (fVal != null)
      {
         if (fVal instanceof SPDValue)
         {
            return ((SPDValue)fVal).getCurrentValueString();
         }
         else if (fVal instanceof SPDColVarNodeValue)
         {
            return ((SPDColVarNodeValue)fVal).getCurrentValueString();
         }
      }
      return null;
   }
   
   public int getType()
   {
      return fPSMDVariable.getType();
   }
   
   public boolean isBinaryType()
   {
      return fIsBinaryType;
   }
   
   public boolean isVariantType()
   {
      return fIsVariantType;
   }
   
   public int getSize()
   {
      return fPSMDVariable.getSize();
   }

   public String getScale()
   {
      return fPSMDVariable.getScale();
   }

   /**
    * Tests the "variant" attribute: returns true only if the object
    * is an SPDVariable of variant type and the value is "true".
    */
   public boolean testAttribute(Object object, String key, String value) 
   {
      if (object instanceof SPDVariable)
      {
         SPDVariable var = (SPDVariable)object;
         if (key.equals("variant")) //$NON-NLS-1$
         {
            boolean variant = var.isVariantType();
            if (variant && value.equals("true")) //$NON-NLS-1$
            {
               return true;
            }
         }
      }
      return false;
   }
    
   /**
    * Composes a SETLEN request for this variable's vid with no data; if the composer returns null,
    * nothing is sent.
    */
   public void setLength(String length)
   {
      SPDUtils.logText("setLength(String)");  //$NON-NLS-1$
      SPDSQLStackFrame frame =  (SPDSQLStackFrame)getParent();
      String request = ClientComposer.composeClientCommand_SetLen(fPSMDVariable.getVid(), length); 
      if (request != null)
         new ClientCommand(getClientId(), frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(),
                           request, new byte[0]);
   }
   
   public String getFullValueString()
   {
      // A null value yields null, and small types return the value already held, with no server
      // round trip.
      if (fPSMDVariable.isValueIsNull())
         return null;
      if (EngineVarType.isSmallType(fPSMDVariable.getType()))
         return fPSMDVariable.getValue();

      // Request the full value in chunks.
      int charsLeft = getSize();
      int curOffset = 0;
      int chunkSize = 0;
      int numChunks = 0;
   
      SPDSQLStackFrame frame =  (SPDSQLStackFrame)getParent();
      // Clears the update count before requests go out, so only answers to this batch are counted.
      fPSMDVariable.resetUpdateCount();
      // Splits getSize() into GETVAR requests of at most MAX_VARIABLE_CHUNK_SIZE. For a size of
      // 40000 this gives offset 0 with length 32700, then offset 32700 with length 7300, so
      // numChunks is 2. A size of 0 sends nothing.
      while (charsLeft > 0)
      {            
         if (charsLeft <= SPDDebugConstants.MAX_VARIABLE_CHUNK_SIZE)
         {
            chunkSize = charsLeft;
            charsLeft = 0;            
         }
         else
         {
            chunkSize = SPDDebugConstants.MAX_VARIABLE_CHUNK_SIZE;
            charsLeft -= SPDDebugConstants.MAX_VARIABLE_CHUNK_SIZE;
         }
         numChunks++;
         String request = ClientComposer.composeClientCommand_GetVar(fPSMDVariable.getVid(), null, null, Integer.toString(curOffset), Integer.toString(chunkSize));
         if (request != null)
               new ClientCommand(getClientId(), frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(),
                                 request, new byte[0]);
         curOffset += chunkSize;
      }
      // Passes the number of requested chunks before the assembled string is read back.
      fPSMDVariable.isfullValueAvailable(numChunks);
      return fPSMDVariable.getFullValueString();
   }
      
   /**
    * Reports whether this element's value has ever been seen as null here; the flag is never
    * cleared.
    */
   public boolean checkEditOfNull()
   {
      if ((fPSMDVariable != null) && (fPSMDVariable.isValueIsNull()))
         fHasBeenNullForEdit = true;
      return fHasBeenNullForEdit;
   }
}
