package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.SCADebugPlugin;
import com.ibm.debug.wsa.internal.core.IWSAStackFrame;
import com.ibm.debug.wsa.internal.core.WSAThread;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Turns raw stack frames into SCA stack frames: a frame of a Tuscany reference proxy becomes an
 * SCAReferenceWrapperStackFrame, and a frame of a class that implements a component of an SCA
 * project becomes an SCAJavaStackFrame.
 */
public class SCAStackFrameAdapter {

	private static final SCAStackFrameAdapter fgInstance = new SCAStackFrameAdapter();

	public static SCAStackFrameAdapter getInstance() {
		return fgInstance;
	}

	/**
	 * @return True if the frame is a reference proxy frame or a frame of a component
	 *   implementation class
	 */
	public boolean providesStackFrame(IStackFrame subFrame, WSAThread thread) {
		IJavaStackFrame javaFrame = getJavaFrame(subFrame);
		if (javaFrame == null) {
			return false;
		}
		if (SCADebugHelper.getReferenceCallHandler(javaFrame) != null) {
			return true;
		}
		return getComponentProject(javaFrame) != null;
	}

	/**
	 * @return The SCA stack frame for the raw frame, or null when the frame is no SCA frame.
	 *   The caller initializes it with the raw frame.
	 */
	public IWSAStackFrame getStackFrame(IStackFrame subFrame, WSAThread thread) {
		IJavaStackFrame javaFrame = getJavaFrame(subFrame);
		if (javaFrame == null) {
			return null;
		}
		IJavaValue handler = SCADebugHelper.getReferenceCallHandler(javaFrame);
		if (handler != null) {
			return new SCAReferenceWrapperStackFrame(thread, handler);
		}
		if (getComponentProject(javaFrame) != null) {
			return new SCAJavaStackFrame(thread);
		}
		return null;
	}

	private static IJavaStackFrame getJavaFrame(IStackFrame frame) {
		if (frame instanceof IJavaStackFrame) {
			return (IJavaStackFrame) frame;
		}
		return frame != null ? frame.getAdapter(IJavaStackFrame.class) : null;
	}

	/**
	 * The SCA project holding a component implemented by the class of the frame's receiver, or
	 * null. Static frames have no receiver and are no component frames.
	 */
	private static IProject getComponentProject(IJavaStackFrame javaFrame) {
		try {
			IJavaObject thisObject = javaFrame.getThis();
			if (thisObject == null || thisObject.getJavaType() == null) {
				return null;
			}
			String typeName = thisObject.getJavaType().getName();
			return SCADebugPlugin.getDefault().getDebugManager().getProjectForSCAJavaType(typeName);
		} catch (DebugException e) {
			return null;
		}
	}
}
