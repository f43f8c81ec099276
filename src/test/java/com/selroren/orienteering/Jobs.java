package com.selroren.orienteering;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.selroren.orienteering.server.StandInServer;
import com.selroren.orienteering.util.SharedpreferencesUtil;
import com.selroren.orienteering.util.VariableUtil;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import fi.iki.elonen.NanoHTTPD;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the job tests: the stand-in server runs on a free loopback port, and the settings
 * orienteering.prefUrl and orienteering.fileUrl point the app at it before the app reads them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Jobs {

    static {
        if (System.getProperty("orienteering.prefUrl") == null) {
            StandInServer server = new StandInServer(0);
            try {
                server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("orienteering.prefUrl", server.baseUrl());
            System.setProperty("orienteering.fileUrl", server.baseUrl() + "files/");
        }
    }

    /** The seeded member who has matches, records and diplomas. */
    static final String DEMO_USER = "U1";
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000000));

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; the app's replies arrive meanwhile. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the given one starts, once it has started one: of the class, if given. */
    static Intent started(Activity activity, Class<?> expected) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (expected != null) {
            assertEquals(expected.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    /** The page that the main screen's pager holds at the position. */
    static Fragment page(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.content + ":" + position);
    }

    static String unusedPhone() {
        return "137" + String.format("%08d", phones.incrementAndGet());
    }

    /** Registers a new member on the server, as SetPassWordActivity does, and signs in as them. */
    static String signInNewUser() throws IOException {
        String jsons = "{\"opty\":\"register\",\"phone\":\"" + unusedPhone() + "\",\"password\":\"x\"}";
        Request request = new Request.Builder().url(VariableUtil.prefUrl + "user")
                .post(new FormBody.Builder().add("jsons", jsons).build()).build();
        String reply = new OkHttpClient().newCall(request).execute().body().string();
        String userId = JsonParser.parseString(reply).getAsJsonObject().get("keyvalue").getAsString();
        signIn(userId);
        return userId;
    }

    static void signIn(String userId) {
        SharedpreferencesUtil.saveData(app(), "userid", userId);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The first list under the view, once its rows have arrived. */
    static ListView rows(View root, int count) {
        waitFor(() -> list(root) != null && list(root).getAdapter().getCount() == count);
        return list(root);
    }

    static ListView list(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
