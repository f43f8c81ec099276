/*
 * Page type whose factory returns null, so it yields no fragment to callers.
 */
package com.selroren.orienteering.fragmentpage;

import android.support.v4.app.Fragment;

import com.selroren.orienteering.base.JaFragmentPage;

public class FragmentPageX_D extends JaFragmentPage {
    public Fragment newInstance(String pageCode, String keyvalue) {
        return null;
    }
}
