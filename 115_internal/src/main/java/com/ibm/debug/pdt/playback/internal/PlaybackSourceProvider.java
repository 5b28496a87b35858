package com.ibm.debug.pdt.playback.internal;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.State;
import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.services.ISourceProviderService;

// Source provider for an application that uses a map. This
// maps the state of the show toolbar command to values that can
// be used in enabled/visible when expressions.
//
public class PlaybackSourceProvider extends AbstractSourceProvider
{

  private static final String TOOLBAR_VISIBLE_VARIABLE = "toolbarVisible"; //$NON-NLS-1$

  // state map - the name of each variable and it's value
  private final Map<String, Object> MAP = new HashMap<String, Object>();

  public PlaybackSourceProvider()
  {
    // Retrieve the current state of the toggle command for the showToolbar command.
    ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
    Command command = commandService.getCommand("com.ibm.debug.pdt.playback.command.showToolbar"); //$NON-NLS-1$
    State state = command.getState("org.eclipse.ui.commands.toggleState"); //$NON-NLS-1$
    // Seed the variable from the command's toggle state so expressions see the current toolbar
    // visibility before setToolbarVisible is first called.
    MAP.put(TOOLBAR_VISIBLE_VARIABLE, state.getValue());
  }

  @Override
  public void dispose()
  {
    // nothing to clean up
  }

  @Override
  public Map getCurrentState()
  {
    // Returns the live map, so the caller sees later puts from setToolbarVisible.
    return MAP;
  }

  @Override
  public String[] getProvidedSourceNames()
  {
    // The provided source names are exactly the map keys, so only "toolbarVisible".
    return MAP.keySet().toArray(new String[MAP.keySet().size()]);
  }

  /**
   * Finds the provider registered under the variable name. The cast assumes this class was
   * registered for it.
   */
  static public void setToolbarVisible(Boolean toolbarVisibility)
  {
    ISourceProviderService service = PlatformUI.getWorkbench().getService(ISourceProviderService.class);

    // Get my source provider
    PlaybackSourceProvider sourceProvider = (PlaybackSourceProvider)service.getSourceProvider(TOOLBAR_VISIBLE_VARIABLE);

    // Notify listeners that the state has changed (ie. toolbar has been turned on or off)
    sourceProvider.MAP.put(TOOLBAR_VISIBLE_VARIABLE, toolbarVisibility);
    // The map is updated before firing so listeners that query getCurrentState see the new value.
    sourceProvider.fireSourceChanged(1048576, TOOLBAR_VISIBLE_VARIABLE, toolbarVisibility);
  }
}
