/*
 * Builds a workbench view that shows the setting items in a tree and, on Windows only, adds
 * actions that open an editor, wizard or dialog for the chosen item. createPartControl wires the
 * content provider, label provider and a fresh data provider into one tree viewer. The content
 * provider then supplies the items, or a single platform error element when IS_WINDOW_OS is false.
 * Double-clicking reads the first selected element and picks what to open by the prefix of the
 * item's name. The action fields are filled by makeActions, so they stay null until
 * createPartControl runs on Windows.
 */
package com.ibm.pdtools.bjfd.ui.views;

import com.ibm.pdtools.bjfd.model.utils.ImageManager;
import com.ibm.pdtools.bjfd.ui.actions.UIManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.ui.views.ViewName;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Workbench view showing the customer setting items as a tree. The items are
 * supplied by a content provider and presented by a label provider; double
 * clicking an item opens the matching editor, wizard or dialog.
 */

public class CustSettingsView extends ViewPart {

	/**
	 * Computed once when the class loads and also read by the content provider. For example,
	 * "Windows 10" lowercases to "windows 10", which matches, while "Linux" does not.
	 */
	public static final boolean IS_WINDOW_OS = System.getProperty("os.name").toLowerCase().startsWith("windows"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The ID of the view as specified by the extension.
	 */
	public static final String ID = "com.ibm.pdtools.bjfd.ui.views.CustSettingsView"; //$NON-NLS-1$

	private TreeViewer viewer;
	private Action editAction;
	private Action resetAction;
	private Action action2;
	private Action doubleClickAction;

	/**
	 * The constructor.
	 */
	public CustSettingsView() {
		setTitleToolTip(BJFDUIMessages.CUST_SETTING_VIEW_TOOLTIP);
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	@Override
	public void createPartControl(Composite parent) {
		// SWT.MULTI allows several rows to be selected, but the double-click action only looks at
		// the first one.
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new CustSettingContentProvider());
		viewer.setLabelProvider(new CustSettingLabelProvider());
		// Must follow setContentProvider, because setInput passes this object to inputChanged,
		// where the content provider stores it for getElements.
		viewer.setInput(new CustSettingDataProvider());
		// Expands every setting node so its tooltip child row is visible at once.
		viewer.expandAll();

		/*
		 * Update contextual Help
		 */
		PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(),
				"com.ibm.pdtools.bjfd.viewer"); //$NON-NLS-1$

		// NOTE: actions are only available on Windows platform
		if (IS_WINDOW_OS) {
			// makeActions must run first: the two calls after it add or run the action fields,
			// which are null until it has run.
			makeActions();
			hookDoubleClickAction();
			contributeToActionBars();
		}

	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void fillLocalPullDown(IMenuManager manager) {
		manager.add(editAction);
		manager.add(new Separator());
		manager.add(action2);
	}

	/**
	 * Receives the clicked setting as a parameter and builds its own edit action for it, so the
	 * choice does not depend on the current selection.
	 */
	@SuppressWarnings("unused")
	private void fillContextMenu(IMenuManager manager, final ViewName setting) {

		// Shadows the editAction field. It uses the same name-prefix dispatch as the double-click
		// action.
		Action editAction = new Action(BJFDUIMessages.EDIT) {

			public void run() {
				if (setting.getName().startsWith("User")) { //$NON-NLS-1$
					UIManager.getSingleton().openUserSettingEditor(setting);
				} else
				if (setting.getName().startsWith("System")) { //$NON-NLS-1$
					UIManager.getSingleton().openSystemSettingEditor(setting);
				} else
				if (setting.getName().startsWith("Debug")) {//$NON-NLS-1$
					UIManager.getSingleton().openFileSettingEditor(setting);
				} else
				if (setting.getName().startsWith("Prepare")) {//$NON-NLS-1$
					UIManager.getSingleton().openDebugSessionWizard();
				}
				else
				if (setting.getName().startsWith("FTP")) {//$NON-NLS-1$
					UIManager.getSingleton().openFTPConnDialog();
				}
			}

		};
		editAction.setImageDescriptor(ImageManager.getEditImageDescriptor());
		manager.add(editAction);
		manager.add(action2);
		// Other plug-ins can contribute their actions here
		manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	/**
	 * The toolbar gets only the reset action; the edit action goes to the pull-down menu.
	 */
	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(resetAction);
	}

	private void makeActions() {
		editAction = new Action() {
			public void run() {
			}
		};

		editAction.setText(BJFDUIMessages.EDIT);
		editAction.setToolTipText(BJFDUIMessages.EDIT);
		editAction.setImageDescriptor(ImageManager.getEditImageDescriptor());

		action2 = new Action() {
			public void run() {
				showMessage("Action 2 executed");
			}
		};
		action2.setText("Action 2");
		action2.setToolTipText("Action 2 tooltip");
		action2.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_OBJS_INFO_TSK));

		resetAction = new Action() {
			public void run() {
				showMessage("reset executed");
			}
		};
		resetAction.setText(BJFDUIMessages.RESET);
		resetAction.setToolTipText(BJFDUIMessages.RESET_SETTING_TOOLTIP);
		resetAction.setImageDescriptor(ImageManager.getResetImageDescriptor());

		// Dispatches on the start of the localized item name, checked in this order: User, System,
		// Debug, Prepare, FTP. A name matching none of them opens nothing.
		doubleClickAction = new Action() {
			public void run() {
				ISelection selection = viewer.getSelection();
				// TreeViewer selections are structured, so this cast holds. On an empty selection
				// getFirstElement gives null, and the instanceof check below then skips it.
				Object obj = ((IStructuredSelection) selection)
						.getFirstElement();
				// Tooltip child rows are plain strings, not ViewName, so double-clicking them is
				// ignored.
				if (obj instanceof ViewName) {
					final ViewName setting = (ViewName) obj;
					if (setting.getName().startsWith("User")) { //$NON-NLS-1$
						UIManager.getSingleton().openUserSettingEditor(setting);
					} else
					if (setting.getName().startsWith("System")) { //$NON-NLS-1$
						UIManager.getSingleton().openSystemSettingEditor(
								setting);
					} else
					if (setting.getName().startsWith("Debug")) {//$NON-NLS-1$
						UIManager.getSingleton().openFileSettingEditor(setting);
					} else
						if (setting.getName().startsWith("Prepare")) {//$NON-NLS-1$
							UIManager.getSingleton().openDebugSessionWizard();
						}
						else
							if (setting.getName().startsWith("FTP")) {//$NON-NLS-1$
								UIManager.getSingleton().openFTPConnDialog();
							}
				}
			}
		};
	}

	private void hookDoubleClickAction() {
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// Delegates to the shared action, which reads the viewer's current selection
				// rather than the event.
				doubleClickAction.run();
			}
		});
	}

	private void showMessage(String message) {
		// Needs the viewer created by createPartControl, since it takes its parent shell from the
		// viewer's control.
		MessageDialog.openInformation(viewer.getControl().getShell(),
				"Getting Started", message); //$NON-NLS-1$
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	@Override
	public void setFocus() {
		// Relies on createPartControl having created the viewer first.
		viewer.getControl().setFocus();
	}
}
