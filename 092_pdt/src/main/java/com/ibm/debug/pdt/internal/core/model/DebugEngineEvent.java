/*
 * Base event whose source is the debug engine it was built with; getDebugEngine recovers that
 * engine by casting the source back.
 */
package com.ibm.debug.pdt.internal.core.model;

/*>>>>>>>>>>>>>>>>>>>>>>>>
	 * Debug engine event.
	 <<<<<<<<<<<<<<<<<<<<<<<<*/
public abstract class DebugEngineEvent extends ModelEvent {

  private static final long serialVersionUID = 201300827L; // this must be explicitly declared

  DebugEngineEvent(DebugEngine debugEngine) {
    super(debugEngine);
  }

  public DebugEngine getDebugEngine() {
    return (DebugEngine) getSource();
  }

}
