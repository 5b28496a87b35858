package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * The super class for all types of debug objects (<code>DebugEngine</code>, <code>DebuggeeProcess</code>,
 * <code>DebuggeeThread</code>, etc.). This is the implementation class which holds information about the
 * debuggee internally, and doubles as a debug element.
 */
public abstract class DebugModelObject extends PDTDebugElement implements IDebugEventProvider {

  /** A list of listeners for this element */
  private transient Set<IModelEventListener> fEventListeners =
      Collections.newSetFromMap(new ConcurrentHashMap<IModelEventListener, Boolean>());

  /**
   * Fetched lazily from the engine on the first addEvent; until then fireEvent does nothing.
   */
  private transient EventManager fEventManager;

  /**
   * Constructor for a Debug Model object
   */
  DebugModelObject() {
    super();
  }

  /**
   * Constructor for a Debug Model Object
   *
   * @param engine
   *          the associated debug engine
   */
  DebugModelObject(DebugEngine engine) {
    // A null engine gives a null target rather than throwing.
    this(engine == null ? null : engine.getDebugTarget(), engine);
  }

  /**
   * Constructor for a Debug Model Object
   *
   * @param engine
   *          the associated debug engine
   * @param parent
   *          the parent debug element
   */
  DebugModelObject(DebugEngine engine, PDTDebugElement parent) {
    this(engine == null ? null : engine.getDebugTarget(), engine, parent);
  }

  /**
   * Constructor for a Debug Model Object
   *
   * @param target
   *          the associated debug element's target
   * @param engine
   *          the associated debug engine
   */
  DebugModelObject(IDebugTarget target, DebugEngine engine) {
    this(target, engine, null);
  }

  /**
   *
   * @param target
   *          the associated debug element's target
   * @param engine
   *          the associated debug engine
   * @param parent
   *          the parent debug element
   */
  DebugModelObject(IDebugTarget target, DebugEngine engine, PDTDebugElement parent) {
    super(target, engine, parent);
  }

  public void addListener(IModelEventListener eventListener) {
    if (PDTCorePlugin.fModelEvents) {
      PDTCoreUtils.logString(this, ".addEventListener(" + PDTCoreUtils.getBaseName(eventListener)
          + ")");
    }
    // The set is backed by ConcurrentHashMap, so duplicates are ignored, null listeners throw
    // NullPointerException, and adding during a fire does not throw
    // ConcurrentModificationException.
    fEventListeners.add(eventListener);
  }

  public void removeListener(IModelEventListener eventListener) {
    fEventListeners.remove(eventListener);
  }

  public void addEvent(ModelEvent event) {
    if (fEventManager == null) {
      // getDebugEngine must be non-null by the first addEvent.
      fEventManager = getDebugEngine().getEventManager();
    }
    fEventManager.addEvent(event, this);
  }

  public void fireEvent(ModelEvent event) {
    if (fEventManager == null) {
      // Events fired on an object that never called addEvent are dropped silently.
      return;
    }
    fEventManager.fireEvent(event, getListeners());
  }

  protected void removeAllEventListeners() {
    fEventListeners.clear();
  }

  /**
   * @see IDebugEventProvider#getListeners()
   */
  public IModelEventListener[] getListeners() {
    // Returns a copy, so listeners added or removed afterwards do not change an array already
    // handed out.
    return fEventListeners.toArray(new IModelEventListener[fEventListeners.size()]);
  }

  /**
   * @see org.eclipse.debug.core.model.IDebugElement#getLabel()
   */
  public String getLabel() {
    // Placeholder text returned unless a subclass overrides it.
    return "**UNDEFINED** label for " + getClass().getName();
  }

}
