package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;

/**
 * Action to enable/disable linking between the editor(s) and the
 * navigator's current selection.
 */
public class ToggleLinkingAction extends ISeriesNavigatorLongOperationAction
{
  static public final String Copyright =
    "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";

  /**
   * This constructor should be used when instantiating this action directly.
   * It sets the target of the action to the given <code>ISeriesNavigator</code>.
   * @param navigator The navigator in which this action is performed.
   */
  public ToggleLinkingAction(ISeriesNavigator navigator, String label)
  {
    super(navigator, label);
    // The initial checked state mirrors the navigator's current linking setting.
    setChecked(navigator.isLinkingEnabled());
  }
  
  /**
   * Enable or disable linking of the editor with the ISeries navigator
   * depending on the action's state.  
   * @param navigator The ISeries Navigator hosting the action.
   */
  @Override
  protected void doRun(ISeriesNavigator navigator)
  {
  	// The action's checked state is passed straight through as the linking setting.
  	getISeriesNavigator().setLinkingEnabled(isChecked());
  }
}
