package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.wsa.extensions.java.IExecutionLocation;
import com.ibm.debug.wsa.extensions.java.IJavaElementStackFrame;
import com.ibm.debug.xdi.client.XDIContext;
import com.ibm.debug.xdi.client.XDIContext2;
import com.ibm.debug.xdi.client.XDIDocument;
import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xdi.client.XDIStackFrame;
import com.ibm.debug.xdi.client.XDIVariable;
import com.ibm.debug.xdi.client.values.XDIGroupValue;
import com.ibm.debug.xdi.client.values.XDIItemValue;
import com.ibm.debug.xdi.client.values.XDINodeValue;
import com.ibm.debug.xdi.client.values.XDISequenceValue;
import com.ibm.debug.xdi.common.InvalidStackFrameException;
import com.ibm.debug.xsl.XSLDebugPlugin;

import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugModelProvider;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;

/**
* Represents a stack frame for an XSL debug target.
*/
public class XSLStackFrame extends XSLDebugElement implements IDebugModelProvider, IJavaElementStackFrame
{
	/**
	 * Frames are re-pointed at a new XDI frame through initialize rather than recreated, so the
	 * variable caches below carry over between suspensions.
	 */
	private XSLThread fThread;
	private XDIStackFrame fTransformFrame;
	private int fTransformFrameId;
	private IVariable[] fVariables = null;
	private Hashtable	fVariablesHash = null;
	private Hashtable	fVariablesHashOld = null;
		
	public XSLStackFrame(XSLThread thread, XDIStackFrame transformFrame)
	{
		super(thread.getDebugTarget());
		fThread = thread;
		initialize(transformFrame);
	}

	protected void initialize(XDIStackFrame transformFrame)
	{
		fTransformFrame = transformFrame;
		fTransformFrameId = transformFrame.getUniqueId();
		
		// Only the table from the previous initialize is kept for lookup. A variable missing from
		// the frame's latest getVariables call is dropped after this point and later comes back as
		// a new object.
		fVariablesHashOld = fVariablesHash;
		// Start at 10 entries, or at the previous table's size if that is larger, so a frame with
		// many variables does not rehash while being rebuilt.
		int hashSize = 10;
		if(fVariablesHashOld != null){
			int oldSize = fVariablesHashOld.size();
			if(oldSize > hashSize){
				hashSize = oldSize;
			}
		}
		fVariablesHash = new Hashtable(hashSize);

		// Clearing the array makes the next getVariables call rebuild it from the new XDI frame.
		fVariables = null;
	}
	
	/**
	 * Returns the XSL thread this stack frame belongs to.
	 */
	public XSLThread getXSLThread()
	{
		return fThread;
	}
		

	public IThread getThread()
	{
		return fThread;
	}

	/**
	 * @see IStackFrame#hasVariables()
	 */
	public boolean hasVariables() throws DebugException
	{
		// Fills the cache so the length check below reflects the current frame.
		if(fVariables == null){
			getVariables();
		}
		if(fVariables != null && fVariables.length > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * @see IStackFrame#getVariables()
	 */
	public IVariable[] getVariables() throws DebugException {
		if(fVariables != null){
			return fVariables;
		}
		
		try
		{
			// If this throws, the cache stays null and the next call retries. An empty result is
			// then returned without being cached.
			XDIVariable[] transformVariables = fTransformFrame.getVariables();
			if (transformVariables == null)
			{
				fVariables = new IVariable[0];
				return fVariables;
			}
			else
			{
				// A null variable list is cached as an empty array, so it is not fetched again
				// until the next initialize.
				fVariables = new IVariable[transformVariables.length];
				for (int i = 0; i < transformVariables.length; i++) {
					fVariables[i] = getCorrespondingVariable(transformVariables[i]);
				}
			}
		} 
		catch (InvalidStackFrameException e)
		{
			return new IVariable[0];
		}
		return fVariables;
	}	
	
	/**
	 * Returns the XSLVariable object that corresponds to the specified XDIVariable object.
	 */
	public XSLVariable getCorrespondingVariable(XDIVariable transformVar){
		// The same XSLVariable object is returned for an XDI variable whose unique id was seen
		// before the last initialize. It is re-initialized in place rather than replaced.
		XSLVariable variable = null;
		
		if(transformVar != null){
			int uniqueId = transformVar.getUniqueId();
			//check in the old hash
			variable = findVariableInOldHash(uniqueId);
		}
		
		// A null transformVar skips the lookup and always yields a new XSLVariable built with
		// null.
		if(variable == null){
			variable = new XSLVariable(getXSLDebugTarget(), transformVar, null);
		}
		else{
			variable.initialize(transformVar);
		}
		
		//add into the new hash
		addVariableToHash(variable);
		return variable;
	}

	/**
	 * @see IStackFrame#getLineNumber()
	 */
	public int getLineNumber() throws DebugException
	{
		return getSourceXSLLineNumber();
	}

	/**
	 * @see IStackFrame#getName()
	 */
	public String getName() throws DebugException
	{
		return XSLMessages.xsl_stack_frame_name;
	}
	
	/**
	 * @see IStackFrame#hasRegisterGroups()
	 */
	public boolean hasRegisterGroups() throws DebugException
	{
		return false;
	}

	/**
	 * @see IStackFrame#getRegisterGroups()
	 */
	public IRegisterGroup[] getRegisterGroups() throws DebugException
	{
		return new IRegisterGroup[0];
	}
	
	/**
	 * @see IStep#canStepInto()
	 */
	public boolean canStepInto()
	{
		return fThread.canStepInto();
	}
	
	/**
	 * @see IStep#canStepOver()
	 */
	public boolean canStepOver()
	{
		return fThread.canStepOver();
	}

	/**
	 * @see IStep#canStepReturn()
	 */
	public boolean canStepReturn()
	{
		return fThread.canStepReturn();
	}

	/**
	 * @see IStep#isStepping()
	 */
	public boolean isStepping()
	{
		return fThread.isStepping();
	}

	/**
	 * @see IStep#stepInto()
	 */
	public void stepInto() throws DebugException
	{
		fThread.stepInto();
	}

	/**
	 * @see IStep#stepOver()
	 */
	public void stepOver() throws DebugException
	{
		fThread.stepOver(this);
	}

	/**
	 * @see IStep#stepReturn()
	 */
	public void stepReturn() throws DebugException
	{
		fThread.stepReturn(this);
	}

	/**
	 * @see ISuspendResume#canResume()
	 */
	public boolean canResume()
	{
		return fThread.canResume();
	}

	/**
	 * @see ISuspendResume#canSuspend()
	 */
	public boolean canSuspend()
	{
		return fThread.canSuspend();
	}

	/**
	 * @see ISuspendResume#isSuspended()
	 */
	public boolean isSuspended()
	{
		return fThread.isSuspended();
	}

	/**
	 * @see ISuspendResume#resume()
	 */
	public void resume() throws DebugException
	{
		fThread.resume();
	}

	/**
	 * @see ISuspendResume#suspend()
	 */
	public void suspend() throws DebugException
	{
		fThread.suspend();
	}

	/**
	 * @see ITerminate#canTerminate()
	 */
	public boolean canTerminate()
	{
		return fThread.canTerminate();
	}

	/**
	 * @see ITerminate#isTerminated()
	 */
	public boolean isTerminated()
	{
		return fThread.isTerminated();
	}

	/**
	 * @see ITerminate#terminate()
	 */
	public void terminate() throws DebugException
	{
		fThread.terminate();
	}
	
	/**
	 * Returns this object's label attributes as a delimited string.
	 */
	public String getLabelAttributes(){
		// Builds "name = value" pairs joined by ", "; for example {{"a","1"},{"b","2"}} gives "a =
		// 1, b = 2". An empty array gives "". A null array or an invalid frame gives null.
		String attributes = null;
		try
		{
			String[][] attrPairs = fTransformFrame.getLabelAttributes();
			
			if (attrPairs != null){
				StringBuffer buf = new StringBuffer();
				for(int i = 0 ; i < attrPairs.length; i++){
					buf.append(attrPairs[i][0]+" = ");
					
					buf.append(attrPairs[i][1]);
					
					//if another variable
					if(i < attrPairs.length - 1){
						buf.append(", ");
					}
				}
				attributes = buf.toString();
				return attributes;
			}
		}
		catch(InvalidStackFrameException e){
			XSLUtils.logError(e);
		} 
		
		//had a problem
		return attributes;	
	}
	
	/**
	 * Returns the character offset in the XSL file that marks the end of the statement.
	 *
	 */
	public int getCharEnd() throws DebugException{
		// Character offsets are reported only when node stepping is on. Otherwise, or when the
		// frame is invalid, the result is -1.
		if (getXSLDebugTarget().getNodeStepping()){
			try
			{
				return fTransformFrame.getCharEnd();
			} 
			catch (InvalidStackFrameException e)
			{
				XSLUtils.logError(e);
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Returns the character offset in the XSL file that marks the beginning of the statement.
	 *
	 */
	public int getCharStart() throws DebugException{
		if (getXSLDebugTarget().getNodeStepping()){
			try
			{
				return fTransformFrame.getCharStart();
			} 
			catch (InvalidStackFrameException e)
			{
				XSLUtils.logError(e);
				return -1;
			}
		}
		return -1;
	}


	/**
	 * @see IAdaptable#getAdapter(Class)
	 */
	public Object getAdapter(Class adapter)
	{
		if (adapter == XSLStackFrame.class)
		{
			return this;
		}
		// The XSL source lookup, for a launch whose source locator is no director (an attach).
		else if (adapter == ISourceLocator.class)
		{
			return getXSLDebugTarget().getSourceLookupParticipant();
		}
		else 
		{
			return super.getAdapter(adapter);
		}
	}
	
	/**
	 * Returns the unique ID of this stack frame's XDI transform frame.
	 */
	public int getTransformFrameId(){
		return fTransformFrameId;
	}	
	
	//----- methods dealing with transform node information

	/**
	 * Returns the context of this stack frame.
	 */
	public XDIContext getContext()
	{
		try
		{
			return fTransformFrame.getContext();
		} 
		catch (InvalidStackFrameException e)
		{
			XSLUtils.logError(e);
			return null;
		}
	}
	
	/**
	 * Returns the current context node of this stack frame. If no context node is 
	 * available, this method returns <code>null</code>.
	 */
	protected XDINode getCurrentContextNode(){
		XDIContext context = getContext();
		if(context == null){
			return null;
		}
		else if (context instanceof XDIContext2)
		{
			// In this branch the context position is 1-based, so position 1 means item 0. A
			// position of 0 gives index -1 and is logged as out of range.
			XDIContext2 context2 = (XDIContext2)context;
			// The context position is 1-based; guard against an out-of-range
			// position or an empty context list.
			int index;
			XDIItemValue[] contextItems = context2.getContextList();
			index = context2.getContextPosition() - 1;
			if(index >= 0 && index < contextItems.length)
			{
				XDIItemValue currentItem = contextItems[index];
				// For a group item the first child stands for the group. An empty group stays a
				// group value and so yields null below.
				if (currentItem instanceof XDIGroupValue)
				{
					XDIGroupValue groupItem = (XDIGroupValue)currentItem;
					XDISequenceValue groupChildren = groupItem.getChildren();
					if (groupChildren != null && groupChildren.size() > 0)
					{
						// Use the first element of the group context item
						currentItem = groupChildren.getItemAt(0);
					}
				}
				
				// Atomic or other non-node items have no source node, so the result is null
				// without any logging.
				if (currentItem instanceof XDINodeValue) {
					XDINodeValue currentNodeItem = (XDINodeValue)currentItem;
					return currentNodeItem.getNode();
				}
				else {
					return null;
				}
			}
			else
			{
				XSLUtils.logText("ERROR (XSLStackFrame.getCurrentContextNode) - current context position is out of range.");
				return null;
			}
		}
		else
		{
			// the current position is 1-based
			XDINode[] nodeSet = context.getNodeSet(false);
			int index = context.getCurrentPosition(false) - 1;
			if(index >= 0 && index < nodeSet.length)
			{
				return nodeSet[index];
			}
			else
			{	
				XSLUtils.logText("ERROR (XSLStackFrame.getCurrentContextNode) - current context position is out of range.");
				return null;
			}
		}
	}
	
	/**
	 * Returns the current input XML document at this stack frame.
	 */
	public XDIDocument getInputXMLDocument(){
		XDINode node = getCurrentContextNode();
		if(node == null){
			return null;
		}
		else{
			return node.getDocument();
		}
	}
	
	/**
	 * Returns the current input XML  line number at this stack frame.
	 */	
	public int getInputXMLLineNumber(){
		XDINode node = getCurrentContextNode();
		if(node == null){
			return -1;
		}
		else{
			return node.getStartLineNumber();
		}
	}

	/**
	 * Returns the source XSL document for this stack frame, or <code>null</code>
	 * if it is not available.
	 */
	public XDIDocument getSourceXSLDocument(){
		try
		{
			return fTransformFrame.getSourceDocument();
		} 
		catch (InvalidStackFrameException e)
		{
			XSLUtils.logError(e);
			return null;
		}
	}	

	/**
	 * Returns the source XSL file line number for this stack frame.
	 */
	public int getSourceXSLLineNumber(){
		try
		{
			return fTransformFrame.getLineNumber();
		} 
		catch (InvalidStackFrameException e)
		{
			XSLUtils.logError(e);
			return -1;
		}
	}	

	/**
	 * Returns the name of the source XSL file for the current stylesheet.
	 */
	public String getSourceName(){
		String sourceName = null;
		XDIDocument document = getSourceXSLDocument();
		if(document != null){
			sourceName = document.getURIName();
		}
		return sourceName;
	}

	/**
	 * Returns an array of <code>FileLocation</code> objects representing
	 * the XSL location and corresponding XML location for this stack frame.
	 */
	public FileLocation[] getFileLocations()
	{
		// Always two entries: [0] is the XSL location and [1] is the XML context-node location.
		// Neither entry is ever null.
		FileLocation[] locations = new FileLocation[2];
		
		try
		{
			int startLine = fTransformFrame.getLoc1LineNumber();
			int startLineOffset = fTransformFrame.getLoc1CharOffset();
			int endLine = fTransformFrame.getLoc2LineNumber();
			int endLineOffset = fTransformFrame.getLoc2CharOffset();
			int absoluteChar1Offset = fTransformFrame.getAbsoluteLoc1CharOffset();
			int absoluteChar2Offset = fTransformFrame.getAbsoluteLoc2CharOffset();
			
			// Absolute offsets are used only when both are known. A single -1 drops both and falls
			// back to line/offset form.
			if (absoluteChar1Offset == -1 || absoluteChar2Offset == -1)
			{
				locations[0] = new FileLocation(startLine, startLineOffset, endLine, endLineOffset);
			}
			else
			{
				locations[0] = new FileLocation(startLine, startLineOffset, endLine, endLineOffset, absoluteChar1Offset, absoluteChar2Offset);
			}
		}
		catch (InvalidStackFrameException e)
		{
			XSLUtils.logError(e);
			locations[0] = FileLocation.EMPTY_LOCATION;
		}
		
		XDINode node = getCurrentContextNode();
		if (node != null)
		{
			int startLine = node.getLoc1LineNumber();
			// Without XML node highlighting only the start line is kept, and the other fields stay
			// -1.
			int startLineOffset = -1;
			int endLine = -1;
			int endLineOffset = -1;
			if (XSLDebugPlugin.xmlNodeHighlighting)
			{
				startLineOffset = node.getLoc1CharOffset();
				endLine = node.getLoc2LineNumber();
				endLineOffset = node.getLoc2CharOffset();
			}
			locations[1] = new FileLocation(startLine, startLineOffset, endLine, endLineOffset);
		}
		else
		{
			locations[1] = FileLocation.EMPTY_LOCATION;
		}
				
		return locations;
	}
	
	//-------- Convenience methods
	
	public void addVariableToHash(XSLVariable variable){
		if(variable == null){
			return;
		}

		fVariablesHash.put(new Integer(variable.getUniqueId()), variable);
	}
	
	public XSLVariable findVariableInOldHash(int uniqueId){
		if(fVariablesHashOld != null){
			return (XSLVariable)fVariablesHashOld.get(new Integer(uniqueId));
		}
		return null;
	}
	
	/**
	 * Returns the execution location that identifies this stack frame, or
	 * <code>null</code> if it cannot be determined.
	 */
	public IExecutionLocation getExecutionLocation() throws CoreException
	{
		FileLocation[] fileLocations = getFileLocations();
		// Either location being invalid, including EMPTY_LOCATION after a failure, means no
		// execution location.
		if (fileLocations.length != 2 || !fileLocations[0].isValid() || !fileLocations [1].isValid())
		{
			return null;
		}
	
		XDIDocument xslDocument = getSourceXSLDocument();
		String xslName = null;
		if (xslDocument != null)
		{
			xslName = xslDocument.getURIName();
		}
		XDIDocument xmlDocument = getInputXMLDocument();
		String xmlName = null;
		if (xmlDocument != null)
		{
			xmlName = xmlDocument.getURIName();
		}

		// Both document names are required. Because of this, ExecutionLocation fields built here
		// are never null.
		if ((xslName == null) || (xmlName == null))
		{
			return null;
		}
		else
		{
			return new ExecutionLocation(xslName, fileLocations[0], xmlName, fileLocations[1]);
		}
	}

	// Represents the XSL/XML file locations that identify this stack frame
	private class ExecutionLocation implements IExecutionLocation
	{
		/**
		 * Identity is the pair of document names plus both file locations. equals and hashCode
		 * must cover the same four fields.
		 */
		public String fXSLName;
		public FileLocation fXSLLocation;
		public String fXMLName;
		public FileLocation fXMLLocation;
		
		public ExecutionLocation(String xslName, FileLocation xslLocation, String xmlName, FileLocation xmlLocation)
		{
			fXSLName = xslName;
			fXSLLocation = xslLocation;
			fXMLName = xmlName;
			fXMLLocation = xmlLocation;
		}

		/**
		 * @see Object#equals(Object)
		 */
		public boolean equals(Object obj)
		{
			if (!(obj instanceof ExecutionLocation))
			{
				return false;
			}
			
			ExecutionLocation location = (ExecutionLocation)obj;
			try
			{
				// A null field makes the instances unequal instead of throwing. The
				// NullPointerException is logged.
				if ((!fXSLName.equals(location.fXSLName)) ||
					(!fXMLName.equals(location.fXMLName)) || 
					(!fXSLLocation.equals(location.fXSLLocation)) ||
					(!fXMLLocation.equals(location.fXMLLocation)))
				{
					return false;
				}
			}
			catch (NullPointerException e)
			{
				XSLUtils.logError(e);
				return false;
			}
			
			return true;
		}
		
		/**
		 * @see Object#hashCode()
		 */
		public int hashCode()
		{
			int hash = fXSLName.hashCode();
			// Combined as ((xsl*33 + xml)*33 + xslLoc)*33 + xmlLoc. Overflow wraps, which is
			// harmless for a hash.
			hash = hash * 33 + fXMLName.hashCode();
			hash = hash * 33 + fXSLLocation.hashCode();
			hash = hash * 33 + fXMLLocation.hashCode();
			return hash;
		}
	}

//IDebugModelProvider implementation
	/**
	 * @see IDebugModelProvider#getModelIdentifiers()
	 */
	public String[] getModelIdentifiers() {
		// Must match the debug model id used by this plugin's other debug elements.
		return new String[] {new String("com.ibm.debug.xsl")};
	}
}
