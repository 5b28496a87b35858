package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.egl.common.core.EGLVariableOrganizer;
import com.ibm.debug.egl.common.core.IEGLRunJumpSupport;
import com.ibm.debug.egl.common.core.IEGLStackFrame;
import com.ibm.debug.egl.common.core.IEGLThread;
import com.ibm.debug.egl.common.core.IEGLVariable;
import com.ibm.etools.egl.debug.interpretive.EGLEngineStackFrame;
import com.ibm.etools.egl.debug.interpretive.EGLEngineVariable;
import com.ibm.etools.egl.debug.interpretive.EGLException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IPath;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IDropToFrame;
import org.eclipse.debug.core.model.IExpression;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.osgi.util.NLS;

/**
 * An interpretive stack frame
 * 
 */
public class EGLIntStackFrame extends EGLIntDebugElement implements IEGLStackFrame, IEGLRunJumpSupport, IDropToFrame
{

	private static final IRegisterGroup[] EMPTY_REGISTERS = new IRegisterGroup[0];

	// The thread to which this stack frame applies.
	private EGLIntThread fThread;

	/**
	 * The interface that lets EGLDT query engine information.
	 */
	protected EGLEngineStackFrame fEngineStackFrame;

	/**
	 * <code>List</code> of variables that comprise this stack frame
	 */
	private List fVariablesList;
	private IEGLVariable[] fVariables;
	private Hashtable fVariablesHash;
	private Hashtable fVariablesHashOld;

	/**
	 * Creates a stack frame for the given engine stack frame
	 * 
	 * @param engineFrame
	 *            engine stack frame object, corresponding to this stack frame
	 */
	public EGLIntStackFrame(EGLIntThread parent,
			EGLEngineStackFrame engineFrame, IDebugTarget debugTarget)
	{
		super(debugTarget);
		fThread = parent;
		initialize(engineFrame);
	}

	/**
	 * Rebinds this frame to a new engine frame but keeps the previous variable hash.
	 * getCorrespondingVariable can then reuse variable objects whose qualified name matches and
	 * hand them their last value string. The cached arrays are dropped, so the next getVariables
	 * asks the engine again.
	 */
	protected void initialize(EGLEngineStackFrame engineFrame)
	{
		fEngineStackFrame=engineFrame;
		
		// Save off the old hashtable
		fVariablesHashOld = fVariablesHash;
		
		// Make a new one
		int hashSize=10;
		if (fVariablesHashOld!=null)
		{
			int oldSize=fVariablesHashOld.size();
			// The new table starts at the larger of 10 and the previous variable count.
			if (oldSize>hashSize)
				hashSize = oldSize;
		}
		fVariablesHash = new Hashtable(hashSize);

		// Get rid of old variables
		if (fVariablesList!=null)
		{
			Iterator it=fVariablesList.iterator();
			// Old top-level variables drop their children before the list is discarded, but the
			// variable objects can still be reused through the old hash.
			while(it.hasNext())
				((EGLIntVariable)it.next()).removeChildren();
			
			fVariablesList=null;
		}
		fVariables=null;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getThread()
	 */
	public IThread getThread()
	{
		return fThread;
	}

	/**
	 * Returns variables, creating them if needed.
	 * 
	 * @see org.eclipse.debug.core.model.IStackFrame#getVariables()
	 */
	public IVariable[] getVariables() throws DebugException
	{
		// If we have variables already, just return them
		if (fVariables != null)
			return fVariables;

		// Otherwise, we need to ask the engine for them
		try
		{
			// The engine result is cached in fVariables until initialize clears it. On
			// EGLException nothing is cached, so the next call asks the engine again.
			EGLEngineVariable[] engineVariables = fThread.getEngine().getVariables(
					fEngineStackFrame);

			if (engineVariables != null)
			{
				// Create a new EGLIntVariables array list
				fVariablesList = new ArrayList(engineVariables.length);

				// Add a corresponding IEGLVariable to the list
				for (int x = 0; x < engineVariables.length; x++)
					fVariablesList.add(getCorrespondingVariable(engineVariables[x], null));

				// fVariablesList keeps every variable in engine order, while fVariables holds only
				// the filtered, sorted view shown in the UI.
				fVariables=EGLVariableOrganizer.getInstance().filterAndSort(fVariablesList);
			} 
			else
			{
				// Create a new empty list
				fVariablesList = new ArrayList(0);
				fVariables=new IEGLVariable[0];
			}
		
			return fVariables;
		} 
		catch (EGLException e)
		{
			// Return an empty array
			return new IVariable[0];
		}
	}
	
	/**
	 * Calls getVariables first so the list is populated. If that fetch failed, the list stays null
	 * and an empty array is returned.
	 */
	public IEGLVariable[] getUnfilteredUnsortedVariables() throws DebugException
	{
		getVariables();

		// Used by the watch expressions code
		// We need to return all the variables, unfiltered and unsorted
		if (fVariablesList==null)
			return new IEGLVariable[0];
		else
			return (IEGLVariable[])fVariablesList.toArray(new IEGLVariable[fVariablesList.size()]);
	}

	/**
	 * Reuses a variable from the previous suspension when its qualified name matches and
	 * reinitializes it; otherwise it creates a new one. Either way the variable is registered in
	 * the current hash. The name is the parent's qualified name, a dot and the engine name, then a
	 * dot and the type when the type is non-empty. For example, parent "rec.MyRec", name "fld" and
	 * type "INT" give "rec.MyRec.fld.INT".
	 */
	public EGLIntVariable getCorrespondingVariable(EGLEngineVariable engineVar, EGLIntVariable parentVariable)
	{
		EGLIntVariable answer=null;

		// Calculate a name
		String name=null;
		if (engineVar!=null)
			name=engineVar.getName();
		String qualifiedName;
		if (parentVariable!=null)
			qualifiedName=parentVariable.getQualifiedName()+"."+name;
		else
			qualifiedName=name;
		
		// Tack on the type - we need that for "this" case
		String varType= engineVar.getType();
		// The type suffix gives variables that share a name path but differ in type, as with
		// "this", their own hash entries.
		if (varType!=null && varType.length()>0)
			qualifiedName+="."+varType;

		answer=findVariableInOldHash(qualifiedName);
		if (answer==null)
			answer = new EGLIntVariable(this, engineVar, null, qualifiedName);
		else
			answer.initialize(this, engineVar, null, qualifiedName, answer.getCurrentValueString());
			
		addVariableToHash(answer);
				
		return answer;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getLineNumber()
	 */
	public int getLineNumber() throws DebugException
	{
		return fEngineStackFrame.getLineNumber();
	}

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getName()
	 */
	public String getName() throws DebugException
	{
		return fEngineStackFrame.getLabel();
	}

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getRegisterGroups()
	 */
	public IRegisterGroup[] getRegisterGroups() throws DebugException
	{
		return EMPTY_REGISTERS;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#hasRegisterGroups()
	 */
	public boolean hasRegisterGroups() throws DebugException
	{
		return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#hasVariables()
	 */
	public boolean hasVariables() throws DebugException
	{
		// This can trigger an engine fetch when the variables have not been loaded yet.
		if (fVariables==null)
			getVariables();
		
		if (fVariables!=null && fVariables.length>0)
			return true;
		else
			return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#canStepInto()
	 */
	public boolean canStepInto()
	{
		// Step into is offered only on the top frame.
		if (fThread.getTopStackFrame() == this && fThread.canStepInto())
			return true;
		else
			return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#canStepOver()
	 */
	public boolean canStepOver()
	{
		return fThread.canStepOver();
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#canStepReturn()
	 */
	public boolean canStepReturn()
	{
		return fThread.canStepReturn();
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#isStepping()
	 */
	public boolean isStepping()
	{
		return fThread.isStepping();
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#stepInto()
	 */
	public void stepInto() throws DebugException
	{
		fThread.stepInto();
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#stepOver()
	 */
	public void stepOver() throws DebugException
	{
		fThread.stepOver(this);
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#stepReturn()
	 */
	public void stepReturn() throws DebugException
	{
		fThread.stepReturn(this);
	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#canResume()
	 */
	public boolean canResume()
	{
		return fThread.canResume();
	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#canSuspend()
	 */
	public boolean canSuspend()
	{
		return fThread.canSuspend();
	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#isSuspended()
	 */
	public boolean isSuspended()
	{
		return fThread.isSuspended();
	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#resume()
	 */
	public void resume() throws DebugException
	{
		fThread.resume();
	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#suspend()
	 */
	public void suspend() throws DebugException
	{
		fThread.suspend();
	}

	/**
	 * @see org.eclipse.debug.core.model.ITerminate#canTerminate()
	 */
	public boolean canTerminate()
	{
		return fThread.canTerminate();
	}

	/**
	 * @see org.eclipse.debug.core.model.ITerminate#isTerminated()
	 */
	public boolean isTerminated()
	{
		return fThread.isTerminated();
	}

	/**
	 * @see org.eclipse.debug.core.model.ITerminate#terminate()
	 */
	public void terminate() throws DebugException
	{
		fThread.terminate();
	}

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getCharEnd()
	 */
	public int getCharEnd() throws DebugException
	{
		// -1 means no character range is known, so positioning falls back to the line number.
		return -1;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getCharStart()
	 */
	public int getCharStart() throws DebugException
	{
		return -1;
	}

	/**
	 * Workbench adapters need the label of stack frames to be correct when they
	 * are adapted to IEGLStackFrame.
	 * 
	 * @see com.ibm.debug.egl.common.core.IEGLStackFrame#getLabel(boolean)
	 */
	public String getLabel(boolean showPackageNames)
	{
		try
		{
			String args[] = new String[3];
			int line = getLineNumber();
			args[0] = fEngineStackFrame
					.getFunctionName();
			args[1] = Integer.toString(line);
			args[2] = fEngineStackFrame
			.getProgramName();
			return NLS.bind(EGLIntMessages.egl_stack_frame_label_basic, args);
		} 
		catch (DebugException x)
		{
			// A failed line lookup gives an empty label instead of an exception.
			return "";
		}
	}

	public EGLEngineStackFrame getEngineStackFrame()
	{
		return fEngineStackFrame;
	}
		
	public void addVariableToHash(EGLIntVariable variable)
	{
		if (variable==null)
			return;
		
		// Put it in the hash table
		fVariablesHash.put(variable.getQualifiedName(), variable);	
	}

	public EGLIntVariable findVariableInOldHash(String qualifiedName)
	{
		if (fVariablesHashOld!=null)
			return (EGLIntVariable)fVariablesHashOld.get(qualifiedName);
		else
			return null;
	}
	
	public IPath getSourceFile()
	{
		if (fEngineStackFrame != null)
			return fEngineStackFrame.getSourceFile();

		return null;
	}
	
	public String getProgramName()
	{
		if (fEngineStackFrame != null)
			return fEngineStackFrame.getProgramName();

		return null;
	}

	public boolean canJumpToLine()
	{
		return fThread.canJumpToLine();
	}
	
	public boolean canRunToLine()
	{
		return fThread.canRunToLine();
	}

	public void jumpToLine(IMarker newLocation)
	{
		fThread.jumpToLine(newLocation);
	}
	
	public void runToLine(IMarker newLocation)
	{
		fThread.runToLine(newLocation);
	}

	public boolean supportsJumpToLine()
	{
		return fThread.supportsJumpToLine();
	}
	
	public boolean supportsRunToLine()
	{
		return fThread.supportsRunToLine();
	}
	
	/**
	 * Besides this frame's variables, every workbench watch expression whose value is an
	 * EGLIntValue is cleared, whichever frame produced it.
	 */
	public void clearAllVariableValues()
	{
		// Clear the values of all of our variables, recursively
		if (fVariablesList!=null)
		{
			Iterator it=fVariablesList.iterator();
			while(it.hasNext())
				((EGLIntVariable)it.next()).clearValueAndChildren();
		}
		
		// Clear the values of all watch expressions, recursively
		IExpression[] exprs=DebugPlugin.getDefault().getExpressionManager().getExpressions();
		for (int i=0;i<exprs.length;i++)
		{
			IValue value=exprs[i].getValue();
			if (value instanceof EGLIntValue)
				((EGLIntValue)value).clearValueAndChildren();
		}
	}

	/**
	 * 
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter)
	{
		if (adapter == EGLIntStackFrame.class
			|| adapter == IEGLStackFrame.class || adapter == IStackFrame.class || adapter == IEGLRunJumpSupport.class)
			return this;
		if (adapter == IThread.class || adapter == IEGLThread.class
				|| adapter == EGLIntThread.class)
			return getThread();

		return super.getAdapter(adapter);
	}

	/**
	 * @see com.ibm.debug.egl.common.core.IEGLStackFrame#getProgramFile()
	 */
	public String getProgramFile()
	{
		if (fEngineStackFrame != null)
			return fEngineStackFrame.getProgramFile();

		return null;
	}

	public void filterOrSortChanged()
	{
		// The filters or sort mode has changed.
		// Notify each variable in our list to regenerate its children list.
		if (fVariablesList!=null)
			fVariables=EGLVariableOrganizer.getInstance().filterAndSort(fVariablesList);

		// Also notify all variables in our hash map (but they won't exist if fVariablesList isn't created)
		if (fVariablesHash != null){
			// The hash holds every variable registered through addVariableToHash since the last
			// initialize, so nested values are re-filtered too, not only top-level ones.
			Iterator it=fVariablesHash.values().iterator();
			while(it.hasNext())
			{
				// Get the value of each variable
				EGLIntValue nextValue =	((EGLIntVariable)it.next()).getCurrentValue();

				// If there is a value, tell it to regenerate its children list
				if (nextValue != null)
					nextValue.filterAndSortChildren();
			}
		}
	}

	/**
	 * @see org.eclipse.debug.core.model.IDropToFrame#dropToFrame()
	 */
	public void dropToFrame() throws DebugException
	{
		fThread.dropToFrame(fEngineStackFrame.getFrameId());
	}

	/**
	 * Returns whether this stack frame supports drop to frame
	 * 
	 * @return whether this stack frame supports drop to frame
	 */
	public boolean canDropToFrame()
	{
		// Drop to frame is refused during TUI conversing, when not suspended, after termination,
		// or when any frame ahead of this one cannot be popped.
		if (!fThread.isConversingTUI() && isSuspended() && !isTerminated() && parentsCanBePopped())
			return true;
		else
			return false;
	}
	
	private boolean parentsCanBePopped()
	{
		try
		{
			IStackFrame[] frames;

			frames = fThread.getStackFrames();
			// Only frames that precede this one in getStackFrames are checked, and the loop stops
			// at this frame. Frames of other types are skipped.
			for (int i = 0; i < frames.length; i++)
			{
				IStackFrame next = frames[i];
				
				if (next == this)
					break;
				
				if (next instanceof EGLIntStackFrame && !((EGLIntStackFrame)next).fEngineStackFrame.canBePopped())
					return false;
			}
			return true;
		}
		catch (DebugException e)
		{
			// A failure to read the stack counts as not poppable.
			return false;
		}
	}
	
	/**
	 * Returns the variable for a given watch expression. The expression is
	 * first looked up among this stack frame's variables; if it is not found
	 * there, the engine evaluates it.
	 * 
	 * @param expression
	 *            The watch expression for which to find the variable.
	 * @return IVariable The variable holding the result of the watch
	 *         expression.
	 */
	public IVariable evaluateWatchExpression(String expression) throws DebugException
	{
		// By the order of these lookups, vars[0] is taken as the part instance and vars[1] as the
		// ruiHandler.
		IEGLVariable[] vars = getUnfilteredUnsortedVariables();
		if(vars.length > 0)
		{
			if("this".equalsIgnoreCase(expression) && vars.length > 0)
			{
				return vars[0];
			}
			
			boolean startsWithThis = expression.startsWith("this.");
			String theExpr = expression;
			if(startsWithThis)
			{
				// For example, "this.total" becomes "total". The ruiHandler lookup below is then
				// skipped, so only the part instance is searched.
				theExpr = theExpr.substring("this".length() + 1);
			}
			
			// first check ruiHandler
			if(vars.length > 1 && !startsWithThis)
			{
				try
				{
					IEGLVariable var = StackFrameVariableFinder.findVariable(theExpr, vars[1].getEGLValue().getUnfilteredUnsortedVariables());
					if(var != null)
					{
						return var;
					}
				} 
				catch (DebugException e)
				{
					// do nothing, may not be in ruiHandler
				}
			}
			
			// then check part instance
			try
			{
				IEGLVariable var = StackFrameVariableFinder.findVariable(theExpr, vars[0].getEGLValue().getUnfilteredUnsortedVariables());
				if(var != null)
				{
					return var;
				}
			}
			catch(DebugException e)
			{
				// do nothing, may not be in part instance
			}
		}

		// get the variable from the engine
		EGLEngineVariable engineVar = getEngineStackFrame().evaluateWatchExpression(expression);
		// Engine results are not added to the variable hash, so each evaluation builds a new
		// variable.
		return new EGLIntVariable(this, engineVar, null, engineVar.getName());		
	}
}
