package com.ibm.debug.workbench.tests;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.internal.ui.viewers.provisional.IAsynchronousContentAdapter;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingSite;
import org.eclipse.debug.ui.memory.IMemoryRenderingType;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

import com.ibm.debug.memoryoffset.OffsetMemoryBlockContentAdapter;
import com.ibm.debug.pdt.ui.memory.internal.traditional.EBCDICRendering;

/**
 * Memory monitors of a stand-in engine session, made as the Memory view's Add Memory Monitor makes
 * them, and the view's rendering "Traditional (EBCDIC)" created in a pane of the view.
 */
class MemoryRenderingChecks {

	/**
	 * An address outside the engine's storage ends in the engine's message and the session goes on:
	 * a block of its storage then reads with the engine's byte order, and the rendering "Traditional
	 * (EBCDIC)" shows it as EBCDIC text at once (no text mode is stored in a new workspace).
	 */
	static String memory() throws Exception {
		return DebuggerViewChecks.session("a = 1234\nb = a\n", false, thread -> {
			IStackFrame frame = thread.getTopStackFrame();
			IMemoryBlockRetrievalExtension retrieval = thread.getDebugTarget().getAdapter(IMemoryBlockRetrievalExtension.class);
			String message = null;
			try {
				retrieval.getExtendedMemoryBlock("0x7f000000", frame);
			} catch (DebugException e) {
				message = e.getStatus().getMessage();
			}
			IMemoryBlockExtension block = retrieval.getExtendedMemoryBlock("0x10000000", frame);
			String order = block.getBytesFromAddress(block.getBigBaseAddress(), 4)[0].isEndianessKnown() ? "byte order known" : "byte order unknown";
			// the offset renderings' Offset Mode labels the lines that the block's content adapter gives (041)
			if (!(block.getAdapter(IAsynchronousContentAdapter.class) instanceof OffsetMemoryBlockContentAdapter))
				throw new IllegalStateException("the block's lines are not labelled as offsets in Offset Mode");
			return message + ", " + order + ", " + textMode(block);
		});
	}

	private static String textMode(IMemoryBlockExtension block) throws Exception {
		IMemoryRenderingType type = DebugUITools.getMemoryRenderingManager()
				.getRenderingType("com.ibm.debug.pdt.ui.memory.internal.traditional.HexCharUnifiedRendering");
		String[] result = new String[1];
		Exception[] failure = new Exception[1];
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell();
			try {
				IMemoryRenderingSite view = (IMemoryRenderingSite) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
						.getActivePage().showView(IDebugUIConstants.ID_MEMORY_VIEW);
				IMemoryRendering rendering = type.createRendering();
				rendering.init(view.getMemoryRenderingContainers()[0], block);
				rendering.createControl(shell);
				result[0] = type.getLabel() + " text mode " + find(shell).getTextMode();
			} catch (Exception e) {
				failure[0] = e;
			} finally {
				shell.dispose();
			}
		});
		if (failure[0] != null)
			throw failure[0];
		return result[0];
	}

	private static EBCDICRendering find(Composite parent) {
		for (Control child : parent.getChildren()) {
			if (child instanceof EBCDICRendering)
				return (EBCDICRendering) child;
			if (child instanceof Composite && find((Composite) child) != null)
				return find((Composite) child);
		}
		return null;
	}
}
