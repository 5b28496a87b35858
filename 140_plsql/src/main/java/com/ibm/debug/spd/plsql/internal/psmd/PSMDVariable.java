package com.ibm.debug.spd.plsql.internal.psmd;

import com.ibm.debug.spd.plsql.internal.core.EngineVarType;
import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Class to represent a PSMD variable.
 * It has all the attributes of a PSMD variable
 */
public class PSMDVariable {
	/**
	 * One variable built from a VarDefine. Scalar values arrive as offset chunks in fVarValues;
	 * collection elements go into fValues.
	 */
	private String fVid;
	private boolean fUpdatable;
	private String fName;
	private String fScope;
	private int fLine;
	private int fType;
	private int fSize;
	private String fScale;
	private boolean fValueIsNull;
	private String fValue;
	/**
	 * Collection elements are keyed "0.<field>", so field 3 is stored under "0.3".
	 */
	private Hashtable<String, PSMDVariableElement> fValues = new Hashtable<String, PSMDVariableElement>();
	private Vector<PSMDVarValue> fVarValues = new Vector<PSMDVarValue>();
	/**
	 * Counts every non-null chunk received, including a chunk that replaces an earlier one with
	 * the same offset.
	 */
	private int fNumVarValueUpdates = 0;
	private int fLastVarValueChunkSize = 0;
	private boolean fVisible;
	
	/**
	 * PSMDVariable constructor.
	 * Creates a new variable 
	 */
	public PSMDVariable(PSMDVarDefine varDefine) {
		// Visibility starts false and the value stays null until setVarValue or setVarVisibility
		// is called.
		fVid = varDefine.getVid();
		fUpdatable = varDefine.isUpdatable();
		fName = varDefine.getName();
		fScope = varDefine.getScope();
		fLine = varDefine.getLine();
		fType = varDefine.getType();
		fSize = varDefine.getSize();
		fScale = varDefine.getScale();
	}
	
	/**
	 * PSMDVariable constructor.
	 * Creates a new local variable with a name and value
	 */
	public PSMDVariable(String name, String value) {
		// This variable has no vid, type or size, so setVarValue treats it by the default type
		// code 0.
		fName = name;
		fValue = value;
		fUpdatable = false;
		fValueIsNull = false;
		fVisible = true;
	}
	
	public void setVarValue(PSMDVarValue varValue) {
		if (EngineVarType.isCollectionType(fType) == false) {
			fValueIsNull = varValue.isNull();
			// set binary data processing for variable value as needed
			varValue.setBinaryValue(EngineVarType.isBinaryType(fType));
			// null indicator says null
			if (fValueIsNull) {
				fValue = null;
				// A null value drops all chunks and the update count. The last chunk size is kept.
				fVarValues = new Vector<PSMDVarValue>();
				fNumVarValueUpdates = 0;
			} else {
				// increment number of VarValues received for this variable
				fNumVarValueUpdates++;
				// Recorded for isfullValueAvailable.
				fLastVarValueChunkSize = varValue.getSize();
				// there are already some values in the vector
				if(fVarValues.isEmpty() == false) {
					int newOffset = varValue.getOffset();
					boolean added = false;
					for(int i = 0; i < fVarValues.size(); i++) {
						PSMDVarValue vv = fVarValues.elementAt(i);
						// offset matches with the offset of a previously stored value, overwrite it 
						if(newOffset == vv.getOffset()) {
							fVarValues.setElementAt(varValue, i);	
							added = true;
							break;
						}
					}
					if(added == false) { // new offset
						fVarValues.add(varValue);
					}
					// Only the chunk at offset 0 becomes the short display value. Later chunks are
					// read only through getFullValueString.
					if(newOffset == 0) {
						setValue(varValue.getValue());
					}
					
				}
				else { // first value
					// add the new value to the vector
					fVarValues.add(varValue);
					// set it to the variable's value as well
					setValue(varValue.getValue());
				}
			}
		} else {
			fValueIsNull = varValue.isNull();
			if (!fValueIsNull) {
				// A null element leaves any earlier entry for that field in place.
				varValue.setBinaryValue(EngineVarType.isBinaryType(varValue.getEType()));
				fValues.put(new StringBuilder("0.").append(Integer.toString(varValue.getField())).toString(), new PSMDVariableElement(varValue));
			}
		}	
	}
	
	public void setVarVisibility(PSMDVarVisibility varVis) {
		fVisible = varVis.isVisible();
	}
	
	/**
	 * Return the line
	 * @return the line
	 */
	public int getLine() {
		return fLine;
	}
	
	/**
	 * Set the line
	 * @param line is the line 
	 */
	public void setLine(int line) {
		fLine = line;
	}

	/**
	 * Return the name
	 * @return the name
	 */
	public String getName() {
		return fName;
	}

	/**
	 * Set the name 
	 * @param name is the name
	 */
	public void setName(String name) {
		fName = name;
	}

	/**
	 * Return the scale
	 * @return the scale
	 */
	public String getScale() {	
		return fScale;
	}
	
	/**
	 * Set the scale
	 * @param scale is the scale
	 */
	public void setScale(String scale) {
		fScale = scale;
	}
	
	/**
	 * Return the scope
	 * @return the scope
	 */
	public String getScope() {
		return fScope;
	}
	
	/**
	 * Set the scope
	 * @param scope is the scope 
	 */
	public void setScope(String scope) {
		fScope = scope;
	}
	
	/**
	 * Return the size
	 * @return the size
	 */
	public int getSize() {
		return fSize;
	}
	
	/**
	 * Set the size
	 * @param size is the size
	 */
	public void setSize(int size) {
		fSize = size;
	}
	
	/**
	 * Return the type
	 * @return the type
	 */
	public int getType() {
		return fType;
	}
	
	/**
	 * Set the type
	 * @param type is the type
	 */
	public void setType(int type) {
		fType = type;
	}
	
	/**
	 * Return if it is updatable
	 * @return the updatable
	 */
	public boolean isUpdatable() {
		return fUpdatable;
	}
	
	/**
	 * Set the updatable
	 * @param updatable is the updatable
	 */
	public void setUpdatable(boolean updatable) {
		fUpdatable = updatable;
	}
	
	/**
	 * Return the value of the scalar variable.
	 * 
	 * @return the value
	 */	
	public String getValue() {
		return fValue;
	}
	
	/**
	 * Set the value
	 * @param value is the value
	 */	
	public void setValue(String value) {
		fValue = value;
	}
	
	/**
	 * Return the value of a collection's element.
	 * 
	 * @return the value, or null if there is no such element
	 */	
	public String getEValue(int fieldIndex) {
		// Uses the same "0.<field>" key as setVarValue.
		PSMDVariableElement element = fValues.get(new StringBuilder("0.").append(Integer.toString(fieldIndex)).toString());
		if (element != null) {
			return element.getValue();
		}
		return null;
	}
	
	/**
	 * Return the name of a collection's element.
	 * 
	 * @return the name, or null if there is no such element
	 */	
	public String getEName(int fieldIndex) {
		PSMDVariableElement element = fValues.get(new StringBuilder("0.").append(Integer.toString(fieldIndex)).toString());
		if (element != null) {
			return element.getName();
		}
		return null;
	}
	
	/**
	 * Return the type of a collection's element.
	 * 
	 * @return the type, or 0 if there is no such element
	 */	
	public int getEType(int fieldIndex) {
		PSMDVariableElement element = fValues.get(new StringBuilder("0.").append(Integer.toString(fieldIndex)).toString());
		if (element != null) {
			return element.getType();
		}
		return 0;
	}
	
	/**
	 * Return the updatable flag of a collection's element.
	 * 
	 * @return the updatable flag
	 */	
	public int getEUpdatable(int fieldIndex) {
		PSMDVariableElement element = fValues.get(new StringBuilder("0.").append(Integer.toString(fieldIndex)).toString());
		if (element != null) {
			return element.getUpdatable();
		}		
		// type 31 defaults to not updatable
		if (fType == 31) {
			return 0;
		} else {
			return 1;
		}
	}

	public boolean isValueIsNull() {
		return fValueIsNull;
	}

	public void setValueIsNull(boolean valueIsNull) {
		this.fValueIsNull = valueIsNull;
	}
	
	/**
	 * Return the vid
	 * @return the vid
	 */
	public String getVid() {
		return fVid;
	}
	
	/**
	 * Set vid
	 * @param vid is the vid
	 */
	public void setVid(String vid) {
		fVid = vid;
	}
	
	/**
	 * Return if it is visible or not
	 * @return visibility
	 */
	public boolean isVisible() {
		return fVisible;
	}
	
	/**
	 * Set the visibility
	 * @param visible is the visibility
	 */
	public void setVisible(boolean visible) {
		fVisible = visible;
	}
	
	/**
	 * Returns the number of variable value updates performed so far
	 */
	public int getNumVarValueUpdates() {
		return fNumVarValueUpdates;
	}
	
	/**
	 * Returns whether full value of a variable is available or not.
	 * Full value is available, if specified number of updates have been
	 * received for that variable, or the size of the chunk returned last
	 * is less than 32700.
	 */
	public boolean isfullValueAvailable(int numChunks) {
		// check if specified number of updates received so far for
		// that variable
		if (fNumVarValueUpdates >= numChunks) {
			return true;
		}
		
		// wait for specified number of times checking 
		// whether specified number of updates received or
		// the last chunk received is smaller than the maximum
		for (int i=0;i<10;i++) {
	      if (fNumVarValueUpdates >= numChunks) {
	        return true;
	      }
	      if (fLastVarValueChunkSize != 0) {
			  if (fLastVarValueChunkSize < 32700) {
			      return true;
			  }
		    }
			// An interrupt is logged and the polling continues.
			try {
		    	  Thread.sleep(1000);
		    	}
			catch (InterruptedException e) {
		    	SPDUtils.logError(e);
		    	}
		}
		
		// return false, if specified number of updates not received 
		// and last chunk size is not less than 32700
		return false;
	}
	
	/**
	 * Returns the full value of variable from all the chunks received
	 */
	public String getFullValueString(){
		int i;

		// if no value chunks received, return null
		if(fVarValues.size() == 0) {
			return null;
		}

		// create string buffer of length of variable value
		StringBuffer buf = new StringBuffer(fSize);
		for (i=0;i<fVarValues.size();i++){
		 PSMDVarValue vv = fVarValues.elementAt(i);
		 // For binary data the offset is a byte offset, so multiply it by 2
		 // to get the character offset; otherwise it is already the character offset
		 int offset = EngineVarType.isBinaryType(fType) ? vv.getOffset()*2 : vv.getOffset();
		 if (offset > buf.length()) {
			 buf.setLength(offset);
		 }
		 buf.replace(offset, offset + vv.getValue().length(), vv.getValue());
		}
		return buf.toString();
	}
	
	/**
	 * Reset the update counter - used when restarting modules to ensure 
	 *   that update counts are correct
	 */
	public void resetUpdateCount(){
		// Does not clear fVarValues, so stored chunks are still returned by getFullValueString.
		fNumVarValueUpdates = 0;
		fLastVarValueChunkSize = 0;
	}
	
}
