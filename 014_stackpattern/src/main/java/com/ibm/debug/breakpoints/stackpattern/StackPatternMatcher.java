/*
 * Tests whether a thread's current stack frames satisfy a parsed stack pattern whose entry list
 * starts with a sentinel at position 0. Entries before the first separator and after the last one
 * are absolute, and each is checked against one specific frame. Runs of entries between
 * consecutive separators form relative groups that may match at any later position. match splits
 * the entries, checks every absolute entry, then searches the relative groups in order with
 * backtracking, using the inner sliding-window matcher; each single frame test goes through the
 * condition evaluator with optional negation.
 */
package com.ibm.debug.breakpoints.stackpattern;

import com.ibm.debug.breakpoints.stackpattern.internal.parser.StackPatternEntry;
import com.ibm.debug.xmlui.api.XUIAttributeList;

import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

public class StackPatternMatcher
{
    private IStackPatternConditionEvaluator fEvaluator;

    /**
     * Sliding-window search for one relative group: finds successive frame positions, starting at
     * fCounter, where the group's entries match consecutive frames, so repeated calls walk through
     * the matches in order.
     */
    class RelativeStackPatternMatcher
    {
        private IStackFrame[] fFrames;
        private ArrayList<StackPatternEntry> fPatterns;
        private int fCounter;

        public RelativeStackPatternMatcher(IStackFrame[] frames, int startIndex,
                ArrayList<StackPatternEntry> patterns)
        {
            fFrames = frames;
            fPatterns = patterns;
            fCounter = startIndex;
        }

        public int nextMatch()
        {
            if (fFrames.length - fCounter < fPatterns.size())
            {
                return -1;
            }
            // The last start that still fits is frames.length minus the group size; for example 10
            // frames and a 3-entry group try positions up to 7.
            while (fCounter <= fFrames.length - fPatterns.size())
            {

                boolean matched = true;

                for (int i = 0; i < fPatterns.size(); ++i)
                {
                    try
                    {
                        if (!matchStackFrame(fFrames[fCounter + i], fPatterns.get(i)))
                        {
                            fCounter++;
                            matched = false;
                            break;
                        }
                    }
                    catch (StackPatternEvaluationException ex)
                    {
                        // An evaluation failure ends this group's search as if no window matched,
                        // instead of propagating.
                        ex.printStackTrace();
                        return -1;
                    }
                }

                if (matched)
                {
                    // The counter moves one past the reported start so a later call resumes after
                    // it, which lets the caller backtrack.
                    int retVal = fCounter;
                    fCounter++;
                    return retVal;
                }
            }
            return -1;
        }
    }

    public StackPatternMatcher(IStackPatternConditionEvaluator evaluator)
    {
        fEvaluator = evaluator;
    }

    public boolean match(IThread thread, StackPatternRoot patternRoot)
            throws StackPatternEvaluationException
    {
        IStackFrame[] frames = null;
        try
        {
            // Frames that cannot be read make the thread count as not matching.
            frames = thread.getStackFrames();
        }
        catch (DebugException e)
        {
            return false;
        }

        ArrayList<StackPatternEntry> patterns = patternRoot.getStackPatternEntries();

        ArrayList<StackPatternEntry> absolutePatterns = getAbsoluteStackPatterns(patterns);
        int[] separatorIndexes = new int[0];

        ArrayList<ArrayList<StackPatternEntry>> relativeGroups = null;
        // Fewer absolute entries than real entries (list size minus the sentinel) means at least
        // one separator exists; relative groups need at least two separators. Example: Top, A, B,
        // SEP, C, SEP, D gives absolute A, B, D, separators at 3 and 5, and one relative group
        // [C].
        if (absolutePatterns.size() < patterns.size() - 1)
        {
            separatorIndexes = getSeparatorIndexes(patterns);
            if (separatorIndexes.length >= 2)
            {
                relativeGroups = groupRelativeStackPatterns(patterns, separatorIndexes);
            }
        }

        // Every absolute entry must hit its target frame; an evaluation exception here propagates
        // to the caller.
        for (int i = 0; i < absolutePatterns.size(); ++i)
        {
            StackPatternEntry pattern = absolutePatterns.get(i);
            IStackFrame targetFrame = getTargetStackFrameForAbsolutePattern(frames, pattern,
                    separatorIndexes);
            if (targetFrame == null)
            {
                return false;
            }
            if (!matchStackFrame(targetFrame, pattern))
            {
                return false;
            }
        }

        // relativeGroups can be empty when all separators are adjacent, since empty groups are
        // never created; then only the absolute entries decide.
        if (relativeGroups != null && relativeGroups.size() > 0)
            if (!matchRelativeGroups(frames, relativeGroups))
                return false;

        return true;
    }

    /**
     * The evaluator's result is inverted for a negated entry: evaluator true with negate set
     * yields false, evaluator false with negate set yields true.
     */
    public boolean matchStackFrame(IStackFrame frame, StackPatternEntry pattern)
            throws StackPatternEvaluationException
    {
        EvaluationContext context = new EvaluationContext(frame);
        XUIAttributeList attributes = pattern.getAttributes();
        boolean isNegate = pattern.isNegate();
        if (!fEvaluator.evaluate(context, attributes))
        {
            return isNegate;
        }
        return !isNegate;

    }

    /**
     * Entries in front of the first separator map directly to frames[index]; entries after the
     * last separator are counted from the bottom of the stack by their bottom index, so bottom
     * index 0 on a 10-frame stack selects frames[9]. Anything else, or an index past the stack,
     * gives null, which match treats as failure.
     */
    private IStackFrame getTargetStackFrameForAbsolutePattern(IStackFrame[] frames,
            StackPatternEntry pattern, int[] separatorIndexes)
    {
        int index = pattern.getIndex();

        // Note, all indexes are 1-based

        if (index >= frames.length)
        { // The pattern index is out of range
            return null;
        }

        if (separatorIndexes.length < 1)
        {// no ">>" or "<<"
            return frames[index];
        }

        if (index < separatorIndexes[0])
        {
            return frames[index];
        }

        if (index > separatorIndexes[separatorIndexes.length - 1])
        {
            int bottomIndex = pattern.getBottomIndex();
            if (bottomIndex >= 0 && bottomIndex < frames.length - 1)
            {
                return frames[frames.length - 1 - bottomIndex];
            }
        }

        return null;
    }

    /**
     * Collects entries from position 1 up to the first separator and, if a separator exists, also
     * entries from the end back to the last separator, in reverse order. With no separator every
     * real entry is absolute; a list holding only the sentinel yields none.
     */
    private ArrayList<StackPatternEntry> getAbsoluteStackPatterns(
            ArrayList<StackPatternEntry> patterns)
    {
        if (patterns.size() <= 1)
        {
            return new ArrayList<StackPatternEntry>();
        }

        ArrayList<StackPatternEntry> result = new ArrayList<StackPatternEntry>();

        boolean hasSeparator = false;
        for (int i = 1; i < patterns.size(); ++i)
        {
            StackPatternEntry pattern = patterns.get(i);
            if (pattern.isSeparator())
            {
                hasSeparator = true;
                break;
            }
            result.add(pattern);
        }

        if (hasSeparator)
        {
            int bottomIndex = patterns.size() - 1;
            for (int i = bottomIndex; i > 0; --i)
            {
                StackPatternEntry pattern = patterns.get(i);
                if (pattern.isSeparator())
                {
                    break;
                }
                result.add(pattern);
            }
        }

        return result;
    }

    /**
     * Returns the list positions of separator entries, skipping the sentinel, in ascending order.
     */
    private int[] getSeparatorIndexes(ArrayList<StackPatternEntry> patterns)
    {
        if (patterns.size() <= 1)
        {
            return new int[0];
        }

        ArrayList<Integer> separatorIndexes = new ArrayList<Integer>();

        for (int i = 1; i < patterns.size(); ++i)
        {
            StackPatternEntry pattern = patterns.get(i);
            if (pattern.isSeparator())
            {
                separatorIndexes.add(Integer.valueOf(i));
            }
        }

        int[] retVal = new int[separatorIndexes.size()];
        for (int i = 0; i < retVal.length; ++i)
        {
            retVal[i] = separatorIndexes.get(i).intValue();
        }
        return retVal;
    }

    /**
     * Each pair of consecutive separators encloses one group; pairs with nothing between them are
     * skipped, so every returned group is non-empty.
     */
    private ArrayList<ArrayList<StackPatternEntry>> groupRelativeStackPatterns(
            ArrayList<StackPatternEntry> patterns, int[] separatorIndexes)
    {

        if (separatorIndexes.length < 2)
        {
            return null;
        }

        ArrayList<ArrayList<StackPatternEntry>> groups = new ArrayList<ArrayList<StackPatternEntry>>();

        for (int i = 0; i < separatorIndexes.length - 1; ++i)
        {
            int startSeparatorIndex = separatorIndexes[i];
            int endSeparatorIndex = separatorIndexes[i + 1];
            if (endSeparatorIndex - startSeparatorIndex > 1)
            {
                ArrayList<StackPatternEntry> currentGroup = new ArrayList<StackPatternEntry>();
                for (int k = startSeparatorIndex + 1; k < endSeparatorIndex; ++k)
                {
                    currentGroup.add(patterns.get(k));
                }
                groups.add(currentGroup);
            }
        }

        return groups;

    }

    private boolean matchRelativeGroups(IStackFrame[] frames,
            ArrayList<ArrayList<StackPatternEntry>> relativeGroups)
    {

        ArrayList<StackPatternEntry> firstGroup = relativeGroups.get(0);
        int startIndex = firstGroup.get(0).getIndex() - 1;

        return matchRelativeGroups(frames, startIndex, relativeGroups, 0);

    }

    /**
     * Depth-first backtracking: for each match of the current group, the next group is searched
     * from the frame after that match, and if that fails the current group's next match is tried.
     * Success needs the last group to match.
     */
    private boolean matchRelativeGroups(IStackFrame[] frames, int startIndex,
            ArrayList<ArrayList<StackPatternEntry>> relativeGroups, int startGroupIndex)
    {
        ArrayList<StackPatternEntry> currentGroup = relativeGroups.get(startGroupIndex);
        if (currentGroup.size() == 0)
        {
            return false;
        }

        boolean isLastGroup = false;
        if (startGroupIndex == relativeGroups.size() - 1)
        {
            isLastGroup = true;
        }

        RelativeStackPatternMatcher relativeMatcher = new RelativeStackPatternMatcher(frames,
                startIndex, currentGroup);

        int nextMatch = -1;
        boolean nextMatchResult;
        while ((nextMatch = relativeMatcher.nextMatch()) > 0)
        {
            if (isLastGroup)
            {
                return true;
            }
            // The following group must begin after every frame this match used; for example a
            // 2-entry group matched at 4 makes the next search start at 6.
            int nextStartIndex = nextMatch + currentGroup.size();
            nextMatchResult = matchRelativeGroups(frames, nextStartIndex, relativeGroups,
                    startGroupIndex + 1);
            if (nextMatchResult)
            {
                return true;
            }

        }

        return false;
    }

}
