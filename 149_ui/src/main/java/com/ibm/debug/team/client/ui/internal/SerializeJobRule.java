package com.ibm.debug.team.client.ui.internal;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

/** 
 * Scheduling rule associated with serializing jobs
 */
public class SerializeJobRule implements ISchedulingRule {
    private Object fObjectToSerialize = null;
    
    public SerializeJobRule(Object lock) {
        fObjectToSerialize = lock;
    }
    
    /**
     * Contains only itself, so a job holding this rule cannot begin a different nested rule.
     */
    public boolean contains(ISchedulingRule rule) {
        if (rule == this)
            return true;
        return false;
    }

    /**
     * Rules conflict only when they wrap the same object by reference. Jobs on one lock run one at
     * a time, and two rules built with null also conflict.
     */
    public boolean isConflicting(ISchedulingRule rule) {
        if (rule instanceof SerializeJobRule) {
            SerializeJobRule ruleToCheck = (SerializeJobRule) rule;
            if (fObjectToSerialize == ruleToCheck.getObjectToSerialize())
                return true;
            else
                // a rule for another object is running - no conflict
                return false;
        }
        else
            // another type of rule is running - no conflict
            return false;
    }
    
    private Object getObjectToSerialize() {
        return fObjectToSerialize;
    }
}
