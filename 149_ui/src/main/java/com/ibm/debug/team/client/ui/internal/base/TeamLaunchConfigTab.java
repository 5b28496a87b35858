/*
 * Builds the launch-dialog tab that lets a launch turn team debugging on or off and pick one team
 * repository from those the TeamPlatform repository service knows. initializeFrom loads the
 * checkbox and the combo selection from launch configuration attributes, and performApply writes
 * them back under the same keys. Each user edit marks the tab dirty and refreshes the dialog,
 * which re-runs isValid and enables or disables the combo to match the checkbox. Without RTC,
 * createControl shows only a message label and leaves both widget fields null, so the methods that
 * touch the widgets check isRTCInstalled first. The tab registers as a launch configuration
 * listener in createControl and unregisters in dispose, but its listener callbacks do nothing.
 */
package com.ibm.debug.team.client.ui.internal.base;

import com.ibm.debug.team.client.ui.TeamDebugDependencyValidator;
import com.ibm.debug.team.client.ui.internal.ImageUtils;
import com.ibm.debug.team.client.ui.internal.Messages;
import com.ibm.debug.team.client.ui.internal.TeamDebugUIUtil;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationListener;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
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
import org.eclipse.ui.PlatformUI;

/**
 * Launch configuration tab that appears when the user is launching a program with team to debug against
 */
public class TeamLaunchConfigTab extends AbstractLaunchConfigurationTab implements ILaunchConfigurationListener {

    /**
     * Stays null unless createControl runs with RTC installed; isTeamEnabled and updateTeamButton
     * read it without a null check.
     */
    protected Button fEnableTeamButton = null;
    /**
     * Its input is the repository array read once in createControl, so repositories added later do
     * not appear until the tab is rebuilt. A selection holds an ITeamRepository, whose URI is what
     * gets stored.
     */
    private ComboViewer fRepositoriesCombo;
    
    /* (non-Javadoc) 
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#createControl(org.eclipse.swt.widgets.Composite) 
     */
    public void createControl(Composite parent) {
        // Starts clean so that building the widgets does not count as an unsaved change.
        setDirty(false);
        
        Composite comp = new Composite(parent, SWT.NONE);
        GridLayout topLayout = new GridLayout(1, false);
        comp.setLayout(topLayout);
        GridData gd = new GridData(GridData.FILL_BOTH);
        comp.setLayoutData(gd);
        
        
        // validate that we have RTC
        if (!TeamDebugDependencyValidator.isRTCInstalled()) {
            // In this branch the tab is only a wrapped explanatory label, and the widget fields
            // stay null.
            Label label = new Label(comp, SWT.WRAP);
            label.setText(Messages.TeamLaunchConfigTab_2);
            
            setControl(comp);
            return;
        }

        // This is only the initial state; initializeFrom later overwrites it from the
        // configuration, falling back to this same default.
        boolean enable = TeamDebugUIUtil.getDefaultTeamDebugEnablement();
  
        // enable team button
        fEnableTeamButton = createCheckbox(comp, null, Messages.TeamLaunchConfigTab_0, 1, enable);
        fEnableTeamButton.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
            
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Marking dirty and then refreshing makes the dialog revalidate. The override of
                // updateLaunchConfigurationDialog then enables or disables the combo to follow the
                // new check state.
                setDirty(true);
                updateLaunchConfigurationDialog();
            }
        });
        
        Group group= new Group(comp, SWT.NONE);
        GridLayout layout = new GridLayout();
        group.setLayout(layout);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        group.setText(Messages.TeamLaunchConfigTab_1);
        group.setFont(parent.getFont());
        
        // create repositories combo
        fRepositoriesCombo = new ComboViewer(group);
        fRepositoriesCombo.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        fRepositoriesCombo.setContentProvider(new ArrayContentProvider());
        fRepositoriesCombo.setLabelProvider(new TeamRepositoriesLabelProvider());
        // The sorter orders entries by their label text, which TeamRepositoriesLabelProvider takes
        // from the repository names.
        fRepositoriesCombo.setSorter(new ViewerSorter());
        
        // populate combo with repositories
        ITeamRepository[] repositories = TeamPlatform.getTeamRepositoryService().getTeamRepositories();
        fRepositoriesCombo.setInput(repositories);
        
        fRepositoriesCombo.getCombo().addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                setDirty(true);
                updateLaunchConfigurationDialog();
            }
        });
        
        setControl(comp);
        
        // Paired with the removal in dispose; without it the manager would keep a reference to a
        // disposed tab.
        getLaunchManager().addLaunchConfigurationListener(this);
        
        // set the help context where available
        PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, "com.ibm.debug.team.client.ui.team_launch_config_tab");   //$NON-NLS-1$
    }

    /* (non-Javadoc) 
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getName() 
     */
    public String getName() {
        return Messages.TeamLaunchConfigTab_4;
    }

    /* (non-Javadoc) 
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getImage() 
     */
    public Image getImage() {
        return ImageUtils.getImage("IMG_TEAM_ARTIFIACTS_DEBUG"); //$NON-NLS-1$
    }
    
    /**
     * Returns a new empty set on every call.
     */
    protected Set getModes() {
        Set modes= new HashSet();

        return modes;
    }
    
    /* (non-Javadoc) 
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#dispose() 
     */
    public void dispose() {
        // Undoes the registration made in createControl before the base class disposes the tab.
        getLaunchManager().removeLaunchConfigurationListener(this);
        super.dispose();
    }
    
    /**
     * Update controls 
     */
    public void initializeFrom(ILaunchConfiguration configuration) {
        // The checkbox is loaded first so updateComboEnablement sees the stored state, and only
        // then is the repository selection restored.
        if (TeamDebugDependencyValidator.isRTCInstalled()) {
            updateTeamButton(configuration);
            updateComboEnablement();
            updateRepositoriesCombo(configuration);
        }
    }
    
    /**
     * Update the team enablement button 
     */
    private void updateTeamButton(ILaunchConfiguration configuration) {
        try {
            boolean defaultEnablement = TeamDebugUIUtil.getDefaultTeamDebugEnablement();
            // The key is the same string used by performApply and returned by getId. A
            // configuration without it falls back to the default enablement.
            boolean teamEnabled = configuration.getAttribute("com.ibm.debug.team.client.ui.team", defaultEnablement); //$NON-NLS-1$
            fEnableTeamButton.setSelection(teamEnabled);
          
        } catch (CoreException e) {
            // do nothing
        }
    }

    /* (non-Javadoc) 
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#performApply(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy) 
     */
    public void performApply(ILaunchConfigurationWorkingCopy configuration) {
        if (TeamDebugDependencyValidator.isRTCInstalled()) {
            // Stores the current check state under the key that updateTeamButton reads.
            configuration.setAttribute("com.ibm.debug.team.client.ui.team", isTeamEnabled()); //$NON-NLS-1$
    
            Object selection = TeamDebugUIUtil.getFirstObject(fRepositoriesCombo.getSelection());
            
            // The URI is written only when a repository is selected. With an empty selection, any
            // URI already in the working copy is left as it was.
            if (selection != null && selection instanceof ITeamRepository) {
                ITeamRepository repository = (ITeamRepository)selection;
                configuration.setAttribute("com.ibm.debug.team.client.ui.repositoryURI", repository.getRepositoryURI()); //$NON-NLS-1$
            } 
        }
    }

    /* (non-Javadoc) 
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#isValid(org.eclipse.debug.core.ILaunchConfiguration) 
     */
    public boolean isValid(ILaunchConfiguration launchConfig) {
        // For example, with no repository and the box checked, the tab shows the error and returns
        // false. With no repository and the box unchecked, it clears the error and returns true
        // without consulting the base class. With a repository selected, it clears the error and
        // falls through.
        if (TeamDebugDependencyValidator.isRTCInstalled()) {
            // if they do not select a team repository and do not disable team for this launch
            // then flag as error, otherwise do not override current status
            if (!isRepositorySelected()) {
                if (isTeamEnabled()) {
                    setErrorMessage(Messages.TeamLaunchConfigTab_6);
                    return false;
                } else {
                    setErrorMessage(null);
                    return true;
                }
            } 
            
            // repository has been selected, clear the error and defer to the default validation
            setErrorMessage(null);
        }

        // The base class check is reached after a repository is selected or when RTC is missing.
        return super.isValid(launchConfig);
    }

    /**
     * @return true if team enabled preference is set
     */
    private boolean isTeamEnabled() {
        return fEnableTeamButton.getSelection();
    }
    
    /**
     * @return true if the user has selected a repository to collaborate with
     */
    private boolean isRepositorySelected() {
        // Empty when no repository is registered or none was restored from the configuration.
        return !fRepositoriesCombo.getSelection().isEmpty();
    }
    
    /* (non-Javadoc) 
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#setDefaults(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy) 
     */
    public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
        
        // nothing to initialize 
        
    }

    /* (non-Javadoc) 
     * @see org.eclipse.debug.core.ILaunchConfigurationListener#launchConfigurationChanged(org.eclipse.debug.core.ILaunchConfiguration) 
     */
    public void launchConfigurationChanged(ILaunchConfiguration configuration) {
        // do nothing
    }

    /* (non-Javadoc) 
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getId() 
     */
    public String getId() {
        // The tab id is the same string as the enablement attribute key.
        return "com.ibm.debug.team.client.ui.team"; //$NON-NLS-1$
    }
    
    public void launchConfigurationAdded(ILaunchConfiguration configuration) {
        // do nothing
    }

    public void launchConfigurationRemoved(ILaunchConfiguration configuration) {
        // do nothing
    }

    // to make sure strings are translated
    private void addStrings() {
        String s;
        s = Messages.TeamLaunchConfigTab_6;
        s = Messages.TeamLaunchConfigTab_7;
        s = Messages.TeamLaunchConfigTab_8;
        s = Messages.TeamLaunchConfigTab_9;
        s = Messages.TeamLaunchConfigTab_10;
        s = Messages.TeamLaunchConfigTab_11;
    }
    
    /**
     * Null image or label arguments are simply not applied. The span counts columns of the
     * parent's GridLayout, which has one column here.
     */
    private Button createCheckbox(Composite parent, Image image, String label, int hspan, boolean checked) {
        Button button = new Button(parent, SWT.CHECK);
        button.setFont(parent.getFont());
        button.setSelection(checked);
        if (image != null) {
            button.setImage(image);
        }
        if (label != null) {
            button.setText(label);
        }
        GridData gd = new GridData();
        gd.horizontalSpan = hspan;
        button.setLayoutData(gd);
        
        return button;
    }

    /**
     * 
     * {@inheritDoc}
     * @see org.eclipse.debug.ui.AbstractLaunchConfigurationTab#updateLaunchConfigurationDialog()
     */
    protected void updateLaunchConfigurationDialog() {
        // The base refresh runs first. The combo update is guarded because the combo is null when
        // RTC is missing.
        super.updateLaunchConfigurationDialog();
        
        if (TeamDebugDependencyValidator.isRTCInstalled()) {
            updateComboEnablement();
        }
    }
   
    /**
     * Update the repositories combo based on the team enablement button
     */
    private void updateComboEnablement() {
        // enable the combo based on the team button
        fRepositoriesCombo.getControl().setEnabled(isTeamEnabled());
    }

    /**
     * Update the repositories combo with the repository 
     * from the launch configuration if present.
     * 
     * @param configuration
     */
    private void updateRepositoriesCombo(ILaunchConfiguration configuration) {
        // A null configuration leaves the combo selection unchanged.
        if (configuration != null) {
            try {
                // A null default means a missing attribute yields null and takes the fallback
                // branch below.
                String uri = configuration.getAttribute("com.ibm.debug.team.client.ui.repositoryURI", (String)null); //$NON-NLS-1$
                
                if (uri != null) {
                    // Looks up the repository object for the stored URI through TeamDebugUIUtil
                    // and selects it.
                    fRepositoriesCombo.setSelection(new StructuredSelection(TeamDebugUIUtil.getTeamRepository(uri)));
                } else {
                    // if repository is null then set selection to first in the list
                    if (TeamPlatform.getTeamRepositoryService().getTeamRepositories().length > 0) {
                        // Index 0 is the first element of the service's array, which need not be
                        // the first entry shown after the sorter reorders the combo. The second
                        // argument reveals the selection.
                        ITeamRepository[] repositories = TeamPlatform.getTeamRepositoryService().getTeamRepositories();
                        
                        fRepositoriesCombo.setSelection(new StructuredSelection(repositories[0]), true);
                    }
                }
                
            } catch (CoreException e) {
                // A failure to read the attribute is only logged, and the combo keeps whatever
                // selection it had.
                TeamDebugUIUtil.logError(e);
            }
        }
    }

}
