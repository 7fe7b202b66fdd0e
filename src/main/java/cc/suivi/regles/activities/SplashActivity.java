/*
 * Shows a full-screen splash image for one second and then opens the home screen. When the
 * push-message service handles the launching intent, the splash closes at once without showing
 * anything. Topic subscription is requested on every creation.
 */
package cc.suivi.regles.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import cc.suivi.regles.R;
import cc.suivi.regles.fcm.MyFcmListenerService;
import cc.suivi.regles.fcm.MyInstanceIDListenerService;

public class SplashActivity extends Activity{

	private final Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Runs before super.onCreate and before the intent check, so it happens even when the
		// splash closes immediately.
		MyInstanceIDListenerService.subscribeTopics();
		
		// Must come before any setContentView, because Android rejects window features once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if(MyFcmListenerService.handleIntent(this,this.getIntent())){
			finish();
		}
		else{
			ImageView myImage = new ImageView(getBaseContext());
			myImage.setScaleType(ImageView.ScaleType.FIT_XY);
			myImage.setImageResource(R.drawable.splash);
			this.setContentView(myImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// The home screen opens after 1000 ms. The splash then finishes so Back does not
			// return to it. Leaving the splash first cancels it.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// A negative request code makes this an ordinary start with no result
					// returned; CLEAR_TOP clears activities above an existing home instance in the
					// task.
					Home2Activity_.createIntentBuilder(SplashActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).startForResult(-1);
					SplashActivity.this.finish();
				}}, 1000);
		}
		

	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending runnable and message on this handler.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
