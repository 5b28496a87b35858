package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.ui.util.StatusInfo;
import com.ibm.debug.pdt.common.GenericLineBreakpoint;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;

/**
 * Wizard which creates a new source line breakpoint or edits an existing line
 * breakpoint.
 */
public class SourceLineBPWizard extends GenericLineBPWizard
{
  private String fCondPageName;

  /**
   * Fire up a new SourceLineBPWizard to create a new breakpoint
   */
  public SourceLineBPWizard()
  {
    super();
    fEditing = false;
    existingBP = null;
    // fEditing and existingBP are set first so that initializeWizard can see them.
    initializeWizard();
  }

  /**
   * Fire up a new SourceLineBPWizard to edit an existing breakpoint
   * @param breakpoint The existing breakpoint to edit
   */
  public SourceLineBPWizard(GenericLineBreakpoint breakpoint)
  {
    super();
    fEditing = true;
    existingBP = breakpoint;
    initializeWizard();
  }

  /**
   * @see IWizard#addPages()
   */
  public void addPages()
  {
    super.addPages();
    
    // Add the conditional breakpoint page
    fCondPageName = PICLMessages.BreakpointWizard_optional_pageName;
    String title = PICLMessages.BreakpointWizard_optional_title;
    // existingBP is null when creating a breakpoint and the edited breakpoint when editing.
    WizardPage page = new ConditionalBreakpointWizardPage(fCondPageName, title, null, true, false, true, false, existingBP);
    addPage(page);
  }

  /**
   * @see IWizard#performFinish()
   */
  public boolean performFinish()
  {
    StatusInfo status = new StatusInfo();

    // Get the input from the wizard pages
    GenericLineBPWizardPage page = (GenericLineBPWizardPage) getStartingPage();
    // The page is looked up by the name set in addPages, so this depends on addPages having run
    // first.
    ConditionalBreakpointWizardPage page2 = (ConditionalBreakpointWizardPage)getPage(fCondPageName);
    IMarker marker = page.getMarker();
    String exeName = page.getExecutableName();
    String objName = page.getObjectName();
    String srcName = page.getFileName();
    int lineNumber = page.getLineNumber();
    String condition = page2.getExpression();
    int threadNumber = page2.getThreadValueAsInt();
    int everyValue = page2.getEveryValue();
    int fromValue = page2.getFromValue();
    int toValue = page2.getToValue();

    // Set the attributes of the breakpoint

    if (fEditing)
      status = updateMarker(marker, exeName, objName, srcName, lineNumber, threadNumber, everyValue, fromValue, toValue, condition);

    // If updateMarker returns an error, signal it and leave the dialog uncompleted.
    if (status.isError()) {
      page.setErrorMessage(status.getMessage());
      showPage(page);
      return false;
    }
    
    // Info and warning results do not block finishing; only errors do.
    if (status.isInfo()) {
      // OK to continue
    }
    else if (status.isWarning()) {
      // OK to continue
    }
    
    // Save the settings of each page that keeps them
    IWizardPage[] pages = getPages();
    for (int i = 0; i < getPageCount(); i++)
    {
      // Page settings are written before the plugin saves its dialog settings, so the saved
      // history includes them.
      if (pages[i] instanceof ISettingsWriter)
        ((ISettingsWriter)pages[i]).writeSettings();
    }

    // Write the dialog settings (history)
    PICLDebugPlugin.getInstance().saveDialogSettings();
    
    // Refresh the properties view so that it will notice the breakpoint changes.
    PICLUtils.refreshPropertiesView();

    // Returning true lets the wizard close.
    return true;
  }
  
  /**
   * Update the attributes of an existing source-line breakpoint marker
   */
  private StatusInfo updateMarker(IMarker marker, String exeName, String objName, String srcName, int lineNumber,
      int threadNumber, int everyValue, int fromValue, int toValue, String conditionalExpression) 
  {
    StatusInfo status = new StatusInfo();
      
    // Without a marker there is nothing to update, so this is reported as a resource error.
    if (marker == null) {
      status.setError(PICLMessages.LineBPWizard_page1_resourceError);
      return status;
    }
    
    // Line numbers start at 1, so zero or a negative value is rejected before any attribute is
    // written and the marker is left unchanged.
    if (lineNumber <= 0) {
      status.setError(PICLMessages.LineBPWizard_page1_lineError);
      return status;
    }
    
    class Creator implements IWorkspaceRunnable 
    {
      IMarker m_marker; 
      String m_exeName; 
      String m_objName; 
      String m_srcName;
      int m_lineNumber;
      int m_threadNumber;
      int m_everyValue;
      int m_fromValue;
      int m_toValue;
      String m_conditionalExpression;
      
      public Creator(IMarker marker, String exeName, String objName, String srcName, int lineNumber, 
          int threadNumber, int everyValue, int fromValue, int toValue, String conditionalExpression)
      {
        m_marker = marker; 
        m_exeName = exeName;
        m_objName = objName;
        m_srcName = srcName;
        m_lineNumber = lineNumber;
        m_threadNumber = threadNumber;
        m_everyValue = everyValue;
        m_fromValue = fromValue;
        m_toValue = toValue;
        m_conditionalExpression = conditionalExpression;
      }
      
      public void run(IProgressMonitor monitor) throws CoreException 
      {
        // Set breakpoint's properties via markers
        m_marker.setAttribute("lineNumber", new Integer(m_lineNumber));
        // A blank or whitespace-only name is stored as null, which removes the attribute instead
        // of keeping an empty value.
        if (m_exeName != null && !m_exeName.trim().equals(""))
          m_marker.setAttribute("moduleName", new String(m_exeName));
        else
          m_marker.setAttribute("moduleName", null);
        if (m_objName != null && !m_objName.trim().equals(""))
          m_marker.setAttribute("objectName", new String(m_objName));
        else
          m_marker.setAttribute("objectName", null);
        
        m_marker.setAttribute("threadNumber", new Integer(m_threadNumber));
        m_marker.setAttribute("everyValue", new Integer(m_everyValue));
        m_marker.setAttribute("fromValue", new Integer(m_fromValue));
        m_marker.setAttribute("toValue", new Integer(m_toValue));
        // A blank condition is stored as null, which drops any previous expression from the
        // marker.
        if (m_conditionalExpression != null && !m_conditionalExpression.trim().equals(""))
          m_marker.setAttribute("condtionalExpression", new String(m_conditionalExpression));
        else
          m_marker.setAttribute("condtionalExpression", null);
        
        // Update the source line breakpoint info of the marker's resource
        PICLUtils.updateResourceSourceLineBPInfoMarker(m_marker.getResource(), m_exeName, m_objName);
      }
    }

    // Update the breakpoint marker
    try
    {
      IWorkspaceRunnable runnable = new Creator(marker, exeName, objName, srcName, lineNumber, 
          threadNumber, everyValue, fromValue, toValue, conditionalExpression);
      // Running the updates as one workspace operation batches the attribute changes, so resource
      // listeners get a single change notification instead of one per attribute.
      ResourcesPlugin.getWorkspace().run(runnable, null);    
    }
    catch (CoreException ce) 
    {
      // A failed workspace operation is reported with the same resource error, which keeps the
      // wizard open on its first page.
      status.setError(PICLMessages.LineBPWizard_page1_resourceError);
      return status;
    }
  
    return status;
  }
}
