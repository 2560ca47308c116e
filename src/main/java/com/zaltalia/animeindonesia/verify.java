/*
 * Lets the user into Main only after a typed password matches, and checks it only while a network
 * connection is active. A tap reads the input, trims it and lowercases it, then opens Main on a
 * match. Otherwise it shows a toast that tells an empty entry apart from a wrong one. An
 * interstitial ad is requested when the screen is created.
 */
package com.zaltalia.animeindonesia;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class verify  extends Activity {
	 // Progress Dialog
	ProgressDialog mProgressDialog;
	Context context = this;
	Button proses;
	EditText veri;
	ActionBar  actionBar;
	String check_password;
	private AdView adView;
	private InterstitialAd interstitial;
	private AdRequest adRequest;
	RequestQueue requestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		 actionBar = getActionBar();
		 actionBar.hide(); 
		
		proses = (Button) findViewById(R.id.button1);
		veri = (EditText) findViewById(R.id.veri);
		 	
		proses.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Connectivity is checked on each tap rather than once, so the result follows the
				// current network state. With no active network the password is not read at all.
				ConnectivityManager cn = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
				NetworkInfo nf= cn.getActiveNetworkInfo();		
				if(nf!=null && nf.isConnected()==true )
				{
				   
				   // Lowercasing means upper-case and mixed-case input match the same fixed
				   // string.
				   check_password=veri.getText().toString().trim().toLowerCase();
				  if(check_password.equals("your_password"))
		      	   {
                       Intent i = new Intent(verify.this, Main.class);
                       startActivity(i);
					   finish();
		      	   }
				  else if (check_password.trim().length()==0){
					Toast.makeText(getApplicationContext(), "Password tidak cocok Kosong", Toast.LENGTH_LONG).show();
				   }else {
				 Toast.makeText(getApplicationContext(),"Password tidak cocok (gunakan huruf kecil)",
							Toast.LENGTH_LONG).show();
			}
			   }
				
				else {

					Toast.makeText(getApplicationContext(), "Network Not Available, Please Check your connection!", Toast.LENGTH_LONG).show();
					 }
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Back only closes this screen and starts no other.
		finish();
	
	};
}
