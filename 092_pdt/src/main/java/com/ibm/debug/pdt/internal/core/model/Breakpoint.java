package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointClear;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointDisable;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointEnable;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.core.resources.IMarker;

/**
 * General superclass for breakpoints supported by the EPDC debug engine.
 */
public abstract class Breakpoint extends DebugModelObject implements Serializable {
  // DelayedBP restoration variables
  private transient DebuggeeProcess _owningProcess;
  /**
   * Starts true in both constructors; updateFields clears it when the engine packet says
   * do-not-restore, and only setSaveInProfile sets it back.
   */
  private transient boolean _saveInProfile;
  // marker taken from the breakpoint's properties; returned by getResourceMarker()
  private transient IMarker fResourceMarker;
  private transient IMarker fWorkspaceMarker;
  
  /**
   * Keys read by updateFields: 1 as an IMarker, 6 as the user label, 8 as the stack pattern, 9 as
   * the stack-pattern flag.
   */
  private transient Map<Integer, Object> fProperties; // maps property ID to property value
  
  protected ECPBreakpoint _epdcBkp;
  protected String _workingSetName;
  protected String _userLabel; // user-defined label

  protected String _stackPattern; // underlying implementation specific stack pattern
  protected boolean _isStackPatternEnabled;

  /**
   * Changing this makes instances written with the old value fail to deserialize with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 20050124L; // this must be explicitly declared

  /**
   * No process, engine or packet is set here, so methods that read _epdcBkp need updateFields to
   * have run first.
   */
  Breakpoint() {
    _saveInProfile = true;
    fResourceMarker = null;
    fWorkspaceMarker = null;
    fProperties = null;
  }

  Breakpoint(DebuggeeProcess owningProcess, ECPBreakpoint chgPkt, Map<Integer, Object> properties) {
    // owningProcess must be non-null, since its engine is read before anything else.
    super(owningProcess.getDebugEngine());

    _saveInProfile = true;
    fResourceMarker = null;
    fWorkspaceMarker = null;

    _owningProcess = owningProcess;

    // Runs last so the packet and property values overwrite the marker defaults set above.
    updateFields(chgPkt, properties);
  }

  void change(ECPBreakpoint chgPkt, Map<Integer, Object> properties) {
    updateFields(chgPkt, properties);
    // Fields are updated before the event is queued, so listeners see the new values.
    addEvent(new BreakpointChangedEvent(this, this));
  }

  void updateFields(ECPBreakpoint chgPkt, Map<Integer, Object> properties) {
    // Merged first so the getProperty calls below see the new values; a key missing or null here
    // leaves the previous field value in place.
    updateProperties(properties); // update any added or changed property values
    // chgPkt must be non-null: isDoNotRestore and every packet-backed getter dereference it.
    _epdcBkp = chgPkt;

    // propagate values from either the ECPBreakpoint or properties to the
    // correct Breakpoint-implementation-specific location.
    if (getProperty(1) != null) {
      fResourceMarker = (IMarker) getProperty(1);
    }
    if (getProperty(6) != null) {
      _userLabel = (String) getProperty(6);
    }

    // if the ECPBreakpoint said 'do not save', then that overrides any user setting.
    if (isSaveInProfile() && _epdcBkp.isDoNotRestore()) {
      setSaveInProfile(false);
    }

    if (getProperty(8) != null) {
      _stackPattern = (String) getProperty(8);
    }

    Object stackPatternEnabled = getProperty(9);
    if (stackPatternEnabled != null) {
      // Accepts a Boolean or a String; anything other than "true" in any letter case gives false.
      _isStackPatternEnabled = Boolean.valueOf(stackPatternEnabled.toString()).booleanValue();
    }

  }

  /**
   * Populates the properties list with property ID, property value pairs.
   * 
   * @param properties The <code>Map</code> containing ID, value pairs.
   */
  public void updateProperties(Map<Integer, Object> properties) {
    // The first map is kept by reference and later maps are merged into it, so that caller's map
    // changes too; once a map is held, properties must be non-null for putAll.
    if (fProperties == null) {
      fProperties = properties;
    } else {
      fProperties.putAll(properties);
    }
  }

  public void addEventListener(IBreakpointEventListener eventListener) {
    addListener(eventListener);
  }

  public int getId() {
    return _epdcBkp.getId();
  }
  
  /**
   * Returns the value of the property associated with the key, if such a property exists.
   * 
   *
   * @param property The key into the Map of the property to be retrieved.
   * 
   * @return The <code>Object</code> value, if it exists, associated with the property, otherwise
   *         null.
   */
  public Object getProperty(int property) {
    if (fProperties != null) {
      // Null both when no map is held yet and when the key is absent.
      return fProperties.get(property);
    }
    return null;
  }

  /**
   * Returns the process this breakpoint belongs to.
   * 
   * @return The process this breakpoint belongs to.
   */
  public DebuggeeProcess getProcess() {
    return _owningProcess;
  }

  /**
   * Removes this breakpoint.
   * 
   * @exception EngineRequestException if an error occurs.
   */
  public void remove() throws EngineRequestException {
    remove(null);
  }

  /**
   * Removes this breakpoint.
   * 
   * @param marker the marker passed along with the removal request.
   * 
   * @exception EngineRequestException if an error occurs.
   * 
   */
  public void remove(IMarker marker) throws EngineRequestException {

    if (PDTCorePlugin.fModel) {
      PDTCoreUtils.logString(this, "[" + getId() + "].remove()");
    }
    EReqBreakpointClear request = new EReqBreakpointClear(getId(), getEngineSession());

    // The marker is sent as property 1 even when it is null.
    request.putProperty(new EPDC_Request.EProperty(1, marker));

    // Only the engine request is made here; the deleted event is queued later by prepareToDie.
    getDebugEngine().processRequest(request);
  }

  void prepareToDie() {
    if (PDTCorePlugin.fModel) {
      PDTCoreUtils.logString(this, "[" + getId() + "].prepareToDie()");
    }
    addEvent(new BreakpointDeletedEvent(this, this));
  }

  /**
   * Sets this breakpoint to be enabled or disabled.
   * 
   * @param enable Pass true to enable the breakpoint; pass false to disable it.
   * 
   * @exception EngineRequestException if an error occurs.
   * 
   */
  public void setEnable(boolean enable) throws EngineRequestException {
    // No request when the state already matches or the engine cannot enable or disable; isEnabled
    // keeps reflecting the last packet until the engine sends a change.
    if (enable != isEnabled() && getEngineSession().supportsEnableDisableBreakpoints()) {
      if (enable == true) {
        getDebugEngine().processRequest(
            new EReqBreakpointEnable(getId(), getEngineSession()));
      } else {
        getDebugEngine().processRequest(
            new EReqBreakpointDisable(getId(), getEngineSession()));
      }
    }
  }

  /**
   * Returns true if this breakpoint is enabled; false otherwise.
   * 
   * @return true if this breakpoint is enabled; false otherwise.
   */
  public boolean isEnabled() {
    return _epdcBkp.isEnabled();
  }

  public boolean isDeferred() {
    return _epdcBkp.isDeferred();
  }

  public boolean isCaseSensitive() {
    return _epdcBkp.isCaseSensitive();
  }

  public boolean isStopSynchronous() {
    return _epdcBkp.isStopSynchronous();
  }

  public boolean isAutoSetEntry() {
    return _epdcBkp.isAutoSetEntry();
  }

  public boolean isReadOnly() {
    // Always false when the engine cannot modify breakpoints, whatever the packet says.
    if (getEngineSession().supportsModifyingBreakpoints()) {
      return _epdcBkp.isReadOnly();
    }
    return false;
  }

  /**
   * Returns the 'every' value of the breakpoint's clause.
   * 
   * @return the 'every' value
   */
  public int getEveryVal() {
    return _epdcBkp.getClause().getEveryVal();
  }

  /**
   * Returns the breakpoint address.
   * 
   * @return the breakpoint address
   */
  public String getAddress() {
    return _epdcBkp.getAddress();
  }

  /**
   * Returns the 'to' value of the breakpoint's clause.
   * 
   * @return the 'to' value
   */
  public int getToVal() {
    return _epdcBkp.getClause().getToVal();
  }

  /**
   * Returns the 'from' value of the breakpoint's clause.
   * 
   * @return the 'from' value
   */
  public int getFromVal() {
    return _epdcBkp.getClause().getFromVal();
  }

  /**
   * Returns the debuggee process thread associated with this breakpoint.
   * 
   * @return the debuggee process thread associated with this breakpoint.
   */
  public DebuggeeThread getThread() {
    // The thread is looked up by the packet's DU in the owning process.
    return _owningProcess.getThread(_epdcBkp.getDU());
  }
  
  /**
   * @return The thread ID associated with this breakpoint.
   */
  public int getThreadID() {
    return _epdcBkp.getDU();
  }

  /**
   * If this breakpoint has a conditional expression, return it; otherwise return null.
   */
  public String getConditionalExpression() {
    return _epdcBkp.getExprString();
  }

  /**
   * If this breakpoint has a breakpoint action, return it; otherwise return null.
   */
  public String getBreakpointAction() {
    return _epdcBkp.getBreakpointAction();
  }

  /**
   * Returns the working set name to which this breakpoint belongs, null if it does not belong to
   * one.
   * 
   * @return The working set name to which this breakpoint belongs, null if it does not belong to
   *         one.
   */
  public String getWorkingSetName() {
    return this._workingSetName;
  }

  /**
   * Sets the working set name to which this breakpoint belongs.
   * 
   * @param name The working set name to which this breakpoint belongs, null if it does not belong
   *            to one.
   */
  public void setWorkingSetName(String name) {
    this._workingSetName = name;
  }

  /**
   * Restores a delayed breakpoint to its specified execution context. Non-delay breakpoints do
   * nothing and always return <code>false</code>.
   * 
   * @param process the process to restore to.
   * @return whether the restore was successful.
   */
  boolean restore(DebuggeeProcess process) {
    // The base class always reports failure.
    return false;
  }

  /**
   * Returns a boolean indicating whether or not to try to save the breakpoint to a profile.
   * 
   * @return the save boolean
   */
  public boolean isSaveInProfile() {
    return _saveInProfile;
  }

  /**
   * Sets wether to try to save or not this breakpoint to a profile.
   * 
   * @param bSaveInProfile the save boolean
   */
  public void setSaveInProfile(boolean bSaveInProfile) {
    _saveInProfile = bSaveInProfile;
  }

  /**
   * Prepare to save this breakpoint by overriding its enablement with the given state.
   */
  public void prepareToSave(boolean immediateMode) {
    // Overwrites the enabled state held in the packet, so isEnabled returns immediateMode
    // afterwards.
    _epdcBkp.overrideEnabled(immediateMode);
  }

  public IMarker getResourceMarker() {
    return fResourceMarker;
  }

  public void setWorkspaceMarker(IMarker iMarker) {
    fWorkspaceMarker = iMarker;
  }

  public IMarker getWorkspaceMarker() {
    return fWorkspaceMarker;
  }

  public IMarker getMarker() {
    // The resource marker wins whenever both are set.
    if (fResourceMarker != null) {
      return fResourceMarker;
    } else {
      return fWorkspaceMarker;
    }
  }

  /**
   * Gets the attributes of a breakpoint as they could be specifed in a request.
   * 
   * @return The attributes of a breakpoint.
   */
  protected short getRequestAttributes() {
    // flags for enabled, deferred and case-sensitive breakpoints
    short attributes = isEnabled() ? (short) -32768 : (short) 0;
    // Bits: enabled 0x8000, deferred 0x4000, case-sensitive 0x2000. Enabled and case-sensitive
    // gives 0xA000, which is -24576 as a short.
    attributes |= isDeferred() ? 16384 : 0;
    attributes |= isCaseSensitive() ? 8192 : 0;

    return attributes;
  }

  public void setUserLabel(String label) {
    _userLabel = label;
  }

  public String getUserLabel() {
    return _userLabel;
  }

  public void setStackPattern(String pattern) {
    _stackPattern = pattern;
  }

  public String getStackPattern() {
    return _stackPattern;
  }

  public boolean isStackPatternEnabled() {
    return _isStackPatternEnabled;
  }

  /**
   * Sets the stack pattern to enabled or disabled.
   * 
   * @param isStackPatternEnabled whether the stack pattern is enabled
   */
  public void setStackPatternEnabled(boolean isStackPatternEnabled) {
    _isStackPatternEnabled = isStackPatternEnabled;
  }

  /**
   * Enables this breakpoint in the engine.
   */
  public void enable() throws EngineRequestException {
    setEnable(true);
  }

  /**
   * Disables this breakpoint in the engine.
   */
  public void disable() throws EngineRequestException {
    setEnable(false);
  }

  public void removeEventListener(IBreakpointEventListener eventListener) {
    removeListener(eventListener);
  }

  /**
   * Ties this breakpoint to the workspace marker that stands for it.
   */
  public void setMarker(IMarker marker) {
    setWorkspaceMarker(marker);
  }
  /**
   * @return the property given with the request that set this breakpoint (property 3: a working
   *         set name, or the status of a macro breakpoint request), or null
   */
  public Object getRequestProperty() {
    return getProperty(3);
  }

}
