/*
 * Supplies an object table view with the results of a raw filter string on one IBM i connection.
 * The string itself serves as the title, the save string and the base of the history name.
 * retrieveInput resolves the string through the connection's object subsystem, and turns on the
 * cache manager's restore-from-memento mode for the first retrieval only when the view was being
 * restored. Library, file and view mode come from a filter-string object. That object is either
 * passed in, or parsed from the string on first use and then kept for later calls.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.viewInput;

import com.ibm.etools.iseries.comm.filters.ISeriesAbstractFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesLibraryFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.rse.ui.view.objtable.ObjectTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.actions.DisplaySystemMessageAction;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Object Table View Input for a filter string.
 */
public class OTVInputString extends OTVInput {
  /**
   * fsObj is parsed from this string only once, so a later change to this public field is not
   * reflected in the library, file or mode derived from it.
   */
  public String input;
  private IBMiConnection connection;
  /**
   * Null until it is passed to the four-argument constructor or parsed on demand; it stays null if
   * parsing returns nothing.
   */
  private ISeriesAbstractFilterString fsObj;

  OTVInputString(ObjectTableView tableView, final String input, IBMiConnection connection) {
    // Passes no filter object, so one is parsed from the string when it is first needed.
    this(tableView, input, connection, null);
  }

  OTVInputString(ObjectTableView tableView, final String input, IBMiConnection connection,
    ISeriesAbstractFilterString rseFilterString) {
    super(tableView);
    this.input = input;
    this.connection = connection;
    this.fsObj = rseFilterString;
    // Copied from the view so that the first retrieveInput can put the cache manager into memento
    // mode; retrieveInput clears the flag afterwards.
    this.restoreFromMemento = tableView.getRestoreFromMemento();
  }

  public IBMiConnection getIBMiConnection() {
    return connection;
  }

  @Override
  public String getTitle() {
    return input;
  }

  @Override
  public String getHistoryEntryName() {
    return new StringBuilder(String.valueOf(input)).append(getAliasLabel()).toString();
  }

  @Override
  public String getSaveFilterString() {
    return input;
  }

  public Object[] retrieveInput(IProgressMonitor monitor) {
    Object[] elements = null;
    QSYSObjectSubSystem objectSubSystem = connection.getQSYSObjectSubSystem();
    // Memento mode wraps only this one resolve call. Because every Exception is caught below, the
    // reset further down runs whether the resolve succeeded or failed.
    if (this.restoreFromMemento) {
      objectSubSystem.getCacheManager().setRestoreFromMemento(true);
    }
    try {
      // Unlike the resource-file input, the string is passed through as typed, without being
      // parsed first.
      elements = objectSubSystem.internalResolveFilterString(input, tableView.getViewContentProvider().extractExtraDetail(), monitor);
    } catch (InvocationTargetException exc) {
      SystemMessage msg;
      Throwable realExc = exc.getTargetException();
      if (realExc instanceof SystemMessageException)
        msg = ((SystemMessageException) realExc).getSystemMessage();
      else
        msg = SystemMessageDialog.getExceptionMessage(tableView.getShell(), realExc);
      DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(msg);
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
    // Clearing the field as well as the cache flag means only the first retrieval after a restore
    // uses memento mode; later refreshes do not.
    if (this.restoreFromMemento) {
      objectSubSystem.getCacheManager().setRestoreFromMemento(false);
      this.restoreFromMemento = false;
    }
    return elements;
  }

  public String getLibraryName() {
    if (fsObj == null) {
      // Parsing is lazy and shared with getFileName and getFilterViewMode. A null result is not
      // stored, so parsing is retried on each call.
      fsObj = ISeriesAbstractFilterString.createFilterStringObject(input);
    }
    // Library, object and member filter strings yield a library here. Any other kind gives null.
    if (fsObj != null) {
      if (fsObj instanceof ISeriesLibraryFilterString) {
        return ((ISeriesLibraryFilterString) fsObj).getLibrary();
      } else if (fsObj instanceof ISeriesObjectFilterString) {
        return ((ISeriesObjectFilterString) fsObj).getLibrary();
      } else if (fsObj instanceof ISeriesMemberFilterString) {
        return ((ISeriesMemberFilterString) fsObj).getLibrary();
      }
    }
    return null;
  }

  /**
   * A member filter yields its file name and an object filter yields its object name. A library
   * filter has no file, so a library-only string returns null.
   */
  public String getFileName() {
    if (fsObj == null) {
      fsObj = ISeriesAbstractFilterString.createFilterStringObject(input);
    }
    if (fsObj != null) {
      if (fsObj instanceof ISeriesObjectFilterString) {
        return ((ISeriesObjectFilterString) fsObj).getObject();
      } else if (fsObj instanceof ISeriesMemberFilterString) {
        return ((ISeriesMemberFilterString) fsObj).getFile();
      }
    }
    return null;
  }

  /**
   * Falls back to OBJECT both when parsing fails and for filter kinds not listed here, so the
   * returned mode is never null.
   */
  public PQFTableView.QFViewMode getFilterViewMode() {
    if (fsObj == null) {
      fsObj = ISeriesAbstractFilterString.createFilterStringObject(input);
    }
    if (fsObj != null) {
      if (fsObj instanceof ISeriesObjectFilterString) {
        return PQFTableView.QFViewMode.OBJECT;
      } else if (fsObj instanceof ISeriesMemberFilterString) {
        return PQFTableView.QFViewMode.MEMBER;
      } else if (fsObj instanceof ISeriesLibraryFilterString) {
        return PQFTableView.QFViewMode.LIBRARY;
      }
    }
    return PQFTableView.QFViewMode.OBJECT;
  }
}
