/*
 * Builds a launch configuration tab with two multi-line text boxes, one for startup commands and
 * one for command history, each with its own import and export buttons. initializeFrom fills both
 * boxes from the configuration attributes "StartupCommandList" and "CommandHistoryList",
 * performApply writes their full text back under the same keys, and setDefaults resets both keys
 * to empty. Typing and importing call updateLaunchConfigurationDialog so the dialog picks up the
 * change. Both text fields are assigned only inside createControl, so it must run before
 * initializeFrom or performApply touch them.
 */
package com.ibm.debug.pdt.internal.ui.launchconfig;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.util.DebugConsoleUtils;
import com.ibm.debug.pdt.ui.launchconfig.IConfigurationConstants;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class CommandConsoleTab extends AbstractLaunchConfigurationTab implements IConfigurationConstants
{
	/**
	 * Used both as the fallback when an attribute is missing and to clear the text boxes before
	 * refilling them.
	 */
	private static final String EMPTY = "";

	/**
	 * Assigned by createStartupCommandsSection; its text is stored under "StartupCommandList".
	 */
	private Text fStartupCommands;
	/**
	 * Assigned by createCommandsHistorySection; its text is stored under "CommandHistoryList".
	 */
	private Text fCommandsHistory;

	public void createControl(Composite parent)
	{
		// Create a tabComposite
		Composite tabComposite = new Composite(parent, SWT.NONE);
		tabComposite.setLayout(new GridLayout(1, true));
		tabComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Creating startup commands section
		createStartupCommandsSection(tabComposite);
		createVerticalSpacer(tabComposite, 1);

		// Creating commands history section
		createCommandsHistorySection(tabComposite);
		createVerticalSpacer(tabComposite, 1);

		// Measures the startup box's preferred height as it stands and uses it as the height hint
		// for both boxes, so they start at the same height while grab(true, true) lets them share
		// any extra vertical space.
		Point p = fStartupCommands.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		GridDataFactory.fillDefaults().grab(true, true).hint(SWT.DEFAULT, p.y).applyTo(fStartupCommands);
		GridDataFactory.fillDefaults().grab(true, true).hint(SWT.DEFAULT, p.y).applyTo(fCommandsHistory);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(tabComposite, PICLUtils
				.getHelpResourceString("remoted_compiled_application_debug_console")); //$NON-NLS-1$

		// Runs after all children exist, so the dialog font reaches every widget built by the two
		// section methods.
		Dialog.applyDialogFont(tabComposite);
		setControl(tabComposite);
	}

	/**
	 * Builds a group holding the startup text box and a right-aligned row with the import and
	 * export buttons; createControl reads fStartupCommands right after this returns.
	 */
	private void createStartupCommandsSection(Composite parent)
	{
		// Creating a Group for Startup commands section
		Group startupGroup = new Group(parent, SWT.NONE);
		startupGroup.setLayout(new GridLayout(1, true));
		startupGroup.setText(PICLLabels.DebugCommandConsoleTabStartupCommands_label);
		startupGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Creating a text widget for the startup commands
		fStartupCommands = new Text(startupGroup, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		// set listener
		fStartupCommands.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent evt)
			{
				// Fires on every change, including the setText and append calls in initializeFrom,
				// so the dialog re-checks the tab each time.
				updateLaunchConfigurationDialog();
			}
		});
		fStartupCommands.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Creating composite
		Composite buttonComposite = new Composite(startupGroup, SWT.NONE);
		// Two equal columns, one per button, so the buttons get the same width.
		buttonComposite.setLayout(new GridLayout(2, true));
		buttonComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING));

		// Create button
		Button fImportCommandButton = new Button(buttonComposite, SWT.PUSH);
		fImportCommandButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING));
		fImportCommandButton.setText(PICLLabels.DebugConsoleViewImportLabel);
		fImportCommandButton.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			// The imported text lands in the startup box at its caret.
			public void widgetSelected(SelectionEvent e)
			{
				// call method to proceed importing
				importCommands(fStartupCommands);
			}
		});

		Button fExportCommandButton = new Button(buttonComposite, SWT.PUSH);
		fExportCommandButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING));
		fExportCommandButton.setText(PICLLabels.DebugConsoleViewExportLabel);
		fExportCommandButton.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			public void widgetSelected(SelectionEvent e)
			{
				// call method to proceed exporting
				exportCommands(fStartupCommands);

				// Export does not change the text; the command history export further down makes
				// no such call.
				updateLaunchConfigurationDialog();
			}
		});
		PlatformUI.getWorkbench().getHelpSystem().setHelp(buttonComposite, PICLUtils
				.getHelpResourceString("remoted_compiled_application_debug_console"));
		Dialog.applyDialogFont(buttonComposite);
	}

	/**
	 * Same layout as the startup section; the local named startupGroup here holds the command
	 * history group.
	 */
	private void createCommandsHistorySection(Composite parent)
	{
		// Creating a Group for the command history section
		Group startupGroup = new Group(parent, SWT.NONE);
		startupGroup.setLayout(new GridLayout(1, true));
		startupGroup.setText(PICLLabels.DebugCommandConsoleTabCommandHistory_label);
		startupGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Creating a text widget for the command history
		fCommandsHistory = new Text(startupGroup, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);

		// set listener
		fCommandsHistory.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent evt)
			{
				updateLaunchConfigurationDialog();
			}
		});
		GridData data = new GridData(GridData.FILL_BOTH);
		fCommandsHistory.setLayoutData(data);

		// Creating composite
		Composite buttonComposite = new Composite(startupGroup, SWT.NONE);
		buttonComposite.setLayout(new GridLayout(2, true));
		buttonComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING));

		// Create button
		Button fImportCommandButton = new Button(buttonComposite, SWT.PUSH);
		fImportCommandButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING));
		fImportCommandButton.setText(PICLLabels.DebugConsoleViewImportLabel_2);
		fImportCommandButton.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			public void widgetSelected(SelectionEvent e)
			{
				// call method to proceed importing
				importCommands(fCommandsHistory);
			}
		});

		Button fExportCommandButton = new Button(buttonComposite, SWT.PUSH);
		fExportCommandButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING));
		fExportCommandButton.setText(PICLLabels.DebugConsoleViewExportLabel_2);
		fExportCommandButton.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			public void widgetSelected(SelectionEvent e)
			{
				// call method to proceed exporting
				exportCommands(fCommandsHistory);
			}
		});
		PlatformUI.getWorkbench().getHelpSystem().setHelp(buttonComposite, PICLUtils
				.getHelpResourceString("remoted_compiled_application_debug_console"));
		Dialog.applyDialogFont(buttonComposite);
	}

	/**
	 * Asks for a target path and returns quietly when the dialog yields null. The file is
	 * overwritten, not appended to, in the platform default charset, and any failure is only
	 * logged. Example: with the lines "a", "b", "c" and only "b" selected, the file holds "b";
	 * with no selection it holds all three lines.
	 */
	void exportCommands(Text exportingCommands)
	{
		// Show a file save dialog
		String fileSavePath = DebugConsoleUtils.getExportFilePath(exportingCommands.getShell());
		if (fileSavePath == null)
			return;

		// write the selected text, or all text when nothing is selected
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(fileSavePath, false),
				Charset.defaultCharset()))
		{
			String commands = exportingCommands.getText();
			String selectedCommands = exportingCommands.getSelectionText();
			// An empty selection means the whole text is written.
			commands = (selectedCommands.length() != 0) ? selectedCommands : commands;
			writer.write(commands);
		}
		catch (Exception e)
		{
			PICLUtils.logError(e);
		}
	}

	void importCommands(Text commands)
	{
		// popup a file open dialog
		StringBuffer importedCommands = DebugConsoleUtils.getImportedCommandsFromFile(commands.getShell());
		// Text.insert replaces the current selection, or inserts at the caret when nothing is
		// selected, rather than replacing the whole box.
		commands.insert(importedCommands.toString());
		// update the launch configuration dialog
		updateLaunchConfigurationDialog();
	}

	public Image getImage()
	{
		return PICLUtils.getImage("PICL_ICON_CVIEW_GDB_VIEW"); //$NON-NLS-1$
	}

	public String getName()
	{
		return PICLLabels.DebugCommandConsoleTab_label;
	}

	/**
	 * Both values start as EMPTY; if the first read throws, both stay empty, and if the second
	 * throws, the startup list is still shown. The boxes are cleared and then appended to, each
	 * step firing the modify listeners.
	 */
	public void initializeFrom(ILaunchConfiguration config)
	{
		String configStartupList = EMPTY;
		String configCurrentList = EMPTY;

		try
		{
			// read back
			configStartupList = config.getAttribute("StartupCommandList", EMPTY); //$NON-NLS-1$
			configCurrentList = config.getAttribute("CommandHistoryList", EMPTY); //$NON-NLS-1$
		}
		catch (CoreException ce)
		{
			PICLUtils.logError(ce);
		}

		// clear widget first
		fStartupCommands.setText(EMPTY);
		fCommandsHistory.setText(EMPTY);

		fStartupCommands.append(configStartupList);
		fCommandsHistory.append(configCurrentList);
	}

	public void performApply(ILaunchConfigurationWorkingCopy config)
	{
		// Stores the full text; a selection matters only to export.
		config.setAttribute("StartupCommandList", fStartupCommands.getText()); //$NON-NLS-1$
		config.setAttribute("CommandHistoryList", fCommandsHistory.getText()); //$NON-NLS-1$
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy config)
	{

		// Same keys that initializeFrom reads, so a new configuration opens with both boxes empty.
		config.setAttribute("StartupCommandList", EMPTY); //$NON-NLS-1$
		config.setAttribute("CommandHistoryList", EMPTY); //$NON-NLS-1$
	}

	/**
	 * The base class reloads the tab from the working copy on activation and applies to it on
	 * deactivation; these empty overrides skip both, so switching tabs neither resets the text nor
	 * writes it before performApply.
	 */
	public void activated(ILaunchConfigurationWorkingCopy workingCopy)
	{
		// do nothing
	}

	public void deactivated(ILaunchConfigurationWorkingCopy workingCopy)
	{
		// do nothing
	}
}
