/*
 * Checks the model-paper viewer reached from Home's models dialog. openModel taps a model button
 * there, confirms Home finishes and starts nmazeg, and builds that activity from the intent Home
 * sent. Each model shares one 12-page set. assertShows compares the counter text and the page
 * bitmap with models/q/NNN.png or models/a/NNN.png from the assets. Next and Prev clicks, swipes
 * sent as a down/up touch pair, and the answer toggle all act on the same viewer, and the tests
 * check that the page stays within 1 to 12 and that the question/answer state resets on moving.
 */
package briroria.market.lmath31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

	/** Taps model N in Home's models dialog and starts the viewer that it asks for. */
	private static nmazeg openModel(int modelButton) {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.mod).performClick();
		// The models dialog is the latest one shown after the mod click, and its buttons carry the
		// ids passed in, such as R.id.Unit1.
		Dialog models = ShadowDialog.getLatestDialog();
		models.findViewById(modelButton).performClick();
		assertTrue(home.isFinishing());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(nmazeg.class.getName(), next.getComponent().getClassName());
		// Building from Home's own intent keeps whatever extras Home put on it.
		return Robolectric.buildActivity(nmazeg.class, next).setup().get();
	}

	/** Checks the counter and that the page shown is the asset models/<asset>. */
	private static void assertShows(nmazeg viewer, String counter, String asset) throws IOException {
		assertEquals(counter, ((TextView) viewer.findViewById(R.id.QNum_txt)).getText().toString());
		BitmapDrawable page = (BitmapDrawable) viewer.findViewById(R.id.IVN).getBackground();
		// sameAs compares size, config and pixels, so the page must be the decoded asset itself;
		// the asset name is the failure message.
		assertTrue(asset, page.getBitmap().sameAs(BitmapFactory.decodeStream(viewer.getAssets().open("models/" + asset))));
	}

	private static void click(nmazeg viewer, int id, int times) {
		for (int i = 0; i < times; i++) {
			viewer.findViewById(id).performClick();
		}
	}

	/**
	 * Down and up share a time stamp and y and differ only in x: 300 to 50 moves left and 50 to
	 * 300 moves right. No move events are sent, so the page reacts to the down and up positions
	 * alone.
	 */
	private static void swipe(nmazeg viewer, float fromX, float toX) {
		View page = viewer.findViewById(R.id.IVN);
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	private static int answerButton(nmazeg viewer) {
		// getCreatedFromResId gives the drawable resource the background came from, which tells
		// answerbtn from questionbtn.
		return shadowOf(viewer.findViewById(R.id.ansewer).getBackground()).getCreatedFromResId();
	}

	@Test
	public void eachModelButtonOpensItsStartPage() throws IOException {
		// Unit1 opens page 1 and Unit6 page 11 of the same 12, so each model button picks its own
		// start page.
		assertShows(openModel(R.id.Unit1), "1 / 12", "q/001.png");
		assertShows(openModel(R.id.Unit6), "11 / 12", "q/011.png");
	}

	@Test
	public void nextPrevAndSwipesMoveWithinThePages() throws IOException {
		// Unit5 starts on page 9: one Next gives 10, and five more stop at 12 rather than going
		// past. A 300-to-50 swipe goes back to 11, and two 50-to-300 swipes go forward only as far
		// as 12.
		nmazeg viewer = openModel(R.id.Unit5);
		click(viewer, R.id.Next_btn, 1);
		assertShows(viewer, "10 / 12", "q/010.png");
		click(viewer, R.id.Next_btn, 5);
		assertShows(viewer, "12 / 12", "q/012.png");
		swipe(viewer, 300, 50);
		assertShows(viewer, "11 / 12", "q/011.png");
		swipe(viewer, 50, 300);
		swipe(viewer, 50, 300);
		assertShows(viewer, "12 / 12", "q/012.png");

		viewer = openModel(R.id.Unit1);
		// From page 1, Prev and a backward swipe both leave it at 1; two Nexts then one Prev land
		// on 2.
		click(viewer, R.id.Prev_btn, 1);
		swipe(viewer, 300, 50);
		assertShows(viewer, "1 / 12", "q/001.png");
		click(viewer, R.id.Next_btn, 2);
		click(viewer, R.id.Prev_btn, 1);
		assertShows(viewer, "2 / 12", "q/002.png");
	}

	@Test
	public void answerButtonSwapsToTheAnswerPageAndBack() throws IOException {
		// Unit2 starts on page 3. Each answer click swaps the page between q/003 and a/003 and the
		// button's art between answerbtn and questionbtn, while the counter stays the same.
		nmazeg viewer = openModel(R.id.Unit2);
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.ansewer).getVisibility());
		assertEquals(R.drawable.answerbtn, answerButton(viewer));
		click(viewer, R.id.ansewer, 1);
		assertShows(viewer, "3 / 12", "a/003.png");
		assertEquals(R.drawable.questionbtn, answerButton(viewer));
		click(viewer, R.id.ansewer, 1);
		assertShows(viewer, "3 / 12", "q/003.png");
		assertEquals(R.drawable.answerbtn, answerButton(viewer));

		// Moving on from an answer page shows the next question page.
		click(viewer, R.id.ansewer, 1);
		click(viewer, R.id.Next_btn, 1);
		assertShows(viewer, "4 / 12", "q/004.png");
		// The button art is back to answerbtn as well, so the toggle does not carry over to the
		// next page.
		assertEquals(R.drawable.answerbtn, answerButton(viewer));
	}

	@Test
	public void backOpensHome() {
		nmazeg viewer = openModel(R.id.Unit4);
		// Back starts Home and finishes the viewer; Home had already finished when the model was
		// opened.
		viewer.onBackPressed();
		assertEquals(Home.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
		assertTrue(viewer.isFinishing());
	}
}
