// Stand-in for the RPG ILE language model's SymbolScopeAddress (outside code, not on any registry): where in the
// nesting of scopes of an RPG program a symbol is declared. Only what the program asks of it so far.
package com.ibm.etools.iseries.rpgle;

public class SymbolScopeAddress
{
}
