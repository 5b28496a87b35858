/*
 * Workbench lookups for the profile UI: the active page, and the editor already open on a given
 * debug profile. Each returns null when nothing is found.
 */
package com.ibm.debug.pdt.ui.profile.internal;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.ui.profile.internal.editor.ProfileEditorInput;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public final class ProfileUtils
{
  public static IWorkbenchPage getActiveWorkbenchPage() 
  {
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    // With no active window, for example when called off the UI thread, the method returns null
    // instead of throwing.
    if (window != null)
      return window.getActivePage();
    
    return null;
  }
  
  public static IEditorReference findOpenedEditorForProfile(DebugProfile profile)
  {
    IWorkbenchPage page = ProfileUtils.getActiveWorkbenchPage();
    if (page != null)
    {
      IEditorReference[] editorRefs = page.getEditorReferences();
      for (IEditorReference editorRef : editorRefs)
      {
        if (editorRef.getId().equals("com.ibm.debug.pdt.idz.launches.common.profile.editor.DebugProfileEditor")) //$NON-NLS-1$
        {
          try {
            IEditorInput editorInput = editorRef.getEditorInput();
 
            // Profiles are matched by reference, so a different DebugProfile instance with the
            // same content does not count as the open one.
            if (editorInput instanceof ProfileEditorInput && (((ProfileEditorInput)editorInput).getDebugProfile() == profile))
              return editorRef;
          }
          catch (PartInitException e)
          {
            // An editor whose input cannot be restored is logged and skipped, and the search
            // continues with the next editor.
            Activator.log(e);
          }
        }
      }
    }

    return null;
  }
}
