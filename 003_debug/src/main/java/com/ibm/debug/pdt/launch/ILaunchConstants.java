package com.ibm.debug.pdt.launch;

public interface ILaunchConstants {
    public static final int ENVIRONMENTS[] = initEnvironments();
    
    /**
     * Yields {0, 1, 2}, so ENVIRONMENTS[i] == i for indexes 0 to 2.
     */
    static int [] initEnvironments() {
        // Index 0 stays 0; indexes 1 and 2 map to themselves
        int environments[] = new int[3];
        environments[1] = 1;
        environments[2] = 2;
        return environments;
    }    
}
