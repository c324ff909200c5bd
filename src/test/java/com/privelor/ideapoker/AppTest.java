/*
 * Robolectric tests that drive the launcher (UserMain), the card game activity (UserManualW22) and
 * its PokerPlayView the way a user would: dialog buttons, clicks, key presses and taps. The game's
 * timer is cancelled in each game test, so `tick` runs the timer task by hand and each step of the
 * view's state machine happens exactly when the test chooses. Results are checked through the
 * shared preferences the app writes and through a jPokerAPI of the test's own, which the
 * assertions expect to see the same hands as the game's engine. Every helper that can post work to
 * the main thread idles the main looper afterwards.
 */
package com.privelor.ideapoker;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privelor.ideago.UserMain;
import com.privelor.ideago.UserManualWnd;
import com.privelor.toeflwords.service.MainService;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file the launcher and the game use to save progress, so tests can both
	 * seed and read it.
	 */
	private final SharedPreferences cfg = app.getSharedPreferences("leeego_cfg", Context.MODE_PRIVATE);
	private final jPokerAPI api = new jPokerAPI();
	private final int[] value = new int[1], flag = new int[1];

	@Before
	public void bindPictureServiceAndSkipReset() {
		// The system's part of binding: bindService gets the real service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class),
				Robolectric.setupService(MainService.class).onBind(null));
		// A marker of 6 is what the launcher writes after it resets the saved game (see
		// oldVersionMarkerResetsTheSavedGameOnce), so with it set no reset runs and the keys keep
		// whatever each test stores.
		cfg.edit().putInt("sgfFileInsted", 6).commit();
	}

	/**
	 * Clicks a button of the newest dialog, then idles the main looper so the click's effects have
	 * run before the test goes on.
	 */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Pass true only when the agreement dialog is expected: accepting presses the positive button
	 * of whatever dialog came last.
	 */
	private UserMain startUserMain(boolean accept) {
		UserMain main = Robolectric.buildActivity(UserMain.class).setup().get();
		if (accept)
			press(BUTTON_POSITIVE);
		return main;
	}

	/**
	 * Returns the intent the click asked the system to start, or null if it started nothing.
	 */
	private Intent click(UserMain main, int button) {
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private ActivityController<UserManualW22> startGame(int button) {
		ActivityController<UserManualW22> game = Robolectric.buildActivity(UserManualW22.class,
				click(startUserMain(true), button)).setup();
		// Without this cancel, the real timer could tick between the test's own steps.
		game.get().timer.cancel(); // the test plays the timer's ticks
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	private static void tick(UserManualW22 game) {
		// Runs one timer tick directly, which calls the view's OnGameRunning on the current state.
		game.task.run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PokerPlayView view(UserManualW22 game) {
		// Relies on the game view being the first child of the activity's content frame.
		return (PokerPlayView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void tap(PokerPlayView view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, since it is the only action the view reacts to.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private static void tapCard(PokerPlayView view, int index) {
		// The view makes each card width/14 pixels wide, so x lands just inside card `index`; with
		// a width of 1400 and index 3, x = 301 and 301 / 100 = 3. y = height - 1 is inside the
		// hand row at the bottom.
		tap(view, view.getWidth() / 14 * index + 1, view.getHeight() - 1);
	}

	private boolean raised(int index) {
		// A nonzero flag is how the view marks a raised card; it draws such a card a third of a
		// card height higher.
		api.ReadCardValue(0, index, value, flag);
		return flag[0] != 0;
	}

	@Test
	public void launcherStartsBehindTheAgreement() {
		UserMain refused = startUserMain(false);
		press(BUTTON_NEGATIVE);
		assertTrue(refused.isFinishing());
		UserMain main = startUserMain(true);
		assertFalse(main.isFinishing());
		AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
		startUserMain(false);
		assertSame(agreement, ShadowAlertDialog.getLatestAlertDialog()); // accepted once, not asked again
		// Each launcher button starts one activity. The game buttons differ only in the data they
		// pass: "5" for a new game and "10" for resume.
		Intent newGame = click(main, R.id.bt101), resume = click(main, R.id.bt102), manual = click(main, R.id.bt103);
		assertEquals(UserManualW22.class.getName(), newGame.getComponent().getClassName());
		assertEquals("5", newGame.getDataString());
		assertEquals(UserManualW22.class.getName(), resume.getComponent().getClassName());
		assertEquals("10", resume.getDataString());
		assertEquals(UserManualWnd.class.getName(), manual.getComponent().getClassName());
	}

	@Test
	public void oldVersionMarkerResetsTheSavedGameOnce() throws InterruptedException {
		cfg.edit().putInt("nOrder", 7).commit();
		startUserMain(false);
		// Waits because the launcher's check runs off the test thread; with marker 6 nothing may
		// change. Marker 5 below must set all five keys to 0 and the marker to 6, polled for up to
		// 100 × 20 ms.
		Thread.sleep(300);
		assertEquals(7, cfg.getInt("nOrder", 0));
		cfg.edit().putInt("sgfFileInsted", 5).putInt("nStyleNow", 1).putInt("nEachStyle0", 2)
				.putInt("nEachStyle1", 3).putInt("pokerid", 2012).commit();
		startUserMain(false);
		for (int i = 0; i < 100 && cfg.getInt("sgfFileInsted", 0) != 6; i++)
			Thread.sleep(20);
		assertEquals(6, cfg.getInt("sgfFileInsted", 0));
		for (String key : new String[] {"nOrder", "nStyleNow", "nEachStyle0", "nEachStyle1", "pokerid"})
			assertEquals(key, 0, cfg.getInt(key, -1));
	}

	private String manual() {
		UserManualWnd wnd = Robolectric.buildActivity(UserManualWnd.class).setup().get();
		return ((TextView) wnd.findViewById(R.id.tvum)).getText().toString();
	}

	@Test
	public void manualFollowsTheLanguage() {
		// Per these assertions, English gives the English manual, while German falls back to the
		// Chinese text.
		Locale.setDefault(Locale.UK);
		assertTrue(manual().startsWith("User manual"));
		Locale.setDefault(Locale.GERMANY);
		assertTrue(manual().startsWith("使用说明"));
	}

	@Test
	public void picturesWrapOverTheirCount() throws Exception {
		UserManualW22 game = startGame(R.id.bt101).get();
		byte[] one = game.getPictureFromDB(1).readAllBytes();
		// Index 4 gives the same bytes as index 1 and index 2 differs, as the game wraps the
		// picture index at the picture count.
		assertArrayEquals(one, game.getPictureFromDB(4).readAllBytes());
		assertFalse(Arrays.equals(one, game.getPictureFromDB(2).readAllBytes()));
	}

	@Test
	public void tapsRaiseAndPlayCardsAndTheOthersAnswer() {
		UserManualW22 game = startGame(R.id.bt101).get();
		PokerPlayView view = view(game);
		// In state 100 the tick deals, leaving 13 cards in the user's hand. The tap below is
		// outside the hand row with nothing raised, so it plays nothing, and a tick in state 300
		// does nothing.
		tick(game);
		assertEquals(13, api.ReadCardLength(0));
		tap(view, view.getWidth() / 2, view.getHeight() / 4);
		tick(game);
		assertEquals(0, api.ReadOutCardLength(0));
		assertEquals(0, api.ReadOutCardLength(1));
		tapCard(view, 2);
		tapCard(view, 3);
		// A second tap on card 3 lowers it again, leaving only card 2 raised.
		tapCard(view, 3);
		assertTrue(raised(2));
		assertFalse(raised(3));
		// Tapping outside the hand plays the one raised card and moves the view to state 400.
		tap(view, view.getWidth() / 2, view.getHeight() / 4);
		assertEquals(12, api.ReadCardLength(0));
		assertEquals(1, api.ReadOutCardLength(0));
		// The tick in state 400 lets the other three players answer, each with one card.
		tick(game);
		for (int p = 1; p < 4; p++)
			assertEquals(1, api.ReadOutCardLength(p));
	}

	@Test
	public void backAsksBeforeLeavingAndLeavingSavesTheGame() {
		ActivityController<UserManualW22> controller = startGame(R.id.bt101);
		UserManualW22 game = controller.get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		press(BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		press(BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		// These fields are set after finishing, so what the assertions find must have been written
		// during the destroy below.
		view(game).m_nOrder = 3;
		view(game).m_nEachStyle1 = 4;
		controller.pause().stop().destroy();
		assertEquals(2012, cfg.getInt("pokerid", 0));
		assertEquals(3, cfg.getInt("nOrder", 0));
		assertEquals(4, cfg.getInt("nEachStyle1", 0));
	}

	@Test
	public void resumeStartsAtTheSavedGradeOnlyAfterAnExit() {
		// Resume uses the saved grade only when pokerid holds 2012, the value a confirmed exit
		// leaves; with 0 it starts at grade 0.
		cfg.edit().putInt("pokerid", 2012).putInt("nStyleNow", 1).putInt("nEachStyle1", 5).commit();
		tick(startGame(R.id.bt102).get());
		assertEquals(5, api.GetGrade());
		cfg.edit().putInt("pokerid", 0).commit();
		tick(startGame(R.id.bt102).get());
		assertEquals(0, api.GetGrade());
	}

	@Test
	public void tickAfterTheLastCardEndsTheHandWithThePopup() {
		UserManualW22 game = startGame(R.id.bt101).get();
		PokerPlayView view = view(game);
		tick(game);
		for (int i = 0; i < 13; i++)
			tapCard(view, i);
		tap(view, view.getWidth() / 2, view.getHeight() / 4);
		// With the hand empty, this tick ends the hand: the order goes up to 1, grade 1 is saved
		// for style 0 and the popup shows it.
		tick(game);
		assertEquals(1, view.m_nOrder);
		assertEquals(1, view.m_nEachStyle0);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		TextView text = popup.getContentView().findViewById(R.id.textViewExplain);
		assertTrue(popup.isShowing());
		assertTrue(text.getText().toString().endsWith("1"));
		text.performClick();
		assertFalse(popup.isShowing());
		// The view is now in state 200, so this tick deals a new hand at the grade already
		// reached.
		tick(game);
		assertEquals(13, api.ReadCardLength(0));
		assertEquals(1, api.GetGrade());
	}
}
