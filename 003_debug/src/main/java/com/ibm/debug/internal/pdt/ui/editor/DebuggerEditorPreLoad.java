package com.ibm.debug.internal.pdt.ui.editor;

import com.ibm.lpex.alef.LpexPreload;

/**
 * Preload hook for the debugger editor.
 */
public class DebuggerEditorPreLoad implements LpexPreload {

  /**
   * Called at preload time; nothing needs to be loaded.
   **/
  public void preload()
  {
  }
}
