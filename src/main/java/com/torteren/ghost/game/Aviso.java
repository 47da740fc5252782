/*
 * Startup activity that decides whether to show a one-time notice before the main screen. It shows
 * a blocking progress dialog and, only when a network is connected, fetches a single "Aviso"
 * record from a Parse server in the background. The callback copies ad-type values into public
 * static fields, then checks the "primeraVez" preference, the record's active flag and its country
 * list against the device locale. On a match it shows the notice layout; on any other outcome or
 * exception it opens Portada and finishes. From the notice, the OK button opens the record's URL,
 * and returning from it, the close image or Back all lead to Portada.
 */
package com.torteren.ghost.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.GetCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * Serves as the click listener for both the OK button and the close image of the notice layout,
 * and tells them apart by view id in onClick.
 */
public class Aviso extends Activity implements View.OnClickListener{

	public static final String APP_ID = "YOUR_APP_ID";
	public static final String DEVELP_ID = "YOUR_DEVELOPER_ID";
	public static final String DEV_HASH = "YOUR_DEV_HASH";
	
	
	public static int pantalla = 1;
	/**
	 * Public static ad-type selectors, defaulting to "a", "a" and "t". Each is replaced only when
	 * the matching record field is non-null, and because they are static, the last fetched values
	 * stay for the rest of the process.
	 */
	public static String TIPOANUNCIO = "a";
	public static String TIPOBANNER = "a";
	public static String TIPOANUNCIOSEC = "t";
	
	public static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
	public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";

	static final String AD_UNIT_ID_1 = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	static final String BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
	
	static final String TAPPX_KEY = "YOUR_TAPPX_KEY";
	 
	/**
	 * Holds the "primeraVez" flag. It reads true by default and is set to false the moment the
	 * notice is chosen, so later launches skip the notice while the stored flag remains.
	 */
	private SharedPreferences prefe;
	/**
	 * Id of the one Aviso record that onCreate fetches.
	 */
	static final String ObjectID = "GXGqLZvXLW";
	ProgressDialog pDialog;
	/**
	 * Filled inside the query callback from the fetched record, except locale, which comes from
	 * the device configuration at that moment.
	 */
	String interstitial,banner,interstitialsec,pais,locale,tipoaviso;
	private String titulo = "",contenido = "",boton = "";
	private int cont = 0;
	private TextView tituloView,contenidoView;
	private Button aceptar;
	private ImageView cancelar;
	
	/**
	 * Both come from the record. The notice appears only when activo is true, and url is what the
	 * OK button opens.
	 */
	String url = null;
	boolean activo = false;
	/**
	 * No content view is set here, so while the query runs only the progress dialog is visible.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefe = PreferenceManager.getDefaultSharedPreferences(this);
		pDialog = new ProgressDialog(this);
		pDialog.setIndeterminate(true);
		pDialog.setMessage("Loading...");
		// Non-cancelable, so the user cannot dismiss it before a decision is made. Every branch
		// below dismisses it before moving on.
		pDialog.setCancelable(false);
		pDialog.show();
		try { 
			// With no connected network, Parse is never initialized and the main screen opens at
			// once.
			if (isInternetAllowed(this)) { 
					// The server address comes from the string resource servidor_parse.
					Parse.initialize(new Parse.Configuration.Builder(this).applicationId(PARSE_APPLICATION_ID).clientKey(PARSE_CLIENT_KEY).server(getString(R.string.servidor_parse)).build());
					ParseQuery<ParseObject> query = ParseQuery.getQuery("Aviso");
					query.getInBackground(ObjectID, new GetCallback<ParseObject>() {
					  public void done(ParseObject objects, ParseException e) {
					    if (e == null) {
					      pDialog.dismiss();
					      try {
										// The full locale string, for example "es_MX". It is used
										// both to match the country list and to pick the message
										// language.
										locale = getResources().getConfiguration().locale.toString();
										interstitial = (String) objects.get("Interstitial");
									    banner = (String) objects.get("Banner");
									    interstitialsec = (String) objects.get("Interstitialsec");
									    if (interstitial!=null)
									    	TIPOANUNCIO = interstitial;
									    
									    if (banner!=null)
									    	TIPOBANNER = banner;
									    
									    if (interstitialsec!=null)
									    	TIPOANUNCIOSEC = interstitialsec;
									    
									    url = (String) objects.get("Url");
									    // Casts straight to Boolean. If the field is missing,
									    // unboxing null throws NullPointerException, and a field
									    // of another type throws ClassCastException. Either lands
									    // in the catch below, which sends the user to the main
									    // screen.
									    activo = (Boolean) objects.get("Activo");
									    pais = (String) objects.get("Pais");
									    tipoaviso = (String) objects.get("Tipoaviso");
									    
									} catch (Exception e1) {
										// The return keeps the country check from running on
										// half-read fields after the main screen has already been
										// started.
										inicia_principal();
						        		return;
									}
					      
					      // All of these must hold: first run, record active, and a non-empty
					      // country list. Otherwise the notice is skipped.
					      if (prefe.getBoolean("primeraVez",true) && activo && pais != null && pais.length() != 0){ 
					    	  String[] listaPaises = pais.split(",");
								boolean existe = false;
								// The loop stops at the first matching entry.
								for (int i=0;i<listaPaises.length && !existe;i++	){
									if (locale.contains(listaPaises[i]) || "todos".equals(listaPaises[i]))
										existe = true;
									
								}
						    	if (existe){
						    		// The flag is written with a synchronous commit before the
						    		// notice is built, so the notice counts as shown even if the
						    		// user leaves immediately.
						    		prefe.edit().putBoolean("primeraVez",false).commit();
						    		inicia_aviso();
						    	}else
						    		inicia_principal();
					      }else
					    	  inicia_principal();
					      
					    } else {
					    	// A failed query, such as a network error or an unknown object id,
					    	// falls back to the main screen.
					    	pDialog.dismiss();
				        	inicia_principal();
					    }
					  }
					});
				
				} else {
					pDialog.dismiss();
					inicia_principal();
				}
		} catch (Exception e1) {
			pDialog.dismiss();
			inicia_principal();
		}
        
	}

	@SuppressLint("NewApi")
	public void inicia_aviso (){
		// setFinishOnTouchOutside exists only from API 11. It keeps a touch outside the window
		// from finishing the activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		 this.setFinishOnTouchOutside(false);
		}
		setContentView(R.layout.aviso);
		// A tipoaviso of "1" picks the new-version message. Any other value, including null, picks
		// the recommendation message, and "1".equals avoids a NullPointerException when the value
		// is null.
		if ("1".equals(tipoaviso)){
			titulo = "Oops";
			contenido = "There is a new version available more optimized for Android > 2.3 "
					+ "and have more features \nDonwload the new version\nIts FREE";
			// Each language check is an independent substring test on the locale. A later match
			// overwrites an earlier one, and a locale with none of these codes keeps the English
			// text.
			if (locale.contains("es"))
				contenido = "Hay una nueva version disponible mas optimizada para Android > 2.3 y tiene mas opciones.\nDescarga "
						+ "la nueva version\nEs Gratis !";
			if (locale.contains("fr"))
				contenido = "Une nouvelle version am\u00c3\u00a9lior\u00c3\u00a9e avec plus d'options est disponible pour Android > 2.3.\nT\u00c3\u00a9l\u00c3\u00a9charge la nouvelle version.\nC'est gratuit !";
			if (locale.contains("ru"))
				contenido = "\u00d0\u00a1\u00d1\u0192\u00d1\u2030\u00d0\u00b5\u00d1?\u00d1\u201a\u00d0\u00b2\u00d1\u0192\u00d0\u00b5\u00d1\u201a \u00d0\u00bd\u00d0\u00be\u00d0\u00b2\u00d0\u00b0\u00d1? \u00d0\u00b2\u00d0\u00b5\u00d1\u20ac\u00d1?\u00d0\u00b8\u00d1? \u00d0\u00b1\u00d0\u00be\u00d0\u00bb\u00d0\u00b5\u00d0\u00b5 \u00d0\u00be\u00d0\u00bf\u00d1\u201a\u00d0\u00b8\u00d0\u00bc\u00d0\u00b0\u00d0\u00bb\u00d1\u0152\u00d0\u00bd\u00d0\u00b0\u00d1? \u00d0\u00b4\u00d0\u00bb\u00d1? \u00d0?\u00d0\u00bd\u00d0\u00b4\u00d1\u20ac\u00d0\u00be\u00d0\u00b8\u00d0\u00b4\u00d0\u00b0 >2.3 \u00d0\u00b8\u00d0\u00bc\u00d0\u00b5\u00d0\u00b5\u00d1\u201a \u00d0\u00b1\u00d0\u00be\u00d0\u00bb\u00d1\u0152\u00d1\u02c6\u00d0\u00b5 \u00d0\u00b8\u00d0\u00bd\u00d1?\u00d1\u201a\u00d1\u20ac\u00d1\u0192\u00d0\u00bc\u00d0\u00b5\u00d0\u00bd\u00d1\u201a\u00d0\u00be\u00d0\u00b2.\n\u00d0\u00a1\u00d0\u00ba\u00d0\u00b0\u00d1\u2021\u00d0\u00b0\u00d0\u00b9 \u00d0\u00bd\u00d0\u00be\u00d0\u00b2\u00d1\u0192\u00d1\u017d \u00d0\u00b2\u00d0\u00b5\u00d1\u20ac\u00d1?\u00d0\u00b8\u00d1\u017d \u00d0\u00b1\u00d0\u00b5\u00d1?\u00d0\u00bf\u00d0\u00bb\u00d0\u00b0\u00d1\u201a\u00d0\u00bd\u00d0\u00be.!";
			if (locale.contains("it"))
				contenido = "\u00c3\u2030 disponibile una nuova versione ottimizzata per Android > 2.3 possiede pi\u00c3\u00ba strumenti\nScarica la nuova versione.\n\u00c3\u00a8 gratis!";
			if (locale.contains("uk"))
				contenido = "\u00d0\u201d\u00d0\u00be\u00d1?\u00d1\u201a\u00d1\u0192\u00d0\u00bf\u00d0\u00bd\u00d0\u00b0 \u00d0\u00bd\u00d0\u00be\u00d0\u00b2\u00d0\u00b0, \u00d0\u00b1i\u00d0\u00bb\u00d1\u0152\u00d1\u02c6 \u00d0\u00be\u00d0\u00bf\u00d1\u201a\u00d0\u00b8\u00d0\u00bci\u00d0\u00b7\u00d0\u00be\u00d0\u00b2\u00d0\u00b0\u00d0\u00bd\u00d0\u00b0 \u00d0\u00b2\u00d0\u00b5\u00d1\u20ac\u00d1?i\u00d1? \u00d0\u00b4\u00d0\u00bb\u00d1? \u00d0?\u00d0\u00bd\u00d0\u00b4\u00d1\u20ac\u00d0\u00bei\u00d0\u00b4 >  2.3 \u00d1?\u00d0\u00ba\u00d0\u00b0 \u00d0\u00bc\u00d0\u00b0\u00d1? \u00d0\u00b1i\u00d0\u00bb\u00d1\u0152\u00d1\u02c6\u00d0\u00b5 \u00d0\u00b8\u00d0\u00bd\u00d1?\u00d1\u201a\u00d1\u20ac\u00d1\u0192\u00d0\u00bc\u00d0\u00b5\u00d0\u00bd\u00d1\u201ai\u00d0\u00b2.\n\u00d0\u2014\u00d0\u00b0\u00d0\u00b2\u00d0\u00b0\u00d0\u00bd\u00d1\u201a\u00d0\u00b0\u00d0\u00b6\u00d1\u0192\u00d0\u00b9 \u00d0\u00bd\u00d0\u00be\u00d0\u00b2\u00d1\u0192 \u00d0\u00b2\u00d0\u00b5\u00d1\u20ac\u00d1?i\u00d1\u017d.";
			if (locale.contains("tr"))
				contenido = "Daha fazla Android> 2.3 daha fazla ara\u00c3\u00a7 var i\u00c3\u00a7in optimize edilmi\u00c5\u0178 mevcut yeni bir s\u00c3\u00bcr\u00c3\u00bcm\u00c3\u00bc var.\nYeni s\u00c3\u00bcr\u00c3\u00bcm\u00c3\u00bcn\u00c3\u00bc indirin.\nBu Bedava var.";
			if (locale.contains("pl"))
				contenido = "Jest nowa , zoptymalizowana  wersja dla systemu Android> 2.3 ma wi\u00c4\u2122cej narz\u00c4\u2122dzi.\nPobierz now\u00c4\u2026 wersj\u00c4\u2122.\nZa darmo";
			if (locale.contains("bg"))
				contenido = "\u00d0?\u00d0\u00b0\u00d0\u00bb\u00d0\u00b8\u00d1\u2020\u00d0\u00b5 \u00d0\u00b5 \u00d0\u00bd\u00d0\u00be\u00d0\u00b2\u00d0\u00b0  \u00d0\u00be\u00d0\u00bf\u00d1\u201a\u00d0\u00b8\u00d0\u00bc\u00d0\u00b8\u00d0\u00b7\u00d0\u00b8\u00d1\u20ac\u00d0\u00b0\u00d0\u00bd\u00d0\u00b0 \u00d0\u00b2\u00d0\u00b5\u00d1\u20ac\u00d1?\u00d0\u00b8\u00d1? \u00d0\u00b7\u00d0\u00b0 Android> 2.3 \u00d0\u00b8\u00d0\u00bc\u00d0\u00b0 \u00d0\u00bf\u00d0\u00be\u00d0\u00b2\u00d0\u00b5\u00d1\u2021\u00d0\u00b5 \u00d0\u00b8\u00d0\u00bd\u00d1?\u00d1\u201a\u00d1\u20ac\u00d1\u0192\u00d0\u00bc\u00d0\u00b5\u00d0\u00bd\u00d1\u201a\u00d0\u00b8.\n\u00d0\u02dc\u00d0\u00b7\u00d1\u201a\u00d0\u00b5\u00d0\u00b3\u00d0\u00bb\u00d0\u00b5\u00d1\u201a\u00d0\u00b5 \u00d0\u00bd\u00d0\u00be\u00d0\u00b2\u00d0\u00b0\u00d1\u201a\u00d0\u00b0 \u00d0\u00b2\u00d0\u00b5\u00d1\u20ac\u00d1?\u00d0\u00b8\u00d1?.\n\u00d0\u2018\u00d0\u00b5\u00d0\u00b7\u00d0\u00bf\u00d0\u00bb\u00d0\u00b0\u00d1\u201a\u00d0\u00bd\u00d0\u00be.";
			if (locale.contains("pt"))
				contenido = "H\u00c3\u00a1 uma nova vers\u00c3\u00a3o dispon\u00c3\u00advel mais otimizado para Android> 2.3 e tem mais op\u00c3\u00a7\u00c3\u00b5es\nBaixe a nova vers\u00c3\u00a3o\n\u00c3\u2030 gr\u00c3\u00a1tis!";
			if (locale.contains("de"))
				contenido = "Es gibt eine neue Version optimiert f\u00c3\u00bcr Android> 2.3 verf\u00c3\u00bcgbar, die weitere Optionen hast.\nDownloaden Sie die neue Version\nEs ist kostenlos!";
			// The button text and title do not depend on the locale; only the body text is
			// translated.
			boton = "OK";
		}else{
			 titulo = "Stop";
			 contenido = "You need to download this other application if you like free applications.\nWe recommend it";
			 if (locale.contains("es"))
					contenido = "T\u00c3\u00ba necesitas descargar esta otra aplicacion si te gustan las aplicaciones gratuitas .\nTe la recomendamos";
			 if (locale.contains("fr"))
					contenido = "Vous devez t\u00c3\u00a9l\u00c3\u00a9charger cette autre application si vous aimez les applications gratuites.\nNous recommandons";
			 if (locale.contains("ru"))
					contenido = "\u00d0\u2019\u00d1\u2039 \u00d0\u00b4\u00d0\u00be\u00d0\u00bb\u00d0\u00b6\u00d0\u00bd\u00d1\u2039 \u00d1?\u00d0\u00ba\u00d0\u00b0\u00d1\u2021\u00d0\u00b0\u00d1\u201a\u00d1\u0152 \u00d1?\u00d1\u201a\u00d0\u00be\u00d1\u201a \u00d0\u00b4\u00d1\u20ac\u00d1\u0192\u00d0\u00b3\u00d0\u00be\u00d0\u00b5 \u00d0\u00bf\u00d1\u20ac\u00d0\u00b8\u00d0\u00bb\u00d0\u00be\u00d0\u00b6\u00d0\u00b5\u00d0\u00bd\u00d0\u00b8\u00d0\u00b5, \u00d0\u00b5\u00d1?\u00d0\u00bb\u00d0\u00b8 \u00d0\u2019\u00d0\u00b0\u00d0\u00bc \u00d0\u00bd\u00d1\u20ac\u00d0\u00b0\u00d0\u00b2\u00d0\u00b8\u00d1\u201a\u00d1?\u00d1? \u00d0\u00b1\u00d0\u00b5\u00d1?\u00d0\u00bf\u00d0\u00bb\u00d0\u00b0\u00d1\u201a\u00d0\u00bd\u00d1\u2039\u00d1\u2026 \u00d0\u00bf\u00d1\u20ac\u00d0\u00b8\u00d0\u00bb\u00d0\u00be\u00d0\u00b6\u00d0\u00b5\u00d0\u00bd\u00d0\u00b8\u00d0\u00b9.\n\u00d0\u0153\u00d1\u2039 \u00d1\u20ac\u00d0\u00b5\u00d0\u00ba\u00d0\u00be\u00d0\u00bc\u00d0\u00b5\u00d0\u00bd\u00d0\u00b4\u00d1\u0192\u00d0\u00b5\u00d0\u00bc \u00d0\u00b5\u00d0\u00b3\u00d0\u00be";
			 if (locale.contains("it"))
					contenido = "\u00c3\u02c6 necessario scaricare altre applicazioni, se volete applicazioni gratuite.\nLo consigliamo";
			 if (locale.contains("uk"))
					contenido = "\u00d0\u2019\u00d0\u00b8 \u00d0\u00bf\u00d0\u00be\u00d0\u00b2\u00d0\u00b8\u00d0\u00bd\u00d0\u00bd\u00d1\u2013 \u00d0\u00b7\u00d0\u00b0\u00d0\u00b2\u00d0\u00b0\u00d0\u00bd\u00d1\u201a\u00d0\u00b0\u00d0\u00b6\u00d0\u00b8\u00d1\u201a\u00d0\u00b8 \u00d1\u2020\u00d0\u00b5\u00d0\u00b9 \u00d1\u2013\u00d0\u00bd\u00d1\u02c6\u00d0\u00b8\u00d0\u00b9 \u00d0\u00b4\u00d0\u00be\u00d0\u00b4\u00d0\u00b0\u00d1\u201a\u00d0\u00be\u00d0\u00ba, \u00d1?\u00d0\u00ba\u00d1\u2030\u00d0\u00be \u00d0\u2019\u00d0\u00b0\u00d0\u00bc \u00d0\u00bf\u00d0\u00be\u00d0\u00b4\u00d0\u00be\u00d0\u00b1\u00d0\u00b0\u00d1\u201d\u00d1\u201a\u00d1\u0152\u00d1?\u00d1? \u00d0\u00b1\u00d0\u00b5\u00d0\u00b7\u00d0\u00ba\u00d0\u00be\u00d1\u02c6\u00d1\u201a\u00d0\u00be\u00d0\u00b2\u00d0\u00bd\u00d0\u00b8\u00d1\u2026 \u00d0\u00b4\u00d0\u00be\u00d0\u00b4\u00d0\u00b0\u00d1\u201a\u00d0\u00ba\u00d1\u2013\u00d0\u00b2.\n\u00d0\u0153\u00d0\u00b8 \u00d1\u20ac\u00d0\u00b5\u00d0\u00ba\u00d0\u00be\u00d0\u00bc\u00d0\u00b5\u00d0\u00bd\u00d0\u00b4\u00d1\u0192\u00d1\u201d\u00d0\u00bc\u00d0\u00be \u00d0\u00b9\u00d0\u00be\u00d0\u00b3\u00d0\u00be";
			 if (locale.contains("tr"))
					contenido = "Sen \u00c3\u00bccretsiz uygulamalar isterseniz bu di\u00c4\u0178er uygulamay\u00c4\u00b1 indirmeniz gerekir.\nBiz bunu tavsiye";
			 if (locale.contains("pl"))
					contenido = "Nale\u00c5\u00bcy pobra\u00c4\u2021 t\u00c4\u2122 inn\u00c4\u2026 aplikacj\u00c4\u2122, je\u00c5\u203ali lubisz darmowe aplikacje.\nPolecamy";
			 if (locale.contains("bg"))
					contenido = "\u00d0\u2019\u00d0\u00b8\u00d0\u00b5 \u00d1\u201a\u00d1\u20ac\u00d1?\u00d0\u00b1\u00d0\u00b2\u00d0\u00b0 \u00d0\u00b4\u00d0\u00b0 \u00d0\u00b8\u00d0\u00b7\u00d1\u201a\u00d0\u00b5\u00d0\u00b3\u00d0\u00bb\u00d0\u00b8\u00d1\u201a\u00d0\u00b5 \u00d1\u201a\u00d0\u00b0\u00d0\u00b7\u00d0\u00b8 \u00d0\u00b4\u00d1\u20ac\u00d1\u0192\u00d0\u00b3\u00d0\u00b0 \u00d0\u00b7\u00d0\u00b0\u00d1?\u00d0\u00b2\u00d0\u00ba\u00d0\u00b0, \u00d0\u00b0\u00d0\u00ba\u00d0\u00be \u00d0\u00b8\u00d1?\u00d0\u00ba\u00d0\u00b0\u00d1\u201a\u00d0\u00b5 \u00d0\u00b1\u00d0\u00b5\u00d0\u00b7\u00d0\u00bf\u00d0\u00bb\u00d0\u00b0\u00d1\u201a\u00d0\u00bd\u00d0\u00b8 \u00d0\u00bf\u00d1\u20ac\u00d0\u00b8\u00d0\u00bb\u00d0\u00be\u00d0\u00b6\u00d0\u00b5\u00d0\u00bd\u00d0\u00b8\u00d1?.\n\u00d0?\u00d0\u00b8\u00d0\u00b5 \u00d0\u00b3\u00d0\u00be \u00d0\u00bf\u00d1\u20ac\u00d0\u00b5\u00d0\u00bf\u00d0\u00be\u00d1\u20ac\u00d1\u0160\u00d1\u2021\u00d0\u00b2\u00d0\u00b0\u00d0\u00bc";
			 if (locale.contains("pt"))
					contenido = "Voc\u00c3\u00aa precisa baixar este outro aplicativo se voc\u00c3\u00aa gosta de aplica\u00c3\u00a7\u00c3\u00b5es gratuitas.\nRecomendamos";
			 if (locale.contains("de"))
					contenido = "Sie m\u00c3\u00bcssen diese andere Anwendung herunterladen, wenn Sie kostenlose Anwendungen wie.\nWir empfehlen";
			 boton = "OK";
			 
		}
		// These lookups run after setContentView, and they require the aviso layout to contain all
		// four ids.
		tituloView = (TextView) findViewById(R.id.titulo);
		contenidoView = (TextView) findViewById(R.id.contenido);
		aceptar = (Button) findViewById(R.id.ok);
		cancelar = (ImageView) findViewById(R.id.button_close);
		
		tituloView.setText(titulo);
		contenidoView.setText(contenido);
		aceptar.setText(boton);
		
		aceptar.setOnClickListener(this);
		cancelar.setOnClickListener(this);
		
		// The close button only appears after a short delay
		cancelar.setVisibility(View.GONE);
		cancelar.setClickable(false);
		
		// A Handler created on the main thread, so the runnable runs on the UI thread after 2000
		// ms, when it shows the close image and makes it clickable.
		Handler handler2 = new Handler();
		handler2.postDelayed(new Runnable() {
		    public void run() {
		    	cancelar.setVisibility(View.VISIBLE);
		    	cancelar.setClickable(true);
		    }
		}, 2000);
		
	}
	/**
	 * Every exit path of this activity ends here. It starts Portada and finishes this activity so
	 * that Back from Portada does not return to it.
	 */
	public void inicia_principal (){
		Intent i = new Intent(getApplicationContext(), Portada.class);
        startActivity(i);
        finish();
	}


	@Override
	public void onClick(View v) {
		// The OK button launches the record's URL, and the close image goes straight to the main
		// screen.
		switch (v.getId()) {
		case R.id.ok:
			lanza_boton();
			break;
		case R.id.button_close:
			inicia_principal();
			break;
		default: break;
		}
		
	}
	/**
	 * If parsing or launching fails (for example, no app handles the URL), a bare ACTION_VIEW with
	 * no data is started instead; when nothing opens that either, the main screen opens.
	 */
	public void lanza_boton(){
		// If url is null, Uri.parse throws a NullPointerException, which also goes to the fallback
		// below. Request code 1 ties the launch to onActivityResult.
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		try{
			intent.setData(Uri.parse(url));         
			startActivityForResult(intent, 1);
		}catch (Exception e){
			final Intent intent1 = new Intent(Intent.ACTION_VIEW);
			try{
				startActivityForResult(intent1, 1);
			}catch (Exception e1){
				inicia_principal();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever result code the launched app returns, coming back from request 1 opens the main
		// screen.
		if (requestCode == 1) {
			inicia_principal();
		}
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity. The call after it still starts Portada, so
		// Back from the notice or the loading state leads to the main screen instead of leaving
		// the app.
		super.onBackPressed();
		inicia_principal();
	}
	@Override
	protected void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop, so the analytics tracker sees this activity's
	    // visible period.
	    EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	/**
	 * Returns true only when an active network exists and is both available and connected.
	 * getActiveNetworkInfo returns null when there is no active network, and the call needs the
	 * ACCESS_NETWORK_STATE permission.
	 */
	private boolean isInternetAllowed(Activity activity) {
	    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    if ((ni != null) && ni.isAvailable() && ni.isConnected()) {
	        return true;
	    }
	    return false;
	}

}
