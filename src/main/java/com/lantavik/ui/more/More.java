/*
 * Shows a fixed six-row menu in a ListView and routes each tap, by row position, to settings, a
 * recharge-code dialog, a caller-line fetch, a country list, a phone-number dialog or quitting.
 * Network work runs in two AsyncTask inner classes that GET a URL built from the credentials of
 * the SIP profile with database id 1. The caller-line task slices the response by character
 * position into public static fields and mycliArray, then opens CallerInformation; the recharge
 * task reads the response as JSON and toasts its status. The typed phone number and recharge code
 * are kept in the SharedPreferences file named by myData and mirrored in static fields. onCreate
 * must load the stored number before onCreateView calls getItems, and onCreateView sets the
 * context the recharge toast uses.
 */
package com.lantavik.ui.more;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.lantavik.R;
import com.lantavik.api.SipProfile;
import com.lantavik.api.SipUri;
import com.lantavik.db.DBProvider;
import com.lantavik.ui.SipHome;
import com.lantavik.ui.account.AccountWizard;
import com.lantavik.ui.account.MyAppApplication;
import com.lantavik.ui.contacts.AddContactDialog;
import com.lantavik.utils.Log;
import com.lantavik.utils.PreferencesProviderWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registers as a pager visibility listener, but the callback below does nothing, so tab visibility
 * has no effect here.
 */
public class More extends SherlockFragment implements SipHome.ViewPagerVisibilityListener {

	/**
	 * Downloads the caller-line options off the UI thread; onPostExecute then parses the text on
	 * the UI thread, fills the static fields and opens CallerInformation.
	 */
	private class webCLIAccess extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
		
			   }

		@Override
		protected void onProgressUpdate(Void... values) {
			   }

		@Override
		protected String doInBackground(String... params) {
			// getBalance never returns null: a failed request yields an empty string, which then
			// makes the substring at index 32 throw, and the catch at the end prints it without
			// opening anything.
			return getBalance(params[0]);
		   }   
		@Override
		protected void onPostExecute(String result)  {
			try {
				if(result!=null){
					
					int lenCounter1=0,lenCounter2=0,lenCounter3=0,lenCounter4=0,lenCounter5=0,lenCounter6=0,lenCounter7=0;
					int lenCounter8=0,lenCounter9=0,lenCounter10=0,lenCounter11=0,lenCounter12=0,lenCounter13=0;
					int lenCounter14=0,lenCounter15=0,first,second,third,forth,fifth,six,seven,eight;
					
					System.out.println("value of webCLIAccess link resule $$$$$$$$$$$$$$$          " + result);
					
					
					
					int counter1 = 0,counter2=0,counter3=0,counter4=0,counter5=0,counter6=0,counter7=0;
					int counter8 = 0,counter9=0,counter10=0,counter11=0,counter12=0,counter13=0,counter14=0;
					int counter15 = 0,count=0,ce=0,len;String reverseval,nn,curruntCliValue="";
					
					
					Intent intent;
					
					int lenStr=result.length();
					int lenStr1=result.length();
					System.out.println("value of result String length webCLIAccess      " + lenStr);
					// A single character is read as the item count, so the array holds 0 to 9
					// slots; for example '3' gives nov 3 and three slots. A non-digit throws
					// NumberFormatException, and the catch below ends parsing.
					nn=result.substring(32,33);
					
					System.out.println("the value of no of item ~~~~~~~~~~~~~~~~!!      " + nn);
					
					int nov=Integer.parseInt(nn);
					
					System.out.println("the value of no of item nov ~~~~~~~~~~~~~~~~!!      " + nov);
					// mycliArray is static and is replaced on every run, so a shorter response
					// leaves no entries from an earlier one.
					mycliArray= new String[nov];
						
						
					// The parse and the move to CallerInformation happen only when the character
					// at index 12 is '1'; any other character leaves the fields as they were and
					// shows nothing.
					char mychar=result.charAt(12);
					
					if(mychar=='1'){
						System.out.println("value of result String Resonse  "  +result.charAt(12));
						//////////////cli1
						first=56;
						// lenStr1 counts the characters not yet consumed; each block below
						// subtracts its field length plus 3 and runs only while the count stays
						// positive.
						lenStr1=lenStr1 - first;
						
						// the first value found is stored at index 0
						ce=-1;
						
						System.out.println("value of result String length12 webCLIAccess      " + lenStr1);
						if(lenStr1>0)
						{
							
							// counter1 counts the characters before the next double quote, so
							// lenCounter1 is the exclusive end index. If the characters from 56
							// are 12345 followed by a quote, counter1 is 5, lenCounter1 is 61 and
							// the value is substring(56,61). If no quote follows, lenCounter1
							// stays 0 and substring throws, which ends parsing.
							for(int i=first;i<lenStr;i++)
							{
								if(result.charAt(i)=='\"'){
									  len = counter1;
									 
									lenCounter1 = len +first;
									
									ce++;
									break;
								}
								counter1++;
							}
							firstCliValue= result.substring(first,lenCounter1);
							mycliArray[ce]=firstCliValue;
						System.out.println("value of result String firstCli "  +firstCliValue);
					}
					
						
						
						
						/////////////////////////CLI2
						second = lenCounter1 + 3;
						// Each field starts three characters past the previous closing quote,
						// skipping that quote and the two characters after it; with lenCounter1 61
						// the next field starts at 64.
						lenStr1=lenStr1 - counter1 - 3;
						
						System.out.println("value of result String length12 webCLIAccess 223334444      " + lenStr1+" "+counter1);
						
						// The fifteen blocks alternate. Odd blocks advance ce and store their text
						// in mycliArray at indexes 0 to 7. Even blocks only set a static key
						// field. If nov is smaller than the number of odd blocks that run, the
						// store throws ArrayIndexOutOfBoundsException and parsing stops.
						if(lenStr1>0)
						{
							count =0; counter2 = 0;
							for(int i=second;i<lenStr;i++)
							{
								if(result.charAt(i)=='\"'){
									len = counter2;
									lenCounter2 = len + second;
									
									break;
								}
								counter2++;
							}
							secondCLIKey= result.substring(second,lenCounter2);
							
							System.out.println("value of result String secondCLIkey " +secondCLIKey);
						}
						
						/////////////////////////CLI3
						third = lenCounter2 + 3;
						// A skipped block leaves its counter at 0, so lenStr1 only falls by 3
						// here. Once it is zero or below it keeps falling, and every later block
						// is skipped as well.
						lenStr1=lenStr1 - counter2 - 3;
						
						System.out.println("value of result String length12 webCLIAccess      " + lenStr1);
						
						if(lenStr1>0)
						{
							count =0; counter3 = 0;
							for(int i=third;i<lenStr;i++)
							{
								if(result.charAt(i)=='\"'){
									len = counter3;
									lenCounter3 = len + third;
									ce++;
									break;
								}
								counter3++;
							}
							
							
							// ce is now 1, so this second stored value lands at index 1.
							secondCLIValue= result.substring(third,lenCounter3);
							mycliArray[ce]=secondCLIValue;
							System.out.println("value of result String secondclivalue " +secondCLIValue);
						}
						/////////////////////////////////////CLI4
						forth = lenCounter3 + 3;
						
						lenStr1=lenStr1 - counter3 - 3;
						
						System.out.println("value of result String length12 webCLIAccess      " + lenStr1);
						
						if(lenStr1>0)
						{
							count =0; counter4 = 0;
							for(int i=forth;i<lenStr;i++)
							{
								if(result.charAt(i)=='\"'){
									len = counter4;
									lenCounter4 = len + forth;
									
									break;
									
								}
								counter4++;
							}
							thirdCLIKey= result.substring(forth,lenCounter4);
							
							System.out.println("value of result String thirdCLIKey " +thirdCLIKey);
						}
						/////////////////////////////////CLI5
						fifth = lenCounter4 + 3;
						
						lenStr1=lenStr1 - counter4 - 3;
						
						System.out.println("value of result String length12 webCLIAccess      " + lenStr1);
						if(lenStr1>0)
						{
							count =0; counter5 = 0;
							for(int i=fifth;i<lenStr;i++)
							{
								if(result.charAt(i)=='\"'){
									len = counter5;
									lenCounter5 = len + fifth;
									ce++;
									break;
								}
								counter5++;
							}
							
							
							thirdCLIValue= result.substring(fifth,lenCounter5);
							// Third stored value, at index 2; the slots keep the order in which
							// the values appear in the response.
							mycliArray[ce]=thirdCLIValue;
							System.out.println("value of result String thirdCLIValue " +thirdCLIValue);
						}
						//////////////////////////CLI6
						six= lenCounter5 + 3;
						
						lenStr1=lenStr1 - counter5 - 3;
						
						System.out.println("value of result String length12 webCLIAccess      " + lenStr1);
						if(lenStr1>0)
						{
							
							count =0; counter6 = 0;
							for(int i=six;i<lenStr;i++)
							{
								if(result.charAt(i)=='\"'){
									len = counter6;
									lenCounter6 = len + six;
									
									break;
								}
								counter6++;
							}
							
							fourthCLIKey= result.substring(six,lenCounter6);
							System.out.println("value of result String fourthclikey " +fourthCLIKey);
						
						}
						/////////////////////////CLI7
						seven=lenCounter6+3;
						
						lenStr1=lenStr1 - counter6 - 3;
						
						System.out.println("value of result String length12 webCLIAccess      " + lenStr1);
						if(lenStr1>0)
						{
							count =0; counter7 = 0;
							for(int i=seven;i<lenStr;i++)
							{
								if(result.charAt(i)=='\"'){
									len = counter7;
									lenCounter7 = len + seven;
									ce++;
									break;
								}
								counter7++;
							}
							
							
							fourthCLIValue= result.substring(seven,lenCounter7);
							mycliArray[ce]=fourthCLIValue;
							System.out.println("value of result String fourthclivalue " +fourthCLIValue);
						}
						/////////////////////////CLI8
						eight= lenCounter7+3;
						
						lenStr1=lenStr1 - counter7 - 3;
						
						System.out.println("value of result String length12 webCLIAccess      " + lenStr1);
						if(lenStr1>0)
						{
							count =0; counter8 = 0;
							for(int i=eight;i<lenStr;i++)
							{
								if(result.charAt(i)=='\"'){
									len = counter8;
									lenCounter8 = len + eight;
									
									break;
								}
								counter8++;
							}
							
							fifthclikey= result.substring(eight,lenCounter8);
							System.out.println("value of result String fifthclikey " +fifthclikey);
						
						}
						///////////////////////////CLI9
						first=lenCounter8+3;
						
						lenStr1=lenStr1 - counter8 - 3;
						
						System.out.println("value of result String length12 webCLIAccess      " + lenStr1);
						if(lenStr1>0)
						{
							count =0; counter9 = 0;
							for(int i=first;i<lenStr;i++)
							{
								if(result.charAt(i)=='\"'){
									len = counter9;
									lenCounter9 = len + first;
									ce++;
									break;
								}
								counter9++;
							}
							
							fifthclivalue= result.substring(first,lenCounter9);
							// Fifth stored value, at index 4.
							mycliArray[ce]=fifthclivalue;
							System.out.println("value of result String fifthclivalue " +fifthclivalue);
						}
						/////////////////////////////CLI10
						second=lenCounter9+3;
						
						lenStr1=lenStr1 - counter9 - 3;
						
						System.out.println("value of result String length12 webCLIAccess      " + lenStr1);
						if(lenStr1>0)
						{
							count =0; counter10 = 0;
							for(int i=second;i<lenStr;i++)
							{
								if(result.charAt(i)=='\"'){
									len = counter10;
									lenCounter10 = len + second;
									
									break;
								}
								counter10++;
							}
							
							sixclikey= result.substring(second,lenCounter10);
							System.out.println("value of result String sixclikey " +sixclikey);
						
						}
						///////////////////////CLI11
						first=lenCounter10+3;
						
						lenStr1=lenStr1 - counter10 - 3;
						
						System.out.println("value of result String length12 webCLIAccess      " + lenStr1);
						if(lenStr1>0)
						{
							count =0; counter11 = 0;
							for(int i=first;i<lenStr;i++)
							{
								if(result.charAt(i)=='\"'){
									len = counter11;
									lenCounter11 = len + first;
									ce++;
									break;
								}
								counter11++;
							}
							
							
							sixclivalue= result.substring(first,lenCounter11);
							// Sixth stored value, at index 5.
							mycliArray[ce]=sixclivalue;
							System.out.println("value of result String sixclivalue " +sixclivalue);
						}
						////////////////////////////CLI12
						second=lenCounter11+3;
						
						lenStr1=lenStr1 - counter11 - 3;
						
						System.out.println("value of result String length12 webCLIAccess      " + lenStr1);
						if(lenStr1>0)
						{
							count =0; counter12 = 0;
							for(int i=second;i<lenStr;i++)
							{
								if(result.charAt(i)=='\"'){
									len = counter12;
									lenCounter12 = len + second;
									
									break;
								}
								counter12++;
							}
							
							sevenclikey= result.substring(second,lenCounter12);
							System.out.println("value of result String sevenclikey " +sevenclikey);
						
						}
						//////////////////////////////////CLI13
						first=lenCounter12+3;
						
						lenStr1=lenStr1 - counter12 - 3;
						
						System.out.println("value of result String length12 webCLIAccess      " + lenStr1);
						if(lenStr1>0)
						{
							count =0; counter13 = 0;
							for(int i=first;i<lenStr;i++)
							{
								if(result.charAt(i)=='\"'){
									len = counter13;
									lenCounter13 = len + first;
									ce++;
									break;
								}
								counter13++;
							}
							
							
							sevenclivalue= result.substring(first,lenCounter13);
							// Seventh stored value, at index 6.
							mycliArray[ce]=sevenclivalue;
							System.out.println("value of result String sevenclivalue " +sevenclivalue);
						}
						////////////////////////CLI14
						second=lenCounter13+3;
						
						lenStr1=lenStr1 - counter13 - 3;
						
						System.out.println("value of result String length12 webCLIAccess      " + lenStr1);
						if(lenStr1>0)
						{
							count =0; counter14 = 0;
							for(int i=second;i<lenStr;i++)
							{
								if(result.charAt(i)=='\"'){
									len = counter14;
									lenCounter14 = len + second;
									
									break;
								}
								counter14++;
							}
							
							eightclikey= result.substring(second,lenCounter14);
							System.out.println("value of result String eightclikey " +eightclikey);
						
						}
						/////////////CLI15
						first=lenCounter14+3;
						
						lenStr1=lenStr1 - counter14 - 3;
						
						System.out.println("value of result String length12 webCLIAccess      " + lenStr1);
						if(lenStr1>0)
						{
							count =0; counter15 = 0;
							for(int i=first;i<lenStr;i++)
							{
								if(result.charAt(i)=='\"'){
									len = counter15;
									lenCounter15 = len + first;
									ce++;
									break;
								}
								counter15++;
							}
							
							eightclivalue= result.substring(first,lenCounter15);
							// Eighth stored value, at index 7; a response with more than eight
							// values is not read past here.
							mycliArray[ce]=eightclivalue;
							System.out.println("value of result String eightclivalue " +eightclivalue);
						}
						
						
						// Slots past the last value stored in this run stay null and print as
						// "null".
						for(int aa=0;aa<mycliArray.length;aa++){
							
							System.out.println("mycliArray="+mycliArray[aa]);
						}
						
						///********************withheld
						
						count =0;
						
						// Walks backward from index lenStr-4, so the last three characters are
						// skipped, collecting characters up to the previous double quote. If no
						// quote is found, the loop runs down to index 0 and collects everything
						// before that point.
						for(int i=lenStr-4;i>=0;i--)
						{
							
							if(result.charAt(i)=='\"'){
								
								len = count;
								
								System.out.println("inside the if  " +len);
								break;
							}
							count++;
							curruntCliValue=curruntCliValue+result.charAt(i);
						}
						
						// The characters were gathered in reverse, so reversing restores their
						// order; for example collecting c, b, a gives "cba", which becomes "abc".
						reverseval=new StringBuffer(curruntCliValue).reverse().toString();

						reverseWithheld= reverseval;
						
						System.out.println("Reverse laue of curruntCliValue vvvvvvvmmmvmvmv    "+reverseWithheld );
						
						/////////////new Activity for call
						intent= new Intent(getActivity(),com.lantavik.ui.more.CallerInformation.class);
				    	// CallerInformation is started only after every static above has been set
				    	// for this response.
				    	startActivity(intent);
					}
				}
				
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		/**
		 * Trims the downloaded text and turns any exception into an empty string, so callers
		 * always receive a non-null String.
		 */
		public String getBalance(String b) {
			String balance = "";
			
			try {
				balance = DownloadText(b).trim();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return balance;
		}
		
		/**
		 * OpenHttpConnection returns null for any status other than 200. The InputStreamReader
		 * constructor then throws NullPointerException, which is not caught here and reaches
		 * getBalance's catch.
		 */
		String DownloadText(String URL)
		{
			int BUFFER_SIZE = 2000;
			InputStream in = null;
			try {
				in = OpenHttpConnection(URL);
			} catch (IOException ex) {
				ex.printStackTrace();
				return "";
			}
		 
			// Decodes with the platform default charset, because no charset is passed.
			InputStreamReader isr = new InputStreamReader(in);
			int charRead;
			String str = "";
			char[] inputBuffer = new char[BUFFER_SIZE];
			try {
				// Appends 2000-character chunks until read reports no more data; the stream is
				// closed only when the loop ends normally.
				while ((charRead = isr.read(inputBuffer)) > 0) {
					//---convert the chars to a String---
					String readString = String.copyValueOf(inputBuffer, 0, charRead);
					str += readString;
					inputBuffer = new char[BUFFER_SIZE];
				}
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
			return str;
		}

		/**
		 * Throws IOException for a URL that is not HTTP(S) and for any failure while connecting,
		 * without keeping the original exception. Returns null when the status is not 200.
		 * Redirects are followed.
		 */
		InputStream OpenHttpConnection(String urlString) throws IOException {
			InputStream in = null;
			int response = -1;
			URL url = new URL(urlString);
			URLConnection conn = url.openConnection();
			if (!(conn instanceof HttpURLConnection)){
				throw new IOException("Not an HTTP connection");
			}
			try {
				HttpURLConnection httpConn = (HttpURLConnection) conn;
				httpConn.setAllowUserInteraction(false);
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setRequestMethod("GET");
				httpConn.connect();
				response = httpConn.getResponseCode();
				if (response == HttpURLConnection.HTTP_OK) {
					in = httpConn.getInputStream();
				}
				return in;
				
			} catch (Exception e) {
				throw new IOException("Error connecting");
			}
		}	
	
	}

	/**
	 * Sends the recharge code with the same download path, then reads the reply as a JSON object
	 * whose "result" object holds a "status" string, and toasts that string.
	 */
	private class webRecharge extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
		
			   }

		@Override
		protected void onProgressUpdate(Void... values) {
			   }

		@Override
		protected String doInBackground(String... params) {
			return getBalance(params[0]);
		   }   
		@Override
		protected void onPostExecute(String result)  {
			try {
				if(result!=null)
				{
					System.out.println("value of balance link resule $$$$$$$$$$$$$$$  " + result);
					// An empty or non-JSON reply makes nextValue throw, and a reply that is not an
					// object makes the cast fail; both go to the catch below, so no toast appears.
					JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
					String responce=json.getString("response");
					JSONObject json2=json.getJSONObject("result");
					System.out.println("json2!!!!!!!!!!!  "+json2);
					String balance=json2.getString("status");
					
					System.out.println("responce !!!!!##IN MORE   RECHARGE#################!!!!!! " + responce);
					System.out.println("balance !!!!!###################!!!!!! " + balance);
					
					// Uses c, the base context set in onCreateView, so the toast can still be
					// shown after the SipHome start in loadValueForRecharge.
					Toast.makeText(c,balance,Toast.LENGTH_LONG).show() ;
					
					
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		public String getBalance(String b) {
			String balance = "";
			
			try {
				balance = DownloadText(b).trim();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return balance;
		}
		
		String DownloadText(String URL)
		{
			int BUFFER_SIZE = 2000;
			InputStream in = null;
			try {
				in = OpenHttpConnection(URL);
			} catch (IOException ex) {
				ex.printStackTrace();
				return "";
			}
		 
			InputStreamReader isr = new InputStreamReader(in);
			int charRead;
			String str = "";
			char[] inputBuffer = new char[BUFFER_SIZE];
			try {
				while ((charRead = isr.read(inputBuffer)) > 0) {
					//---convert the chars to a String---
					String readString = String.copyValueOf(inputBuffer, 0, charRead);
					str += readString;
					inputBuffer = new char[BUFFER_SIZE];
				}
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
			return str;
		}

		InputStream OpenHttpConnection(String urlString) throws IOException {
			InputStream in = null;
			int response = -1;
			URL url = new URL(urlString);
			URLConnection conn = url.openConnection();
			if (!(conn instanceof HttpURLConnection)){
				throw new IOException("Not an HTTP connection");
			}
			try {
				HttpURLConnection httpConn = (HttpURLConnection) conn;
				httpConn.setAllowUserInteraction(false);
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setRequestMethod("GET");
				httpConn.connect();
				response = httpConn.getResponseCode();
				if (response == HttpURLConnection.HTTP_OK) {
					in = httpConn.getInputStream();
				}
				return in;
				
			} catch (Exception e) {
				throw new IOException("Error connecting");
			}
		}	
	
	}

	
	/**
	 * Reloaded from database id 1 each time a caller-line or recharge request is built.
	 */
	SipProfile account;
	private PreferencesProviderWrapper prefProviderWrapper;
	private MoreListAdapter adapter;
	private List<MoreItem> items;
	private ListView listView;
	private Context c;
	public static final String myData ="mySharedPreferences";
       
/**
 * These statics are shared by every instance. phonenumber is copied from AccountWizard in onResume
 * and prefills the number dialog; user and pass hold the credentials of the last request.
 */
public static String phonenumber=null,firstCliValue,secondCLIValue,user,pass;
public static String secondCLIKey,thirdCLIKey,thirdCLIValue,fourthCLIValue,fourthCLIKey,fifthclivalue,fifthclikey,sixclivalue,sixclikey;
public static String sevenclikey,sevenclivalue,eightclikey,eightclivalue,reverseWithheld,CurrentStreverse;
/**
 * Filled by webCLIAccess, with one slot per stored value and a length set by the count character
 * in the response.
 */
public static String[] mycliArray;

	/**
	 * These constants must match the row order built in getItems (0 settings through 5 exit),
	 * because the click listener switches on the raw list position.
	 */
	static final private int SETTINGS = 0;
	static final private int RECHARGE = 1;
	static final private int CLI = 2;
	static final private int COUNTRY = 3;
	static final private int MYNUMBER = 4;
	static final private int EXIT = 5;
	

	/**
	 * Holds the saved number under the "Fn1" key; it is an empty string when nothing has been
	 * saved.
	 */
	public static String MyNumber=null;
	
	public static String myRecharge=null;
	
	/**
	 * Request code for the settings activity, checked in onActivityResult. It shares the value 1
	 * with RECHARGE, but the two are compared in separate places.
	 */
	private static final int CHANGE_PREFS = 1;

	// The web API's base address; the system property lantavik.api overrides it
	private static final String API_BASE = "https://api.example/app/";

	// Escapes a value for use as a URL query parameter
	private static String encodeParam(String value) {
		// A null value becomes the text "null" before encoding; for example "a b&c" becomes
		// "a+b%26c". UTF-8 is a charset every Java runtime must support, so the fallback branch
		// does not run in practice.
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	/**
	 * Every action is wrapped in a try, so an exception in any branch is printed and the menu
	 * stays usable.
	 */
	private AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> mAdapterView, View v, int position, long id) {
				try {	
					switch (position) {
					case SETTINGS:
						startActivityForResult(
								new Intent("com.lantavik.ui.action.PREFS_GLOBAL"),
									CHANGE_PREFS);
						break;
					case RECHARGE:
						isOnlineForRecharge();
						break;	
					case CLI:
						isOnlineForCLI();
						break;
					case COUNTRY:
						isOnlineForCountry();
						break;
					case MYNUMBER:
						myNumberdialogBoxStart();
						break;	
					case EXIT:
						Log.e("exit","pressed");
						// The quit flag is stored before the unregister broadcast and before the
						// activity finishes.
						prefProviderWrapper.setPreferenceBooleanValue("has_been_quit", true);
						disconnect(true);
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
        }
        // Opens the recharge dialog only when an active network reports itself connected;
        // otherwise it shows the no-connection alert.
        public void isOnlineForRecharge() {
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                
            	myRechargedialogBoxStart();
            	
            } else {
                System.out.println(" Deactive web services +++++++++++++  ");
                showCLIAlert();
            }
        }
        
        public void isOnlineForCLI() {
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                
            // Credentials are read at tap time, so changes to the account take effect on the next
            // request.
            account=SipProfile.getProfileFromDbId(getActivity(),1,DBProvider.ACCOUNT_FULL_PROJECTION);
            user =account.getSipUserName();
            pass =account.getPassword();
            
            System.out.println(" active web services +++++++++++user++  "+user);
            
            // User and password are URL-encoded so that characters such as & or spaces cannot
            // break the query.
            String CLILink=System.getProperty("lantavik.api", API_BASE)+"get_cli_options.php?username="+encodeParam(user)+"&password="+encodeParam(pass);
            new webCLIAccess().execute(CLILink);
            
            } else {
                System.out.println(" Deactive web services +++++++++++++  ");
                showCLIAlert();
            }
        }
        
        public void isOnlineForCountry() {
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                
            	Intent go = new Intent(getActivity(),com.lantavik.ui.more.CountryList.class);
      	        startActivity(go);
            	
            } else {
                System.out.println(" Deactive web services +++++++++++++  ");
                showCLIAlert();
            }
        }
        
        // Shared by all three online checks; the OK button only dismisses the alert.
        void showCLIAlert(){
            new AlertDialog.Builder(getActivity())
            .setTitle("Alert")
            .setMessage(" No Internet Connetion")
            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
          
                }
            }).show();
        }
        
        // The OK handler does the real work. The returned text is read before the dialog appears,
        // so it is the empty starting text of the new EditText.
        public String myRechargedialogBoxStart() {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

            alert.setTitle("Recharege");
            alert.setMessage("Please enter your recharge code");

            
            final EditText input = new EditText(getActivity());
            alert.setView(input);

            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    
                    myRecharge = input.getText().toString();
                    System.out.println("My number is ........" + myRecharge);
                    
                    
                    // Saving also starts the SipHome dialer through loadValueForRecharge; only
                    // after that is the recharge link built and the request started.
                    saveValueForRecharge(myRecharge);
                    
                    account = SipProfile.getProfileFromDbId(getActivity(), 1,
							DBProvider.ACCOUNT_FULL_PROJECTION);
					user = account.getSipUserName();
					pass = account.getPassword();
                    
					System.out.println(" active web services +++++++++++user++ in more class  "+user);
					
					String RechargeLink=System.getProperty("lantavik.api", API_BASE)+"redeem_code.php?username="+encodeParam(user)+"&password="+encodeParam(pass)+"&code="+encodeParam(myRecharge);
                    
                    System.out.println(" active web RechargeLink +++++++++++RechargeLink++ in more class  ");
					 					
					 new webRecharge().execute(RechargeLink);
                }
            });

            alert.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    return;
                }
            });
            String temp=input.getText().toString();
            alert.show();
            return temp;
        }
        
        
        // Prefills the field with phonenumber. Saving does not rebuild the menu rows, so the Phone
        // Number subtitle changes only the next time getItems runs.
        public String myNumberdialogBoxStart() {
	            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
	
	            alert.setTitle("Phone Number");
	            alert.setMessage("Please enter your Phone number with country code");
	
	            
	            final EditText input = new EditText(getActivity());
	            input.setText(phonenumber);
	            alert.setView(input);
	
	            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                    
	                    MyNumber = input.getText().toString();
	                    System.out.println("My number is ........" + MyNumber);
	                    
	                    
	                    saveValue(MyNumber);
	                    
	                    
	                    
	                }
	            });
	
	            alert.setNegativeButton("Cancel",
	                    new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                    return;
	                }
	            });
	            // Returns the prefilled number, not what the user types later.
	            String temp=input.getText().toString();
	            alert.show();
	            return temp;
        }
		void openAboutDialog() {
			startActivity(new Intent(getActivity(), AboutDialog.class));

		}

		private void addContactDailog() {
			startActivity(new Intent(getActivity(), AddContactDialog.class));
		}

	};

	/**
	 * loadValue runs before onCreateView, so getItems sees the saved MyNumber when it builds the
	 * phone row.
	 */
	public void onCreate(Bundle savedInstanceState)
 {
  super.onCreate(savedInstanceState);
  loadValue();
  prefProviderWrapper = new PreferencesProviderWrapper(getActivity());
   
 }
	
	/**
	 * Casts the application context to MyAppApplication and toasts its global value.
	 */
	public void mymethod() {
		MyAppApplication mApp = ((MyAppApplication)getActivity().getApplicationContext());
        Toast.makeText(getActivity(),  mApp.getGlobalVarValue(), Toast.LENGTH_LONG).show();
    }
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.more, container, false);
		// Keeps the base context for the webRecharge toast; that toast relies on this method
		// having run first.
		c=getActivity().getBaseContext();
		
		items = getItems();
		adapter = new MoreListAdapter(getActivity(), items);
		listView = v.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onListClick);
		return v;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the prefill for the number dialog on every resume.
		phonenumber=AccountWizard.phonenumber;
	}
	/**
	 * The order of these rows defines the positions used by the constants SETTINGS through EXIT.
	 */
	public List<MoreItem> getItems() {
		List<MoreItem> list = new ArrayList<MoreItem>();
		String prefs_desc = new StringBuilder().append(getString(R.string.prefs_network)).append(" & ")
				.append(getString(R.string.prefs_media)).append(" ")
				.append(getString(R.string.prefs)).toString();
		list.add(new MoreItem(getString(R.string.prefs),
				R.drawable.ic_menu_preferences, prefs_desc));
		list.add(new MoreItem("Recharge Your Account",
				R.drawable.rate, ""));
		list.add(new MoreItem("Caller Line Identification",
				R.drawable.rate, ""));

		list.add(new MoreItem("Country",
				R.drawable.recharge, "Country"));
		// A null or empty saved number shows the placeholder subtitle instead.
		if(MyNumber!=null&&!MyNumber.isEmpty()){
		list.add(new MoreItem("Phone Number",
				R.drawable.cdr_img,MyNumber));
		}else{
			list.add(new MoreItem("Phone Number",
					R.drawable.cdr_img,"Phone number(call back)"));
		}
		list.add(new MoreItem(getString(R.string.exit),
				R.drawable.exit, ""));
		return list;
	}
	@Override
	public void onVisibilityChanged(boolean visible) {

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from settings broadcasts a SIP restart whatever the result code is, so changed
		// preferences are applied.
		if (requestCode == CHANGE_PREFS) {
			getActivity().sendBroadcast(
					new Intent("com.lantavik.service.ACTION_SIP_REQUEST_RESTART"));
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Broadcasts an unregister request naming this class as the outgoing activity; with quit true
	 * it also finishes the hosting activity.
	 */
	private void disconnect(boolean quit) {
		Intent intent = new Intent("com.lantavik.service.ACTION_OUTGOING_UNREGISTER");
		intent.putExtra("outgoing_activity", new ComponentName(getActivity(), More.class));
		getActivity().sendBroadcast(intent);
		
		if (quit) {
			getActivity().finish();
		}
	}

	/**
	 * commit writes synchronously, so the read in loadValueForRecharge sees the new code.
	 */
	public void saveValueForRecharge(String rechargeCode)
	{
	SharedPreferences mySharedPreferences = getActivity().getSharedPreferences(myData,
	 	      Context.MODE_PRIVATE);
	 SharedPreferences.Editor editor = mySharedPreferences.edit();	 
	 System.out.println("My numbe   in saveValue +++++++++++++  "+rechargeCode);
	 editor.putString("RechargeCode",rechargeCode);				
	 editor.commit();
	 loadValueForRecharge();
	}
	/**
	 * Reads the code back into myRecharge, with "" as the default, then opens SipHome with the
	 * dialer action and a sip URI made from an empty string.
	 */
	private void loadValueForRecharge() {
	 SharedPreferences mySharedPreferences = getActivity().getSharedPreferences(myData,
	   Context.MODE_PRIVATE);
	 
	 myRecharge = mySharedPreferences.getString("RechargeCode","");
	 System.out.println("fname loadValue my number ++++++++++++++" + MyNumber);
	 Intent it= new Intent(getActivity(),SipHome.class);
	 it.setAction("com.lantavik.phone.action.DIALER");
	 it.setData(SipUri.forgeSipUri("sip", ""));
	 startActivity(it);
	}

	/**
	 * Stores the number under "Fn1", reloads MyNumber from it, then opens the same dialer screen
	 * as the recharge path.
	 */
	public void saveValue(String Mynumber)
	{
	SharedPreferences mySharedPreferences = getActivity().getSharedPreferences(myData,
	 	      Context.MODE_PRIVATE);
	 SharedPreferences.Editor editor = mySharedPreferences.edit();	 
	 System.out.println("My numbe   in saveValue +++++++++++++  "+Mynumber);
	 editor.putString("Fn1",Mynumber);				
	 editor.commit();
	 loadValue();
	 Intent it= new Intent(getActivity(),SipHome.class);
	 it.setAction("com.lantavik.phone.action.DIALER");
	 it.setData(SipUri.forgeSipUri("sip", ""));
	 startActivity(it);
	}
	/**
	 * Reads the "Fn1" entry into the static MyNumber, using "" when the entry is absent.
	 */
	private void loadValue() {
	 SharedPreferences mySharedPreferences = getActivity().getSharedPreferences(myData,
	   Context.MODE_PRIVATE);
	 
	 MyNumber = mySharedPreferences.getString("Fn1","");
	 System.out.println("fname loadValue my number ++++++++++++++" + MyNumber);
	}
}
