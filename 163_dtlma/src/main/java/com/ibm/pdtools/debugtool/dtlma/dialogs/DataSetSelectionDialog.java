/*
 * Fetches data set names that match a filter over FTP inside a cancellable progress dialog, then
 * lets the user pick some of them from a list selection dialog. getResult runs the fetch in a
 * forked thread, builds the selection dialog on the UI thread through syncExec, and once the
 * progress dialog returns, sets up and opens that dialog on the calling thread. When
 * _listViewerList holds items, those names are dropped from the choices. The fields elements and
 * dialog carry state from the worker and the UI runnable to the rest of getResult.
 */
package com.ibm.pdtools.debugtool.dtlma.dialogs;

import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.common.util.messages.DTCommonMessages;
import com.ibm.pdtools.debugtool.dtlma.ftp.FTPControlException;
import com.ibm.pdtools.debugtool.dtlma.ftp.FTPJobManager;
import com.ibm.pdtools.debugtool.dtlma.ui.logging.LogManager;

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

public class DataSetSelectionDialog {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


	private Object[] result;
	private String _filter;
	private List _listViewerList;
	String[] elements;
	private ElementListSelectionDialog dialog;

	/**
	 * 
	 * @param filter
	 */
	public DataSetSelectionDialog(String filter) {
		this._filter = filter;
	}
	

	/**
	 * Fetch the data sets matching the filter and let the user pick from them.
	 * 
	 * @return the selected data sets
	 */
	public Object[] getResult() {
		final Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();

		IRunnableWithProgress runnableWithProgress = new IRunnableWithProgress() {
			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				monitor.beginTask(DTCommonMessages.RETRIVE_DATASET_SERVER, 10);
				// A one-element array lets the UI runnable read the fetch failure, because locals
				// captured by inner classes must be effectively final.
				final Exception[] error = new Exception[1];
				try {
					elements = FTPJobManager.getSingleton().getDataSet(_filter);
				} catch (IOException e) {
					LogManager.error(e.getMessage());
					error[0] = e;
				} catch (FTPControlException e) {
					LogManager.error(e.getMessage());
					error[0] = e;
				}
				// Cancel is checked only after the fetch returns, so a cancel waits for the fetch
				// to finish; the InterruptedException makes getResult show a cancel message and
				// return null.
				if (monitor.isCanceled()) {
					throw new InterruptedException();
				}
				// The fetch runs in this forked thread; the dialog is created on the UI thread.
				// The code after progressDialog.run relies on this runnable having assigned dialog.
				Display.getDefault().syncExec(new Runnable() {

					@Override
					public void run() {
						dialog = new ElementListSelectionDialog(shell, new LabelProvider());
						if (error[0] != null) {
							SystemUtility.messagebox(DTCommonMessages.ERROR, error[0].getMessage());
						}
						// When the fetch failed or returned null, the dialog is left without
						// elements, but getResult still opens it.
						if (elements == null) {
							return;
						}
						if (elements.length != 0) {
							if (_listViewerList != null) {
								String[] items = _listViewerList.getItems();
								if (items != null && items.length > 0) {
									// For example, elements {A, B, C} minus items {B} leaves the
									// choices {A, C}.
									java.util.List<String> collection = Arrays.asList(elements);
									java.util.List<String> remove = Arrays.asList(items);
									Collection<String> result = subtract(collection, remove);
									dialog.setElements(result.toArray());
								} else
									dialog.setElements(elements);
							} else {
								dialog.setElements(elements);
							}
						} else {
							SystemUtility.messagebox(DTCommonMessages.ERROR, _filter + " doesn't exist.");
						}
					}

				});

				monitor.worked(1);
				Thread.sleep(500);
				monitor.done();
			}
		};


		ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(shell);
		try {
			progressDialog.run(true, true, runnableWithProgress);
		} catch (InvocationTargetException invocationException) {                
			MessageDialog.openError(shell, DTCommonMessages.ERROR, invocationException.getMessage());
			invocationException.printStackTrace();
		} catch (InterruptedException interruptedException) {
			MessageDialog.openError(shell, DTCommonMessages.CANCEL, interruptedException.getMessage());            
			interruptedException.printStackTrace();
			return null;
		}

		dialog.setTitle(DTCommonMessages.DATASET_LIST);
		dialog.setMessage(DTCommonMessages.SELECT_DS_LIST);
		dialog.setAllowDuplicates(false);
		dialog.open();
		// For a selection dialog, this is null when the user cancels and otherwise holds the
		// chosen names.
		result = dialog.getResult();
		return result ;
	}

	/**
	 * Each entry in toRemove drops one matching occurrence, and source order is kept, so [X, Y, X]
	 * minus [X] gives [Y, X]. The copy is needed because lists from Arrays.asList are fixed-size
	 * and throw on remove.
	 */
	private Collection<String> subtract(Collection<String> source, Collection<String> toRemove) {
		ArrayList<String> list = new ArrayList<>(source);

		for(String object : toRemove)
			list.remove(object);
		return list;
	}
}
