package com.ibm.debug.pdt.internal.core.model;

/*>>>>>>>>>>>>>>>>>>>>>>>>
	 * Debug engine terminated event.
	 <<<<<<<<<<<<<<<<<<<<<<<<*/
public class DebugEngineTerminatedEvent extends DebugEngineEvent {
  private static final long serialVersionUID = 20050525L; // this must be explicitly declared

  DebugEngineTerminatedEvent(DebugEngine engine) {
    super(engine);
  }

  /**
   * The listener must be an IDebugEngineEventListener or the cast throws ClassCastException.
   */
  void fire(IModelEventListener listener) {
    ((IDebugEngineEventListener) listener).debugEngineTerminated(this);
  }
}
