/*
 * Declares the string constants for the SYCL names that SYCLKeywordSets puts into its type set,
 * which SYCLLanguage then adds to the GNU C++ built-in type list. Each value is the lowercase
 * spelling of its constant's name. The class has no behaviour beyond these fields.
 */
package com.intel.dpcpp.compiler.cdt.language;

/**
 * SYCL keywords.
 */
public class SYCLKeywords {
    /**
     * Table of keywords specific to SYCL
     */
    public static final String FLOATN = "floatn"; //$NON-NLS-1$
    /**
     * These constants are declared in the same order as the add calls in SYCLKeywordSets, but the
     * TreeSet there sorts the values, so declaration order does not affect the resulting list.
     */
    public static final String GENFLOATF = "genfloatf"; //$NON-NLS-1$
    public static final String DOUBLEN = "doublen"; //$NON-NLS-1$
    public static final String GENFLOATD = "genfloatd"; //$NON-NLS-1$
    public static final String HALFN = "halfn"; //$NON-NLS-1$
    public static final String GENFLOATH = "genfloath"; //$NON-NLS-1$
    public static final String GENFLOAT = "genfloat"; //$NON-NLS-1$
    public static final String SGENFLOAT = "sgenfloat"; //$NON-NLS-1$
    public static final String GENGEOFLOAT = "gengeofloat"; //$NON-NLS-1$
    public static final String GENGEODOUBLE = "gengeodouble"; //$NON-NLS-1$
    /**
     * Changing a value changes the text reported as a built-in type, while renaming only a
     * constant also needs the matching add call in SYCLKeywordSets to be edited.
     */
    public static final String CHARN = "charn"; //$NON-NLS-1$
    public static final String SCHARN = "scharn"; //$NON-NLS-1$
    public static final String UCHARN = "ucharn"; //$NON-NLS-1$
    public static final String IGENCHAR = "igenchar"; //$NON-NLS-1$
    public static final String UGENCHAR = "ugenchar"; //$NON-NLS-1$
    public static final String GENCHAR = "genchar"; //$NON-NLS-1$
    /**
     * Values must stay distinct, because the TreeSet that collects them would keep just one copy
     * of a repeated string and the type list would lose an entry.
     */
    public static final String SHORTN = "shortn"; //$NON-NLS-1$
    public static final String GENSHORT = "genshort"; //$NON-NLS-1$
    public static final String USHORTN = "ushortn"; //$NON-NLS-1$
    public static final String UGENSHORT = "ugenshort"; //$NON-NLS-1$
    public static final String UINTN = "uintn"; //$NON-NLS-1$
    public static final String UGENINT = "ugenint"; //$NON-NLS-1$
    public static final String INTN = "intn"; //$NON-NLS-1$
    public static final String GENINT = "genint"; //$NON-NLS-1$
    public static final String ULONGN = "ulongn"; //$NON-NLS-1$
    public static final String UGENLONG = "ugenlong"; //$NON-NLS-1$
    public static final String LONGN = "longn"; //$NON-NLS-1$
    public static final String GENLONG = "genlong"; //$NON-NLS-1$
    public static final String ULONGLONGN = "ulonglongn"; //$NON-NLS-1$
    public static final String UGENLONGLONG = "ugenlonglong"; //$NON-NLS-1$
    public static final String LONGLONGN = "longlongn"; //$NON-NLS-1$
    public static final String GENLONGLONG = "genlonglong"; //$NON-NLS-1$
    public static final String IGENLONGINTEGER = "igenlonginteger"; //$NON-NLS-1$
    public static final String UGENLONGINTEGER = "ugenlonginteger"; //$NON-NLS-1$
    /**
     * From here the values carry bit-width suffixes; each width variant is a separate string and
     * has to be added to SYCL_TYPES on its own to be listed.
     */
    public static final String GENINTEGER = "geninteger"; //$NON-NLS-1$
    public static final String GENINTEGER8BIT = "geninteger8bit"; //$NON-NLS-1$
    public static final String GENINTEGER16BIT = "geninteger16bit"; //$NON-NLS-1$
    public static final String GENINTEGER32BIT = "geninteger32bit"; //$NON-NLS-1$
    public static final String GENINTEGER64BIT = "geninteger64bit"; //$NON-NLS-1$
    public static final String IGENINTEGER = "igeninteger"; //$NON-NLS-1$
    public static final String IGENINTEGER8BIT = "igeninteger8bit"; //$NON-NLS-1$
    public static final String IGENINTEGER16BIT = "igeninteger16bit"; //$NON-NLS-1$
    public static final String IGENINTEGER32BIT = "igeninteger32bit"; //$NON-NLS-1$
    public static final String IGENINTEGER64BIT = "igeninteger64bit"; //$NON-NLS-1$
    public static final String UGENINTEGER = "ugeninteger"; //$NON-NLS-1$
    public static final String UGENINTEGER8BIT = "ugeninteger8bit"; //$NON-NLS-1$
    public static final String UGENINTEGER16BIT = "ugeninteger16bit"; //$NON-NLS-1$
    public static final String UGENINTEGER32BIT = "ugeninteger32bit"; //$NON-NLS-1$
    public static final String UGENINTEGER64BIT = "ugeninteger64bit"; //$NON-NLS-1$
    public static final String SGENINTEGER = "sgeninteger"; //$NON-NLS-1$
    /**
     * A constant added to this class has no effect on the language until SYCLKeywordSets adds it
     * to one of its sets.
     */
    public static final String GENTYPE = "gentype"; //$NON-NLS-1$
    public static final String GENFLOATPTR = "genfloatptr"; //$NON-NLS-1$
    public static final String GENINTPTR = "genintptr"; //$NON-NLS-1$
}
