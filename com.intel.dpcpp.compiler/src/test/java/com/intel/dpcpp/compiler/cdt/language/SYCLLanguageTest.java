/*
 * Checks the SYCL language against CDT's GNU C++ language, and checks its content describer. The
 * SYCL built-in types must be the GNU C++ ones plus exactly 53 more, and the keywords must be the
 * same. A source is described as SYCL only when it includes the SYCL header.
 */
package com.intel.dpcpp.compiler.cdt.language;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.gnu.cpp.GPPLanguage;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.junit.jupiter.api.Test;

class SYCLLanguageTest {

    @Test
    void syclBuiltinTypesComeOnTopOfGnuCppOnes() {
        List<String> gnuTypes = List.of(GPPLanguage.getDefault().getBuiltinTypes());
        List<String> syclTypes = List.of(new SYCLLanguage().getBuiltinTypes());

        assertTrue(syclTypes.containsAll(gnuTypes));
        assertTrue(syclTypes.containsAll(List.of("floatn", "doublen", "geninteger64bit", "genintptr")));
        // With the containsAll check above, a different count means a type was added, dropped or
        // listed twice.
        assertEquals(gnuTypes.size() + 53, syclTypes.size());
        assertEquals(List.of(GPPLanguage.getDefault().getKeywords()), List.of(new SYCLLanguage().getKeywords()));
    }

    private static int describe(String source) throws IOException {
        // Feeds the text as UTF-8 bytes with no description to fill, so only the validity verdict
        // is returned.
        return new SYCLDescriber().describe(new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)), null);
    }

    @Test
    void onlySourcesWithTheSyclHeaderAreSycl() throws IOException {
        assertEquals(IContentDescriber.VALID, describe("#include <vector>\n#include <CL/sycl.hpp>\nint main() {}\n"));
        assertEquals(IContentDescriber.INVALID, describe("#include <vector>\nint main() {}\n"));
    }
}
