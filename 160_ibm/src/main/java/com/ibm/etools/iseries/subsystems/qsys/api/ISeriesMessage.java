/*
 * Wraps a QSYSServiceSystemMessage so it can be shown and handled through the RSE message
 * interfaces. Text, help, ID, type, severity and submitted-job getters delegate to the wrapped
 * message, and the guarded ones return null when there is none. The object also carries a remote
 * command context, which callers set and read separately. Transience comes from a plug-in
 * preference, and display goes through the RSE error dialog.
 */
package com.ibm.etools.iseries.subsystems.qsys.api;

import com.ibm.etools.iseries.comm.interfaces.ISeriesJobName;
import com.ibm.etools.iseries.services.qsys.QSYSServiceSystemMessage;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.commands.IRemoteCommandContext;
import com.ibm.etools.iseries.subsystems.qsys.commands.IRemoteCommandContextProvider;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.model.ISystemMessageObject;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.model.ISystemRemoteCommandMessage;
import org.eclipse.rse.ui.ISystemMessages;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * This is an adapter class that adapts a QSYSServiceSystemMessage to
 * ISystemMessageObject.  
 */
public class ISeriesMessage implements IAdaptable, ISystemRemoteCommandMessage, ISystemMessageObject,
                                       ISystemMessages, IRemoteCommandContextProvider
{
  
  public final static String Copyright = "(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

  private QSYSServiceSystemMessage qsysSystemMessage;
  private IRemoteCommandContext context;
  
  /**
   * Constructor for ISeriesMessage
   */
  public ISeriesMessage(
    QSYSServiceSystemMessage qsysSystemMessage)
  {    
    this.qsysSystemMessage = qsysSystemMessage;
  }
 
  public String getAbsoluteName()
  {
    // The message ID serves as the absolute name, so this is null when no message is wrapped.
    return getMessageID();
  }
  
  public Object getAdapter(Class adapterType)
  {
    // The platform adapter manager resolves adapters registered for this type; this class adds
    // none of its own.
    return Platform.getAdapterManager().getAdapter(this, adapterType);
  }

  public String getMessageText()
  {
    // Level-one text is the short message text; getMessage returns the same value.
    if (qsysSystemMessage != null)
      return qsysSystemMessage.getLevelOneText();
      
    return null; 
  }
  
  public String getMessageHelp()
  {
    // Level-two text serves as the help text.
    if (qsysSystemMessage != null)
      return qsysSystemMessage.getLevelTwoText();
      
    return null;
  }

  public String getMessageID()
  {
    if (qsysSystemMessage != null)
      return qsysSystemMessage.getMessageID();

    return null;    
  }

  public String getMessageType()
  {
    if (qsysSystemMessage != null)
      return qsysSystemMessage.getMsgType();
    
    return null;
  }

  public String getMessageSeverity()
  {
    if (qsysSystemMessage != null)
      return qsysSystemMessage.getMessageSeverity();
   
    return null;
	}

	public int getMessageSeverityInt() 
	{
    return qsysSystemMessage.getMessageSeverityInt();
	}

  public String getMessage() {
      return getMessageText();
  }
  
  public int getType()
  {
      // Every instance reports the same type, 0, whatever the wrapped message holds.
      return 0;
  }
  
  public Object getParent()
  {
    // Messages are top-level objects here and have no parent.
    return null;
  }

  public boolean isTransient() 
  {
    // By default messages are not transient.
    boolean isTransientMsg = false;

    // Messages are transient only when the command double-click preference is set.
    IPreferenceStore preferenceStore = QSYSSubSystemPlugin.getDefault().getPreferenceStore();
    // The preference is read on each call, so changing it affects existing messages the next time
    // they are asked.
    boolean filterDoubleClickMessages = preferenceStore.getBoolean("com.ibm.etools.iseries.subsystems.qsys.commanddoubleclick"); //$NON-NLS-1$
    if (filterDoubleClickMessages) {
      isTransientMsg = true;  
    }

    return isTransientMsg;
  }
      
  public SystemMessage getSystemMessage()
  {
    // The wrapped message is returned as it is, so callers see the same object that this class
    // delegates to.
    return qsysSystemMessage;
  }
  
  public void displaySystemMessage(Shell shell)
  {
    SystemMessage msg = getSystemMessage();
    // The error dialog is used whatever the message's severity.
    SystemMessageDialog.displayErrorMessage(shell, msg);
  }
  
  /**
   * Setter method that copies in remote command variables.
   */
  public void setRemoteCommandContext(IRemoteCommandContext context)
  {
    // The context is stored by reference; getRemoteCommandContext returns null until this has been
    // called.
    this.context = context;
  }

  /**
   * Getter method that provides remote command variables to processing objects.
   * Object references provide access to remote command variables.
   */
  public IRemoteCommandContext getRemoteCommandContext()
  {
    return context;
  }
  
  /**
   * Returns the submitted job information that contains
   * information about the submitted job.
   */
  public ISeriesJobName getSubmittedJobInformation()
  {
    // Job details come from the wrapped message and are null when none is wrapped.
    if (qsysSystemMessage != null)
      return qsysSystemMessage.getSubmittedJobInformation();

    return null;
   }

}
