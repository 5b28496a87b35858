package com.ibm.debug.pdt.ui;

import com.ibm.debug.pdt.internal.core.model.StackFrame;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.text.source.Annotation;

/**
 * The instruction pointer shown in the debugger's editors at the line a stack frame is stopped
 * at. The top frame of its thread gets the current instruction pointer, any other frame the
 * secondary one. The position of the annotation is worked out from the frame by
 * DebuggerMarkerAnnotationModel.
 */
public class PDTInstructionPointerAnnotation extends Annotation
{
	private StackFrame fStackFrame;

	public PDTInstructionPointerAnnotation(StackFrame frame)
	{
		super(isTopFrame(frame) ? IDebugUIConstants.ANNOTATION_TYPE_INSTRUCTION_POINTER_CURRENT
				: IDebugUIConstants.ANNOTATION_TYPE_INSTRUCTION_POINTER_SECONDARY, false, null);
		fStackFrame = frame;
	}

	private static boolean isTopFrame(StackFrame frame)
	{
		try
		{
			IThread thread = frame.getThread();
			return thread == null || thread.getTopStackFrame() == frame;
		}
		catch (DebugException e)
		{
			return true;
		}
	}

	/**
	 * @return the stack frame the pointer is shown for
	 */
	public StackFrame getStackFrame()
	{
		return fStackFrame;
	}
}
