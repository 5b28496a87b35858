/*
 * Sits between the designer editor and the prompt view's source-editor adapter, passing almost
 * every prompt call to the wrapped adapter. When a statement is prompted, it also attaches itself
 * as an EMF adapter to the model element on that line, and to its keyword container and position
 * when present. The first real change to any of them calls the editor's promptLineChanged and
 * detaches the adapter from all of them. promptElementChanged must therefore run first;
 * notifyChanged is the only method that reaches the editor.
 */
package com.ibm.etools.iseries.dds.tui.editor;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;
import com.ibm.etools.iseries.dds.dom.dev.IPosition;
import com.ibm.etools.iseries.dds.dom.dev.IPositionableField;
import com.ibm.etools.iseries.dds.dom.synch.IDdsElementWithSource;
import com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter;
import com.ibm.etools.iseries.edit.views.IISeriesEditorPromptChangeListener;
import com.ibm.etools.iseries.editor.ISeriesEditorPromptGroup;
import com.ibm.etools.iseries.parsers.IISeriesEditorSyntaxChecker;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.graphics.Font;

/**
 * Editor prompt adapter used to wrap the adapter attached to the source 
 * viewer, so that when a keyword or DDS statement changes, we can prompt
 * it.
 * 
 * Observe the DdsElement itself, the keyword container, and the positionalfield.
 */
public class DesignerPromptAdapter
  implements Adapter, IISeriesEditorPromptAdapter
{
  public final static String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

  /**
   * The element being observed; it is replaced on every promptElementChanged and cleared by
   * removeListeners.
   */
  protected IDdsElementWithSource _ddsElement = null;
  protected SdEditor _editor = null;
    
  // Source adapter
  protected IISeriesEditorPromptAdapter _sourceEditorAdapter = null;
  
  // A few more elements we might be listening to
  protected KeywordContainer _keywordContainer = null;  
  /**
   * Set only for DDS statements and positionable fields, so one or both may stay null while
   * _ddsElement is set.
   */
  protected IPosition _position = null;
  /**
   * EMF sets this through setTarget on each eAdapters add, so it ends up as the position if one
   * was attached, else the keyword container, else the element.
   */
  protected Notifier _notifier = null;

  
  public DesignerPromptAdapter(
    IISeriesEditorPromptAdapter sourceAdapter, 
    SdEditor editor)
  {
    _sourceEditorAdapter = sourceAdapter;
    _editor = editor;
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#addPromptChangeListener(com.ibm.etools.iseries.edit.views.IISeriesEditorPromptChangeListener)
   */
  public void addPromptChangeListener(IISeriesEditorPromptChangeListener listener)
  {
    // Listener registration, help and prompt settings all pass unchanged to the wrapped source
    // adapter.
    _sourceEditorAdapter.addPromptChangeListener(listener);
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#displayHelp(java.lang.String)
   */
  public void displayHelp(String strHelpResourceID)
  {
    _sourceEditorAdapter.displayHelp(strHelpResourceID);
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#displayMessageHelp(java.lang.String)
   */
  public void displayMessageHelp(String strMessageID)
  {
    _sourceEditorAdapter.displayMessageHelp(strMessageID);
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#getPromptChangeListener()
   */
  public IISeriesEditorPromptChangeListener getPromptChangeListener()
  {
    return _sourceEditorAdapter.getPromptChangeListener();
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#getPromptEncoding()
   */
  public String getPromptEncoding()
  {
    return _sourceEditorAdapter.getPromptEncoding();
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#getPromptFont()
   */
  public Font getPromptFont()
  {
    return _sourceEditorAdapter.getPromptFont();
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#getPromptFormatLine(java.lang.String)
   */
  public String getPromptFormatLine(String strPageId)
  {
    return _sourceEditorAdapter.getPromptFormatLine(strPageId);
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#getPromptGroup()
   */
  public ISeriesEditorPromptGroup getPromptGroup()
  {
    return _sourceEditorAdapter.getPromptGroup();
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#getPromptMaxLineLength()
   */
  public int getPromptMaxLineLength()
  {
    return _sourceEditorAdapter.getPromptMaxLineLength();
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#getPromptPageIndex(int)
   */
  public int getPromptPageIndex(int iElement)
  {
    return _sourceEditorAdapter.getPromptPageIndex(iElement);
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#getRetainLowerCase()
   */
  public boolean getRetainLowerCase()
  {
    return _sourceEditorAdapter.getRetainLowerCase();
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#getShowLowercaseValues()
   */
  public boolean getShowLowercaseValues()
  {
    return _sourceEditorAdapter.getShowLowercaseValues();
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#getSyntaxChecker()
   */
  public IISeriesEditorSyntaxChecker getSyntaxChecker()
  {
    return _sourceEditorAdapter.getSyntaxChecker();
  }

  /**
   * @see org.eclipse.emf.common.notify.Adapter#getTarget()
   */
  public Notifier getTarget()
  {
    return _notifier;
  }

  /**
   * @see org.eclipse.emf.common.notify.Adapter#isAdapterForType(java.lang.Object)
   */
  public boolean isAdapterForType(Object type)
  {
    // Any type matches, so a lookup of adapters by type on an observed object returns this one
    // whatever type is asked for.
    return true;
  }

  /**
   * @see org.eclipse.emf.common.notify.Adapter#notifyChanged(org.eclipse.emf.common.notify.Notification)
   */
  public void notifyChanged(Notification notification)
  {
    // Removing this adapter from an eAdapters list sends it a REMOVING_ADAPTER notification, so
    // without this return the removals below would re-enter this method. Touch notifications
    // change no value and are ignored as well.
    if (notification.getEventType() == Notification.REMOVING_ADAPTER ||
        notification.isTouch())
    {
      return;
    }
      
    // A null target means an earlier notification already handled the change, or setTarget was
    // never called.
    if (_notifier == null)
    {
      // Error
      return;
    }
    
    // Don't watch anything anymore -- finished
    _notifier.eAdapters().remove(this);
    // Clearing the target makes any further notification, including one raised while the editor
    // applies the prompt, stop at the null check above, so the editor is not told twice.
    _notifier = null;
 
    // Prompt apply
    _editor.promptLineChanged();
  
    // Remove all listeners
    removeListeners();
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#promptElementChanged(int, java.lang.String)
   */
  public void promptElementChanged(int iElementNumber, String strText)
  {
    // Detaches from whatever the previous prompt was watching before the new element is looked up,
    // so only one statement is observed at a time.
    removeListeners();

    // Prompts to the source adapter
    DdsModel model = _editor.getModel();

    if (model != null)
    {
      _ddsElement = 
        model.getObjectContainingLines(iElementNumber - 1, iElementNumber - 1);
    
      _ddsElement.eAdapters().add(this);
     
      if (_ddsElement instanceof DdsStatement)
      {
        _keywordContainer = ((DdsStatement) _ddsElement).getKeywordContainer();
        
        if (_keywordContainer != null)
        {
          _keywordContainer.eAdapters().add(this);
        }
      }
  
      if (_ddsElement instanceof IPositionableField)
      {
        _position = ((IPositionableField) _ddsElement).getPosition();
        _position.eAdapters().add(this);
      }      
    }
    
    // The source adapter is told only after the listeners are attached, so a model change during
    // its prompt is already observed.
    _sourceEditorAdapter.promptElementChanged(iElementNumber, strText);
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#promptLineChanged(int, java.lang.String)
   */
  public void promptLineChanged(int iLineNumber, String strText)
  {
    // No - use promptElementChanged instead
  }

  /**
   * Remove all of the listeners.
   */
  protected void removeListeners()
  {
    // Each removal can raise a REMOVING_ADAPTER notification, which notifyChanged ignores. The
    // fields are nulled, so a repeated call does nothing.
    if (_ddsElement != null)
    {
      _ddsElement.eAdapters().remove(this);
      _ddsElement = null;
    }

    if (_keywordContainer != null)
    {
      _keywordContainer.eAdapters().remove(this);
      _keywordContainer = null;
    }

    if (_position != null)
    {
      _position.eAdapters().remove(this);
      _position = null;
    }
  }
  
  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#removePromptChangeListener(com.ibm.etools.iseries.edit.views.IISeriesEditorPromptChangeListener)
   */
  public void removePromptChangeListener(IISeriesEditorPromptChangeListener listener)
  {
    _sourceEditorAdapter.removePromptChangeListener(listener);
  }

  /**
   * @see com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter#setInsertModeAction(org.eclipse.jface.action.Action)
   */
  public void setInsertModeAction(Action actionInsertMode)
  {
    _sourceEditorAdapter.setInsertModeAction(actionInsertMode);
  }

  /**
   * @see org.eclipse.emf.common.notify.Adapter#setTarget(org.eclipse.emf.common.notify.Notifier)
   */
  public void setTarget(Notifier notifier)
  {
    // EMF calls this when the adapter is added to a notifier's eAdapters; the value feeds
    // getTarget and gates notifyChanged.
    _notifier = notifier;
  }

}
// End Of Class
