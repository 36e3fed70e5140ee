/*
 * Offers the login choices: one button opens the in-app Instagram login and finishes this screen,
 * and another opens the downloader promotion screen on top of it, so back returns here.
 */
package hami.nezneika.instaliked.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import hami.nezeika.instalikedloader.R;

public class LoginListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_list);
		
		Button instagramBtn = (Button) findViewById(R.id.button1);
		instagramBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginListActivity.this, LoginInstagramActivity.class));
				finish();
			}
		});
		
		// This entry is a RelativeLayout rather than a Button, and the list is not finished, so it
		// stays on the back stack.
		RelativeLayout instaDown = (RelativeLayout) findViewById(R.id.button3);
		instaDown.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginListActivity.this, PromotionInstaDownloaderActivity.class));
			}
		});
		
	}
}
