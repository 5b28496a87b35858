/*
 * Main launch tab for MVS batch launches, built in one of two shapes chosen at construction:
 * existing JCL, with a data set member field and, outside run mode, a steps field with a picker;
 * or a property group, with a single text field. createControl must run before initializeFrom,
 * which copies the CONNECTION, JCL, STEP and PROPERTY_GROUP attributes into whichever fields
 * exist. performApply writes them back. Every text or selection event the tab receives goes to the
 * registered listeners and then refreshes the dialog, which calls isValid to check the connection
 * and the member name.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import com.ibm.ftt.debug.ui.composites.IConnectionProvider;
import com.ibm.ftt.debug.ui.composites.IConnectionSettingsCompositeListener;
import com.ibm.ftt.debug.ui.composites.IProfileProvider;
import com.ibm.ftt.debug.ui.composites.RseConnectionsComposite;
import com.ibm.ftt.debug.ui.tabs.IPropertyGroupProvider;
import com.ibm.ftt.debug.ui.util.JCLUtils;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Main tab of MVS batch launches: the z/OS connection, and either the existing JCL (a data set
 * member) with the steps to debug, or the property group the JCL is generated from.
 */
public class MvsBatchLaunchConfigurationTab extends AbstractLaunchConfigurationTab
  implements IPropertyGroupProvider, IConnectionProvider, IProfileProvider, IConnectionSettingsCompositeListener
{
  private static final String EMPTY = ""; //$NON-NLS-1$

  /**
   * Fixed at construction; it decides which fields createControl builds and how the USE_EXISTING
   * and USE_PROPERTY flags are written.
   */
  private final boolean fWithExistingJCL;
  private final String fMode;
  /**
   * Null until createControl runs; until then getConnection returns null.
   */
  private RseConnectionsComposite fConnections;
  /**
   * Each text field is null when the tab's shape does not build it, and fSteps is also null in run
   * mode; every use checks for null.
   */
  private Text fJCL;
  private Text fSteps;
  private Text fPropertyGroup;
  /**
   * Listeners get each event in the order they registered; the set ignores a listener added twice.
   */
  private final java.util.Set<IConnectionSettingsCompositeListener> fListeners = new java.util.LinkedHashSet<IConnectionSettingsCompositeListener>();

  /**
   * @param withExistingJCL whether the launch runs existing JCL (else JCL of a property group)
   * @param mode the launch mode of the dialog
   */
  public MvsBatchLaunchConfigurationTab(boolean withExistingJCL, String mode)
  {
    fWithExistingJCL = withExistingJCL;
    fMode = mode;
  }

  public void createControl(Composite parent)
  {
    Composite c = new Composite(parent, SWT.NONE);
    // Three columns: label, field, and the step picker button; fields without a button span two
    // columns.
    GridLayoutFactory.swtDefaults().numColumns(3).applyTo(c);
    GridDataFactory.fillDefaults().grab(true, true).applyTo(c);
    setControl(c);

    fConnections = new RseConnectionsComposite(c, this, SWT.NONE, true);
    // The connection chooser takes a whole row above the labeled fields.
    GridDataFactory.fillDefaults().grab(true, false).span(3, 1).applyTo(fConnections);

    if (fWithExistingJCL)
    {
      new Label(c, SWT.NONE).setText(Labels.JCL_MEMBER);
      fJCL = new Text(c, SWT.BORDER);
      GridDataFactory.fillDefaults().grab(true, false).span(2, 1).applyTo(fJCL);
      fJCL.addModifyListener(this);

      // Steps are asked for only where they are used: outside run mode.
      if (!ILaunchManager.RUN_MODE.equals(fMode))
      {
        new Label(c, SWT.NONE).setText(Labels.STEPS);
        fSteps = new Text(c, SWT.BORDER);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(fSteps);
        fSteps.addModifyListener(this);
        Button select = new Button(c, SWT.PUSH);
        select.setText(Labels.SELECT_STEPS);
        select.addListener(SWT.Selection, e -> selectSteps());
      }
    }
    else
    {
      new Label(c, SWT.NONE).setText(Labels.PROPERTY_GROUP);
      fPropertyGroup = new Text(c, SWT.BORDER);
      GridDataFactory.fillDefaults().grab(true, false).span(2, 1).applyTo(fPropertyGroup);
      fPropertyGroup.addModifyListener(this);
    }
  }

  /**
   * Lets the user pick the steps of the JCL member.
   */
  private void selectSteps()
  {
    // Without a chosen connection the member cannot be looked up, so the picker does nothing.
    IZOSSystemImage connection = getConnection();
    if (connection == null)
      return;
    Object[] selection = JCLUtils.promptForSteps(fJCL.getText().trim(), connection.getName(), getShell());
    // Index 1 of the prompt result holds the chosen steps; a null there leaves the field
    // unchanged.
    JCLUtils.Step[] steps = (JCLUtils.Step[]) selection[1];
    if (steps != null)
      fSteps.setText(JCLUtils.Step.getStepString(steps));
  }

  public void setDefaults(ILaunchConfigurationWorkingCopy configuration)
  {
    // Both flags are written as opposites, so the launch reads the shape this tab was built for.
    configuration.setAttribute("USE_EXISTING", fWithExistingJCL); //$NON-NLS-1$
    configuration.setAttribute("USE_PROPERTY", !fWithExistingJCL); //$NON-NLS-1$
  }

  public void initializeFrom(ILaunchConfiguration configuration)
  {
    try
    {
      fConnections.setConnection(configuration.getAttribute("CONNECTION", EMPTY), false); //$NON-NLS-1$
      // Fields this shape lacks are skipped, and a missing attribute shows as empty text.
      if (fJCL != null)
        fJCL.setText(configuration.getAttribute("JCL", EMPTY)); //$NON-NLS-1$
      if (fSteps != null)
        fSteps.setText(configuration.getAttribute("STEP", EMPTY)); //$NON-NLS-1$
      if (fPropertyGroup != null)
        fPropertyGroup.setText(configuration.getAttribute("PROPERTY_GROUP", EMPTY)); //$NON-NLS-1$
    }
    catch (CoreException e)
    {
      // A read failure is only logged; fields set before it keep their new text, and later ones
      // keep their old text.
      MvsBatchLaunchPlugin.log(e);
    }
  }

  public void performApply(ILaunchConfigurationWorkingCopy configuration)
  {
    IZOSSystemImage connection = getConnection();
    // With no connection chosen, null is stored for CONNECTION.
    configuration.setAttribute("CONNECTION", connection == null ? null : connection.getName()); //$NON-NLS-1$
    configuration.setAttribute("USE_EXISTING", fWithExistingJCL); //$NON-NLS-1$
    configuration.setAttribute("USE_PROPERTY", !fWithExistingJCL); //$NON-NLS-1$
    // Member and steps are upper-cased, so user.jcl(run) is saved as USER.JCL(RUN); the property
    // group name keeps its case.
    if (fJCL != null)
      configuration.setAttribute("JCL", fJCL.getText().trim().toUpperCase()); //$NON-NLS-1$
    if (fSteps != null)
      configuration.setAttribute("STEP", fSteps.getText().trim().toUpperCase()); //$NON-NLS-1$
    if (fPropertyGroup != null)
      configuration.setAttribute("PROPERTY_GROUP", fPropertyGroup.getText().trim()); //$NON-NLS-1$
  }

  @Override
  public boolean isValid(ILaunchConfiguration launchConfig)
  {
    // Checks the widgets, not the configuration passed in; the tab is valid exactly when validate
    // returns null.
    setErrorMessage(validate());
    return getErrorMessage() == null;
  }

  /**
   * @return the error of the tab's fields, or null
   */
  private String validate()
  {
    // Checks run in order and only the first error is shown; the property-group shape checks only
    // the connection.
    if (getConnection() == null)
      return Labels.NO_CONNECTION;
    if (fJCL != null && !isMemberName(fJCL.getText()))
      return Labels.INVALID_JCL_MEMBER;
    return null;
  }

  /**
   * @return whether the name is a data set member: qualifiers of 1 to 8 characters, the member
   *         in parentheses, e.g. USER.JCL(RUN)
   */
  static boolean isMemberName(String name)
  {
    // Case is ignored and surrounding blanks are trimmed. Each qualifier starts with a letter or
    // @, # or $ and has at most seven more of those, digits or hyphens; the member in parentheses
    // allows no hyphen. USER.JCL(RUN) passes, while USER.JCL with no member fails.
    return name.trim().matches("(?i)[A-Z@#$][A-Z0-9@#$-]{0,7}(\\.[A-Z@#$][A-Z0-9@#$-]{0,7})*\\([A-Z@#$][A-Z0-9@#$]{0,7}\\)"); //$NON-NLS-1$
  }

  public String getName()
  {
    return Labels.MAIN;
  }

  @Override
  public Image getImage()
  {
    return MvsBatchLaunchPlugin.getDefault().getImageRegistry().get("icons/JCL.png"); //$NON-NLS-1$
  }

  public IZOSSystemImage getConnection()
  {
    // Null before createControl has built the composite.
    return fConnections == null ? null : fConnections.getConnection();
  }

  public void addConnectionsSettingCompositeListener(IConnectionSettingsCompositeListener listener)
  {
    fListeners.add(listener);
  }

  public void modifyText(ModifyEvent e)
  {
    // Listeners hear the event first; the dialog then refreshes and validates the tab again.
    for (IConnectionSettingsCompositeListener l : fListeners)
      l.modifyText(e);
    updateLaunchConfigurationDialog();
  }

  public void widgetSelected(SelectionEvent e)
  {
    for (IConnectionSettingsCompositeListener l : fListeners)
      l.widgetSelected(e);
    updateLaunchConfigurationDialog();
  }

  public void widgetDefaultSelected(SelectionEvent e)
  {
    // A default selection, such as pressing Enter, is handled like a plain selection.
    widgetSelected(e);
  }
}
