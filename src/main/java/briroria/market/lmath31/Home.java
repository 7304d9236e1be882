/*
 * Runs the start screen: it loads a banner ad and an interstitial ad, opens the models.xml asset
 * into the shared var_.file and takes the model list from modelRead.GetModels(). The test button
 * clears var_.block and moves to Time. The models button opens CustomDialogUI, whose six image
 * buttons each store one model's startPage in var_.modelNumber and open nmazeg. Both paths finish
 * this activity, while showDialog ends the whole process instead.
 */
package briroria.market.lmath31;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class Home extends Activity {

	Button Test;
	/**
	 * homeContext and context both refer to this activity: homeContext is passed to
	 * CustomDialogUI.dialog, and context builds the dialog in showDialog.
	 */
	Context homeContext = this;
	Intent intent;
	AssetManager mgr;
	Vector<Models> model;
	Button modl;
	String[] state = null;
	final Context context = this;
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		getActionBar().hide();

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Create the InterstitialAd and set the adUnitId.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(
				R.string.Interstitial));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		mInterstitialAd.show();
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				mInterstitialAd.show();
			}

			public void onAdFailedToLoad(int errorCode) {
				mInterstitialAd = new InterstitialAd(Home.this);
				mInterstitialAd.setAdUnitId(getResources().getString(
						R.string.Interstitial));
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
				mInterstitialAd.show();
			}
		});
		mInterstitialAd.show();

		Test = (Button) findViewById(R.id.test);
		modl = (Button) findViewById(R.id.mod);

		mgr = getAssets();

		// If the asset cannot be opened, the stack trace is printed, var_.file keeps its previous
		// value and GetModels still runs.
		try {
			var_.file = mgr.open("models.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The dialog's buttons index model 0 to 5, so the list needs at least six entries or those
		// clicks throw ArrayIndexOutOfBoundsException.
		model = modelRead.GetModels();

		Test.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A new test resets var_.block to false, and Graph's model-answer button sets it
				// back to true.
				var_.block = false;

				intent = new Intent(Home.this, Time.class);
				startActivity(intent);
				finish();

			}
		});
		modl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A new CustomDialogUI is made on each click, so every click builds a fresh
				// dialog.
				CustomDialogUI cu=new CustomDialogUI();
				cu.dialog(homeContext);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Returns true only for a connected active network whose request to the site answers HTTP 200.
	 * It blocks for up to a 30-second connect timeout, and any IOException gives false.
	 */
	public boolean hasConnection() {
		ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			try {
				URL url = new URL("http://www.google.com");
				HttpURLConnection urlc = (HttpURLConnection) url
						.openConnection();
				urlc.setRequestProperty("User-Agent", "Android Application");
				urlc.setRequestProperty("Connection", "close");
				urlc.setConnectTimeout(30000);
				urlc.connect();
				if (urlc.getResponseCode() == 200) {
					return true;
				} else {
					return false;
				}
			} catch (IOException e) {
				return false;
			}
		}

		return false;
	}

	/**
	 * Like Graph's version it posts a non-cancelable dialog to the UI thread, but its OK button
	 * kills the app's process and then calls System.exit(0).
	 */
	public void showDialog(final String title, final String message,
			final int tybe) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					final Dialog dialog = new Dialog(context);

					dialog.setContentView(R.layout.dialog);

					dialog.setTitle(title);
					dialog.setCancelable(false);
					// set the custom dialog components - text, image and button
					TextView text = (TextView) dialog.findViewById(R.id.text);
					text.setText(message);
					ImageView image = (ImageView) dialog
							.findViewById(R.id.image);
					image.setImageResource(R.drawable.ic_launcher);

					Button dialogButton = (Button) dialog
							.findViewById(R.id.dialogButtonOK);
					// if button is clicked, close the dialog and exit the app
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							android.os.Process.killProcess(android.os.Process
									.myPid());
							System.exit(0);

						}
					});

					dialog.show();
				} catch (Exception er) {

				}
			}
		});
	}

	/**
	 * An inner class, so its listeners can use Home's model list, its intent field and finish().
	 */
	public class CustomDialogUI {

		Vibrator vib;
		Dialog dialog;

		public void dialog(final Context context) {

			// The dialog has no title and uses the models_main layout. Buttons 2 to 6 are made
			// visible in code, and button 1 keeps whatever visibility the layout gives it.
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.models_main);

			ImageButton modelButton1 = (ImageButton) dialog.findViewById(R.id.Unit1);
			ImageButton modelButton2 = (ImageButton) dialog.findViewById(R.id.Unit2);
			ImageButton modelButton3 = (ImageButton) dialog.findViewById(R.id.Unit3);
			ImageButton modelButton4 = (ImageButton) dialog.findViewById(R.id.Unit4);
			ImageButton modelButton5 = (ImageButton) dialog.findViewById(R.id.Unit5);
			ImageButton modelButton6 = (ImageButton) dialog.findViewById(R.id.Unit6);
			modelButton2.setVisibility(View.VISIBLE);
			modelButton3.setVisibility(View.VISIBLE);
			modelButton4.setVisibility(View.VISIBLE);
			modelButton5.setVisibility(View.VISIBLE);
			modelButton6.setVisibility(View.VISIBLE);
			dialog.show();

			// Button n uses model entry n - 1. The first button copies model.get(0).startPage into
			// var_.modelNumber, then the dialog closes, nmazeg starts and Home finishes.
			modelButton1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					var_.modelNumber = model.get(0).startPage;

					dialog.dismiss();
					intent = new Intent(Home.this, nmazeg.class);
					startActivity(intent);
					finish();

				}
			});
			modelButton2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					var_.modelNumber = model.get(1).startPage;
					dialog.dismiss();
					intent = new Intent(Home.this, nmazeg.class);
					startActivity(intent);
					finish();
				}
			});
			modelButton3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					var_.modelNumber = model.get(2).startPage;
					dialog.dismiss();
					intent = new Intent(Home.this, nmazeg.class);
					startActivity(intent);
					finish();
				}
			});
			modelButton4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					var_.modelNumber = model.get(3).startPage;
					dialog.dismiss();
					intent = new Intent(Home.this, nmazeg.class);
					startActivity(intent);
					finish();

				}
			});
			modelButton5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					var_.modelNumber = model.get(4).startPage;
					dialog.dismiss();
					intent = new Intent(Home.this, nmazeg.class);
					startActivity(intent);
					finish();

				}
			});
			modelButton6.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					var_.modelNumber = model.get(5).startPage;
					dialog.dismiss();
					intent = new Intent(Home.this, nmazeg.class);
					startActivity(intent);
					finish();

				}
			});
			
		}

		/**
		 * Applies three spans, bold, underline and italic, each from 0 to the string's length with
		 * flags 0; an empty string yields spans of zero length.
		 */
		public SpannableString bold(String source) {
			SpannableString spanString = new SpannableString(source);

			spanString.setSpan(new StyleSpan(Typeface.BOLD), 0,
					spanString.length(), 0);
			spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
			spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0,
					spanString.length(), 0);

			return spanString;
		}

	}

}
