// Stand-in for the EGL interpretive debug engine (outside code, not on any registry): EGLEngineEvent, only the members this program calls.
package com.ibm.etools.egl.debug.interpretive;

/**
 * An event of one engine. Kinds: 0 creation complete, 1 suspended, 3 terminating, 4 terminated,
 * 5 error, 8 build descriptor needed, 9 SQL info needed, 10 program choice, 11 exited entry
 * function, 12 closing, 13 creation, 14 server running, 16 PSB name, 17 interface mapping,
 * 18 end of converse, 19 conditional breakpoint problem, 20 login info needed.
 */
public class EGLEngineEvent {
	private final EGLDebugEngine engine;
	private final int kind;
	private final int detail;
	private final String message;
	private final Object additionalInfo;

	public EGLEngineEvent(EGLDebugEngine engine, int kind, int detail, String message, Object additionalInfo) {
		this.engine = engine;
		this.kind = kind;
		this.detail = detail;
		this.message = message;
		this.additionalInfo = additionalInfo;
	}

	public EGLDebugEngine getEngine() {
		return engine;
	}

	public int getKind() {
		return kind;
	}

	public int getDetail() {
		return detail;
	}

	public String getMessage() {
		return message;
	}

	public Object getAdditionalInfo() {
		return additionalInfo;
	}
}
