package com.solriria.admin.utils;

/**
 * Request and result codes shared between screens.
 */
public class Constants {

    /**
     * Result code: the caller reloads its data.
     */
    public static final int ReloadCode = 100;
    /**
     * Request code of a single picker; also RegisterActivity's result code.
     */
    public static final int GetCode = 101;
    /**
     * The request codes 101 to 103 differ from each other and from ReloadCode, so one
     * onActivityResult can tell them apart.
     */
    public static final int MultipleCode = 102;
    public static final int GroupCode = 103;
}
