/*
 * Shows a sequence of question images from the app's assets, one page at a time, and lets the user
 * swap each page for its answer image. onCreate reads the start page from var_.modelNumber, counts
 * the files under models/q and loads the first image. Button clicks and horizontal swipes then
 * move a shared zero-based index Qnum and reload the picture through getBitmapFromAsset. Qnum,
 * btnQA and pageNumber are shared by every handler, so each move updates all three together. An
 * interstitial ad is loaded on creation and shown again on certain even pages.
 */
package briroria.market.lmath31;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class nmazeg extends Activity implements View.OnClickListener,View.OnTouchListener {

	AssetManager mgr;
	Bitmap bm;
	ImageView imageView;
	Intent intent;
	/**
	 * Touch coordinates from the last ACTION_DOWN and ACTION_UP; only the x values decide the
	 * swipe direction.
	 */
	Float x1, x2;
	Float y1, y2;
	TextView QNum;
	/**
	 * count is the number of question images found under models/q and stays 0 if listing fails.
	 * Qnum is the zero-based page index, kept between 0 and count-1 by the navigation checks.
	 */
	int count,Qnum;
	/**
	 * pageNumber is the three-digit file name built from Qnum+1, so index 4 gives "005" and index
	 * 11 gives "012".
	 */
	String pageNumber,cur;
	String[] list;
	Button Btn_Next, Btn_Prev,Btn_Answer;
	Vector<Models> model;
	ViewFlipper flipper;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	/**
	 * True while the answer image for the current page is on screen; any page change resets it to
	 * false.
	 */
	boolean btnQA;
	final Context context = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nmazg);
		getActionBar().hide();
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		mInterstitialAd.show();
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				mInterstitialAd.show();
			}
			public void onAdFailedToLoad(int errorCode) { 
				// On a failed load a fresh ad object replaces the field and starts a new request,
				// so later show() calls use the newest instance.
				mInterstitialAd = new InterstitialAd(nmazeg.this);
				mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial));
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
				mInterstitialAd.show();}
			});
		mInterstitialAd.show();
		flipper = (ViewFlipper) findViewById(R.id.flipper1);
		flipper.setInAnimation(this, R.anim.fade_in);
		flipper.startFlipping();
		btnQA=false;
		mgr = getAssets();
		try {
			// The stream is stored in the shared var_.file before GetModels runs and is not closed
			// here; if the open fails, var_.file keeps whatever it held before.
			var_.file = mgr.open("models.xml");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		model = modelRead.GetModels();
		try {
			// count drives both the "n / count" label and the upper bound for moving forward.
			list = mgr.list("models/q");
			if(list!=null)
				count = list.length;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// var_.modelNumber is one-based, so "3" gives Qnum 2 and the label "3 / count"; a
		// non-numeric value throws NumberFormatException here.
		Qnum = Integer.parseInt(var_.modelNumber)-1;
		imageView = (ImageView) findViewById(R.id.IVN);
		imageView.setOnTouchListener(this);
		QNum = (TextView) findViewById(R.id.QNum_txt);
		Btn_Next = (Button) findViewById(R.id.Next_btn);
		Btn_Prev = (Button) findViewById(R.id.Prev_btn);
		Btn_Answer=(Button) findViewById(R.id.ansewer);
		cur=(Qnum+1)+" / "+count;
		QNum.setText(cur);
		Btn_Next.setOnClickListener(this);
		Btn_Prev.setOnClickListener(this);
		Btn_Answer.setOnClickListener(this);
		Btn_Answer.setVisibility(View.VISIBLE);
		Btn_Answer.setBackgroundResource(R.drawable.answerbtn);
		try {
			// The raw modelNumber string is used as the file name here, while later pages use the
			// padded pageNumber. The string must already match an asset name.
			bm=getBitmapFromAsset("q/"+var_.modelNumber+".png");
			BitmapDrawable background = new BitmapDrawable(getResources(), bm);
			imageView.setBackgroundDrawable(background);
		} catch (IOException e) {
			e.printStackTrace();
		}

		flipper.stopFlipping();
	}

	/**
	 * Returns true without adding items, so no menu entries appear.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.Next_btn){
			// Next advances only while another page exists; at Qnum = count-1 the press does
			// nothing.
			if(Qnum<count-1) {
				btnQA=false;
				flipper.setInAnimation(this, R.anim.slide_in_left);
				flipper.startFlipping();
				Qnum++;
				String cur=(Qnum+1)+" / "+count;
				QNum.setText(cur);
				// Pads the one-based page to three digits; from page 1000 up none of the branches
				// match and pageNumber keeps its previous value.
				if(Qnum+1<10)
					pageNumber="00"+(Qnum+1);
				else if(Qnum+1<100)
					pageNumber="0"+(Qnum+1);
				else if(Qnum+1<1000)
					pageNumber=""+(Qnum+1);
				try {
					bm=getBitmapFromAsset("q/"+pageNumber+".png");
					BitmapDrawable background = new BitmapDrawable(getResources(), bm);
					imageView.setBackgroundDrawable(background);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// btnQA was just set to false, so this always restores the answer-button look.
				if(btnQA==true)
				{Btn_Answer.setBackgroundResource(R.drawable.questionbtn);}
				else if(btnQA==false)
				{Btn_Answer.setBackgroundResource(R.drawable.answerbtn);}
				flipper.stopFlipping();
				// Shows the interstitial on arriving at page 2 or any even page from 6 to 28,
				// whether moving forward or back.
				if(Qnum+1==2||Qnum+1==6||Qnum+1==8||Qnum+1==10||Qnum+1==12||Qnum+1==14||Qnum+1==16||Qnum+1==18||Qnum+1==20||Qnum+1==22||Qnum+1==24||Qnum+1==26||Qnum+1==28)
				{mInterstitialAd.show();}
			}
		}
		else if(v.getId()==R.id.Prev_btn){
			// Prev goes back only when Qnum is at least 1, so the first page is the lower bound.
			if(Qnum>=1){
				btnQA=false;
				flipper.setInAnimation(this, R.anim.slide_in_right);
				flipper.startFlipping();
				Qnum--;
				String cur=(Qnum+1)+" / "+count;
				QNum.setText(cur);
				if(Qnum+1<10)
					pageNumber="00"+(Qnum+1);
				else if(Qnum+1<100)
					pageNumber="0"+(Qnum+1);
				else if(Qnum+1<1000)
					pageNumber=""+(Qnum+1);
				try {
					bm=getBitmapFromAsset("q/"+pageNumber+".png");
					BitmapDrawable background = new BitmapDrawable(getResources(), bm);
					imageView.setBackgroundDrawable(background);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(btnQA==true)
				{Btn_Answer.setBackgroundResource(R.drawable.questionbtn);}
				else if(btnQA==false)
				{Btn_Answer.setBackgroundResource(R.drawable.answerbtn);}
				flipper.stopFlipping();
				if(Qnum+1==2||Qnum+1==6||Qnum+1==8||Qnum+1==10||Qnum+1==12||Qnum+1==14||Qnum+1==16||Qnum+1==18||Qnum+1==20||Qnum+1==22||Qnum+1==24||Qnum+1==26||Qnum+1==28)
				{mInterstitialAd.show();}
			}
		}
		else if(v.getId()==R.id.ansewer){
			// When the answer is showing, switch back to the question image from q/ and the
			// answer-button look.
			if(btnQA==true){//if press btnQA==true
				btnQA=false;
				flipper.setInAnimation(this, R.anim.fade_in);
				flipper.startFlipping();
				Btn_Answer.setBackgroundResource(R.drawable.answerbtn);
				if(Qnum+1<10)
					pageNumber="00"+(Qnum+1);
				else if(Qnum+1<100)
					pageNumber="0"+(Qnum+1);
				else if(Qnum+1<1000)
					pageNumber=""+(Qnum+1);
				try {
					bm=getBitmapFromAsset("q/"+pageNumber+".png");
					BitmapDrawable background = new BitmapDrawable(getResources(), bm);
					imageView.setBackgroundDrawable(background);
				} catch (IOException e) {
					e.printStackTrace();
				}
				flipper.stopFlipping();
			}
			else if(btnQA==false){//if press btnQA==false
				// When the question is showing, load the matching image from a/ under the same
				// padded name and mark the answer as visible.
				btnQA=true;
				flipper.setInAnimation(this, R.anim.fade_in);
				flipper.startFlipping();
				Btn_Answer.setBackgroundResource(R.drawable.questionbtn);
				if(Qnum+1<10)
					pageNumber="00"+(Qnum+1);
				else if(Qnum+1<100)
					pageNumber="0"+(Qnum+1);
				else if(Qnum+1<1000)
					pageNumber=""+(Qnum+1);
				try {
					bm=getBitmapFromAsset("a/"+pageNumber+".png");
					BitmapDrawable background = new BitmapDrawable(getResources(), bm);
					imageView.setBackgroundDrawable(background);
				} catch (IOException e) {
					e.printStackTrace();
				}
				flipper.stopFlipping();
			}
		}
	}
	/**
	 * Consumes every touch by returning true; a swipe is judged only by comparing the down and up
	 * x positions, and vertical movement is ignored.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			x1 = event.getX();
			y1 = event.getY();
			break;
		} 
		case MotionEvent.ACTION_UP: {
			x2 = event.getX();
			y2 = event.getY();
			// Finger moved right: same forward step and bounds as the Next button; equal x values
			// change nothing.
			if(x1 < x2){
				if(Qnum<count-1) {
					btnQA=false;
					flipper.setInAnimation(this, R.anim.slide_in_left);
					flipper.startFlipping();
					Qnum++;
					String cur=(Qnum+1)+" / "+count;
					QNum.setText(cur);
					if(Qnum+1<10)
						pageNumber="00"+(Qnum+1);
					else if(Qnum+1<100)
						pageNumber="0"+(Qnum+1);
					else if(Qnum+1<1000)
						pageNumber=""+(Qnum+1);
					try {
						bm=getBitmapFromAsset("q/"+pageNumber+".png");
						BitmapDrawable background = new BitmapDrawable(getResources(), bm);
						imageView.setBackgroundDrawable(background);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(btnQA==true)
					{Btn_Answer.setBackgroundResource(R.drawable.questionbtn);}
					else if(btnQA==false)
					{Btn_Answer.setBackgroundResource(R.drawable.answerbtn);}
					flipper.stopFlipping();
					if(Qnum+1==2||Qnum+1==6||Qnum+1==8||Qnum+1==10||Qnum+1==12||Qnum+1==14||Qnum+1==16||Qnum+1==18||Qnum+1==20||Qnum+1==22||Qnum+1==24||Qnum+1==26||Qnum+1==28)
					{mInterstitialAd.show();}
				}
			}
			// Finger moved left: same backward step and bounds as the Prev button.
			if(x1 > x2){
				if(Qnum>=1){
					btnQA=false;
					flipper.setInAnimation(this, R.anim.slide_in_right);
					flipper.startFlipping();
					Qnum--;
					String cur=(Qnum+1)+" / "+count;
					QNum.setText(cur);
					if(Qnum+1<10)
						pageNumber="00"+(Qnum+1);
					else if(Qnum+1<100)
						pageNumber="0"+(Qnum+1);
					else if(Qnum+1<1000)
						pageNumber=""+(Qnum+1);
					try {
						bm=getBitmapFromAsset("q/"+pageNumber+".png");
						BitmapDrawable background = new BitmapDrawable(getResources(), bm);
						imageView.setBackgroundDrawable(background);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(btnQA==true)
					{Btn_Answer.setBackgroundResource(R.drawable.questionbtn);}
					else if(btnQA==false)
					{Btn_Answer.setBackgroundResource(R.drawable.answerbtn);}
					flipper.stopFlipping();
					if(Qnum+1==2||Qnum+1==6||Qnum+1==8||Qnum+1==10||Qnum+1==12||Qnum+1==14||Qnum+1==16||Qnum+1==18||Qnum+1==20||Qnum+1==22||Qnum+1==24||Qnum+1==26||Qnum+1==28)
					{mInterstitialAd.show();}
				}
			}

		}
		break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Resolves names relative to models/, so "q/005.png" reads models/q/005.png. An open failure
	 * propagates to the caller, which logs it and leaves the previous image in place. The stream
	 * is closed in finally even when decoding throws, and a close error is ignored.
	 */
	private Bitmap getBitmapFromAsset(String strName) throws IOException 
	{
		InputStream istr = mgr.open("models/"+strName);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(istr);
			return bitmap;
		} finally {
			try {
				istr.close();
			} catch (IOException ignored) { }
		}
	}
	/**
	 * Back starts Home and finishes this activity instead of returning through the back stack.
	 */
	public void onBackPressed() {
		intent = new Intent(this, Home.class);
		startActivity(intent);
		finish(); 
	}
	/**
	 * Returns true only when an active network exists and an HTTP request to google.com answers
	 * 200 within the 30-second connect timeout; any IOException yields false. It blocks on the
	 * network, so it must run off the UI thread, where Android disallows network access.
	 */
	public boolean hasConnection() {
		boolean connected = false;
		ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			try {
				URL url = new URL("http://www.google.com");
				HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
				urlc.setRequestProperty("User-Agent", "Android Application");
				urlc.setRequestProperty("Connection", "close");
				urlc.setConnectTimeout(30 * 1000);
				urlc.connect();
				if (urlc.getResponseCode() == 200) {
					connected = true;
				}
			}catch (IOException e) { } 
		}
		return connected;
	}

	/**
	 * Builds the dialog on the UI thread so callers on any thread can use it. The dialog cannot be
	 * cancelled, and its OK button dismisses it and then ends the whole process.
	 */
	public void showDialog( final String title,final String message , final int tybe){
		runOnUiThread(new Runnable() {
			public void run() {
				try{
					final Dialog dialog = new Dialog(context);
					dialog.setContentView(R.layout.dialog);
					dialog.setTitle( title );
					dialog.setCancelable(false);
					TextView text = (TextView) dialog.findViewById(R.id.text);
					text.setText(message);
					ImageView image = (ImageView) dialog.findViewById(R.id.image);
					image.setImageResource(R.drawable.ic_launcher);
					Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);}     
					});
					dialog.show();
				}catch (Exception e){}
			}
		});
	}


}
