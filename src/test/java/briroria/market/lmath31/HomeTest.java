package briroria.market.lmath31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeStartsWithAdTestAndModels() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		assertNotNull((AdView) home.findViewById(R.id.adView));
		assertEquals("Test", ((Button) home.findViewById(R.id.test)).getText().toString());
		assertEquals("Models", ((Button) home.findViewById(R.id.mod)).getText().toString());
	}
}
