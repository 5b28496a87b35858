package com.ibm.debug.pdt.tatt.internal.ui.handlers;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelListener;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelEvent;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * Base handler for editing a property of the selected test in the active page. Subclasses say
 * which pages they support, do the edit, and bring the edited value over to the test's result.
 */
public abstract class AbstractTattTestEditHandler extends AbstractHandler
{
	public AbstractTattTestEditHandler()
	{
		super();
	}

	// (non-Javadoc)
	// @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		Object page = getPage(HandlerUtil.getActivePart(event));
		if( !isPageSupported(page) )
		{
			return null;
		}

		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if( selection instanceof IStructuredSelection )
		{
			Object element = ((IStructuredSelection)selection).getFirstElement();
			if( element instanceof ITattTest )
			{
				final ITattTest test = (ITattTest)element;
				// The result of the test is looked up by its path; no new result is created. The page
				// edits in a cell editor, so the result takes the value once the test reports the edit.
				final String path = test.getCCResultFilePath();
				if( path != null )
				{
					test.getModel().addModelListener(new ITattModelListener() {
						public void modelUpdated(TattModelEvent e)
						{
							final ITattModelListener listener = this;
							// the model is still telling its listeners: leave it afterwards
							Display.getDefault().asyncExec(() -> test.getModel().removeModelListener(listener));
							if( e.getItem() == test )
								updateResult(ResultsViewUtilities.getResult(path, false), test);
						}
						public void testEnabled(TattModelEvent e) {}
						public void testDisabled(TattModelEvent e) {}
					});
				}
				doEdit(page, test);
			}
		}
		return null;
	}

	/**
	 * Returns the page shown in the given part: the selected page of a multi-page editor, or the
	 * part itself.
	 * @param part
	 * @return the page, or <code>null</code> if there is no part
	 */
	protected Object getPage(IWorkbenchPart part)
	{
		if( part instanceof MultiPageEditorPart )
		{
			return ((MultiPageEditorPart)part).getSelectedPage();
		}
		return part;
	}

	/**
	 * Is the page supported
	 * @param page
	 * @return
	 */
	protected abstract boolean isPageSupported(Object page);

	/**
	 * Update the result
	 * @param adapter the result of the test, may be <code>null</code>
	 * @param test
	 */
	protected abstract void updateResult(IResultAdapter adapter, ITattTest test);

	/**
	 * Edit the test in the page
	 * @param page
	 * @param test
	 */
	protected abstract void doEdit(Object page, ITattTest test);
}
