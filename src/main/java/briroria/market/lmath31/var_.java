/*
 * Holds process-wide static state shared between activities. nmazeg reads modelNumber as its
 * one-based start page and also uses it directly as the first q/ image name. It stores the opened
 * models.xml stream in file.
 */
package briroria.market.lmath31;

import java.io.InputStream;

public class var_ {
	public static String Unit1;
	public static String Unit2;
	public static String Unit3;
	public static String Unit4;
	public static String Unit5;
	public static InputStream file;
	public static String modelNumber;
	public static Boolean modelAnswer=false;
	public static int unun=0;
	
	public static int Qnum=0;
	public static int Qnumbers=15;
	public static int Qtime=20;
	public static int wrong=0;
	public static int result=0;
	public static String hms;
	public static Boolean btncorr=false;
	public static Boolean btnstu=false;
	
	public static Boolean block=false;
	public static Boolean onstop=false;
}
