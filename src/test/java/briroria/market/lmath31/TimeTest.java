/*
 * Exercises Time, the screen where units, a time limit and a question count are chosen before a
 * test. Each click is checked through the shared fields it writes (Unit1 to Unit5, Qtime,
 * Qnumbers) and through the background resource of the tapped view, rad2 for chosen and rad1 for
 * not. The allowed question count depends on how many units are chosen, and Start opens the test
 * only once a unit is chosen; Start and back both finish Time.
 */
package briroria.market.lmath31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeTest {

	/**
	 * A field initializer, so JUnit builds a fresh Time for each test method.
	 */
	private final Time time = Robolectric.buildActivity(Time.class).setup().get();

	private void click(int id) {
		time.findViewById(id).performClick();
	}

	private static int drawable(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void homeTestButtonOpensTimeWithOneButtonForEachUnit() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.test).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Time.class.getName(), next.getComponent().getClassName());

		Time opened = Robolectric.buildActivity(Time.class, next).setup().get();
		int[] units = {R.id.U1R, R.id.U2R, R.id.U3R, R.id.U4R, R.id.U5R};
		for (int unit : units) {
			assertEquals(View.VISIBLE, opened.findViewById(unit).getVisibility());
			// Every unit button starts unmarked with rad1.
			assertEquals(R.drawable.rad1, drawable(opened.findViewById(unit)));
		}
	}

	@Test
	public void unitsToggleOneByOneAndAllTogether() {
		click(R.id.U2R);
		// A unit's field holds its number while chosen and the empty string when not.
		assertEquals("2", var_.Unit2);
		assertEquals(R.drawable.rad2, drawable(time.findViewById(R.id.U2R)));
		click(R.id.U2R);
		assertEquals("", var_.Unit2);
		assertEquals(R.drawable.rad1, drawable(time.findViewById(R.id.U2R)));

		// All chooses all five units, and with five the 40 option gives 55; All again clears every
		// unit and the count falls back to 15.
		click(R.id.All);
		assertEquals("1 2 3 4 5", String.join(" ", var_.Unit1, var_.Unit2, var_.Unit3, var_.Unit4, var_.Unit5));
		click(R.id.radioQ40);
		assertEquals(55, var_.Qnumbers);
		click(R.id.All);
		assertEquals("", var_.Unit1 + var_.Unit2 + var_.Unit3 + var_.Unit4 + var_.Unit5);
		assertEquals(15, var_.Qnumbers);
	}

	@Test
	public void timeButtonsSetTheMinutes() {
		click(R.id.radioTime50);
		// The time buttons' names don't match their minutes: radioTime50 sets 40, radioTime60 sets
		// 60 and radioTime40 sets 20.
		assertEquals(40, var_.Qtime);
		assertEquals(R.drawable.rad2, drawable(time.findViewById(R.id.radioTime50)));
		assertEquals(R.drawable.rad1, drawable(time.findViewById(R.id.radioTime40)));
		click(R.id.radioTime60);
		assertEquals(60, var_.Qtime);
		click(R.id.radioTime40);
		assertEquals(20, var_.Qtime);
	}

	@Test
	public void questionCountsNeedOneTwoOrThreeUnits() {
		// With one unit the 30 option is refused and the count stays 15; with two, 40 is refused
		// but 30 gives 35; with three, 40 gives 55 and 30's mark clears.
		click(R.id.radioQ20);
		assertEquals(R.drawable.rad2, drawable(time.findViewById(R.id.radioQ20)));
		click(R.id.U1R);
		click(R.id.radioQ30);
		assertEquals(15, var_.Qnumbers);
		click(R.id.U3R);
		click(R.id.radioQ40);
		assertEquals(15, var_.Qnumbers);
		click(R.id.radioQ30);
		assertEquals(35, var_.Qnumbers);
		click(R.id.U4R);
		click(R.id.radioQ40);
		assertEquals(55, var_.Qnumbers);
		assertEquals(R.drawable.rad1, drawable(time.findViewById(R.id.radioQ30)));

		// Dropping a unit brings the count back to 15.
		click(R.id.U4R);
		assertEquals(15, var_.Qnumbers);
		// The 20 button is marked again, so the count's mark follows the fallback.
		assertEquals(R.drawable.rad2, drawable(time.findViewById(R.id.radioQ20)));
	}

	@Test
	public void startNeedsAUnitThenOpensTheTest() {
		// With no unit chosen, Start opens nothing.
		click(R.id.start);
		assertNull(shadowOf(time).getNextStartedActivity());
		click(R.id.U5R);
		click(R.id.start);
		assertEquals(MainActivity.class.getName(),
				shadowOf(time).getNextStartedActivity().getComponent().getClassName());
		// Time finishes once it has started the test.
		assertEquals(true, time.isFinishing());
	}

	@Test
	public void backOpensHome() {
		// Back starts Home and finishes Time.
		time.onBackPressed();
		assertEquals(Home.class.getName(), shadowOf(time).getNextStartedActivity().getComponent().getClassName());
		assertEquals(true, time.isFinishing());
	}
}
