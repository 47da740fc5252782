/*
 * Plays tic-tac-toe in Juego3NR through the views casilla1 to casilla9. A clickable cell is free,
 * the user's piece shows ficha_o and the ghost's shows ficha_x, and the ghost answers 1000 ms
 * later while iv_huecazo covers the board. juego_del_usuario relaunches until the user starts and
 * fixes the ghost's random picks. toca and juega make moves, fin finds the showing Game Over
 * dialog, and continua dismisses it. Scores are kept in MisPreferencias and shown in four
 * counters.
 */
package com.torteren.ghost.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Juego3NRTest extends Anfitrion {

	private static ImageView casilla(Juego3NR juego, int n) {
		// Looks the cell up by resource name, so n must be 1 to 9.
		return juego.findViewById(app().getResources().getIdentifier("casilla" + n, "id", app().getPackageName()));
	}

	private static List<Integer> libres(Juego3NR juego) {
		List<Integer> libres = new ArrayList<>();
		for (int n = 1; n <= 9; n++) {
			if (casilla(juego, n).isClickable()) {
				libres.add(n);
			}
		}
		return libres;
	}

	private static String texto(Juego3NR juego, int id) {
		return ((TextView) juego.findViewById(id)).getText().toString();
	}

	/** Una partida en la que empieza el usuario; cuando el fantasma juega al azar, toma la casilla libre mas baja. */
	private static Juego3NR juego_del_usuario() throws Exception {
		Juego3NR juego;
		// When the ghost starts, it has already taken a cell, so the screen is relaunched until
		// all nine cells are free.
		do {
			juego = lanza(Juego3NR.class);
		} while (libres(juego).size() < 9);
		Field azar = Juego3NR.class.getDeclaredField("random");
		azar.setAccessible(true);
		// nextInt returns 0 for every bound, which makes the ghost's random moves repeatable from
		// one run to the next.
		azar.set(juego, new Random() {
			@Override
			public int nextInt(int n) {
				return 0;
			}
		});
		return juego;
	}

	private static AlertDialog fin() {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog stays the latest one, so it counts as the end of the game only while
		// it is showing.
		return dialogo != null && dialogo.isShowing() ? dialogo : null;
	}

	/** El usuario juega en n; devuelve la casilla con la que responde el fantasma, 0 si la partida acaba antes. */
	private static int toca(Juego3NR juego, int n) {
		casilla(juego, n).performClick();
		assertEquals("ficha_o", imagen(casilla(juego, n)));
		if (fin() != null) {
			return 0;
		}
		assertTrue(juego.findViewById(R.id.iv_huecazo).isShown());
		// Free cells are collected before the answer so the cell that turns ficha_x can be found
		// among them.
		List<Integer> libres = libres(juego);
		corre(1000);
		for (int m : libres) {
			if (imagen(casilla(juego, m)).equals("ficha_x")) {
				return m;
			}
		}
		throw new AssertionError("the ghost did not answer");
	}

	/** El usuario juega la primera casilla libre de su lista hasta que la partida acaba; devuelve el mensaje. */
	private static String juega(Juego3NR juego, int... preferidas) {
		// Each pass plays the first still-clickable cell in the list; toca also waits for the
		// ghost's reply.
		while (fin() == null) {
			for (int n : preferidas) {
				if (casilla(juego, n).isClickable()) {
					toca(juego, n);
					break;
				}
			}
		}
		assertEquals("Game Over", shadowOf(fin()).getTitle().toString());
		return shadowOf(fin()).getMessage().toString();
	}

	private static void continua() {
		fin().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		corre(100);
	}

	@Test
	public void la_partida_muestra_los_marcadores_y_el_fantasma_responde_tapado_el_tablero() throws Exception {
		preferencias().edit().putInt("usuario_win", 4).putInt("usuario_lose", 3).putInt("fantasma_win", 2)
				.putInt("fantasma_lose", 1).commit();
		Juego3NR juego = juego_del_usuario();
		assertEquals("4", texto(juego, R.id.you_wins));
		assertEquals("3", texto(juego, R.id.you_loses));
		assertEquals("2", texto(juego, R.id.ghost_wins));
		assertEquals("1", texto(juego, R.id.ghost_loses));
		// el tablero, Nuevo y el banner caben en la pantalla; la tapa cubre el tablero entero
		assertTrue(entera(casilla(juego, 9)) && entera(juego.findViewById(R.id.juego_nuevo)));
		assertTrue(entera(juego.findViewById(R.id.banner)));
		// The cover must be as tall as the board frame.
		assertEquals(juego.findViewById(R.id.fr_tableracoo).getHeight(), juego.findViewById(R.id.iv_huecazo).getHeight());
		casilla(juego, 5).performClick();
		assertTrue(juego.findViewById(R.id.iv_huecazo).isShown());
		assertTrue(juego.findViewById(R.id.flecha_ghost).isShown());
		// 8 cells are free right after the tap and 7 once the ghost has played 1000 ms later.
		assertEquals(8, libres(juego).size());
		corre(1000);
		assertEquals(7, libres(juego).size());
		assertTrue(juego.findViewById(R.id.flecha_you).isShown());
		assertTrue(!juego.findViewById(R.id.iv_huecazo).isShown());
	}

	@Test
	public void el_fantasma_tapa_la_raya_del_usuario_y_antes_completa_la_suya() throws Exception {
		boolean tapa = false, gana = false;
		// The ghost does not always play the good move and sometimes replies with the lowest free
		// cell, 2, so games repeat up to 60 times until both the block and the win have been seen.
		for (int intento = 0; intento < 60 && !(tapa && gana); intento++) {
			Juego3NR juego = juego_del_usuario();
			// With the user on 5, the ghost's random reply is the lowest free cell, 1.
			assertEquals(1, toca(juego, 5));
			// el usuario tiene 3 y 5: la jugada buena tapa el 7
			int respuesta = toca(juego, 3);
			assertTrue(respuesta == 7 || respuesta == 2);
			if (respuesta == 7) {
				tapa = true;
				// el fantasma gana con 1, 4 y 7 antes que tapar el 6 del usuario (3, 6 y 9)
				respuesta = toca(juego, 9);
				assertTrue(respuesta == 4 || respuesta == 2);
				if (respuesta == 4) {
					gana = true;
					assertEquals("Attention!!! Your Ghost Wins!!!", shadowOf(fin()).getMessage().toString());
					continua();
				}
			}
		}
		assertTrue(tapa && gana);
	}

	@Test
	public void cada_final_cuenta_y_el_ganador_empieza_la_siguiente() throws Exception {
		// Starts at 2, so the win below makes 3.
		preferencias().edit().putInt("usuario_win", 2).commit();
		Juego3NR juego = juego_del_usuario();
		assertEquals("Congratulations!!! You Win!!!", juega(juego, 1, 2, 3, 4, 5, 7, 9, 6, 8));
		assertEquals(3, preferencias().getInt("usuario_win", 0));
		assertEquals(1, preferencias().getInt("fantasma_lose", 0));
		continua();
		assertEquals("3", texto(juego, R.id.you_wins));
		assertEquals("1", texto(juego, R.id.ghost_loses));
		// la tercera victoria del usuario trae el efecto del fantasma
		assertTrue(vibra());
		corre(500);
		assertNotNull(juego.findViewById(R.id.juego_nuevo).getAnimation());
		// The user won and starts the next game, so all nine cells are free.
		assertEquals(9, libres(juego).size());

		assertEquals("Oh, oh!!! There has been a tie!!!", juega(juego, 2, 1, 5, 6, 7, 3, 4, 8, 9));
		continua();
		assertEquals("3", texto(juego, R.id.you_wins));
		assertEquals("0", texto(juego, R.id.ghost_wins));
		// After a tie the ghost may start, so Nuevo is pressed until the user has an empty board.
		while (libres(juego).size() < 9) {
			juego.findViewById(R.id.juego_nuevo).performClick();
		}

		assertEquals("Attention!!! Your Ghost Wins!!!", juega(juego, 1, 2, 3, 4, 7, 5, 6, 8, 9));
		assertEquals(1, preferencias().getInt("fantasma_win", 0));
		assertEquals(1, preferencias().getInt("usuario_lose", 0));
		continua();
		assertEquals("1", texto(juego, R.id.ghost_wins));
		assertEquals("1", texto(juego, R.id.you_loses));
		// The ghost won and starts the next game, leaving 8 free cells.
		assertEquals(8, libres(juego).size());
	}

	@Test
	public void nuevo_juego_limpia_el_tablero_y_salir_o_atras_vuelven_a_portada() throws Exception {
		Juego3NR juego = juego_del_usuario();
		toca(juego, 5);
		juego.findViewById(R.id.juego_nuevo).performClick();
		// At least 8 cells are free, because the new game may begin with the ghost's move.
		assertTrue(libres(juego).size() >= 8);
		assertTrue(!"ficha_o".equals(imagen(casilla(juego, 5))));
		// un juego nuevo antes de que responda el fantasma descarta esa respuesta
		casilla(juego, libres(juego).get(0)).performClick();
		juego.findViewById(R.id.juego_nuevo).performClick();
		// 2000 ms is longer than the 1000 ms reply delay, so a discarded reply would have appeared
		// by now.
		corre(2000);
		for (int n = 1; n <= 9; n++) {
			assertTrue(!"ficha_o".equals(imagen(casilla(juego, n))));
		}
		// Both Salir and the back key must lead to Portada.
		juego.findViewById(R.id.juego_salir).performClick();
		abre(juego, Portada.class);
		juego = lanza(Juego3NR.class);
		juego.onBackPressed();
		abre(juego, Portada.class);
	}
}
