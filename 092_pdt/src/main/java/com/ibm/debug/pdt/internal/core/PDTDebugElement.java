package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;

/**
 * This is a superclass of elements within the debug model.
 *
 */
public abstract class PDTDebugElement extends DebugElement implements Comparable<PDTDebugElement>
{
	/** Contains a reference to the debug engine that is associated with this element */
	transient private DebugEngine fDebugEngine;

	// True if this element has changed.
	transient private boolean fChanged = false;
	
	/**
	 * Null for the root element and for any element built without a parent.
	 */
	transient private PDTDebugElement fParent = null;
	
	/**
	 * This is a variable that can be used to return an empty array for any of
	 * the subclasses. Otherwise, the only way to create an empty array of
	 * PDTDebugElements would be for must size & then create the array.
	 */
	public static final transient PDTDebugElement[] EMPTYCHILDREN = new PDTDebugElement[0];

	// fChildren is lazy-loaded. Always get access to it via one of the getter or
	// setter methods to ensure that it has already been lazy-loaded.
	private transient List<PDTDebugElement> fChildren = null;
	/**
	 * Guards every read and write of fChildren. It is never replaced, so all threads lock the same
	 * object.
	 */
	private transient Object fChildLock = new Object();
	
	/**
	 * Set once by doCleanup and never cleared, so cleanup of an element runs at most once.
	 */
	private transient boolean fDoneCleanup = false;

	public PDTDebugElement()
	{
		// Leaves both the debug target and the engine null. getEngineSession needs setDebugEngine
		// to be called first.
		super(null);
	}
	
	public PDTDebugElement(IDebugTarget target, DebugEngine debugEngine)
	{
		super(target);
		this.fDebugEngine = debugEngine;
	}
	
	public PDTDebugElement(IDebugTarget target, DebugEngine debugEngine, PDTDebugElement parent)
	{
		this(target, debugEngine);
		this.fParent = parent;
	}
	
	@Override
	public String getModelIdentifier()
	{
		return "com.ibm.debug.pdt";
	}
	
	abstract public String getLabel();
	
	public DebugEngine getDebugEngine()
	{
		return this.fDebugEngine;
	}
	
	public EPDC_EngineSession getEngineSession()
	{
		// Throws NullPointerException if no engine has been set.
		return this.fDebugEngine.getEngineSession();
	}
	
	
	//***********EVENTS***********

	  public void fireCreationEvent()
	  {
	     // The event is logged before it is dispatched, and only while the plug-in flag is on.
	     if(PDTCorePlugin.fFireCoreEvents)
	     {	
	     	PDTCoreUtils.logEvent("CREATION",this);
	     
	     }
	     
	     super.fireCreationEvent();
	  }

	  public void fireChangeEvent(int detail)
	  {
	     if(PDTCorePlugin.fFireCoreEvents)
	     {	
	     	PDTCoreUtils.logEvent("CHANGE" +"  " + "EVENT" + " + detail: "+printEventDetail(detail),this); 
	     	
	     }
	     
	     super.fireChangeEvent(detail);
	  }

	  public void fireResumeEvent(int detail)
	  {
	     if(PDTCorePlugin.fFireCoreEvents)
	     {	
	     	PDTCoreUtils.logEvent("RESUME" +"  " + "EVENT" + " + detail: "+printEventDetail(detail),this); 
	     
	     }
	     
		 super.fireResumeEvent(detail);
	  }

	  public void fireSuspendEvent(int detail)
	  {
	     if(PDTCorePlugin.fFireCoreEvents)
	     {	
	     	PDTCoreUtils.logEvent("SUSPEND" +"  " + "EVENT" + " + detail: "+printEventDetail(detail) ,this); 
	     
	     }
	     
		 super.fireSuspendEvent(detail);
	  }

	  public void fireTerminateEvent()
	  {
	     if(PDTCorePlugin.fFireCoreEvents)
	     {	
	     	PDTCoreUtils.logEvent("TERMINATION" +"  " + "EVENT",this); 
	     
	     }
	     
		 super.fireTerminateEvent();
	  }

	  // returns a readable name for a debug event detail code
	  private static String printEventDetail (int detail)
	  {
	     // Used only for log text. Codes outside this list are logged as **UNKNOWN**.
	     switch (detail)
	     {
	        case DebugEvent.UNSPECIFIED:
	           return "UNSPECIFIED";    
	        case DebugEvent.STEP_INTO:
	           return "STEP_INTO";
	        case DebugEvent.STEP_OVER:
	           return "STEP_OVER";
	        case DebugEvent.STEP_RETURN:
	           return "STEP_RETURN";
	        case DebugEvent.STEP_END:
	           return "STEP_END";
	        case DebugEvent.BREAKPOINT:
	           return "BREAKPOINT";
	        case DebugEvent.CLIENT_REQUEST:
	           return "CLIENT_REQUEST";
	        case DebugEvent.EVALUATION:
	           return "EVALUATION";
	        case DebugEvent.EVALUATION_IMPLICIT:
	           return "EVALUATION_IMPLICIT";
	        case DebugEvent.STATE:
	           return "STATE";
	        case DebugEvent.CONTENT:
	           return "CONTENT";
	        default:
	           return "**UNKNOWN**";    
	     }
	  }

	//*****************************
	
	public Object getAdapter(Class adapter)
	{
		// memory block retrieval is delegated to the debug target
		if (adapter == IMemoryBlockRetrieval.class || adapter == IMemoryBlockRetrievalExtension.class) 
		{
			// Needs a non-null debug target, which the no-argument constructor does not provide.
			return getDebugTarget().getAdapter(adapter);
		}
		else if (adapter == IDebugElement.class)
		{
			return this;
		}	
		else
		{
			return super.getAdapter(adapter);
		}
	}

	public void setDebugEngine(DebugEngine debugEngine)
	{
		this.fDebugEngine = debugEngine;
	}	
	
	/**
	 * Sets this flag to true to indicate this element has changed.  Calling
	 * {@link #isChanged()} will then return true. <br/>
	 * See {@link #getChildren()} and {@link #getChildrenNoExpand()}.<br/>
	 * To reset the flag to false, see {@link #resetChanged()}.
	 */
	public void setChanged()
	{
		fChanged = true;
	}	
	
	/**
	 * Resets the changed flag to false for this object and it children.
	 */
	public void resetChanged()
	{
		// Clears this element and its whole loaded subtree. It never fetches children.
		fChanged = false;
		
		PDTDebugElement[] values = getChildrenNoExpand();
		for (int i = 0; i < values.length; i++)
		{
			values[i].resetChanged();
		}
	}
	
	/**
	 * Returns true if this element has changed. A change indicates the
	 * element or a subcomponent needs to be refreshed in UI. It is the
	 * serviceability's responsibility to set this flag by calling 
	 * {@link #setChanged()}. <br/>
	 * See {@link #getChildren()} and {@link #getChildrenNoExpand()}.<br/>
	 * To reset this flag to false, see {@link #resetChanged()}.
	 */
	public boolean isChanged()
	{
		return fChanged;
	}

	/**
	 * Returns the parent element for this element. Each element should
	 * have a parent. The exception is the root model element.
	 * @return
	 */
	public PDTDebugElement getParentElement()
	{
		return this.fParent;
	}
	
	/**
	 * Returns an array of child elements for this element. 
	 * @return
	 */
	public PDTDebugElement[] getChildren() throws EngineRequestException
	{
		// Returns the same cached list as getChildrenNoExpand. Nothing is requested here unless a
		// subclass overrides this method.
		return getChildrenInternal();
	}

	/**
	 * Returns an array of child elements for this element without
	 * issuing a request to retrieve child elements. This is used
	 * to preserve the current state of this element.
	 * 
	 * @return child elements.
	 */
	public PDTDebugElement[] getChildrenNoExpand()
	{
		return getChildrenInternal();
	}
	
	/**
	 * Implement the two "getChildren" methods. This method does not
	 * create the array of child elements which is lazy-loaded, but
	 * rather if it exists, will return it.
	 * @return
	 */
	private PDTDebugElement[] getChildrenInternal()
	{
		synchronized(this.fChildLock)
		{
			if (fChildren == null || fChildren.isEmpty())
			{
				return EMPTYCHILDREN;
			}
			// Returns a copy, so callers can iterate while children are added or removed. A null
			// or empty list both give the shared EMPTYCHILDREN array, which must not be written
			// to.
			return this.fChildren.toArray(new PDTDebugElement[this.fChildren.size()]);
		}
	}
	
	public boolean hasChildren()
	{
		synchronized(this.fChildLock)
		{
			if (fChildren == null)
			{
				return false;
			}
			else
			{
				return !fChildren.isEmpty();
			}
		}
	}
	
	public void addChild(PDTDebugElement child, boolean fireCreationEvent)
	{
		synchronized(this.fChildLock)
		{
			if (fChildren == null)
			{
				fChildren = new ArrayList<PDTDebugElement>();
			}
			
			// Uses equals, so a duplicate is ignored and no creation event is fired for it.
			if (fChildren.contains(child))
			{
				//if the child is already here, we don't need to do anything (i.e. put the child in)
				return;
			}
			
			fChildren.add(child);
		}
		
		// Fired after the lock is released, so listeners never run while holding fChildLock.
		if (fireCreationEvent){
			child.fireCreationEvent();
		}	
	}


	
	public void putChild(PDTDebugElement child, int idx)
	{
		synchronized(this.fChildLock)
		{
			if (fChildren == null)
			{
				fChildren = new ArrayList<PDTDebugElement>();
			}
			
			// No duplicate check and no creation event. idx must be between 0 and the current
			// size, or add throws IndexOutOfBoundsException.
			fChildren.add(idx, child);
		}
	}

	
	/**
	 * Removes all children from this element. 
	 */
	public void removeAllChildren()
	{
		synchronized(this.fChildLock)
		{
			// Iterates a snapshot because removeChild shrinks fChildren. removeChild re-enters the
			// same monitor, which Java allows.
			PDTDebugElement[] children = getChildrenNoExpand();
			for (int i = 0; i < children.length; i++)
			{
				removeChild(children[i], false);
			}
		}
	}

	/**
	 * Removes the specified child, then returns the index of the child prior to removal.
	 * @param child the child element to remove
	 * @param fireEvent true to fire a terminate event for the removed child
	 * @return the index of the removed child or -1 if item was not removed
	 */
	public int removeChild(PDTDebugElement child, boolean fireEvent)
	{
		// Runs before the lookup and outside this element's lock, so the child and its subtree are
		// cleaned even when the child is not in this list.
		child.doCleanup();
		
		synchronized(this.fChildLock)
		{
			if (fChildren != null)
			{
				// Taken before removal, and -1 when the child is absent. The terminate event fires
				// only if the child was actually removed.
				int idx = fChildren.indexOf(child);
				if (fChildren.remove(child) && fireEvent)
				{
					child.fireTerminateEvent();
				}
				return idx;
			}
			return -1;
		}
	}

	/**
	 * Final, so subclasses add work through doCleanupDetails. The flag is set before children are
	 * removed, so a re-entrant call returns at once.
	 */
	public synchronized final void doCleanup()
	{
		if (haveDoneCleanup())
		{
			return;
		}
		
		this.fDoneCleanup = true;
		
		synchronized(this.fChildLock)
		{
			PDTDebugElement[] childrenToClean = getChildrenNoExpand();
			for (int i = 0; i < childrenToClean.length; i++)
			{
				// Skips null entries that addChild or putChild may have stored.
				if (childrenToClean[i] != null)
				{
					removeChild(childrenToClean[i], false);
				}
			}
		}
		
		// Runs after all children are removed, with no terminate events fired for them.
		doCleanupDetails();
	}
	
	protected abstract void doCleanupDetails();

	public boolean haveDoneCleanup()
	{
		return this.fDoneCleanup;
	}

	//* Controls sorting order in the UI.  Defaults to no special ordering.
	public int compareTo(PDTDebugElement o)
	{
		// Every pair compares equal, so a stable sort keeps insertion order.
		return 0;
	}
	
}
