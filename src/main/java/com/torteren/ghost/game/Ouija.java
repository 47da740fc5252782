/*
 * Runs a yes/no spirit-board screen. The user picks one of six topics, then one of five questions,
 * and the answer comes from a fixed table keyed by topic, question number and the ghost type read
 * from shared preferences. A yes answer animates the left panel and a no answer the right one.
 * While that 2.8-second animation plays the question list is locked, and the asked question is
 * then hidden; after five answers in one topic the topic list returns. The release button asks for
 * confirmation, then clears the saved ghost flag and score counters, runs a staggered shake with a
 * looping vibration and opens Portada. TEMA_ACTUAL, PREGUNTA_ACTUAL, act_ouija and
 * Portada.ACTIVA_OUIJA are public statics that hold this screen's state.
 */
package com.torteren.ghost.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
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

/**
 * This activity is the one click listener for all six topic views, all five question views and the
 * three image buttons, and onClick dispatches by view id.
 */
public class Ouija extends Anuncios implements View.OnClickListener {
	
	private TextView titulo,titulo_pregunta;
	/**
	 * Index k of pregunta is question number k+1 and matches index k of preguntas_disponibles;
	 * tema index k is topic number k+1.
	 */
	private TextView[] tema,pregunta;
	LinearLayout banner;
	private LinearLayout ll_temas,ll_preguntas,dinamico_izq,dinamico_der; 
	/**
	 * True until the question at that index is asked in the current topic. activa_preguntas
	 * re-enables only entries still true, and reinicia_preguntas sets them all back to true.
	 */
	private boolean[] preguntas_disponibles;
	private SharedPreferences sp;
	private SharedPreferences.Editor sp_editor;
	private ImageView cacharro_izq,cacharro_der,ima_back,boton_liberar,boton_salir;
	private AnimationDrawable a_cach_izq,a_cach_der;
	/**
	 * Answers given in the current topic. The answer callbacks compare it with 5 to return to the
	 * topic list, and reinicia_preguntas resets it to 0.
	 */
	private int cont = 0;
	/**
	 * Each of these three players is released and replaced before every play, and after its timer
	 * it is replaced by a fresh MediaPlayer, so the next release() always has an object to act on.
	 */
	private MediaPlayer sonido = new MediaPlayer();
	private MediaPlayer sonido_fantasma = new MediaPlayer();
	private MediaPlayer sonido_cacharro = new MediaPlayer();
	private Vibrator v_pulsacion,v_fantasma;
	/**
	 * TEMA_ACTUAL holds 1 to 6 and PREGUNTA_ACTUAL 1 to 5; onClick sets them and
	 * comprueba_respuesta reads both to pick the answer.
	 */
	public static int TEMA_ACTUAL = 0;
	public static int PREGUNTA_ACTUAL = 0;
	private Animation sacudida;
	/**
	 * Static reference to the running instance, assigned in onCreate.
	 */
	public static Activity act_ouija;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ouija);
		
		//------------- ANUNCIOS ---------------------------------//
	    banner = (LinearLayout) findViewById(R.id.banner);
	    llamadaPubliBanner(banner);
		//--------------------------------------------------//
		
		act_ouija = Ouija.this;
		// Cleared again in onStop, lanza_portada and lanza_eleccion, and set back to true in
		// onStart.
		Portada.ACTIVA_OUIJA = true;
		
		// One flag per question view, all available at the start.
		preguntas_disponibles = new boolean[5];
		for(int k=0; k<preguntas_disponibles.length; k++){
			preguntas_disponibles[k] = true;
		}
		
		//------------ RECUPERACION DE DATOS DE INFORMACIONE -------------//
		sp = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
		// Defaults apply when nothing was saved: type "Mocking", level 50, plasma "Unknown". Only
		// GHOST_TIPO is used here, by comprueba_respuesta.
		Informacione.GHOST_TIPO = sp.getString("fant_tipo", "Mocking");
		Informacione.GHOST_NIVEL = sp.getInt("fant_nivel", 50);
		Informacione.GHOST_PLASMA = sp.getString("fant_plasma", "Unknown");
		//----------------------------------------------------------------//
		
		//*********************** MANTENER PANTALLA ENCENDIDA ***********************//
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//----------------------- DETECCION RESOLUCION DE PANTALLA -----------------//
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
	    // Font sizes scale with screen width in pixels using integer division: a 720 px wide
	    // screen gives 720/20+8 = 44 px for titles and topics and 720/20+3 = 39 px for questions.
	    int sizeFont = metrics.widthPixels / 20 + 8;
	    int sizeFont2 = metrics.widthPixels / 20 + 3;
	    
	    titulo = (TextView)findViewById(R.id.titulo);
	    tema = new TextView[6];
	    tema[0] = (TextView)findViewById(R.id.txt_tema1);
	    tema[1] = (TextView)findViewById(R.id.txt_tema2);
	    tema[2] = (TextView)findViewById(R.id.txt_tema3);
	    tema[3] = (TextView)findViewById(R.id.txt_tema4);
	    tema[4] = (TextView)findViewById(R.id.txt_tema5);
	    tema[5] = (TextView)findViewById(R.id.txt_tema6);
	    
	    titulo.setTypeface(Typeface.createFromAsset(getAssets(), "Ouija.ttf"));
	    titulo.setShadowLayer(5, 5, 5, Color.BLACK);
	    // COMPLEX_UNIT_PX applies the computed value as raw pixels, not scaled units.
	    titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);
	    for(int k=0; k<tema.length; k++){
	    	tema[k].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);
	    	tema[k].setOnClickListener(this);
	    }
	    
	    titulo_pregunta = (TextView)findViewById(R.id.titulo_pregunta);
	    pregunta = new TextView[5];
	    pregunta[0] = (TextView)findViewById(R.id.pregunta1);
	    pregunta[1] = (TextView)findViewById(R.id.pregunta2);
	    pregunta[2] = (TextView)findViewById(R.id.pregunta3);
	    pregunta[3] = (TextView)findViewById(R.id.pregunta4);
	    pregunta[4] = (TextView)findViewById(R.id.pregunta5);
	    
	    titulo_pregunta.setTypeface(Typeface.createFromAsset(getAssets(), "Ouija.ttf"));
	    titulo_pregunta.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);
	    for(int k=0; k<pregunta.length; k++){
	    	pregunta[k].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont2);
	    	pregunta[k].setOnClickListener(this);
	    }
		
	    ll_temas = (LinearLayout)findViewById(R.id.ll_temas);
	    ll_preguntas = (LinearLayout)findViewById(R.id.ll_preguntas);
	    dinamico_izq = (LinearLayout)findViewById(R.id.dinamico_izq);
	    dinamico_der = (LinearLayout)findViewById(R.id.dinamico_der);
	    boton_liberar = (ImageView)findViewById(R.id.boton_libre); 
	    boton_salir = (ImageView)findViewById(R.id.boton_exit_ouija);
	    cacharro_izq = (ImageView)findViewById(R.id.yes_0);
	    cacharro_der = (ImageView)findViewById(R.id.no_0);
	    ima_back = (ImageView)findViewById(R.id.ima_back);
	    
	    // Starts on the topic list; muestra_temas also resets the question flags, the counter and
	    // the question visibility.
	    muestra_temas();
	    
	    //----------------------- SETEO DE LISTENERS ---------------------------//
	    boton_liberar.setOnClickListener(this);
	    boton_salir.setOnClickListener(this);
	    ima_back.setOnClickListener(this);
	    
	}
	
	/**
	 * The name selects one of three raw resources; the player is started and released 500 ms
	 * later.
	 */
	private void reproduce_sonido(String nombre){
		  sonido.release();
		  try{
			  if(nombre.equals("click")) sonido = MediaPlayer.create(this, R.raw.beep1);
			  if(nombre.equals("click_cancel")) sonido = MediaPlayer.create(this, R.raw.cancel);
			  if(nombre.equals("beep")) sonido = MediaPlayer.create(this, R.raw.tecla);
			  sonido.prepare();
		  }catch(Exception e){e.printStackTrace();}
		  sonido.start();
		  
		  // The timer releases only the player it started. If another sound began within the 500
		  // ms, the field already points to the newer player and the check skips the release, so a
		  // quick second tap is not cut off by the first timer.
		  final MediaPlayer este_sonido = sonido;
		  new Handler().postDelayed(new Runnable(){
				public void run() {
					if (sonido == este_sonido) detiene_sonido();
				}
			}, 500);
	}
	
	/**
	 * Replacing the released player with a new one lets the next reproduce_sonido call release()
	 * without an extra null check.
	 */
	private void detiene_sonido(){
		  sonido.release();
		  sonido = null;
		  sonido = new MediaPlayer();
	}
	
	/**
	 * Plays the ghost sound for 3000 ms. There is no identity check, so the timer releases
	 * whichever player the field holds at that moment.
	 */
	private void reproduce_sonido_fantasma(){
		  sonido_fantasma.release();
		  try{
			  sonido_fantasma = MediaPlayer.create(this, R.raw.fantasma1);
			  sonido_fantasma.prepare();
		  }catch(Exception e){e.printStackTrace();}
		  sonido_fantasma.start();
		  
		  new Handler().postDelayed(new Runnable(){
				public void run() {
					detiene_sonido_fantasma();
				}
			}, 3000);
	}
	
	private void detiene_sonido_fantasma(){
		  sonido_fantasma.release();
		  sonido_fantasma = null;
		  sonido_fantasma = new MediaPlayer();
	}
	
	/**
	 * Plays the panel sound for 2000 ms, shorter than the 2800 ms answer animation that triggers
	 * it.
	 */
	private void reproduce_sonido_cacharro(){
		  sonido_cacharro.release();
		  try{
			  sonido_cacharro = MediaPlayer.create(this, R.raw.cacharro3bb);
			  sonido_cacharro.prepare();
		  }catch(Exception e){e.printStackTrace();}
		  sonido_cacharro.start();
		  
		  new Handler().postDelayed(new Runnable(){
				public void run() {
					detiene_sonido_cacharro();
				}
			}, 2000);
	}
	
	private void detiene_sonido_cacharro(){
		  sonido_cacharro.release();
		  sonido_cacharro = null;
		  sonido_cacharro = new MediaPlayer();
	}
	
	/**
	 * Shows the left panel and hides the right one, then runs its frame animation with the panel
	 * sound. After 2800 ms it stops the animation, unlocks the remaining questions and returns to
	 * topics after the fifth answer.
	 */
	private void dice_si(){
		dinamico_izq.setVisibility(LinearLayout.VISIBLE);
		dinamico_der.setVisibility(LinearLayout.INVISIBLE);
		cacharro_izq.setImageResource(R.drawable.anim_cacharro_der_izq);
		// setImageResource must run first so that getDrawable returns the animation-list drawable
		// being cast.
		a_cach_izq = (AnimationDrawable)cacharro_izq.getDrawable();
		a_cach_izq.start();
		
		reproduce_sonido_cacharro();
		
		new Handler().postDelayed(new Runnable(){
			public void run() {
				a_cach_izq.stop();
				activa_preguntas();
				// comprueba_respuesta increments cont right after dice_si returns, but this check
				// runs 2800 ms later and so sees the updated count: the fifth answer leaves cont
				// at 5 here.
				if(cont == 5) muestra_temas();
			}
		}, 2800);
	}
	
	/**
	 * Mirror of dice_si for a no answer: shows the right panel, hides the left one and uses the
	 * reverse animation.
	 */
	private void dice_no(){
		dinamico_der.setVisibility(LinearLayout.VISIBLE);
		dinamico_izq.setVisibility(LinearLayout.INVISIBLE);
		cacharro_der.setImageResource(R.drawable.anim_cacharro_izq_der);
		a_cach_der = (AnimationDrawable)cacharro_der.getDrawable();
		a_cach_der.start();
		
		reproduce_sonido_cacharro();
		
		new Handler().postDelayed(new Runnable(){
			public void run() {
				a_cach_der.stop();
				activa_preguntas();
				if(cont == 5) muestra_temas();
			}
		}, 2800);
	}
	
	/**
	 * The reset runs first, so the next topic opened starts with all five questions visible,
	 * clickable and unasked.
	 */
	private void muestra_temas(){
		reinicia_preguntas();
		ll_temas.setVisibility(LinearLayout.VISIBLE);
		ll_preguntas.setVisibility(LinearLayout.INVISIBLE);
	}
	
	/**
	 * Only the texts change; the same five question views serve every topic. A number outside 1 to
	 * 6 leaves the previous texts in place.
	 */
	private void muestra_preguntas(int num_tema){
		ll_temas.setVisibility(LinearLayout.INVISIBLE);
		ll_preguntas.setVisibility(LinearLayout.VISIBLE);
		if(num_tema==1){
			titulo_pregunta.setText("Select question about 'Ghost'");
			pregunta[0].setText("Are you friendly?");
			pregunta[1].setText("Are you an ancestor of mine?");
			pregunta[2].setText("Do you remember about your life?");
			pregunta[3].setText("Are you happy into the device?");
			pregunta[4].setText("Would you like exit of the device?");
		}
		if(num_tema==2){
			titulo_pregunta.setText("Select question about 'Wisdom'");
			pregunta[0].setText("There is life after death?");
			pregunta[1].setText("God exists?");
			pregunta[2].setText("Hell exists?");
			pregunta[3].setText("Are we alone in the universe?");
			pregunta[4].setText("Do you know that I'm thinking?");
		}
		if(num_tema==3){
			titulo_pregunta.setText("Select question 'Past Life'");
			pregunta[0].setText("Was I a important person?");
			pregunta[1].setText("We met in the past?");
			pregunta[2].setText("Died I by disease?");
			pregunta[3].setText("Was I an animal?");
			pregunta[4].setText("Was I happy in the past?");
		}
		if(num_tema==4){
			titulo_pregunta.setText("Select question about 'Future'");
			pregunta[0].setText("Will I be a powerful person?");
			pregunta[1].setText("Will I die a natural death?");
			pregunta[2].setText("Will I be happy?");
			pregunta[3].setText("Will I be lucky at job?");
			pregunta[4].setText("Will i have this device next year?");
		}
		if(num_tema==5){
			titulo_pregunta.setText("Select question about 'Love'");
			pregunta[0].setText("Will I have a new love in the future?");
			pregunta[1].setText("Will I be lucky in love?");
			pregunta[2].setText("Does my couple loves me really?");
			pregunta[3].setText("Exist my soulmate?");
			pregunta[4].setText("Do you love me?");
		}
		if(num_tema==6){
			titulo_pregunta.setText("Select question about 'Money'");
			pregunta[0].setText("Will I win the lottery?");
			pregunta[1].setText("will my financial status improve?");
			pregunta[2].setText("Will I be a homeless?");
			pregunta[3].setText("Will I go another place to earn more?");
			pregunta[4].setText("Will I be a powerful billionaire?");
		}
	}
	
	/**
	 * A 50 ms pulse on each press.
	 */
	private void vibra_pulsacion(){
		v_pulsacion = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v_pulsacion.vibrate(50);
	}

	@Override
	public void onClick(View v) {
		vibra_pulsacion();
		switch(v.getId()){
		case R.id.txt_tema1:
			reproduce_sonido("beep");
			TEMA_ACTUAL = 1;
			muestra_preguntas(TEMA_ACTUAL);
			break;
		case R.id.txt_tema3: 
			reproduce_sonido("beep");
			TEMA_ACTUAL = 3;
			muestra_preguntas(TEMA_ACTUAL);
			break;
		case R.id.txt_tema5: 
			reproduce_sonido("beep");
			TEMA_ACTUAL = 5;
			muestra_preguntas(TEMA_ACTUAL);
			break;
		case R.id.txt_tema2: 
			reproduce_sonido("beep");
			TEMA_ACTUAL = 2;
			muestra_preguntas(TEMA_ACTUAL);
			break;
		case R.id.txt_tema4: 
			reproduce_sonido("beep");
			TEMA_ACTUAL = 4;
			muestra_preguntas(TEMA_ACTUAL);
			break;
		case R.id.txt_tema6:
			reproduce_sonido("beep");
			TEMA_ACTUAL = 6;
			muestra_preguntas(TEMA_ACTUAL);
			break;
		// Order matters here. The question is marked used and all questions are locked before
		// PREGUNTA_ACTUAL is set, and that value must be set before comprueba_respuesta reads it,
		// or the previous question's answer would be given.
		case R.id.pregunta1:
			reproduce_sonido("beep");
			preguntas_disponibles[0] = false;
			bloquea_preguntas();
			PREGUNTA_ACTUAL = 1;
			comprueba_respuesta(v);
			break;
		case R.id.pregunta2:
			reproduce_sonido("beep");
			preguntas_disponibles[1] = false;
			bloquea_preguntas();
			PREGUNTA_ACTUAL = 2;
			comprueba_respuesta(v);
			break;
		case R.id.pregunta3:
			reproduce_sonido("beep");
			preguntas_disponibles[2] = false;
			bloquea_preguntas();
			PREGUNTA_ACTUAL = 3;
			comprueba_respuesta(v);
			break;
		case R.id.pregunta4:
			reproduce_sonido("beep");
			preguntas_disponibles[3] = false;
			bloquea_preguntas();
			PREGUNTA_ACTUAL = 4;
			comprueba_respuesta(v);
			break;
		case R.id.pregunta5:
			reproduce_sonido("beep");
			preguntas_disponibles[4] = false;
			bloquea_preguntas();
			PREGUNTA_ACTUAL = 5;
			comprueba_respuesta(v);
			break;
		case R.id.ima_back:
			reproduce_sonido("click_cancel");
			muestra_temas();
			break;
		case R.id.boton_libre:	
			reproduce_sonido("click");
			libera_fantasma();
			break;
		case R.id.boton_exit_ouija:
			reproduce_sonido("click_cancel");
			lanza_portada();
			break;
			
		}
	}
	
	/**
	 * Locks every question so that no second question can be asked while an answer animation runs;
	 * the dice_si and dice_no callbacks undo this.
	 */
	private void bloquea_preguntas(){
		for(int k=0; k<pregunta.length; k++){
			pregunta[k].setClickable(false);
		}
	}
	
	/**
	 * Questions already asked stay unclickable, because their flag was set to false in onClick.
	 */
	private void activa_preguntas(){
		for(int k=0; k<pregunta.length; k++){
			if(preguntas_disponibles[k]) pregunta[k].setClickable(true);
		}
	}
	
	/**
	 * Looks up the answer in a fixed table. For each topic and question, three separate checks on
	 * the ghost type lead to one dice_si or dice_no call when the type is "Mocking", "Benevolent"
	 * or "Tormented". For example, topic 1 question 5 answers yes for all three types, and topic 2
	 * question 4 answers no for all three.
	 */
	private void comprueba_respuesta(View view){
		
		if(TEMA_ACTUAL == 1){
			switch(PREGUNTA_ACTUAL){
			case 1:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			case 2:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_si();
				break;
			case 3:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			case 4:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			case 5:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_si();
				break;
			}
		}
		
		if(TEMA_ACTUAL == 2){
			switch(PREGUNTA_ACTUAL){
			case 1:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_si();
				break;
			case 2:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			case 3:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_si();
				break;
			case 4:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			case 5:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_si();
				break;
			}
		}
		
		if(TEMA_ACTUAL == 3){
			switch(PREGUNTA_ACTUAL){
			case 1:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			case 2:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			case 3:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_si();
				break;
			case 4:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_si();
				break;
			case 5:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			}
		}
		
		if(TEMA_ACTUAL == 4){
			switch(PREGUNTA_ACTUAL){
			case 1:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_si();
				break;
			case 2:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_si();
				break;
			case 3:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			case 4:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			case 5:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_si();
				break;
			}
		}
		
		if(TEMA_ACTUAL == 5){
			switch(PREGUNTA_ACTUAL){
			case 1:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			case 2:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			case 3:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			case 4:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			case 5:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			}
		}
		
		if(TEMA_ACTUAL == 6){
			switch(PREGUNTA_ACTUAL){
			case 1:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			case 2:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			case 3:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_si();
				break;
			case 4:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_si();
				break;
			case 5:
				if(Informacione.GHOST_TIPO.equals("Mocking")) dice_no();
				if(Informacione.GHOST_TIPO.equals("Benevolent")) dice_si();
				if(Informacione.GHOST_TIPO.equals("Tormented")) dice_no();
				break;
			}
		}
		
		// Whatever the answer, the asked question is hidden and made unclickable, and it counts
		// toward the five answers of this topic.
		view.setClickable(false);
		view.setVisibility(TextView.INVISIBLE);
		cont++;
		
	}
	
	/**
	 * Visibility and clickability are restored by walking ll_preguntas' child views rather than
	 * the pregunta array.
	 */
	private void reinicia_preguntas(){
		cont = 0;
		for(int k=0; k<preguntas_disponibles.length; k++){
			preguntas_disponibles[k] = true;
		}
		for(int j=0; j<ll_preguntas.getChildCount(); j++){
			ll_preguntas.getChildAt(j).setVisibility(TextView.VISIBLE);
			ll_preguntas.getChildAt(j).setClickable(true);
		}
	}
	
	/**
	 * Asks for confirmation before releasing the ghost; only the positive button changes saved
	 * state.
	 */
	private void libera_fantasma(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Liberate your Ghost...");
		builder.setMessage("Do you want to release it?");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	 reproduce_sonido_fantasma();
            	 vibra_pulsacion();
            	 // The cleared flag is also written under "hay_fantasma", and the four score
            	 // counters are set to 0. commit() writes synchronously, before the effect starts.
            	 Radar.TIENE_FANTASMA = false;
            	 
            	 // Guarda el estado en el SharedPreferences
            	 sp = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
        		 sp_editor = sp.edit();
        		 sp_editor.putBoolean("hay_fantasma", Radar.TIENE_FANTASMA);
        		 sp_editor.putInt("usuario_win", 0);
        		 sp_editor.putInt("fantasma_lose", 0);
        		 sp_editor.putInt("fantasma_win", 0);
        		 sp_editor.putInt("usuario_lose", 0);
        		 sp_editor.commit();
                 
                 // This starts the looping vibration; the delayed callback below cancels it 2500
                 // ms later and leaves the screen.
                 efecto_liberacion(); 
                 
                 new Handler().postDelayed(new Runnable(){
     				public void run() {
     					// v_fantasma is assigned in vibra_fx_fantasma through efecto_liberacion.
     					// That call has to happen before this callback runs, or cancel() has no
     					// vibrator to act on. A screen left meanwhile opens nothing more.
     					v_fantasma.cancel();
     					if (!isFinishing()) lanza_eleccion();
     				}
     			}, 2500);
            }
        });

        // Cancel plays the cancel sound, vibrates and closes the dialog; nothing is saved.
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
	 * With pattern {1000, 1000} the vibrator waits 1000 ms, vibrates 1000 ms and, with repeat
	 * index 0, loops from the start until cancel() is called.
	 */
	private void vibra_fx_fantasma(){
		v_fantasma = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	    long[] patron = { 1000, 1000 };
	    v_fantasma.vibrate(patron, 0); //0 = se repite todo de forma indefinida
	}
	
	/**
	 * Starts the vibration, then shakes the views in six steps 250 ms apart. The panels shake at
	 * 250 ms, the titles at 500, topics and questions 1 and 2 at 750, 3 and 4 at 1000, the rest
	 * with the back arrow at 1250, and the two buttons at 1500 ms, all before the 2500 ms exit.
	 */
	private void efecto_liberacion(){
		
		// One Animation instance is shared by every view that shakes.
		sacudida = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.sacudida);
		vibra_fx_fantasma();

		new Handler().postDelayed(new Runnable(){
			public void run() {
				cacharro_izq.startAnimation(sacudida);
		    	cacharro_der.startAnimation(sacudida);
		    	
		    	new Handler().postDelayed(new Runnable(){
    				public void run() {
    					titulo.startAnimation(sacudida);
    			    	titulo_pregunta.startAnimation(sacudida);
    			    	
    			    	new Handler().postDelayed(new Runnable(){
    	    				public void run() {
    	    					// Only views that are still clickable shake, so questions already
    	    					// asked or locked during an answer stay still.
    	    					if(tema[0].isClickable()) tema[0].startAnimation(sacudida);
    	    			    	if(tema[1].isClickable()) tema[1].startAnimation(sacudida);
    	    			    	if(pregunta[0].isClickable()) pregunta[0].startAnimation(sacudida);
    	    			    	if(pregunta[1].isClickable()) pregunta[1].startAnimation(sacudida);  	
    	    			    	
    	    			    	new Handler().postDelayed(new Runnable(){
    	    	    				public void run() {
    	    	    					if(tema[2].isClickable()) tema[2].startAnimation(sacudida);
    	    	    			    	if(tema[3].isClickable()) tema[3].startAnimation(sacudida);
    	    	    			    	if(pregunta[2].isClickable()) pregunta[2].startAnimation(sacudida);
    	    	    			    	if(pregunta[3].isClickable()) pregunta[3].startAnimation(sacudida);    	
    	    	    			    	
    	    	    			    	new Handler().postDelayed(new Runnable(){
    	    	    	    				public void run() {
    	    	    	    					if(tema[4].isClickable()) tema[4].startAnimation(sacudida);
    	    	    	    			    	if(tema[5].isClickable()) tema[5].startAnimation(sacudida);
    	    	    	    			    	if(pregunta[4].isClickable()) pregunta[4].startAnimation(sacudida);  
    	    	    	    			    	
    	    	    	    			    	ima_back.startAnimation(sacudida);
    	    	    	    			    	
    	    	    	    			   		new Handler().postDelayed(new Runnable(){
    	    	    	    			    		public void run() {
    	    	    	    			    			boton_liberar.startAnimation(sacudida);
    	    	    	    			    			boton_salir.startAnimation(sacudida);
    	    	    	    			    		}
    	    	    	    			    	}, 250);	 
    	    	    	    				}
    	    	    	    			}, 250);	    	    			
    	    	    				}
    	    	    			}, 250);    	    			    	
    	    				}
    	    			}, 250);
    			    	
    				}
    			}, 250);
		    	
			}
		}, 250);
	}
	
	/**
	 * Clears the flag, opens Portada and finishes this activity so it leaves the back stack.
	 */
	private void lanza_portada(){
		
		Portada.ACTIVA_OUIJA = false;
		Intent i = new Intent(getApplicationContext(), Portada.class);
		startActivity(i);
		finish();	
		
	}
	
	@Override
	 public void onBackPressed(){
	  // After the default back handling it plays the cancel sound, vibrates and opens Portada
	  // through lanza_eleccion.
	  super.onBackPressed();
	  reproduce_sonido("click_cancel");
	  vibra_pulsacion();
	  lanza_eleccion();
	 }
	
	/**
	 * Does the same steps as lanza_portada: clears the flag, starts Portada and finishes.
	 */
	private void lanza_eleccion(){
		
		Portada.ACTIVA_OUIJA = false;
		Intent i = new Intent(getApplicationContext(), Portada.class);
		startActivity(i);
		finish();
	}
	
	@Override
    protected void onStop() {
      super.onStop();
      // ACTIVA_OUIJA is cleared whenever the screen stops, not only on an explicit exit. It is set
      // back to true in onStart.
      Portada.ACTIVA_OUIJA = false;
      // Ends the analytics session that onStart opened for this activity.
      EasyTracker.getInstance(this).activityStop(this); 
    }  

	@Override
    protected void onStart() {
      super.onStart();
      EasyTracker.getInstance(this).activityStart(this); 
      // Runs on every start, including a return after onStop had cleared the flag.
      Portada.ACTIVA_OUIJA = true;
    }
	
}
