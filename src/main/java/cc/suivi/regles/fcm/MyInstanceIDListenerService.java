package cc.suivi.regles.fcm;

import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.utils.AppUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService
{

	/**
	 * Called if InstanceID token is updated. This may occur if the security of
	 * the previous token had been compromised. Note that this is called when the InstanceID token
	 * is initially generated so this is where you would retrieve the token.
	 */
	@Override
	public final void onTokenRefresh()
	{
		// Get updated InstanceID token.
		FirebaseInstanceId.getInstance().getToken();

		subscribeTopics();
	}

	public static void subscribeTopics() {
		FirebaseMessaging.getInstance().subscribeToTopic("ALL");

		FirebaseMessaging.getInstance().subscribeToTopic("android_rosy");
		if (AppUtils.isPackageInstalled("com.periodtracker.calendar",DataApplication.getAppContext().getPackageManager())){
			FirebaseMessaging.getInstance().subscribeToTopic("hayah_installed");
			FirebaseMessaging.getInstance().unsubscribeFromTopic("hayah_not_installed");
		} else {
			FirebaseMessaging.getInstance().unsubscribeFromTopic("hayah_installed");
			FirebaseMessaging.getInstance().subscribeToTopic("hayah_not_installed");
		}
	}
}
