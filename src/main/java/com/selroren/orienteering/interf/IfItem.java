/*
 * Contract for list row items, where initItem builds and returns the row's View.
 */
package com.selroren.orienteering.interf;

import android.view.View;

/**
 * des: 列表条目item的基类
 */
public interface IfItem {
    View initItem(String str);
}
