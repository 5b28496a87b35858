package com.ibm.debug.pdt.internal.core.model;

/**
 * Identifier parser for PL/X (and the other PL/I-like system languages): names are formed as in
 * PL/I.
 */
public class IdentifierParserForPLX extends IdentifierParserForPLI
{
}
