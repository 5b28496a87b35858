/*
 * Abstract base for debug model elements that holds a tree of parent and child elements, the debug
 * engine, and per-element changed and cleanup flags. Children sit in a lazily created list;
 * addChild and removeChild fire creation and termination events on the child when asked, while the
 * cleanup paths always remove children silently. doCleanup runs once per element and recurses
 * through removeChild, which cleans each child before unlinking it, and then calls the subclass
 * hook doCleanupDetails. getAdapter answers memory retrieval through the target and hands out a
 * cached selection policy factory.
 */
package com.ibm.debug.internal.pdt;

import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelSelectionPolicy;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelSelectionPolicyFactory;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.internal.ui.viewers.update.DefaultSelectionPolicy;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.ui.views.properties.IPropertyDescriptor;


public abstract class PDTDebugElement extends DebugElement implements Comparable<PDTDebugElement> {
	private transient DebugEngine fDebugEngine;

	/**
	 * Leaves the target, engine and parent null; setDebugEngine can supply the engine later.
	 */
	public PDTDebugElement() {
		super(null);
	}
	
	public PDTDebugElement(IDebugTarget target, DebugEngine debugEngine) {
		super(target);
		fDebugEngine = debugEngine;
	}

	/**
	 * Only records the parent link; the parent's child list is not touched, so addChild must still
	 * be called on the parent.
	 */
	public PDTDebugElement(IDebugTarget target, DebugEngine debugEngine, PDTDebugElement parent) {
		this(target, debugEngine);
		fParent = parent;
	}
	
	private transient boolean fChanged = false;

	private transient PDTDebugElement fParent = null;

	protected static final transient PDTDebugElement[] EMPTYCHILDREN = new PDTDebugElement[0];

	/**
	 * Created on the first addChild and reset to null by removeAllChildren; null and empty both
	 * mean no children.
	 */
	private transient List<PDTDebugElement> fChildren = null;

	@Override
	public String getModelIdentifier() {
		return "com.ibm.debug.pdt";
	}	

	public abstract String getLabel(boolean b);


	public DebugEngine getDebugEngine() {
		return fDebugEngine;
	}	

	/**
	 * Delegates to the engine, so fDebugEngine must be set before this is called.
	 */
	public EPDC_EngineSession getEngineSession() {
		return fDebugEngine.getEngineSession();
	}

	/**
	 * Each fire override logs first, when PICLDebugPlugin.fPDTEvents is set, and then delegates,
	 * so the log entry comes before the event is dispatched.
	 */
	@Override
	public void fireCreationEvent() {
		if (PICLDebugPlugin.fPDTEvents) {
			PICLUtils.logEvent("CREATION", this);
		}
		super.fireCreationEvent();
	}

	@Override
	public void fireChangeEvent(int detail) {
		if (PICLDebugPlugin.fPDTEvents) {
			PICLUtils.logEvent("CHANGE  EVENT + detail: " + printEventDetail(detail), this);
		}
		super.fireChangeEvent(detail);
	}

	@Override
	public void fireResumeEvent(int detail) {
		if (PICLDebugPlugin.fPDTEvents) {
			PICLUtils.logEvent("RESUME  EVENT + detail: " + printEventDetail(detail), this);
		}
		super.fireResumeEvent(detail);
	}

	@Override
	public void fireSuspendEvent(int detail) {
		if (PICLDebugPlugin.fPDTEvents) {
			PICLUtils.logEvent("SUSPEND  EVENT + detail: " + printEventDetail(detail), this);
		}
		super.fireSuspendEvent(detail);
	}

	@Override
	public void fireTerminateEvent() {
		if (PICLDebugPlugin.fPDTEvents) {
			PICLUtils.logEvent("TERMINATION  EVENT", this);
		}
		super.fireTerminateEvent();
	}

	/**
	 * Maps a DebugEvent detail code to its constant name for the log; for example
	 * DebugEvent.STEP_END yields "STEP_END", and any code not listed yields "**UNKNOWN**".
	 */
	public static String printEventDetail(int detail) {
		switch (detail) {
			case DebugEvent.UNSPECIFIED: {
				return "UNSPECIFIED";
			}
			case DebugEvent.STEP_INTO: {
				return "STEP_INTO";
			}
			case DebugEvent.STEP_OVER: {
				return "STEP_OVER";
			}
			case DebugEvent.STEP_RETURN: {
				return "STEP_RETURN";
			}
			case DebugEvent.STEP_END: {
				return "STEP_END";
			}
			case DebugEvent.BREAKPOINT: {
				return "BREAKPOINT";
			}
			case DebugEvent.CLIENT_REQUEST: {
				return "CLIENT_REQUEST";
			}
			case DebugEvent.EVALUATION: {
				return "EVALUATION";
			}
			case DebugEvent.EVALUATION_IMPLICIT: {
				return "EVALUATION_IMPLICIT";
			}
			case DebugEvent.STATE: {
				return "STATE";
			}
			case DebugEvent.CONTENT: {
				return "CONTENT";
			}
			default: {
				return "**UNKNOWN**";
			}
		}
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IMemoryBlockRetrieval.class || adapter == IMemoryBlockRetrievalExtension.class) {
			return getDebugTarget().getAdapter(adapter);
		}
		if (adapter == IDebugElement.class) {
			return this;
		}
		// Created on the first request and cached, so later requests on this element get the same
		// factory.
		if (adapter == IModelSelectionPolicyFactory.class) {
			if (fSelectionPolicyFactoryAdapter == null) {
				fSelectionPolicyFactoryAdapter = new PDTDefaultModelSelectionPolicyFactory();
			}
			return fSelectionPolicyFactoryAdapter;
		}
		return super.getAdapter(adapter);
	}

	public void setDebugEngine(DebugEngine debugEngine) {
		fDebugEngine = debugEngine;
	}
	
	public void setChanged() {
		fChanged = true;
	}

	/**
	 * Clears the flag on this element and, recursively, on every descendant in the child lists.
	 */
	public void resetChanged() {
		fChanged = false;

		PDTDebugElement[] values = getChildrenNoExpand();
		for (int i = 0; i < values.length; i++) {
			values[i].resetChanged();
		}
	}

	/**
	 * Determine if I have been changed since the last reset.
	 */
	public boolean isChanged() {
		return fChanged;
	}

	/**
	 * return the parent element.
	 */
	public PDTDebugElement getParentElement() {
		return fParent;
	}

	
	/**
	 * return the children of this element.
	 */
	public PDTDebugElement[] getChildren() {
		return getChildrenInternal();	
	}


	public PDTDebugElement[] getChildrenNoExpand() {
		return getChildrenInternal();
	}

	private PDTDebugElement[] getChildrenInternal() {
		PDTDebugElement[] out;

		if (fChildren == null || fChildren.isEmpty()) {
			out = EMPTYCHILDREN;
		} else {
			// A new array is built on each call, so callers can change it without changing the
			// child list.
			out = fChildren.toArray(new PDTDebugElement[fChildren.size()]);
		}

		return out;
	}

	/**
	 * return an indication of whether or not this element has any children
	 */
	public boolean hasChildren() {
		if (fChildren == null || fChildren.isEmpty()) {
			return false;
		} else {
			return true;
		}				
	}

	public void addChild(PDTDebugElement child) {
		addChild(child, true);
	}

	/**
	 * Ignores a child already present by equals, so it is never listed or announced twice; the
	 * creation event fires only when vUpdate is true.
	 */
	public void addChild(PDTDebugElement child, boolean vUpdate) {
		if (fChildren == null) {
			fChildren = new ArrayList<PDTDebugElement>();
		}

		/*
		 * check for it already being added as a child
		 */
		if (fChildren.contains(child)) {
			return;
		}		

		// append it to the end
		fChildren.add(child);
		if (vUpdate) {
			child.fireCreationEvent();
		}
	}

	/**
	 * Inserts a child at the given index. Does nothing if there is no child list yet.
	 */
	public void putChild(PDTDebugElement child, int idx) {
		if (fChildren == null) {
			return;
		}
		// Unlike addChild, there is no duplicate check and no creation event; idx must be from 0
		// to the current size, or the list throws IndexOutOfBoundsException.
		fChildren.add(idx, child);
	}




	public void removeAllChildren() {
		if (fChildren == null) {
			return;
		}

		// Each child is cleaned and removed without a termination event before the list itself is
		// dropped.
		PDTDebugElement children[] = getChildrenNoExpand();
		for (int i = 0; i < children.length; i++) {
			removeChild(children[i], false);
		}
		
		fChildren = null;
	}

	public void removeChild(PDTDebugElement child) {
		removeChild(child, true);
	}

	/**
	 * Remove a child and return its index
	 */
	public int removeChild(PDTDebugElement child, boolean vEvent) {
		// The index is read before removal, so it is the child's former position, or -1 when the
		// child was not in this list.
		int idx = -1;
		
		// Runs even when the child is not in this list; the child's own doCleanup empties its
		// subtree first.
		child.doCleanup();
		if (fChildren != null) {
			idx = fChildren.indexOf(child);

			if (fChildren.remove(child)) {
				if (vEvent) {
					child.fireTerminateEvent();
				}
			}
		}
		
		return idx;
	}

	/**
	 * Set once cleanup has run, so that it is only done once.
	 * Cleanup removes all children without events and then calls doCleanupDetails().
	 */
	private transient boolean fDoneCleanup = false;

	/**
	 * Synchronized so that two callers cannot both pass the check; because the flag is set before
	 * the children are removed, a re-entrant call during the recursion returns at once.
	 */
	public final synchronized void doCleanup() {
		if (haveDoneCleanup()) {
			return;
		}

		fDoneCleanup = true;

		// get our children before we start cleanup
		PDTDebugElement childrenToClean[] = getChildrenNoExpand();

		// must not generate events when they are dying
		for (int i = 0; i < childrenToClean.length; i++) {
			// Loops over the snapshot taken above because removeChild shrinks fChildren while the
			// loop runs.
			if (childrenToClean[i] != null) {
				removeChild(childrenToClean[i], false);
			}
		}

		/*
		 * call any specifics ...
		 */
		doCleanupDetails();
	}

	/**
	 * Subclass-specific cleanup, called after the children have been removed.
	 */
	protected abstract void doCleanupDetails();
		
	/**
	 * Whether cleanup has already been done.
	 */
	public boolean haveDoneCleanup() {
		return fDoneCleanup;
	}


	/**
	 * Every pair compares equal, so a stable sort such as Collections.sort leaves the elements in
	 * their existing order.
	 */
	public int compareTo(PDTDebugElement o) {
		return 0;

	}	
	
	protected static final IPropertyDescriptor[] EMPTYPROPERTIES = new IPropertyDescriptor[0];
	
	public class PDTDefaultModelSelectionPolicyFactory implements IModelSelectionPolicyFactory
	{
		/**
		 * A policy is made only when the context id equals IDebugUIConstants.ID_DEBUG_VIEW and the
		 * element is an IDebugElement; any other context, such as a Variables view, gets null.
		 */
		public IModelSelectionPolicy createModelSelectionPolicyAdapter(Object element, IPresentationContext context) {
			String id = context.getId();
			
			// We're interested in the debugger case
			if(IDebugUIConstants.ID_DEBUG_VIEW.equals(id) && element instanceof IDebugElement)
			{
				return new PDTDefaultSelectionPolicy((IDebugElement)element);
	        }
			// Otherwise we'll use the default behaviour for the run case (and any others we don't care about)
			return null;
		}
	}
	
	public class PDTDefaultSelectionPolicy extends DefaultSelectionPolicy
	{
		public PDTDefaultSelectionPolicy(IDebugElement element) {
			super(element);
		}
		
		/**
		 * Returning false for every source means the inherited DefaultSelectionPolicy never treats
		 * a selection in this model as sticky.
		 */
		@Override
		protected boolean isSticky(Object source)
		{
			return false;
		}
	}
	
	/**
	 * Set lazily by getAdapter, which gives one factory per element instance.
	 */
	private transient IModelSelectionPolicyFactory fSelectionPolicyFactoryAdapter;
}
