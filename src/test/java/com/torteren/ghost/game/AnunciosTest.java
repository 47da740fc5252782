/*
 * Counts interstitial requests per network by log tag: the first request goes to AdMob, and later
 * ones go to the secondary network TIPOANUNCIOSEC, which Anfitrion sets to "t" (Tappx).
 */
package com.torteren.ghost.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnunciosTest extends Anfitrion {

	@Test
	public void el_intersticial_de_admob_cae_en_la_red_secundaria_y_los_otros_van_directos() {
		// Informacione pide el intersticial cada vez que se abre
		lanza(Informacione.class);
		assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());
		assertTrue(ShadowLog.getLogsForTag("Tappx").isEmpty());
		corre(1000);
		lanza(Informacione.class);
		assertEquals(1, ShadowLog.getLogsForTag("Tappx").size());
		Aviso.TIPOANUNCIOSEC = "s";
		lanza(Informacione.class);
		assertEquals(1, ShadowLog.getLogsForTag("StartApp").size());

		// An interstitial set to StartApp or Tappx goes straight to that network, and the AdMob
		// count stays at one.
		Aviso.TIPOANUNCIO = "s";
		lanza(Informacione.class);
		assertEquals(2, ShadowLog.getLogsForTag("StartApp").size());
		Aviso.TIPOANUNCIO = "t";
		lanza(Informacione.class);
		assertEquals(2, ShadowLog.getLogsForTag("Tappx").size());
		assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());
	}
}
