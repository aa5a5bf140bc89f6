/*
 * Runs Content and Content1 on the same lesson packages written by Device.zcw, checking page
 * flipping, the lyrics list, audio with its toggle and seek bar, and teardown. open cancels the
 * screen's own timer, and play then moves the shadow clock and runs a single timer task, so
 * progress and highlight values come out the same on every run. The private fields timer,
 * timer_task and player are read by reflection, so renaming them in either screen breaks these
 * tests. ids lists the flipper, left, right, toggle, seek bar and exit views in that order, and
 * view(n) indexes into it.
 */
package com.telvavo.zzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Content and Content1, each run on the same packages: their views differ only in their ids. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LessonScreenTest {
	/**
	 * Three lines at 1, 2 and 3 seconds, so with 4000 ms of audio, index 1 is current from 2 s up
	 * to 3 s.
	 */
	static final String LRC = "[00:01.00]one\n[00:02.00]two\n[00:03.00]three";
	/**
	 * Any bytes serve as audio, because the shadow player takes its length from the provider set
	 * in Device.mount.
	 */
	static final String MP3 = "ID3-header-of-thirty-eight-bytes-here!audio";

	@Parameters(name = "{0}")
	public static Collection<Object[]> screens() {
		return Arrays.asList(new Object[][] {
				{ Content.class, new int[] { R.id.vflipper, R.id.btnzuo, R.id.btnyou, R.id.tgbtn, R.id.seekbar, R.id.btnexist1 } },
				{ Content1.class, new int[] { R.id.vflipper1, R.id.btnzuo1, R.id.btnyou1, R.id.tgbtn1, R.id.seekbar1, R.id.btnexist11 } } });
	}

	final Class<? extends Activity> screen;
	final int[] ids;

	public LessonScreenTest(Class<? extends Activity> screen, int[] ids) {
		this.screen = screen;
		this.ids = ids;
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Activity a;

	@Before
	public void device() {
		// Every data source plays for 4000 ms unless a test swaps the provider.
		Device.mount(tmp.getRoot(), 4000);
	}

	/** Opens the screen on a package of the given entries, its own timer left running. */
	ActivityController<? extends Activity> start(Object... entries) throws Exception {
		// Each call overwrites the same file, so a test can open several packages one after
		// another.
		File f = Device.zcw(new File(tmp.getRoot(), "01 lesson.zcw"), entries);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("KEY_TITLE", f.getPath());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, i).setup();
		a = c.get();
		return c;
	}

	Activity open(Object... entries) throws Exception {
		start(entries);
		((java.util.Timer) field("timer")).cancel();
		return a;
	}

	<T extends View> T view(int n) {
		return a.findViewById(ids[n]);
	}

	int image(int n) {
		// A background is identified by the drawable resource it was created from.
		return shadowOf(view(n).getBackground()).getCreatedFromResId();
	}

	ListView lyrics() {
		return (ListView) ((ViewFlipper) view(0)).getCurrentView();
	}

	/** The shown row that carries the highlight, as the list has laid it out. */
	int highlighted() {
		// A short idle lets work that the list queued in recent ticks run before its rows are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		ListView list = lyrics();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = ((android.view.ViewGroup) list.getChildAt(i)).getChildAt(0);
			// Only a row with the txt_bj background counts, and its child index is turned into an
			// adapter position.
			if (row.getBackground() != null && shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.txt_bj) {
				return list.getFirstVisiblePosition() + i;
			}
		}
		return -1;
	}

	/** Advances the clock, then runs one tick of the screen's timer, which the test drives itself. */
	void play(long millis) throws Exception {
		// The clock moves first so the shadow player's position has advanced by the time the task
		// reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		((java.util.TimerTask) field("timer_task")).run();
		// The looper is idled after the task so that any UI updates it queued are applied.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pagesFlipBetweenTextAndLyricsWithDisabledImagesAtTheEnds() throws Exception {
		open("txt", "Hi <b>you</b> &amp; me\nline2", "lrc", LRC);
		// Every control except the flipper must be laid out with a real height at this screen
		// size.
		for (int n = 1; n < ids.length; n++) {
			assertTrue(a.getResources().getResourceEntryName(ids[n]) + " laid out", view(n).getHeight() > 0);
		}
		ViewFlipper flipper = view(0);
		assertEquals(2, flipper.getChildCount());
		TextView text = (TextView) ((ScrollView) flipper.getChildAt(0)).getChildAt(0);
		// The text page is rendered as HTML, so the tags vanish and &amp; becomes &.
		assertEquals("Hi you & me\nline2", text.getText().toString());
		assertEquals(3, ((ListView) flipper.getChildAt(1)).getAdapter().getCount());

		view(2).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		// At the last page a further click keeps the page and shows the right button's disabled
		// image.
		view(2).performClick();
		assertEquals(R.drawable.you_zt, image(2));
		view(1).performClick();
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(R.drawable.youbtn, image(2));
		view(1).performClick();
		assertEquals(R.drawable.zuo_zt, image(1));

		// With only one lyrics page, both arrows are disabled from the start.
		open("lrc", LRC);
		assertEquals(R.drawable.zuo_zt, image(1));
		assertEquals(R.drawable.you_zt, image(2));

		// Pages follow entries one for one: ten texts and one lyrics entry give eleven pages.
		Object[] tenTextsThenLyrics = new Object[22];
		for (int i = 0; i < 22; i += 2) {
			tenTextsThenLyrics[i] = i < 20 ? "txt" : "lrc";
			tenTextsThenLyrics[i + 1] = i < 20 ? "text" : LRC;
		}
		assertEquals(11, ((ViewFlipper) open(tenTextsThenLyrics).findViewById(ids[0])).getChildCount());
	}

	@Test
	public void audioFollowsToggleBarAndLyrics() throws Exception {
		open("lrc", LRC, "mp3", MP3);
		ToggleButton toggle = view(3);
		SeekBar bar = view(4);
		toggle.performClick();
		play(2500);
		android.media.MediaPlayer player = (android.media.MediaPlayer) field("player");
		assertTrue(toggle.isChecked());
		// After 2500 of 4000 ms the bar shows 625, so it runs from 0 to 1000 over the length of
		// the audio.
		assertEquals(625, bar.getProgress());
		// At 2.5 s the current line is the one that began at 2 s, index 1.
		assertEquals(1, highlighted());

		toggle.performClick();
		assertFalse(toggle.isChecked());
		int paused = bar.getProgress();
		// While paused, a tick leaves the progress where it was.
		play(500);
		assertEquals(paused, bar.getProgress());

		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		// The drag goes through the listener the way a finger would, rather than through
		// setProgress alone.
		drag.onStartTrackingTouch(bar);
		bar.setProgress(250);
		drag.onStopTrackingTouch(bar);
		play(0);
		// Releasing at 250 seeks to 250/1000 of 4000 ms, which is 1000 ms, and playback resumes.
		assertTrue(toggle.isChecked());
		assertNear(1000, player.getCurrentPosition());
		assertEquals(0, highlighted());

		// Clicking lyric row 2 seeks to its start time, 3000 ms.
		lyrics().performItemClick(null, 2, 2);
		play(0);
		assertEquals(2, highlighted());
		assertNear(3000, player.getCurrentPosition());

		// Starting from about 3000 ms, 1500 ms more passes the 4000 ms end, which turns the toggle
		// off and sets the bar back to 0.
		play(1500);
		assertFalse(toggle.isChecked());
		assertEquals(0, bar.getProgress());
	}

	@Test
	public void eachPageTakesItsOwnLyricsAndAudio() throws Exception {
		// Each mp3 entry goes with the page before it, so the first text page has audio and the
		// last text page has none.
		open("txt", "intro", "mp3", MP3, "lrc", LRC, "mp3", MP3, "lrc", "[00:00.50]x\n[00:01.00]y\n[00:01.50]z", "mp3", MP3,
				"txt", "no audio");
		ToggleButton toggle = view(3);
		android.media.MediaPlayer first = (android.media.MediaPlayer) field("player");
		toggle.performClick();
		view(2).performClick();
		// Leaving a page ends its player, even while it is playing.
		assertEquals(State.END, shadowOf(first).getState());
		toggle.performClick();
		play(2500);
		assertEquals(1, highlighted());

		view(2).performClick();
		toggle.performClick();
		// 1200 ms into the second lyrics page, y, which began at 1.0 s, is the current line.
		play(1200);
		assertEquals(1, highlighted());
		lyrics().performItemClick(null, 2, 2);
		play(0);
		assertEquals(2, highlighted());
		assertTrue(toggle.isChecked());
		// 4000 ms more passes the end of the audio, so the toggle turns off.
		play(4000);
		assertFalse(toggle.isChecked());

		android.media.MediaPlayer last = (android.media.MediaPlayer) field("player");
		toggle.performClick();
		view(2).performClick();
		assertEquals(State.END, shadowOf(last).getState());
		// The text page without audio leaves player set to null.
		assertEquals(null, field("player"));
	}

	@Test
	public void closingTheScreenEndsItsTimerAndPlayer() throws Exception {
		ActivityController<? extends Activity> c = start("lrc", LRC, "mp3", MP3);
		android.media.MediaPlayer player = (android.media.MediaPlayer) field("player");
		// Back is pressed and then the activity is destroyed, the order in which a user leaving
		// the screen triggers them.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		c.destroy();
		assertEquals(State.END, shadowOf(player).getState());
		try {
			((java.util.Timer) field("timer")).schedule(new java.util.TimerTask() {
				@Override
				public void run() {
				}
			}, 0);
			fail("the timer still runs");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void noAudioShowsDisabledPlayAndExitStopsThePlayer() throws Exception {
		open("lrc", LRC);
		// Without audio the toggle shows the disabled bf_zt image, and a tick leaves the bar at 0.
		assertEquals(R.drawable.bf_zt, image(3));
		view(3).performClick();
		play(100);
		assertEquals(0, ((SeekBar) view(4)).getProgress());

		// With no media info for any source, the toggle stays disabled even though the package has
		// mp3 entries, yet the right button still flips pages.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		open("lrc", LRC, "mp3", MP3, "lrc", LRC, "mp3", MP3);
		assertEquals(R.drawable.bf_zt, image(3));
		view(2).performClick();
		assertEquals(1, ((ViewFlipper) view(0)).getDisplayedChild());

		// Mounting again restores the 4000 ms media info for the rest of the test.
		Device.mount(tmp.getRoot(), 4000);
		open("lrc", LRC, "mp3", MP3);
		view(3).performClick();
		android.media.MediaPlayer player = (android.media.MediaPlayer) field("player");
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back leaves the player in the STOPPED state rather than ending it.
		assertEquals(State.STOPPED, shadowOf(player).getState());

		open("lrc", LRC, "mp3", MP3);
		view(3).performClick();
		player = (android.media.MediaPlayer) field("player");
		// The exit button stops the player and finishes the screen.
		view(5).performClick();
		assertEquals(State.STOPPED, shadowOf(player).getState());
		assertTrue(a.isFinishing());
	}

	/** Playback goes on for the few clock ticks that the screen's timer takes. */
	static void assertNear(int millis, int position) {
		assertTrue(position + " near " + millis, position >= millis && position < millis + 100);
	}

	Object field(String name) throws Exception {
		// getDeclaredField searches only the screen class itself, not its superclasses.
		java.lang.reflect.Field f = screen.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(a);
	}
}
