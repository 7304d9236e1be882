/*
 * Walks the timed test from Time's choices through MainActivity to the Graph result screen. start
 * picks units, a time and a question count on Time, taps Start, and builds MainActivity from the
 * intent Time sent. The helpers then read the shown question as test.question at the shared
 * var_.Qnum and drive Next, Prev and the option views. Grading is read both from Graph's texts and
 * bar weights and from the shared result, wrong and unun counts, and the countdown is advanced by
 * idling the main looper. These choices and counts live in static shared fields, so newProcess
 * clears the model-answer flag before each test and one test sets the counts directly.
 */
package briroria.market.lmath31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	/**
	 * Kept so the review test can pause, stop, restart and resume the test screen around Graph, as
	 * a real hand-off between activities would.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity test;

	@Before
	public void newProcess() {
		// Static fields keep their values from one test to the next in the same JVM, so a
		// model-answer flag left on by an earlier test is cleared before each one.
		var_.modelAnswer = false;
	}

	/** Picks the choices (units, a time) and the question count on Time, taps Start and starts the test it opens. */
	private void start(int count, int... choices) {
		Time time = Robolectric.buildActivity(Time.class).setup().get();
		for (int choice : choices) {
			time.findViewById(choice).performClick();
		}
		// The count is clicked after the units because Time accepts some counts only with enough
		// units (see TimeTest): the 30 option needs two units and 40 needs three, otherwise the
		// count stays 15.
		time.findViewById(count).performClick();
		time.findViewById(R.id.start).performClick();
		// Building from Time's intent carries over whatever Time passed; Time itself finishes on
		// Start.
		controller = Robolectric.buildActivity(MainActivity.class, shadowOf(time).getNextStartedActivity()).setup();
		test = controller.get();
	}

	private String text(int id) {
		return text(test.findViewById(id));
	}

	private int secondsLeft() {
		String shown = text(R.id.txtTimer);
		// The timer reads mm:ss, so "19:30" gives 19*60+30 = 1170 seconds. Only valid while it
		// shows digits, not "Completed." or blank.
		return Integer.parseInt(shown.substring(0, 2)) * 60 + Integer.parseInt(shown.substring(3));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static void passSeconds(long seconds) {
		// idleFor advances the paused main looper's clock and runs the tasks due in that span, so
		// the countdown's scheduled ticks fire without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private boolean showsAsset(ImageView view, String name) throws IOException {
		return ((BitmapDrawable) view.getDrawable()).getBitmap()
				.sameAs(BitmapFactory.decodeStream(test.getAssets().open("test/" + name)));
	}

	private Questions current() {
		// Next and Prev move var_.Qnum, so this is the question on screen.
		return test.question.get(var_.Qnum);
	}

	/** The option at this index on the shown question, found the way the app finds it. */
	private View option(int index) {
		// The index is used directly as a view id, so index 0 is the view with id 0 on the current
		// screen.
		return test.findViewById(index);
	}

	private int indexOf(String answer) {
		// Gives -1 when the answer is absent, which would make option look up id -1.
		return Arrays.asList(current().Answers).indexOf(answer);
	}

	/** Goes back to the first question, then on to the first of this type. */
	private void showFirst(String type) {
		// Prev at the first question stays put, so the loop stops at index 0. The type search does
		// not end if no question of that type is in the set, since Next stops at the last one.
		while (var_.Qnum > 0) {
			test.findViewById(R.id.Prev_btn).performClick();
		}
		while (!current().tybe.equals(type)) {
			next(1);
		}
	}

	private void next(int times) {
		for (int i = 0; i < times; i++) {
			test.findViewById(R.id.Next_btn).performClick();
		}
	}

	/** Answers the first questions right, right, wrong, wrong, and leaves the rest; ends on the last. */
	private void answerTwoRightTwoWrong() {
		for (int q = 0; q < 4; q++) {
			String right = current().CorrectAnswer;
			// Right picks use the correct option's index; wrong picks take the next index,
			// wrapping with % length. With four options and the correct one at 3, (3+1)%4 = 0; a
			// true/false question with the correct one at 1 also gives 0.
			int pick = q < 2 ? indexOf(right) : (indexOf(right) + 1) % current().Answers.length;
			option(pick).performClick();
			next(1);
		}
		// Next is clicked Qnumbers more times, which is enough to reach the last question since
		// Next stops there, and the result button shows only on the last.
		next(var_.Qnumbers);
	}

	private Intent submit() {
		// On the last question the answer button carries the result art; clicking it grades and
		// starts Graph.
		test.findViewById(R.id.ansewer).performClick();
		Intent next = shadowOf(test).getNextStartedActivity();
		assertEquals(Graph.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void testAsksShuffledQuestionsOfTheChosenUnits() {
		start(R.id.radioQ30, R.id.U2R, R.id.U4R);
		// Units 2 and 4 with the 30 option give 35 questions, all from u2 or u4 image files and
		// none repeated.
		assertEquals(35, test.question.size());
		List<String> asked = new ArrayList<String>();
		for (Questions question : test.question) {
			assertTrue(question.quest, question.quest.matches("u[24]q\\d\\d\\.png"));
			asked.add(question.quest);
		}
		assertEquals(35, new HashSet<String>(asked).size());
		List<String> inFileOrder = new ArrayList<String>(asked);
		Collections.sort(inFileOrder);
		// The asked order must differ from sorted file order; a shuffle that happened to leave 35
		// items sorted would fail this, with a very small chance.
		assertNotEquals(inFileOrder, asked);

		assertEquals("1 / 35", text(R.id.QNum_txt));
		// 20:00 or 19:59 depending on whether a tick ran during setup; after 75 seconds, 1200 - 75
		// = 1125 gives 18:45, or 18:44.
		assertTrue(text(R.id.txtTimer).matches("20:00|19:59"));
		passSeconds(75);
		assertTrue(text(R.id.txtTimer).matches("18:4[45]"));

		next(1);
		assertEquals("2 / 35", text(R.id.QNum_txt));
		// Two Prevs from question 2 stop at 1. The result button is visible only on question 35
		// and hides again when moving back.
		test.findViewById(R.id.Prev_btn).performClick();
		test.findViewById(R.id.Prev_btn).performClick();
		assertEquals("1 / 35", text(R.id.QNum_txt));
		assertEquals(View.INVISIBLE, test.findViewById(R.id.ansewer).getVisibility());
		next(34);
		assertEquals("35 / 35", text(R.id.QNum_txt));
		assertEquals(View.VISIBLE, test.findViewById(R.id.ansewer).getVisibility());
		assertEquals(R.drawable.resultbtn, background(test.findViewById(R.id.ansewer)));
		test.findViewById(R.id.Prev_btn).performClick();
		assertEquals(View.INVISIBLE, test.findViewById(R.id.ansewer).getVisibility());
	}

	@Test
	public void mcqAndTrueFalseQuestionsShowAndStoreTheChoice() throws IOException {
		start(R.id.radioQ20, R.id.U1R);
		showFirst("mcq");
		Questions mcq = current();
		// QH shows the type header from the test assets (mcq.gif here, tf.gif for true/false) and
		// IVQ the question image named by quest.
		assertTrue(showsAsset((ImageView) test.findViewById(R.id.QH), "mcq.gif"));
		assertTrue(showsAsset((ImageView) test.findViewById(R.id.IVQ), mcq.quest));
		// The mcq's correct answer is its first answer, and the four option images follow Answers
		// order.
		assertEquals(mcq.Answers[0], mcq.CorrectAnswer);
		LinearLayout images = (LinearLayout) ((LinearLayout) test.findViewById(R.id.Leaner_Answer)).getChildAt(1);
		assertEquals(4, images.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertTrue(showsAsset((ImageView) images.getChildAt(i), mcq.Answers[i]));
			assertEquals(R.drawable.rad1, background(option(i)));
		}
		// Picking 2 then 1 leaves only 1 marked with rad4 and stores its answer, so a new choice
		// replaces the old one.
		option(2).performClick();
		option(1).performClick();
		assertEquals(mcq.Answers[1], mcq.StudentAnswer);
		assertEquals(R.drawable.rad4, background(option(1)));
		assertEquals(R.drawable.rad1, background(option(2)));

		showFirst("tf");
		Questions tf = current();
		assertTrue(showsAsset((ImageView) test.findViewById(R.id.QH), "tf.gif"));
		assertTrue(showsAsset((ImageView) test.findViewById(R.id.IVQ), tf.quest));
		for (int i = 0; i < 2; i++) {
			// True/false options show tr or fa art by their answer text, not by position.
			assertEquals(tf.Answers[i].equals("Correct") ? R.drawable.tr : R.drawable.fa, background(option(i)));
		}
		option(indexOf("Wrong")).performClick();
		assertEquals("Wrong", tf.StudentAnswer);
		// The unchosen true/false option is dimmed to half alpha and the chosen one stays at full.
		assertEquals(0.5f, option(indexOf("Correct")).getAlpha(), 0f);
		assertEquals(1f, option(indexOf("Wrong")).getAlpha(), 0f);
	}

	@Test
	public void submitGradesTheAnswersAndGraphShowsTheResult() {
		start(R.id.radioQ20, R.id.U3R);
		// 65 seconds pass before answering, so Graph reports 01:05 or 01:06 used.
		passSeconds(65);
		answerTwoRightTwoWrong();
		Graph graph = Robolectric.buildActivity(Graph.class, submit()).setup().get();
		// One unit with the 20 option gives 15 questions: 2 right, 2 wrong and 11 unanswered. 2/15
		// = 13.33% for right and for wrong, and 11/15 = 73.33% unanswered. The bar weights are
		// whole percents: 13 for the right bar, 100 - 13 = 87 for the rest, and 73 for unanswered.
		assertEquals("2/15", text(graph.findViewById(R.id.txtResult)));
		// Graph's date is today's date in dd-MM-yyyy.
		assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()), text(graph.findViewById(R.id.txtDate)));
		assertTrue(text(graph.findViewById(R.id.txtTime)).matches("01:0[56]"));
		assertEquals("Very weak", text(graph.findViewById(R.id.txtGrade)));
		assertEquals("13.33%", text(graph.findViewById(R.id.txtCorrect)));
		assertEquals("13.33%", text(graph.findViewById(R.id.txtWrong)));
		assertEquals("73.33%", text(graph.findViewById(R.id.txtUnun)));
		assertEquals("Correct: 2", text(graph.findViewById(R.id.txtcorrNO)));
		assertEquals("Wrong: 2", text(graph.findViewById(R.id.txtwrongNO)));
		assertEquals("Not Answered: 11", text(graph.findViewById(R.id.txtununNO)));
		assertEquals(13f, ((LinearLayout.LayoutParams) graph.findViewById(R.id.llCorrBl).getLayoutParams()).weight, 0f);
		assertEquals(87f, ((LinearLayout.LayoutParams) graph.findViewById(R.id.llCorrSa).getLayoutParams()).weight, 0f);
		assertEquals(73f, ((LinearLayout.LayoutParams) graph.findViewById(R.id.llUnunBl).getLayoutParams()).weight, 0f);
		graph.onBackPressed();
		// Back on Graph does not finish it.
		assertTrue(!graph.isFinishing());
		// The submitted test's countdown is over: no time-over dialog follows.
		passSeconds(20 * 60);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void gradeBandsFollowTheShareOfRightAnswers() {
		// Each band is checked at one right count out of 15: 3 (20%) Very weak, 4 (26.7%) Weak, 8
		// (53.3%) Passable, 10 (66.7%) Good, 12 (80%) Very Good, 13 (86.7%) Excellent. These are
		// sample points, not the band edges.
		String[] bands = {"Very weak", "Weak", "Passable", "Good", "Very Good", "Excellent"};
		int[] right = {3, 4, 8, 10, 12, 13};
		var_.Qnumbers = 15;
		var_.Qtime = 20;
		// Graph is built with no intent and reads the counts, total and time from shared state;
		// txtTime echoes var_.hms.
		var_.hms = "10:00";
		for (int i = 0; i < bands.length; i++) {
			var_.result = right[i];
			var_.wrong = 0;
			var_.unun = 15 - right[i];
			Graph graph = Robolectric.buildActivity(Graph.class).setup().get();
			assertEquals(bands[i], text(graph.findViewById(R.id.txtGrade)));
			assertEquals("10:00", text(graph.findViewById(R.id.txtTime)));
		}
	}

	@Test
	public void timeOverDialogsResultGradesAndOpensGraph() {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is JVM-wide, so it is restored in finally to keep it from reaching
		// other tests. Asia/Kolkata's offset includes a half hour, so a duration shown as a local
		// clock time would come out wrong.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			timeOverOfAnHourTest();
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private void timeOverOfAnHourTest() {
		// Unit 5 with the 20 option gives 15 questions, and radioTime60 sets a 60-minute limit.
		start(R.id.radioQ20, R.id.U5R, R.id.radioTime60);
		assertTrue(text(R.id.txtTimer).matches("60:00|59:59"));
		// Only the first question is answered, correctly, so the time-out grading gives 1 right, 0
		// wrong and 14 unanswered.
		option(indexOf(current().CorrectAnswer)).performClick();
		passSeconds(60 * 60);
		// After the full hour the timer reads "Completed." and the time-over dialog has a single
		// Result button, the second one hidden.
		assertEquals("Completed.", text(R.id.txtTimer));
		Dialog over = ShadowDialog.getLatestDialog();
		assertEquals("Time over !", text(over.findViewById(R.id.title)));
		assertEquals("Result", text(over.findViewById(R.id.next_button)));
		assertEquals(View.INVISIBLE, over.findViewById(R.id.button2).getVisibility());
		// Result grades into the shared counts and starts Graph without the last question ever
		// being reached.
		over.findViewById(R.id.next_button).performClick();
		Intent result = shadowOf(test).getNextStartedActivity();
		assertEquals(Graph.class.getName(), result.getComponent().getClassName());
		assertEquals(1, var_.result);
		assertEquals(0, var_.wrong);
		assertEquals(14, var_.unun);
		// The whole hour was used, shown in minutes in a zone half an hour off.
		Graph graph = Robolectric.buildActivity(Graph.class, result).setup().get();
		// 59:59 or 60:00, since a tick may or may not have run at the start.
		assertTrue(text(graph.findViewById(R.id.txtTime)).matches("59:59|60:00"));
	}

	@Test
	public void backAsksToExitThenCompleteResumesOrEndGoesHome() {
		start(R.id.radioQ20, R.id.U1R);
		passSeconds(30);
		test.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("Do you want to exit?", text(exit.findViewById(R.id.title)));
		assertEquals("Complete test", text(exit.findViewById(R.id.next_button)));
		assertEquals("End test", text(exit.findViewById(R.id.button2)));
		// While the exit dialog is up the countdown is held, so a minute later it shows the same
		// seconds.
		int stood = secondsLeft();
		passSeconds(60);
		assertEquals(stood, secondsLeft());

		exit.findViewById(R.id.next_button).performClick();
		assertTrue(!exit.isShowing());
		passSeconds(10);
		// Complete test resumes from where the countdown stood: 10 seconds later it reads stood -
		// 10, within one second for tick timing.
		assertTrue(Math.abs(stood - 10 - secondsLeft()) <= 1);

		test.onBackPressed();
		// End test starts Home and finishes the test screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		assertEquals(Home.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
		assertTrue(test.isFinishing());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void graphsButtonReturnsToTheTestInModelAnswerReview() {
		start(R.id.radioQ20, R.id.U2R);
		answerTwoRightTwoWrong();
		Intent result = submit();
		// The test pauses, Graph comes up, then the test stops; after Graph's button the test
		// restarts and resumes, and Graph is torn down.
		controller.pause();
		ActivityController<Graph> graph = Robolectric.buildActivity(Graph.class, result).setup();
		controller.stop();
		LinearLayout graphControl = (LinearLayout) graph.get().findViewById(R.id.control);
		// Graph's control bar holds a single button with the model-answer art.
		assertEquals(1, graphControl.getChildCount());
		assertEquals(R.drawable.modelanswer, background(graphControl.getChildAt(0)));
		graphControl.getChildAt(0).performClick();
		assertTrue(graph.get().isFinishing());
		controller.restart().resume();
		graph.pause().stop().destroy();

		// Back in the test in review, the timer is blank, the result button hidden, and the view
		// starts again at question 1.
		assertEquals("", text(R.id.txtTimer));
		assertEquals(View.INVISIBLE, test.findViewById(R.id.ansewer).getVisibility());
		assertEquals("1 / 15", text(R.id.QNum_txt));
		LinearLayout control = (LinearLayout) test.findViewById(R.id.control);
		// The last three children of the control bar are the model-answer button, the my-answer
		// button and a per-question mark icon.
		View modelAnswer = control.getChildAt(control.getChildCount() - 3);
		View myAnswer = control.getChildAt(control.getChildCount() - 2);
		View icon = control.getChildAt(control.getChildCount() - 1);
		assertEquals(R.drawable.modelanswer, background(modelAnswer));
		assertEquals(R.drawable.myanswerbtn, background(myAnswer));
		// After a real layout pass on a phone, the bar's added controls are as wide as their art.
		passSeconds(1);
		for (View added : new View[] {modelAnswer, myAnswer, icon}) {
			assertTrue(added.getWidth() >= added.getBackground().getIntrinsicWidth());
		}
		// The marks follow answerTwoRightTwoWrong: right, right, falsse, falsse for the first four
		// questions, then unans.
		int[] icons = {R.drawable.right, R.drawable.right, R.drawable.falsse, R.drawable.falsse, R.drawable.unans};
		for (int q = 0; q < icons.length; q++) {
			assertEquals("question " + (q + 1), icons[q], background(icon));
			next(1);
		}

		// Answers are locked, and the two buttons show the right answer and the student's.
		String unanswered = current().CorrectAnswer;
		// In review an option click stores nothing, so the unanswered question keeps a null
		// StudentAnswer.
		option(indexOf(unanswered)).performClick();
		assertNull(current().StudentAnswer);
		// After five Nexts the test is on question 6; two Prevs land on question 4, the second
		// wrong one.
		test.findViewById(R.id.Prev_btn).performClick();
		test.findViewById(R.id.Prev_btn).performClick();
		Questions wrong = current();
		// The model-answer view marks the correct mcq option with rad2 and leaves the chosen wrong
		// one at rad1; for true/false the correct one is bright and the chosen one dimmed.
		modelAnswer.performClick();
		View rightOption = option(indexOf(wrong.CorrectAnswer));
		View chosenOption = option(indexOf(wrong.StudentAnswer));
		if (wrong.tybe.equals("mcq")) {
			assertEquals(R.drawable.rad2, background(rightOption));
			assertEquals(R.drawable.rad1, background(chosenOption));
		} else {
			assertEquals(1f, rightOption.getAlpha(), 0f);
			assertEquals(0.5f, chosenOption.getAlpha(), 0f);
		}
		// The my-answer view swaps back: the chosen mcq option is marked rad4, or the chosen
		// true/false option is bright and the correct one dimmed.
		myAnswer.performClick();
		rightOption = option(indexOf(wrong.CorrectAnswer));
		chosenOption = option(indexOf(wrong.StudentAnswer));
		if (wrong.tybe.equals("mcq")) {
			assertEquals(R.drawable.rad4, background(chosenOption));
		} else {
			assertEquals(0.5f, rightOption.getAlpha(), 0f);
			assertEquals(1f, chosenOption.getAlpha(), 0f);
		}
	}
}
