package com;

/** One in-place step over a shared CipherState; the byte arrays are not used by the steps. */
interface BlockTransform {
    void process(byte[] input, byte[] output);
}
