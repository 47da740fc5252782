/*
 * Screen shown after a capture that rolls a new Fantasma each time onCreate runs, copies its
 * values into the static GHOST_ fields and saves them under the fant_ keys in "MisPreferencias".
 * It shows the values in a font scaled to screen width, with the plasma colour chosen by its
 * value, then runs a shake, vibration and voice effect. Its two buttons lead to Ouija or Juego3NR,
 * Back returns to Portada, and each launch finishes this screen.
 */
package com.torteren.ghost.game;

import android.content.Context;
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

public class Informacione extends Anuncios implements View.OnClickListener {
	
	/**
	 * Static so other screens can read the current ghost; overwritten each time onCreate runs
	 * here.
	 */
	public static String GHOST_TIPO = "";
	public static int GHOST_NIVEL = 0;
	public static String GHOST_PLASMA = "";
	LinearLayout banner;
	private TextView tipo, nivel, plasma;
	private MediaPlayer sonido = new MediaPlayer();
	private MediaPlayer sonido_ghost = new MediaPlayer();
	private Vibrator v_pulsacion, v_fantasma2;
	private ImageView boton_comunicar, boton_jugar;	
	private Animation sacudida;	
	private SharedPreferences sp;
	private SharedPreferences.Editor sp_editor;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState); 
	  setContentView(R.layout.informacione);
	  
	  //anuncios
	  banner = (LinearLayout) findViewById(R.id.banner);
	    
	  //MANTIENE PANTALLA ACTIVA
	  this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	  
	  llamadaPubliBanner(banner);
	  // Unlike Eleccion, the interstitial is requested on every creation, with no extra to turn it
	  // off.
	  llamadaPubliIntest();	   
	   
	  //REFERENCIAS A VISTAS
	  tipo = (TextView) findViewById(R.id.tx_tipo);
	  nivel = (TextView) findViewById(R.id.tx_nivel);
	  plasma = (TextView) findViewById(R.id.tx_plasma);
	  boton_comunicar = (ImageView) findViewById(R.id.b_comu);
	  boton_jugar = (ImageView) findViewById(R.id.b_jug);
	
	  //EVENTOS
	  boton_comunicar.setOnClickListener(this);  
	  boton_jugar.setOnClickListener(this);
	  
	  //creamos el Fantasma
	  Fantasma mi_ghost = new Fantasma();
	  GHOST_TIPO = mi_ghost.getTipo();
	  GHOST_NIVEL = mi_ghost.getLevel();
	  GHOST_PLASMA = mi_ghost.getPlasma();
	  
	  //guardamos en preferences
	  sp = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
      sp_editor = sp.edit();
      sp_editor.putString("fant_tipo", GHOST_TIPO);
      sp_editor.putInt("fant_nivel", GHOST_NIVEL);
      sp_editor.putString("fant_plasma", GHOST_PLASMA);      
      sp_editor.commit();
      

      //TAMAÑO DE LA FUENTE según la pantalla
  	  DisplayMetrics metrics = new DisplayMetrics();
  	  getWindowManager().getDefaultDisplay().getMetrics(metrics); 
  	  // One twentieth of the screen width, applied as a pixel size; for example, a 720 px wide
  	  // screen gives 36 px text.
  	  int sizeFont = metrics.widthPixels/20;	  	
      
      
	  //ESTABLECEMOS TEXTOS Y COLORES
      tipo.setText(GHOST_TIPO+" "); 
  	  tipo.setTextColor(getResources().getColor(R.color.grisito)); 
  	  tipo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont); 
      // The level, 1 to 100, is shown as a percentage; for example, 57 becomes "57% ".
      nivel.setText(String.valueOf(GHOST_NIVEL)+"% "); 
  	  nivel.setTextColor(getResources().getColor(R.color.azulete)); 
  	  nivel.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont); 
      plasma.setText(GHOST_PLASMA+" ");
  	  plasma.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont); 
  	  
  	  // These strings match exactly the three values alea_plasma produces, so one branch always
  	  // applies.
  	  if(GHOST_PLASMA.equals("Good")){
  		plasma.setTextColor(getResources().getColor(R.color.verdecito));
  	  }
  	  if(GHOST_PLASMA.equals("Unknown")){
  		plasma.setTextColor(getResources().getColor(R.color.marfilito));
  	  }
  	  if(GHOST_PLASMA.equals("Bad")){
  		plasma.setTextColor(getResources().getColor(R.color.rojito));
  	  }
	  
  	  
    //efecto vibración liberación fantasma  
    efecto_liberacion();
    //reproducimos voz fantasma
    reproduce_sonido_ghost();
   
    
    
  } //on create
  
  	/**
  	 * Plays the ghost voice clip, releases it after 3500 ms and then leaves a fresh empty player
  	 * in the field.
  	 */
  	private void reproduce_sonido_ghost() {
	    sonido_ghost.release();
		try {		
			sonido_ghost = MediaPlayer.create(this, R.raw.fantasmete);
			sonido_ghost.prepare();
		    } catch (Exception e) {
		      e.printStackTrace();
		    }	 
		    sonido_ghost.start();
		    final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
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
	
	private void vibra_fx_fantasma(){
		v_fantasma2 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// With repeat index 0 the pattern would loop, but the 1400 ms cancel stops it after one
		// 700 ms pause and one 700 ms pulse.
		long[] patron = {700,700};
		v_fantasma2.vibrate(patron,0);	
		final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						v_fantasma2.cancel();
					}
	      }, 1400);	
		}
	
	//efecto vibración liberación fantasma
	private void efecto_liberacion() {
		// Shakes boton_comunicar at 500 ms and boton_jugar 500 ms later, both using one Animation
		// instance, while the vibration runs.
		sacudida = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.sacudida);
		vibra_fx_fantasma();
		final Handler handler1 = new Handler();
		  handler1.postDelayed(new Runnable() {
				@Override
				public void run() {				 
				 boton_comunicar.startAnimation(sacudida);
				 final Handler handler2 = new Handler();
					handler2.postDelayed(new Runnable() {
						@Override
						public void run() {						
							 boton_jugar.startAnimation(sacudida);							
						}
					}, 500);					
				}
			}, 500);
	}
	
	//reproduce y detiene pitido
	private void reproduce_sonido(String nombre) {
		// Releases the old click player before creating one for "click" (beep1) or "click_cancel"
		// (cancel).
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
	    // Captures this clip so the 500 ms timer releases it only if no later call has replaced
	    // it.
	    final MediaPlayer este_sonido = sonido;
	    final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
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
	
	private void vibra_pulsacion(){
		v_pulsacion = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		v_pulsacion.vibrate(50);
	}
	
	
	@Override
	public void onClick(View v) {
		// Both buttons give the same click sound and vibration before the screen is left.
		reproduce_sonido("click");
		vibra_pulsacion();
		switch (v.getId()) {
			case R.id.b_comu:
				lanza_ouija();			
				break;
			case R.id.b_jug:
				lanza_juego_3nr();
				break;
		}
	}
	
	/**
	 * Launches here do not touch Portada.ACTIVA_ELECCION; each starts its target and finishes this
	 * screen.
	 */
	private void lanza_juego_3nr() {
		Intent i = new Intent(getApplicationContext(), Juego3NR.class);
		startActivity(i);
		finish();		
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed() already finishes this screen; Portada is then started directly.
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
	
	//para analytics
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


	}//class
