// Does Android's part for the start and the tests, under Robolectric: mounts the SD card, puts the
// media-provider stand-in under the "media" authority and scans a music folder into it, gives
// Robolectric's media player each file's length and the device an accelerometer, grants the app's
// permissions as the user would, builds each activity the app starts and hands each intent it
// starts for a service to one instance of that service.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class Host {

    /** The length given to a file javax.sound can't read (not a WAV). */
    public static final int DEFAULT_LENGTH_MS = 180000;

    public final Application app = RuntimeEnvironment.getApplication();
    private final Map<Class<?>, Service> services = new HashMap<Class<?>, Service>();
    private int startId;

    public Host() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Scans the folder into the media provider and tells the media player each file's length. */
    public Host music(File dir) {
        MediaStoreProvider.scan(app, dir);
        addLengths(dir);
        return this;
    }

    private static void addLengths(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                addLengths(f);
            } else {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
                        new ShadowMediaPlayer.MediaInfo(lengthMs(f), 0));
            }
        }
    }

    private static int lengthMs(File f) {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(f)) {
            return (int) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate());
        } catch (Exception notWav) {
            return DEFAULT_LENGTH_MS;
        }
    }

    /** Runs what is due on the main thread and hands on started and stopped services, until calm. */
    public void pump() {
        ShadowApplication shadowApp = shadowOf(app);
        boolean busy = true;
        while (busy) {
            shadowOf(Looper.getMainLooper()).idle();
            busy = false;
            Intent intent;
            while ((intent = shadowApp.getNextStartedService()) != null) {
                busy = true;
                service(intent.getComponent().getClassName()).onStartCommand(intent, 0, ++startId);
            }
            while ((intent = shadowApp.getNextStoppedService()) != null) {
                Service s = services.remove(classOf(intent.getComponent().getClassName()));
                if (s != null) {
                    s.onDestroy();
                    busy = true;
                }
            }
        }
    }

    /** Lets time pass on the main thread, handing on services as they are started. */
    public void idleFor(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pump();
        }
    }

    public Service service(String className) {
        Class<?> cls = classOf(className);
        Service s = services.get(cls);
        if (s == null) {
            s = Robolectric.buildService(cls.asSubclass(Service.class)).create().get();
            services.put(cls, s);
        }
        return s;
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Starts an activity as Android would. */
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        pump();
        return activity;
    }

    /** Builds the activity that the given one started last, or returns null if it started none. */
    public Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return launch(classOf(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The texts a user sees on the screen, one a line. */
    public static String screen(Activity activity) {
        return screen(activity.getWindow().getDecorView());
    }

    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }
}
