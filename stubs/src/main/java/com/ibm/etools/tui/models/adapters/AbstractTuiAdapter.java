// Stand-in for the text user interface designer framework: a screen model element over an application's model object.
package com.ibm.etools.tui.models.adapters;

import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiElement;
import com.ibm.etools.tui.models.events.ITuiChangeSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTuiAdapter implements ITuiElement, ITuiChangeSupport, Cloneable
{
  protected Object _model;
  protected ITuiContainer _parent;
  protected ITuiAdapterFactory _adapterFactory;

  /** The listeners told of property changes of the element. */
  protected List<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();

  protected int _iCompoundChangeDepth = 0;

  public AbstractTuiAdapter(Object model)
  {
    _model = model;
  }

  /**
   * @return the model object the adapter shows
   */
  public Object getModel()
  {
    return _model;
  }

  public ITuiContainer getParent()
  {
    return _parent;
  }

  public void setParent(ITuiContainer parent)
  {
    _parent = parent;
  }

  /**
   * @return the parent element when it is an adapter too; null otherwise
   */
  public AbstractTuiAdapter getParentAdapter()
  {
    return (_parent instanceof AbstractTuiAdapter) ? (AbstractTuiAdapter)_parent : null;
  }

  public ITuiAdapterFactory getAdapterFactory()
  {
    return _adapterFactory;
  }

  public void setAdapterFactory(ITuiAdapterFactory adapterFactory)
  {
    _adapterFactory = adapterFactory;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    if (!listeners.contains(listener))
      listeners.add(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    listeners.remove(listener);
  }

  /**
   * Tell the listeners of a property change; during a compound change they hear of it when the
   * change ends.
   */
  protected void firePropertyChange(String property, Object oldValue, Object newValue)
  {
    if (isChanging())
      return;
    PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldValue, newValue);
    for (PropertyChangeListener listener : new ArrayList<PropertyChangeListener>(listeners))
      listener.propertyChange(event);
  }

  public void beginCompoundChange()
  {
    _iCompoundChangeDepth++;
  }

  public void endCompoundChange()
  {
    if (_iCompoundChangeDepth > 0)
      _iCompoundChangeDepth--;
    if (_iCompoundChangeDepth == 0)
      firePropertyChange(null, null, null);
  }

  public boolean isChanging()
  {
    return _iCompoundChangeDepth > 0;
  }

  /**
   * @return a copy of the element over the same model object, with its own listener list; null
   *         if it cannot be copied
   */
  public Object createClone()
  {
    try
    {
      AbstractTuiAdapter copy = (AbstractTuiAdapter)clone();
      copy.listeners = new ArrayList<PropertyChangeListener>(listeners);
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      return null;
    }
  }
}
