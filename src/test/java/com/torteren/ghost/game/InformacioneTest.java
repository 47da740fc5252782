/*
 * Informacione must show the ghost it stores in MisPreferencias: type and plasma with a trailing
 * space, level followed by "% ", and the plasma text in the color COLORES gives. Its buttons lead
 * to Ouija and Juego3NR, and back leads to Portada. The second test builds many Fantasma objects
 * to see every value the random choice can produce.
 */
package com.torteren.ghost.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InformacioneTest extends Anfitrion {

	/**
	 * Maps the trimmed plasma text to the color resource it must be drawn in.
	 */
	private static final Map<String, Integer> COLORES = Map.of("Good", R.color.verdecito, "Unknown", R.color.marfilito,
			"Bad", R.color.rojito);

	@Test
	public void la_ficha_muestra_y_guarda_un_fantasma_nuevo_y_lleva_a_la_ouija_y_al_juego() {
		Informacione info = lanza(Informacione.class);
		String tipo = ((TextView) info.findViewById(R.id.tx_tipo)).getText().toString();
		String nivel = ((TextView) info.findViewById(R.id.tx_nivel)).getText().toString();
		TextView plasma = info.findViewById(R.id.tx_plasma);
		assertEquals(preferencias().getString("fant_tipo", null) + " ", tipo);
		assertEquals(preferencias().getInt("fant_nivel", 0) + "% ", nivel);
		assertEquals(preferencias().getString("fant_plasma", null) + " ", plasma.getText().toString());
		assertEquals(app().getResources().getColor(COLORES.get(plasma.getText().toString().trim())),
				plasma.getCurrentTextColor());

		info.findViewById(R.id.b_comu).performClick();
		abre(info, Ouija.class);
		info = lanza(Informacione.class);
		info.findViewById(R.id.b_jug).performClick();
		abre(info, Juego3NR.class);
		info = lanza(Informacione.class);
		info.onBackPressed();
		abre(info, Portada.class);
	}

	@Test
	public void cada_fantasma_sale_al_azar_entre_los_tipos_niveles_y_plasmas() {
		Set<String> tipos = new HashSet<>(), plasmas = new HashSet<>();
		Set<Integer> niveles = new HashSet<>();
		// If levels are equally likely, 3000 draws make all 100 almost certain to appear: the
		// chance of missing a given level is 0.99^3000, about e^-30.
		for (int i = 0; i < 3000; i++) {
			Fantasma fantasma = new Fantasma();
			tipos.add(fantasma.getTipo());
			plasmas.add(fantasma.getPlasma());
			niveles.add(fantasma.getLevel());
		}
		assertEquals(Set.of("Mocking", "Benevolent", "Tormented"), tipos);
		assertEquals(COLORES.keySet(), plasmas);
		assertEquals(100, niveles.size());
		assertTrue(niveles.contains(1) && niveles.contains(100));
	}
}
