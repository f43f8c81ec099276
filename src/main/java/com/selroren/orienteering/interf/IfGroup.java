/*
 * Contract for types that build a Fragment from three string arguments.
 */
package com.selroren.orienteering.interf;

import android.support.v4.app.Fragment;

public interface IfGroup<T> {
    Fragment newInstance(String str1, String str2, String str3);
}
