/*
 * Shows the update text passed on by splash and sends the user to the download link. The extras
 * update_head, update_body and link_download are read once in onCreate. Tapping the button shows
 * the link in a toast, opens it with ACTION_VIEW and closes this screen.
 */
package com.zaltalia.animeindonesia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("NewApi")
public class update extends Activity {
Button download;
Bundle extras;
TextView headinfo,bodyinfo;
String head,body,link;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update);
    	headinfo = findViewById(R.id.textView1);
    	bodyinfo = findViewById(R.id.textView2);
        download = findViewById(R.id.button1);
        
		   // getExtras returns null when no extras were sent, so this screen must be started with
		   // these three extras, as splash does.
		   extras = getIntent().getExtras();
		   head = extras.getString("update_head");
		   body = extras.getString("update_body");
		   link = extras.getString("link_download");
		   headinfo.setText(head);
		   bodyinfo.setText(body);
		   download.setOnClickListener(new Button.OnClickListener(){
			   @Override
				public void onClick(View v) {
					  Toast.makeText(update.this, link, Toast.LENGTH_LONG).show();
					

					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(link));
					startActivity(i);
					finish();
			   }});
    }
}
