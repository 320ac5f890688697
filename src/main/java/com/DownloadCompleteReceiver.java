package com;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.velvovex.hindistatus.Activity.VideoPlayActivity;
import com.velvovex.hindistatus.R;
import com.velvovex.hindistatus.Ui.MyVideoActivity;

public class DownloadCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// A missing extra gives -1, which is passed to remove as is.
		long downloadId = intent.getLongExtra(
				DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		Log.e("IN", ""+downloadId);
		VideoPlayActivity.pendingDownloadIds.remove(downloadId);
		// The notification is posted only once no tracked downloads remain and the last succeeded.
		if (VideoPlayActivity.pendingDownloadIds.isEmpty() && succeeded(context, downloadId)) {
			Log.e("INSIDE", ""+downloadId);
			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(context)
							.setSmallIcon(R.drawable.icon)
							.setContentTitle(context.getResources().getString(R.string.app_name))
							.setContentText("Download completed")
							.setAutoCancel(true);

// Creates an explicit intent for an Activity in your app
			Intent resultIntent = new Intent(context, MyVideoActivity.class);

			PendingIntent resultPendingIntent =
					PendingIntent.getActivity(context, 0, resultIntent, 0);
			mBuilder.setContentIntent(resultPendingIntent);

// Sets an ID for the notification
			int mNotificationId = 455;
// Gets an instance of the NotificationManager service
			NotificationManager mNotifyMgr =
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
// Builds the notification and issues it.
			mNotifyMgr.notify(mNotificationId, mBuilder.build());

			// Get instance of Vibrator from current Context
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

// Vibrate for 500 milliseconds
			v.vibrate(500);

		}
	}

	// The broadcast also comes for a failed or cancelled download, so its status is read.
	private static boolean succeeded(Context context, long downloadId) {
		Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(downloadId));
		boolean successful = cursor != null && cursor.moveToFirst()
				&& cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
		if (cursor != null) cursor.close();
		return successful;
	}
}
