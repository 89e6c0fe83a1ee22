package com.quatetra.cn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quatetra.cn.util.MD5Utils;
import com.quatetra.stub.BackendServer;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the backend stand-in on 127.0.0.1, waiting for answers, a stored login. */
public class TestSupport {
    private static BackendServer server;

    /** Call first in each test: starts the stand-in once (the app's HttpUrlConstant reads its address) and reseeds it. */
    public static BackendServer server() {
        if (server == null) {
            server = BackendServer.start();
        }
        server.reset();
        MainActivity.jump = 0; // a static the app clears in onStop, which tests don't always reach
        return server;
    }

    /** Runs the main looper until the condition holds: requests answer on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 6 s");
    }

    /** Stores a login in prefs "test" as LoginActivity does. */
    public static void login(int userId, String userCode, String pwd) {
        RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE).edit()
                .putInt("user_id", userId).putString("user_code", userCode).putString("phone", userCode)
                .putString("pwd", MD5Utils.MD5(pwd)).commit();
    }
}
