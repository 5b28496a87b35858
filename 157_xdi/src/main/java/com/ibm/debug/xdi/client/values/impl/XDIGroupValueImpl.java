package com.ibm.debug.xdi.client.values.impl;

import com.ibm.debug.xdi.client.impl.XDITransformImpl;
import com.ibm.debug.xdi.client.values.XDIGroupValue;
import com.ibm.debug.xdi.client.values.XDISequenceValue;
import com.ibm.debug.xdi.client.values.XDISimpleValue;
import com.ibm.debug.team.service.internal.xdi.DebugPacket;

/**
 * A group whose children are fetched from the engine on the first getChildren call and then
 * cached.
 */
public class XDIGroupValueImpl extends XDIValueImpl implements XDIGroupValue {

	/** Constant for the value type string */
	private static final String GROUP_TYPE = "group"; //$NON-NLS-1$

	private XDITransformImpl m_transform;
	private XDISequenceValue m_children;
	private XDISimpleValue m_groupingKey = null;
	private int m_groupId;

	public XDIGroupValueImpl (XDITransformImpl transform, int groupId)
	{
		m_transform = transform;
		m_groupId = groupId;
	}

	public int getGroupId()
	{
		return m_groupId;
	}

	public XDISequenceValue getChildren ()
	{
		// This blocks on a round trip to the engine. If the reply is empty, the children stay null
		// and each later call asks again.
		updateChildren();
		return m_children;
	}

	public XDISimpleValue getGroupingKey()
	{
		return m_groupingKey;
	}

	public void setGroupingKey(XDISimpleValue groupingKey)
	{
		m_groupingKey = groupingKey;
	}

	
	/**
	 * The sequence parser treats the type token 200 as a group, so this value must match it.
	 */
	public int getTypeId() 
	{
		// type id of a group value
		return 200;
	}

	public String getType() 
	{
		return GROUP_TYPE;	
	}

	public String getValueString() 
	{
		StringBuilder sb = new StringBuilder("Group "); //$NON-NLS-1$
		sb.append(m_groupId);
		return sb.toString();
	}
		
	/**
	 * If m_children is null, send a request to the transform to get them.
	 */
	private void updateChildren()
	{
		String[] replyData;
		
		if (m_children == null) {
			try {
				DebugPacket replyPacket;
				// Holding the lock across both the send and the wait keeps another fetch from
				// interleaving between this request and its reply.
				synchronized (m_transform.getFetchChildrenLock()) {	
					String request = String.valueOf(m_groupId);
					// Send request over (71: get group children)
					m_transform.getManager().sendRequest(m_transform.getUniqueEngineId(), 71, request);
					replyPacket = m_transform.waitForReply(71);
				}
				replyData = replyPacket.getData();
				
				// The reply data only has one frame. 
				// It will be a sequence value if there were children. 
				if (replyData[0] != null && replyData[0].length() > 0) {
					m_children = XDIValueImpl.createSequenceValue(m_transform, replyData[0]);
				}
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}


}
