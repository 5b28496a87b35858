/*
 * Keeps one shared organizer that turns a stack frame's raw variable list into the array shown to
 * the user. It drops variables rejected by any enabled plug-in filter or by the user's
 * comma-separated name patterns, can sort the rest, and can fold implicit variables into one
 * grouping node at the top. It reads its settings from the plug-in preference store when the
 * single instance is created, then registers as a listener so later preference changes update the
 * same fields. When the sort order or implicit grouping changes, it tells every EGL stack frame
 * and every watch expression with an EGL value to filter and sort again.
 */
package com.ibm.debug.egl.common.core;

import com.ibm.debug.egl.common.EGLCommonDebugPlugin;
import com.ibm.debug.egl.common.internal.core.EGLUtils;
import com.ibm.debug.egl.common.internal.core.ImplicitGroupingVariable;
import org.eclipse.core.text.StringMatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IExpression;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Handles filtering and sorting of EGL debug variables.
 * This class is a singleton.
 */
public class EGLVariableOrganizer implements IPropertyChangeListener
{

    /**
     * Whether filterAndSort ends by collapsing implicit variables into one grouping node; mirrors
     * the group-implicit preference.
     */
    private boolean groupImplicits;
    /**
     * Patterns are applied only while this is true, even if patternFilter holds matchers.
     */
    private boolean userPatternsEnabled;
    /**
     * Replaced with a new filter whenever the pattern preference string changes, never edited in
     * place.
     */
    private UserPatternFilter patternFilter;
    /**
     * Stays null while the stored order at startup is SORT_DEFAULT, so filterAndSort skips
     * sorting; once created it is kept and only its type changes.
     */
    private VariableSorter sorter;

    /**
     * Created on the first getInstance call, so the constructor's preference reading and listener
     * registration happen once.
     */
    private static EGLVariableOrganizer instance;

    /**
     * Returns the variable organizer.
     */
    public static EGLVariableOrganizer getInstance()
    {
        if (instance == null)
        {
            instance = new EGLVariableOrganizer();
        }

        return instance;
    }

    private EGLVariableOrganizer()
    {
        initPreferences();
    }

    private void initPreferences()
    {
        IPreferenceStore store = EGLCommonDebugPlugin.getInstance().getPreferenceStore();

        groupImplicits = store.getBoolean(IEGLCommonDebugConstants.PREFERENCE_GROUP_IMPLICIT_VARIABLES);
        userPatternsEnabled = store.getBoolean(IEGLCommonDebugConstants.PREFERENCE_USER_PATTERNS_ENABLED);
        // An empty pattern string yields a filter with no matchers, which hides nothing.
        patternFilter = new UserPatternFilter(store.getString(IEGLCommonDebugConstants.PREFERENCE_USER_PATTERNS));

        // Example: a stored 0 (SORT_DEFAULT) leaves sorter null; a stored 2 builds a descending
        // sorter.
        int sort = store.getInt(IEGLCommonDebugConstants.PREFERENCE_VARIABLE_SORT_ORDER);
        if (sort == IEGLCommonDebugConstants.SORT_ASCENDING || sort == IEGLCommonDebugConstants.SORT_DESCENDING)
            sorter = new VariableSorter(sort);

        // Registering here is what keeps the fields above in step with later preference edits
        // through propertyChange.
        store.addPropertyChangeListener(this);
    }

    /**
     * Filters and sorts the specified list of <code>IEGLVariable</code>s according
     * to the current preferences and variable filters.
     * @param variables
     * @return A sorted array of <code>IEGLVariable</code>s
     */
    public IEGLVariable[] filterAndSort(List variables)
    {
        // Sized for the case where nothing is removed; the caller's list itself is never changed.
        List newList = new ArrayList(variables.size());

        // 1) Filter
        IEGLVariableFilter[] filters = EGLUtils.getVariableFilters();
        // Filtering runs when plug-in filters exist or user patterns are on; otherwise every
        // variable is copied through unchanged.
        if (filters != null || userPatternsEnabled)
        {
            int filtersLength = (filters == null) ? 0 : filters.length;

            Iterator it = variables.iterator();
            while (it.hasNext())
            {
                IEGLVariable next = (IEGLVariable)it.next();

                boolean filter = false;

                // A variable is dropped by the first enabled filter that rejects it; later filters
                // are not asked.
                for (int i=0; i<filtersLength; i++)
                {
                    if (filters[i].isEnabled() && filters[i].filter(next))
                    {
                        filter = true;
                        break;
                    }
                }

                // Patterns are tried only on variables that survived the plug-in filters.
                if (!filter && userPatternsEnabled && patternFilter != null)
                    filter = patternFilter.filter(next);

                if (!filter)
                    newList.add(next);
            }
        }
        else
        {
            // No filters currently enabled, so add them all
            newList.addAll(variables);
        }

        // 2) Sort
        if (sorter != null)
        {
            // Sorting comes after filtering so only kept variables are ordered; newList is sorted
            // in place.
            sorter.sort(newList);
        }

       // 3) Group implicit variables
        if (groupImplicits)
        {
            // Grouping runs last so implicit variables keep their sorted order inside the group
            // node.
            newList = groupImplicits(newList);
        }

        return (IEGLVariable[])newList.toArray(new IEGLVariable[newList.size()]);
    }

    /**
     * Splits the list by the implicit attribute bit, keeping relative order in each part; returns
     * the input list itself when nothing is implicit, otherwise a new list whose first entry is an
     * ImplicitGroupingVariable holding all implicit variables, followed by the rest.
     */
    private List groupImplicits(List filteredVariables)
    {
        List implicits = new ArrayList(filteredVariables.size());
        List notImplicits = new ArrayList(filteredVariables.size());

        // Strip the IMPLICIT variables from the list
        Iterator it = filteredVariables.iterator();
        while (it.hasNext())
        {
            IEGLVariable next = (IEGLVariable)it.next();
            // Example: attributes 9 (implicit plus watchable) give 9 & 1 = 1, so implicit;
            // attributes 8 give 0, so the variable stays at top level.
            if ( (next.getAttributes() & IEGLCommonDebugConstants.ATTR_IMPLICIT_VAR) != 0)
                implicits.add(next);
            else
                notImplicits.add(next);
        }

        if (implicits.size() == 0)
            return filteredVariables;

        // Create implicit grouping variable and add it to the list
        IEGLVariable implicitGrouping = new ImplicitGroupingVariable(implicits);
        notImplicits.add(0, implicitGrouping);

        return notImplicits;
    }

    /**
     * Updates only the field matching the changed key and ignores values of unexpected types; only
     * sort-order and grouping changes set reset, which triggers the refresh of frames and watch
     * expressions.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        boolean reset = false;
        String key = event.getProperty();
        Object value = event.getNewValue();

        if (IEGLCommonDebugConstants.PREFERENCE_VARIABLE_SORT_ORDER.equals(key))
        {
            if (value instanceof Integer)
            {
                int sort = ((Integer)value).intValue();
                // An existing sorter takes any new value, including SORT_DEFAULT, whose sort call
                // then leaves order alone; a new sorter is only created for ascending or
                // descending.
                if (sorter != null)
                {
                    sorter.setType(sort);
                }
                else
                {
                    if (sort == IEGLCommonDebugConstants.SORT_ASCENDING ||
                        sort == IEGLCommonDebugConstants.SORT_DESCENDING)
                    {
                        sorter = new VariableSorter(sort);
                    }
                }
                reset = true;
            }
        }
        else if (IEGLCommonDebugConstants.PREFERENCE_GROUP_IMPLICIT_VARIABLES.equals(key))
        {
            if (value instanceof Boolean)
            {
                groupImplicits = ((Boolean)value).booleanValue();
                reset = true;
            }
        }
        else if (IEGLCommonDebugConstants.PREFERENCE_USER_PATTERNS.equals(key))
        {
            if (value instanceof String)
            {
                patternFilter = new UserPatternFilter((String)value);
            }
        }
        else if (IEGLCommonDebugConstants.PREFERENCE_USER_PATTERNS_ENABLED.equals(key))
        {
            if (value instanceof Boolean)
            {
                userPatternsEnabled = ((Boolean)value).booleanValue();
            }
        }

        if (reset)
        {
            // Both refreshes lead to filterAndSort being run again with the fields just updated.
            resetEGLStackFrames();
            resetEGLWatchExpressions();
        }
    }

    /**
     * Asks all EGL stack frames to refresh their variables.
     */
    public void resetEGLStackFrames()
    {
        // Walks launches, their targets, threads and frames, skipping anything that does not adapt
        // to the EGL interfaces; a DebugException while reading one target's threads or frames
        // abandons the rest of that target and moves on to the next.
        ILaunch [] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
        if (launches == null || launches.length == 0)
            return;

        for (int i=0; i<launches.length; i++)
        {
            IDebugTarget [] targets = launches[i].getDebugTargets();
            if (targets == null || targets.length == 0)
                continue;

            for (int j=0; j<targets.length; j++)
            {
                IEGLDebugTarget target = targets[j].getAdapter(IEGLDebugTarget.class);
                if (target == null)
                    continue;

                try
                {
                    IThread[] threads = target.getThreads();
                    if (threads == null || threads.length == 0)
                        continue;

                    for (int k=0; k<threads.length; k++)
                    {
                        IStackFrame [] frames = threads[k].getStackFrames();
                        if (frames == null || frames.length == 0)
                            continue;

                        for (int l=0; l<frames.length; l++)
                        {
                            IEGLStackFrame frame = frames[l].getAdapter(IEGLStackFrame.class);
                            if (frame == null)
                                continue;

                            frame.filterOrSortChanged();
                        }
                    }
                }
                catch (DebugException e)
                {
                }
            }
        }
    }

    /**
     * Tells all EGL watch expressions to re-evaluate their children.
     */
    public void resetEGLWatchExpressions()
    {
        // Only expressions whose current value is an IEGLValue are refreshed; the rest, including
        // those with no value yet, are skipped.
        IExpression[] exprs = DebugPlugin.getDefault().getExpressionManager().getExpressions();
        for (int i=0; i<exprs.length; i++)
        {
            IValue value = exprs[i].getValue();
            if (value instanceof IEGLValue)
                ((IEGLValue)value).filterAndSortChildren();
        }
    }

    // Helper class for sorting variables
    private static class VariableSorter
    {
        private int type;

        private static final Comparator ascendingComparator = new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                IEGLVariable v1 = (IEGLVariable)o1;
                IEGLVariable v2 = (IEGLVariable)o2;
                // Order comes from IEGLVariable.compareTo; the descending comparator swaps the
                // arguments instead of negating the result.
                return v1.compareTo(v2);
            }
        };

        private static final Comparator descendingComparator = new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                IEGLVariable v1 = (IEGLVariable)o1;
                IEGLVariable v2 = (IEGLVariable)o2;
                return v2.compareTo(v1);
            }
        };

        /**
         * Constructor
         * @param type The sort type, one of <code>SORT_ASCENDING</code> or <code>SORT_DESCENDING</code>
         */
        public VariableSorter(int type)
        {
            this.type = type;
        }

        /**
         * Sets the sort order.
         * @param type The sort order, one of <code>SORT_ASCENDING</code> or <code>SORT_DESCENDING</code>
         */
        public void setType(int type)
        {
            this.type = type;
        }

        public int getType()
        {
            return type;
        }

        /**
         * Sorts the specified list of variables.
         * @param variables The list of variables to sort
         */
        public void sort(List variables)
        {
            if (type == IEGLCommonDebugConstants.SORT_DEFAULT)
                return; // keep the original order

            // Any type other than SORT_ASCENDING and SORT_DEFAULT, including values outside 0 to
            // 2, sorts descending.
            Comparator comparator = (type == IEGLCommonDebugConstants.SORT_ASCENDING) ? ascendingComparator : descendingComparator;
            // Collections.sort is stable, so variables that compare equal keep their prior
            // relative order.
            Collections.sort(variables, comparator);
        }
    }

    // Helper class for user-defined patterns
    private static class UserPatternFilter
    {
        /**
         * Null when the pattern string is empty, which makes filter return false for every
         * variable.
         */
        private StringMatcher [] matchers;

        public UserPatternFilter(String patterns)
        {
            matchers = parsePatterns(patterns);
        }

        /**
         * Returns true, meaning hide the variable, when its unqualified name matches any pattern.
         */
        public boolean filter(IEGLVariable variable)
        {
            if (matchers != null)
            {
                String name = variable.getName();

                for (int i=0; i<matchers.length; i++)
                {
                    if (matchers[i].match(name))
                        return true;
                }

                // A pattern exists but it didn't match
                return false;
            }

            return false;
        }

        private StringMatcher [] parsePatterns(String patterns)
        {
            if (patterns.length() == 0)
                return null;

            // Example: "tmp*, x" gives two tokens, trimmed to "tmp*" and "x"; empty pieces as in
            // "a,,b" are not tokens, so that string yields two matchers.
            StringTokenizer tok = new StringTokenizer(patterns, ","); //$NON-NLS-1$
            int count = tok.countTokens();

            StringMatcher [] matchers = new StringMatcher[count];

            for (int i=0; i<count; i++)
            {
                // Each matcher ignores case and treats * and ? as wildcards.
                matchers[i] = new StringMatcher(tok.nextToken().trim(), true, false);
            }

            return matchers;
        }
    }
}
