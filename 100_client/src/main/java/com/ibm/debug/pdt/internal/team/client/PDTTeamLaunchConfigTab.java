/*
 * A launch configuration tab that lets the user turn on team debugging, choose one of the team
 * platform's repositories and enter a port. createControl builds these widgets only when
 * PDTTeamDebugDependencyValidator reports the team client present; otherwise it shows a single
 * label, so every later method checks the validator before touching the widget fields.
 * initializeFrom copies saved attributes into the widgets, and performApply writes them back
 * together with a derived address string and command parameters. isValid checks the port field.
 * The tab registers itself as a launch configuration listener when its control is built and
 * unregisters in dispose; its listener callbacks do nothing.
 */
package com.ibm.debug.pdt.internal.team.client;

import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.debug.team.client.ui.internal.base.TeamRepositoriesLabelProvider;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationListener;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class PDTTeamLaunchConfigTab extends AbstractLaunchConfigurationTab implements
		ILaunchConfigurationListener
{
	/**
	 * Stays null when the team client is absent; isTeamEnabled reads null as unchecked.
	 */
	protected Button fEnableTeamButton = null;
	private ComboViewer fRepositoriesCombo;
	private Label fPortLabel;
	private Text fRepositoryPort;
	/**
	 * fRepositoryName and fRepositoryURI are filled by readRepository during performApply and read
	 * right afterwards to build the address and parameters.
	 */
	private String fRepositoryName;
	private String fRepositoryURI;

	private static Pattern fgURIPattern = Pattern.compile(".*://(.*):.*"); //$NON-NLS-1$

	public PDTTeamLaunchConfigTab()
	{
	}

	@Override
	public void createControl(Composite parent)
	{
		setDirty(false);
		final Composite comp = new Composite(parent, SWT.NONE);
		final GridLayout layout = new GridLayout(1, false);
		comp.setLayout(layout);

		GridData gd = new GridData(GridData.FILL_BOTH);
		comp.setLayoutData(gd);

		// Returning here leaves the checkbox, combo and port field null.
		if (!PDTTeamDebugDependencyValidator.isRTCInstalled())
		{
			Label label = new Label(comp, SWT.WRAP);
			label.setText(Messages.PDTTeamLaunchConfigTab_noRTC);
			setControl(comp);
			return;
		}

		// This is only the starting state; initializeFrom later replaces it with the
		// configuration's saved value.
		final boolean enable = TeamDebugUIUtil.getDefaultTeamDebugEnablement();

		fEnableTeamButton = createCheckbox(comp, null, Messages.PDTTeamLaunchConfigTab_checkboxLabel, 1,
				enable);
		fEnableTeamButton.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Each edit marks the tab dirty and refreshes the dialog, which also re-enables or
				// disables the repository combo and port field.
				setDirty(true);
				updateLaunchConfigurationDialog();
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});

		final Group group = new Group(comp, SWT.NONE);
		final GridLayout layout2 = new GridLayout();
		group.setLayout(layout2);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setText(Messages.PDTTeamLaunchConfigTab_repositoryLabel);
		group.setFont(parent.getFont());

		fRepositoriesCombo = new ComboViewer(group);
		fRepositoriesCombo.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fRepositoriesCombo.setContentProvider(new ArrayContentProvider());
		fRepositoriesCombo.setLabelProvider(new TeamRepositoriesLabelProvider());
		fRepositoriesCombo.setSorter(new ViewerSorter());

		// The combo lists the repositories known when the control is built, ordered by the sorter.
		ITeamRepository repositories[] = TeamPlatform.getTeamRepositoryService()
				.getTeamRepositories();
		fRepositoriesCombo.setInput(repositories);

		fRepositoriesCombo.getCombo().addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				setDirty(true);
				updateLaunchConfigurationDialog();
			}
		});

		// add a port field
		fPortLabel = new Label(group, SWT.LEFT);
		fPortLabel.setText(Messages.PDTTeamLaunchConfigTab_portLabel);
		fRepositoryPort = new Text(group, SWT.BORDER | SWT.SINGLE);
		gd = new GridData();
		gd.widthHint = 100;
		fRepositoryPort.setLayoutData(gd);
		fRepositoryPort.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				setDirty(true);
				updateLaunchConfigurationDialog();
			}
		});

		setControl(comp);
		ILaunchManager manager = getLaunchManager();
		// Registered here and removed in dispose.
		manager.addLaunchConfigurationListener(this);

		// Help
		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(comp, "com.ibm.debug.team.client.ui.team_launch_config_tab"); //$NON-NLS-1$
	}

	@Override
	public void dispose()
	{
		getLaunchManager().removeLaunchConfigurationListener(this);
		super.dispose();
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration)
	{
		//Nothing
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration)
	{
		if (PDTTeamDebugDependencyValidator.isRTCInstalled())
		{
			// The checkbox is set first because updateComboEnablement reads its state.
			updateTeamButton(configuration);
			updateComboEnablement();
			updateRepositoriesCombo(configuration);
		}
	}

	private void updateTeamButton(ILaunchConfiguration configuration)
	{
		try
		{
			final boolean defaultEnablement = TeamDebugUIUtil.getDefaultTeamDebugEnablement();
			// A configuration without the attribute falls back to the default enablement; a
			// CoreException leaves the checkbox unchanged.
			boolean teamEnabled = configuration.getAttribute(
					"com.ibm.debug.team.client.ui.team", defaultEnablement); //$NON-NLS-1$
			fEnableTeamButton.setSelection(teamEnabled);
		}
		catch (CoreException e)
		{
			// keep the current selection
		}
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration)
	{
		if (PDTTeamDebugDependencyValidator.isRTCInstalled())
		{
			// The enabled flag is always written; the remaining attributes are written only when a
			// repository is selected.
			configuration.setAttribute("com.ibm.debug.team.client.ui.team", //$NON-NLS-1$
					isTeamEnabled());

			Object selection = TeamDebugUIUtil.getFirstObject(fRepositoriesCombo.getSelection());
			if (selection != null && selection instanceof ITeamRepository)
			{
				ITeamRepository repository = (ITeamRepository) selection;
				configuration.setAttribute("com.ibm.debug.team.client.ui.repositoryURI", //$NON-NLS-1$
						repository.getRepositoryURI());
				configuration.setAttribute("com.ibm.debug.team.client.ui.repositoryPort", //$NON-NLS-1$
						fRepositoryPort.getText());

				Boolean isTeam = isTeamEnabled();
				String env = null;
				String parameters = null;

				// Must run before the strings below are built, since they read the fields it sets.
				readRepository(repository);

				if (isTeam) {
					// With repository name "myhost" and port text "8001", env becomes
					// "myhost:8001" and parameters becomes "-qteamuser=" plus user id, "@" and the
					// repository URI; with team debugging off, both are written as null.
					env = new StringBuilder(String.valueOf(fRepositoryName)).append(":").append(fRepositoryPort.getText()).toString(); //$NON-NLS-1$
					parameters = new StringBuilder("-qteamuser=").append(repository.getUserId()).append("@").append(fRepositoryURI).toString(); //$NON-NLS-1$ //$NON-NLS-2$
				}

				configuration.setAttribute("com.ibm.debug.team.client.ui.isTeamDebugLaunch", isTeam); //$NON-NLS-1$
				configuration.setAttribute(
						"com.ibm.debug.team.client.ui.teamDebugDER_DBG_ADDR", env); //$NON-NLS-1$
				configuration.setAttribute(
						"com.ibm.debug.team.client.ui.teamDebugParameters", //$NON-NLS-1$
						parameters);
			}

		}

	}

	private void readRepository(ITeamRepository repository)
	{
		fRepositoryURI = repository.getRepositoryURI();
		Matcher m = fgURIPattern.matcher(fRepositoryURI);
		try
		{
			// use the host part of the URI, or the repository name if there is none
			fRepositoryName = m.find() ? m.group(1) : repository.getName();
		}
		catch (Exception e)
		{
			fRepositoryName = repository.getName();
		}

		// if the host is "localhost", replace it with the local host address
		try
		{
			// A "localhost" host becomes the local address text in both the name and every
			// "localhost" in the URI; if that address cannot be resolved, both stay unchanged.
			if (fRepositoryName.equals("localhost")) //$NON-NLS-1$
			{
				fRepositoryName = InetAddress.getLocalHost().getHostAddress();
				fRepositoryURI = fRepositoryURI.replace("localhost", fRepositoryName); //$NON-NLS-1$
			}
		}
		catch (UnknownHostException e)
		{
			//Swallow exception
		}
	}

	@Override
	public String getName()
	{
		return Messages.PDTTeamLaunchConfigTab_tabName;
	}

	public void launchConfigurationAdded(ILaunchConfiguration configuration)
	{
		// no op
	}

	public void launchConfigurationChanged(ILaunchConfiguration configuration)
	{
		// no op
	}

	public void launchConfigurationRemoved(ILaunchConfiguration configuration)
	{
		// no op
	}

	/**
	 * Convenience method to create a check box with the given parameters.
	 * 
	 * @param parent
	 *            parent composite
	 * @param image
	 *            image or <code>null</code>
	 * @param label
	 *            label or <code>null</code>
	 * @param hspan
	 *            horizontal span
	 * @param checked
	 *            the selection state
	 * @return Button
	 */
	private Button createCheckbox(Composite parent, Image image, String label, int hspan,
			boolean checked)
	{
		Button button = new Button(parent, SWT.CHECK);
		button.setFont(parent.getFont());
		button.setSelection(checked);
		if (image != null)
		{
			button.setImage(image);
		}
		if (label != null)
		{
			button.setText(label);
		}
		GridData gd = new GridData();
		gd.horizontalSpan = hspan;
		button.setLayoutData(gd);
		return button;
	}

	/**
	 * @return whether the team debug check box is checked. If null, return false.
	 */
	private boolean isTeamEnabled()
	{
		if (fEnableTeamButton == null)
		{
			return false;
		}
		return fEnableTeamButton.getSelection();
	}

	/**
	 * The combo and port field are usable only while the checkbox is checked.
	 */
	private void updateComboEnablement()
	{
		fRepositoriesCombo.getControl().setEnabled(isTeamEnabled());
		fRepositoryPort.setEnabled(isTeamEnabled());
	}

	/**
	 * A saved URI selects that repository; otherwise the first repository in the service's order,
	 * not the sorted display order, is selected and revealed. The port text changes only when a
	 * port was saved.
	 */
	private void updateRepositoriesCombo(ILaunchConfiguration configuration)
	{
		if (configuration != null)
		{
			try
			{
				String uri = configuration.getAttribute(
						"com.ibm.debug.team.client.ui.repositoryURI", (String) null); //$NON-NLS-1$
				if (uri != null)
				{
					ITeamRepository repo = TeamDebugUIUtil.getTeamRepository(uri);
					fRepositoriesCombo.setSelection(new StructuredSelection(repo));
				}
				else if (TeamPlatform.getTeamRepositoryService().getTeamRepositories().length > 0)
				{
					ITeamRepository[] teamRepositories = TeamPlatform.getTeamRepositoryService()
							.getTeamRepositories();
					fRepositoriesCombo.setSelection(new StructuredSelection(teamRepositories[0]),
							true);
				}

				String port = configuration.getAttribute("com.ibm.debug.team.client.ui.repositoryPort", //$NON-NLS-1$
						(String) null);
				if (port != null)
				{
					fRepositoryPort.setText(port);
				}
			}
			catch (CoreException e)
			{
				TeamDebugUIUtil.logError(e);
			}
		}
	}

	@Override
	protected void updateLaunchConfigurationDialog()
	{
		super.updateLaunchConfigurationDialog();
		// Enablement is refreshed after the base update, and only when the widgets exist.
		if (PDTTeamDebugDependencyValidator.isRTCInstalled())
		{
			updateComboEnablement();
		}
	}

	@Override
	public boolean isValid(ILaunchConfiguration config)
	{
		// Earlier messages are cleared on every check.
		setErrorMessage(null);
		setMessage(null);

		// When the team client is missing or team debugging is off, the port is not checked.
		if (!PDTTeamDebugDependencyValidator.isRTCInstalled() || !isTeamEnabled())
		{
			return true;
		}

		// validate the port
		try
		{
			final String portField = fRepositoryPort.getText();
			// An empty field gets its own message, separate from the one for a malformed port.
			if (portField.isEmpty()) {
				setErrorMessage(Messages.PDTTeamLaunchConfigTab_noPort);
				return false;
			}
			// Accepts any text that parses as an int from 0 to 65535. Anything else,
			// including surrounding spaces, gets the invalid-port message.
			int port = Integer.parseInt(portField);
			if (port < 0 || port > 65535) {
				setErrorMessage(Messages.PDTTeamLaunchConfigTab_invalidPort);
				return false;
			}
			return true;
		}
		catch (NumberFormatException e)
		{
			setErrorMessage(Messages.PDTTeamLaunchConfigTab_invalidPort);
			return false;
		}
	}
}
