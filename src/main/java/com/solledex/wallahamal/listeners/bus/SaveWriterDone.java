/*
 * Event carrying the writer that has been saved, readable through a single getter.
 */
package com.solledex.wallahamal.listeners.bus;

import com.solledex.wallahamal.objects.Writer;

public class SaveWriterDone {
    private Writer writer;
    
    public SaveWriterDone(Writer w){
        writer = w;
    }

    public Writer getWriter() {
        return writer;
    }
}
