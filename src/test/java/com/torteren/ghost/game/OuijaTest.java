/*
 * Drives the Ouija screen under Robolectric and checks three things: choosing a topic brings up
 * its questions, each answer depends on the stored "fant_tipo" preference, and answering locks the
 * remaining questions until the answer's animation has run. lanza_ouija stores the type before
 * each launch, and pregunta asks one question and reads the answer off the screen. The last two
 * tests check that freeing the ghost, the exit button and back all end by opening Portada.
 */
package com.torteren.ghost.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class OuijaTest extends Anfitrion {

	/**
	 * The six topic views, then the five question views, which are asked in this order.
	 */
	private static final int[] TEMAS = {R.id.txt_tema1, R.id.txt_tema2, R.id.txt_tema3, R.id.txt_tema4, R.id.txt_tema5,
			R.id.txt_tema6};
	private static final int[] PREGUNTAS = {R.id.pregunta1, R.id.pregunta2, R.id.pregunta3, R.id.pregunta4,
			R.id.pregunta5};

	/**
	 * commit writes the type synchronously, so it is stored before the activity is launched and
	 * reads it.
	 */
	private static Ouija lanza_ouija(String tipo) {
		preferencias().edit().putString("fant_tipo", tipo).commit();
		return lanza(Ouija.class);
	}

	/** Pregunta y devuelve si el fantasma ha dicho que si. */
	private static boolean pregunta(Ouija ouija, int id) {
		// The answer is read from which side panel shows: the assert requires exactly one of the
		// two to be visible, then the pointer image of that side must hold the matching animation
		// and be running.
		ouija.findViewById(id).performClick();
		boolean si = ouija.findViewById(R.id.dinamico_izq).isShown();
		assertEquals(!si, ouija.findViewById(R.id.dinamico_der).isShown());
		ImageView cacharro = ouija.findViewById(si ? R.id.yes_0 : R.id.no_0);
		assertEquals(si ? "anim_cacharro_der_izq" : "anim_cacharro_izq_der", imagen(cacharro));
		assertTrue(((AnimationDrawable) cacharro.getDrawable()).isRunning());
		return si;
	}

	@Test
	public void la_ouija_responde_segun_el_tipo_de_fantasma() {
		Ouija ouija = lanza(Ouija.class);
		// With no type stored, the ghost type is expected to be "Mocking".
		assertEquals("Mocking", Informacione.GHOST_TIPO);
		assertNotSame(Typeface.DEFAULT, ((TextView) ouija.findViewById(R.id.titulo)).getTypeface());
		for (int tema : TEMAS) {
			assertTrue(entera(ouija.findViewById(tema)));
		}
		assertFalse(ouija.findViewById(R.id.ll_preguntas).isShown());
		ouija.findViewById(R.id.txt_tema2).performClick();
		assertEquals("Select question about 'Wisdom'", ((TextView) ouija.findViewById(R.id.titulo_pregunta)).getText());
		assertTrue(entera(ouija.findViewById(R.id.pregunta5)) && entera(ouija.findViewById(R.id.ima_back)));
		ouija.findViewById(R.id.ima_back).performClick();
		assertTrue(ouija.findViewById(R.id.ll_temas).isShown());

		ouija = lanza_ouija("Benevolent");
		ouija.findViewById(R.id.txt_tema1).performClick();
		assertFalse(ouija.findViewById(R.id.ll_temas).isShown());
		assertEquals("Are you friendly?", ((TextView) ouija.findViewById(R.id.pregunta1)).getText());
		// Expected Benevolent answers to questions 1 to 5: yes, no, no, yes, yes.
		boolean[] benevolo = {true, false, false, true, true};
		for (int i = 0; i < PREGUNTAS.length; i++) {
			assertEquals(benevolo[i], pregunta(ouija, PREGUNTAS[i]));
			View respondida = ouija.findViewById(PREGUNTAS[i]);
			// While an answer plays, the answered question is hidden and none of the later ones
			// take clicks.
			assertFalse(respondida.isShown() || respondida.isClickable());
			for (int j = i + 1; j < PREGUNTAS.length; j++) {
				assertFalse(ouija.findViewById(PREGUNTAS[j]).isClickable());
			}
			// 2800 ms of clock lets the answer finish, after which every remaining question is
			// clickable again.
			corre(2800);
			for (int j = i + 1; j < PREGUNTAS.length; j++) {
				assertTrue(ouija.findViewById(PREGUNTAS[j]).isClickable());
			}
		}
		// After the fifth answer the topics return and all five questions are visible and
		// clickable once more.
		assertTrue(ouija.findViewById(R.id.ll_temas).isShown());
		for (int id : PREGUNTAS) {
			assertTrue(ouija.findViewById(id).getVisibility() == View.VISIBLE && ouija.findViewById(id).isClickable());
		}

		ouija = lanza_ouija("Tormented");
		ouija.findViewById(R.id.txt_tema1).performClick();
		// With the same first question, Tormented answers no where Benevolent said yes.
		assertFalse(pregunta(ouija, R.id.pregunta1));
	}

	@Test
	public void liberar_el_fantasma_desde_la_ouija_borra_la_captura_y_vuelve_a_portada() {
		con_fantasma();
		Ouija ouija = lanza(Ouija.class);
		libera(ouija, R.id.boton_libre);
		// Freeing runs a title animation first: after 500 ms nothing has been opened yet, and
		// Portada opens only after 2100 ms more.
		corre(500);
		assertNotNull(ouija.findViewById(R.id.titulo).getAnimation());
		assertNull(shadowOf(ouija).getNextStartedActivity());
		corre(2100);
		abre(ouija, Portada.class);
	}

	@Test
	public void salir_y_atras_vuelven_a_portada() {
		Ouija ouija = lanza(Ouija.class);
		ouija.findViewById(R.id.boton_exit_ouija).performClick();
		abre(ouija, Portada.class);
		ouija = lanza(Ouija.class);
		ouija.onBackPressed();
		abre(ouija, Portada.class);
	}
}
