/*
 * Implemented by ClassicFragment's host activity, which receives each non-empty search key.
 */
package com.eltavo.audiobooks.fragment;

public interface SearchListener {
    void search(String key);
}
