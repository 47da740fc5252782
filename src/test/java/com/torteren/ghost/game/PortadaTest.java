/*
 * Checks Portada's start-up and buttons. It checks that the stored "hay_fantasma" flag is copied
 * into Radar.TIENE_FANTASMA, that a broadcast goes to MiReceiver, and that the banner follows
 * Aviso.TIPOBANNER. It also checks what start and back do under Aviso.TIPOANUNCIO. The static
 * Aviso fields are set before each lanza, since the activity reads them when it is created.
 */
package com.torteren.ghost.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class PortadaTest extends Anfitrion {

	@Test
	public void portada_recupera_la_captura_avisa_al_receptor_y_espera_al_anuncio() throws Exception {
		preferencias().edit().putBoolean("hay_fantasma", true).commit();
		Portada portada = lanza(Portada.class);
		assertTrue(Radar.TIENE_FANTASMA);
		Intent aviso = shadowOf(app()).getBroadcastIntents().get(0);
		assertEquals(MiReceiver.class.getName(), aviso.getComponent().getClassName());
		assertTrue(portada.pDialog.isShowing());
		// The progress dialog stays up until the interstitial load reports failure, which is
		// posted to the main looper about a second after the request; the AdMob banner is in place
		// once it closes.
		espera(() -> !portada.pDialog.isShowing());
		assertTrue(portada.banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void el_banner_es_el_de_su_red() {
		// With "s" for both, the banner holds a StartApp Banner; the second launch changes only
		// the banner type, so "x" leaves the banner empty and no progress dialog is ever made.
		Aviso.TIPOANUNCIO = "s";
		Aviso.TIPOBANNER = "s";
		Portada portada = lanza(Portada.class);
		assertTrue(portada.banner.getChildAt(0) instanceof Banner);
		assertTrue(entera(portada.findViewById(R.id.boton_empezar2)));
		Aviso.TIPOBANNER = "x";
		portada = lanza(Portada.class);
		assertEquals(0, portada.banner.getChildCount());
		assertNull(portada.pDialog);
	}

	@Test
	public void empezar_abre_el_menu_con_anuncio() {
		Aviso.TIPOANUNCIO = "t";
		Portada portada = lanza(Portada.class);
		portada.findViewById(R.id.boton_empezar2).performClick();
		// Start opens Eleccion with "pub" set to true and finishes Portada in the same step.
		assertTrue(abre(portada, Eleccion.class).getBooleanExtra("pub", false));
		assertTrue(portada.isFinishing());
	}

	@Test
	public void atras_pide_el_anuncio_y_pregunta_si_salir() {
		Aviso.TIPOANUNCIO = "t";
		Portada portada = lanza(Portada.class);
		portada.onBackPressed();
		// With type "t", back asks Tappx for one interstitial, seen as exactly one log line under
		// its tag, before showing the exit question.
		assertEquals(1, ShadowLog.getLogsForTag("Tappx").size());
		AlertDialog salir = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Exit?", shadowOf(salir).getMessage().toString());
		// No closes the dialog and keeps Portada running; the later yes finishes it.
		salir.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		corre(100);
		assertFalse(salir.isShowing());
		assertFalse(portada.isFinishing());
		portada.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		corre(100);
		assertTrue(portada.isFinishing());
	}
}
