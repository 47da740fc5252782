/*
 * Drives the Radar search and capture. busca touches the radar and moves the clock on 100 ms at a
 * time. It uses reflection on the private fields alea_f and alea_c to follow each cell the radar
 * picks, checking that the dot shows up there two seconds later and never in a corner, until the
 * capture button turns clickable. The tests then follow the capture through to Informacione, check
 * that sound and vibration stop while paused, and check that back cancels the pending capture
 * steps.
 */
package com.torteren.ghost.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadarTest extends Anfitrion {

	/**
	 * Three cells at each corner of the 8 by 8 grid, keyed "row_column", where no dot may ever be
	 * visible.
	 */
	private static final List<String> ESQUINAS = List.of("0_0", "0_1", "1_0", "0_6", "0_7", "1_7", "6_0", "7_0", "7_1",
			"6_7", "7_6", "7_7");

	private static boolean anima(Radar radar, int id) {
		return ((AnimationDrawable) ((ImageView) radar.findViewById(id)).getDrawable()).isRunning();
	}

	private static ImageView punto(Radar radar, int f, int c) {
		// Resolves the id from the resource name "pto_f_c", so f and c must both lie in 0 to 7.
		return radar.findViewById(app().getResources().getIdentifier("pto_" + f + "_" + c, "id", app().getPackageName()));
	}

	private static ActivityController<Radar> radar() {
		return controla(Radar.class).setup();
	}

	private static Object campo(Radar radar, String nombre) throws Exception {
		// getDeclaredField throws NoSuchFieldException if the name does not match a field declared
		// in Radar itself.
		Field campo = Radar.class.getDeclaredField(nombre);
		campo.setAccessible(true);
		return campo.get(radar);
	}

	/** La casilla que el radar ha elegido para el ultimo punto pedido. */
	private static ImageView elegida(Radar radar) throws Exception {
		return punto(radar, (int) campo(radar, "alea_f"), (int) campo(radar, "alea_c"));
	}

	private static boolean suena_la_alarma(Radar radar) throws Exception {
		return ((MediaPlayer) campo(radar, "sonido_aviso")).isPlaying();
	}

	/** Toca el radar y deja pasar el tiempo hasta que encuentra el fantasma; devuelve los ms que tarda. */
	private static long busca(Radar radar) throws Exception {
		View pater = radar.findViewById(R.id.pater_radar);
		pater.performClick();
		// The touch removes the radar's click listener, so a search cannot be started twice.
		assertFalse(pater.hasOnClickListeners());
		assertTrue(radar.findViewById(R.id.img_lineas).isShown());
		assertTrue(anima(radar, R.id.img_lineas));
		boolean rojo = false;
		long t = 0;
		// cada punto pedido se ve 2 s despues en la casilla elegida, aunque se pida otro antes
		ImageView ultima = elegida(radar);
		// Keys are clock times in ms and values are the cells that must be visible at that time; a
		// cell picked at t = 2300 is due at 4300.
		Map<Long, ImageView> pedidos = new HashMap<>(Map.of(2000L, ultima));
		// Stops once the capture button is clickable, or after 10 s at the latest.
		while (!radar.findViewById(R.id.boton_capturate).isClickable() && t < 10000) {
			corre(100);
			t += 100;
			if (pedidos.containsKey(t)) {
				assertEquals(View.VISIBLE, pedidos.remove(t).getVisibility());
			}
			ImageView elegida = elegida(radar);
			// A new pick is noticed because findViewById returns a different view object for a
			// different cell.
			if (elegida != ultima) {
				pedidos.put(t + 2000, elegida);
				ultima = elegida;
			}
			for (int f = 0; f < 8; f++) {
				for (int c = 0; c < 8; c++) {
					ImageView punto = punto(radar, f, c);
					if (punto.getVisibility() == View.VISIBLE) {
						assertFalse(ESQUINAS.contains(f + "_" + c));
						assertNotNull(punto.getAnimation());
						// Stays true once any visible dot, at any step, has shown the red image.
						rojo |= imagen(punto).equals("pto_rojo");
					}
				}
			}
		}
		// solo la primera secuencia acaba en rojo, y encuentra el fantasma a los 7,4 s
		assertEquals(rojo, t == 7400);
		return t;
	}

	@Test
	public void el_radar_encuentra_el_fantasma_y_lo_captura() throws Exception {
		ActivityController<Radar> control = radar();
		Radar radar = control.get();
		for (int f = 0; f < 8; f++) {
			for (int c = 0; c < 8; c++) {
				assertFalse(punto(radar, f, c).isShown());
			}
		}
		assertTrue(anima(radar, R.id.fle_info));
		assertFalse(radar.findViewById(R.id.boton_capturate).isClickable());
		long t = busca(radar);
		// la segunda y la tercera secuencia piden un punto antes de que se vea el anterior
		while (t == 7400) {
			// Pauses the old activity before a fresh one is set up, then searches again until a
			// run ends at some other time.
			control.pause();
			control = radar();
			radar = control.get();
			t = busca(radar);
		}
		// A search that ends other than at 7400 ms takes between 6.1 and 10 s.
		assertTrue(t >= 6100 && t <= 10000);
		assertTrue(radar.findViewById(R.id.ll_captura).isShown());
		assertTrue(anima(radar, R.id.luces_izq) && anima(radar, R.id.luces_der));
		assertTrue(vibra());

		radar.findViewById(R.id.boton_capturate).performClick();
		// Touching capture stops the vibration at once; the wait text then animates while the
		// capture runs.
		assertFalse(vibra());
		assertFalse(radar.findViewById(R.id.boton_capturate).isShown());
		assertTrue(radar.findViewById(R.id.txt_wait).isShown());
		assertNotNull(radar.findViewById(R.id.txt_wait).getAnimation());
		corre(1000);
		assertEquals("anim_carga_fantasma", imagen((ImageView) radar.findViewById(R.id.image_mamp)));
		assertTrue(anima(radar, R.id.image_mamp));
		// One second into the capture the loading animation runs but nothing is stored yet; 2.5 s
		// later the ghost is saved and the capture screen shows.
		assertFalse(preferencias().getBoolean("hay_fantasma", false));
		corre(2500);
		assertTrue(radar.findViewById(R.id.ll_capturado).isShown());
		assertEquals("luces_rojas", imagen((ImageView) radar.findViewById(R.id.luces_izq)));
		assertTrue(preferencias().getBoolean("hay_fantasma", false));
		assertTrue(Radar.TIENE_FANTASMA);
		assertNull(shadowOf(radar).getNextStartedActivity());
		// 5 s after the touch in all, Informacione is opened.
		corre(1500);
		abre(radar, Informacione.class);
	}

	@Test
	public void fuera_de_la_pantalla_el_fantasma_encontrado_ni_suena_ni_vibra() throws Exception {
		ActivityController<Radar> control = radar();
		Radar radar = control.get();
		radar.findViewById(R.id.pater_radar).performClick();
		control.pause();
		// 100 steps of 100 ms give the paused search the full 10 s to find the ghost.
		for (int t = 0; t < 10000; t += 100) {
			corre(100);
		}
		assertTrue(radar.findViewById(R.id.boton_capturate).isClickable());
		assertFalse(vibra() || suena_la_alarma(radar));
		// al volver, el fantasma espera la captura con la alarma y la vibracion
		control.resume();
		assertTrue(vibra() && suena_la_alarma(radar));
		control.pause();
		assertFalse(vibra() || suena_la_alarma(radar));
	}

	@Test
	public void atras_en_el_radar_abre_portada_y_lo_pendiente_ya_no_actua() throws Exception {
		Radar radar = lanza(Radar.class);
		busca(radar);
		radar.findViewById(R.id.boton_capturate).performClick();
		corre(1000);
		// Back comes 1 s into the capture: 5 s later nothing has been stored and no other activity
		// has been started.
		radar.onBackPressed();
		abre(radar, Portada.class);
		corre(5000);
		assertFalse(preferencias().getBoolean("hay_fantasma", false));
		assertFalse(Radar.TIENE_FANTASMA);
		assertNull(shadowOf(radar).getNextStartedActivity());
	}
}
