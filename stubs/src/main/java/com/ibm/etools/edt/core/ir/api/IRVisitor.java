// Stand-in for the EGL development tools (outside code, not on any registry): the IR IRVisitor, only the members this program calls.
package com.ibm.etools.edt.core.ir.api;

/** Visits IR elements; each visit returns whether to enter the element's children. */
public interface IRVisitor {
	boolean visit(Element element);
	boolean visit(Function function);
	boolean visit(Interface interfaceNode);
	boolean visit(Service service);
	boolean visit(LabelStatement labelStatement);
	boolean visit(Library library);
	boolean visit(Handler handler);
	boolean visit(Program program);
	boolean visit(StatementBlock statementBlock);
	boolean visit(OpenUIStatement openUIStatement);
	boolean visit(EventBlock block);
	boolean visit(ForEachStatement forStatement);
	boolean visit(ForStatement forStatement);
	boolean visit(WhileStatement whileStatement);
	boolean visit(CaseStatement caseStatement);
	boolean visit(WhenClause whenClause);
	boolean visit(IfStatement ifStatement);
	boolean visit(OnExceptionBlock onException);
	boolean visit(TryStatement tryStatement);
	boolean visit(Form form);
	boolean visit(Record record);
	boolean visit(StructuredRecord struct);
	boolean visit(DataTable table);
	boolean visit(AssignmentStatement statement);
	void endVisit(Element element);
}
