/*
 * Deprecated local-variable form of the class expression node: it is built exactly as its parent
 * is, and its creation and terminate events, required by IVariableLocal, do nothing.
 */
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.IVariableLocal;
import com.ibm.debug.pdt.internal.epdc.EStdTreeNode;

@Deprecated
public class ClassExprNodeLocal extends ClassExprNode implements IVariableLocal {

  public ClassExprNodeLocal(EStdTreeNode node, ExprNodeBase parentNode, Expression expr,
      DebugEngine debugEngine) {
    super(node, parentNode, expr, debugEngine);
  }

  /*
   * @see IVariableLocal#fireTerminateEvent
   */
  public void fireTerminateEvent() {
    // noop
  }

  /*
   * @see IVariableLocal#fireCreationEvent
   */
  public void fireCreationEvent() {
    // noop
  }
}
