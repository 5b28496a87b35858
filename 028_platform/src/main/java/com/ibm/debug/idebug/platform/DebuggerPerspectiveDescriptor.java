package com.ibm.debug.idebug.platform;

/**
 * One perspective contributed to the platform perspectives extension point: the id of the
 * perspective and the id of the command that switches to it (may be null).
 */
public class DebuggerPerspectiveDescriptor
{
	protected String perspectiveId = null;

	protected String definitionId = null;

	public DebuggerPerspectiveDescriptor(String perspectiveId, String definitionId)
	{
		this.perspectiveId = perspectiveId;
		this.definitionId = definitionId;
	}

	public String getPerspectiveId()
	{
		return perspectiveId;
	}

	public String getDefinitionId()
	{
		return definitionId;
	}
}
