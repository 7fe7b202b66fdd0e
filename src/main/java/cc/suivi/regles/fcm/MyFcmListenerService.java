/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification whose tap opens
 * a target chosen by the message's numeric type: a topic deep link or store page (1), another
 * app's launcher or store page (2), a web link (3), or the splash screen otherwise.
 * onMessageReceived reads title, body, type, link, image URL and id from the notification payload
 * and the data map. It builds the tap Intent on the receiving thread, then moves image download
 * and notification building onto a background task. showNotification posts the result under a
 * fresh id, and handleIntent applies the same type rules to string extras of an Intent handed in
 * by a caller, launching the target directly.
 */
package cc.suivi.regles.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.HomeActivity;
import cc.suivi.regles.activities.SplashActivity;
import cc.suivi.regles.utils.AppUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import org.androidannotations.api.BackgroundExecutor;

public class MyFcmListenerService extends FirebaseMessagingService {


    /**
     * Extra key under which the message id is put on the tap Intent when that id is positive.
     */
    public static String extraActionId = "EXTRA_ACTION_ID";
    public static String extraType = "EXTRA_TYPE";
    /**
     * Values of the data "type" field; onMessageReceived compares them as ints and handleIntent
     * compares their decimal string forms, so "1" means topic.
     */
    public static int TYPE_TOPIC = 1;
    public static int TYPE_APP = 2;
    public static int TYPE_LINK = 3;

    /**
     * link and type are instance fields overwritten at the start of every message, so their values
     * only describe the message being handled.
     */
    String link;

    int type;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public final void onMessageReceived(final RemoteMessage remoteMessage) {
        Log.i("FCM", "onMessageReceived:");
        String title = "";
        String body = "";

        Map<String, String> data = remoteMessage.getData();
        // Reset here so a message without "type" or "link" keys does not inherit the previous
        // message's values and instead falls to the splash screen.
        type = 0;
        link = null;
        try {
            if (remoteMessage.getNotification() != null) {
                title = remoteMessage.getNotification().getTitle();
                body = remoteMessage.getNotification().getBody();
            }
            if (data != null) {
                // Data-map keys win over the notification payload: "alert" replaces the title and
                // "body" the body, even when the notification block already set them.
                if (data.containsKey("alert")) title = data.get("alert");
                if (data.containsKey("body")) body = data.get("body");

                // A non-numeric type throws NumberFormatException, which the outer catch logs, so
                // the whole message is dropped without a notification.
                if (data.containsKey("type")) type = Integer.parseInt(data.get("type"));
                if (data.containsKey("link")) link = data.get("link");

            }

            // Covers both a missing notification block and an empty "alert"; for example, a
            // data-only message with only "body" still gets the app name as title.
            if (TextUtils.isEmpty(title))
                title = getString(R.string.app_name);

            try {
                Intent intent = new Intent();

                final String imageUrl;
                if (data.containsKey("img")) imageUrl = data.get("img");
                else imageUrl = "";
                int recipeID = 0;
                // A missing or non-positive id leaves recipeID at 0, and a non-numeric id throws
                // into the catch below, again posting nothing.
                if (data.containsKey("id")) recipeID = Integer.parseInt(data.get("id"));

                //action type
                if (recipeID > 0) intent.putExtra(extraActionId, recipeID);
                // The topic deep link carries the id and is used only when the target package is
                // installed; otherwise the tap opens that package's store page through a market
                // URI.
                if (type == TYPE_TOPIC) {
                    if (AppUtils.isPackageInstalled("com.periodtracker.calendar", getPackageManager())) {
                        intent.setClass(this, HomeActivity.class);
                        intent.putExtra(extraActionId, recipeID);
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("hayah://cc.hayah/topic/" + recipeID));
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=com.periodtracker.calendar"));
                    }
                } else if (type == TYPE_APP) {
                    if (AppUtils.isPackageInstalled("com.periodtracker.calendar", getPackageManager())) {

                        PackageManager manager = getPackageManager();
                        // getLaunchIntentForPackage supplies the other app's own launch Intent.
                        intent = manager.getLaunchIntentForPackage("com.periodtracker.calendar");
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=com.periodtracker.calendar"));
                    }
                } else if (type == TYPE_LINK) {
                    // An empty link under type 3 falls back to the splash screen, as an unknown
                    // type does.
                    if (!TextUtils.isEmpty(link)) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setClass(this, SplashActivity.class);
                    }
                } else {
                    intent.setClass(this, SplashActivity.class);
                }

                // Final copies are needed because the anonymous task below captures them, while
                // title, body and intent are reassigned above.
                final String finalTitle = title;
                final String finalBody = body;
                final Intent finalIntent = intent;
                // Runs off the receiving thread because fetching the image opens a network
                // connection.
                BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

                    @Override
                    public void execute() {
                        try {
                            NotificationCompat.BigPictureStyle full_notification = null;

                            try {
                                Bitmap bitmap = null;
                                if (!TextUtils.isEmpty(imageUrl)) {

                                    // try-with-resources closes the stream even when decoding
                                    // fails; a failed fetch or decode only loses the picture,
                                    // since the catch below still lets the text notification be
                                    // built.
                                    try (InputStream in = (InputStream) new URL(imageUrl).getContent()) {
                                        bitmap = BitmapFactory.decodeStream(in);
                                    }

                                }

                                // If the bitmap is present, show it in the expanded notification
                                if (bitmap != null) {
                                    full_notification = new NotificationCompat.BigPictureStyle();
                                    full_notification.bigPicture(bitmap);
                                    full_notification.setSummaryText(finalTitle);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFcmListenerService.this);
                            NotificationCompat.Style bigLook = new NotificationCompat.BigTextStyle()
                                    .bigText(finalBody);
                            // BigTextStyle shows the full body when expanded; below, it is
                            // replaced by the picture style when an image was decoded, and that
                            // style uses the title as summary text.
                            notificationBuilder.setStyle(bigLook);
                            // A random request code keeps each PendingIntent distinct, so
                            // FLAG_UPDATE_CURRENT does not rewrite the extras of an earlier
                            // notification that carries a matching Intent.
                            PendingIntent pendingIntent = PendingIntent.getActivity(
                                    MyFcmListenerService.this,
                                    new Random().nextInt() /* Request code */,
                                    finalIntent,
                                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                            notificationBuilder.setContentTitle(finalTitle).setContentText(finalBody)
                                    .setTicker(finalTitle).setSmallIcon(R.drawable.ic_tap_alerts)
                                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                                    .setContentIntent(pendingIntent).setAutoCancel(true)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    ;
                            Notification notif;
                            if (full_notification != null) {
                                notificationBuilder.setStyle(full_notification);
                                notif = notificationBuilder.build();
                            } else {
                                notif = notificationBuilder.build();
                            }
                            showNotification(MyFcmListenerService.this, notif);
                        } catch (Throwable e) {
                            // Any failure while building or posting is handed to the default
                            // uncaught-exception handler rather than discarded.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show a notification built from a received FCM message.
     *
     * @param notification Notification of the FCM message received.
     */
    public static void showNotification(Context context, Notification notification) {

        // A null context or null notification does nothing.
        if (context == null)
            return;

        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Casting the millisecond clock to int keeps its low 32 bits, giving each call a new
            // id so earlier notifications are not replaced; for example, two posts 5 ms apart get
            // ids that differ by 5.
            int notificationId = (int) System.currentTimeMillis();
            try {
                notification.priority = Notification.PRIORITY_MAX;
                // Assigning defaults here overwrites the DEFAULT_ALL set by the builder, leaving
                // only sound and lights.
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;

                manager.notify(notificationId, notification);
            } catch (SecurityException e) {
                // the notification is dropped if posting it is denied
            }
        }

    }

    //handle intent!!
    public static boolean handleIntent(Context context, Intent intent) {

        // True only when an activity was started; type 3 with an empty link, unknown types and a
        // null intent return false.
        boolean action_recipe = false;
        if (intent != null) {
            // Extras are read as strings, so a type stored as an int extra yields null and matches
            // no branch.
            String strType = intent.getStringExtra("type");
            String link = intent.getStringExtra("link");
            String strID = intent.getStringExtra("id");

            Intent rintent = new Intent();

            // Comparing the constant's string form against strType avoids parsing and treats a
            // null type as no match.
            if (("" + TYPE_TOPIC).equalsIgnoreCase(strType)) {


                if (AppUtils.isPackageInstalled("com.periodtracker.calendar", context.getPackageManager())) {

                    rintent.setClass(context, HomeActivity.class);
                    rintent.putExtra(extraActionId, strID);
                    rintent = new Intent(Intent.ACTION_VIEW);
                    rintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    rintent.setData(Uri.parse("hayah://cc.hayah/topic/" + strID));
                } else {

                    rintent = new Intent(Intent.ACTION_VIEW);
                    rintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    rintent.setData(Uri.parse("market://details?id=com.periodtracker.calendar"));
                }

                context.startActivity(rintent);
                action_recipe = true;

            } else if (("" + TYPE_APP).equalsIgnoreCase(strType)) {
                PackageManager manager = context.getPackageManager();
                Intent i;
                if (AppUtils.isPackageInstalled("com.periodtracker.calendar", manager)) {
                    i = manager.getLaunchIntentForPackage("com.periodtracker.calendar");

                } else {
                    i = new Intent(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.parse("market://details?id=com.periodtracker.calendar"));
                }
                // Unlike the topic and link branches, this branch adds no FLAG_ACTIVITY_NEW_TASK
                // to the Intent it starts.
                context.startActivity(i);
                action_recipe = true;

            } else if (("" + TYPE_LINK).equalsIgnoreCase(strType)) {
                if (!TextUtils.isEmpty(link)) {
                    rintent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    rintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(rintent);
                    action_recipe = true;
                }
            }
        }

        return action_recipe;
    }
}
