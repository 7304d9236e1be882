/*
 * Drives the start screen and the notice dialog under Robolectric. One test resolves the package's
 * launch intent, builds the activity it names, and checks the ad banner and the two buttons on it.
 * The other builds each screen in turn and calls its showDialog; assertNotice then reads the
 * latest dialog Robolectric recorded. Later screens depend on shared state written just before
 * they are built: a unit click on Time before the test screen, a model number before the viewer,
 * and a time string before Graph.
 */
package briroria.market.lmath31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void launcherStartsHomeWithAdTestAndModels() {
		// The intent comes from the package manager's view of the manifest, so this fails if the
		// launcher entry names another activity. getLaunchIntentForPackage returns null when none
		// is declared, and the next line would then throw.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("briroria.market.lmath31");
		assertEquals(Home.class.getName(), launch.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so its layout is inflated
		// before views are looked up.
		Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
		assertNotNull((AdView) home.findViewById(R.id.adView));
		assertEquals("Test", ((Button) home.findViewById(R.id.test)).getText().toString());
		assertEquals("Models", ((Button) home.findViewById(R.id.mod)).getText().toString());
	}

	/** The notice that showDialog put up last: its message, the app's icon and an OK button. */
	private static Dialog assertNotice(String message) {
		// getLatestDialog returns the last dialog shown in this test, so each call must come right
		// after the showDialog whose notice it checks.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertFalse(shadowOf(notice).isCancelable());
		assertEquals(message, ((TextView) notice.findViewById(R.id.text)).getText().toString());
		ImageView image = (ImageView) notice.findViewById(R.id.image);
		// The icon is checked as ic_launcher whether showDialog was passed 0 or an icon id, so the
		// third argument does not change the image.
		assertEquals(R.drawable.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals("OK", ((Button) notice.findViewById(R.id.dialogButtonOK)).getText().toString());
		return notice;
	}

	@Test
	public void eachScreensShowDialogShowsTheNotice() {
		Robolectric.buildActivity(Home.class).setup().get().showDialog("Notice", "from Home", 0);
		assertNotice("from Home");

		Time time = Robolectric.buildActivity(Time.class).setup().get();
		time.showDialog("Notice", "from Time", R.drawable.ic_launcher);
		assertNotice("from Time");

		// A unit is picked on Time first, since the test screen is built from the unit choice left
		// in shared state.
		time.findViewById(R.id.U1R).performClick();
		Robolectric.buildActivity(MainActivity.class).setup().get().showDialog("Notice", "from the test", 0);
		assertNotice("from the test");

		// The models viewer is built after the model number is set, so it reads that value on
		// creation.
		var_.modelNumber = "001";
		Robolectric.buildActivity(nmazeg.class).setup().get().showDialog("Notice", "from the models", 0);
		assertNotice("from the models");

		// Graph's OK goes back to the test.
		var_.hms = "19:00";
		// Graph shows var_.hms as the time used, so the field is set before Graph is built.
		Graph graph = Robolectric.buildActivity(Graph.class).setup().get();
		graph.showDialog("Notice", "from Graph", 0);
		Dialog notice = assertNotice("from Graph");
		// OK both dismisses the notice and finishes Graph, with the test screen as the next
		// started activity.
		notice.findViewById(R.id.dialogButtonOK).performClick();
		assertFalse(notice.isShowing());
		assertEquals(MainActivity.class.getName(), shadowOf(graph).getNextStartedActivity().getComponent().getClassName());
		assertTrue(graph.isFinishing());
	}
}
