package com.ibm.etools.iseries.edit.codeassist.cobol;

/**
 * A token of the source: its text and the line it is on. COBOL words are not case sensitive, so a
 * token equals another token or a String of the same text in any case.
 */
class LanguageToken
{
    private final String text; //text of the token
    private final int line; //line in source + includes

    LanguageToken(String text, int line)
    {
        this.text = text;
        this.line = line;
    }

    public String getText()
    {
        return text;
    }

    public int getLine()
    {
        return line;
    }

    public boolean equals(Object other)
    {
        if (other instanceof LanguageToken)
            return text.equalsIgnoreCase(((LanguageToken) other).text);
        if (other instanceof String)
            return text.equalsIgnoreCase((String) other);
        return false;
    }

    public int hashCode()
    {
        int hash = 0;
        for (int i = 0; i < text.length(); i++)
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
        return hash;
    }

    public String toString()
    {
        return text;
    }
}
