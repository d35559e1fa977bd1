/*
 * Builds and shows the ongoing player notification and routes its button taps back to playback. On
 * API 14 and later it uses a custom layout whose play/pause and next buttons send broadcasts to a
 * receiver registered on the app context. Below that, or if building the custom view throws, it
 * uses a standard compat notification with title, text and icons. The custom notification is also
 * kept in the public noti field, and taps reach onPlayPause and onNext through
 * NotificationActionReceiver.
 */
package com.zaltaren.guangchangwu.ui.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.duoduo.base.util.StringUtil;
import com.zaltaren.guangchangwu.App;
import com.zaltaren.guangchangwu.AppConfig;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.player.control.PlaybackController;
import com.zaltaren.guangchangwu.ui.player.control.PlayerControl;
import com.zaltaren.guangchangwu.ui.view.MainActivity;

public class NotificationHelper{
	/**
	 * Posting under this fixed id replaces the previous player notification instead of adding
	 * another.
	 */
	public static final int NOTIFICATION_ID = 0x10701;
	static String PLAY_PAUSE_ACTION = "Oldboy_Duoduo_PlayPauseBtn";
	private static String PREV_ACTION = "Oldboy_Duoduo_PreBtn";
	static String NEXT_ACTION = "Oldboy_Duoduo_NextBtn";
	private static final int PLAY_PAUSE_ID = 0x10702;
	private static final int PRIMARY_ID = 0x10703;

	/**
	 * One receiver instance is shared so that it can be unregistered before each new registration.
	 */
	private static BroadcastReceiver receiver = new NotificationActionReceiver();

	public static Notification createPlayerNotification(String txt) {
		Context context = App.getContext();
		try {
			if (Build.VERSION.SDK_INT >= 14) {
				registerActionReceiver(context);
			Intent playPauseIntent = new Intent (PLAY_PAUSE_ACTION);
			Intent nextIntent = new Intent(NEXT_ACTION);

			// Both broadcasts use request code 0 but differ in action, so they resolve to separate
			// PendingIntents.
			PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(
					context, 0, playPauseIntent, 0);
			PendingIntent nextPendingIntent = PendingIntent.getBroadcast(
					context, 0, nextIntent, 0);

			Intent intent = new Intent(context, MainActivity.class);
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.notification_content);
			views.setOnClickPendingIntent(R.id.paly_pause_music, playPausePendingIntent);
			views.setOnClickPendingIntent(R.id.notify_next, nextPendingIntent);
			noti = new Notification();
			// FLAG_NO_CLEAR keeps the notification from being removed when the user clears all
			// notifications.
			noti.flags = Notification.FLAG_NO_CLEAR;
			noti.tickerText = "快乐跳跳";
			noti.icon = R.drawable.app_logo_small;
			noti.contentView = views;
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, 0);
			noti.contentIntent = contentIntent;

			// With empty text, the layout's own text for that view stays.
			if (!StringUtil.isEmpty(txt)) {
				noti.contentView.setTextViewText(R.id.notify_artist, txt);
			}
			return noti;
			}
			// Reached only below API 14; an exception while building the custom view falls back to
			// the same notification.
			return buildFallbackNotification(context, txt);
		} catch (Exception e) {
			return buildFallbackNotification(context, txt);
		}
	}
	
	/**
	 * The artist fills the content text and ticker only when non-empty, and the large icon is set
	 * only if decoding the app logo succeeds. A tap opens the main activity.
	 */
	public static Notification buildFallbackNotification(Context context,String artist){
		NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(
				context);
		notifyBuilder.setSmallIcon(R.drawable.app_logo_small);
		notifyBuilder.setContentTitle(AppConfig.getString(R.string.app_name));
		notifyBuilder.setOngoing(true);
		
		if (!StringUtil.isEmpty(artist)) {
			notifyBuilder.setContentText(artist);
			notifyBuilder.setTicker(AppConfig.getString(R.string.playing) + ": " + artist);
		}
		Bitmap bitmap = decodeBitmapSafely(
				context.getResources(), R.drawable.app_logo);
		if (bitmap != null) {
			notifyBuilder.setLargeIcon(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.app_logo));
		}
		Intent play=new Intent(context,MainActivity.class);
		
		notifyBuilder.setContentIntent(PendingIntent.getActivity(context, 0,
				play, 0));
		// getNotification is the older name for build on the compat builder.
		return notifyBuilder.getNotification();
	}

	public static Notification noti;

	/**
	 * Builds a fresh notification on each call, so updating the text means calling this again with
	 * the new text.
	 */
	public static void showNotification(String txt) {
		Notification notification = createPlayerNotification(txt);
		NotificationManager notManager = (NotificationManager) App.getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notManager.notify(NOTIFICATION_ID, notification);
	}

	// On out-of-memory, collects garbage and retries once; null if it still fails.
	private static Bitmap decodeBitmapSafely(Resources res, int resId) {
		Bitmap bitmap;
		try {
			bitmap = decodeBitmap(res, resId);
		} catch (OutOfMemoryError e) {
			System.gc();
			bitmap = null;
			try {
				bitmap = decodeBitmap(res, resId);
			} catch (OutOfMemoryError e2) {
			}
		}
		return bitmap;
	}

	private static Bitmap decodeBitmap(Resources res, int resId) {
		return BitmapFactory.decodeResource(res, resId);
	}

	
	/**
	 * Removes every notification the app has posted, not only the player one; failures are printed
	 * and ignored.
	 */
	public static void cancelNotifications(Context context) {
		try {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * PREV_ACTION is listened for, although no pending intent here sends it. An earlier
	 * registration is dropped first, so each tap is delivered once.
	 */
	private static void registerActionReceiver(Context context) {
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, as on the first call, and that case is ignored.
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(PLAY_PAUSE_ACTION);
		iFilter.addAction(NEXT_ACTION);
		iFilter.addAction(PREV_ACTION);
		context.registerReceiver(receiver, iFilter);
	}

	/**
	 * Does nothing while no player exists.
	 */
	static void onPlayPause() {
		PlayerControl player = PlaybackController.getInstance().getPlayer();
		if (player != null) {
			player.togglePlayPause();
		}
	}
	
	static void onNext() {
		PlaybackController.getInstance().playNext();
	}

}
