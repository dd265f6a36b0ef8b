/*
 * Serves as the launch screen: it counts launches, starts loading ads on the app's Application
 * object and, on first run, shows "Let's go" with terms and privacy links. Later runs hide those
 * controls and go straight to preparing the "mobileNumberfinderdatabase" database through
 * DbManager.createDataBase. The "newdb" flag in "myPrefs" decides whether an existing database
 * file is deleted and rebuilt once. On Android M and above, and on first run,
 * insertDummyContactWrapper and onRequestPermissionsResult request permissions before that setup.
 * callAd then waits four seconds and opens MainPage, either after an interstitial or with
 * FullScreenAd on top, while GetProfile opens SplashAd instead.
 */
package com.fenralia.callerlocationtracker;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.fenralia.callerlocationtracker.json.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Splash extends AppCompatActivity implements InterstitialAdListener {

	ProgressDialog progressDialog;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	Button letsgo;
	TextView terms_and_conditions;
	TextView privacy_policy;
	Context citx;
	public static double osVersion;
	boolean isFirst;
	PackageInfo manager = null;
	static Boolean isInternetPresent;
	private boolean newdb;
	private Application admobApp;
	public static Boolean isShowad = false;
	public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
	List<String> permissionsNeeded;

	SharedPreferences app_Preferences;
	SharedPreferences app_Preferences1;
	static int posi;
	DatabaseHandler db;

	public String id = null;
	public String email = null;
	public String country = null;
	public String phone = null;
	public String accountName = null;
	public String name = null;
	public static String pkgName;
	public TextView t1 = null;
	ProgressDialog Dialog;
	boolean isFbLoaded = false;

	SharedPreferences sharedpreferences;

	/**
	 * Delay in milliseconds that callAd waits before leaving this screen.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 4000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Keeps the first three characters of the release string after removing any "v" or
			// "V", so "4.4.2" gives 4.4. A release such as "10" is too short, so substring throws
			// and osVersion keeps its previous value.
			osVersion = Double.parseDouble(Build.VERSION.RELEASE.replace("v", "").replace("V", "").substring(0, 3));
		} catch (Exception e) {

		}

		setContentView(R.layout.splash);

		try {
			app_Preferences1 = PreferenceManager.getDefaultSharedPreferences(this);
			// Launch counter, read and incremented on every onCreate: the third launch reads 2 and
			// stores 3.
			posi = app_Preferences1.getInt("posi", 0);
			SharedPreferences.Editor edi = app_Preferences1.edit();
			edi.putInt("posi", posi + 1);
			edi.commit();
		} catch (Exception e) {
		}

		admobApp = (Application) getApplication();
		// Ads are requested before the UI is built, so an interstitial may already be loaded when
		// callAd checks isAdLoaded.
		admobApp.createWallAd();
		admobApp.requestNewInterstitial();
		letsgo = (Button) findViewById(R.id.letsgo);
		privacy_policy = (TextView) findViewById(R.id.privacy);
		terms_and_conditions = (TextView) findViewById(R.id.terms_and_conditions);
		sp = getSharedPreferences("moreapps", MODE_PRIVATE);
		// Stays true until "Let's go" is tapped, which stores false under "isFirst".
		isFirst = sp.getBoolean("isFirst", true);
		isInternetPresent = Utils.isConnectingToInternet(getApplicationContext());
		sharedpreferences = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		try {
			app_Preferences = getBaseContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
			// While this is false, an existing database file is deleted and rebuilt by whichever
			// task runs.
			newdb = app_Preferences.getBoolean("newdb", false);
			try {

				manager = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// This result from the local check replaces the one from Utils and is the value the
			// "Let's go" handler reads.
			isInternetPresent = isConnectingToInternet();

			db = new DatabaseHandler(Splash.this);

			letsgo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					editor = sp.edit();
					editor.putBoolean("isFirst", false);
					editor.commit();
					isFirst = false;
					// Online, GetProfile prepares the database and opens SplashAd, and this screen
					// finishes straight away. Offline, the database is copied directly, and the
					// copy, once done, dismisses its dialog and opens MainPage.
					if (isInternetPresent) {
						new GetProfile().execute();
						finish();
					} else {
						try {
							pkgName = manager.packageName;
							new CopyDataFromExcelToDatabase().execute();
						} catch (Exception e) {

						}

					}
				}
			});

			terms_and_conditions.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						alertDialog(String.format("wix"), "Terms and Conditions");
					} catch (Exception e) {
					}

				}
			});
			privacy_policy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						alertDialog(String.format("wix"), "Privacy Policy");
					} catch (Exception e) {
					}

				}
			});

			citx = this;
			// Below Android M, permissions are granted at install, so returning users go straight
			// to database setup. On M and above, and on any first run, the permission flow runs
			// instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !isFirst) {
				letsgo.setVisibility(View.GONE);
				terms_and_conditions.setVisibility(View.GONE);
				privacy_policy.setVisibility(View.GONE);
				pkgName = manager.packageName;
				// A missing database is created by the copy task with its dialog. If it exists,
				// "newdb" is set, createDataBase is called again and callAd moves on.
				if (!getApplicationContext().getDatabasePath("mobileNumberfinderdatabase").exists()) {
					new CopyDataFromExcelToDatabase().execute();
				} else {

					try {
						SharedPreferences.Editor editor = app_Preferences.edit();
						editor.putBoolean("newdb", true);
						editor.commit();
						new DbManager(getApplicationContext()).createDataBase();
					} catch (Exception e) {
						e.printStackTrace();
					}

					callAd();
				}

			} else {
				if (!isFirst) {
					letsgo.setVisibility(View.GONE);
					terms_and_conditions.setVisibility(View.GONE);
					privacy_policy.setVisibility(View.GONE);
				}
				// On first run this only requests permissions; database setup waits for "Let's
				// go", because every setup branch in the permission flow requires isFirst to be
				// false.
				insertDummyContactWrapper();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when the service or its
	 * list is null or none is connected.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;
	}

	// Request the runtime permissions the app needs, or continue to the database setup if all are granted
	private void insertDummyContactWrapper() {
		// Collects every permission not yet granted. permissionsNeeded gets the names of those for
		// which addPermission returned false.
		permissionsNeeded = new ArrayList<String>();
		final List<String> permissionsList = new ArrayList<String>();
		if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
			permissionsNeeded.add("READ_PHONE_STATE");
		if (!addPermission(permissionsList, Manifest.permission.READ_CONTACTS))
			permissionsNeeded.add("READ_CONTACTS");
		if (!addPermission(permissionsList, Manifest.permission.READ_CALL_LOG))
			permissionsNeeded.add("READ_CALL_LOG");
		if (!addPermission(permissionsList, Manifest.permission.PROCESS_OUTGOING_CALLS))
			permissionsNeeded.add("PROCESS_OUTGOING_CALLS");
		if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			permissionsNeeded.add("WRITE_EXTERNAL_STORAGE");
		// Both branches make the same single request with code 1, which onRequestPermissionsResult
		// handles.
		if (permissionsList.size() > 0) {
			if (permissionsNeeded.size() > 0) {
				String message = "You need to grant access to " + permissionsNeeded.get(0);
				for (int i = 1; i < permissionsNeeded.size(); i++)
					message = message + ", " + permissionsNeeded.get(i);
				ActivityCompat.requestPermissions(Splash.this, permissionsList.toArray(new String[permissionsList.size()]), 1);
			} else {
				ActivityCompat.requestPermissions(Splash.this, permissionsList.toArray(new String[permissionsList.size()]), 1);
			}
		} else {

			// With nothing to request, returning users continue as on the pre-M path.
			if (!isFirst) {

				if (!getApplicationContext().getDatabasePath("mobileNumberfinderdatabase").exists()) {
					new CopyDataFromExcelToDatabase().execute();
				} else {

					try {
						SharedPreferences.Editor editor = app_Preferences.edit();
						editor.putBoolean("newdb", true);
						editor.commit();

						new DbManager(getApplicationContext()).createDataBase();
					} catch (Exception e) {
						e.printStackTrace();
					}

					callAd();
				}

			}

		}
	}

	/**
	 * Adds the permission to the list when it is not granted, and returns false only when it is
	 * not granted and no rationale is suggested, such as on a first request.
	 */
	private boolean addPermission(List<String> permissionsList, String permission) {
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
				return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissionsList, int[] grantResults) {
		switch (requestCode) {
		case 1: {
			int permissionCheck = 0;
			// Grants are counted against the permissions that were requested. For example, 3
			// requested with 2 granted gives 2, which is not 3, so the denial dialog appears.
			if (grantResults.length == permissionsList.length) {
				for (int i = 0; i < permissionsList.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						permissionCheck = permissionCheck + 1;
					}
				}
			}
			// When the grant array and the permission array differ in length the count stays 0, so
			// any requested permission leads to the denial dialog. An empty request gives 0 equal
			// to 0 and counts as granted.
			if (permissionCheck == permissionsList.length) {
				if (!isFirst) {
					try {
						pkgName = manager.packageName;
						new CopyDataFromExcelToDatabase().execute();
					} catch (Exception e) {

					}
					try {

						// callAd runs synchronously and sets progressDialog before the copy's
						// onPostExecute can run on the main thread. MainPage is therefore opened
						// once, by callAd's delayed task.
						callAd();
					} catch (Exception e) {

					}

				}
			} else {
				showMobDialog();
			}
			break;
		}
		}
	}

	public void showMobDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// Set dialog title
		dialog.setTitle("Sorry, Permissions Denied.");
		dialog.setMessage("Sorry, This app may not work properly with out permissions. Please re-open the app & accept those permissions.");

		// The dialog cannot be cancelled, so the user must press OK, which still continues setup
		// for returning users.
		dialog.setCancelable(false);
		dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!isFirst) {

					try {
						pkgName = manager.packageName;
						new CopyDataFromExcelToDatabase().execute();
						callAd();
					} catch (Exception e) {

					}
				}
			}
		});

		dialog.create().show();
	}

	public void alertDialog(String url, String title) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		WebView wv = new WebView(this);

		wv.loadUrl(url);
		// Links followed inside the page load in the same WebView, keeping browsing inside the
		// dialog.
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);

				return true;
			}
		});

		builder.setView(wv);
		builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.show();
	}

	public void callAd() {
		showProgressBar();
		// The Runnable runs on the main thread after 4000 ms. Online with an interstitial loaded,
		// it shows the ad and opens MainPage when it is closed. Online without one, it opens
		// MainPage and FullScreenAd on top. Offline, it opens only MainPage.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// This method will be executed once the timer is over
				closeProgressDialog();
				finish();
				try {
					if (Utils.isConnectingToInternet(getApplicationContext())) {
						if (admobApp.isAdLoaded()) {
							admobApp.displayLoadedAd();
							admobApp.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

								@Override
								public void onAdClosed() {
									Intent i = new Intent(Splash.this, MainPage.class);
									startActivity(i);

								}
							});

						} else {
							Intent i = new Intent(Splash.this, MainPage.class);
							startActivity(i);
							showAd();

						}
					} else {
						Intent i = new Intent(Splash.this, MainPage.class);
						startActivity(i);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, SPLASH_DISPLAY_LENGTH);

	}

	public void showProgressBar() {
		// progressDialog is never cleared once set, so a non-null value also tells the copy task
		// that callAd will open MainPage.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading....");
		progressDialog.show();
	}

	public void closeProgressDialog() {
		progressDialog.dismiss();
	}

	private class CopyDataFromExcelToDatabase extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			if (Dialog != null) {
				Dialog = null;
			}
			Dialog = new ProgressDialog(Splash.this);
			Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Dialog.setMessage("Please wait...");
			Dialog.setCancelable(false);
			Dialog.show();
		}

		protected String doInBackground(String... params) {
			// Copy DB

			try {
				File myTestFile = Splash.this.getApplicationContext().getDatabasePath("mobileNumberfinderdatabase");
				// An existing file is rebuilt only while "newdb" is false and is otherwise left
				// alone. A missing file is always created. Exceptions are swallowed, so
				// onPostExecute runs either way.
				if (myTestFile.exists()) {

					// newdb is committed only after the delete and recreate, so if createDataBase
					// throws, later launches try the replacement again.
					if (!newdb) {
						myTestFile.delete();
						new DbManager(getApplicationContext()).createDataBase();
						SharedPreferences.Editor editor = app_Preferences.edit();
						editor.putBoolean("newdb", true);
						editor.commit();
					}
				} else {
					new DbManager(getApplicationContext()).createDataBase();
					SharedPreferences.Editor editor = app_Preferences.edit();
					editor.putBoolean("newdb", true);
					editor.commit();
				}

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The wait dialog is dismissed whether or not the copy succeeded.
			if (Dialog.isShowing())
				Dialog.dismiss();
			// Returning users, and a first-time user once "Let's go" is tapped, go on to MainPage
			// from here, unless callAd, started beside the copy, opens it.
			if (!isFirst && progressDialog == null) {

				try {
					Intent n = new Intent(Splash.this, MainPage.class);
					startActivity(n);
				} catch (Exception e) {
				}

			}
		}
	}

	public void showAd() {
		try {
			Intent n = new Intent(Splash.this, FullScreenAd.class);
			startActivity(n);
		} catch (Exception e) {
		}

	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// isFbLoaded records the outcome of the last Facebook interstitial load.
		isFbLoaded = false;
	}

	@Override
	public void onAdLoaded(Ad ad) {
		isFbLoaded = true;
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	// Prepare the local database, then open the ad splash screen
	private class GetProfile extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				File myTestFile = Splash.this.getApplicationContext().getDatabasePath("mobileNumberfinderdatabase");
				if (myTestFile.exists()) {
					// The replace decision uses the newdb value read in onCreate. The flag is
					// committed after it, so a failed replacement is tried again next time.
					if (!newdb) {
						myTestFile.delete();
						new DbManager(getApplicationContext()).createDataBase();
					}
					// Unlike the copy task, this writes the flag even when it was already true.
					SharedPreferences.Editor editor = app_Preferences.edit();
					editor.putBoolean("newdb", true);
					editor.commit();
				} else {
					new DbManager(getApplicationContext()).createDataBase();
					SharedPreferences.Editor editor = app_Preferences.edit();
					editor.putBoolean("newdb", true);
					editor.commit();
				}

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs after the database work whether or not it threw, and opens SplashAd rather than
			// MainPage.
			Intent n = new Intent(getBaseContext(), SplashAd.class);
			startActivity(n);
		}

	}

}
