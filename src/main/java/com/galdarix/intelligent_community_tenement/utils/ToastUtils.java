/*
 * An empty public class with no fields or methods of its own.
 */
package com.galdarix.intelligent_community_tenement.utils;

public class ToastUtils {
}
