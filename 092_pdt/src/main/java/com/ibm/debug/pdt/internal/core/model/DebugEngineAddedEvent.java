package com.ibm.debug.pdt.internal.core.model;

/*>>>>>>>>>>>>>>>>>>>>>>>>
	 * Debug engine added event.
	 <<<<<<<<<<<<<<<<<<<<<<<<*/
public class DebugEngineAddedEvent extends DebugEngineEvent {
  private static final long serialVersionUID = 20050525L; // this must be explicitly declared

  DebugEngineAddedEvent(DebugEngine engine) {
    super(engine);
  }

  /**
   * The listener must be an IHostEventListener or the cast throws ClassCastException.
   */
  void fire(IModelEventListener listener) {
    ((IHostEventListener) listener).debugEngineAdded(this);
  }
}
