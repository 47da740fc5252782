/*
 * Checks the reminder alarms. Delivering Portada's first broadcast to the receiver it names must
 * leave two RTC_WAKEUP alarms aimed at ReceiverEjecucion. Firing the 24-hour alarm must run the
 * transparent screen, which finishes at once, closes what is not active, vibrates, lowers the
 * music and posts a notification whose tap reopens the active screen. The Portada.ACTIVA_* flags,
 * which Anfitrion clears before each test, decide which screen counts as active, so tests either
 * set them by hand or let resumed screens set them.
 */
package com.torteren.ghost.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

public class AlarmaTest extends Anfitrion {

	/** Entrega el broadcast al receptor que nombra, como hace Android con los del manifiesto. */
	private static void entrega(Intent intent) throws Exception {
		((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance())
				.onReceive(app(), intent);
	}

	private static AlarmManager alarmas() {
		return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
	}

	@Test
	public void portada_programa_la_alarma_de_24_horas_y_la_de_cada_5_dias() throws Exception {
		Aviso.TIPOANUNCIO = "t";
		lanza(Portada.class);
		// Read after the launch but before the delivery that schedules the alarms, hence the 5000
		// ms tolerance on the trigger times.
		long ahora = System.currentTimeMillis();
		entrega(shadowOf(app()).getBroadcastIntents().get(0));
		List<ScheduledAlarm> programadas = shadowOf(alarmas()).getScheduledAlarms();
		assertEquals(2, programadas.size());
		for (ScheduledAlarm alarma : programadas) {
			assertEquals(AlarmManager.RTC_WAKEUP, alarma.getType());
			int peticion = shadowOf(alarma.operation).getRequestCode();
			// Request code 1 is the one-shot 24-hour alarm, with interval 0; the other alarm
			// repeats. With ahora = 1,000,000, the other fires at 433,000,000 and then every
			// 432,000,000 ms.
			long dias = peticion == 1 ? 1 : 5;
			assertEquals(ahora + dias * 86400000L, alarma.getTriggerAtMs(), 5000);
			assertEquals(peticion == 1 ? 0 : 5 * 86400000L, alarma.getIntervalMs());
			assertEquals(ReceiverEjecucion.class.getName(),
					shadowOf(alarma.operation).getSavedIntent().getComponent().getClassName());
		}
	}

	/** Dispara la alarma de 24 horas y deja correr la pantalla transparente que abre; devuelve la notificacion. */
	private static Notification dispara() throws Exception {
		// After MiReceiver runs, the 24-hour alarm is expected first in the list; sending its
		// PendingIntent only queues a broadcast, which is then delivered by hand as the latest
		// one.
		new MiReceiver().onReceive(app(), new Intent(app(), MiReceiver.class));
		shadowOf(alarmas()).getScheduledAlarms().get(0).operation.send();
		entrega(shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1));
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(ActividadTransparente.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// setup runs create, start and resume, and the screen must already be finishing when it
		// returns.
		Activity transparente = Robolectric.buildActivity(ActividadTransparente.class, intent).setup().get();
		assertTrue(transparente.isFinishing());
		return notificacion();
	}

	private static Notification notificacion() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(ReceiverEjecucion.NOTIF_ALERTA_ID);
	}

	@Test
	public void la_alarma_cierra_lo_inactivo_vibra_suena_y_avisa() throws Exception {
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		// Music starts at 7 so that both the drop to 2 while the alert plays and the return to 7
		// after 3500 ms can be seen.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		Portada portada = lanza(Portada.class);
		Eleccion eleccion = Robolectric.buildActivity(Eleccion.class, new Intent(app(), Eleccion.class).putExtra("pub",
				false)).setup().get();
		// Cleared after both screens have started, so Portada counts as inactive and the alarm
		// must finish it while Eleccion stays open.
		Portada.ACTIVA_PORTADA = false;
		Notification notificacion = dispara();
		assertTrue(portada.isFinishing());
		assertFalse(eleccion.isFinishing());
		assertTrue(vibra());
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		corre(3500);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("Help me!!!", shadowOf(notificacion).getContentTitle());
		assertEquals("Get me out of here...", shadowOf(notificacion).getContentText());
		assertEquals("...Muahaha...", notificacion.tickerText.toString());
		assertEquals(R.drawable.iconi2, notificacion.icon);
		assertTrue((notificacion.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}

	@Test
	public void tocar_la_notificacion_abre_la_pantalla_activa() throws Exception {
		Class<?>[] pantallas = {Eleccion.class, Ouija.class, Juego3NR.class, Aviso.class};
		for (Class<?> pantalla : pantallas) {
			// Aviso has no flag: with all three flags false, the notification is expected to open
			// Aviso.
			Portada.ACTIVA_ELECCION = pantalla == Eleccion.class;
			Portada.ACTIVA_OUIJA = pantalla == Ouija.class;
			Portada.ACTIVA_JUEGO = pantalla == Juego3NR.class;
			PendingIntent toque = dispara().contentIntent;
			// la copia de la pantalla transparente elige igual
			Robolectric.buildActivity(CopyOfActividadTransparente.class).setup();
			// The PendingIntent from the first notification and the one posted after the copy ran
			// must both open the same screen.
			for (PendingIntent cada_toque : List.of(toque, notificacion().contentIntent)) {
				cada_toque.send();
				Intent intent = shadowOf(app()).getNextStartedActivity();
				assertEquals(pantalla.getName(), intent.getComponent().getClassName());
				// Only Eleccion must carry pub set to false; for the other screens the extra must
				// be missing or true.
				assertEquals(pantalla == Eleccion.class, intent.hasExtra("pub") && !intent.getBooleanExtra("pub", true));
			}
		}
	}

	@Test
	public void la_pantalla_a_la_que_se_vuelve_sigue_activa_para_la_alarma() throws Exception {
		Aviso.TIPOANUNCIO = "t";
		ActivityController<Portada> portada = controla(Portada.class);
		ActivityController<Juego3NR> juego = controla(Juego3NR.class);
		for (ActivityController<?> pantalla : List.of(portada, juego)) {
			// el usuario sale de la app y vuelve a ella
			pantalla.setup().pause().stop().restart().resume();
		}
		// Portada and Juego3NR went through restart and resume and are expected to count as active
		// again, so Portada is not finished and the tap opens Juego3NR.
		PendingIntent toque = dispara().contentIntent;
		assertFalse(portada.get().isFinishing());
		toque.send();
		assertEquals(Juego3NR.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}
}
