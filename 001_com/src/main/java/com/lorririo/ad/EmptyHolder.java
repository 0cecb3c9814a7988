/*
 * Declares a public final class with no fields or methods.
 */
package com.lorririo.ad;

public final class EmptyHolder {

}
