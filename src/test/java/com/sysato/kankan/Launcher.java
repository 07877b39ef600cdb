package com.sysato.kankan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysato.kankan.standin.CastDevice;
import com.sysato.kankan.standin.ChatServer;
import com.sysato.kankan.standin.StandInServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a person would: the stand-in servers come up, the launcher activity starts
 * through Kankan, and each screen the app starts is opened in turn; then the view showing the text
 * given as -Dtap=... is tapped, and the link given as -Dlink=truecolor-kankan://... is opened the way
 * a tap on it would. Prints the texts on the last screen and writes its picture to
 * target/screen.png. Run: mvn -B -q test -Dtest=Launcher [-Dtap=OK] [-Dlink=...]
 * (the class is not a test: it runs only when named).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        StandInServer api = StandInServer.start(0);
        ChatServer chat = ChatServer.start(0, api);
        CastDevice device = new CastDevice("Living room");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(chat.getPort()));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity screen = follow(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            String tap = System.getProperty("tap");
            if (tap != null && !tap.isEmpty()) {
                View button = findText(screen.getWindow().getDecorView(), tap);
                System.out.println("Tapping " + tap);
                button.performClick();
                Intent next = waitForStart(app);
                if (next != null) {
                    screen = follow(app, next);
                }
            }
            String link = System.getProperty("link");
            if (link != null && !link.isEmpty()) {
                screen = follow(app, new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName()));
            }
            System.out.println("Screen: " + screen.getClass().getName());
            printTexts(screen.getWindow().getDecorView());
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/screen.png");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            device.close();
            chat.stop();
            api.stop();
        }
    }

    /** Opens the intent's screen, then each screen it starts, until one starts no other. */
    private static Activity follow(Application app, Intent intent) throws Exception {
        Activity screen = null;
        for (int hop = 0; intent != null && hop < 10; hop++) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            System.out.println("Opening " + type.getSimpleName());
            screen = Robolectric.buildActivity(type, intent).setup().get();
            intent = waitForStart(app);
        }
        return screen;
    }

    /** Lets the app run for up to ten seconds of its time; the screen it starts meanwhile, or null. */
    private static Intent waitForStart(Application app) throws InterruptedException {
        for (int i = 0; i < 40 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(25);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
