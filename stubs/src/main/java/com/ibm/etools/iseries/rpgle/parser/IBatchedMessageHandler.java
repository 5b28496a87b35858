// Stand-in for the RPG ILE parser's IBatchedMessageHandler (outside code, not on any registry): a message handler
// that collects the messages of a parse and hands them on together when the parse ends.
package com.ibm.etools.iseries.rpgle.parser;

import lpg.runtime.IMessageHandler;

public interface IBatchedMessageHandler extends IMessageHandler
{
	/** Hands on the messages collected since the last batch. */
	void processBatchedMessages(boolean isSuccessful, boolean isCancelled);
}
