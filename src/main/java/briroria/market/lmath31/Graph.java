/*
 * Shows the result screen of a finished test, reading every figure from static fields of var_
 * rather than from the Intent. onCreate hides the question navigation views and fills in the
 * score, the date, the time used, a grade band and three percentages. It also sizes three bar
 * pairs by layout weight and loads an interstitial ad whose listener shows it once loaded. The
 * back key is disabled, so the user leaves through a button built in code, which sets var_ flags
 * for a model-answer review and finishes. hasConnection and showDialog are helpers that this class
 * itself never calls.
 */
package briroria.market.lmath31;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Graph extends Activity implements View.OnClickListener {

	private Button Btn_answer;
	private Button Btn_Next;
	private Button Btn_Prev;
	TextView QNum;
	TextView textResult;
	TextView textTime;
	TextView textGrade;
	TextView textCorr;
	TextView textWrong;
	TextView textUnun;
	TextView corrNO;
	TextView wrongNO;
	TextView ununNO;

	int correctPercent;
	int wrongPercent;
	int unansweredPercent;
	Double CorrPer;
	Double wrongPer;
	Double ununPer;
	SimpleDateFormat df;
	SimpleDateFormat format;
	Date date, total;
	Button btn;
	Intent intent;
	TextView textDate;
	/**
	 * Captured at construction so the Runnable in showDialog can build a Dialog on this activity.
	 */
	final Context context = this;
	private InterstitialAd mInterstitialAd;
	LinearLayout corrBl;
	LinearLayout corrSa;
	LinearLayout wrongBl;
	LinearLayout wrongSa;
	LinearLayout ununBl;
	LinearLayout ununSa;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graph);
		getActionBar().hide();

		// Create the InterstitialAd and set the adUnitId.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(
				R.string.Interstitial));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		mInterstitialAd.show();
		// The listener is attached after loadAd. onAdLoaded shows the ad, and on failure a fresh
		// InterstitialAd is created and loaded in place of the failed one; the replacement gets no
		// listener of its own.
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				mInterstitialAd.show();
			}

			public void onAdFailedToLoad(int errorCode) {
				mInterstitialAd = new InterstitialAd(Graph.this);
				mInterstitialAd.setAdUnitId(getResources().getString(
						R.string.Interstitial));
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
				mInterstitialAd.show();
			}
		});
		mInterstitialAd.show();

		Btn_answer = (Button) findViewById(R.id.ansewer);
		QNum = (TextView) findViewById(R.id.QNum_txt);
		Btn_Next = (Button) findViewById(R.id.Next_btn);
		Btn_Prev = (Button) findViewById(R.id.Prev_btn);
		// The answer button, the navigation buttons and the question number are hidden because
		// this screen only reports results.
		Btn_answer.setVisibility(View.INVISIBLE);
		Btn_Prev.setVisibility(View.INVISIBLE);
		Btn_Next.setVisibility(View.INVISIBLE);
		QNum.setVisibility(View.INVISIBLE);

		textResult = (TextView) findViewById(R.id.txtResult);
		textDate = (TextView) findViewById(R.id.txtDate);
		textTime = (TextView) findViewById(R.id.txtTime);
		textGrade = (TextView) findViewById(R.id.txtGrade);
		textCorr = (TextView) findViewById(R.id.txtCorrect);
		textWrong = (TextView) findViewById(R.id.txtWrong);
		textUnun = (TextView) findViewById(R.id.txtUnun);
		corrNO = (TextView) findViewById(R.id.txtcorrNO);
		wrongNO = (TextView) findViewById(R.id.txtwrongNO);
		ununNO = (TextView) findViewById(R.id.txtununNO);
		corrBl = (LinearLayout) findViewById(R.id.llCorrBl);
		corrSa = (LinearLayout) findViewById(R.id.llCorrSa);
		wrongBl = (LinearLayout) findViewById(R.id.llWrongBl);
		wrongSa = (LinearLayout) findViewById(R.id.llWrongSa);
		ununBl = (LinearLayout) findViewById(R.id.llUnunBl);
		ununSa = (LinearLayout) findViewById(R.id.llUnunSa);
		// The score is the correct count over the question count, so 7 right out of 10 shows
		// "7/10".
		textResult.setText(var_.result + "/" + var_.Qnumbers);
		Calendar c = Calendar.getInstance();
		df = new SimpleDateFormat("dd-MM-yyyy");
		textDate.setText(df.format(c.getTime()));
		format = new SimpleDateFormat("mm:ss");
		// The inner catch handles java.text.ParseException from parse, and the outer one catches
		// the unchecked android.net.ParseException.
		try {
			try {
				date = format.parse(var_.hms);
				total = format.parse(String.valueOf(var_.Qtime) + ":00");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}
		// time used = full test time minus the time left
		long difference = total.getTime() - date.getTime();
		// The elapsed milliseconds are formatted as mm:ss. For Qtime 30 and hms "12:15", 1800000 -
		// 735000 = 1065000 ms, then 1065000 / 60000 = 17 and 1065 % 60 = 45, so it shows "17:45".
		String dateString = String.format("%02d:%02d", difference / 60000,
				difference / 1000 % 60);
		textTime.setText(dateString);

		// Each share is count / Qnumbers * 100 in double arithmetic, so 7 of 10 gives 70.0. The
		// casts avoid integer division, which would give 0 for any count below Qnumbers.
		CorrPer = (((double) var_.result / (double) var_.Qnumbers) * 100);
		wrongPer = (((double) var_.wrong / (double) var_.Qnumbers) * 100);
		ununPer = (((double) var_.unun / (double) var_.Qnumbers) * 100);
		// The grade bands are below 25, 25 to 50, 50 to 65, 65 to 75, 75 to 85, and 85 and up,
		// each including its lower bound, so 70.0 is "Good". If result and Qnumbers are both 0 the
		// ratio is NaN, no branch matches and no grade is set.
		if (CorrPer < 25)
			textGrade.setText("Very weak");
		else if (CorrPer >= 25 && CorrPer < 50)
			textGrade.setText("Weak");
		else if (CorrPer >= 50 && CorrPer < 65)
			textGrade.setText("Passable");
		else if (CorrPer >= 65 && CorrPer < 75)
			textGrade.setText("Good");
		else if (CorrPer >= 75 && CorrPer < 85)
			textGrade.setText("Very Good");
		else if (CorrPer >= 85)
			textGrade.setText("Excellent");

		corrNO.setText("Correct: " + String.valueOf(var_.result));
		wrongNO.setText("Wrong: " + String.valueOf(var_.wrong));
		ununNO.setText("Not Answered: " + String.valueOf(var_.unun));

		// The shares are rounded to whole percents for the bar weights, so 66.67 becomes 67, while
		// the text labels keep two decimals.
		correctPercent = (int) Math.round(CorrPer.doubleValue());
		wrongPercent = (int) Math.round(wrongPer.doubleValue());
		unansweredPercent = (int) Math.round(ununPer.doubleValue());

		textCorr.setText(String.format("%.2f", CorrPer) + "%");
		textWrong.setText(String.format("%.2f", wrongPer) + "%");
		textUnun.setText(String.format("%.2f", ununPer) + "%");
		
		// Each bar is a pair of zero-height children with weights p and 100 - p, so in a vertical
		// parent the filled part takes p of 100 shares; 67 gives a 67:33 split.
		LinearLayout.LayoutParams lpCorrBl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, correctPercent);
		LinearLayout.LayoutParams lpCorrSa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100 - correctPercent);
		corrBl.setLayoutParams(lpCorrBl);
		corrSa.setLayoutParams(lpCorrSa);
		
		LinearLayout.LayoutParams lpWrongBl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, wrongPercent);
		LinearLayout.LayoutParams lpWrongSa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100 - wrongPercent);
		wrongBl.setLayoutParams(lpWrongBl);
		wrongSa.setLayoutParams(lpWrongSa);
		
		LinearLayout.LayoutParams lpUnunBl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, unansweredPercent);
		LinearLayout.LayoutParams lpUnunSa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100 - unansweredPercent);
		ununBl.setLayoutParams(lpUnunBl);
		ununSa.setLayoutParams(lpUnunSa);

		// The control area is cleared and gets a single button built in code, with this activity
		// as its click listener.
		LinearLayout ll = (LinearLayout) findViewById(R.id.control);
		ll.removeAllViews();
		btn = new Button(getBaseContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(2, 2, 2, 2);
		btn.setLayoutParams(layoutParams);
		btn.setBackgroundResource(R.drawable.modelanswer);
		btn.setTextAppearance(getBaseContext(),
				android.R.style.TextAppearance_Large);
		btn.setTextColor(Color.BLACK);
		ll.addView(btn);
		btn.setOnClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the built button is handled. It sets var_.block and var_.modelAnswer, resets
		// var_.Qnum to 0 and finishes, which returns to whatever activity lies below in the task.
		if (v.equals(btn)) {
			var_.block = true;
			var_.modelAnswer = true;
			var_.Qnum = 0;
			finish();
		}

	}

	/**
	 * This empty override makes the back key do nothing on this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Returns true only when an active network is connected and the request gets HTTP 200; any
	 * other code or an IOException gives false. It blocks on the network with a 30-second connect
	 * timeout, so it belongs off the main thread.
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
	 * Posts a non-cancelable dialog to the UI thread, so any thread may call it. Its OK button
	 * dismisses the dialog, starts MainActivity and finishes this one, and any exception while
	 * building the dialog is swallowed.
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
					// if button is clicked, close the dialog and go to the main screen
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();

							intent = new Intent(Graph.this, MainActivity.class);
							startActivity(intent);
							finish();
						}
					});

					dialog.show();
				} catch (Exception er) {

				}
			}
		});
	}

}
