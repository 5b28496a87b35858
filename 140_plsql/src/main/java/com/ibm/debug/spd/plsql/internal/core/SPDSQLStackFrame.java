package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.plsql.internal.psmd.ClientComposer;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDDiagnosticVariable;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDRoutine;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDStackFrame;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDVariable;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxy;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxyFactory;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;

///////////////////////////////////////////////////////////////////
//
//	SPDSQLStackFrame
//
///////////////////////////////////////////////////////////////////

public class SPDSQLStackFrame extends SPDStackFrame implements IModelProxyFactory
{
    /**
     * Stack frame element for a PSMD frame. It is reinitialized in place on each suspend, so
     * variable elements can be reused across steps.
     */
    private PSMDStackFrame fPSMDStackFrame; // the model for this stack frame
    private PSMDRoutine fRoutine = null;	// the routine we belong to - initially null
    	  
    private IVariable[] fVariables = null;
    private Hashtable<String,SPDVariable> fVariablesHash = null;
    private Hashtable<String,SPDVariable> fVariablesHashOld = null;
    
    private int fLineNumber = -1;      // the line number corresponding for what's on the 'stack' in the server
    
    //////////////	Constructor

    public SPDSQLStackFrame(IDebugElement parent, PSMDStackFrame modelFrame)
    {
        super(parent, parent.getDebugTarget());
        initialize(modelFrame);
    }
    
	//////////////	initialize
    //  Rids are not set the first time through the constructor, so we have to wait like this.
    
    public void initialize(PSMDStackFrame frame)
    {
        int oldLine = -1;
    	//	remember several things about the old frame before reusing the stack frame element object
    	if(fPSMDStackFrame != null)
    	{
        	oldLine = fPSMDStackFrame.getLine();
    	}
        
        //Sometimes the line will be -1 (which will be the first getline num).  
        //If Line is not updated, just ask for the line
        if(frame.getLine() == -1)
        {
        	if(oldLine != -1)
        	{
        		frame.setLine(oldLine);
        	}
        	else
        	{
        		//if this is the first time through, old line = -1.
        		frame.setLine(1);
        	}
        }
    	fPSMDStackFrame = frame;     
        
    	// reset data members for rereading from the model
        fVariablesHashOld = fVariablesHash;
        int hashSize = 10;
        if( fVariablesHashOld != null )
        {
        	int oldSize = fVariablesHashOld.size();
        	if( oldSize > hashSize )
        		hashSize = oldSize;
        }
        fVariablesHash = new Hashtable<String,SPDVariable>(hashSize);
        // Clearing the cache makes the next getVariables() rebuild against the new model frame.
        fVariables = null;
        
        fDiagnosticVariablesOld = fDiagnosticVariables;
        
        // The line is recomputed lazily by getLineNumber().
        fLineNumber = -1;		// reset, will read on demand
    }

	//////////////	getLineNumber

    public int getLineNumber() throws DebugException
    {   
        // for DB2 routines the engine line number is converted to the editor line number
        if (fLineNumber == -1)
        {
        	int line = 0;
        	if( fPSMDStackFrame != null )
        	{
        		line = fPSMDStackFrame.getLine();
            	PSMDRoutine psmdRoutine = getRoutine();
            	// For server type 2 the engine line is mapped to the editor line.
            	// runToLine_NoEvent applies the inverse mapping.
            	if( psmdRoutine != null && psmdRoutine.getServerType() == 2 )
            	{
            		Routine routine = psmdRoutine.getRoutine();
            		line = DB2ToolingUtils.convertEngineLineNumberToEditorLineNumber(line, routine);
            	} 
        	}
        	fLineNumber = line;
        }
        //cache the line number for use later in toolbar enablement.  The line number automatically
        //gets updated when we get responses from the server during stepping
        
        return fLineNumber;
    }


    //////////////	getName

    public String getName() throws DebugException
    {
        PSMDRoutine routine = getRoutine();
        if( routine != null)
        	return routine.getName();
        else
        return "";
    }

    //////////////	canStepInto

    public boolean canStepInto()
    {
        return canResume();
    }

    //////////////	canStepOver

    public boolean canStepOver()
    {
        return canResume();
    }

    //////////////	canStepReturn

    public boolean canStepReturn()
    {
        return canResume();
    }

    //////////////	isStepping

    public boolean isStepping()
    {
        return getSPDThread().isStepping();
    }

    //////////////	stepInto

    public void stepInto() throws DebugException
    {
    	getSPDThread().stepInto( this );
    }
    
    //////////////	stepInto_NoEvent
     
     // no event generated by this user action.  Used by stepping commands (which will
     // be processed by getSPDThread().isStepping() during eventdispatching, so we don't immediately fire an event.

     public void stepInto_NoEvent() throws DebugException
     {
         String request = ClientComposer.composeConnectionRequest(getClientId(), getConnectionId(), "StepInto", null, 0);
         SPDUtils.sendClientRequest(request, getClientSessionManager());
     }

    //////////////	stepOver

    public void stepOver() throws DebugException
    {
    	getSPDThread().stepOver( this );
    }
   
    //////////////	stepOver_NoEvent
    
    public void stepOver_NoEvent() throws DebugException
    {
        String request = ClientComposer.composeConnectionRequest(getClientId(), getConnectionId(), "StepOver", null, 0);
        SPDUtils.sendClientRequest(request, getClientSessionManager());
    }

  //////////////	stepReturn

    public void stepReturn() throws DebugException
    {
    	getSPDThread().stepReturn( this );
    }
    
	//////////////	stepReturn_NoEvent
    
    public void stepReturn_NoEvent() throws DebugException
    {
        String request = ClientComposer.composeConnectionRequest(getClientId(), getConnectionId(), "StepReturn", null, 0);
        SPDUtils.sendClientRequest(request, getClientSessionManager());
    }

    //////////////	runToLine

    public void runToLine(int line)
    {
        getSPDThread().runToLine(this,line);
    }

    // for DB2 routines the editor line number is converted to the engine line number
    public void runToLine_NoEvent(int line)
    {
        PSMDRoutine psmdRoutine = getRoutine();
        if( psmdRoutine != null && psmdRoutine.getServerType() == 2 )
        {
            Routine routine = psmdRoutine.getRoutine();
            line = DB2ToolingUtils.convertEditorLineNumberToEngineLineNumber(line, routine);
        }
        String request = ClientComposer.composeConnectionRequest(getClientId(), getConnectionId(), "RunToLine", getRoutineId(), line);
        SPDUtils.sendClientRequest(request, getClientSessionManager());
    }

    //////////////	canTerminate

    public boolean canTerminate()
    {
        return ((SPDThread) getParent()).canTerminate();
    }

    //////////////	isTerminated

    public boolean isTerminated()
    {
        return ((SPDThread) getParent()).isTerminated();
    }

    //////////////	terminate

    public void terminate() throws DebugException
    {
        ((SPDThread) getParent()).terminate();
    }

    //////////////	canResume

    public boolean canResume()
    {
        return ((SPDThread) getParent()).canResume();
    }

    //////////////	canSuspend

    public boolean canSuspend()
    {
        return ((SPDThread) getParent()).canSuspend();
    }

   //////////////	isSuspended

    public boolean isSuspended()
    {
        return ((SPDThread) getParent()).isSuspended();
    }
 
    //////////////	resume

    public void resume() throws DebugException
    {
        getSPDThread().resume(this);
    }
   
    //////////////	resume_NoEvent
    
    public void resume_NoEvent() throws DebugException
    {
        String request = ClientComposer.composeConnectionRequest(getClientId(), getConnectionId(), "Run", null, 0);
        SPDUtils.sendClientRequest(request, getClientSessionManager());
    }

    //////////////	suspend

    public void suspend() throws DebugException
    {
        String request = ClientComposer.composeConnectionRequest(getClientId(), getConnectionId(), "Pause", null, 0);
        SPDUtils.sendClientRequest(request, getClientSessionManager());
    }

    //////////////	getVariables

    public IVariable[] getVariables() throws DebugException
    {
        /* We assume a stack variable doesn't change, so once it's present
         * locally there is no need to update it. Variable values are updated separately
         * when a step occurs.  Still, we sometimes need to know where a given variable now is, e.g. after an update.
         */
        if( fVariables != null )
            return fVariables;
        
        int numDiagVars = 0;
        int numModelVars = 0;
        
        IVariable[] diagVariables = convertDiagnosticVariables( fPSMDStackFrame.getDiagnosticVariables() );
        Vector<PSMDVariable> modelVariables = fPSMDStackFrame.getVariables();
        
        // All diagnostic variables collapse into one node at index 0. For example, 3 diagnostic
        // and 4 model variables give an array of 5, with model variables at indexes 1 to 4.
        if( diagVariables != null )
        	numDiagVars = 1;
        
        if( modelVariables != null)
        	numModelVars += modelVariables.size();
        
        fVariables = new IVariable[(numDiagVars + numModelVars)];
        
        int i=0;
        if( numDiagVars == 1)
        {
       		SPDDiagInfoNode diagInfoVar = new SPDDiagInfoNode(this);
       		diagInfoVar.initialize(diagVariables);
       		fVariables[0] = diagInfoVar;
        }
        
        if( numModelVars > 0 )
        {
        	for( i=0; i<numModelVars; i++ )
        	{
        		// This reuses the element from the previous stop when the vid matches, and
        		// registers it in the new hash.
        		SPDVariable var = getCorrespondingVariable( modelVariables.get(i) );
        		fVariables[numDiagVars + i] = var;
        	}
        }
        
        return fVariables;
    }
    
    /**
     * An empty or null list returns null, so no diagnostic node is shown. As a side effect this
     * replaces fDiagnosticVariables, which the next initialize() moves to the old list.
     */
    protected IVariable[] convertDiagnosticVariables( Vector<PSMDDiagnosticVariable> diagVars )
    {
    	if( diagVars == null || diagVars.size() == 0 )
    		return null;
    	Vector<SPDDiagnosticVariable> SPDVars = new Vector<SPDDiagnosticVariable>();
    	PSMDDiagnosticVariable dvar;
    	for( int i=0; i<diagVars.size(); i++ )
    	{
    		dvar = diagVars.get(i);
    		SPDDiagnosticVariable spdvar = findMatchingDiagnosticVariable(dvar);
    		if( spdvar == null )
    			spdvar = new SPDDiagnosticVariable(this, dvar);
    		SPDVars.add(spdvar);
    	}
    	fDiagnosticVariables = SPDVars;
		return SPDVars.toArray(new IVariable[SPDVars.size()]);
    }
    
    /**
     * Matching is by name and the first match wins. The match is reinitialized with its current
     * value string as the old value, so the value can be compared after the step.
     */
    protected SPDDiagnosticVariable findMatchingDiagnosticVariable( PSMDDiagnosticVariable dvar )
    {
        if( fDiagnosticVariablesOld == null || fDiagnosticVariablesOld.isEmpty() )
        	return null;
        String varName = dvar.getName();
        SPDDiagnosticVariable svar;
        for( int i=0; i<fDiagnosticVariablesOld.size(); i++ )
        {
        	svar = fDiagnosticVariablesOld.get(i);
        	try {
				if( svar.getName().equals(varName) )
				{
					svar.initialize(this, dvar, svar.getValue().getValueString());
					return svar;
				}
			} catch (DebugException e) {
				// The failing entry is logged and skipped, and the scan continues.
				SPDUtils.logError(e);
			}
        }
		return null;
    }
    
    public SPDVariable getCorrespondingVariable( PSMDVariable modelVar )
    {
        SPDVariable answer = null;
        answer = findVariableInOldHash(modelVar.getVid());
        if( answer == null )
            answer = new SPDVariable(this,modelVar);
        else // reinitialize the model part, in case there is useful info
            answer.initialize(this, modelVar, answer.getCurrentValueString());
        addVariableToHash(answer);
        return answer;
    }

    public void addVariableToHash( SPDVariable variable )
    {
        if( variable == null )
            return;
        // Keyed by vid; a duplicate vid replaces the earlier entry.
        fVariablesHash.put( variable.getVid(), variable );
    }
  
    public SPDVariable findVariableInOldHash( String variableId )
    {
        if( fVariablesHashOld != null )
        	return fVariablesHashOld.get( variableId );
        return null;
    }
    //////////////	getRegisterGroups

    public IRegisterGroup[] getRegisterGroups() throws DebugException
    {
        return null;
    }

    //////////////	getRoutine
    
    public PSMDRoutine getRoutine()
    {
    	// Looked up lazily by rid and cached. If there is no session manager it stays null and is
    	// retried on the next call.
    	if( fRoutine == null )
    	{
    		ClientSessionManager csm = getClientSessionManager();
    		if( csm != null )
    			fRoutine = csm.getRoutineByRid(fPSMDStackFrame.getRid());
    	}
    	return fRoutine;
    }

    //////////////	getSpecific

    public String getSpecific()
    {
        return getRoutine().getSpecificName();
    }
    
    public IThread getThread()
    {
    	return (IThread)getParent();
    }	
    
	/**
	 * Returns the thread this stack frame belongs to.
	 * 
	 * @return the parent thread
	 */
	public SPDThread getSPDThread() {
		return (SPDThread)getParent();
	}
	/**
	 * No column information is available; always returns -1.
	 * 
	 * @return an integer
	 * @throws DebugException if this request fails. Reasons include:
	 * <ul>
	 * <li>Failure communicating with the debug target. The DebugException's
	 * status code contains the underlying exception responsible for
	 * the failure.</li>
	 * </ul>
	 */
	public int getCharEnd() throws DebugException{
		return -1;
	}
	/**
	 * No column information is available; always returns -1.
	 * 
	 * @return an integer
	 * @throws DebugException if this request fails. Reasons include:
	 * <ul>
	 * <li>Failure communicating with the debug target. The DebugException's
	 * status code contains the underlying exception responsible for
	 * the failure.</li>
	 * </ul>
	 */
	public int getCharStart() throws DebugException{
		return -1;
	}

	public boolean hasRegisterGroups() throws DebugException
	{
		return false;
	}
	
	public boolean hasVariables() throws DebugException
	{
		// Building the variables here means the first call may create all variable elements.
		if( fVariables == null )
			getVariables();
		if( fVariables != null && fVariables.length > 0 )
		    return true;	
		return false;
	}
	
	public String getConnectionId()
	{
		if( fPSMDStackFrame != null )
			return fPSMDStackFrame.getConnectionId();
		return null;
	}
	
	public String getRoutineId()
	{
		if( fPSMDStackFrame != null )
		    return fPSMDStackFrame.getRid();
		return null;
	}
	
	public String getFrameId()
	{
		if( fPSMDStackFrame != null )
		    return fPSMDStackFrame.getFrameId();
		return null;
	}

	public void setLineNumber( int line )
	{
		if( fPSMDStackFrame != null )
			fPSMDStackFrame.setLine(line);
		fLineNumber = -1;		// reset, will read on demand
	}
	
    public boolean canRunToLine( String fileName )
    {
        /* The user may stipulate that we can directly run execution up
         * to a specified line in the current routine, which may or may not already
         * have a breakpoint there.  We must be careful because the run-to point should
         * be in the current routine, not up or
         * down the stack; we'll only let the debugger drop into a routine from it's top frame.
         */
        IStackFrame topFrame = null;
        try
		{
			// On failure the error is logged and topFrame stays null, so the check below returns
			// false.
			topFrame = getThread().getTopStackFrame();
		} catch (DebugException e)
		{
			SPDUtils.logError(e);
		}
		
        if( topFrame != this ) // we ourselves are a non-top stack frame
            return false;
        
        // by now we are the top frame; the file must be the one of this frame
        if( fileName == null || !fileName.equals(fPSMDStackFrame.getFileName()) )
        	return false;
        return true;

    }

	public IModelProxy createModelProxy(Object element, IPresentationContext context)
	{
		if (context != null) {
			String fId = context.getId();
			// A proxy is supplied only for stack frames in the variables view. Every other element
			// or context gets the default handling.
			if ("org.eclipse.debug.ui.VariableView".equals(fId) && element instanceof IStackFrame) {
				return new SPDDefaultVariableViewModelProxy((IStackFrame)element);
			} else 
				return null;
		} else 
			return null; 
	}

	public boolean isPSMDLevel3()
	{
		// Without a model frame this reports false, so row edits are not sent.
		if( fPSMDStackFrame != null )
			return fPSMDStackFrame.isPSMDLevel3();
		return false;
	}

}
