/*
 * Ghost radar screen driven by Handler delays posted on the UI thread. The first tap on the
 * background starts one of three random blip sequences on an 8 by 8 grid. Each sequence ends in
 * fantasma_encontrado, which arms the capture button with a looping alarm and vibration. The
 * capture tap stops both, shows a wait text and after 1 s runs obtiene_fantasma, which after 2.5 s
 * stores the captured flag in static TIENE_FANTASMA and in preferences, then after 1.5 s opens
 * Informacione and finishes. ha_cerrado, set on back, blocks later sounds and the final launch.
 */
package com.torteren.ghost.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

public class Radar extends Anuncios implements View.OnClickListener {
	
	private ImageView luces_der, luces_izq, fondo_radar, lineas_radar,
			flecha_info, boton_capturate, image_mamp, wait_parpadea;
	private AnimationDrawable a_luz_der, a_luz_izq, a_fle, a_buscar,
			a_encontrado, a_fantasma;
	/**
	 * FILAS and COLUMNAS size the punto grid and the random pick; alea_f and alea_c hold the last
	 * cell chosen by muestra_punto.
	 */
	private int FILAS = 8, COLUMNAS = 8, alea_f = 0, alea_c = 0;
	/**
	 * Set true by the capture tap, and back to false when the capture sequence ends or back is
	 * pressed.
	 */
	public static boolean HA_PULSADO = false;
	private ImageView[][] punto;
	private LinearLayout texto_info, texto_captura, texto_wait, texto_capturado,
			pater, ll_puntos;
	/**
	 * Four players, one per sound role, so a beep can play over the alarm or the capture sound;
	 * each is released and replaced before reuse.
	 */
	private MediaPlayer sonido = new MediaPlayer();
	private MediaPlayer sonido_captura = new MediaPlayer();
	private MediaPlayer sonido_aviso = new MediaPlayer();
	private MediaPlayer sonido_radar = new MediaPlayer();
	private Vibrator v_pulsacion, v_encontrado;
	/**
	 * Set only by onBackPressed. Once true, every sound method returns without playing, and the
	 * delayed capture step skips its result and the Informacione launch.
	 */
	private boolean ha_cerrado;
	// Con la pantalla en pausa, el fantasma encontrado espera sin alarma ni vibracion a onResume.
	private boolean en_pausa;
	public static boolean TIENE_FANTASMA;
	private SharedPreferences.Editor sp_editor;
	private SharedPreferences sp;
	LinearLayout banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radar);
		banner=(LinearLayout)findViewById(R.id.banner);
		llamadaPubliBanner(banner);
		ha_cerrado = false;
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		punto = new ImageView[FILAS][COLUMNAS];
		inicia_puntos();
		desactiva_puntos();
		fondo_radar = (ImageView) findViewById(R.id.img_fondo);
		lineas_radar = (ImageView) findViewById(R.id.img_lineas);
		luces_izq = (ImageView) findViewById(R.id.luces_izq);
		luces_der = (ImageView) findViewById(R.id.luces_der);
		flecha_info = (ImageView) findViewById(R.id.fle_info);
		wait_parpadea = (ImageView) findViewById(R.id.txt_wait);
		boton_capturate = (ImageView) findViewById(R.id.boton_capturate);
		image_mamp = (ImageView) findViewById(R.id.image_mamp);
		pater = (LinearLayout) findViewById(R.id.pater_radar);
		texto_info = (LinearLayout) findViewById(R.id.ll_info);
		ll_puntos = (LinearLayout) findViewById(R.id.ll_puntos);
		texto_captura = (LinearLayout) findViewById(R.id.ll_captura);
		texto_wait = (LinearLayout) findViewById(R.id.ll_wait);
		texto_capturado = (LinearLayout) findViewById(R.id.ll_capturado);
		lineas_radar.setVisibility(View.INVISIBLE);
		texto_info.setVisibility(View.VISIBLE);
		pater.setOnClickListener(this);
		boton_capturate.setOnClickListener(this);
		// Clickable stays false until fantasma_encontrado. onPause and onResume read it as the
		// sign that a found ghost awaits capture.
		boton_capturate.setClickable(false);
		flecha_info.setImageResource(R.drawable.anim_flecha);
		a_fle = (AnimationDrawable) flecha_info.getDrawable();
		a_fle.start();
	}

	/**
	 * Uses the same identity check as the other delayed stops, with 800 ms, so a newer beep
	 * started inside that window is not cut off by an older timer.
	 */
	private void reproduce_sonido(String nombre) {
		if (!ha_cerrado) {
			sonido.release();
			try {
				if (nombre.equals("click")) {
					sonido = MediaPlayer.create(this, R.raw.beep1);
				}
				if (nombre.equals("click_cancel")) {
					sonido = MediaPlayer.create(this, R.raw.cancel);
				}
				if (nombre.equals("punto")) {
					sonido = MediaPlayer.create(this, R.raw.punto01);
				}
				if (nombre.equals("timbre")) {
					sonido = MediaPlayer.create(this, R.raw.timbre);
				}
				sonido.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
			sonido.start();
			final MediaPlayer este_sonido = sonido;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					if (sonido == este_sonido) detiene_sonido();
				}
			}, 800);
		}
	}

	private void detiene_sonido() {
		sonido.release();
		sonido = null;
		sonido = new MediaPlayer();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (sonido_aviso.isLooping()) {
			detiene_sonido_aviso();
		}
		if (sonido_captura.isLooping()) {
			detiene_sonido_captura();
		}
	}

	/**
	 * Stops the looping sounds. While the capture button is armed, the endless vibration is
	 * cancelled too, and onResume restarts both.
	 */
	protected void onPause() {
		super.onPause();
		if (sonido_aviso.isLooping()) {
			detiene_sonido_aviso();
		}
		if (sonido_captura.isLooping()) {
			detiene_sonido_captura();
		}
		en_pausa = true;
		if (boton_capturate.isClickable()) {
			v_encontrado.cancel();
		}
	}

	/**
	 * Restarts vibration and alarm only if a found ghost still awaits capture. en_pausa is cleared
	 * first so that reproduce_sonido_aviso plays.
	 */
	protected void onResume() {
		super.onResume();
		en_pausa = false;
		if (boton_capturate.isClickable()) {
			vibra_fx_encontrado();
			reproduce_sonido_aviso();
		}
	}

	/**
	 * Stopped 2800 ms after start, which is 300 ms after obtiene_fantasma shows the result at 2500
	 * ms.
	 */
	private void reproduce_sonido_captura() {
		if (!ha_cerrado) {
			sonido_captura.release();
			try {
				sonido_captura = MediaPlayer.create(this, R.raw.captura2b);
				sonido_captura.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
			sonido_captura.start();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					detiene_sonido_captura();
				}
			}, 2800);
		}
	}

	private void detiene_sonido_captura() {
		sonido_captura.release();
		sonido_captura = null;
		sonido_captura = new MediaPlayer();
	}

	/**
	 * The alarm loops until detiene_sonido_aviso. It is stopped by the capture tap, onPause and
	 * onDestroy, and onResume starts it again while the ghost waits for capture.
	 */
	private void reproduce_sonido_aviso() {
		if (!ha_cerrado && !en_pausa) {
			sonido_aviso.release();
			try {
				sonido_aviso = MediaPlayer.create(this, R.raw.alertaca5);
				sonido_aviso.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
			sonido_aviso.setLooping(true);
			sonido_aviso.start();
		}
	}

	private void detiene_sonido_aviso() {
		sonido_aviso.release();
		sonido_aviso = null;
		sonido_aviso = new MediaPlayer();
	}

	/**
	 * Plays the scan start sound once and releases it after 1500 ms.
	 */
	private void reproduce_sonido_radar() {
		if (!ha_cerrado) {
			sonido_radar.release();
			try {
				sonido_radar = MediaPlayer.create(this, R.raw.inicio_radar);
				sonido_radar.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
			sonido_radar.start();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					detiene_sonido_radar();
				}
			}, 1500);
		}
	}

	private void detiene_sonido_radar() {
		sonido_radar.release();
		sonido_radar = null;
		sonido_radar = new MediaPlayer();
	}

	/**
	 * Looks up views named pto_<row>_<col> by identifier. The layout needs all 64, since
	 * desactiva_puntos calls setVisibility on every cell.
	 */
	private void inicia_puntos() {
		for (int f = 0; f < punto.length; f++) {
			for (int c = 0; c < punto[f].length; c++) {
				punto[f][c] = (ImageView) findViewById(getResources()
						.getIdentifier("pto_" + f + "_" + c, "id",
								getPackageName()));
			}
		}
	}	

	private void desactiva_puntos() {
		for (int f = 0; f < punto.length; f++) {
			for (int c = 0; c < punto[f].length; c++) {
				punto[f][c].setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Two green blips, then a red one. Calls happen at 0, 2500 and 4600 ms. The red blip shows at
	 * 6600 ms, and fantasma_encontrado runs at 4600 + 2300 + 500 = 7400 ms, while the red blip is
	 * still visible.
	 */
	private void ver_puntos1() {
		muestra_punto("verde");
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				muestra_punto("verde");
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						muestra_punto("rojo");
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									public void run() {
										fantasma_encontrado();
									}
								}, 500);
							}
						}, 2300);
					}
				}, 2100);
			}
		}, 2500);
	}

	/**
	 * Three green blips, called at 0, 1500 and 3300 ms; fantasma_encontrado runs at 3300 + 2300 +
	 * 500 = 6100 ms.
	 */
	private void ver_puntos2() {
		muestra_punto("verde");
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				muestra_punto("verde");
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						muestra_punto("verde");
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									public void run() {
										fantasma_encontrado();
									}
								}, 500);
							}
						}, 2300);
					}
				}, 1800);
			}
		}, 1500);
	}

	/**
	 * Four green blips, called at 0, 3000, 4200 and 6500 ms; fantasma_encontrado runs at 6500 +
	 * 3000 + 500 = 10000 ms.
	 */
	private void ver_puntos3() {
		muestra_punto("verde");
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				muestra_punto("verde");
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						muestra_punto("verde");
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								muestra_punto("verde");
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									public void run() {
										Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
											public void run() {
												fantasma_encontrado();
											}
										}, 500);
									}
								}, 3000);
							}
						}, 2300);
					}
				}, 1200);
			}
		}, 3000);
	}

	/**
	 * Starts the looping vibration and alarm, then enables capture. Both keep going until the
	 * capture tap or a pause.
	 */
	private void fantasma_encontrado() {
		if (!ha_cerrado && !en_pausa) {
			vibra_fx_encontrado();
		}
		luces_izq.setImageResource(R.drawable.anim_luces_amarillas1);
		a_luz_izq = (AnimationDrawable) luces_izq.getDrawable();
		a_luz_izq.start();
		luces_der.setImageResource(R.drawable.anim_luces_amarillas2);
		a_luz_der = (AnimationDrawable) luces_der.getDrawable();
		a_luz_der.start();
		fondo_radar.setImageResource(R.drawable.radar_encontrado_fond);
		lineas_radar.setImageResource(R.drawable.anim_encontrado);
		a_encontrado = (AnimationDrawable) lineas_radar.getDrawable();
		a_encontrado.start();
		texto_captura.setVisibility(View.VISIBLE);
		boton_capturate.setClickable(true);
		reproduce_sonido_aviso();
	}

	/**
	 * The pattern waits 700 ms, then vibrates 700 ms. Repeat index 0 loops it from the start until
	 * cancel() is called on v_encontrado.
	 */
	private void vibra_fx_encontrado() {
		v_encontrado = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		long[] patron = { 700, 700 };
		v_encontrado.vibrate(patron, 0);
	}

	private void escanea_fantasmas() {
		luces_der.setImageResource(R.drawable.luces_verdes);
		luces_izq.setImageResource(R.drawable.luces_verdes);
		fondo_radar.setImageResource(R.drawable.radar_buscar_fondo);
		lineas_radar.setVisibility(View.VISIBLE);
		texto_info.setVisibility(View.INVISIBLE);
		texto_captura.setVisibility(View.INVISIBLE);
		lineas_radar.setImageResource(R.drawable.anim_buscar);
		a_buscar = (AnimationDrawable) lineas_radar.getDrawable();
		a_buscar.start();
		// Math.random() lies in [0, 1), so this gives 0, 1 or 2 with equal chance, and the switch
		// covers every case.
		int punto_aleatorio = (int) (Math.random() * 3);
		reproduce_sonido_radar();
		switch (punto_aleatorio) {
		case 0:
			ver_puntos1();
			break;
		case 1:
			ver_puntos2();
			break;
		case 2:
			ver_puntos3();
			break;
		}
	}

	/**
	 * Hides the whole grid at call time, so a blip from an earlier call can vanish before its own
	 * 4 s timer. In ver_puntos2, the first blip, shown at 2000 ms, is hidden at 3300 ms by the
	 * third call.
	 */
	private void muestra_punto(final String color) {
		desactiva_puntos();
		// Redraws until the cell is not one of the 12 corner cells (three per corner), leaving 52
		// of the 64 as possible picks. For example, (0,1) is rejected and (2,0) is kept.
		do {
			alea_f = (int) (Math.random() * FILAS);
			alea_c = (int) (Math.random() * COLUMNAS);
			// descarta las casillas de las esquinas
		} while (alea_f == 0 && alea_c == 0
				|| alea_f == 0 && alea_c == 1 || alea_f == 1 && alea_c == 0
				|| alea_f == 0 && alea_c == 6 || alea_f == 0 && alea_c == 7
				|| alea_f == 1 && alea_c == 7 || alea_f == 6 && alea_c == 0
				|| alea_f == 7 && alea_c == 0 || alea_f == 7 && alea_c == 1
				|| alea_f == 6 && alea_c == 7 || alea_f == 7 && alea_c == 6
				|| alea_f == 7 && alea_c == 7);

		// The blip appears 2 s after this call and is hidden 4 s after it, so each blip is visible
		// for 2 s. The cell is kept here, since the next call picks another one.
		final ImageView punto_elegido = punto[alea_f][alea_c];
		Handler handler1 = new Handler();
		handler1.postDelayed(new Runnable() {
			public void run() {
				punto_elegido.setVisibility(View.VISIBLE);
				if (color.equals("verde")) {
					punto_elegido.setImageResource(R.drawable.pto_verde);
				} else if (color.equals("rojo")) {
					punto_elegido.setImageResource(R.drawable.pto_rojo);
				}

				new Parpadea(getBaseContext(), punto_elegido);
				reproduce_sonido("punto");
			}
		}, 2000);
		Handler handler3 = new Handler();
		handler3.postDelayed(new Runnable() {
			public void run() {
				punto_elegido.setVisibility(View.INVISIBLE);
			}
		}, 4000);
	}

	private void vibra_pulsacion() {
		v_pulsacion = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		v_pulsacion.vibrate(50);
	}

	private void vibra_timbre() {
		v_pulsacion = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		v_pulsacion.vibrate(200);
	}

	/**
	 * Every tap beeps and vibrates first. The background listener is removed after its first tap,
	 * so a scan starts only once per screen.
	 */
	public void onClick(View v) {
		reproduce_sonido("click");
		vibra_pulsacion();

		switch (v.getId()) {
		case R.id.pater_radar:
			escanea_fantasmas();
			pater.setOnClickListener(null);
			break;
		case R.id.boton_capturate:
			if (sonido_aviso.isLooping()) {
				detiene_sonido_aviso();
			}
			v_encontrado.cancel();
			// The button is hidden and made unclickable from here, so this capture branch runs
			// once.
			boton_capturate.setVisibility(View.INVISIBLE);
			HA_PULSADO = true;
			boton_capturate.setClickable(false);
			fondo_radar.setImageResource(R.drawable.radar_borroso);
			lineas_radar.setVisibility(View.INVISIBLE);
			texto_captura.setVisibility(View.INVISIBLE);
			ll_puntos.setVisibility(View.INVISIBLE);
			texto_wait.setVisibility(View.VISIBLE);
			new Parpadea(getBaseContext(), wait_parpadea);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					obtiene_fantasma();
				}
			}, 1000);
			break;
		}
	}

	/**
	 * Runs 1 s after the capture tap. The success step sits inside a 2500 ms delay and checks
	 * ha_cerrado, so leaving with back during the capture stores nothing and opens nothing.
	 */
	private void obtiene_fantasma() {
		luces_der.setImageResource(R.drawable.luces_amarillas);
		luces_izq.setImageResource(R.drawable.luces_amarillas);
		image_mamp.setImageResource(R.drawable.anim_carga_fantasma);
		a_fantasma = (AnimationDrawable) image_mamp.getDrawable();
		a_fantasma.start();
		reproduce_sonido_captura();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (!ha_cerrado) {
					luces_der.setImageResource(R.drawable.luces_rojas);
					luces_izq.setImageResource(R.drawable.luces_rojas);
					reproduce_sonido("timbre");
					vibra_timbre();
					texto_wait.setVisibility(View.INVISIBLE);
					texto_capturado.setVisibility(View.VISIBLE);
					TIENE_FANTASMA = true;
					sp = getSharedPreferences("MisPreferencias",
							Context.MODE_PRIVATE);
					sp_editor = sp.edit();
					sp_editor.putBoolean("hay_fantasma", TIENE_FANTASMA);
					// commit() writes synchronously, so the flag is stored before Informacione
					// opens 1500 ms later; Portada reads it back into TIENE_FANTASMA.
					sp_editor.commit();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							Radar.HA_PULSADO = false;
							if (!ha_cerrado && TIENE_FANTASMA) {
								lanza_informacione();
							}
						}
					}, 1500);
				}
			}
		}, 2500);
	}

	private void lanza_informacione() {
		Intent i = new Intent(getApplicationContext(), Informacione.class);		
		startActivity(i);
		finish();
	}

	public void onBackPressed() {
		// super.onBackPressed() finishes this activity. ha_cerrado is then set so that the capture
		// delays do not open Informacione after Portada is launched. The cancel sound is played
		// before the flag is set, so it still sounds.
		super.onBackPressed();
		reproduce_sonido("click_cancel");
		vibra_pulsacion();
		ha_cerrado = true;
		HA_PULSADO = false;
		lanza_portada();
	}

	private void lanza_portada() {
		Intent intent = new Intent(getApplicationContext(), Portada.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
