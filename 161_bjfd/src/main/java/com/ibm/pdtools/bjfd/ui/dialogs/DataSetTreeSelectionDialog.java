/*
 * Fills a tree with the host data sets that match the filter, each given an empty child so that it
 * can be expanded. Expanding a data set swaps that child for its member names, read over FTP, and
 * selecting an item sets the chosen name and enables OK.
 */
package com.ibm.pdtools.bjfd.ui.dialogs;

import com.ibm.pdtools.bjfd.ui.actions.LogManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.debugtool.dtlma.ftp.FTPJobManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Lists the host data sets that match a filter as a tree whose members show when a data set is
 * expanded, fetched over FTP. {@link #getDataSetName()} gives the choice as "DATA.SET" or
 * "DATA.SET(MEMBER)".
 */
public class DataSetTreeSelectionDialog extends Dialog {

	private final String _filter;
	private Tree tree;
	/**
	 * Stays empty until the user selects an item, so getDataSetName returns "" when no item was
	 * chosen.
	 */
	private String dataSetName = ""; //$NON-NLS-1$

	public DataSetTreeSelectionDialog(Shell parentShell, String filter) {
		super(parentShell);
		_filter = filter;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(BJFDUIMessages.SELECT);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		final Label message = new Label(area, SWT.NONE);
		tree = new Tree(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 300;
		data.widthHint = 400;
		tree.setLayoutData(data);
		try {
			for (String ds : FTPJobManager.getSingleton().getDataSet(_filter)) {
				TreeItem item = new TreeItem(tree, SWT.NONE);
				item.setText(ds);
				new TreeItem(item, SWT.NONE); // placeholder until the members are read
			}
		} catch (Exception e) {
			LogManager.error(e.getMessage());
			// On failure the tree stays empty and the label shows the reason; String.valueOf
			// prints "null" when the exception has no message.
			message.setText(String.valueOf(e.getMessage()));
		}
		tree.addListener(SWT.Expand, new Listener() {
			public void handleEvent(Event event) {
				TreeItem item = (TreeItem) event.item;
				// Members are fetched only while the single child is the empty placeholder, so
				// expanding the data set again does not repeat the FTP call.
				if (item.getItemCount() == 1 && item.getItem(0).getText().isEmpty()) {
					item.getItem(0).dispose();
					try {
						String[] members = FTPJobManager.getSingleton().getMemberNamesByDataset(item.getText());
						if (members != null) {
							for (String member : members) {
								new TreeItem(item, SWT.NONE).setText(member);
							}
						}
					} catch (Exception e) {
						LogManager.error(e.getMessage());
						new TreeItem(item, SWT.NONE); // placeholder so the members can be read again
						message.setText(String.valueOf(e.getMessage()));
						// The label was created empty, so the parent is laid out again to make
						// room for the new text.
						message.getParent().layout();
					}
				}
			}
		});
		tree.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				TreeItem item = (TreeItem) event.item;
				// A member item is qualified by its data set: member PAYJCL under USER.JCL gives
				// "USER.JCL(PAYJCL)", while a data set item gives just its own text.
				dataSetName = item.getParentItem() == null ? item.getText()
						: item.getParentItem().getText() + "(" + item.getText() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
				getButton(IDialogConstants.OK_ID).setEnabled(true);
			}
		});
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// OK is disabled until the Selection listener enables it.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	public String getDataSetName() {
		return dataSetName;
	}
}
