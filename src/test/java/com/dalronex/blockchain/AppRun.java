package com.dalronex.blockchain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.dalronex.blockchain.network.RequestManager;
import com.dalronex.blockchain.presentation.view.activities.LoginActivity;
import com.dalronex.blockchain.presentation.view.activities.LoginActivity_;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** Runs the app against the backend stand-in: starts it, points the JVM's http and https proxies at it, runs the main looper until the replies are in. */
public final class AppRun {

    private static final AtomicInteger pending = new AtomicInteger();
    private static RequestQueue watched;

    private AppRun() {
    }

    /** The last verification code the server printed for each phone (it has no SMS: it prints them). */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Pattern CODE = Pattern.compile("verification code for (\\d+): (\\d{6})");

    public static BackendServer startServer() throws Exception {
        if (!(System.out instanceof CodeReader)) {
            System.setOut(new CodeReader(System.out));
        }
        BackendServer server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        // The API speaks https: trust the stand-in's certificate (set before the first TLS connection).
        System.setProperty("javax.net.ssl.trustStore", BackendServer.KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", BackendServer.KEYSTORE_PASSWORD);
        return server;
    }

    /**
     * Starts an activity as Android does and runs it until its replies are in. The network waits
     * for the first frame, as a real one is slower than a frame: the replies find the views laid out.
     * A user starts it by a tap, so the device is in touch mode.
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        RequestQueue queue = watch();
        queue.stop();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idleFor(20);
        queue.start();
        idle();
        return activity;
    }

    /** Runs the main looper, its clock moving with the wall clock, until no request of the app is in flight (at most 15 s). */
    public static void idle() {
        watch();
        long end = System.currentTimeMillis() + 15000;
        do {
            idleFor(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idleFor(0);
        } while (pending.get() > 0 && System.currentTimeMillis() < end);
    }

    private static RequestQueue watch() {
        RequestQueue queue = RequestManager.getRequestQueue();
        if (queue != watched) {
            watched = queue;
            pending.set(0);
            queue.addRequestEventListener((Request<?> request, int event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    pending.incrementAndGet();
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    pending.decrementAndGet();
                }
            });
        }
        return queue;
    }

    /** A fresh backend stand-in for each test, with the proxy pointed at it. */
    public static final class Backend extends ExternalResource {
        public BackendServer server;

        @Override
        protected void before() throws Exception {
            pending.set(0);
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** The activity the app last asked Android to start, or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The code the server printed for this phone, as its operator reads it from the log. */
    public static String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Logs a phone in as its user does on LoginActivity (send code, type it, tap log in); leaves the app on MainActivity. */
    public static void login(String phone) {
        login(phone, "");
    }

    /** The same, with an invite code typed in its field. */
    public static void login(String phone, String invite) {
        LoginActivity activity = launch(LoginActivity_.class, null);
        ((EditText) activity.findViewById(R.id.phone_number_et)).setText(phone);
        ((EditText) activity.findViewById(R.id.invite_code_et)).setText(invite);
        activity.findViewById(R.id.send_verification_code_tv).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.verification_code_et)).setText(codeFor(phone));
        activity.findViewById(R.id.login_login_tv).performClick();
        idle();
    }

    private static final class CodeReader extends PrintStream {
        CodeReader(PrintStream out) {
            super(out, true);
        }

        @Override
        public void println(String line) {
            Matcher m = CODE.matcher(String.valueOf(line));
            if (m.find()) {
                codes.put(m.group(1), m.group(2));
            }
            super.println(line);
        }
    }

    /** Advances the main looper's clock, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws the activity's window into a PNG file (needs native graphics). */
    public static void shot(Activity activity, String file) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
