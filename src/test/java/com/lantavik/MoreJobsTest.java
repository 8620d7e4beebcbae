/*
 * Drives the app end to end under Robolectric: each test signs in through AccountWizard, gets the
 * SipHome showing More's six-item list, clicks rows by position and checks the activities,
 * dialogs, toasts, broadcasts and stored values that follow. Before each test a local WebApiStub
 * server is loaded from accounts.properties and its address set in lantavik.api. AsyncTask work is
 * held on a paused executor that idle() drains between two main-looper passes.
 */
package com.lantavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lantavik.api.SipProfile;
import com.lantavik.db.DBProvider;
import com.lantavik.ui.SipHome;
import com.lantavik.ui.account.AccountWizard;
import com.lantavik.ui.account.MyAppApplication;
import com.lantavik.ui.more.CallerInformation;
import com.lantavik.ui.more.CountryList;
import com.lantavik.ui.more.More;
import com.lantavik.ui.more.MoreItem;
import com.lantavik.ui.prefs.PrefsGlobal;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import webapi.WebApiStub;

/** The jobs of More, each run from SipHome as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	/**
	 * Rebuilt from the data file before each test, so a recharge code used in one test is unused
	 * again in the next.
	 */
	private WebApiStub stub;
	/**
	 * AsyncTask work queued here runs only when idle() calls runAll, so each test decides when
	 * background requests happen.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startStub() throws Exception {
		// Port 0 lets the system pick a free port; the URL below uses the one actually bound.
		stub = new WebApiStub(0, "stubs/webapi/accounts.properties");
		System.setProperty("lantavik.api", "http://127.0.0.1:" + stub.port() + "/");
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	/** Starts SipHome on an empty database, fills in the wizard it opens and returns the SipHome it comes back to. */
	private static SipHome signIn(String user, String password, String phone) {
		// No row with id 1 exists yet, so SipHome must start the wizard and finish at once.
		SipHome first = Robolectric.buildActivity(SipHome.class).setup().get();
		assertTrue(first.isFinishing());
		Intent wizardIntent = shadowOf(first).getNextStartedActivity();
		assertEquals(AccountWizard.class.getName(), wizardIntent.getComponent().getClassName());
		AccountWizard wizard = Robolectric.buildActivity(AccountWizard.class, wizardIntent).setup().get();
		((EditText) wizard.findViewById(R.id.username)).setText(user);
		((EditText) wizard.findViewById(R.id.password)).setText(password);
		((EditText) wizard.findViewById(R.id.phonenumber)).setText(phone);
		// Save writes account 1 and starts SipHome; that recorded intent builds the second
		// SipHome.
		wizard.findViewById(R.id.save).performClick();
		Intent homeIntent = shadowOf(wizard).getNextStartedActivity();
		return Robolectric.buildActivity(SipHome.class, homeIntent).setup().get();
	}

	private static SipHome signIn() {
		return signIn("alice", "alicepass", "441234567890");
	}

	/** Clicks a row of More's list, then runs what it started in the background and on the main thread. */
	private void click(SipHome home, int position) {
		ListView list = (ListView) home.findViewById(R.id.list);
		// performItemClick needs a row view, so one is built from the adapter; the position also
		// serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/**
	 * Order matters: the first pass runs what the click posted, runAll runs queued background work
	 * such as HTTP calls, and the second pass delivers what that work posted back, such as toasts,
	 * dialogs and started activities.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the latest dialog's field and presses OK. */
	private void answerDialog(String text) {
		// Requires the dialog's custom view to be the EditText itself.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static ListAdapter listOf(Class<? extends android.app.ListActivity> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get().getListAdapter();
	}

	/**
	 * True if any broadcast the application sent so far in the test has this action, whatever its
	 * position.
	 */
	private static boolean broadcast(String action) {
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	private static MoreItem item(SipHome home, int position) {
		ListView list = (ListView) home.findViewById(R.id.list);
		return (MoreItem) list.getAdapter().getItem(position);
	}

	@Test
	public void start_wizardStoresAccountAndHomeShowsSixItems() {
		// The positions fixed here are the ones the other tests click: 0 settings, 1 recharge, 2
		// caller ID, 3 country, 4 phone number, 5 exit.
		SipHome home = signIn("alice", "alicepass", "441234567890");
		assertNull(shadowOf(home).getNextStartedActivity());
		SipProfile account = SipProfile.getProfileFromDbId(home, 1, DBProvider.ACCOUNT_FULL_PROJECTION);
		assertEquals("alice", account.getSipUserName());
		assertEquals("alicepass", account.getPassword());
		assertEquals("441234567890", AccountWizard.phonenumber);
		assertEquals("alice", ((MyAppApplication) RuntimeEnvironment.getApplication()).getGlobalVarValue());
		ListView list = (ListView) home.findViewById(R.id.list);
		assertEquals(6, list.getAdapter().getCount());
		String[] titles = { "Settings", "Recharge Your Account", "Caller Line Identification", "Country",
				"Phone Number", "Exit" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], item(home, i).title);
		}
		assertEquals("Network & Media Settings", item(home, 0).description);
		assertEquals("Phone number(call back)", item(home, 4).description);
	}

	@Test
	public void settings_opensPrefsScreenAndResultRequestsRestart() {
		SipHome home = signIn();
		click(home, 0);
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		// The action must resolve to PrefsGlobal through the package manager, checked below with
		// resolveActivity.
		assertEquals("com.lantavik.ui.action.PREFS_GLOBAL", started.intent.getAction());
		assertEquals(PrefsGlobal.class.getName(), home.getPackageManager()
				.resolveActivity(started.intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		PrefsGlobal prefs = Robolectric.buildActivity(PrefsGlobal.class, new Intent(started.intent)).setup().get();
		assertTrue(prefs.findPreference("use_mobile_data") instanceof CheckBoxPreference);
		assertTrue(prefs.findPreference("echo_cancellation") instanceof CheckBoxPreference);
		// Returning RESULT_OK for that same intent must make More send the restart broadcast.
		shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertTrue(broadcast("com.lantavik.service.ACTION_SIP_REQUEST_RESTART"));
	}

	@Test
	public void recharge_creditsCodeAndKeepsPhoneNumber() {
		SipHome home = signIn();
		// The phone number is set first, then a code is redeemed, and the number must survive.
		click(home, 4);
		answerDialog("441234567890");
		click(home, 1);
		answerDialog("111122223333");
		// redeemCode joins the code's amount and the account's new balance into this text, so the
		// expected figures come from accounts.properties.
		assertEquals("Credited 5.00, new balance 15.00", ShadowToast.getTextOfLatestToast());
		SipHome again = Robolectric.buildActivity(SipHome.class).setup().get();
		assertEquals("441234567890", item(again, 4).description);
	}

	@Test
	public void callerLineIdentification_listsAccountNumbersAndWithheld() {
		SipHome home = signIn();
		click(home, 2);
		ListAdapter options = listOf(CallerInformation.class, shadowOf(home).getNextStartedActivity());
		// cliOptions reports count as the account's numbers plus one, so two numbers and Withheld
		// give 3.
		assertEquals(3, options.getCount());
		assertEquals("441234567890", options.getItem(0));
		assertEquals("449876543210", options.getItem(1));
		assertEquals("Withheld", options.getItem(2));
	}

	@Test
	public void callerLineIdentification_wrongPasswordOpensNothing() {
		// The wizard stores the wrong password, the server answers response 0, and no list may
		// open.
		SipHome home = signIn("alice", "wrong", "441234567890");
		click(home, 2);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void onlineItems_offlineShowAlertAndOpenNothing() {
		SipHome home = signIn();
		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Positions 1 to 3 (recharge, caller ID, country) must each show the offline alert; each
		// is dismissed before the next click.
		for (int position = 1; position <= 3; position++) {
			click(home, position);
			assertEquals(" No Internet Connetion",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void country_listsCountriesWithDiallingCodes() {
		SipHome home = signIn();
		click(home, 3);
		ListAdapter countries = listOf(CountryList.class, shadowOf(home).getNextStartedActivity());
		// The list must hold every entry of the countries array, and its fifth entry must read as
		// shown.
		assertEquals(home.getResources().getStringArray(R.array.countries).length, countries.getCount());
		assertEquals("United Kingdom (+44)", countries.getItem(4).toString());
	}

	@Test
	public void phoneNumber_dialogPrefilledAndSavesTypedNumberOnlyOnOk() {
		SipHome home = signIn();
		click(home, 4);
		EditText field = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("441234567890", field.getText().toString());
		answerDialog("447700900123");
		// OK must update both More.MyNumber and key Fn1 in the More.myData preferences file.
		assertEquals("447700900123", More.MyNumber);
		assertEquals("447700900123",
				home.getSharedPreferences(More.myData, Context.MODE_PRIVATE).getString("Fn1", null));
		click(home, 4);
		// Cancel on a second opening must leave the saved number unchanged, checked through a
		// fresh SipHome.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		SipHome again = Robolectric.buildActivity(SipHome.class).setup().get();
		assertEquals("447700900123", item(again, 4).description);
	}

	@Test
	public void exit_marksQuitUnregistersAndFinishes() {
		SipHome home = signIn();
		click(home, 5);
		// Exit must set has_been_quit to true in the default preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("has_been_quit", false));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The unregister broadcast must be the last one sent and carry More's ComponentName under
		// outgoing_activity.
		Intent unregister = sent.get(sent.size() - 1);
		assertEquals("com.lantavik.service.ACTION_OUTGOING_UNREGISTER", unregister.getAction());
		assertEquals(new ComponentName(home, More.class), unregister.getParcelableExtra("outgoing_activity"));
		assertTrue(home.isFinishing());
	}

	@Test
	public void mymethod_toastsGlobalValue() {
		SipHome home = signIn();
		((More) home.getSupportFragmentManager().findFragmentById(android.R.id.content)).mymethod();
		assertEquals("alice", ShadowToast.getTextOfLatestToast());
	}
}
