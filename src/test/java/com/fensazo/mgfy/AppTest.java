/*
 * Base for Robolectric tests. Subclasses call start() for MainActivity, then next() for each
 * activity the app launched or tab() for a bottom tab. idle() runs queued main-thread work after
 * each step. Every controller built is kept and torn down after the test, and every MediaPlayer
 * created is collected in players for checks.
 */
package com.fensazo.mgfy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.fensazo.mgfy.activity.MainActivity;
import com.fensazo.mgfy.utils.BtnUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as Android would: MainActivity first, then each activity it starts.
 */
public abstract class AppTest {
    protected final List<MediaPlayer> players = new ArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    protected ActivityController<MainActivity> mainController;
    protected MainActivity main;

    @Before
    public void setUpPlayers() {
        // Every data source reports a 500 ms duration and prepares with no delay, so playback can
        // finish under idleFor.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The last tap outlives a test, while the clock starts anew.
        ReflectionHelpers.setStaticField(BtnUtils.class, "lastClickTime", -1000L);
    }

    @After
    public void destroyActivities() {
        // Teardown runs in the order the activities were started.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its hooks have run
        // before idle().
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        idle();
        return controller;
    }

    protected MainActivity start() {
        mainController = start(MainActivity.class, null);
        return main = mainController.get();
    }

    /** Runs the activity that the app started last, which must be of this class. */
    protected <T extends Activity> T next(Class<T> cls) {
        // Takes the intent off the started-activity queue; with none started it is null and the
        // lookup fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent).get();
    }

    /** Taps a bottom tab of MainActivity and returns the fragment on top. */
    protected Fragment tab(int id) {
        main.findViewById(id).performClick();
        idle();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // The last fragment is taken as the one on top, as BaseActivity does for permission
        // answers.
        return fragments.get(fragments.size() - 1);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Advances the main looper's clock, running tasks due within millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view of the dialog on top. */
    protected static void click(int id) {
        // Needs a shown dialog holding a view with that id.
        dialog().findViewById(id).performClick();
        idle();
    }
}
