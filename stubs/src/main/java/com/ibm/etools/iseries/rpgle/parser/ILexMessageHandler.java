// Stand-in for the RPG ILE parser's ILexMessageHandler (outside code, not on any registry): a handler of the RPG
// lexer's messages.
package com.ibm.etools.iseries.rpgle.parser;

import lpg.runtime.IMessageHandler;

public interface ILexMessageHandler extends IMessageHandler
{
}
