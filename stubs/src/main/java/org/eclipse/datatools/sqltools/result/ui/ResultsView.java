// Stand-in for the data tools' SQL Results view (org.eclipse.datatools.sqltools.result.resultView; its UI bundle is
// not on any registry): a plain tree of the results that the SQL results view API (ResultsViewAPI) holds, newest
// first, each with its status, operation, connection and time, and under it its messages, result sets and parameters.
package org.eclipse.datatools.sqltools.result.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.datatools.sqltools.result.IResultSetObject;
import org.eclipse.datatools.sqltools.result.OperationCommand;
import org.eclipse.datatools.sqltools.result.Parameter;
import org.eclipse.datatools.sqltools.result.ResultsViewAPI;
import org.eclipse.datatools.sqltools.result.core.IResultManagerListener;
import org.eclipse.datatools.sqltools.result.model.IResultInstance;
import org.eclipse.datatools.sqltools.result.model.ResultItem;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows the results that ResultsViewAPI holds as one plain tree, newest first, with each result's
 * messages, result sets and parameters as its children. The real SQL Results view of the data
 * tools instead splits this into a result history and a separate detail area. Every result-manager
 * event triggers a full refresh of the tree, run on the display thread.
 */
public class ResultsView extends ViewPart {

	private TreeViewer viewer;

	/** Shows each change of the results in the tree. */
	private final IResultManagerListener listener = new IResultManagerListener() {
		public void resultInstanceCreated(IResultInstance instance) { refresh(); }
		public void resultInstanceRemoved(IResultInstance instance) { refresh(); }
		public void resultInstancesRemoved(IResultInstance[] instances) { refresh(); }
		public void resultInstanceAppended(IResultInstance instance, ResultItem item, int index) { refresh(); }
		public void allResultInstancesRemoved() { refresh(); }
		public void resultInstanceStatusUpdated(IResultInstance instance) { refresh(); }
		public void resultInstanceReset(IResultInstance instance) { refresh(); }
		@SuppressWarnings("rawtypes")
		public void parametersShow(IResultInstance instance, List parameters) { refresh(); }
	};

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				List<IResultInstance> all = new ArrayList<IResultInstance>(Arrays.asList(ResultsViewAPI.getInstance().getResultManager().getAllResults()));
				Collections.reverse(all);
				return all.toArray();
			}

			public Object[] getChildren(Object element) {
				if (!(element instanceof IResultInstance))
					return new Object[0];
				IResultInstance instance = (IResultInstance) element;
				List<Object> children = new ArrayList<Object>();
				for (int i = 0; i < instance.getItemCount(); i++)
					children.add(instance.getItem(i));
				if (instance.getParameters() != null)
					children.addAll(instance.getParameters());
				if (instance.getSubResults() != null)
					children.addAll(instance.getSubResults());
				return children.toArray();
			}

			public Object getParent(Object element) {
				return element instanceof IResultInstance ? ((IResultInstance) element).getParentResult() : null;
			}

			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return label(element);
			}
		});
		viewer.setInput(ResultsViewAPI.getInstance());
		ResultsViewAPI.getInstance().getResultManager().addResultManagerListener(listener);
		getSite().setSelectionProvider(viewer);
	}

	/** The line that the tree shows for a result, one of its items or parameters. */
	static String label(Object element) {
		if (element instanceof IResultInstance) {
			IResultInstance instance = (IResultInstance) element;
			OperationCommand command = instance.getOperationCommand();
			return OperationCommand.getStatusString(instance.getStatus()) + "  " + command.getDisplayString() //$NON-NLS-1$
					+ "  (" + command.getProfileName() + (command.getDatabaseName() == null || command.getDatabaseName().length() == 0 ? "" : ", " + command.getDatabaseName()) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ ")  " + instance.getExecuteTime(); //$NON-NLS-1$
		}
		if (element instanceof ResultItem) {
			ResultItem item = (ResultItem) element;
			switch (item.getResultType()) {
			case ResultItem.UPDATE_COUNT:
				return "Updated rows: " + item.getResultObject(); //$NON-NLS-1$
			case ResultItem.RESULT_SET:
				IResultSetObject rs = (IResultSetObject) item.getResultObject();
				return "Result set (" + rs.getTotalRowCount() + " rows): " + String.join(", ", rs.getColumnNames()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			default:
				return String.valueOf(item.getResultObject());
			}
		}
		if (element instanceof Parameter) {
			Parameter p = (Parameter) element;
			return "Parameter " + p.getParamName() + " " + p.getParamType() + " " + p.getParamDataType() + " = " + p.getParamValue() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					+ (p.getParamOutValue() == null ? "" : ", out: " + p.getParamOutValue()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return String.valueOf(element);
	}

	private void refresh() {
		if (viewer != null && !viewer.getControl().isDisposed())
			viewer.getControl().getDisplay().asyncExec(() -> {
				if (!viewer.getControl().isDisposed())
					viewer.refresh();
			});
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		ResultsViewAPI.getInstance().getResultManager().removeResultManagerListener(listener);
		super.dispose();
	}
}
