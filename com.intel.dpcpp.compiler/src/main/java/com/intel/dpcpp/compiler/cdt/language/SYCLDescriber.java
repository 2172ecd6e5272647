/*
 * Decides whether text is SYCL source by reading all of it and checking whether it contains
 * "CL/sycl.hpp". Both describe overloads pass into doDescribe, and the InputStream overload first
 * decodes the bytes as UTF-8. The description argument is never written to, so only the VALID or
 * INVALID result matters.
 */
package com.intel.dpcpp.compiler.cdt.language;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.ITextContentDescriber;

/**
 * SYCL content describer for UI.
 */
public class SYCLDescriber implements ITextContentDescriber {
    public SYCLDescriber() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.content.ITextContentDescriber#describe(java.io.InputStream,
     * org.eclipse.core.runtime.content.IContentDescription)
     */
    public int describe(InputStream contents, IContentDescription description) throws IOException {
        // Bytes are always decoded as UTF-8, whatever charset the description may carry.
        Reader inputContents = new InputStreamReader(contents, "UTF-8"); //$NON-NLS-1$
        return doDescribe(inputContents, description);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.core.runtime.content.ITextContentDescriber#getSupportedOptions()
     */
    public QualifiedName[] getSupportedOptions() {
        // Null means this describer offers no description options, which matches doDescribe never
        // filling the description in.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.content.ITextContentDescriber#describe(java.io.Reader,
     * org.eclipse.core.runtime.content.IContentDescription)
     */
    public int describe(Reader contents, IContentDescription description) throws IOException {
        return doDescribe(contents, description);
    }

    private int doDescribe(Reader contents, IContentDescription description) throws IOException {
        // Reads to end of stream in 1024-char chunks so the header name is found anywhere in the
        // file; an empty reader gives an empty string and so INVALID.
        char[] buffer = new char[1024];
        StringBuilder out = new StringBuilder();

        while (true) {
            int rsz = contents.read(buffer, 0, buffer.length);
            if (rsz < 0) {
                break;
            }
            out.append(buffer, 0, rsz);
        }

        String content = out.toString();

        // A plain substring test, so a match inside a comment or string literal also counts, while
        // any other spelling of the path does not.
        if (content.contains("CL/sycl.hpp")) { //$NON-NLS-1$
            return VALID;
        }

        return INVALID;
    }
}
