/*
 * Scans fixed-format COBOL source line by line to find the paragraphs and sections of each
 * procedure division, recording each one's name, first line and last line. setInput clears both
 * lists and runs parse, so results reflect only the latest input. getEntryPoints and
 * getEntryPointLines then report paragraphs if any were found, otherwise sections, otherwise empty
 * arrays. Only lines with a blank indicator column and a non-blank character in area A are
 * considered. A PROCEDURE DIVISION header starts collection, and END PROGRAM or an
 * ID/IDENTIFICATION DIVISION header stops it.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.parser.cobol;

import com.ibm.debug.pdt.codecoverage.internal.core.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.parsers.ICCLanguageParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CobolEntryPointParser implements ICCLanguageParser
{
    private static final int INDICATOR_AREA_INDEX = 6;
    private static final int AREA_A_INDEX = INDICATOR_AREA_INDEX + 1;
    /**
     * 7 + 4 - 1 = 10, so area A spans zero-based indexes 7 to 10 inclusive, four columns just
     * after the indicator column at index 6.
     */
    private static final int AREA_A_END_INDEX = AREA_A_INDEX + 4 - 1;
    
    private static final String END_DECLARATIVES[] = {
        "END", "DECLARATIVES"
    };
    private static final String DECLARATIVES[] = {
        "DECLARATIVES"
    };
    private static final String IDENTIFICATION_DIVISION[] = {
        "IDENTIFICATION", "DIVISION"
    };
    private static final String ID_DIVISION[] = {
        "ID", "DIVISION"
    };
    private static final String END_PROGRAM[] = {
        "END", "PROGRAM"
    };
    private static final String PROCEDURE_DIVISION[] = {
        "PROCEDURE", "DIVISION"
    };

    private static final String SECTION = "SECTION";

    private InputStream fSource;
    private ArrayList<CCLanguageEntryPoint> fParagraphs = new ArrayList<>();
    private ArrayList<CCLanguageEntryPoint> fSections = new ArrayList<>();
    
    public CobolEntryPointParser()
    {
        // empty
    }
    
    /**
     * An IOException from reading is printed and not rethrown, so the lists keep whatever parse
     * had added before the failure.
     */
    public CobolEntryPointParser(InputStream source)
    {
        try
        {
            setInput(source);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Lists are cleared before parsing so repeated calls do not accumulate entries; parse returns
     * true whenever it finishes without an exception.
     */
    public boolean setInput(InputStream inputStream) throws IOException
    {
        fSource = inputStream;
        
        fParagraphs.clear();
        fSections.clear();
        
        return parse();
    }

    public CCLanguageEntryPoint[] getEntryPoints()
    {
        // Paragraphs take priority, so a program that has both paragraphs and sections reports
        // only its paragraphs here.
        if (hasParagraphs())
        {
            return getParagraphs();
        }
        else if (hasSections())
        {
            return getSections();
        }
        return EMPTYENTRYPOINTS;
    }

    public int[] getEntryPointLines()
    {
        if (hasParagraphs())
        {
            return getLines(fParagraphs);
        }
        else if (hasSections())
        {
            return getLines(fSections);
        }
        return EMPTYLINES;
    }

    /**
     * Line numbers come out in the order the entry points were found, which is source order.
     */
    private int[] getLines(ArrayList<CCLanguageEntryPoint> entryPoints)
    {
        int[] lines = new int[entryPoints.size()];
        for (int i = 0; i < lines.length; i++)
        {
            lines[i] = entryPoints.get(i).getLine();
        }
        return lines;
    }

    public boolean hasSections()
    {
        return !fSections.isEmpty();
    }
    
    public boolean hasParagraphs()
    {
        return !fParagraphs.isEmpty();
    }
    
    public CCLanguageEntryPoint[] getParagraphs()
    {
        return fParagraphs.toArray(new CCLanguageEntryPoint[fParagraphs.size()]);
    }
    
    public CCLanguageEntryPoint[] getSections()
    {
        return fSections.toArray(new CCLanguageEntryPoint[fSections.size()]);
    }

    private static final CCLanguageEntryPoint EMPTYENTRYPOINTS[] = new CCLanguageEntryPoint[0];
    private static final int EMPTYLINES[] = new int[0];

    private boolean parse() throws IOException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(fSource, "UTF-8")); //$NON-NLS-1$
        
        String lineStr;

        boolean inProcedureDivision = false;

        CCLanguageEntryPoint entryPoint = null;
        
        int line = 0;
        
        while ((lineStr = reader.readLine()) != null)
        {
            line++;
            
            int lineLength = lineStr.length();
            
            // A line of seven characters or fewer has nothing at index 7, so it cannot start
            // anything in area A.
            if (lineLength <= AREA_A_INDEX)
            {
                continue;
            }

            if (lineStr.charAt(INDICATOR_AREA_INDEX) != ' ')
            {
                // if there is anything in the indicator area other than ' ' then the line is not an entry point or the last line
                continue;
            }
            
            boolean charInAreaA = false;
            // The i < lineLength bound handles short lines; a nine-character line checks only
            // indexes 7 and 8.
            for (int i = AREA_A_INDEX; i <= AREA_A_END_INDEX && i < lineLength; i++)
            {
                if (!Character.isWhitespace(lineStr.charAt(i)))
                {
                    charInAreaA = true;
                    break;
                }
            }
            if (!charInAreaA)
            {
                continue;
            }
            
            String statement = lineStr.substring(AREA_A_INDEX).trim();
            
            // Text is cut at the first period, so "0100-INIT SECTION." splits into ["0100-INIT",
            // "SECTION"] and "MAIN-PARA." into ["MAIN-PARA"].
            int periodIdx = statement.indexOf('.');
            if (periodIdx != -1)
            {
                statement = statement.substring(0, periodIdx);
            }
            
            String tokens[] = statement.split("\\s+"); //$NON-NLS-1$

            if (!inProcedureDivision) 
            {
                if (firstTokens(tokens, PROCEDURE_DIVISION))
                {
                    // The PROCEDURE DIVISION header itself is not recorded; entry points start on
                    // later area A lines.
                    inProcedureDivision = true;
                }
            }
            else
            {
                if (firstTokens(tokens, END_PROGRAM))
                {
                    inProcedureDivision = false;
                    if (entryPoint != null)
                    {
                        // The open entry point ends on the line just before END PROGRAM.
                        entryPoint.setLastLine(line - 1);
                        entryPoint = null;
                    }
                }
                else if (firstTokens(tokens, ID_DIVISION) || firstTokens(tokens, IDENTIFICATION_DIVISION))
                {
                    // A following program's header closes the current entry point and suspends
                    // collection until that program's PROCEDURE DIVISION.
                    inProcedureDivision = false;
                    if (entryPoint != null)
                    {
                        entryPoint.setLastLine(line - 1);
                        entryPoint = null;
                    }
                }
                else if (firstTokens(tokens, DECLARATIVES) || firstTokens(tokens, END_DECLARATIVES))
                {
                    // The DECLARATIVES and END DECLARATIVES lines are skipped without closing the
                    // open entry point, while sections inside the declaratives are still recorded.
                    continue;
                }
                else
                {
                    if (entryPoint != null)
                    {
                        entryPoint.setLastLine(line - 1);
                    }

                    entryPoint = new CCLanguageEntryPoint(tokens[0], line);
                    // A second token equal to SECTION in any case marks a section; any other name
                    // line is treated as a paragraph.
                    if (tokens.length > 1 && tokens[1].equalsIgnoreCase(SECTION))
                    {
                        fSections.add(entryPoint);
                    }
                    else
                    {
                        fParagraphs.add(entryPoint);
                    }
                }
            }
        }

        if (entryPoint != null)
        {
            // An entry still open at end of input ends on the last line read.
            entryPoint.setLastLine(line);
        }
        
        return true;
    }

    /**
     * Matches the first tokens case-insensitively and allows extra tokens, so "PROCEDURE DIVISION
     * USING X" matches PROCEDURE_DIVISION.
     */
    private boolean firstTokens(String tokens[], String match[])
    {
        if (tokens.length < match.length)
        {
            return false;
        }
        for (int i = 0; i < match.length; i++)
        {
            if (!match[i].equalsIgnoreCase(tokens[i]))
            {
                return false;
            }
        }
        return true;
    }    
}
