/*
 * Holds the SYCL-specific name sets that SYCLLanguage adds to the base C++ lists, chosen by CDT's
 * KeywordSetKey. The static block fills the type set from SYCLKeywords constants, and the keyword
 * and preprocessor-directive sets are both set to the shared empty set, so only types contribute
 * names. getKeywords picks a set by key and returns the empty set for any key it does not list.
 */
package com.intel.dpcpp.compiler.cdt.language;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.cdt.core.parser.KeywordSetKey;

/**
 * SYCL Keyword Sets.
 */
public class SYCLKeywordSets {
    /**
     * One instance shared by the keyword, directive and default cases, so all of them always see
     * the same contents.
     */
    private static final Set<String> EMPTY_TABLE = new HashSet<String>(0);

    /**
     * A TreeSet keeps the names sorted and drops duplicates, so callers iterating it get a fixed
     * order no matter how the add calls below are arranged.
     */
    private static final Set<String> SYCL_TYPES = new TreeSet<String>();
    /**
     * Assigned only in the static block, where both end up pointing to EMPTY_TABLE.
     */
    private static final Set<String> SYCL_KEYWORDS;
    private static final Set<String> SYCL_PP_DIRECTIVES;

    static {
        SYCL_TYPES.add(SYCLKeywords.FLOATN);
        SYCL_TYPES.add(SYCLKeywords.GENFLOATF);
        SYCL_TYPES.add(SYCLKeywords.DOUBLEN);
        SYCL_TYPES.add(SYCLKeywords.GENFLOATD);
        SYCL_TYPES.add(SYCLKeywords.HALFN);
        SYCL_TYPES.add(SYCLKeywords.GENFLOATH);
        SYCL_TYPES.add(SYCLKeywords.GENFLOAT);
        SYCL_TYPES.add(SYCLKeywords.SGENFLOAT);
        SYCL_TYPES.add(SYCLKeywords.GENGEOFLOAT);
        SYCL_TYPES.add(SYCLKeywords.GENGEODOUBLE);
        SYCL_TYPES.add(SYCLKeywords.CHARN);
        SYCL_TYPES.add(SYCLKeywords.SCHARN);
        SYCL_TYPES.add(SYCLKeywords.UCHARN);
        SYCL_TYPES.add(SYCLKeywords.IGENCHAR);
        SYCL_TYPES.add(SYCLKeywords.UGENCHAR);
        SYCL_TYPES.add(SYCLKeywords.GENCHAR);
        SYCL_TYPES.add(SYCLKeywords.SHORTN);
        SYCL_TYPES.add(SYCLKeywords.GENSHORT);
        SYCL_TYPES.add(SYCLKeywords.USHORTN);
        SYCL_TYPES.add(SYCLKeywords.UGENSHORT);
        SYCL_TYPES.add(SYCLKeywords.UINTN);
        SYCL_TYPES.add(SYCLKeywords.UGENINT);
        SYCL_TYPES.add(SYCLKeywords.INTN);
        SYCL_TYPES.add(SYCLKeywords.GENINT);
        SYCL_TYPES.add(SYCLKeywords.ULONGN);
        SYCL_TYPES.add(SYCLKeywords.UGENLONG);
        SYCL_TYPES.add(SYCLKeywords.LONGN);
        SYCL_TYPES.add(SYCLKeywords.GENLONG);
        SYCL_TYPES.add(SYCLKeywords.ULONGLONGN);
        SYCL_TYPES.add(SYCLKeywords.UGENLONGLONG);
        SYCL_TYPES.add(SYCLKeywords.LONGLONGN);
        SYCL_TYPES.add(SYCLKeywords.GENLONGLONG);
        SYCL_TYPES.add(SYCLKeywords.IGENLONGINTEGER);
        SYCL_TYPES.add(SYCLKeywords.UGENLONGINTEGER);
        SYCL_TYPES.add(SYCLKeywords.GENINTEGER);
        SYCL_TYPES.add(SYCLKeywords.GENINTEGER8BIT);
        SYCL_TYPES.add(SYCLKeywords.GENINTEGER16BIT);
        SYCL_TYPES.add(SYCLKeywords.GENINTEGER32BIT);
        SYCL_TYPES.add(SYCLKeywords.GENINTEGER64BIT);
        SYCL_TYPES.add(SYCLKeywords.IGENINTEGER);
        SYCL_TYPES.add(SYCLKeywords.IGENINTEGER8BIT);
        SYCL_TYPES.add(SYCLKeywords.IGENINTEGER16BIT);
        SYCL_TYPES.add(SYCLKeywords.IGENINTEGER32BIT);
        SYCL_TYPES.add(SYCLKeywords.IGENINTEGER64BIT);
        SYCL_TYPES.add(SYCLKeywords.UGENINTEGER);
        SYCL_TYPES.add(SYCLKeywords.UGENINTEGER8BIT);
        SYCL_TYPES.add(SYCLKeywords.UGENINTEGER16BIT);
        SYCL_TYPES.add(SYCLKeywords.UGENINTEGER32BIT);
        SYCL_TYPES.add(SYCLKeywords.UGENINTEGER64BIT);
        SYCL_TYPES.add(SYCLKeywords.SGENINTEGER);
        SYCL_TYPES.add(SYCLKeywords.GENTYPE);
        SYCL_TYPES.add(SYCLKeywords.GENFLOATPTR);
        SYCL_TYPES.add(SYCLKeywords.GENINTPTR);

        // No SYCL-specific keywords or directives are defined, so these reuse the empty set
        // instead of allocating new ones.
        SYCL_KEYWORDS = EMPTY_TABLE;
        SYCL_PP_DIRECTIVES = EMPTY_TABLE;
    }

    /**
     * Returns the stored set itself rather than a copy; SYCLLanguage only reads it through addAll.
     * A null key makes the enum switch throw NullPointerException.
     */
    public static Set<String> getKeywords(KeywordSetKey type) {
        switch (type) {
        case PP_DIRECTIVE:
            return SYCL_PP_DIRECTIVES;
        case KEYWORDS:
            return SYCL_KEYWORDS;
        case TYPES:
            return SYCL_TYPES;
        // Any KeywordSetKey constant not handled above gets the empty set, so callers never
        // receive null.
        default:
            return EMPTY_TABLE;
        }
    }
}
