package com.ibm.debug.pdt.internal.core;

/**
 * A target with which IPDTDebugTracer's can be registered to receive trace events
 * that describe debug model events and actions.
 */
public interface IPDTDebugTracerTarget
{
  /**
   * Adds a debug tracer which the target will route trace events through whenever a debug model event or action occurs.
   * 
   * @param debugTracer to route future trace events through
   */
  public void addDebugTracer(IPDTDebugTracer debugTracer);
  
  /**
   * Obtains the existing debug tracers which will be receiving trace events when debug model actions occur.
   * 
   * @return The existing debug tracers
   */
  public IPDTDebugTracer[] getDebugTracers();
}
