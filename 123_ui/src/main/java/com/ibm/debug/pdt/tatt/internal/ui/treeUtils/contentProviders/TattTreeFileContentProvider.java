/*
 * Lazy content provider that shows the model's files under the model and, optionally, each file's
 * functions under it. When fThreshold is -1, files come from the model's overloads that take the
 * zero, missed-lines and search flags; otherwise they come from the overloads that also take the
 * threshold settings. Setters change a filter or the sort order and then refresh the viewer. A
 * search runs in a background job behind a placeholder row. If the model has no matching files, it
 * shows a single message row.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.contentProviders;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.ITattSearchListener;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.ITattSearchProvider;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilMessages;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsLabels;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ILazyTreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

/**
 * A content provider to show files and functions within a tree/table viewer.
 */
public class TattTreeFileContentProvider extends AbstractTattTreeContentProvider implements ILazyTreeContentProvider,
ITattSearchProvider {

	/**
	 * -1 means no threshold filter.
	 */
	private int fThreshold = -1;
	private boolean fAbove;
	private boolean fIncludeFunctions = true;
	private boolean fHideZero;
	/**
	 * True when the last count of the model found no files.
	 */
	private boolean fEmpty;
	private boolean fShowMissedLinesOnly;
	private int fSortOrder = 0;
	private boolean fAscending = true;
	private boolean fIncludeFunctionsThreshold = true;
	/**
	 * Set by setSearch and never cleared here.
	 */
	private boolean fIsSearch;
	
	public TattTreeFileContentProvider() {
		super();
	}

	public TattTreeFileContentProvider(boolean showMissedLinesOnly) {
		super();
		fShowMissedLinesOnly = showMissedLinesOnly;
	}

	public TattTreeFileContentProvider(int threshold, boolean above) {
		super();
		fThreshold = threshold;
		fAbove = above;
	}

	public void dispose() {
	}

	/**
	 * Files have children only while functions are included; functions and any other element count
	 * as 0.
	 */
	private int getNumberOfChilden(Object element) {
		if (element instanceof ITattModel) {
			if (fThreshold == -1) {
				return ((ITattModel) element).getNumberOfFiles(fHideZero, fShowMissedLinesOnly, fIsSearch);
			} else {
				return ((ITattModel) element).getNumberOfFiles(fThreshold, fAbove, fIncludeFunctions && fIncludeFunctionsThreshold, fHideZero, fIsSearch);
			}
		} else if (element instanceof ITattFile && fIncludeFunctions) {
			if (fThreshold == -1) {
				return ((ITattFile) element).getNumberOfFunctions();
			} else {
				return ((ITattFile) element).getNumberOfFunctions(fThreshold, fAbove);
			}
		}
		return 0;
	}

	public Object getParent(Object element) {
		if (element instanceof ITattModelItem) {
			return ((ITattModelItem) element).getParent();
		}
		return null;
	}

	/**
	 * The provider's own sort order is applied to each new model. A null input clears the empty
	 * flag.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		super.inputChanged(viewer, oldInput, newInput);
		if (newInput instanceof ITattModel) {
			fModel.setSortOrder(fSortOrder, fAscending);
		}
		if (newInput == null) {
			fEmpty = false;
		}
	}

	/**
	 * The argument is the hide flag, so a change happens only when the include flag equals it. For
	 * example, true with functions included turns them off and refreshes, and a second call with
	 * true does nothing.
	 */
	public void setHideFunctions(boolean value) {
		if (fIncludeFunctions == value) {
			fIncludeFunctions = !value;
			fViewer.refresh();
		}
	}

	public void setHideZeroFiles(boolean value) {
		fHideZero = value;
		if (fViewer != null) {
			// The model's child count is reset to 0 before the refresh, so the viewer asks for
			// every count again under the new filter.
			fViewer.setChildCount(fModel, 0);
			fViewer.refresh();
		}

	}

	/**
	 * The model row is replaced at once by one status row with no children; the search then runs
	 * in a job off the UI thread.
	 */
	public void setSearch(final String searchText, final long searchOptions, final ITattSearchListener listener) {
		fIsSearch = true;
		fViewer.setChildCount(fModel, 1);
		fViewer.replace(fModel, 0, TattUIUtilsLabels.SEARCHING_STATUS);
		fViewer.setChildCount(TattUIUtilsLabels.SEARCHING_STATUS, 0);
		Job job = new Job(TattUIUtilsLabels.SEARCHING_STATUS) {
			protected IStatus run(IProgressMonitor monitor) {
				fModel.setSortOrder(fSortOrder, fAscending);
				fModel.search(searchText, searchOptions, monitor);
				if(listener!=null){
					// The listener is called on the job's thread and receives whether the search
					// was cancelled.
					listener.searchComplete(monitor.isCanceled());
				}
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}

	/**
	 * The model is re-sorted and the viewer refreshed only when the model's order or direction
	 * differs. This keeps the call cheap when updateElement repeats it.
	 */
	public void setSortOrder(int order, boolean ascending) {
		fSortOrder = order;
		fAscending = ascending;
		if (fModel != null && (fModel.getSortOrder() != fSortOrder || fModel.isSortAscending() != ascending)) {
			fModel.setSortOrder(fSortOrder, fAscending);
			fViewer.refresh();
		}
	}

	public void setThreshold(int threshold, boolean above, boolean includeFunctions) {
		// Refreshes only when one of the three threshold settings actually changes.
		if (fThreshold != threshold || fAbove != above || fIncludeFunctionsThreshold != includeFunctions) {
			fAbove = above;
			fThreshold = threshold;
			fIncludeFunctionsThreshold = includeFunctions;
			fViewer.refresh();
		}
	}

	/**
	 * fEmpty is updated only when the model itself is counted. While it is set, the model
	 * reports one child, so the empty message row can show.
	 */
	public void updateChildCount(Object element, int currentChildCount) {
		if (fViewer != null) {
			int count = getNumberOfChilden(element);
			if (element == fModel) {
				fEmpty = count == 0;
			}
			if (fEmpty && element == fModel) {
				count = 1;
			}
			if (currentChildCount != count) {
				fViewer.setChildCount(element, count);
			}
		}
	}

	public void updateElement(final Object parent, final int index) {
		Object newItem = null;
		int childCount=0;

		if (parent instanceof ITattModel) {
			// The sort order is reapplied before a file is read by index, so the index refers to
			// the provider's order.
			setSortOrder(fSortOrder, fAscending);

			if (fEmpty) {
				newItem = TattUIUtilMessages.CRRDG7602;
			} else {
				if (fThreshold == -1) {
					newItem = ((ITattModel) parent).getFile(index, fHideZero, fShowMissedLinesOnly, fIsSearch);
				} else {
					newItem = ((ITattModel) parent).getFile(index, fThreshold, fAbove, fIncludeFunctions && fIncludeFunctionsThreshold, fHideZero, fIsSearch);
				}
			}
			// The new row's child count is worked out here so the lazy tree knows whether to show
			// an expand arrow; the message row and hidden functions give 0.
			childCount = getNumberOfChilden(newItem);
		}
		else if (parent instanceof ITattFile) {
			ITattFunction[] functions = null;
			if (fThreshold == -1) {
				functions = ((ITattFile) parent).getFunctions();
			} else {
				functions = ((ITattFile) parent).getFunctions(fThreshold, fAbove);
			}
			// Indexes past the function array produce no item, so nothing is replaced.
			if(index<functions.length){
				newItem = functions[index];
			}
		}


		if(newItem!=null){
			final Object nItem = newItem;
			final int count = childCount;
			// The replacement runs later on the UI thread and is skipped once the tree is
			// disposed.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					if(!fViewer.getTree().isDisposed()){	
						fViewer.replace(parent, index, nItem);
						fViewer.setChildCount(nItem, count);

					}
				}
			});

		}
	}

	protected boolean isModelNeedRefreshing() {
		// A model refresh is skipped only when there is no threshold, the view is not limited to
		// missed lines, and the sort order is 0; any other setting refreshes it.
		if (fThreshold == -1 && !fShowMissedLinesOnly && fSortOrder == 0) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * The files under an enabled or disabled test are always refreshed, and the test row itself
	 * never is.
	 */
	protected boolean isTestFilesNeedRefreshing() {
		return true;
	}

	protected boolean isTestNeedRefreshing() {
		return false;
	}

}
