/*
 * Walks EGL IR to reach the element that encloses a source offset. Each visit method first passes
 * its element to visitElement, a hook that subclasses override, and then returns shouldContinue,
 * so one flag set by a subclass governs the whole walk. Functions are filtered further: one is
 * entered only when its eglLocation annotation spans targetOffset, so the walk narrows to the
 * enclosing function.
 */
package com.ibm.debug.egl.common.internal.eval;

import com.ibm.etools.edt.core.ir.api.Annotation;
import com.ibm.etools.edt.core.ir.api.CaseStatement;
import com.ibm.etools.edt.core.ir.api.DataTable;
import com.ibm.etools.edt.core.ir.api.Element;
import com.ibm.etools.edt.core.ir.api.EventBlock;
import com.ibm.etools.edt.core.ir.api.ForEachStatement;
import com.ibm.etools.edt.core.ir.api.ForStatement;
import com.ibm.etools.edt.core.ir.api.Form;
import com.ibm.etools.edt.core.ir.api.Function;
import com.ibm.etools.edt.core.ir.api.Handler;
import com.ibm.etools.edt.core.ir.api.IfStatement;
import com.ibm.etools.edt.core.ir.api.Interface;
import com.ibm.etools.edt.core.ir.api.LabelStatement;
import com.ibm.etools.edt.core.ir.api.Library;
import com.ibm.etools.edt.core.ir.api.OnExceptionBlock;
import com.ibm.etools.edt.core.ir.api.OpenUIStatement;
import com.ibm.etools.edt.core.ir.api.Program;
import com.ibm.etools.edt.core.ir.api.Record;
import com.ibm.etools.edt.core.ir.api.Service;
import com.ibm.etools.edt.core.ir.api.StatementBlock;
import com.ibm.etools.edt.core.ir.api.StructuredRecord;
import com.ibm.etools.edt.core.ir.api.TryStatement;
import com.ibm.etools.edt.core.ir.api.WhenClause;
import com.ibm.etools.edt.core.ir.api.WhileStatement;
import com.ibm.etools.edt.core.ir.internal.impl.AbstractElementVisitor;

public abstract class ContextualIRVisitor extends AbstractElementVisitor
{
	/**
	 * Shared with subclasses; once visitElement sets it to false, every later visit returns false.
	 * Because each visit runs the hook first, clearing it stops the walk at that same element.
	 */
	protected boolean shouldContinue = true;
	/**
	 * Source offset the walk is trying to enclose, fixed at construction.
	 */
	protected int targetOffset;
	
	public ContextualIRVisitor(int targetOffset) {
		super();
		this.targetOffset = targetOffset;
	}
	
	/**
	 * Called first by every visit method below with the element being visited; overriding it and
	 * clearing shouldContinue is how a subclass stops the descent.
	 */
	public void visitElement(Element elem)
	{
		// Hook for subclasses; does nothing by default.
	}
	
	/**
	 * Returns true only if the hook leaves shouldContinue set and the function's eglLocation
	 * annotation has both an offset and a length with offset < targetOffset < offset + length; a
	 * missing annotation or value gives false. For offset 100 and length 50, targets 101 to 149
	 * qualify, but 100 and 150 do not.
	 */
	public boolean visit(Function function)
	{
		visitElement(function);
		
		if(shouldContinue) {
			Annotation annot = function.getAnnotation("eglLocation");
			if (annot != null){
				Integer val = (Integer)annot.getValue("offset");
				
				if (val != null) {
					int offset = val.intValue();				
					if (offset < targetOffset){
						val = (Integer)annot.getValue("length");
						if (val != null) {
							if ((offset + val.intValue()) > targetOffset) {
								return true;
							}
						}
					}								
				}
			}
		}
		return false;
	}	

	/**
	 * Non-function elements are never filtered by offset; they pass through as long as
	 * shouldContinue holds.
	 */
	public boolean visit(Interface interfaceNode)
	{
		visitElement(interfaceNode);
		return shouldContinue;
	}
	
	public boolean visit(Service service)
	{
		visitElement(service);
		return shouldContinue;
	}	

	public boolean visit(LabelStatement labelStatement)
	{
		visitElement(labelStatement);
		return shouldContinue;
	}
	
	public boolean visit(Library library)
	{
		visitElement(library);
		return shouldContinue;
	}
	
	public boolean visit(Handler handler)
	{
		visitElement(handler);
		return shouldContinue;
	}

	public boolean visit(Program program)
	{
		visitElement(program);
		return shouldContinue;
	}

	public boolean visit(StatementBlock statementBlock)
	{
		visitElement(statementBlock);
		return shouldContinue;
	}	

	public boolean visit(OpenUIStatement openUIStatement)
	{
		visitElement(openUIStatement);
		return shouldContinue;
	}
	
	public boolean visit(EventBlock block)
	{
		visitElement(block);
		return shouldContinue;
	}		
	
	public boolean visit(ForEachStatement forStatement)
	{
		visitElement(forStatement);
		return shouldContinue;
	}
	
	public boolean visit(ForStatement forStatement)
	{
		visitElement(forStatement);
		return shouldContinue;
	}
	
	public boolean visit(WhileStatement whileStatement)
	{
		visitElement(whileStatement);
		return shouldContinue;
	}
	
	public boolean visit(CaseStatement caseStatement)
	{
		visitElement(caseStatement);
		return shouldContinue;
	}
	
	public boolean visit(WhenClause whenClause)
	{
		visitElement(whenClause);
		return shouldContinue;
	}
	
	public boolean visit(IfStatement ifStatement)
	{
		visitElement(ifStatement);
		return shouldContinue;
	}	

	public boolean visit(OnExceptionBlock onException)
	{
		visitElement(onException);
		return shouldContinue;
	}
	
	public boolean visit(TryStatement tryStatement)
	{
		visitElement(tryStatement);
		return shouldContinue;
	}
	
	public boolean visit(Form form)
	{
		visitElement(form);
		return shouldContinue;
	}
	
	public boolean visit(Record record)
	{
		visitElement(record);
		return shouldContinue;
	}
	
	public boolean visit(StructuredRecord struct)
	{
		visitElement(struct);
		return shouldContinue;
	}
	
	public boolean visit(DataTable table)
	{
		visitElement(table);
		return shouldContinue;
	}
}
