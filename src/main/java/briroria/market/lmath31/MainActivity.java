/*
 * Runs a timed quiz: it parses the Question elements of the math.xml asset, keeps those whose
 * QUnit matches one of the five unit slots on var_, shuffles them and builds var_.Qnumbers
 * Questions entries, one per screen index. createView draws the entry at var_.Qnum by handing
 * multiple-choice items to designeMCQ and all others to designeTF; their click listeners write
 * StudentAnswer back into the question Vector by the index stored in each view's tag. A
 * CounterClass countdown, the Next/Prev/answer buttons and the CustomDialogUI dialogs share the
 * var_ flags (Qnum, btncorr, btnstu, modelAnswer, block) and the dialogShown field. Finishing
 * tallies correct, wrong and unanswered counts into var_ and opens Graph, and a later onStart with
 * var_.modelAnswer set redraws the questions in review mode.
 */
package briroria.market.lmath31;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MainActivity extends Activity implements OnClickListener{
	
	/**
	 * Interstitial ad; it is replaced by a new instance when loading fails and again after every
	 * fifth Next advance.
	 */
	private InterstitialAd mInterstitialAd;
	private Button Btn_Next,Btn_Prev,Btn_answer;
	public static List<String> listC;
	/**
	 * Built once in onCreate; the position in this Vector equals var_.Qnum and the tag set on
	 * every answer view.
	 */
	Vector<Questions> question;
	ImageView headerImage, questionImage, imgResult;
	Bitmap[] bitmaps;
	Bitmap headerBitmap, questionBitmap;
	TextView QNum, timerText;
	int count;
	String[] list;
	String cur;
	CounterClass timer;
	/**
	 * Keys of the form name_unit_type for every matching question, shuffled; create splits them on
	 * "_", so the three attribute values must not contain an underscore.
	 */
	ArrayList<String> numbers;
	/**
	 * All Question elements of the parsed XML, scanned again by create for every question it
	 * builds.
	 */
	NodeList Qestions;
	AssetManager mgr;
	/**
	 * Created only in onStart in review mode; before that they are null, so the equals checks in
	 * onClick simply never match them.
	 */
	Button btnCorrect, btnStudent;
	/**
	 * Remaining time from the latest tick, used to start a fresh timer when the back-press dialog
	 * is resumed.
	 */
	long millis;
	Context contxt , activityContext = this;
	Handler handler;
	Intent intent;
	String first,second,third,rndQ,Qimage,wrd;
	String[] strword1;
	/**
	 * True while the back-press dialog is open; it suppresses tick display and the time-over
	 * dialog, and selects which buttons CustomDialogUI shows.
	 */
	boolean dialogShown = false;
	/**
	 * Counts successful Next advances and is reset to zero when a new ad is requested on the
	 * fifth.
	 */
	int chocNom = 0 , advanceCount =0 ;

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay);
		getActionBar().hide();
	    // The ad is shown by the listener once onAdLoaded fires; on a load failure a new
	    // InterstitialAd is built and a fresh request is sent.
	    mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial));
	    mInterstitialAd.loadAd(new AdRequest.Builder().build());
	    mInterstitialAd.show();
	    mInterstitialAd.setAdListener(new AdListener() {
	    	@Override
	        public void onAdLoaded() {
	    		super.onAdLoaded();
	            mInterstitialAd.show();
	        }
	    	@Override
	        public void onAdFailedToLoad(int errorCode) {
	        	// request a new interstitial
	    		mInterstitialAd = new InterstitialAd(MainActivity.this);
	    	    mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial));
	    	    mInterstitialAd.loadAd(new AdRequest.Builder().build());
	    	    mInterstitialAd.show();
	        }
	      });
	    mInterstitialAd.show();

		mgr=getAssets();
		try {
			// The XML is parsed into a DOM here, and any parse exception is swallowed by the empty
			// catch below.
			var_.file = mgr.open("math.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder =dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(var_.file);
			doc.getDocumentElement().normalize();
			Qestions = doc.getElementsByTagName("Question");									
		} catch (Exception e) {}
		question = new Vector<Questions>();
		numbers = new ArrayList<String>();
		// Each element is checked against all five unit slots, and an empty slot is skipped; a
		// unit named in two slots adds its questions twice, e.g. Unit1="2" and Unit3="2" give each
		// unit-2 question two keys.
		for(int i=0;i<Qestions.getLength();i++){
			Node ques=Qestions.item(i);
			if(ques.getNodeType()==Node.ELEMENT_NODE){
				Element QeElement=(Element)ques;
				if(!var_.Unit1.equals("") && var_.Unit1.equals(QeElement.getAttribute("QUnit")))
				{
					// Example key: Question="a.png", QUnit="2", QTybe="mcq" gives "a.png_2_mcq".
					numbers.add(QeElement.getAttribute("Question")+"_"+QeElement.getAttribute("QUnit")+"_"
							+QeElement.getAttribute("QTybe"));	
				}
				if(!var_.Unit2.equals("") && var_.Unit2.equals(QeElement.getAttribute("QUnit")))
				{
					numbers.add(QeElement.getAttribute("Question")+"_"+QeElement.getAttribute("QUnit")+"_"
							+QeElement.getAttribute("QTybe"));	
				}
				if(!var_.Unit3.equals("") && var_.Unit3.equals(QeElement.getAttribute("QUnit")))
				{
					numbers.add(QeElement.getAttribute("Question")+"_"+QeElement.getAttribute("QUnit")+"_"
							+QeElement.getAttribute("QTybe"));	
				}
				if(!var_.Unit4.equals("") && var_.Unit4.equals(QeElement.getAttribute("QUnit")))
				{
					numbers.add(QeElement.getAttribute("Question")+"_"+QeElement.getAttribute("QUnit")+"_"
							+QeElement.getAttribute("QTybe"));	
				}
				if(!var_.Unit5.equals("") && var_.Unit5.equals(QeElement.getAttribute("QUnit")))
				{
					numbers.add(QeElement.getAttribute("Question")+"_"+QeElement.getAttribute("QUnit")+"_"
							+QeElement.getAttribute("QTybe"));	
				}
			}
		}
		// Shuffling makes the first var_.Qnumbers keys, which are the only ones turned into
		// questions, a random sample.
		Collections.shuffle(numbers);	

		headerImage=(ImageView)findViewById(R.id.QH);
		questionImage = (ImageView) findViewById(R.id.IVQ); 
		Btn_answer = (Button)findViewById(R.id.ansewer);
		QNum = (TextView) findViewById(R.id.QNum_txt);
		Btn_Next = (Button) findViewById(R.id.Next_btn);
		Btn_Prev = (Button) findViewById(R.id.Prev_btn);
		
		// Starts at the first question, so the counter reads "1 / N".
		var_.Qnum=0;
		cur=(var_.Qnum+1) +" / "+var_.Qnumbers;
		QNum.setText(cur);
		Btn_Next.setOnClickListener(this);
		Btn_Prev.setOnClickListener(this);
		Btn_answer.setOnClickListener(this);

		timerText = (TextView) findViewById(R.id.txtTimer);
		// Fixed placeholder until the first tick overwrites it with the real remaining time from
		// var_.Qtime.
		timerText.setText("03:00");

		Btn_answer.setBackgroundResource(R.drawable.resultbtn);
		
		// Precondition: numbers must hold at least var_.Qnumbers keys, because create reads
		// numbers.get(j) for every j below it.
		for(int j=0;j<var_.Qnumbers;j++)
        {
        	question.add(create(j));       	
        }
		
		var_.Qnum=0;
		createView(question.get(var_.Qnum)); // displays question (Qnum=0)
		// Duration is var_.Qtime minutes: with Qtime 3 that is 180000 ms, ticking once per second.
		timer=new CounterClass(60000*var_.Qtime ,1000L); // countdown timer start
		timer.start();
	}
	/**
	 * Reads images only from the test/ folder of the assets and closes the stream after decoding.
	 */
	private Bitmap getBitmapFromAsset(String strName) throws IOException {
	    InputStream istr = mgr.open("test/" + strName);
	    Bitmap bitmap = BitmapFactory.decodeStream(istr);   
	    istr.close();
	    return bitmap;
	}
	
/**
 * Both branches load the header image first, and an IOException there skips drawing the answers;
 * any type other than "mcq" is drawn as true/false.
 */
public void createView(Questions cques)
{
	if(cques.tybe.equals("mcq"))
	{
		try {
			headerBitmap = getBitmapFromAsset(cques.header);
			headerImage.setImageBitmap(headerBitmap);
			designeMCQ(cques);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		}
		else{
			try {
				headerBitmap = getBitmapFromAsset(cques.header);
				headerImage.setImageBitmap(headerBitmap);
				designeTF(cques);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

@Override
public void onClick(View v) {
	// Leaving a question clears both review toggles, so the next one is drawn in its normal state.
	if (v.getId() == R.id.Next_btn){	
		var_.btnstu=false;
		var_.btncorr=false;
		// Advances only below the last index; reaching it shows the answer button unless in review
		// mode, e.g. with Qnumbers 10, moving from 8 to 9 shows it.
		if(var_.Qnum<(var_.Qnumbers-1))
		{
			var_.Qnum++;
			String cur=(var_.Qnum+1) +" / "+var_.Qnumbers;
			QNum.setText(cur);	
		createView(question.get(var_.Qnum));
		if(var_.Qnum==(var_.Qnumbers-1))
		{
			if(!var_.modelAnswer)
				Btn_answer.setVisibility(View.VISIBLE);
		}
		advanceCount++;
		// Every fifth advance requests and shows a new interstitial, then the counter starts over.
		if (advanceCount==5) { advanceCount =0 ;
		mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial));
	    mInterstitialAd.loadAd(new AdRequest.Builder().build());
	    mInterstitialAd.show();
		}
		}
	}
	else if (v.getId() == R.id.Prev_btn) {
		var_.btnstu=false;	
		var_.btncorr=false;		
		// The answer button is offered only on the last question, so going back hides it.
		if(var_.Qnum>=1)
		{
			var_.Qnum--;
			String cur=(var_.Qnum+1) +" / "+var_.Qnumbers;
			QNum.setText(cur);
			createView(question.get(var_.Qnum));				
			Btn_answer.setVisibility(View.INVISIBLE);
		}
	}
	else if (v.getId() == R.id.ansewer) { // counts the answers and opens the result screen
		var_.result=0;
		var_.wrong=0;
		if(var_.Qnum==(var_.Qnumbers-1))
		{
			for(int i=0;i<var_.Qnumbers;i++)
			{
				// Answered questions count as right or wrong by string equality with
				// CorrectAnswer; unun is recomputed each pass, e.g. 10 questions with 6 right and
				// 2 wrong end with unun 2.
				if(question.get(i).StudentAnswer!=null && !question.get(i).StudentAnswer.isEmpty())
					{
			if(question.get(i).StudentAnswer.equals(question.get(i).CorrectAnswer))
				var_.result++;
			if(!question.get(i).StudentAnswer.equals(question.get(i).CorrectAnswer))
				var_.wrong++;  
				}
				var_.unun=var_.Qnumbers-(var_.result+var_.wrong);
			}
		}
	// The countdown is stopped before leaving so onFinish cannot raise the time-over dialog
	// afterwards.
	timer.cancel();
	intent = new Intent(this, Graph.class);
	startActivity(intent);
	}
	else if(v.equals(btnCorrect)){ // displays correct answer
		// Review toggles: exactly one of btncorr or btnstu is set, then the current question is
		// redrawn with that highlight.
		var_.btnstu=false;
		var_.btncorr=true;
		createView(question.get(var_.Qnum)); 
	}
	else if(v.equals(btnStudent)){ //displays student answer
		var_.btncorr=false;
		var_.btnstu=true;
		createView(question.get(var_.Qnum));
	}
		
}
	/**
	 * Parses the shuffled key at position, then scans every element for the one whose name, unit
	 * and type all match and copies its answers into a new Questions entry.
	 */
	public Questions create(int position)
	{
		Questions questionItem = new Questions();   
        String[]separated=numbers.get(position).split("_");
        first=separated[0];
        second=separated[1];
        third=separated[2];
        for (int i=0;i<Qestions.getLength();i++){
			Node ques=Qestions.item(i);
			
				if(ques.getNodeType()==Node.ELEMENT_NODE){
					Element QeElement=(Element)ques;
					String questionName = QeElement.getAttribute("Question");
					String questionUnit = QeElement.getAttribute("QUnit");
					String questionType = QeElement.getAttribute("QTybe");
					if((questionName.equals(first))&&(questionUnit.equals(second))&&(questionType.equals(third))){
					questionItem.tybe=QeElement.getAttribute("QTybe");				
					// Multiple-choice answers keep document order; the first QAnswer is taken as
					// correct and they are drawn in that order.
					if(questionItem.tybe.equals("mcq")){		
					questionItem.header="mcq.gif";
					NodeList ANS = QeElement.getElementsByTagName("QAnswer");
					questionItem.Answers = new String[ANS.getLength()];
					for(int x=0;x<ANS.getLength();x++)
					{
					 Node answer = ANS.item(x);
							if(answer.getNodeType()==Node.ELEMENT_NODE){
								Element AeElement=(Element)answer;
						questionItem.Answers[x] = AeElement.getAttribute("Value");
							}
					}
					questionItem.CorrectAnswer= questionItem.Answers[0];
					}
					else
					{
					// True/false items read Points when it parses as an integer, and otherwise
					// keep the default.
					questionItem.header="tf.gif";
					questionItem.quest = first;				
					try{
						if(questionName.equals(first)){
							try{
							questionItem.Points = Integer.valueOf(QeElement.getAttribute("Points"));
							}catch (Exception ex ){}

							NodeList Answers = QeElement.getElementsByTagName("QAnswer");
							questionItem.Answers = new String[Answers.getLength()];
							for(int x=0;x<Answers.getLength();x++)
							{
							 Node answer = Answers.item(x);
							 if(answer.getNodeType()==Node.ELEMENT_NODE){
							Element AeElement=(Element)answer;
							questionItem.Answers[x] = AeElement.getAttribute("Value");
							 }
							}
							try{
							// With no QAnswer elements, indexing [0] throws and CorrectAnswer
							// stays unset; the catch keeps the build going.
							questionItem.CorrectAnswer= questionItem.Answers[0];
							}catch (Exception ex ){}
							// shuffle the answers
							Random random=new Random();
							// Five random swaps, where a swap may pick the same index twice; for
							// two answers the final order depends on how many swaps actually
							// exchanged them.
							for(int i1=0;i1<5;i1++)
							{
							int index1 = random.nextInt(questionItem.Answers.length);
							int index2 = random.nextInt(questionItem.Answers.length);
							String temp = questionItem.Answers[index1];
							questionItem.Answers[index1] = questionItem.Answers[index2];
							questionItem.Answers[index2] = temp;
							}	
					}
				 }catch (Exception e1) 
			      {
			    	e1.printStackTrace();
			      }
					}}}}
		// The question name is the asset file name that designeMCQ and designeTF load as the
		// question image.
		questionItem.quest = first;
        return questionItem;
        }
    
/**
 * Builds a horizontal row inside Leaner_Answer: a weight-1 column of ImageButton markers beside a
 * weight-9 column of answer images, out of a weight sum of 10, with the answer buttons' states
 * drawn as rad1 (plain), rad2 (correct in review) and rad4 (selected).
 */
public void designeMCQ(Questions cqs){
	try {
		questionBitmap = getBitmapFromAsset(cqs.quest);
	} catch (IOException e) {
		e.printStackTrace();
	}
	questionImage.setImageBitmap(questionBitmap);
	// two layouts inserted into one
	LinearLayout ll = (LinearLayout) findViewById(R.id.Leaner_Answer);
	ll.removeAllViews();
	
	LinearLayout img = new LinearLayout(getBaseContext());
	LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
			0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
	img.setLayoutParams(layoutParams1);
	img.setOrientation(LinearLayout.VERTICAL);
	// Each answer gets an equal weight-1 slot, so markers and images line up row by row.
	img.setWeightSum(cqs.Answers.length);
	final ImageButton[] answerButtons = new ImageButton[cqs.Answers.length];
	final ImageView[] answerImages = new ImageView[cqs.Answers.length];
	int i;
	for (i = 0; i < answerImages.length; i++) {
		LinearLayout imgl = new LinearLayout(getBaseContext());
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
		imgl.setLayoutParams(layoutParams2);
		imgl.setOrientation(LinearLayout.VERTICAL);
		imgl.setGravity(Gravity.CENTER_VERTICAL| Gravity.RIGHT);
		imgl.setWeightSum(cqs.Answers.length);
		// Create radio button for answer
		answerButtons[i] = new ImageButton(this);
		answerButtons[i].setBackgroundResource(R.drawable.rad1);
		// The tag records the question index at build time, so a later click stores the answer
		// into the question shown, not into a changed var_.Qnum.
		answerButtons[i].setId(i);
		answerButtons[i].setLayoutParams(new LinearLayout.LayoutParams(50, 50));
		answerButtons[i].setTag(var_.Qnum);
		
		
		// Highlight priority is btncorr, then btnstu, then the normal display; imgResult exists
		// only after onStart in review mode, so every use sits behind var_.modelAnswer.
		if(var_.btncorr)
		{ // to check correct answer
			if(cqs.Answers[i].equals(cqs.CorrectAnswer))
				answerButtons[i].setBackgroundResource(R.drawable.rad2);
		}		
		else if(var_.btnstu)
		{ // to check the selected answer
			if(cqs.StudentAnswer!=null && !cqs.StudentAnswer.isEmpty())
        	{
				if(cqs.Answers[i].equals(cqs.StudentAnswer))
					answerButtons[i].setBackgroundResource(R.drawable.rad4);
        	}
			else
				{answerButtons[i].setBackgroundResource(R.drawable.rad1);}
		}
		// show student answer if there is one, otherwise show unanswered
		else if (cqs.Answers[i].equals(cqs.StudentAnswer)){
			answerButtons[i].setBackgroundResource(R.drawable.rad4);
				if(var_.modelAnswer)
				{
					if(cqs.CorrectAnswer.equals(cqs.StudentAnswer))
		            	imgResult.setBackgroundResource(R.drawable.right);
		            else if(!cqs.CorrectAnswer.equals(cqs.StudentAnswer))
		            	imgResult.setBackgroundResource(R.drawable.falsse);
				}
			
		}
		else if(!(cqs.StudentAnswer!=null && !cqs.StudentAnswer.isEmpty()))
				{answerButtons[i].setBackgroundResource(R.drawable.rad1);
				if(var_.modelAnswer)
				{
					imgResult.setBackgroundResource(R.drawable.unans);
				}}

		else if(!cqs.Answers[i].equals(cqs.StudentAnswer))
			{answerButtons[i].setBackgroundResource(R.drawable.rad1);
			if(var_.modelAnswer)
			{
				if(cqs.CorrectAnswer.equals(cqs.StudentAnswer))
	            	imgResult.setBackgroundResource(R.drawable.right);
	            else if(!cqs.CorrectAnswer.equals(cqs.StudentAnswer))
	            	imgResult.setBackgroundResource(R.drawable.falsse);
			}}
		
		imgl.addView(answerButtons[i]);
		img.addView(imgl);
	
	}
	// on Answer Click
	if (!var_.block){
	for (int h = 0; h < answerButtons.length; h++) {
		final int x = h;
		answerButtons[h].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset all Buttons by default
				for (int i = 0; i < answerButtons.length; i++) {
					answerButtons[i].setBackgroundResource(R.drawable.rad1);

				}
				// Select Radio Button On Click then store StudentAnswer
				answerButtons[x].setBackgroundResource(R.drawable.rad4);

				// Reads the question index from the tag of the view found by id x; answerImages is
				// filled by the loop further down, before any click can run.
				int clicked = Integer.valueOf(findViewById(
						answerImages[x].getId()).getTag().toString());
				question.get(clicked).StudentAnswer = question.get(clicked).Answers[x];

			}
		});
	}
	}
	// The answer area takes weight 4 in its parent and lays the two columns out side by side.
	LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 0, 4.0f);
	ll.setLayoutParams(layoutParams0);
	ll.setOrientation(LinearLayout.HORIZONTAL);
	ll.setGravity(Gravity.CENTER_VERTICAL| Gravity.LEFT);
	ll.setWeightSum(10.0f);
	LinearLayout txt = new LinearLayout(getBaseContext());
	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			0, ViewGroup.LayoutParams.MATCH_PARENT, 9.0f);
	txt.setLayoutParams(layoutParams);
	txt.setOrientation(LinearLayout.VERTICAL);
	txt.setWeightSum(cqs.Answers.length);
	 LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
	// Each answer value is also an asset file name, loaded as the image beside its marker; a
	// failed load leaves a null bitmap.
	for (i = 0; i < answerImages.length; i++) { // add images
		answerImages[i] = new ImageView(this);
		Bitmap bb = null;
		try {
			bb = getBitmapFromAsset( cqs.Answers[i]);
		} catch (IOException e) {
			e.printStackTrace();
		}

		answerImages[i].setImageBitmap(bb);
		answerImages[i].setId(i);
		answerImages[i].setLayoutParams(layoutParams2);
		answerImages[i].setTag(var_.Qnum);
		txt.addView(answerImages[i]);
	}
	ll.addView(img); // add answer image and image buttons
	ll.addView(txt);

}
	/**
	 * Draws a true/false question as a vertical area of weight sum 4, with a weight-1 red text row
	 * above a weight-3 row of two buttons, and dims a button by setting its alpha to 0.5.
	 */
	public void designeTF(Questions cqs) { // displays T/F question
    	try {
			questionBitmap = getBitmapFromAsset(cqs.quest);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	questionImage.setImageBitmap(questionBitmap);
    	LinearLayout ll = (LinearLayout) findViewById(R.id.Leaner_Answer);
    	ll.removeAllViews();
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 4.0f);
		ll.setLayoutParams(layoutParams);
    	ll.setOrientation(LinearLayout.VERTICAL);
    	ll.setGravity(Gravity.CENTER);
    	ll.setWeightSum(4.0f);
    	
		LinearLayout txt = new LinearLayout(getBaseContext());
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
		txt.setLayoutParams(layoutParams1);
		txt.setOrientation(LinearLayout.HORIZONTAL);
		txt.setGravity(Gravity.CENTER);
		
		TextView t= new TextView(this);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		t.setLayoutParams(layoutParams2);
		t.setGravity(Gravity.CENTER);

		t.setTextAppearance(getBaseContext(),android.R.style.TextAppearance_Large);
		t.setTextColor(Color.RED);
		
		txt.addView(t);
		LinearLayout bt = new LinearLayout(getBaseContext());
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 3.0f);
		bt.setLayoutParams(layoutParams3);
		bt.setOrientation(LinearLayout.HORIZONTAL);
		bt.setGravity(Gravity.CENTER);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(120,60);
				// Exactly two buttons are made, so Answers needs at least two entries; an entry
				// equal to "Correct" gets the tr image and any other value the fa image.
				final Button[] TF= new Button[2];
				for (int i = 0; i < TF.length; i++) {
					TF[i] = new Button(this);
					TF[i].setLayoutParams(lp); 
					if (cqs.Answers[i].equals("Correct")) {
					TF[i].setBackgroundResource(R.drawable.tr); // correct
					}
					else{
						TF[i].setBackgroundResource(R.drawable.fa); // false	
					}
					// Both buttons share the lp object, so the 30-pixel side margins apply to both
					// at layout time.
					lp.setMargins(30, 0, 30, 0);
					TF[i].setId(i);
					TF[i].setTag(var_.Qnum); // tag holds the question index
					// Correct-answer review dims the option that differs from CorrectAnswer.
					if(var_.btncorr) // button to show the correct answer
					{
						if(!(cqs.Answers[i].equals(cqs.CorrectAnswer)))
							{
			            	if(!cqs.Answers[i].equals(cqs.CorrectAnswer))
			            		TF[i].setAlpha(0.5f);
							}
					}
					else if(var_.btnstu) // button to show the student answer
					{
						// Student-answer review dims the option not chosen, and an unanswered
						// question leaves both at full alpha.
						if(cqs.StudentAnswer!=null && !cqs.StudentAnswer.isEmpty())
						{
			            	if(!cqs.Answers[i].equals(cqs.StudentAnswer))
			            		{if(!cqs.Answers[i].equals(cqs.StudentAnswer))
			            			TF[i].setAlpha(0.5f);}
						}
					}
					// Student Answer = Answer --------> Compare with the correct answer
					else if(cqs.Answers[i].equals(cqs.StudentAnswer)){
						if(var_.modelAnswer)
						{
							if(cqs.CorrectAnswer.equals(cqs.StudentAnswer))
				            	imgResult.setBackgroundResource(R.drawable.right);
				            else if(!cqs.CorrectAnswer.equals(cqs.StudentAnswer))
				            	imgResult.setBackgroundResource(R.drawable.falsse);
						}
					}
					// student answered with the other option
					else if(cqs.StudentAnswer!=null && !cqs.StudentAnswer.isEmpty())
					{
						if(!cqs.Answers[i].equals(cqs.StudentAnswer)){
		            		TF[i].setAlpha(0.5f);
		            		if(var_.modelAnswer)
		    				{
		            			if(cqs.CorrectAnswer.equals(cqs.StudentAnswer))
		            				imgResult.setBackgroundResource(R.drawable.right);
		            			else if(!cqs.CorrectAnswer.equals(cqs.StudentAnswer))
		            				imgResult.setBackgroundResource(R.drawable.falsse);
		    				}
		            	}
						
					}
					// student not answered
					else if(var_.modelAnswer){
						imgResult.setBackgroundResource(R.drawable.unans);
					}
						bt.addView(TF[i]);
				}
				// two buttons on click
				if (!var_.block){
				for (int h = 0; h < TF.length; h++) {
					final int j = h;
					TF[h].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							//Retrieve the student answer and Make Button Clear
							TF[j].setAlpha(1);
							if(j==0)
								{TF[1].setAlpha(0.5f);}
							else if(j==1)
								{TF[0].setAlpha(0.5f);}
							int clicked = Integer.valueOf(findViewById(TF[j].getId()).getTag().toString());
		                      question.get(clicked).StudentAnswer = question.get(clicked).Answers[j];
						}
					});
				}
				}		
				ll.addView(txt);
				ll.addView(bt);			
    }

/**
 * In review mode this stops the timer, hides the answer button, adds the correct-answer and
 * student-answer buttons plus the result icon to the control layout, and redraws the current
 * question.
 */
@Override
protected void onStart() {
      
	super.onStart();
	contxt = this;
         if(var_.modelAnswer){
		timer.cancel();
		timerText.setText("");
		Btn_answer.setVisibility(View.INVISIBLE);
		String cur = (var_.Qnum + 1) + " / " + var_.Qnumbers;
		QNum.setText(cur);
      LinearLayout ll = (LinearLayout) findViewById(R.id.control);
      btnCorrect = new Button(getBaseContext());
      btnStudent = new Button(getBaseContext());
      imgResult = new ImageView(getBaseContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // One LayoutParams object is shared by both buttons, so the second setMargins call changes
        // nothing.
        layoutParams.setMargins(2, 2, 2, 2);
        btnCorrect.setLayoutParams(layoutParams);
        btnCorrect.setBackgroundResource(R.drawable.modelanswer);
        btnCorrect.setTextAppearance(getBaseContext(), android.R.style.TextAppearance_Large);
        btnCorrect.setTextColor(Color.BLACK);

        // Set layOut For Student Answer Button
        layoutParams.setMargins(2, 2, 2, 2);
        btnStudent.setLayoutParams(layoutParams);
        btnStudent.setBackgroundResource(R.drawable.myanswerbtn);
        btnStudent.setTextAppearance(getBaseContext(),android.R.style.TextAppearance_Large);
        btnStudent.setTextColor(Color.BLACK);
        
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(50,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.setMargins(2, 2,2, 2);
        imgResult.setLayoutParams(layoutParams1);
        
        ll.addView(btnCorrect);
        ll.addView(btnStudent);
        ll.addView(imgResult);
        btnCorrect.setOnClickListener(this);
        btnStudent.setOnClickListener(this);
	createView(question.get(var_.Qnum));
	var_.onstop=false;

    }
     // This runs after the review block, so re-enabling modelAnswer for a blocked quiz affects
     // only later onStart or createView calls.
     if(var_.onstop)
        {
            if(var_.block==true)
                {var_.modelAnswer=true;}
        }
        }
	@Override
	protected void onStop() {
		// Leaving the screen drops review mode; onStart restores it only through the onstop and
		// block check.
		var_.onstop=true;
		var_.modelAnswer=false;
		super.onStop();
	}
	@Override
	public void onBackPressed() {
		// dialogShown is set before the dialog is built so that it shows the resume/end buttons
		// and ticks stop updating the label; millis keeps the remaining time.
		var_.modelAnswer=false;
		var_.block = false;
		dialogShown = true;
		timer.cancel();
		CustomDialogUI cu = new CustomDialogUI();
		cu.dialog(activityContext, "Do you want to exit?", "");
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public class CounterClass extends CountDownTimer 
	{
		/**
		 * Countdown whose ticks write mm:ss into timerText and var_.hms, and whose finish raises
		 * the time-over dialog.
		 */
		public CounterClass(long millisInFuture, long countDownInterval) 
		{
			super(millisInFuture, countDownInterval);		
		}
		@Override
		public void onFinish() 
		{
			// The time-over dialog appears only when the back-press dialog is not open.
			if(!dialogShown)
			{ timerText.setText("Completed.");
			dialogShown = false ;
			CustomDialogUI cu = new CustomDialogUI();
			cu.dialog(activityContext, "Time over !", "");
			}
		}
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		@Override
		public void onTick(long millisUntilFinished) 
		{
			millis=millisUntilFinished;
			// Minutes and seconds are each taken within their hour and minute, e.g. 125000 ms
			// gives 2 and 5, shown as "02:05".
			if(!dialogShown)
			{ var_.hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
			timerText.setText(var_.hms);
			}
		}
	}
	
	/**
	 * Returns true only with an active connected network and an HTTP 200 from a fixed host within
	 * a 30-second connect timeout; any IOException yields false, and since this is blocking
	 * network I/O it must run off the UI thread.
	 */
	public boolean hasConnection() {
		  boolean online = false;
		  ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
		  if (netInfo != null && netInfo.isConnected()) {
		    HttpURLConnection urlc = null;
			try {
				URL url = new URL("http://www.google.com");
				urlc = (HttpURLConnection) url.openConnection();
				urlc.setRequestProperty("User-Agent", "Android Application");
			    urlc.setRequestProperty("Connection", "close");
			    urlc.setConnectTimeout(30000);
			    urlc.connect();
			    online = (urlc.getResponseCode() == 200);
			} catch (IOException e1) {}    
		  }
		  return online;
		}
	
	/**
	 * Non-cancelable dialog whose buttons and actions depend on dialogShown both when it is built
	 * and when a button is clicked.
	 */
	public class CustomDialogUI {
	    Dialog dialog;
	    LinearLayout rootLayout; 
	    Vibrator vibrator;
	    public void dialog(Context context, String title, String message) {
	        dialog = new Dialog(context);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.di);
	        dialog.setCancelable(false);
	        TextView titleText=(TextView)  dialog.findViewById(R.id.title);
	        Button positiveButton=(Button)  dialog.findViewById(R.id.next_button);
	        Button negativeButton=(Button) dialog.findViewById(R.id.button2);
	        rootLayout = (LinearLayout) dialog.findViewById(R.id.rlmain);
	        titleText.setText(bold(title));
	        dialog.show();
	        
	        // In the back-press dialog, positiveButton resumes and negativeButton goes home. In the
	        // time-over dialog, only positiveButton is shown and it opens the result screen.
	        if(dialogShown){
	        	negativeButton.setText(bold("End test"));
	        	positiveButton.setText(bold("Complete test"));
	        }else if (!dialogShown){
	        	negativeButton.setVisibility(View.INVISIBLE);
	        	positiveButton.setText(bold("Result"));
	        }
	        positiveButton.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	// Resuming builds a new CounterClass from millis, since a cancelled
	            	// CountDownTimer is not restarted; the time left is whatever the last tick
	            	// recorded, e.g. 95000 ms.
	            	if(dialogShown){
	            	    dialog.dismiss();
	                	var_.btncorr=false;
	                   	var_.btnstu=false;	   
	                   	dialogShown = false ;
	                   	timer = new CounterClass(millis ,1000L);
	            	    timer.start();
	            	}else if(!dialogShown){
	            		// Time over: tallies the same way as the answer button, but over every
	            		// question whatever var_.Qnum is, then opens Graph.
	            		dialog.dismiss();
		            	var_.btncorr=false;
		                var_.btnstu=false; 
		                			var_.result=0;
		                    		var_.wrong=0;
		                			for(int i=0;i<var_.Qnumbers;i++)
		                			{
		                				if(question.get(i).StudentAnswer!=null && !question.get(i).StudentAnswer.isEmpty())
		                					{
		                		// Calculate Result
		                		if(question.get(i).StudentAnswer.equals(question.get(i).CorrectAnswer))
		                			var_.result++;
		                		if(!question.get(i).StudentAnswer.equals(question.get(i).CorrectAnswer))
		                			var_.wrong++;
		                				}
		                			var_.unun=var_.Qnumbers-(var_.result+var_.wrong);
		                				}
		                	intent = new Intent(MainActivity.this, Graph.class);
		                			startActivity(intent);

	            	}
	            	
	            }
	        });
	        
	        // Ending clears the review toggles, opens Home and finishes this activity.
	        negativeButton.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	dialog.dismiss();
	            	var_.btncorr=false;
	                var_.btnstu=false;
	            	intent = new Intent(MainActivity.this, Home.class);
	        		startActivity(intent);
	        		finish();

	            }
	        });
	        
	        }
	    /**
	     * Applies bold, underline and italic spans across the whole string.
	     */
	    public SpannableString bold(String s){
	        SpannableString spanString = new SpannableString(s);
		    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
		    spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
	        return spanString;
	    }
	}
	/**
	 * Posts a non-cancelable dialog to the UI thread using contxt, which onStart sets, so it needs
	 * onStart to have run; its OK button kills this process, and any exception while building is
	 * swallowed.
	 */
	public void showDialog(final String title, final String message, final int tybe) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					final Dialog dialog = new Dialog(contxt);
					dialog.setContentView(R.layout.dialog);
					dialog.setTitle(title);
					dialog.setCancelable(false);
					TextView text = (TextView) dialog.findViewById(R.id.text);
					text.setText(message);
					ImageView image = (ImageView) dialog.findViewById(R.id.image);
					image.setImageResource(R.drawable.ic_launcher);

					Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
					dialogButton.setOnClickListener(new OnClickListener() {
						 @Override
						 public void onClick(View v) {
							 dialog.dismiss();
							 android.os.Process.killProcess(android.os.Process.myPid());
					         System.exit(0);
						}
					});
					dialog.show();
				} catch (Exception e) {
					
				}
			}

		});

	}
}
