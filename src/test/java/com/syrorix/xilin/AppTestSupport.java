package com.syrorix.xilin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import replacement.backend.BackendServer;

/**
 * What the start tests and the launcher share: the replacement servers, the app's settings
 * pointing at them, starting the app from its launcher intent, following the screens it opens,
 * waiting for HTTP answers (they reach the main looper only while it is idled) and printing a
 * screen.
 */
public final class AppTestSupport {

    /** A seeded owner of the backend replacement (stubs/replacement/backend/seed.json). */
    public static final String OWNER_PHONE = "13800000001";
    public static final String OWNER_PASSWORD = "owner123";
    public static final String OWNER_NAME = "张三";

    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the backend replacement on a free port and points the app's "server_url" at it. */
    public static BackendServer startBackend() {
        BackendServer backend = BackendServer.start(0);
        PreferenceUtil.putPreference(app(), "server_url", backend.baseUrl());
        return backend;
    }

    /**
     * Starts the IM replacement (stubs/replacement/im) when it is on the class path, its web
     * service on the port of the setting im_url, which the app read when it was created; returns
     * the server, or null without one.
     */
    public static Object startImIfPresent() {
        try {
            Class<?> im = Class.forName("replacement.im.ImServer");
            int port = URI.create(app().getString(R.string.im_url)).getPort();
            return im.getMethod("start", int.class, int.class, int.class, int.class).invoke(null, port, 0, 0, 0);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("IM replacement could not start", e);
        }
    }

    public static void stop(Object server) {
        if (server instanceof BackendServer) {
            ((BackendServer) server).stop();
        } else if (server != null) {
            try {
                server.getClass().getMethod("stop").invoke(server);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Settings of someone who has seen this version's guide and logged in here before. */
    public static void returningUser() {
        PreferenceUtil.putPreference(app(), "versioncode", AppUtils.getVersionCode(app()));
        PreferenceUtil.putPreference(app(), "username", OWNER_NAME);
    }

    /** Logs in over HTTP as the app does (RSA-encrypted "phone#password#android#seconds") and returns the token. */
    public static String loginToken(BackendServer backend, String phone, String password) throws Exception {
        byte[] key = Base64.getDecoder().decode(app().getString(R.string.rsa_public_key));
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        String plain = phone + "#" + password + "#android#" + System.currentTimeMillis() / 1000;
        String body = "{\"password\":\"" + Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))) + "\"}";
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "/xilin/login/").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String token = connection.getHeaderField("authorization");
        if (token == null) {
            throw new IllegalStateException("login gave no token: " + read(connection.getInputStream()));
        }
        return token;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** Builds the activity the manifest's MAIN/LAUNCHER intent names, as a device's launcher would start it. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
        }
        return build(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity build(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the next activity the app starts and returns its intent, or null after the timeout. */
    public static Intent nextStarted(long timeoutMillis) {
        if (!waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, timeoutMillis)) {
            return null;
        }
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Waits until the latest activity the app started is this screen and takes its intent; null
     * when it does not start in time. An earlier intent (a picker's, a permission request's) stays
     * the latest until then, so nextStarted(long) could take that one.
     */
    public static Intent nextStarted(Class<?> screen, long timeoutMillis) {
        BooleanSupplier started = () -> {
            Intent latest = shadowOf(app()).peekNextStartedActivity();
            return latest != null && latest.getComponent() != null && screen.getName().equals(latest.getComponent().getClassName());
        };
        return waitUntil(started, timeoutMillis) ? shadowOf(app()).getNextStartedActivity() : null;
    }

    /** Waits for the next activity the app starts and builds it; null when none starts in time. */
    public static Activity next(long timeoutMillis) {
        Intent intent = nextStarted(timeoutMillis);
        return intent == null ? null : build(intent);
    }

    /**
     * Follows the screens the app opens by itself from the launched one (a router such as
     * WelcomeActivity, which may wait for the server): waits up to timeoutMillis after it and
     * after any screen that is finishing, up to quietMillis after the others.
     */
    public static Activity settle(Activity launched, long timeoutMillis, long quietMillis) {
        Activity current = launched;
        while (true) {
            Intent intent = nextStarted(current == launched || current.isFinishing() ? timeoutMillis : quietMillis);
            if (intent == null) {
                return current;
            }
            current = build(intent);
        }
    }

    /** Idles the main looper until the condition holds; false when the timeout passes first. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** One line per visible view: class, id name, text, visibility; children indented. */
    public static String dump(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        dump(activity.getWindow().getDecorView(), "  ", out);
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text).append('"');
            }
        }
        out.append(" VISIBLE\n");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /**
     * Calls the backend as the holder of this token, as the app's client does (header
     * "authorization"): a GET when json is null, else a POST of the JSON; returns the body.
     */
    public static String api(BackendServer backend, String token, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        connection.setRequestProperty("authorization", token);
        if (json != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        return read(connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream());
    }

    /** api(...) for a call that must succeed: asserts the answer's "ret" is "200" and returns the answer. */
    public static JSONObject apiOk(BackendServer backend, String token, String path, String json) throws Exception {
        JSONObject answer = new JSONObject(api(backend, token, path, json));
        org.junit.Assert.assertEquals(answer.toString(), "200", answer.getString("ret"));
        return answer;
    }

    /**
     * Logs in as this seed user the way the app's start does: stores the token under "tocken" and
     * fills User from /xilin/user/detail/ as WelcomeActivity does (through LoginResponse2).
     */
    public static com.syrorix.xilin.bean.User loggedInAs(BackendServer backend, String phone, String password) throws Exception {
        signIn(backend, phone, password);
        return com.syrorix.xilin.bean.User.getInstance();
    }

    /**
     * Starts the app as this seeded user would on a device where they logged in before (the
     * guide seen, the token stored): WelcomeActivity fetches the user and opens MainActivity,
     * which is returned.
     */
    public static Activity homeAs(BackendServer backend, String phone, String password) throws Exception {
        returningUser();
        PreferenceUtil.putPreference(app(), "tocken", loginToken(backend, phone, password));
        launch();
        Activity main = next(10000);
        if (main == null || !main.getClass().getSimpleName().equals("MainActivity")) {
            throw new IllegalStateException("the start did not reach MainActivity: " + main);
        }
        return main;
    }

    /**
     * Logs in as this seed user and fills the app as WelcomeActivity does for a stored token: the
     * token under "tocken" and User from /xilin/user/detail/ (LoginResponse2 calls parseUser).
     */
    public static String signIn(BackendServer backend, String phone, String password) throws Exception {
        String token = loginToken(backend, phone, password);
        PreferenceUtil.putPreference(app(), "tocken", token);
        new com.syrorix.xilin.bean.LoginResponse2(api(backend, token, "/xilin/user/detail/", null));
        return token;
    }

    /** A finger drags up from near the foot of a pull-to-refresh view: its load-more gesture. */
    public static void pullUp(android.view.View pull) {
        long t = android.os.SystemClock.uptimeMillis();
        int foot = pull.getHeight() - 20;
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, foot, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, foot - 100, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, foot - 600, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, foot - 600, 0));
    }
}
