/*
 * Callback interface with one no-argument method, onDone, that returns nothing.
 */
package com;

public interface  DoneListener {
   void onDone();
}
