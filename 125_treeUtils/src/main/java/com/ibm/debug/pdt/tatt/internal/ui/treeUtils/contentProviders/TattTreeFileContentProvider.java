/*
 * Feeds a lazy JFace tree viewer with the files of a coverage model and, under each file, its
 * child items, working out counts and elements only when the viewer asks for them.
 * updateChildCount and updateElement both go through getNumberOfChilden and pass the same filter
 * fields (threshold, hide-zero, missed-lines-only, search) to the model. A threshold of -1 selects
 * the unfiltered model queries, and any other value switches to the threshold overloads. When the
 * root has no matching files, a single message element is shown in place of files. Setters change
 * the filters and refresh the viewer, and setSearch runs the model search in a background job.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.contentProviders;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTreeItem;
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

public class TattTreeFileContentProvider extends AbstractTattTreeContentProvider
	implements ILazyTreeContentProvider, ITattSearchProvider {

	/**
	 * -1 means no threshold filter; any other value makes counts and lookups use the threshold
	 * overloads together with fAbove.
	 */
	private int		fThreshold	= -1;
	private boolean	fAbove;

	private boolean	fIncludeFunctions	= true;
	private boolean	fHideZero;

	/**
	 * Set when the root has nothing to show, so the root then reports one child, which is a
	 * message element.
	 */
	private boolean	fEmpty;

	private boolean	fShowMissedLinesOnly;
	private int		fSortOrder = 0;
	private boolean	fAscending = true;

	private boolean fIncludeFunctionsThreshold = true;
	/**
	 * Set once setSearch has run, and passed to every file count and file lookup on the model.
	 */
	private boolean	fIsSearch;

	public TattTreeFileContentProvider() {}
	public TattTreeFileContentProvider(boolean showMissedLinesOnly) {
		fShowMissedLinesOnly = showMissedLinesOnly;
	}
	public TattTreeFileContentProvider(int threshold, boolean above) {
		fThreshold = threshold;
		fAbove = above;
	}

	@Override
	public void dispose() {
	}

	/**
	 * For the root this is the model's file count under the active filters. For a tree item it is
	 * the item's child count, or 0 when functions are hidden. Any other element, including the
	 * message string or null, has 0 children.
	 */
	private int getNumberOfChilden(Object element) {
		if (element instanceof ITattModel) {
			if (fThreshold == -1) {
				return ((ITattModel)element).getNumberOfFiles(fHideZero, fShowMissedLinesOnly, fIsSearch);
			} else {
				// Functions count toward the threshold only when both the hide-functions setting
				// and the threshold's own include flag allow them.
				return ((ITattModel)element).getNumberOfFiles(fThreshold, fAbove, fIncludeFunctions && fIncludeFunctionsThreshold,
						fHideZero, fIsSearch);
			}
		} else if (element instanceof ITattTreeItem && fIncludeFunctions) {
			if (fThreshold == -1) {
				return ((ITattTreeItem)element).getNumberOfChildren();
			} else {
				return ((ITattTreeItem)element).getNumberOfChildren(fThreshold, fAbove);
			}
		}
		return 0;
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof ITattModelItem) {
			return ((ITattModelItem)element).getParent();
		}
		// no parent
		return null;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		super.inputChanged(viewer, oldInput, newInput);

		if (newInput instanceof ITattModel) {
			// Applies the stored sort order to the new model so the first lazy fetch is already
			// sorted.
			fModel.setSortOrder(fSortOrder, fAscending);
		}

		if (newInput == null) {
			// Clearing the input resets the empty flag so a later model starts with normal
			// counting.
			fEmpty = false;
		}
	}

	/**
	 * Tells this provider whether functions should be excluded from the model.
	 * @param value
	 */
	public void setHideFunctions(boolean value) {
		// The stored flag is the inverse of value, so equality means the setting really changes,
		// and only then is the viewer refreshed.
		if (fIncludeFunctions == value) {
			fIncludeFunctions = !value;
			fViewer.refresh();
		}
	}

	public void setHideZeroFiles(boolean value) {
		fHideZero = value;

		if (fViewer != null) {
			// update child count
			fViewer.setChildCount(fModel, 0);
			fViewer.refresh();
		}
	}

	@Override
	public void setSearch(final String searchText, final long searchOptions, final ITattSearchListener listener) {
		fIsSearch = true;
		// Shows a single placeholder row under the root while the job runs, and the placeholder is
		// given no children.
		fViewer.setChildCount(fModel, 1);
		fViewer.replace(fModel, 0, TattUIUtilsLabels.SEARCHING_STATUS);
		fViewer.setChildCount(TattUIUtilsLabels.SEARCHING_STATUS, 0);

		Job job = new Job(TattUIUtilsLabels.SEARCHING_STATUS) {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				fModel.setSortOrder(fSortOrder, fAscending);	// make sure sort is applied
				fModel.search(searchText, searchOptions, monitor);
				if (listener != null) {
					// The listener is told before the status is returned, including when the
					// search was cancelled.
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

	public void setSortOrder(int order, boolean ascending) {
		fSortOrder = order;
		fAscending = ascending;

		// Sorts and refreshes only when the model's current order differs, so updateElement can
		// call this on every fetch without causing extra refreshes.
		if (fModel != null && (fModel.getSortOrder() != fSortOrder || fModel.isSortAscending() != ascending)) {

			fModel.setSortOrder(fSortOrder, fAscending);
			fViewer.refresh();
		}
	}

	public void setThreshold(int threshold, boolean above, boolean includeFunctions) {
		if (fThreshold != threshold || fAbove != above || fIncludeFunctionsThreshold != includeFunctions) {
			fAbove = above;
			fThreshold = threshold;
			fIncludeFunctionsThreshold = includeFunctions;

			fViewer.refresh();
		}
	}

	@Override
	public void updateChildCount(Object element, int currentChildCount) {
		if (fViewer != null) {
			int count = getNumberOfChilden(element);
			// The empty flag is recomputed only when the root is counted. While it is set, the
			// root reports 1 child.
			if (element == fModel) {
				fEmpty = (count == 0);
			}
			if (fEmpty && element == fModel) {
				count = 1;
			}

			// make sure we need to override
			if (currentChildCount != count) {
				fViewer.setChildCount(element, count);
			}
		}
	}

	@Override
	public void updateElement(final Object parent, final int index) {
		int childCount = 0;
		Object newItem = null;

		// get updated item
		if (parent instanceof ITattModel) {
			// make sure sort order matches what is desired
			setSortOrder(fSortOrder, fAscending);

			// While empty, the root's only row is the message string, and getNumberOfChilden gives
			// it 0 children.
			if (fEmpty) {
				newItem = TattUIUtilMessages.CRRDG7602;
			} else if (fThreshold == -1) {
				newItem = ((ITattModel)parent).getFile(index, fHideZero, fShowMissedLinesOnly, fIsSearch);
			} else {
				newItem = ((ITattModel)parent).getFile(index, fThreshold, fAbove,
						fIncludeFunctions && fIncludeFunctionsThreshold, fHideZero, fIsSearch);
			}

			childCount = getNumberOfChilden(newItem);

		} else if (parent instanceof ITattTreeItem) {
			ITattTreeItem[] functions = null;
			if (fThreshold == -1) {
				functions = ((ITattTreeItem)parent).getChildren();
			} else {
				functions = ((ITattTreeItem)parent).getChildren(fThreshold, fAbove);
			}

			// An index past the end of the filtered list leaves newItem null, so nothing is
			// replaced.
			if (index < functions.length) {
				newItem = functions[index];
			}

			childCount = getNumberOfChilden(newItem);
		}

		if (newItem != null) {
			// update replacement item in the viewer
			final int count = childCount;
			final Object nItem = newItem;
			// Viewer updates are posted to the display thread with asyncExec, and the disposed
			// check skips them if the tree is gone by the time the runnable runs.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (!fViewer.getTree().isDisposed()) {
						fViewer.replace(parent, index, nItem);
						fViewer.setChildCount(nItem, count);
					}
				}
			});
		}
	}

	@Override
	protected boolean isModelNeedRefreshing() {
		// The model needs refreshing unless the threshold, missed-lines-only and sort order are
		// all at their defaults.
		if (fThreshold == -1 && !fShowMissedLinesOnly && fSortOrder == 0) {
			return false;
		}

		return true;
	}

	@Override
	protected boolean isTestFilesNeedRefreshing() {
		return true;
	}

	@Override
	protected boolean isTestNeedRefreshing() {
		return false;
	}
}
