package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;

/**
 * Launch shortcut for MVS batch launches: launches the JCL member selected, or edited, with the
 * MVS batch configuration of that member and connection, made on first use.
 */
public class MvsBatchLaunchShortCut implements ILaunchShortcut
{
  /**
   * Launch configuration type id for MVS batch launches of existing JCL.
   */
  public static final String LAUNCH_CONFIG_TYPE = "com.ibm.debug.pdt.launch.configType.mvsBatch"; //$NON-NLS-1$

  /**
   * @return the launch configuration type of the shortcut
   */
  protected String getType()
  {
    return LAUNCH_CONFIG_TYPE;
  }

  public void launch(ISelection selection, String mode)
  {
    if (selection instanceof IStructuredSelection && !selection.isEmpty())
    {
      launch(Adapters.adapt(((IStructuredSelection)selection).getFirstElement(), IZOSDataSetMember.class), mode);
    }
  }

  public void launch(IEditorPart editor, String mode)
  {
    launch(Adapters.adapt(editor.getEditorInput(), IZOSDataSetMember.class), mode);
  }

  private void launch(IZOSDataSetMember member, String mode)
  {
    if (member == null)
      return;
    try
    {
      DebugUITools.launch(findOrCreateConfiguration(member), mode);
    }
    catch (CoreException e)
    {
      MvsBatchLaunchPlugin.log(e);
    }
  }

  /**
   * @return the configuration of the shortcut's type for the member's JCL and connection; a new
   *         one, saved, when there is none
   */
  protected ILaunchConfiguration findOrCreateConfiguration(IZOSDataSetMember member) throws CoreException
  {
    ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
    ILaunchConfigurationType type = manager.getLaunchConfigurationType(getType());
    String jcl = member.getQualifiedName();
    String connection = member.getSystem().getName();
    for (ILaunchConfiguration config : manager.getLaunchConfigurations(type))
    {
      if (jcl.equals(config.getAttribute("JCL", "")) && connection.equals(config.getAttribute("CONNECTION", ""))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        return config;
    }
    ILaunchConfigurationWorkingCopy copy = type.newInstance(null, manager.generateLaunchConfigurationName(member.getName()));
    copy.setAttribute("JCL", jcl); //$NON-NLS-1$
    copy.setAttribute("CONNECTION", connection); //$NON-NLS-1$
    copy.setAttribute("USE_EXISTING", true); //$NON-NLS-1$
    copy.setAttribute("USE_PROPERTY", false); //$NON-NLS-1$
    return copy.doSave();
  }
}
