// Stand-in for the EGL development tools (outside code, not on any registry): AbstractElementVisitor, only the members this program calls.
package com.ibm.etools.edt.core.ir.internal.impl;

import com.ibm.etools.edt.core.ir.api.Element;
import com.ibm.etools.edt.core.ir.api.Function;
import com.ibm.etools.edt.core.ir.api.Interface;
import com.ibm.etools.edt.core.ir.api.Service;
import com.ibm.etools.edt.core.ir.api.LabelStatement;
import com.ibm.etools.edt.core.ir.api.Library;
import com.ibm.etools.edt.core.ir.api.Handler;
import com.ibm.etools.edt.core.ir.api.Program;
import com.ibm.etools.edt.core.ir.api.StatementBlock;
import com.ibm.etools.edt.core.ir.api.OpenUIStatement;
import com.ibm.etools.edt.core.ir.api.EventBlock;
import com.ibm.etools.edt.core.ir.api.ForEachStatement;
import com.ibm.etools.edt.core.ir.api.ForStatement;
import com.ibm.etools.edt.core.ir.api.WhileStatement;
import com.ibm.etools.edt.core.ir.api.CaseStatement;
import com.ibm.etools.edt.core.ir.api.WhenClause;
import com.ibm.etools.edt.core.ir.api.IfStatement;
import com.ibm.etools.edt.core.ir.api.OnExceptionBlock;
import com.ibm.etools.edt.core.ir.api.TryStatement;
import com.ibm.etools.edt.core.ir.api.Form;
import com.ibm.etools.edt.core.ir.api.Record;
import com.ibm.etools.edt.core.ir.api.StructuredRecord;
import com.ibm.etools.edt.core.ir.api.DataTable;
import com.ibm.etools.edt.core.ir.api.AssignmentStatement;
import com.ibm.etools.edt.core.ir.api.IRVisitor;


/** Enters every element's children unless a visit method returns false. */
public abstract class AbstractElementVisitor implements IRVisitor {
	public boolean visit(Element element) { return true; }
	public boolean visit(Function function) { return true; }
	public boolean visit(Interface interfaceNode) { return true; }
	public boolean visit(Service service) { return true; }
	public boolean visit(LabelStatement labelStatement) { return true; }
	public boolean visit(Library library) { return true; }
	public boolean visit(Handler handler) { return true; }
	public boolean visit(Program program) { return true; }
	public boolean visit(StatementBlock statementBlock) { return true; }
	public boolean visit(OpenUIStatement openUIStatement) { return true; }
	public boolean visit(EventBlock block) { return true; }
	public boolean visit(ForEachStatement forStatement) { return true; }
	public boolean visit(ForStatement forStatement) { return true; }
	public boolean visit(WhileStatement whileStatement) { return true; }
	public boolean visit(CaseStatement caseStatement) { return true; }
	public boolean visit(WhenClause whenClause) { return true; }
	public boolean visit(IfStatement ifStatement) { return true; }
	public boolean visit(OnExceptionBlock onException) { return true; }
	public boolean visit(TryStatement tryStatement) { return true; }
	public boolean visit(Form form) { return true; }
	public boolean visit(Record record) { return true; }
	public boolean visit(StructuredRecord struct) { return true; }
	public boolean visit(DataTable table) { return true; }
	public boolean visit(AssignmentStatement statement) { return true; }
	public void endVisit(Element element) {}
}
