/*
 * Runs a short alert and closes itself. onCreate first finishes each screen whose Portada flag is
 * false while its static activity reference is set. It then starts a vibration, plays a sound at a
 * lowered media volume, posts a notification and calls finish(). The vibration stop and the volume
 * restore are posted to a Handler on this thread, so they run after the activity has finished, and
 * the fields they use stay reachable through those callbacks until then.
 */
package com.torteren.ghost.game;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

public class ActividadTransparente extends Activity {

	private Vibrator v_fantasma;
	private MediaPlayer sonido_ghost = new MediaPlayer();
	private AudioManager mAudioManager;
	/**
	 * Media volume read before it is lowered, so the delayed callback can write the user's level
	 * back.
	 */
	private int vol_original;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Cierra las pantallas que ya no están activas.
		if (!Portada.ACTIVA_PORTADA && Portada.act_portada != null) {
			Portada.act_portada.finish();
		}
		if (!Portada.ACTIVA_ELECCION && Eleccion.act_eleccion != null) {
			Eleccion.act_eleccion.finish();
		}
		if (!Portada.ACTIVA_OUIJA && Ouija.act_ouija != null) {
			Ouija.act_ouija.finish();
		}
		if (!Portada.ACTIVA_JUEGO && Juego3NR.act_juego != null) {
			Juego3NR.act_juego.finish();
		}

		vibra_fantasma();
		reproduce_sonido_ghost();
		lanza_notificacion();
		// finish() returns at once, but the Handler callbacks posted above still fire later on
		// this thread's looper.
		finish();
	}

	private void lanza_notificacion() {

		// Tamaño icono adaptado dpi
		int px = Math.round(64 * getResources().getDisplayMetrics().scaledDensity);

		// px scales 64 by scaledDensity; with a value of 2.0 this gives 128, so the large icon
		// becomes 128x128 pixels.
		Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.iconi2);
		icon = Bitmap.createScaledBitmap(icon, px, px, true);

		// NOTIFICACION//
		NotificationCompat.Builder notif = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.iconi2)
				.setLargeIcon(icon).setTicker("...Muahaha...").setContentTitle("Help me!!!")
				.setContentText("Get me out of here...").setWhen(System.currentTimeMillis())
				.setVibrate(new long[] { 500, 500, 500 }).setAutoCancel(true);

		Intent resultIntent;

		// The first active screen decides the target: Eleccion, Ouija or Juego3NR, Aviso when none
		// is.
		if (Portada.ACTIVA_ELECCION) {
			resultIntent = new Intent(this, Eleccion.class);
		} else if (Portada.ACTIVA_OUIJA) {
			resultIntent = new Intent(this, Ouija.class);
		} else if (Portada.ACTIVA_JUEGO) {
			resultIntent = new Intent(this, Juego3NR.class);
		} else {
			resultIntent = new Intent(this, Aviso.class);
		}

		// Only the Eleccion target gets the "pub" extra, set to false; the other targets carry no
		// extra.
		if (Portada.ACTIVA_ELECCION) {
			resultIntent.putExtra("pub", false);
		}
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
		notif.setContentIntent(resultPendingIntent);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Posting under the fixed ReceiverEjecucion.NOTIF_ALERTA_ID replaces an earlier
		// notification with that id instead of adding another.
		mNotificationManager.notify(ReceiverEjecucion.NOTIF_ALERTA_ID, notif.build());
	}

	private void vibra_fantasma() {
		v_fantasma = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		long[] patron = { 700, 700 };
		// With repeat index 0 the pattern loops: 700 ms off, then 700 ms on. Cancelling at 1400 ms
		// therefore ends it after exactly one cycle.
		v_fantasma.vibrate(patron, 0);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				v_fantasma.cancel();
			}
		}, 1400);
	}

	private void reproduce_sonido_ghost() {

		// REBAJO Vol. multimedia//
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		vol_original = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// The media stream is forced to level 2 while the sound plays and is set back to
		// vol_original 3500 ms later.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);

		// The player left from the field initializer is released before create replaces it. Any
		// exception from create or prepare is only printed, and start is still called.
		sonido_ghost.release();
		try {
			sonido_ghost = MediaPlayer.create(this, R.raw.fantasmete);
			sonido_ghost.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		sonido_ghost.start();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				detiene_sonido_ghost();

				// RECUPERO Vol. multimedia//
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol_original, 0);

			}
		}, 3500);

	}

	private void detiene_sonido_ghost() {
		// Leaves an unprepared MediaPlayer in the field, so the next play has an object to
		// release.
		sonido_ghost.release();
		sonido_ghost = null;
		sonido_ghost = new MediaPlayer();
	}

}
