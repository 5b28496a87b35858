/*
 * Supplies an object table view with the members of one IBM i file, starting from a resource the
 * view was opened on. The constructor stores the resource, looks up the connection for the host
 * behind its remote object context, and saves the library and file names on the view. The title,
 * history and save-filter methods build "LIB/FILE" text from those same two names. retrieveInput
 * builds a member filter string for the file and resolves it through the resource's object
 * subsystem. navigateTableViewUp instead redisplays the view on the resource's parent.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.objtable.IObjectTableConstants;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.actions.DisplaySystemMessageAction;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Object Table View Input for IBM i Resource File.
 */
public class OTVInputResourceFile extends OTVInput {
  private IQSYSResource input;
  private IBMiConnection connection;

  /**
   * The input must implement IRemoteObjectContextProvider, because it is cast to that type here;
   * any other resource fails with ClassCastException before the view is updated.
   */
  OTVInputResourceFile(ObjectTableView tableView, IQSYSResource input) {
    super(tableView);
    this.input = input;
    // Retrieve the connection of the resource's host
    connection = IBMiConnection.getConnection(((IRemoteObjectContextProvider) input).getRemoteObjectContext().getObjectSubsystem().getHost());

    tableView.setSavedViewLib(input.getLibrary());
    tableView.setSavedViewFile(input.getName());
  }

  public IBMiConnection getIBMiConnection() {
    return connection;
  }

  @Override
  public String getTitle() {
    // String.valueOf and StringBuilder.append both turn null into the text "null", so a missing
    // library gives a title such as "null/QRPGSRC" rather than throwing.
    return new StringBuilder(String.valueOf(input.getLibrary())).append("/").append(input.getName()).toString();
  }

  public String getHistoryEntryName() {
    return new StringBuilder(String.valueOf(IBMiUIResources.ACTION_NFS_HIST_MBR_LABEL)).append(" ")
      .append(input.getLibrary()).append("/").append(input.getName()).append(getAliasLabel()).toString();
  }

  /**
   * Sets only the library and file. retrieveInput builds the same kind of filter directly from the
   * resource, so both describe the same member list as long as they read the same names.
   */
  public String getSaveFilterString() {
    ISeriesMemberFilterString mfs = new ISeriesMemberFilterString();
    mfs.setLibrary(getLibraryName());
    mfs.setFile(getFileName());
    return mfs.toString();
  }

  public String getLibraryName() {
    return input.getLibrary();
  }

  public String getFileName() {
    return input.getName();
  }

  public IQSYSResource getInputResource() {
    return input;
  }

  public void navigateTableViewUp(ObjectTableView tableView) {
    // Show the library containing this file
    IQSYSResource libElement;
    // If getParent is interrupted, the view is left unchanged and no message is shown.
    try {
      libElement = input.getParent();
      tableView.displayNewView(IObjectTableConstants.TABLE_VIEW_OBJ, libElement, null, true);
    } catch (SystemMessageException e) {
      Shell shell = tableView.getShell();
      // The dialog is opened directly only on the UI thread (Display.getCurrent() is non-null
      // there) and only while the shell is still alive; otherwise the message is run synchronously
      // on the default display.
      if (Display.getCurrent() != null && shell.isDisposed() == false) {
        SystemMessageDialog.displayErrorMessage(shell, e.getSystemMessage());
      } else {
        DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(e.getSystemMessage());
        Display.getDefault().syncExec(msgAction);
      }
    } catch (InterruptedException e) {
      // NO-OP
    }
  }

  /**
   * Returns null on any failure, including interruption, so callers must treat null as "nothing
   * retrieved" rather than as an empty array.
   */
  public Object[] retrieveInput(IProgressMonitor monitor) {
    Object[] elements = null;

    IRemoteObjectContextProvider ocp = (IRemoteObjectContextProvider) input;
    QSYSObjectSubSystem fileSubSystemImpl = ocp.getRemoteObjectContext().getObjectSubsystem();
    // The input is assumed to be a file. Any other resource throws ClassCastException outside the
    // try block, so that error is not turned into a message.
    IQSYSFile qf = (IQSYSFile) input;
    ISeriesMemberFilterString mfs = new ISeriesMemberFilterString();
    mfs.setLibrary(qf.getLibrary());
    mfs.setFile(qf.getName());
    try {
      elements = fileSubSystemImpl.internalResolveFilterString(mfs.toString(), tableView.getViewContentProvider().extractExtraDetail(), monitor);
    } catch (InvocationTargetException exc) {
      SystemMessage msg;
      // The subsystem reports failures wrapped in InvocationTargetException. Unwrapping the cause
      // lets a SystemMessageException show its own message instead of a generic exception message.
      Throwable realExc = exc.getTargetException();
      if (realExc instanceof SystemMessageException)
        msg = ((SystemMessageException) realExc).getSystemMessage();
      else
        msg = SystemMessageDialog.getExceptionMessage(tableView.getShell(), realExc);
      DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(msg);
      // syncExec blocks this thread until the message action has run on the UI thread.
      Display.getDefault().syncExec(msgAction);
      RSEUIPlugin.logError("Exception retrieving Object Table list", realExc);
      elements = null;
    } catch (InterruptedException e) {
      elements = null;
    } catch (Exception e) {
      SystemMessage msg = SystemMessageDialog.getExceptionMessage(tableView.getShell(), e);
      DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(msg);
      Display.getDefault().syncExec(msgAction);
      RSEUIPlugin.logError("Exception retrieving Object Table list", e);
      elements = null;
    }

    return elements;
  }

  public PQFTableView.QFViewMode getFilterViewMode() {
    return PQFTableView.QFViewMode.MEMBER;
  }
}
