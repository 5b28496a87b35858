/*
 * Wraps a `SourceLocationLookupPanel` as a standalone launch configuration tab. It builds a
 * one-column page that holds the panel, fixes the panel's preferred size and attaches a help
 * context. Reading and writing the configuration are delegated to the panel, while name and image
 * come from shared resources.
 */
package com.ibm.debug.common.sourcelocation.dialogs;

import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Holds no settings of its own. All launch configuration state lives in the embedded panel.
 */
public class SourceLocationLookupTab
  extends AbstractLaunchConfigurationTab
{
  /**
   * A panel that adds source path commands to a composite.
   */
  protected SourceLocationLookupPanel fSourceLookupPanel;

  public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2003, 2004. All rights reserved."; //$NON-NLS-1$

  /*******************************************************************
   *
   * Creates the controls of this tab
   */
  public void createControl(Composite parent) {

	Composite mainComp = new Composite(parent, SWT.NONE);
	// The page is registered as this tab's control before its children are built.
	setControl(mainComp);

	GridLayout topLayout= new GridLayout();
	topLayout.numColumns= 1;
	mainComp.setLayout(topLayout);
	mainComp.setFont(parent.getFont());

	// add separator

	createVerticalSpacer(mainComp, 1);

	fSourceLookupPanel =  new SourceLocationLookupPanel() ;
	// The dialog must be passed on before `createControl`, since the panel refreshes the dialog
	// only when one is set.
	fSourceLookupPanel.setLaunchConfigurationDialog(getLaunchConfigurationDialog());
	fSourceLookupPanel.createControl(mainComp);
	// The cast holds because the panel gives its top composite `GridData`. These hints ask for a
	// 250×200 pixel area that still fills the page.
	GridData data= (GridData)fSourceLookupPanel.getControl().getLayoutData();
	data.heightHint= 200;
	data.widthHint= 250;

	Dialog.applyDialogFont(mainComp);
	PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComp, CommonUtils.getHelpResourceString("source_location_lookup_tab")); //$NON-NLS-1$
  }

  
  /*******************************************************************
   *
   * @see ILaunchConfigurationTab#setDefaults(ILaunchConfigurationWorkingCopy)
   */
  public void setDefaults(ILaunchConfigurationWorkingCopy config) {
  }

  /*******************************************************************
   *
   * @see ILaunchConfigurationTab#initializeFrom(ILaunchConfiguration)
   */
  public void initializeFrom(ILaunchConfiguration config) {
	// Must follow `createControl`, because the panel's viewer is created there.
	fSourceLookupPanel.initializeFrom(config);
  }

  /*******************************************************************
   *
   * @see ILaunchConfigurationTab#performApply(ILaunchConfigurationWorkingCopy)
   */
  public void performApply(ILaunchConfigurationWorkingCopy config) {
	// The panel writes only when it is dirty, so applying an unchanged tab leaves the
	// configuration as it was.
	fSourceLookupPanel.performApply(config);
  }

  /**
   * @see ILaunchConfigurationTab#getName()
   */
  public String getName() {
	return CommonUtils.getResourceString("sourceTab.tabTitle"); //$NON-NLS-1$
  }

  /**
   * @see ILaunchConfigurationTab#getImage()
   */
  public Image getImage() {
	return CommonUtils.getImage("ICON_SRC_LOOKUP_TAB"); //$NON-NLS-1$
  }


}
