/*
 * The launcher is expected to open login and finish itself while no login flag is saved. Once
 * "loginOrMainScreen" is saved as 1, a later launch opens main instead.
 */
package com.selroren.orienteering;

import static org.junit.Assert.assertTrue;

import com.selroren.orienteering.util.SharedpreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends Jobs {

    @Test
    public void launcherOpensLoginUntilALoginIsSavedThenMain() {
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        started(first, LogInActivity.class);
        assertTrue(first.isFinishing());

        SharedpreferencesUtil.saveData(app(), "loginOrMainScreen", 1);
        WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        started(second, MainActivity.class);
    }
}
