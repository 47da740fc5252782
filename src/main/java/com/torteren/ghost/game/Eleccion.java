/*
 * Menu screen whose three buttons change with the static Radar.TIENE_FANTASMA, which says whether
 * a ghost is held. With no ghost, the first button opens Radar and the other two only show a
 * toast. With a ghost, the first button offers to release it and the others open Ouija or
 * Juego3NR. Releasing clears the flag, saves it with zeroed score counters in "MisPreferencias",
 * plays a shake, sound and vibration sequence, then restarts this screen so the buttons are
 * redrawn. Each launch to another screen clears Portada.ACTIVA_ELECCION and finishes this one.
 */
package com.torteren.ghost.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

public class Eleccion extends Anuncios implements View.OnClickListener {

	/**
	 * Static reference to the running instance, set in onCreate and never cleared in this class.
	 */
	public static  Activity act_eleccion;
	LinearLayout banner;
	private ImageView boton1, boton2, boton3;
	private  MediaPlayer sonido = new MediaPlayer();
	private  MediaPlayer sonido_fantasma = new MediaPlayer();
	private Vibrator v_pulsacion, v_fantasma;
	private Animation sacudida;
	/**
	 * Default shared preferences, used here only for the first-press flag; ghost data lives in the
	 * separate "MisPreferencias" file.
	 */
	SharedPreferences prefe;
	private SharedPreferences sp;
	private SharedPreferences.Editor sp_editor;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eleccion);
		
		prefe = PreferenceManager.getDefaultSharedPreferences(this);
		
		act_eleccion = this;
		// Set true here and in onStart. It is cleared in onStop and before each launch to another
		// screen.
		Portada.ACTIVA_ELECCION = true;
		
		//pantalla activa siempre
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		boton1 = (ImageView) findViewById(R.id.boton1_eleccion);
		boton2 = (ImageView) findViewById(R.id.boton2_eleccion);
		boton3 = (ImageView) findViewById(R.id.boton3_eleccion);
		
		banner = (LinearLayout) findViewById(R.id.banner);
		llamadaPubliBanner(banner );	
		
		
		// Requires the launching intent to carry extras, otherwise getExtras() returns null and
		// this line throws; actualiza_actividad passes "pub" false so a reload shows no
		// interstitial.
		boolean publi = getIntent().getExtras().getBoolean("pub");
		
		//TOQUE DE LA PUBLICIDAD
	if (publi) {
		llamadaPubliIntest();
		  }
		
		//BOTON FANTASMA DISPONIBLE
			if(Radar.TIENE_FANTASMA){	
				boton1.setImageResource(R.drawable.boton1b);
				boton2.setImageResource(R.drawable.boton2);
				boton3.setImageResource(R.drawable.boton3);
			}else {
				//BOTON FANTASMA NO DISPONIBLE
				boton1.setImageResource(R.drawable.boton1);
				boton2.setImageResource(R.drawable.boton2_nulo);
				boton3.setImageResource(R.drawable.boton3_nulo);
			}		
		
		boton1.setOnClickListener(this);
		boton2.setOnClickListener(this);
		boton3.setOnClickListener(this);		
		
	}//on create
	
	
			
	/**
	 * A single 50 ms pulse as tap feedback; the service is looked up again on every call.
	 */
	private void vibra_pulsacion(){
		v_pulsacion = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		v_pulsacion.vibrate(50);
	}

	/**
	 * Pattern {1000,1000} with repeat index 0 waits one second, vibrates one second and loops with
	 * no end; it stops only when the release timer calls v_fantasma.cancel().
	 */
	private void vibra_fx_fantasma(){
		v_fantasma = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		long[] patron = {1000,1000};
		v_fantasma.vibrate(patron,0);	
	}
	
	@Override
	public void onClick(View v) {
		// Every tap vibrates, including taps on disabled buttons and on the first-press dialog
		// path.
		vibra_pulsacion();
		switch (v.getId()) {
		case R.id.boton1_eleccion:
			// primeraV defaults to true, so the very first press of this button stores false and
			// opens StarsDialogo instead of its normal action; later presses skip this block.
			if(prefe.getBoolean("primeraV", true)){
				prefe.edit().putBoolean("primeraV", false).commit();
				lanza_dialogo_per();
				break;
			}
			if(Radar.TIENE_FANTASMA){
				reproduce_sonido("click");
				//mostrar mensaje y opcion liberar fantasma
				libera_fantasma();
				break;
			}else{
				reproduce_sonido("click");
				lanza_radar();	
				break;
			}		 
		case R.id.boton2_eleccion:
			if(Radar.TIENE_FANTASMA){
			reproduce_sonido("click");
			lanza_ouija();		
			break;
			}else{
			reproduce_sonido("click_cancel");
			// A disabled second or third button gives a cancel sound and a toast, and the screen
			// stays open.
			Toast.makeText(getApplicationContext(), "No Ghost Captured", Toast.LENGTH_SHORT).show();		
			break;	
			}
		case R.id.boton3_eleccion:
			if(Radar.TIENE_FANTASMA){
				reproduce_sonido("click");
				lanza_juego_3nr();			
				break;
			}else{
				reproduce_sonido("click_cancel");
				Toast.makeText(getApplicationContext(), "No Ghost Captured", Toast.LENGTH_SHORT).show();
				break;	
			}			
		default:
			break;
		}
	}
	
	/**
	 * Each lanza_ method clears Portada.ACTIVA_ELECCION before starting its target, then finishes
	 * this screen so it is not left on the back stack.
	 */
	private void lanza_juego_3nr() {
		Portada.ACTIVA_ELECCION = false;
		Intent i = new Intent(getApplicationContext(), Juego3NR.class);
		startActivity(i);
		finish();		
	}

	private void lanza_ouija() {
		Portada.ACTIVA_ELECCION = false;
		Intent in = new Intent(getApplicationContext(), Ouija.class);
		startActivity(in);
		finish();		
	}

	/**
	 * Releases the previous click player before creating the next, so at most one is held at a
	 * time; "click" maps to beep1 and "click_cancel" to cancel, and the clip is released 500 ms
	 * later.
	 */
	private void reproduce_sonido(String nombre) {
		sonido.release();
		try {
			if(nombre.equals("click")){
			sonido = MediaPlayer.create(this, R.raw.beep1);
			}
			if(nombre.equals("click_cancel")){
				sonido = MediaPlayer.create(this, R.raw.cancel);
			}			
			sonido.prepare();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }	 
	    sonido.start();
	    // The release acts only on this clip; a second call within 500 ms has already released it
	    // and leaves the newer player to its own timer.
	    final MediaPlayer este_sonido = sonido;
	    final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (sonido == este_sonido) detiene_sonido();
			}
		}, 500);		
	}
	
	/**
	 * Putting in a fresh empty MediaPlayer keeps the field non-null, so the next reproduce_sonido
	 * can call release() on it without a check.
	 */
	private void detiene_sonido() {
			sonido.release();
			sonido = null;
			sonido = new MediaPlayer();	
	}
	
	/**
	 * Same pattern as reproduce_sonido with a 3000 ms lifetime, but its timer releases whatever
	 * player the field holds at that moment, with no identity check.
	 */
	private void reproduce_sonido_fantasma() {
		sonido_fantasma.release();
		try {		
			sonido_fantasma = MediaPlayer.create(this, R.raw.fantasma1);
			sonido_fantasma.prepare();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }	 
	    sonido_fantasma.start();
	    final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				detiene_sonido_fantasma();
			}
		}, 3000);		
	}
	
	private void detiene_sonido_fantasma() {
			sonido_fantasma.release();
			sonido_fantasma = null;
			sonido_fantasma = new MediaPlayer();	
	}
	
	
	/**
	 * Builds a confirmation dialog; only the positive button changes state, while the negative one
	 * plays the cancel sound and dismisses.
	 */
	private void libera_fantasma() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Liberate your Ghost...");
			builder.setMessage("Do you want to release it?");
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						reproduce_sonido_fantasma();
						vibra_pulsacion();
						// The static flag is cleared first, so the saved "hay_fantasma" value and
						// the reloaded screen both see no ghost.
						Radar.TIENE_FANTASMA = false;
						sp = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
						sp_editor = sp.edit();
						sp_editor.putBoolean("hay_fantasma", Radar.TIENE_FANTASMA);
						// Resets the four win and lose counters to zero along with the ghost flag,
						// all in one commit.
						sp_editor.putInt("usuario_win", 0);
						sp_editor.putInt("fantasma_lose", 0);
						sp_editor.putInt("fantasma_win", 0);
						sp_editor.putInt("usuario_lose", 0);						
						sp_editor.commit();
						efecto_liberacion();
						// The shakes start at 500, 1000 and 1500 ms, so the reload at 2500 ms
						// comes after all three. A screen left meanwhile is not reloaded.
						final Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!isFinishing()) actualiza_actividad();
								// Stops the looping vibration that efecto_liberacion started;
								// v_fantasma was assigned there before this timer was posted.
								v_fantasma.cancel();
							}
						}, 2500);	
				  	}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					reproduce_sonido("click_cancel");
					vibra_pulsacion();
					dialog.dismiss();
			}
	   });
			builder.show();
}
	
	/**
	 * Each step posts the next only when it runs, so the 500 ms delays add up; all three buttons
	 * share one loaded Animation instance.
	 */
	private void efecto_liberacion() {
		sacudida = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.sacudida);
		vibra_fx_fantasma();
		final Handler handler1 = new Handler();
		handler1.postDelayed(new Runnable() {
			@Override
			public void run() {				 
			 boton1.startAnimation(sacudida);
			 final Handler handler2 = new Handler();
				handler2.postDelayed(new Runnable() {
					@Override
					public void run() {
						
						 boton2.startAnimation(sacudida);
						 final Handler handler3 = new Handler();
							handler3.postDelayed(new Runnable() {
								@Override
								public void run() {
									
									 boton3.startAnimation(sacudida);
									
								}
							}, 500);					
						
					}
				}, 500);					
			}
		}, 500);
	}
	
	/**
	 * Restarts this screen without the interstitial and with no transition animation, so onCreate
	 * redraws the buttons from the now-cleared flag.
	 */
	private void  actualiza_actividad() {
		Intent intento = new Intent(getApplicationContext(), Eleccion.class);
		intento.putExtra("pub", false);
		startActivity(intento);
		overridePendingTransition(0, 0);
		finish();		
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes this screen; the sound and vibration still run, and
		// Portada is then started directly rather than reached through the back stack.
		super.onBackPressed();
		reproduce_sonido("click_cancel");
		vibra_pulsacion();
		lanza_portada();
		}	
	

	private void lanza_portada() {
		Portada.ACTIVA_ELECCION = false;
		Intent i = new Intent(getApplicationContext(), Portada.class);
		startActivity(i);
		finish();		
	}
	
	private void lanza_radar() {
		Portada.ACTIVA_ELECCION = false;
		Intent inte = new Intent(getApplicationContext(), Radar.class);
		startActivity(inte);
		finish();		
	}

	/**
	 * Clearing the flag here covers leaving by any route that does not go through a lanza_ method,
	 * such as the Home key.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		Portada.ACTIVA_ELECCION = false;
	}
	
	/**
	 * Unlike the other launches, this neither clears Portada.ACTIVA_ELECCION nor finishes, so this
	 * screen stays beneath the started screen.
	 */
	public void lanza_dialogo_per(){
		Intent i = new Intent(this, StarsDialogo.class);
		startActivity(i);
	}
	
	/**
	 * Sets the flag again when the screen becomes visible after onStop cleared it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		Portada.ACTIVA_ELECCION = true;
	}
	
}//class
