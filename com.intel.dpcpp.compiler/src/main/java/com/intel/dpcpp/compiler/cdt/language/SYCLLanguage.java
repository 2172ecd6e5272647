/*
 * Extends CDT's GNU C++ language so the SYCL names from SYCLKeywordSets are reported alongside the
 * GNU keywords, built-in types and preprocessor keywords. Each getter copies the parent's array
 * into a new list, appends the matching SYCL set and returns a fresh array. getAdapter returns
 * this object for ICLanguageKeywords, so callers asking for that interface get the merged lists.
 */
package com.intel.dpcpp.compiler.cdt.language;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.gnu.cpp.GPPLanguage;
import org.eclipse.cdt.core.model.ICLanguageKeywords;
import org.eclipse.cdt.core.parser.KeywordSetKey;

/**
 * SYCL base language binding.
 */
@SuppressWarnings("restriction")
public class SYCLLanguage extends GPPLanguage implements ICLanguageKeywords {
    @Override
    public String[] getKeywords() {
        // The SYCL keyword set is empty, so the result equals the base keywords.
        List<String> gccKeywords = getBaseKeywordsList(super.getKeywords());
        gccKeywords.addAll(SYCLKeywordSets.getKeywords(KeywordSetKey.KEYWORDS));
        return gccKeywords.toArray(new String[gccKeywords.size()]);
    }

    @Override
    public String[] getBuiltinTypes() {
        // SYCL type names are appended after the GNU ones; a name present in both would appear
        // twice, since the list keeps duplicates.
        List<String> gccBuiltinTypes = getBaseKeywordsList(super.getBuiltinTypes());
        gccBuiltinTypes.addAll(SYCLKeywordSets.getKeywords(KeywordSetKey.TYPES));
        return gccBuiltinTypes.toArray(new String[gccBuiltinTypes.size()]);
    }

    @Override
    public String[] getPreprocessorKeywords() {
        List<String> gccPreprocessorKeywords = getBaseKeywordsList(super.getPreprocessorKeywords());
        gccPreprocessorKeywords.addAll(SYCLKeywordSets.getKeywords(KeywordSetKey.PP_DIRECTIVE));
        return gccPreprocessorKeywords.toArray(new String[gccPreprocessorKeywords.size()]);
    }

    public String getId() {
        return "com.intel.sycl.compiler.cdt.language.sycl.lang"; //$NON-NLS-1$
    }

    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
        if (ICLanguageKeywords.class.equals(adapter)) {
            return this;
        }
        return super.getAdapter(adapter);
    }

    /**
     * Copies into a new ArrayList because the callers append to the result; a null array would
     * throw NullPointerException.
     */
    private List<String> getBaseKeywordsList(String[] baseKeywords) {
        List<String> basekeys = new ArrayList<String>();
        for (int i = 0; i < baseKeywords.length; i++) {
            basekeys.add(baseKeywords[i]);
        }
        return basekeys;
    }
}
