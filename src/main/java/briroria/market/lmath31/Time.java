/*
 * Sets up a test: it reads the bundled math.xml question bank, collects the distinct unit numbers
 * found on Question elements, and shows one toggle button per unit, up to five. The unit toggles,
 * the select-all button, the question-count buttons and the time buttons write their choices into
 * static fields of var_, and count holds how many units are currently on. The question-count
 * buttons and the start button read count, so a test starts only once at least one unit is on, and
 * the larger question counts need more units. Back returns to Home; hasConnection probes the
 * network, and showDialog shows a blocking message whose OK button ends the process.
 */
package briroria.market.lmath31;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// This class runs for selecting unit, number of question and time of test.
// Selected unit is Unit1 for example in var_ class file, and then they are send to MainActivity class
public class Time extends Activity {
	AssetManager mgr;
	/**
	 * Question elements parsed from math.xml; filled in onCreate and read there only to gather
	 * unit numbers.
	 */
	NodeList Qestions;
	/**
	 * Distinct unit numbers in first-seen order, seeded with 1, so its size is at least 1 and the
	 * first unit button is always shown.
	 */
	ArrayList<Integer> numbers;
	Intent intent;
	
	ImageButton unitButton1;
	ImageButton unitButton2;
	ImageButton unitButton3;
	ImageButton unitButton4;
	ImageButton unitButton5;
	
	TextView unitLabel1;
	TextView unitLabel2;
	TextView unitLabel3;
	TextView unitLabel4;
	TextView unitLabel5;
	
	ImageButton questionCountButton1;
	ImageButton questionCountButton2;
	ImageButton questionCountButton3;
	
	Button starttest;
	Button all;
	
	ImageButton time1;
	ImageButton time2;
	ImageButton time3;
	
	/**
	 * Number of unit toggles currently on. Each unit button raises or lowers it, and select-all
	 * sets it outright. At 0 the start button does nothing, and the second and third
	 * question-count options need it above 1 and above 2.
	 */
	int count = 0;
	
	/**
	 * Kept so the Runnable in showDialog can build a Dialog on this activity.
	 */
	final Context  context = this;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time);
		
		getActionBar().hide();
		
		// Clears any unit choice left in the shared var_ fields, because every button tag below
		// starts at "0" (unselected) and the two must agree.
		var_.Unit1 = "";
		var_.Unit2 = "";
		var_.Unit3 = "";
		var_.Unit4 = "";
		var_.Unit5 = "";
		
		
		mgr = getAssets();
		try {
			// The open stream is stored in var_.file, the same field modelRead.GetModels parses;
			// if opening fails, only the stack trace is printed.
			var_.file = mgr.open("math.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(var_.file);
			doc.getDocumentElement().normalize();
			// Any parse exception is swallowed here, leaving Qestions as it was before the try.
			Qestions = doc.getElementsByTagName("Question");
		} catch (Exception e) {}
		numbers = new ArrayList<Integer>();
		numbers.add(1);
		// Records each Question's QUnit once. Example: QUnit values 1, 3, 3, 2 give numbers = [1,
		// 3, 2].
		for (int q = 0; q < Qestions.getLength(); q++) {
			Node ques = Qestions.item(q);
			if (ques.getNodeType() == Node.ELEMENT_NODE) {
				Element QeElement = (Element) ques;
				// A missing QUnit attribute comes back as an empty string, which Integer.parseInt
				// rejects with NumberFormatException. contains compares Integer values with
				// equals, so repeated units are skipped.
				if(!numbers.contains(Integer.parseInt(QeElement.getAttribute("QUnit")))) {
					numbers.add(Integer.parseInt(QeElement.getAttribute("QUnit")));
				}
			}
		}
		
		all=(Button) findViewById(R.id.All);
		// Tags serve as on/off flags: "0" means unselected and "1" selected, and the click
		// handlers branch on them.
		all.setTag("0");
		
		unitButton1=(ImageButton) findViewById(R.id.U1R);
		unitButton2=(ImageButton) findViewById(R.id.U2R);
		unitButton3=(ImageButton) findViewById(R.id.U3R);
		unitButton4=(ImageButton) findViewById(R.id.U4R);
		unitButton5=(ImageButton) findViewById(R.id.U5R);
		
		unitLabel1=(TextView) findViewById(R.id.U1);
		unitLabel2=(TextView) findViewById(R.id.U2);
		unitLabel3=(TextView) findViewById(R.id.U3);
		unitLabel4=(TextView) findViewById(R.id.U4);
		unitLabel5=(TextView) findViewById(R.id.U5);
		
		unitButton1.setTag("0");
		unitButton2.setTag("0");
		unitButton3.setTag("0");
		unitButton4.setTag("0");
		unitButton5.setTag("0");
		
		// Shows one button and label per distinct unit. Only i from 1 to 5 matches a branch, so
		// units beyond the fifth get no button. Example: numbers = [1, 3, 2] gives unitCount 3,
		// and buttons 1 to 3 with their labels become visible.
		int unitCount = numbers.size();
		for (int i=1; i<=unitCount; i++){
			
			if (i==1){
				unitButton1.setVisibility(View.VISIBLE);
				unitLabel1.setVisibility(View.VISIBLE);
				unitButton1.setBackgroundResource(R.drawable.rad1);
			}
			if (i==2){
				unitButton2.setVisibility(View.VISIBLE);
				unitLabel2.setVisibility(View.VISIBLE);
				unitButton2.setBackgroundResource(R.drawable.rad1);
			}
			if (i==3){
				unitButton3.setVisibility(View.VISIBLE);
				unitLabel3.setVisibility(View.VISIBLE);
				unitButton3.setBackgroundResource(R.drawable.rad1);
			}
			if (i==4){
				unitButton4.setVisibility(View.VISIBLE);
				unitLabel4.setVisibility(View.VISIBLE);
				unitButton4.setBackgroundResource(R.drawable.rad1);
			}
			if (i==5){
				unitButton5.setVisibility(View.VISIBLE);
				unitLabel5.setVisibility(View.VISIBLE);
				unitButton5.setBackgroundResource(R.drawable.rad1);
			}
				
		}
		
		starttest= (Button) findViewById(R.id.start);
		time1=(ImageButton) findViewById(R.id.radioTime40);
		time2=(ImageButton) findViewById(R.id.radioTime50);
		time3=(ImageButton) findViewById(R.id.radioTime60);
		questionCountButton1=(ImageButton) findViewById(R.id.radioQ20);
		questionCountButton2=(ImageButton) findViewById(R.id.radioQ30);
		questionCountButton3=(ImageButton) findViewById(R.id.radioQ40);
		
		// Default highlight is the first time option and the first question-count option, matching
		// Qtime 20 and Qnumbers 15 set below. rad2 is the selected drawable and rad1 the
		// unselected one.
		time1.setBackgroundResource(R.drawable.rad2);
		time2.setBackgroundResource(R.drawable.rad1);
		time3.setBackgroundResource(R.drawable.rad1);
		
		questionCountButton1.setBackgroundResource(R.drawable.rad2);
		questionCountButton2.setBackgroundResource(R.drawable.rad1);
		questionCountButton3.setBackgroundResource(R.drawable.rad1);
		
		var_.Qnumbers = 15;
		var_.Qtime = 20;
		
		starttest.setOnClickListener(new View.OnClickListener() {       
		    @Override
		    public void onClick(View v) {
		    	// At least one unit must be on. var_.block is cleared before MainActivity opens,
		    	// and finish() removes this screen so back from the test does not return here.
		    	if(count!=0){
		    		var_.block = false;
					intent = new Intent(Time.this, MainActivity.class);
			        startActivity(intent);
			        finish();
		    	}
		        
		    }
		});
		
		time1.setOnClickListener(new View.OnClickListener() {       
		    @Override
		    public void onClick(View v) {
		    		// Each time option writes its value to var_.Qtime and highlights only itself;
		    		// unlike the question-count options, these handlers ignore count.
		    		var_.Qtime=20;
		    		time1.setBackgroundResource(R.drawable.rad2);
		    		time2.setBackgroundResource(R.drawable.rad1);
		    		time3.setBackgroundResource(R.drawable.rad1);
		       }
		});
		
		time2.setOnClickListener(new View.OnClickListener() {       
		    @Override
		    public void onClick(View v) {
		    		var_.Qtime=40;
		    		time2.setBackgroundResource(R.drawable.rad2);
		    		time1.setBackgroundResource(R.drawable.rad1);
		    		time3.setBackgroundResource(R.drawable.rad1);
		        }
		});
		
		time3.setOnClickListener(new View.OnClickListener() {       
		    @Override
		    public void onClick(View v) {
		    		var_.Qtime=60;
		    		time3.setBackgroundResource(R.drawable.rad2);
		    		time1.setBackgroundResource(R.drawable.rad1);
		    		time2.setBackgroundResource(R.drawable.rad1);
		        }
		});
		
		questionCountButton1.setOnClickListener(new View.OnClickListener() {       
		    @Override
		    public void onClick(View v) {
		    	
		    		// The smallest question count only needs one selected unit; with none selected
		    		// the click is ignored.
		    		if(count!=0){
		    			var_.Qnumbers = 15;
			    		questionCountButton1.setBackgroundResource(R.drawable.rad2);
			    		questionCountButton2.setBackgroundResource(R.drawable.rad1);
			    		questionCountButton3.setBackgroundResource(R.drawable.rad1);
		    		}
		    		
		    	
		        }
		});
		
		questionCountButton2.setOnClickListener(new View.OnClickListener() {       
		    @Override
		    public void onClick(View v) {
		    		// 35 questions are accepted only with two or more units on; otherwise the
		    		// click is ignored and the earlier highlight stays.
		    		if(count!=0 && count!=1){
		    			var_.Qnumbers = 35;
			    		questionCountButton2.setBackgroundResource(R.drawable.rad2);
			    		questionCountButton1.setBackgroundResource(R.drawable.rad1);
			    		questionCountButton3.setBackgroundResource(R.drawable.rad1);
		    		}
		    		
		        }
		});
		
		questionCountButton3.setOnClickListener(new View.OnClickListener() {       
		    @Override
		    public void onClick(View v) {
		    		// 55 questions need three or more units on.
		    		if(count!=0 && count!=1 && count!=2){
		    			var_.Qnumbers = 55;
			    		questionCountButton3.setBackgroundResource(R.drawable.rad2);
			    		questionCountButton1.setBackgroundResource(R.drawable.rad1);
			    		questionCountButton2.setBackgroundResource(R.drawable.rad1);
		    		}
		    		
		        }
		});
		
		unitButton1.setOnClickListener(new View.OnClickListener() {       
		    @Override
		    public void onClick(View v) {
		    		// Toggles on the tag. Off to on stores "1" in var_.Unit1 and raises count. On
		    		// to off clears it, lowers count and resets the question count to 15, because
		    		// a larger count chosen earlier may need more units than remain.
		    		if(unitButton1.getTag().equals("0")){
			    		unitButton1.setBackgroundResource(R.drawable.rad2);
			    		var_.Unit1 = "1";
			    		unitButton1.setTag("1");
			    		count++;
		    		}
		    		else if(unitButton1.getTag().equals("1")){
		    			unitButton1.setBackgroundResource(R.drawable.rad1);
		    			var_.Unit1 = "";
			    		unitButton1.setTag("0");
			    		count--;
			    		var_.Qnumbers = 15;
			    		questionCountButton1.setBackgroundResource(R.drawable.rad2);
			    		questionCountButton2.setBackgroundResource(R.drawable.rad1);
			    		questionCountButton3.setBackgroundResource(R.drawable.rad1);
		    		}
		        }
		});
		
		unitButton2.setOnClickListener(new View.OnClickListener() {       
		    @Override
		    public void onClick(View v) {
		    		// Same toggle as the first unit button, writing "2" to var_.Unit2.
		    		if(unitButton2.getTag().equals("0")){
			    		unitButton2.setBackgroundResource(R.drawable.rad2);
			    		var_.Unit2 = "2";
			    		unitButton2.setTag("1");
			    		count++;
		    		}
		    		else if(unitButton2.getTag().equals("1")){
		    			unitButton2.setBackgroundResource(R.drawable.rad1);
		    			var_.Unit2 = "";
			    		unitButton2.setTag("0");
			    		count--;
			    		var_.Qnumbers = 15;
			    		questionCountButton1.setBackgroundResource(R.drawable.rad2);
			    		questionCountButton2.setBackgroundResource(R.drawable.rad1);
			    		questionCountButton3.setBackgroundResource(R.drawable.rad1);
		    		}
		        }
		});
		
		unitButton3.setOnClickListener(new View.OnClickListener() {       
		    @Override
		    public void onClick(View v) {
		    		// Same toggle, writing "3" to var_.Unit3.
		    		if(unitButton3.getTag().equals("0")){
			    		unitButton3.setBackgroundResource(R.drawable.rad2);
			    		var_.Unit3 = "3";
			    		unitButton3.setTag("1");
			    		count++;
		    		}
		    		else if(unitButton3.getTag().equals("1")){
		    			unitButton3.setBackgroundResource(R.drawable.rad1);
		    			var_.Unit3 = "";
			    		unitButton3.setTag("0");
			    		count--;
			    		var_.Qnumbers = 15;
			    		questionCountButton1.setBackgroundResource(R.drawable.rad2);
			    		questionCountButton2.setBackgroundResource(R.drawable.rad1);
			    		questionCountButton3.setBackgroundResource(R.drawable.rad1);
		    		}
		        }
		});
		
		unitButton4.setOnClickListener(new View.OnClickListener() {       
		    @Override
		    public void onClick(View v) {
		    		// Same toggle, writing "4" to var_.Unit4.
		    		if(unitButton4.getTag().equals("0")){
			    		unitButton4.setBackgroundResource(R.drawable.rad2);
			    		var_.Unit4 = "4";
			    		unitButton4.setTag("1");
			    		count++;
		    		}
		    		else if(unitButton4.getTag().equals("1")){
		    			unitButton4.setBackgroundResource(R.drawable.rad1);
		    			var_.Unit4 = "";
			    		unitButton4.setTag("0");
			    		count--;
			    		var_.Qnumbers = 15;
			    		questionCountButton1.setBackgroundResource(R.drawable.rad2);
			    		questionCountButton2.setBackgroundResource(R.drawable.rad1);
			    		questionCountButton3.setBackgroundResource(R.drawable.rad1);
		    		}
		        }
		});
		
		unitButton5.setOnClickListener(new View.OnClickListener() {       
		    @Override
		    public void onClick(View v) {
		    		// Same toggle, writing "5" to var_.Unit5.
		    		if(unitButton5.getTag().equals("0")){
			    		unitButton5.setBackgroundResource(R.drawable.rad2);
			    		var_.Unit5 = "5";
			    		unitButton5.setTag("1");
			    		count++;
		    		}
		    		else if(unitButton5.getTag().equals("1")){
		    			unitButton5.setBackgroundResource(R.drawable.rad1);
		    			var_.Unit5 = "";
			    		unitButton5.setTag("0");
			    		count--;
			    		var_.Qnumbers = 15;
			    		questionCountButton1.setBackgroundResource(R.drawable.rad2);
			    		questionCountButton2.setBackgroundResource(R.drawable.rad1);
			    		questionCountButton3.setBackgroundResource(R.drawable.rad1);
		    		}
		        }
		});
		
		all.setOnClickListener(new View.OnClickListener() {       
		    @Override
		    public void onClick(View v) {
		    		// Select-all sets all five unit fields and tags to on, whichever buttons are
		    		// visible, and does not check each button's earlier state.
		    		if(all.getTag().equals("0")){
		    			unitButton1.setBackgroundResource(R.drawable.rad2);
			    		var_.Unit1 = "1";
			    		unitButton1.setTag("1");
			    		
			    		unitButton2.setBackgroundResource(R.drawable.rad2);
			    		var_.Unit2 = "2";
			    		unitButton2.setTag("1");
			    		
			    		unitButton3.setBackgroundResource(R.drawable.rad2);
			    		var_.Unit3 = "3";
			    		unitButton3.setTag("1");
			    		
			    		unitButton4.setBackgroundResource(R.drawable.rad2);
			    		var_.Unit4 = "4";
			    		unitButton4.setTag("1");
			    		
			    		unitButton5.setBackgroundResource(R.drawable.rad2);
			    		var_.Unit5 = "5";
			    		unitButton5.setTag("1");
			    		
			    		// count becomes the number of distinct units found, not five. Example:
			    		// numbers = [1, 2, 3] gives count 3, which allows up to 55 questions.
			    		count = numbers.size();
			    		
			    		all.setTag("1");
		    		}
		    		else if(all.getTag().equals("1")){
		    			unitButton1.setBackgroundResource(R.drawable.rad1);
			    		var_.Unit1 = "";
			    		unitButton1.setTag("0");
			    		
			    		unitButton2.setBackgroundResource(R.drawable.rad1);
			    		var_.Unit2 = "";
			    		unitButton2.setTag("0");
			    		
			    		unitButton3.setBackgroundResource(R.drawable.rad1);
			    		var_.Unit3 = "";
			    		unitButton3.setTag("0");
			    		
			    		unitButton4.setBackgroundResource(R.drawable.rad1);
			    		var_.Unit4 = "";
			    		unitButton4.setTag("0");
			    		
			    		unitButton5.setBackgroundResource(R.drawable.rad1);
			    		var_.Unit5 = "";
			    		unitButton5.setTag("0");
			    		
			    		count = 0;
			    		var_.Qnumbers = 15;
			    		questionCountButton1.setBackgroundResource(R.drawable.rad2);
			    		questionCountButton2.setBackgroundResource(R.drawable.rad1);
			    		questionCountButton3.setBackgroundResource(R.drawable.rad1);
			    		
			    		all.setTag("0");
		    		}
		        }
		});
		
		
	}
	
	@Override
	public void onBackPressed() {
        // Back opens Home directly and finishes this activity instead of returning to the previous
        // screen.
        intent = new Intent(this,Home.class);
        startActivity(intent);
		finish();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Returns true only when the active network reports connected and an HTTP GET to a public site
	 * answers with status 200. The connect timeout is 30 seconds, and any IOException gives false.
	 * The request runs synchronously on the calling thread.
	 */
	public boolean hasConnection()
    {
        boolean b = false;

        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
        {
            try
            {
                URL url = new URL("http://www.google.com");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty("User-Agent", "Android Application");
                // Asks the server to close the connection after the response instead of keeping it
                // open.
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(30 * 1000); // Timeout 30 seconds.
                urlc.connect();
                b = (urlc.getResponseCode() == 200);
            }
            catch (IOException e)
            {
                b = false;
            }
        }

        return b;
    }
	
	/**
	 * Builds and shows the dialog on the UI thread through runOnUiThread, so any thread can call
	 * it. The dialog can't be cancelled with back; its only way out is the OK button. Any
	 * exception while building it is swallowed, and then no dialog appears.
	 */
	public void showDialog(final String title,final String message,final int image)
    {
        runOnUiThread(new Runnable(){
            public void run() 
            { 
				try{
	                 final Dialog dialog = new Dialog(context);
						dialog.setContentView(R.layout.dialog);
	
						dialog.setTitle(title);
						dialog.setCancelable(false);
	
						TextView text = (TextView) dialog.findViewById(R.id.text);
						text.setText(message);
				 		ImageView img = (ImageView) dialog.findViewById(R.id.image);
						img.setImageResource(image);
	
						Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
						dialogButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// Ending the process discards every activity of the app, not only
								// this dialog.
								android.os.Process.killProcess(android.os.Process.myPid());
							    System.exit(0);
							}
						});
	
						dialog.show();
					}
					catch(Exception e)
					{
					}
            } 
        }); 
    }
}
