package com.torteren.ghost.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * La parte del anfitrion en los tests: cada test empieza como un proceso nuevo de la app, con los
 * sonidos de res/raw reproducibles y la pantalla medida y dibujada como en un movil.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Anfitrion {

	@Before
	public void proceso_nuevo() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// los fotogramas de las animaciones van con el reloj, como en un movil
		ShadowChoreographer.setPaused(true);
		// Android concede al instalar los permisos normales del manifiesto
		shadowOf(app()).grantPermissions(app().getPackageManager()
				.getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Aviso.TIPOANUNCIO = "a";
		Aviso.TIPOBANNER = "a";
		Aviso.TIPOANUNCIOSEC = "t";
		Radar.TIENE_FANTASMA = false;
		while (shadowOf(app()).getNextStartedActivity() != null) {
			// lo que abrio el proceso anterior
		}
		Portada.ACTIVA_PORTADA = Portada.ACTIVA_ELECCION = Portada.ACTIVA_OUIJA = Portada.ACTIVA_JUEGO = false;
		Field instancia = AnunciosNew.class.getDeclaredField("instance");
		instancia.setAccessible(true);
		instancia.set(null, null);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences preferencias() {
		return app().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	}

	static <T extends Activity> T lanza(Class<T> clase) {
		return controla(clase).setup().get();
	}

	/** La pantalla sin lanzar, para llevarla por su ciclo de vida como el usuario. */
	static <T extends Activity> ActivityController<T> controla(Class<T> clase) {
		return Robolectric.buildActivity(clase, new Intent(app(), clase));
	}

	/** Deja correr el hilo principal ms milisegundos. */
	static void corre(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Deja correr el hilo principal y los otros hilos hasta que se cumpla, 20 s como mucho. */
	static void espera(BooleanSupplier condicion) throws InterruptedException {
		long fin = System.currentTimeMillis() + 20000;
		while (!condicion.getAsBoolean() && System.currentTimeMillis() < fin) {
			Thread.sleep(20);
			corre(10);
		}
		assertTrue(condicion.getAsBoolean());
	}

	/** Comprueba que la actividad ha abierto esa pantalla y devuelve su intent. */
	static Intent abre(Activity actividad, Class<?> clase) {
		Intent intent = shadowOf(actividad).getNextStartedActivity();
		assertEquals(clase.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	/** Un fantasma capturado, con partidas jugadas contra el. */
	static void con_fantasma() {
		preferencias().edit().putBoolean("hay_fantasma", true).putInt("usuario_win", 3).putInt("usuario_lose", 1)
				.putInt("fantasma_win", 1).putInt("fantasma_lose", 3).commit();
		Radar.TIENE_FANTASMA = true;
	}

	/** Toca el boton de liberar el fantasma: Cancel no cambia nada; Ok borra la captura y los marcadores. */
	static void libera(Activity actividad, int boton) {
		actividad.findViewById(boton).performClick();
		AlertDialog liberar = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Liberate your Ghost...", shadowOf(liberar).getTitle().toString());
		liberar.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		corre(3000);
		assertTrue(Radar.TIENE_FANTASMA);
		assertTrue(preferencias().getBoolean("hay_fantasma", false));
		assertNull(shadowOf(actividad).getNextStartedActivity());

		actividad.findViewById(boton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		corre(100);
		assertFalse(Radar.TIENE_FANTASMA);
		assertFalse(preferencias().getBoolean("hay_fantasma", true));
		for (String contador : new String[] {"usuario_win", "usuario_lose", "fantasma_win", "fantasma_lose"}) {
			assertEquals(0, preferencias().getInt(contador, -1));
		}
	}

	static boolean vibra() {
		return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	/** Tras el siguiente dibujo de la pantalla, la vista se ve entera y con su alto, como la ve el usuario. */
	static boolean entera(View vista) {
		corre(100);
		Rect visible = new Rect();
		return vista.getHeight() > 0 && vista.getGlobalVisibleRect(visible) && visible.width() == vista.getWidth()
				&& visible.height() == vista.getHeight();
	}

	/** El nombre del recurso que muestra la imagen. */
	static String imagen(ImageView vista) {
		return app().getResources().getResourceEntryName(shadowOf(vista.getDrawable()).getCreatedFromResId());
	}
}
