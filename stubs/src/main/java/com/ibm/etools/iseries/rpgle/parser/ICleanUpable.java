// Stand-in for the RPG ILE parser's ICleanUpable (outside code, not on any registry): an object that lets go of what
// it holds when the parse controller is disposed.
package com.ibm.etools.iseries.rpgle.parser;

public interface ICleanUpable
{
	void cleanUp();
}
