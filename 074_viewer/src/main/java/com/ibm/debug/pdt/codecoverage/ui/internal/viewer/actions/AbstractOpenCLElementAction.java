/*
 * Remembers the coverage element picked in the viewer's structured selection, together with the
 * coverable unit derived from it, so that subclass run methods can open something for that unit.
 * Both fields are set by selectionChanged, which subclasses cannot override. setActiveEditor does
 * nothing, so the action does not depend on which editor is active.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.actions;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableUnit;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Abstract base class for actions to handle opening code coverage views/editors from the code
 * coverage viewer.
 */
public class AbstractOpenCLElementAction extends ActionDelegate implements IEditorActionDelegate {

	/**
	 * The last ICoverableElement seen in a selection. It stays unchanged when a later selection
	 * contains no such element.
	 */
	protected ICoverableElement fSelection;
	
	/**
	 * The unit that CLCoverageUtils derives from fSelection. Subclasses test it for null before
	 * acting.
	 */
	protected ICoverableUnit fSourceUnit;
	
	public AbstractOpenCLElementAction() {
		super();
	}
	
	/*
	 * @see IEditorActionDelegate#setActiveEditor(IAction, IEditorPart)
	 */
	@Override
	public void setActiveEditor(final IAction action, final IEditorPart targetEditor) {
	}
	
	/*
	 * @see ActionDelegate#selectionChanged(IAction, ISelection)
	 */
	@Override
	public final void selectionChanged(final IAction action, final ISelection selection) {
    	if (selection instanceof IStructuredSelection) {
    		final IStructuredSelection extended= (IStructuredSelection)selection;
    		final Iterator<?> iterator= extended.iterator();
    		// Each matching entry overwrites the fields, so with several elements selected the
    		// last one wins. Non-element entries are skipped, and a non-structured selection
    		// leaves both fields as they were.
    		while (iterator.hasNext()) {
    			final Object object= iterator.next();
    			if (object instanceof ICoverableElement) {
    				ICoverableElement element = (ICoverableElement)object;
    				fSelection= element;
    				fSourceUnit = CLCoverageUtils.getCoverableUnitFromElement(element);
    			}
    		}
    	}
	}
}
