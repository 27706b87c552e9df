package com.solriria.admin.factory;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters as capitals (plate numbers); the text itself is left as typed.
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {

    /**
     * Paired by position: index i of LOWER shows as index i of UPPER. Only ASCII letters change.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
