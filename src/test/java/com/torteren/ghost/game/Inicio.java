package com.torteren.ghost.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import servidor.ServidorParse;

/**
 * Arranque de la app como lo hace Android aqui, bajo Robolectric con la parte del anfitrion de
 * Anfitrion (no es un test): levanta el sustituto del servidor Parse con stubs/aviso.json (otro con
 * -Ddatos=...), lanza la actividad MAIN/LAUNCHER del manifiesto, deja correr el hilo principal y
 * escribe cada pantalla a la que llega con lo que se ve en ella.
 *   mvn -q test -Dtest=Inicio
 */
public class Inicio extends Anfitrion {

	@Test
	public void arranca() throws Exception {
		HttpServer servidor = ServidorParse.arranca(1337, Paths.get(System.getProperty("datos", "stubs/aviso.json")));
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app().getPackageName());
		intent.setClassName(app(), app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		long fin = System.currentTimeMillis() + 90000;
		int vistos = 0;
		while (intent != null) {
			Activity actividad = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			String nombre = "== " + actividad.getClass().getSimpleName() + " ==";
			intent = null;
			while (System.currentTimeMillis() < fin) {
				List<Dialog> dialogos = ShadowDialog.getShownDialogs();
				for (; vistos < dialogos.size(); vistos++) {
					System.out.println(nombre);
					pinta(dialogos.get(vistos).getWindow().getDecorView());
				}
				intent = shadowOf(actividad).getNextStartedActivity();
				if (intent != null) {
					break;
				}
				Dialog ultimo = ShadowDialog.getLatestDialog();
				if (!(ultimo instanceof ProgressDialog && ultimo.isShowing())) {
					// la pantalla ya no espera a nada: se deja correr un poco mas y se escribe
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
					System.out.println(nombre);
					pinta(actividad.getWindow().getDecorView());
					break;
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
			}
		}
		servidor.stop(0);
	}

	private static void pinta(View vista) {
		if (vista.getVisibility() != View.VISIBLE) {
			return;
		}
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				pinta(((ViewGroup) vista).getChildAt(i));
			}
			return;
		}
		String id = vista.getId() == View.NO_ID ? "" : " " + vista.getResources().getResourceEntryName(vista.getId());
		String texto = vista instanceof TextView ? ": " + ((TextView) vista).getText() : "";
		System.out.println("  " + vista.getClass().getSimpleName() + id + texto);
	}
}
