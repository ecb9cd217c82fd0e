/*
 * An unchecked wrapper that carries checked crypto and encoding failures as its cause.
 */
package com.quavatra.android.beam.common;

public class CryptoException extends RuntimeException {
    public CryptoException(Throwable e) {
        super(e);
    }
}
