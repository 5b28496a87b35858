/*
 * Deprecated expression-tree node for a class item: it takes its child count from the engine's
 * tree node data and reports no current representation.
 */
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EStdClassItem;
import com.ibm.debug.pdt.internal.epdc.EStdTreeNode;

@Deprecated
public class ClassExprNode extends AggregateExprNode {
  ClassExprNode(EStdTreeNode node, ExprNodeBase parentNode, Expression expr,
      DebugEngine debugEngine) {
    super(node, parentNode, expr, debugEngine);

    // The node's data must be an EStdClassItem; any other type fails this cast.
    EStdClassItem item = (EStdClassItem) node.getTreeNodeData();
    setNumberOfChildren(item.getItemCount());
  }

  public Representation getCurrentRepresentation() {
    return null;
  }
} /* class end */
