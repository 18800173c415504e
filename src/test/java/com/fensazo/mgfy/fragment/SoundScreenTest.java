/*
 * Runs each test twice, once per parameter row, against the sound screen behind one tab. The tests
 * cover the 14-cell sound grid, the mode tabs, and the hold-to-talk button without a microphone,
 * without membership, for a member, in human mode with a local sound server, and when the hold is
 * too short or cancelled. open() grants the microphone and stores a permanent membership before
 * start() when asked, then takes the tab's fragment. The inherited players list is where created
 * media players are checked.
 */
package com.fensazo.mgfy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fensazo.mgfy.AppTest;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.activity.VipActivity;
import com.fensazo.mgfy.utils.HttpsUtils;
import com.fensazo.mgfy.weight.LoadingDialog;
import com.fensazo.mgfy.weight.PermissionsDialog;
import com.fensazo.mgfy.weight.TranslateDialog;
import com.fensazo.mgfy.weight.VipDialog;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import voice.VoiceServer;

/**
 * The cat screen (tab ll1) and the dog screen (tab ll2) run the same jobs.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SoundScreenTest extends AppTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Each row gives, in constructor order: the run name, the tab id, the animal-mode tab id,
        // the first grid cell's text, a type number used as the server folder and URL segment, and
        // the talk button backgrounds in human and animal mode.
        return Arrays.asList(new Object[][]{
                {"cat", R.id.ll1, R.id.maoyu, "新生的小猫", 1074, R.mipmap.maozhua_an, R.mipmap.maozhua_lan_an},
                {"dog", R.id.ll2, R.id.gouyu, "圣伯德纳犬", 1073, R.mipmap.renzhua_an, R.mipmap.gouzhua_an}});
    }

    /**
     * A new folder for each test, deleted after it, serves as the sound server's root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final int tab, animal, type, humanIdle, animalIdle;
    private final String firstCell;
    private Fragment screen;

    public SoundScreenTest(String name, int tab, int animal, String firstCell, int type, int humanIdle, int animalIdle) {
        this.tab = tab;
        this.animal = animal;
        this.firstCell = firstCell;
        this.type = type;
        this.humanIdle = humanIdle;
        this.animalIdle = animalIdle;
    }

    private void open(boolean microphone, boolean vip) {
        if (microphone) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        if (vip) {
            DataSaveUtils.getInstance().setVip(new Vip("永久"));
        }
        start();
        screen = tab(tab);
    }

    private View view(int id) {
        return screen.getView().findViewById(id);
    }

    /** Holds the talk button for the given time, then lets go, at y (off the button when negative). */
    private void press(long millis, int y) {
        View lmy = view(R.id.lmy);
        // obtain takes down time, event time, action, x, y and meta state. The press starts at
        // (10, 10), and idleFor advances the clock between down and move so that a hold of that
        // length is seen.
        lmy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleFor(millis);
        lmy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        // Move and up both go to y, so a negative y releases the press away from the button.
        lmy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private void tapCell(int position) {
        idleFor(1000);
        GridView gv = (GridView) view(R.id.gv);
        gv.performItemClick(gv.getChildAt(position), position, position);
    }

    @Test
    public void gridPlaysFreeSoundsAndOffersMembershipForTheOthers() {
        open(false, false);
        GridView gv = (GridView) view(R.id.gv);
        assertEquals(14, gv.getAdapter().getCount());
        assertEquals(firstCell, ((TextView) gv.getChildAt(0)).getText().toString());

        tapCell(0);
        // A second tap on the cell that is already playing still leaves one player, and it keeps
        // playing.
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());

        // For a non-member, cell 4 releases the current player (state END) and offers membership
        // without creating a new player.
        tapCell(4);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(dialog() instanceof VipDialog && dialog().isShowing());
        assertEquals(1, players.size());

        AudioManager audioManager = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // In silent or vibrate ringer mode a tap only shows a toast, so the player count stays at
        // 1.
        tapCell(1);
        assertEquals("当前静音模式，请打开声音", ShadowToast.getTextOfLatestToast());
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        tapCell(1);
        assertEquals("当前震动模式，请打开声音", ShadowToast.getTextOfLatestToast());
        assertEquals(1, players.size());

        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // An expiry in the past counts as no membership for cell 13, while "永久" lets it play,
        // making a second player.
        DataSaveUtils.getInstance().setVip(new Vip("2000-01-01 00:00:00"));
        tapCell(13);
        assertTrue(dialog() instanceof VipDialog);
        assertEquals(1, players.size());
        DataSaveUtils.getInstance().setVip(new Vip("永久"));
        tapCell(13);
        assertEquals(2, players.size());
    }

    @Test
    public void modeTabsSwapStyles() {
        open(false, false);
        TextView renyu = (TextView) view(R.id.renyu);
        TextView animalTab = (TextView) view(animal);
        renyu.performClick();
        // In human mode lmy shows humanIdle, renyu gets white text on zuo_ren, and the animal tab
        // gets you_bai. Tapping the animal tab reverses these styles and sets animalIdle.
        assertEquals(humanIdle, shadowOf(view(R.id.lmy).getBackground()).getCreatedFromResId());
        assertEquals(screen.getResources().getColor(R.color.white), renyu.getCurrentTextColor());
        assertEquals(R.mipmap.zuo_ren, shadowOf(renyu.getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.you_bai, shadowOf(animalTab.getBackground()).getCreatedFromResId());
        animalTab.performClick();
        assertEquals(animalIdle, shadowOf(view(R.id.lmy).getBackground()).getCreatedFromResId());
        assertEquals(screen.getResources().getColor(R.color.text_90), renyu.getCurrentTextColor());
        assertEquals(R.mipmap.zuo_bai, shadowOf(renyu.getBackground()).getCreatedFromResId());
        assertEquals(screen.getResources().getColor(R.color.white), animalTab.getCurrentTextColor());
    }

    @Test
    public void talkWithoutMicrophoneAsksAndExplains() {
        open(false, true);
        dialog().dismiss();
        press(1500, 10);
        // The screen requests the microphone under code 222. Feeding a denial back under that code
        // must bring up the PermissionsDialog.
        assertEquals(222, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(222, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dialog() instanceof PermissionsDialog && dialog().isShowing());
    }

    @Test
    public void talkWithoutMembershipOffersIt() {
        open(true, false);
        press(1500, 10);
        // For a non-member the LoadingDialog shows while the talk is processed, and after one
        // second a VipDialog replaces it.
        assertTrue(dialog() instanceof LoadingDialog && dialog().isShowing());
        idleFor(1000);
        assertTrue(dialog() instanceof VipDialog && dialog().isShowing());
        click(R.id.kaitong);
        next(VipActivity.class);
    }

    @Test
    public void talkTranslatesForMembers() {
        open(true, true);
        press(1500, 10);
        idleFor(1000);
        assertTrue(dialog() instanceof TranslateDialog && dialog().isShowing());
        List<String> fanyi = Arrays.asList(main.getResources().getStringArray(R.array.fanyi));
        assertTrue(fanyi.contains(((TextView) dialog().findViewById(R.id.fanyi)).getText().toString()));
        dialog().dismiss();
        press(1500, 10);
        // The activity is recreated while the second talk is still being processed; the test
        // passes as long as the delayed work that follows throws nothing.
        mainController.recreate();
        idleFor(1000);
    }

    @Test
    public void humanModePlaysRandomServerSound() throws Exception {
        // An empty a.wav in a folder named after the type number is the only file the server can
        // offer for that type.
        File sounds = new File(folder.newFolder(String.valueOf(type)), "a.wav");
        assertTrue(sounds.createNewFile());
        VoiceServer server = new VoiceServer(0, folder.getRoot());
        try {
            SpUtils.getInstance().putString(HttpsUtils.VOICE_SERVER, "http://127.0.0.1:" + server.getPort());
            open(true, true);
            view(R.id.renyu).performClick();
            press(1500, 10);
            idleFor(1000);
            // The server answers on another thread, so the loop sleeps in real time, up to 100 ×
            // 50 ms = 5 s, and idles the looper after each sleep until a player appears.
            for (int i = 0; i < 100 && players.isEmpty(); i++) {
                Thread.sleep(50);
                idle();
            }
            idleFor(100);
            String url = "http://127.0.0.1:" + server.getPort() + "/file/" + type + "/a.wav";
            assertEquals(DataSource.toDataSource(url), shadowOf(players.get(0)).getDataSource());
            assertTrue(players.get(0).isPlaying());
            // Another 500 ms of clock takes playback to its end, after which the player must be in
            // state END.
            idleFor(500);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        } finally {
            server.stop();
        }
    }

    @Test
    public void shortOrCancelledTalkTranslatesNothing() {
        open(true, true);
        // A 100 ms hold only shows a toast. A 1500 ms hold released at y = -500 counts as
        // cancelled, so neither a loading dialog nor a translate dialog follows.
        press(100, 10);
        assertEquals("没有获取到音频", ShadowToast.getTextOfLatestToast());
        press(1500, -500);
        idleFor(1000);
        assertFalse(dialog() instanceof LoadingDialog || dialog() instanceof TranslateDialog);
    }
}
