/*
 * Runs Aviso, the launcher screen, against ServidorParse, which serves a temporary JSON file on
 * port 1337; each launch starts like a new process. The stored record decides the three ad
 * networks, and whether a notice shows depends on its country, kind and url; Aviso then moves on
 * to Portada. lanza_aviso rewrites the file, resets Anfitrion's statics and Parse, and then waits
 * until Aviso has either opened a screen or shown its notice.
 */
package com.torteren.ghost.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.parse.Parse;
import com.startapp.android.publish.banner.Banner;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import servidor.ServidorParse;

public class AvisoTest extends Anfitrion {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();
	private Path datos;
	private HttpServer servidor;

	@Before
	public void arranca_servidor() throws Exception {
		datos = carpeta.newFile("datos.json").toPath();
		// A new server is started for each test; stopping it in para_servidor frees port 1337 for
		// the next test.
		servidor = ServidorParse.arranca(1337, datos);
	}

	@After
	public void para_servidor() {
		servidor.stop(0);
	}

	/** Lanza Aviso en un proceso nuevo, con ese registro (o ninguno) en el servidor, y espera su respuesta. */
	private Aviso lanza_aviso(String registro) throws Exception {
		// null writes an empty store with no Aviso record; any other value writes one record with
		// a fixed objectId plus the given fields.
		Files.writeString(datos, registro == null ? "{}" : "{\"Aviso\": [{\"objectId\": \"GXGqLZvXLW\", " + registro + "}]}");
		proceso_nuevo();
		// The private destroy clears Parse's static setup, so Aviso initializes Parse again as it
		// would in a new process.
		Method destroy = Parse.class.getDeclaredMethod("destroy");
		destroy.setAccessible(true);
		destroy.invoke(null);
		Aviso aviso = Robolectric.buildActivity(Aviso.class, new Intent(app(), Aviso.class)).setup().get();
		// R.id.titulo exists only once the notice layout is shown, so this waits for either
		// outcome.
		espera(() -> shadowOf(aviso).peekNextStartedActivity() != null || aviso.findViewById(R.id.titulo) != null);
		assertFalse(aviso.pDialog.isShowing());
		return aviso;
	}

	private static String texto(Activity actividad, int id) {
		return ((TextView) actividad.findViewById(id)).getText().toString();
	}

	@Test
	public void el_lanzador_muestra_cargando_y_lleva_a_portada_con_su_boton_y_su_banner() throws Exception {
		Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		// The manifest's MAIN/LAUNCHER entry must resolve to Aviso.
		assertEquals(Aviso.class.getName(), app().getPackageManager().resolveActivity(lanzador, 0).activityInfo.name);
		Aviso aviso = lanza_aviso(null);
		Dialog cargando = ShadowDialog.getShownDialogs().get(0);
		assertTrue(cargando instanceof ProgressDialog);
		assertEquals("Loading...", ((TextView) cargando.findViewById(android.R.id.message)).getText().toString());
		Intent intent = abre(aviso, Portada.class);
		assertTrue(aviso.isFinishing());
		Portada portada = Robolectric.buildActivity(Portada.class, intent).setup().get();
		assertTrue(entera(portada.findViewById(R.id.boton_empezar2)));
		// TIPOBANNER stays "a" from Anfitrion, so the banner holds an AdMob AdView.
		assertTrue(portada.banner.getChildAt(0) instanceof AdView);
		espera(() -> !portada.pDialog.isShowing());
	}

	@Test
	public void el_registro_elige_las_redes_de_anuncios_y_lo_que_falta_queda_como_estaba() throws Exception {
		// All three fields are "s" and Activo is false, so every network switches, no notice is
		// shown, and Portada gets a StartApp Banner.
		Aviso aviso = lanza_aviso("\"Interstitial\": \"s\", \"Banner\": \"s\", \"Interstitialsec\": \"s\", \"Activo\": false");
		assertEquals("s", Aviso.TIPOANUNCIO);
		assertEquals("s", Aviso.TIPOBANNER);
		assertEquals("s", Aviso.TIPOANUNCIOSEC);
		Portada portada = Robolectric.buildActivity(Portada.class, abre(aviso, Portada.class)).setup().get();
		assertTrue(portada.banner.getChildAt(0) instanceof Banner);

		// The reset restores TIPOBANNER "a" and TIPOANUNCIOSEC "t"; a record with only
		// Interstitial changes just that one value.
		lanza_aviso("\"Interstitial\": \"t\", \"Activo\": false");
		assertEquals("t", Aviso.TIPOANUNCIO);
		assertEquals("a", Aviso.TIPOBANNER);
		assertEquals("t", Aviso.TIPOANUNCIOSEC);
	}

	@Test
	@Config(qualifiers = "es-rES")
	public void el_aviso_sale_una_vez_en_el_idioma_del_movil() throws Exception {
		// Pais includes es, which matches the es-rES locale, and Tipoaviso 1 selects the
		// new-version text.
		String registro = "\"Activo\": true, \"Pais\": \"es,fr\", \"Tipoaviso\": \"1\", \"Url\": \"market://details?id=otra\"";
		Aviso aviso = lanza_aviso(registro);
		assertNull(shadowOf(aviso).peekNextStartedActivity());
		assertEquals("Oops", texto(aviso, R.id.titulo));
		assertTrue(texto(aviso, R.id.contenido).startsWith("Hay una nueva version disponible"));
		assertEquals("OK", texto(aviso, R.id.ok));
		View cerrar = aviso.findViewById(R.id.button_close);
		assertEquals(View.GONE, cerrar.getVisibility());
		// The close button is hidden at first and becomes visible after 2000 ms.
		corre(2000);
		assertEquals(View.VISIBLE, cerrar.getVisibility());
		cerrar.performClick();
		abre(aviso, Portada.class);

		// The same record a second time goes straight to Portada, because the notice has already
		// been seen.
		abre(lanza_aviso(registro), Portada.class);
	}

	@Test
	public void ok_abre_la_url_y_al_volver_portada_y_atras_abre_portada() throws Exception {
		String registro = "\"Activo\": true, \"Pais\": \"todos\", \"Url\": \"market://details?id=otra\"";
		Aviso aviso = lanza_aviso(registro);
		assertEquals("Stop", texto(aviso, R.id.titulo));
		assertTrue(texto(aviso, R.id.contenido).startsWith("You need to download this other application"));
		aviso.findViewById(R.id.ok).performClick();
		ShadowActivity.IntentForResult url = shadowOf(aviso).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, url.intent.getAction());
		assertEquals(Uri.parse("market://details?id=otra"), url.intent.getData());
		// Opened for a result with request code 1; returning with RESULT_CANCELED must lead to
		// Portada.
		assertEquals(1, url.requestCode);
		shadowOf(aviso).receiveResult(url.intent, Activity.RESULT_CANCELED, null);
		abre(aviso, Portada.class);

		// Clears the default preferences that remember a seen notice, so the same record shows
		// again.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
		aviso = lanza_aviso(registro);
		aviso.onBackPressed();
		abre(aviso, Portada.class);

		// sin una app que abra la url, OK lleva a portada
		PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
		// With checkActivities on, Robolectric rejects intents that no activity handles, so the
		// market url cannot open.
		shadowOf(app()).checkActivities(true);
		aviso = lanza_aviso(registro);
		aviso.findViewById(R.id.ok).performClick();
		abre(aviso, Portada.class);
	}

	@Test
	public void sin_aviso_que_mostrar_va_derecho_a_portada() throws Exception {
		// A country list without the phone's, an inactive record, and a record without Activo all
		// skip the notice.
		for (String registro : List.of("\"Activo\": true, \"Pais\": \"fr,de\"", "\"Activo\": false, \"Pais\": \"todos\"",
				"\"Pais\": \"todos\"")) {
			abre(lanza_aviso(registro), Portada.class);
		}
		// primeraVez is never written when no notice is shown.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("primeraVez", true));

		// With no active network, even an active notice for every country is skipped.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		abre(lanza_aviso("\"Activo\": true, \"Pais\": \"todos\""), Portada.class);
	}
}
