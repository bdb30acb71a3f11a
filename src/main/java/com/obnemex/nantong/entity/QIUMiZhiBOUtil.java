/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.obnemex.nantong.entity;

public class QIUMiZhiBOUtil {
}
