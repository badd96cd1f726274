/*
 * Declares no members; the class body is empty.
 */
package com.quanotia.resource;

public final class AttrRes {
}
