package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xdi.client.XDINode;

import java.util.Hashtable;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * Abstract base class for all XSL values.
 */
public abstract class XSLValue extends XSLDebugElement implements IValue{
  
    protected Hashtable<Long, XSLAbstractVariable> fVariablesHash;  // uuid to XSLVariable
    protected Hashtable<Long, XSLAbstractVariable> fVariablesHashOld;  // uuid to XSLVariable from the previous setup, used to reuse variables

    private XSLAbstractVariable fVariable;
    
	/**
	 * Constructor for XSLValue.
	 * @param target - The debug target to which the XSLValue belongs.
	 * @param variable - The XSLAbstractVariable to which the XSLValue belongs.
	 */
	public XSLValue(XSLDebugTarget target, XSLAbstractVariable variable) {
	   super(target);
	   fVariable = variable;
	}
	
	/**
	 * Returns the variable to which this value belongs.
	 * @return The variable to which this value belongs.
	 */
	public XSLAbstractVariable getParentVariable(){
		return fVariable;
	}
	
	/**
	 * Returns a boolean indicating whether this value has been allocated.
	 * @return true - This value is always allocated.
	 * @throws DebugException
	 */
	@Override
	public boolean isAllocated() throws DebugException {
		return true;
	}

	/**
	 * Returns a boolean indicating whether this value has children.
	 * @return true if this value has children, false otherwise.
	 * @throws DebugException
	 */	
	@Override
	public boolean hasVariables() throws DebugException {
		return false;
	}

	/**
	 * Returns the variables children.
	 * @return The variables children.
	 * @throws DebugException
	 */	
	@Override
	public IVariable[] getVariables() throws DebugException {
		// The base value has no children and returns an empty array, never null.
		return new IVariable[0]; 
	}
	
	/**
	 * Returns a value description.
	 * @return The value description.
	 * @throws DebugException
	 */
	@Override
	public String getValueString() throws DebugException {
		return null;
	}
	
	/**
	 * Returns the specified object type.
	 * @param adapter - The specified object type.
	 * @return The requested object type or null.
	 */
	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		// Answers with itself for XSLValue.class; every other type is left to the base element.
		if (adapter == XSLValue.class) {
			return this;
		}
		return super.getAdapter(adapter);
	}
	
	/*
	 * Setup a new variables hash table for this value.
	 */
    public void setupHashing()
    {
        // The current table becomes the lookup source for reuse, and a new one starts filling.
        // fVariablesHash starts null, so this must run before createChildNodeVariable, whose put
        // would otherwise fail.
        fVariablesHashOld = fVariablesHash;
        int hashSize = 10;
        if (fVariablesHashOld != null) {
            // check contents of the variables hashtable
            int oldSize = fVariablesHashOld.size();
            
            // Capacity is at least 10, and grows to the previous entry count when larger. For
            // example, 25 old entries give an initial capacity of 25.
            if (oldSize > hashSize) {
                hashSize = oldSize;
            }
        } 
        fVariablesHash = new Hashtable<Long, XSLAbstractVariable>(hashSize);
    }

    /**
     * Create the child variable for the given node.
     * @param childNode the source node for the created node variable
     */
    protected XSLAbstractVariable createChildNodeVariable(XDINode childNode) { 
        // An index of -1 is passed when the caller has no child position to record.
        return createChildNodeVariable(childNode, -1);
    }
    
    /**
     * Create the child variable for the given node.
     * @param childNode the source node for the created node variable
     * @param childIndex the child number associated with the created variable
     */
    protected XSLAbstractVariable createChildNodeVariable(XDINode childNode, int childIndex) {
        
        long childUid = childNode.getUniqueId();  // get child's uid
        XSLAbstractVariable childVar = null;  // variable may already exist (from another debug step)
        Long childUidLong = new Long(childUid);
        // A uid of -1 skips the lookup in the previous table, so such a node always gets a fresh
        // variable and is never cached below.
        if (childUid != -1 && fVariablesHashOld != null) {
            childVar = fVariablesHashOld.get(childUidLong);  
        }
        // Only an XSLDummyNodeVariable is reused; it is re-initialized in place with the new node
        // and index, so the same object is handed out across debug steps.
        if (childVar != null && childVar instanceof XSLDummyNodeVariable) {
            // variable already exists from last step and currently deals with this node
            ((XSLDummyNodeVariable) childVar).initialize(childNode, childIndex);
        } else {
            // variable didn't exist but node does, note - any old variables dealing with the same node 
            // will be disposed of when previous value goes out of scope (and disposes variables)
            childVar = new XSLDummyNodeVariable(getXSLDebugTarget(), getParentVariable(), childNode, childIndex);
        }
        // Only non-negative uids are stored, so a node without a valid uid can never be reused on
        // a later step.
        if (childUid >= 0) {  // if valid uid, put in hash table
            fVariablesHash.put(childUidLong, childVar);
        }
        return childVar;
    }
}
