// Stand-in for the Datecs fiscal printer SDK's com.datecs.fiscalprinter.FiscalPrinterException, which cannot be had
// here: the printer's refusal of a command, with the status bytes it answered.
package com.datecs.fiscalprinter;

import java.io.IOException;

public class FiscalPrinterException extends IOException {
    private final byte[] statusBytes;

    public FiscalPrinterException(String message, byte[] statusBytes) {
        super(message);
        this.statusBytes = statusBytes.clone();
    }

    /** The status bytes of the refused answer. */
    public byte[] a() {
        return statusBytes.clone();
    }
}
