/*
 * Shows a freshly generated ghost and offers the Ouija or Juego3NR screens. onCreate loads ads
 * through the inherited Anuncios methods and copies the Fantasma values into public static fields.
 * It saves those values to "MisPreferencias", sizes and colours the three labels, then starts the
 * shake, vibration and sound effects. Each button and the back key play a short sound, vibrate,
 * start the next screen and finish this one.
 */
package com.torteren.ghost.game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class CopyOfInformacione extends Anuncios implements View.OnClickListener {

	private TextView tipo;
	private TextView nivel;
	private TextView plasma;
	/**
	 * These three are overwritten on every onCreate from the new Fantasma, and are also stored in
	 * preferences under fant_tipo, fant_nivel and fant_plasma.
	 */
	public static String GHOST_TIPO = "";
	public static int GHOST_NIVEL = 0;
	public static String GHOST_PLASMA = "";

	private MediaPlayer sonido = new MediaPlayer();
	private MediaPlayer sonido_ghost = new MediaPlayer();
	private Vibrator v_fantasma2, v_pulsacion;

	private ImageView boton_comunicar;
	private ImageView boton_jugar;

	private SharedPreferences sp;
	private SharedPreferences.Editor sp_editor;
	private Animation sacudida;
	LinearLayout banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.informacione);

		banner = (LinearLayout) findViewById(R.id.banner);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Both pick a network from the codes in Aviso; the banner needs the layout looked up just
		// above.
		llamadaPubliBanner(banner);
		llamadaPubliIntest();

		tipo = (TextView) findViewById(R.id.tx_tipo);
		nivel = (TextView) findViewById(R.id.tx_nivel);
		plasma = (TextView) findViewById(R.id.tx_plasma);

		boton_comunicar = (ImageView) findViewById(R.id.b_comu);
		boton_jugar = (ImageView) findViewById(R.id.b_jug);

		boton_comunicar.setOnClickListener(this);
		boton_jugar.setOnClickListener(this);

		// Creamos el fantasma que me va a tocar.
		Fantasma mi_ghost = new Fantasma();

		GHOST_TIPO = mi_ghost.getTipo();
		GHOST_NIVEL = mi_ghost.getLevel();
		GHOST_PLASMA = mi_ghost.getPlasma();

		// GUARDO EN PREFERENCIAS.
		sp = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
		sp_editor = sp.edit();
		sp_editor.putString("fant_tipo", GHOST_TIPO);
		sp_editor.putInt("fant_nivel", GHOST_NIVEL);
		sp_editor.putString("fant_plasma", GHOST_PLASMA);
		// commit writes synchronously, so the saved values exist before the rest of onCreate runs.
		sp_editor.commit();

		// saco el ancho de la pantalla para adaptar el tamaño de letra a
		// tablets y moviles.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Text is one twentieth of the screen width in pixels; a 1080 px wide screen gives 54 px.
		// COMPLEX_UNIT_PX keeps density from scaling it again.
		int sizeFont = metrics.widthPixels / 20;

		tipo.setText(GHOST_TIPO + " ");
		tipo.setTextColor(getResources().getColor(R.color.grisito));
		tipo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);

		nivel.setText(String.valueOf(GHOST_NIVEL) + "% ");
		nivel.setTextColor(getResources().getColor(R.color.azulete));
		nivel.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);

		plasma.setText(GHOST_PLASMA + " ");
		plasma.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);

		// Each of "Good", "Unknown" and "Bad" selects a colour; any other value keeps the layout's
		// default colour.
		if (GHOST_PLASMA.equals("Good")) {

			plasma.setTextColor(getResources().getColor(R.color.verdecito));

		}

		if (GHOST_PLASMA.equals("Unknown")) {

			plasma.setTextColor(getResources().getColor(R.color.marfilito));

		}

		if (GHOST_PLASMA.equals("Bad")) {

			plasma.setTextColor(getResources().getColor(R.color.rojito));

		}

		efecto_liberacion();
		reproduce_sonido_ghost();

	}

	private void reproduce_sonido_ghost() {

		sonido_ghost.release();
		try {
			sonido_ghost = MediaPlayer.create(this, R.raw.fantasmete);
			sonido_ghost.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		sonido_ghost.start();

		// The player is released after 3500 ms, which cuts the sound off if it runs longer.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				detiene_sonido_ghost();

			}
		}, 3500);

	}

	private void detiene_sonido_ghost() {
		sonido_ghost.release();
		sonido_ghost = null;
		sonido_ghost = new MediaPlayer();
	}

	private void vibra_fx_fantasma() {

		v_fantasma2 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		long[] patron = { 700, 700 };
		v_fantasma2.vibrate(patron, 0);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				v_fantasma2.cancel();
			}
		}, 1400);
	}

	private void efecto_liberacion() {
		sacudida = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.sacudida);
		vibra_fx_fantasma();
		
		// comunicar shakes at 500 ms and jugar at 1000 ms, because the inner delay counts from the
		// outer callback; both share one Animation object.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				boton_comunicar.startAnimation(sacudida);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						boton_jugar.startAnimation(sacudida);
					}
				}, 500);
			}
		}, 500);
		
	}

	private void reproduce_sonido(String nombre) {

		sonido.release();

		try {

			// Only "click" and "click_cancel" select a sound file.
			if (nombre.equals("click"))
				sonido = MediaPlayer.create(this, R.raw.beep1);
			if (nombre.equals("click_cancel"))
				sonido = MediaPlayer.create(this, R.raw.cancel);

			sonido.prepare();

		} catch (Exception e) {
			e.printStackTrace();
		}

		sonido.start();

		// The delayed release acts only if no newer sound has replaced this player. With clicks at
		// 0 ms and 300 ms, the first callback at 500 ms finds the second player in sonido and
		// skips; the second callback releases it at 800 ms.
		final MediaPlayer este_sonido = sonido;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (sonido == este_sonido) detiene_sonido();
			}
		}, 500);

	}

	private void detiene_sonido() {
		sonido.release();
		sonido = null;
		sonido = new MediaPlayer();
	}

	private void vibra_pulsacion() {

		v_pulsacion = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// One 50 ms pulse as touch feedback.
		v_pulsacion.vibrate(50);

	}

	@Override
	public void onClick(View v) {

		reproduce_sonido("click");
		vibra_pulsacion();

		// Views other than the two buttons get only the sound and the vibration.
		switch (v.getId()) {

		case R.id.b_comu:
			lanza_ouija();
			break;

		case R.id.b_jug:
			lanza_juego_3nr();
			break;

		}

	}

	private void lanza_juego_3nr() {

		Intent i = new Intent(getApplicationContext(), Juego3NR.class);
		startActivity(i);
		// Finishing keeps this screen from staying under the one just started.
		finish();

	}

	@Override
	public void onBackPressed() {

		// super runs first, which by default finishes the activity; the cancel sound and the
		// Portada launch follow.
		super.onBackPressed();

		reproduce_sonido("click_cancel");
		vibra_pulsacion();

		lanza_portada();

	}

	private void lanza_portada() {

		Intent i = new Intent(getApplicationContext(), Portada.class);
		startActivity(i);
		finish();

	}

	private void lanza_ouija() {

		Intent in = new Intent(getApplicationContext(), Ouija.class);
		startActivity(in);
		finish();

	}

	 @Override
	    protected void onStart() {
	        super.onStart();
	        // Paired with activityStop in onStop, so the tracker counts the time this screen is
	        // visible.
	        EasyTracker.getInstance(this).activityStart(this);
	    }

	    @Override
	    protected void onStop() {
	        super.onStop();
	        EasyTracker.getInstance(this).activityStop(this);
	    }

}
