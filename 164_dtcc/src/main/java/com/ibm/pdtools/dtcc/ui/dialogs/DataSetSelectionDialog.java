package com.ibm.pdtools.dtcc.ui.dialogs;

import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.common.util.messages.DTCommonMessages;
import com.ibm.pdtools.debugtool.dtlma.ftp.FTPControlException;
import com.ibm.pdtools.debugtool.dtlma.ftp.FTPJobManager;
import com.ibm.pdtools.dtcc.ui.actions.LogManager;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Fills an ElementListSelectionDialog with the server's data set names that match the filter.
 */
public class DataSetSelectionDialog {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private Object[] result;
	private String _filter;
	private List _listViewerList;
	String[] elements;
	private ElementListSelectionDialog dialog;

	/**
	 * Dialog gets the data set names on the server that match the filter
	 * @param _filter
	 */
	public DataSetSelectionDialog(String _filter) {
		super();
		this._filter = _filter;
	}

	/**
	 * Gets the dataset names from the server and lets the user select from them
	 */
	public Object[] getResult() {
		Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();

		IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress() {
			@Override
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				monitor.beginTask(DTCommonMessages.RETRIVE_DATASET_SERVER, 10);

				// Get list here
				elements = null;
				try {
					// The server lookup runs in the worker thread, so the UI thread
					// stays responsive until it returns.
					elements = FTPJobManager.getSingleton().getDataSet(_filter);
				} catch (IOException e) {
					LogManager.error(e.getMessage());
					SystemUtility.messagebox(DTCommonMessages.ERROR, e.getMessage());
				} catch (FTPControlException e) {
					LogManager.error(e.getMessage());
					SystemUtility.messagebox(DTCommonMessages.ERROR, e.getMessage());
				}

				// Build the selection dialog in the UI thread
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						dialog = new ElementListSelectionDialog(shell,
								new LabelProvider());
						// When the lookup fails, elements stays null and the dialog gets no
						// entries.
						if (elements == null) {
							return;
						}
						if (elements.length != 0) {
							if (_listViewerList != null) {
								String[] items = _listViewerList.getItems();
								if (items != null && items.length > 0) {
									// Names already in the list are not offered again.
									// Arrays.asList gives fixed-size lists, so subtract copies
									// before removing.
									java.util.List<String> collection = Arrays
											.asList(elements);
									java.util.List<String> remove = Arrays
											.asList(items);
									Collection<String> result = subtract(
											collection, remove);
									dialog.setElements(result.toArray());
								} else {
									dialog.setElements(elements);
								}
							} else {
								dialog.setElements(elements);
							}

						} else {
							// An empty reply means no data set matched the filter.
							SystemUtility.messagebox(
									DTCommonMessages.ERROR, _filter + " doesn't exist."); //$NON-NLS-1$
						}
					}
				});
				monitor.worked(1);
				Thread.sleep(500);

				monitor.done();
			}
		};

		// Use the dialog to run the operation
		ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(
				shell);
		try {
			progressDialog.run(true, true, runnableWithProgress);
		} catch (InvocationTargetException ei) {
			MessageDialog.openError(shell, DTCommonMessages.ERROR,
					ei.getMessage());
			ei.printStackTrace();

		} catch (InterruptedException eu) {
			MessageDialog.openError(shell, DTCommonMessages.CANCEL,
					eu.getMessage());
			eu.printStackTrace();

		}

		if (dialog == null || elements == null || elements.length == 0) {
			return null;
		}

		dialog.setTitle(DTCommonMessages.DATASET_LIST);
		dialog.setMessage(DTCommonMessages.SELECT_DS_LIST);
		dialog.setAllowDuplicates(false);

		// open blocks until the dialog closes; getResult is null when the user cancels.
		dialog.open(); // It returns an integer. If it returned OK, you have
						// your result array.
		result = dialog.getResult();
		return result;
	}

	/**
	 * Returns elements in {@code all} minus those in {@code toRemove}.
	 */
	private Collection<String> subtract(Collection<String> all,
			Collection<String> toRemove) {
		ArrayList<String> list = new ArrayList<String>(all);
		for (String element : toRemove) {
			// remove drops only the first match. For example, all [A, B, A] minus [A] gives [B,
			// A].
			list.remove(element);
		}
		return list;
	}
}
