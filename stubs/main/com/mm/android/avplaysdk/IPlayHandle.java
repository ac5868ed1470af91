/*
 * Stand-in for the maker's player (a renderer), which cannot be had: a handle to one opened stream.
 */
package com.mm.android.avplaysdk;

public interface IPlayHandle {
}
