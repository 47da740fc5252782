/*
 * Tests Eleccion, the three-button menu, with and without a captured ghost (Radar.TIENE_FANTASMA),
 * and StarsDialogo, which the menu opens. Button images are compared by resource entry name.
 * Without a ghost, the second and third buttons show their _nulo images and only show a toast;
 * with a ghost, they open Ouija and Juego3NR. The pub extra decides whether the menu asks for an
 * interstitial.
 */
package com.torteren.ghost.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class EleccionTest extends Anfitrion {

	private static Eleccion lanza_eleccion(boolean pub) {
		Intent intent = new Intent(app(), Eleccion.class).putExtra("pub", pub);
		return Robolectric.buildActivity(Eleccion.class, intent).setup().get();
	}

	private static String imagen(Activity actividad, int id) {
		return imagen((ImageView) actividad.findViewById(id));
	}

	@Test
	public void sin_fantasma_el_menu_lleva_al_radar_tras_pedir_el_voto() {
		Eleccion menu = lanza_eleccion(true);
		assertEquals("boton1", imagen(menu, R.id.boton1_eleccion));
		assertEquals("boton2_nulo", imagen(menu, R.id.boton2_eleccion));
		assertEquals("boton3_nulo", imagen(menu, R.id.boton3_eleccion));
		// The first tap on the first button only opens StarsDialogo and keeps the menu open; the
		// second tap opens Radar.
		menu.findViewById(R.id.boton1_eleccion).performClick();
		abre(menu, StarsDialogo.class);
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(menu.isFinishing());
		menu.findViewById(R.id.boton1_eleccion).performClick();
		abre(menu, Radar.class);

		menu = lanza_eleccion(false);
		menu.findViewById(R.id.boton2_eleccion).performClick();
		assertEquals("No Ghost Captured", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		menu.findViewById(R.id.boton3_eleccion).performClick();
		assertEquals("No Ghost Captured", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());
		menu.onBackPressed();
		abre(menu, Portada.class);
	}

	/**
	 * Only pub=true requests an interstitial, which is logged under Tappx because TIPOANUNCIO is
	 * "t".
	 */
	@Test
	public void el_menu_pide_el_anuncio_solo_con_pub() {
		Aviso.TIPOANUNCIO = "t";
		lanza_eleccion(false);
		assertTrue(ShadowLog.getLogsForTag("Tappx").isEmpty());
		lanza_eleccion(true);
		assertEquals(1, ShadowLog.getLogsForTag("Tappx").size());
	}

	@Test
	public void con_fantasma_el_menu_abre_la_ouija_y_el_juego() {
		Radar.TIENE_FANTASMA = true;
		Eleccion menu = lanza_eleccion(false);
		assertEquals("boton1b", imagen(menu, R.id.boton1_eleccion));
		assertEquals("boton2", imagen(menu, R.id.boton2_eleccion));
		assertEquals("boton3", imagen(menu, R.id.boton3_eleccion));
		menu.findViewById(R.id.boton2_eleccion).performClick();
		abre(menu, Ouija.class);
		menu = lanza_eleccion(false);
		menu.findViewById(R.id.boton3_eleccion).performClick();
		abre(menu, Juego3NR.class);
	}

	@Test
	public void liberar_el_fantasma_borra_la_captura_y_recarga_el_menu() {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("primeraV", false).commit();
		con_fantasma();
		Eleccion menu = lanza_eleccion(false);
		// libera cancels once and then confirms once, which clears the capture and all four
		// counters.
		libera(menu, R.id.boton1_eleccion);
		// 1600 ms after confirming, the third button is animating and nothing has opened yet; by
		// 2700 ms the menu reopens itself with pub=false and shows the images for no ghost.
		corre(1500);
		assertNotNull(menu.findViewById(R.id.boton3_eleccion).getAnimation());
		assertNull(shadowOf(menu).getNextStartedActivity());
		corre(1100);
		Intent recarga = abre(menu, Eleccion.class);
		assertFalse(recarga.getBooleanExtra("pub", true));
		menu = Robolectric.buildActivity(Eleccion.class, recarga).setup().get();
		assertEquals("boton1", imagen(menu, R.id.boton1_eleccion));
		assertEquals("boton2_nulo", imagen(menu, R.id.boton2_eleccion));
	}

	@Test
	public void el_dialogo_del_voto_abre_la_tienda_o_se_cierra() {
		// Both buttons finish the dialog; only boton_votar opens the store page, built from the
		// package name.
		for (int boton : new int[] {R.id.boton_votar, R.id.boton_luego}) {
			StarsDialogo votar = lanza(StarsDialogo.class);
			votar.findViewById(boton).performClick();
			assertTrue(votar.isFinishing());
			Intent tienda = shadowOf(votar).getNextStartedActivity();
			if (boton == R.id.boton_votar) {
				assertEquals(Intent.ACTION_VIEW, tienda.getAction());
				assertEquals(Uri.parse("market://details?id=com.torteren.ghost.game"), tienda.getData());
			} else {
				assertNull(tienda);
			}
		}
	}
}
