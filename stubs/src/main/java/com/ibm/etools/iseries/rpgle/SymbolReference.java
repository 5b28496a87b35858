// Stand-in for the RPG ILE language model's SymbolReference (outside code, not on any registry): a place in RPG
// source that names a symbol. Only what the program asks of it so far.
package com.ibm.etools.iseries.rpgle;

public class SymbolReference
{
}
