/*
 * Declares a public final class with no fields or methods.
 */
package com.eltavo.audiobooks;

public final class EmptyMarker
{
}
