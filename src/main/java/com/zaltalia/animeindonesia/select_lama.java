package com.zaltalia.animeindonesia;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Screen for one episode. It needs the extras link_streaming, keya, title_judul and nama_folder,
 * and both back and home go to listEpisodeBaru with keya and nama_folder.
 */
@SuppressLint("NewApi")
public class select_lama extends Activity {
TextView currency;
Button lanjut,download,tonton,lapor,keluar,watch;
Bundle extras;
String data,judul_anime,url_off,keya,linkz,link_video,nama_folder;
// ADS variable
private InterstitialAd interstitial;

@Override
protected void onCreate(Bundle savedInstanceState) {
	ActionBar actionBar = getActionBar();
super.onCreate(savedInstanceState);
setContentView(R.layout.select);
extras = getIntent().getExtras();
link_video = extras.getString("link_streaming");
keya = extras.getString("keya");
judul_anime = extras.getString("title_judul");
nama_folder = extras.getString("nama_folder");

actionBar.setHomeButtonEnabled(false);
actionBar.setDisplayHomeAsUpEnabled(false);
actionBar.setTitle(nama_folder+" "+judul_anime+ " - Anime Indonesia v3");
actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E53935")));

TextView judul = findViewById(R.id.info_an);
tonton = findViewById(R.id.watch);
download = findViewById(R.id.download);
lapor = findViewById(R.id.report);
lapor.setOnClickListener(new Button.OnClickListener(){
	
	@Override
	public void onClick(View v) {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, 
		Uri.fromParts("mailto","support@animeblog.example", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, nama_folder+" "+judul_anime);
		startActivity(Intent.createChooser(emailIntent, "Send email..."));
		
	}});


// matches() must match the whole string, so the (.*) on both sides turn this into a substring test
// for "indoakatsuki". Only those links are fetched and replaced by their page title; any other
// link is used as it is.
boolean check_title = link_video.matches("(.*)indoakatsuki(.*)");

if (check_title) {
	// The page is fetched off the main thread, where Android refuses network calls.
	new Thread(new Runnable() {
	public void run() {
	String hasil = "";
    // On IOException hasil stays "", so parseHTML returns "" and linkz ends up empty.
    try {
            //input
            hasil = getURLHttpGet(link_video);
    } catch (IOException e) {
            e.printStackTrace();
    }
     
    //output
     linkz = parseHTML(hasil);
	}}).start();
} else {
	linkz = link_video;
}
download.setOnClickListener(new Button.OnClickListener(){

@Override
public void onClick(View v) {
}});

File extStore = Environment.getExternalStorageDirectory();
File myFile = new File(extStore.getAbsolutePath()
		+ "/AnimeIndonesia3/"+nama_folder+"/"+nama_folder+" - Episode "+judul_anime+" visit developer at animeblog.mp4");
// If the episode file exists, the screen switches to offline mode: the play button is relabelled
// and download is hidden.
if (myFile.exists()) {
	this.extras = getIntent().getExtras();
	this.judul_anime = extras.getString("title_judul");
	this.nama_folder = extras.getString("nama_folder");

tonton.setText("Play Offline");
download.setVisibility(View.GONE);
url_off = myFile.getAbsolutePath();


tonton.setOnClickListener(new Button.OnClickListener(){

	@Override
	public void onClick(View v) {
	}});

}else{


tonton.setOnClickListener(new Button.OnClickListener(){
	
	@Override
	public void onClick(View v) {
		
}});

}

}

/**
 * Returns the text between the first <title> and the next </title>. For example,
 * "<head><title>abc</title>" gives "abc". With no <title> it returns "". With no closing tag it
 * returns everything after <title>.
 */
private String parseHTML(String html){

   // Extract inserted title.
    String[] parts = html.split("<title>");
    if (parts.length < 2) {
        return "";
    }
    String current = parts[1].split("</title>")[0];;
    
    return current;
}

/**
 * Reads the whole response body into one string. EntityUtils takes the charset from Content-Type
 * and falls back to ISO-8859-1.
 */
private String getURLHttpGet(String url) throws IOException {

    // Create a new default HttpClient.
    HttpClient localHttpClient = new DefaultHttpClient();
    
    // Create default data obtainers
    HttpResponse localHttpResponse;
    HttpEntity entity;
    
    // Create a new GET request.
    HttpGet httpgetmethod = new HttpGet(url);
    
    // Execute the request.
    localHttpResponse = localHttpClient.execute(httpgetmethod);
	
    // Retrieve entity to parse it.
    entity = localHttpResponse.getEntity();
    
    // Make source usable.
    String responseBody = EntityUtils.toString(entity);
    
    return responseBody;
    
}

/**
 * Line terminators are dropped, so "a\nb" comes back as "ab".
 */
private String getURLStream(String url) throws IOException {
    
    // Open a stream to the URL.
	InputStream is = new URL(url).openStream();
	 // Encapsulate data obtainers
    DataInputStream in = new DataInputStream(is);
 
    String line = "";
    StringBuilder str = new StringBuilder();
     
     // Read every line
    while((line = in.readLine()) != null){
    	str.append(line);
    }
 
    // Close all connections open
    in.close();
    is.close();
     
    return str.toString();
}



@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Only the home item is handled here; every item still goes on to super.
    switch (item.getItemId()) {
        case android.R.id.home:
    	Intent i = new Intent(this, listEpisodeBaru.class);
		i.putExtra("keya", keya);
        i.putExtra("anime", nama_folder);
		startActivity(i);
		finish(); break;
    }
    return super.onOptionsItemSelected(item);
}

@Override
public void onBackPressed() {
	// Back does not return to the previous screen. It starts a new listEpisodeBaru with the same
	// link and title, then closes this one.
	Intent i = new Intent(this, listEpisodeBaru.class);
	i.putExtra("keya", keya);
    i.putExtra("anime", nama_folder);
		startActivity(i);
	finish();
};

}
