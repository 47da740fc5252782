package com.torteren.ghost.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The game screen is tic-tac-toe between the user and the ghost. Scores persist in shared
 * preferences, and the winner of one game opens the next.
 */
@SuppressLint("NewApi")
public class Juego3NR extends Anuncios implements OnClickListener{
	
	public static Activity act_juego;
	
	private Vibrator v_pulsacion, v_fantasma;
	private MediaPlayer sonido = new MediaPlayer();
	private MediaPlayer sonido_ghost = new MediaPlayer();
	
	private SharedPreferences sp;
	private Editor sp_editor;
	
	LinearLayout banner;
	private ImageView boton_nuevo, boton_salir, flecha_you, flecha_ghost;
	private ImageView iv_huecazo;
	private ImageView casilla[];
	private TextView text_win_tu, text_win_fantasma, text_lose_tu, text_lose_fantasma;
	private TextView marcador_win_tu, marcador_win_fantasma, marcador_lose_tu, marcador_lose_fantasma;
	private String matriz[][];
	private int jugador = 0;
	private String mensaje = "";
	private String titulo = "";
	private String aceptar = "";
	private Random random = new Random();
	// La jugada pendiente del fantasma, que un juego nuevo descarta
	private Handler espera_fantasma = new Handler();
	private Animation sacudida;
	private LinearLayout marcador1, marcador2, marcador3;
	private FrameLayout fr_tableracoo;
	
	private int fantasma_win = 0;
	private int usuario_win = 0;
	private int fantasma_lose = 0;
	private int usuario_lose = 0;
	private int ultimo_ganador = 2; //0 = usuario 1 = fantasma 2 = empate
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.juego3nr);

	    banner = (LinearLayout)findViewById(R.id.banner);
		llamadaPubliBanner(banner);
	    
	    act_juego = this;
	    // This stays true while the game screen is active. It is cleared on onStop and before
	    // moving to Portada, and set again on onStart.
	    Portada.ACTIVA_JUEGO = true;
		
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
		sp = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		// The four totals live in "MisPreferencias" under these keys and default to 0. The same
		// keys are written when a game is won.
		fantasma_win = sp.getInt("fantasma_win", 0);
		fantasma_lose = sp.getInt("fantasma_lose", 0);
		usuario_win = sp.getInt("usuario_win", 0);
		usuario_lose = sp.getInt("usuario_lose", 0);
		
	    casilla = new ImageView[9];
	    matriz = new String[3][3];
	    inicia_matriz();
	    
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
        // The text size is one twentieth of the screen width in pixels; for example, a 1080 px
        // wide screen gives 54 px text.
        int sizeFont = (metrics.widthPixels)/20;
        
	    boton_nuevo= (ImageView) findViewById(R.id.juego_nuevo);
	    boton_salir = (ImageView) findViewById(R.id.juego_salir);
	    flecha_you = (ImageView) findViewById(R.id.flecha_you);
	    flecha_ghost = (ImageView) findViewById(R.id.flecha_ghost);
	    casilla[0]=(ImageView) findViewById(R.id.casilla1);
	    casilla[1]=(ImageView) findViewById(R.id.casilla2);
	    casilla[2]=(ImageView) findViewById(R.id.casilla3);
	    casilla[3]=(ImageView) findViewById(R.id.casilla4);
	    casilla[4]=(ImageView) findViewById(R.id.casilla5);
	    casilla[5]=(ImageView) findViewById(R.id.casilla6);
	    casilla[6]=(ImageView) findViewById(R.id.casilla7);
	    casilla[7]=(ImageView) findViewById(R.id.casilla8);
	    casilla[8]=(ImageView) findViewById(R.id.casilla9);
	    text_win_tu = (TextView) findViewById(R.id.tv_wins1);
	    text_win_fantasma = (TextView) findViewById(R.id.tv_wins2);
	    text_lose_tu = (TextView) findViewById(R.id.tv_loses1);
	    text_lose_fantasma = (TextView) findViewById(R.id.tv_loses2);
	    marcador_win_tu = (TextView) findViewById(R.id.you_wins);
	    marcador_win_fantasma = (TextView) findViewById(R.id.ghost_wins);
	    marcador_lose_tu = (TextView) findViewById(R.id.you_loses);
	    marcador_lose_fantasma = (TextView) findViewById(R.id.ghost_loses);
	    iv_huecazo = (ImageView) findViewById(R.id.iv_huecazo);
	    marcador1 = (LinearLayout) findViewById(R.id.marcador1);
	    marcador2 = (LinearLayout) findViewById(R.id.marcador2);
	    marcador3 = (LinearLayout) findViewById(R.id.marcador3);
	    fr_tableracoo = (FrameLayout) findViewById(R.id.fr_tableracoo);
	    
	    text_win_tu.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);
	    text_win_tu.setShadowLayer(5, 2, 2, Color.BLACK);
	    text_win_fantasma.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);
	    text_win_fantasma.setShadowLayer(5, 2, 2, Color.BLACK);
	    text_lose_tu.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);
	    text_lose_tu.setShadowLayer(5, 2, 2, Color.BLACK);
	    text_lose_fantasma.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);
	    text_lose_fantasma.setShadowLayer(5, 2, 2, Color.BLACK);
	    marcador_win_tu.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);
	    marcador_win_tu.setShadowLayer(5, 2, 2, Color.BLACK);
	    marcador_win_fantasma.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);
	    marcador_win_fantasma.setShadowLayer(5, 2, 2, Color.BLACK);
	    marcador_lose_tu.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);
	    marcador_lose_tu.setShadowLayer(5, 2, 2, Color.BLACK);
	    marcador_lose_fantasma.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);
	    marcador_lose_fantasma.setShadowLayer(5, 2, 2, Color.BLACK);
	    
	    oculta_flechas();
	    flecha_you.setVisibility(View.VISIBLE);
	    
	    iv_huecazo.setVisibility(View.INVISIBLE);
	    iv_huecazo.bringToFront();
	    
	    marcador_win_tu.setText(String.valueOf(usuario_win));
	    marcador_lose_fantasma.setText(String.valueOf(fantasma_lose));
	    marcador_win_fantasma.setText(String.valueOf(fantasma_win));
	    marcador_lose_tu.setText(String.valueOf(usuario_lose));
	    
	    boton_nuevo.setOnClickListener(this);
	    boton_salir.setOnClickListener(this);
	    iv_huecazo.setOnClickListener(this);
	    
	    for (int i = 0; i < casilla.length; i++) {
	    	casilla[i].setOnClickListener(this);
		}
	    
	    // 0 means the user starts and 1 means the ghost starts. On the first game the ghost moves
	    // at once, with no delay.
	    jugador = (int) (Math.random()*2);
	    if(jugador == 1){
	    	jugada_fantasma();
	    }
	}
    
    private void jugada_fantasma(){
    	//Decidimos que decisión tomará
    	//0 = optimizada 1 = aleatoria
    	int aux = (int) (Math.random()*2);
    	juega_fantasma(aux);
    }
    
    private void oculta_flechas(){
    	flecha_ghost.setVisibility(View.INVISIBLE);
    	flecha_you.setVisibility(View.INVISIBLE);
    }
    
    private void inicia_matriz(){
   	 for (int f = 0; f < matriz.length; f++) {
   			for (int c = 0; c < matriz[f].length; c++) {
   				// "-1" marks an empty cell and never equals "X" or "0".
   				matriz[f][c] = "-1";
   			}
   		}
   	}

	@Override
	public void onClick(View v) {
		//Para que no vibre al pulsar sobre la capa que tapa el tablero
		if(v != iv_huecazo){
			vibra_pulsacion();
		}
		
		switch(v.getId()){
	    	case R.id.juego_nuevo:
	    		reproduce_sonido("click");
	    		reinicia_juego();
	    		break;
	    	case R.id.juego_salir:
	    		reproduce_sonido("click_cancel");
	    		lanza_portada();
	    		break;
	    	case R.id.casilla1:
	    		reproduce_sonido("click");
	    		pulsa_casilla(1);
	    		break;
	    	case R.id.casilla2:
	    		reproduce_sonido("click");
	    		pulsa_casilla(2);
	    		break;
	    	case R.id.casilla3:
	    		reproduce_sonido("click");
	    		pulsa_casilla(3);
	    		break;
	    	case R.id.casilla4:
	    		reproduce_sonido("click");
	    		pulsa_casilla(4);
	    		break;
	    	case R.id.casilla5:
	    		reproduce_sonido("click");
	    		pulsa_casilla(5);
	    		break;
	    	case R.id.casilla6:
	    		reproduce_sonido("click");
	    		pulsa_casilla(6);
	    		break;
	    	case R.id.casilla7:
	    		reproduce_sonido("click");
	    		pulsa_casilla(7);
	    		break;
	    	case R.id.casilla8:
	    		reproduce_sonido("click");
	    		pulsa_casilla(8);
	    		break;
	    	case R.id.casilla9:
	    		reproduce_sonido("click");
	    		pulsa_casilla(9);
	    		break;
		}
	}

	private void inicia_tablero() {
		
		for (int i = 0; i < casilla.length; i++) {
			// Making the cells clickable again is what marks them empty. This must go together
			// with inicia_matriz, or the board and the matrix disagree.
			casilla[i].setImageResource(R.drawable.ficha_hueco);
			casilla[i].setClickable(true);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void reinicia_juego(){
		espera_fantasma.removeCallbacksAndMessages(null);
		inicia_matriz();
		inicia_tablero();
		oculta_flechas();
		flecha_you.setVisibility(View.VISIBLE);
		iv_huecazo.setVisibility(View.INVISIBLE);
		/*Este código determina quien empezará el juego. Si has ganado tú empiezas tú, si has 
		* ganado el fantasma empieza él y si ha sido un empate se elige al azar.*/
		if(ultimo_ganador == 0){
			jugador = 0;
		}
		if(ultimo_ganador == 1){
			jugador = 1;
		}
		if(ultimo_ganador == 2){
			jugador = (int) (Math.random()*2);
		}
		if(jugador == 1){
	    	jugada_fantasma();
	    }
	}
	
	private void pulsa_casilla(int num){
		// Clickability is the only record of which cells are empty. The user branch needs jugador
		// 0 and a clickable cell. The ghost branch checks neither and relies on mejorCasilla and
		// casillaAleatoria to offer only clickable cells.
		if(jugador == 0 && casilla[num-1].isClickable()){
	    	// The overlay covers the board from the user's move until the ghost has answered, so
	    	// taps during the one-second delay do nothing.
	    	iv_huecazo.setVisibility(View.VISIBLE);
			// The user's marks are stored as "X" and the ghost's as "0", while the pictures drawn
			// are ficha_o for the user and ficha_x for the ghost. mejorCasilla and
			// finaliza_movimiento read only the stored strings, never the images.
			switch(num){
    		case 1:
    			matriz[0][0] = "X";
    			break;
    		case 2:
    			matriz[0][1] = "X";
    			break;
    		case 3:
    			matriz[0][2] = "X";
    			break;
    		case 4:
    			matriz[1][0] = "X";
    			break;
    		case 5:
    			matriz[1][1] = "X";
    			break;
    		case 6:
    			matriz[1][2] = "X";
    			break;
    		case 7:
    			matriz[2][0] = "X";
    			break;
    		case 8:
    			matriz[2][1] = "X";
    			break;
    		case 9:
    			matriz[2][2] = "X";
    			break;
	    	}
    		casilla[num-1].setImageResource(R.drawable.ficha_o);
    		casilla[num-1].setClickable(false);
    		
    		/*Estaremos comprobando si hay un ganador o no en cada movimiento de cada jugador.
    		 * Para ello devolveremos un 0 si gano el usuario un 1 si ganó el fantamsa y un 2
    		 * si hubo empate. Si es que aún no ha terminado nadie pues devolverá un -1*/
    		int resultado_movimiento = finaliza_movimiento();
    		if(resultado_movimiento != -1){ //Comprobamos si hay ganador
    			//El resultado es 0, por lo tanto has ganado
    			if(resultado_movimiento == 0){ 
    				titulo = "Game Over";
        	    	mensaje = "Congratulations!!! You Win!!!";
        	    	aceptar = "Continue...";
        	    	usuario_win++;
        	    	fantasma_lose++;
        	    	ultimo_ganador = 0; //0 = usuario 1 = fantasma 2 = empate
        	    	// Both counters go out in one commit, so the stored usuario_win and
        	    	// fantasma_lose always rise together.
        	    	sp = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    				sp_editor = sp.edit();
    				sp_editor.putInt("usuario_win", usuario_win);
    				sp_editor.putInt("fantasma_lose", fantasma_lose);
    				sp_editor.commit();
        	    	lanza_dialogo();
        	    	return;
    			}
    			else
    				//El resultado es 2, por lo tanto hubo empate
	    	    	if(resultado_movimiento == 2){
	    	    		titulo = "Game Over";
		    			mensaje = "Oh, oh!!! There has been a tie!!!";
		    	    	aceptar = "Continue...";
		    	    	ultimo_ganador = 2; //0 = usuario 1 = fantasma 2 = empate
		    	    	lanza_dialogo();
		    	    	return;
	    	    	}
    		}
    		// This is reached only while the game goes on. After a win or a tie, jugador is left
    		// as it was and reinicia_juego chooses the next starter.
    		jugador = 1;
    		oculta_flechas();
    		flecha_ghost.setVisibility(View.VISIBLE);
    		// The ghost answers one second after the user's move, while the overlay blocks taps.
    		espera_fantasma.postDelayed(new Runnable(){
    			public void run() {
    				jugada_fantasma();
    			}
    		}, 1000);
	    }else
	    if(jugador == 1){
	    	//Aquí rellenamos la matriz con la jugada del fantasma
	    	switch(num){
    		case 1:
    			matriz[0][0] = "0";
    			break;
    		case 2:
    			matriz[0][1] = "0";
    			break;
    		case 3:
    			matriz[0][2] = "0";
    			break;
    		case 4:
    			matriz[1][0] = "0";
    			break;
    		case 5:
    			matriz[1][1] = "0";
    			break;
    		case 6:
    			matriz[1][2] = "0";
    			break;
    		case 7:
    			matriz[2][0] = "0";
    			break;
    		case 8:
    			matriz[2][1] = "0";
    			break;
    		case 9:
    			matriz[2][2] = "0";
    			break;
	    	}
	    	casilla[num-1].setImageResource(R.drawable.ficha_x);
	    	reproduce_sonido("click_cancel");
    		casilla[num-1].setClickable(false);

    		/*Ahora estaremos comprobando si hay un ganador o no en cada movimiento de cada jugador.
    		 * Para ello devolveremos un 0 si gano el usuario un 1 si ganó el fantamsa y un 2
    		 * si hubo empate. Si es que aún no ha terminado nadie pues devolverá un -1*/
    		int resultado_movimiento = finaliza_movimiento();
    		if(resultado_movimiento != -1){ //Comprobamos si hay ganador
    			//El resultado es 1, por lo tanto ha ganado el fantasma
    			if(resultado_movimiento == 1){ 
    				titulo = "Game Over";
        	    	mensaje = "Attention!!! Your Ghost Wins!!!";
        	    	aceptar = "Continue...";
        	    	fantasma_win++;
        	    	usuario_lose++;
        	    	ultimo_ganador = 1; //0 = usuario 1 = fantasma 2 = empate
        	    	// The ghost's win and the user's loss are written together in one commit.
        	    	sp = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    				sp_editor = sp.edit();
    				sp_editor.putInt("fantasma_win", fantasma_win);
    				sp_editor.putInt("usuario_lose", usuario_lose);
    				sp_editor.commit();
        	    	lanza_dialogo();
        	    	return;
    			}
    			else
	    	    	if(resultado_movimiento == 2){
	    	    		titulo = "Game Over";
		    			mensaje = "Oh, oh!!! There has been a tie!!!";
		    	    	aceptar = "Continue...";
		    	    	ultimo_ganador = 2; //0 = usuario 1 = fantasma 2 = empate
		    	    	lanza_dialogo();
		    	    	return;
	    	    	}
    		}
	    	// The turn goes back to the user, and the overlay is removed so the board takes taps
	    	// again.
	    	jugador = 0;
	    	oculta_flechas();
    		flecha_you.setVisibility(View.VISIBLE);
    		iv_huecazo.setVisibility(View.INVISIBLE);
	    }
	}
	
	/**
	 * Mode 0 first completes one of the ghost's own lines, otherwise blocks a user line, and
	 * otherwise falls back to a random cell. Any other value plays a random cell straight away.
	 */
	private void juega_fantasma(int jugada){
	    String i;
	    Boolean bloqueada_posible = false;
	    
		/*** La jugada 0 intentará ganar o bloquear una posible jugada ganadora***/
		if(jugada == 0){
			//Vamos a ver si podemos ganar nosotros mismos
			i = mejorCasilla("0");
			//Si es así ganaremos
			if(!i.equals("-1")){
				bloqueada_posible = true;
			}
			//Miramos a ver si hay alguna combinación posible de nuestro oponente
			else{
				i = mejorCasilla("X");
				//Si es así le fastidiaremos el plan bloqueando
				if(!i.equals("-1")){
					bloqueada_posible = true;
				}
			}
			/*No había jugada ventajosa posible y marcaremos una al azar*/
			if(!bloqueada_posible){
				i = casillaAleatoria();
			}
		}
		/*** La jugada de no bloqueo jugará a una casilla deliberadamente al azar siempre
		 * y cuando no estuviera bloqueada ***/
		else{
			i = casillaAleatoria();
		}
		//La jugada estará sobre todos esos cálculos.
	    if(i.equals("casilla1")){
	    	pulsa_casilla(1);
	    }else if(i.equals("casilla2")){
	    	pulsa_casilla(2);
	    }else if(i.equals("casilla3")){
	    	pulsa_casilla(3);
	    }else if(i.equals("casilla4")){
	    	pulsa_casilla(4);
	    }else if(i.equals("casilla5")){
	    	pulsa_casilla(5);
	    }else if(i.equals("casilla6")){
	    	pulsa_casilla(6);
	    }else if(i.equals("casilla7")){
	    	pulsa_casilla(7);
	    }else if(i.equals("casilla8")){
	    	pulsa_casilla(8);
	    }else if(i.equals("casilla9")){
	    	pulsa_casilla(9);
	    }
	}
	
	private String casillaAleatoria(){
		/*El fantasma elegirá una casilla cualquiera vacía*/
		String i;
		List<Integer> casillasVacias = new ArrayList<Integer>();

		for (int i2 = 0; i2 < casilla.length; i2++) {
			if(casilla[i2].isClickable()){
				casillasVacias.add(i2+1);
			}
		}
		
		// There must be at least one clickable cell; with none, nextInt(0) throws
		// IllegalArgumentException. For example, with cells 3 and 8 free the list is [3, 8],
		// nextInt(2) picks an index, and the result is "casilla3" or "casilla8".
		int indice = random.nextInt(casillasVacias.size());
		i = "casilla" + String.valueOf(casillasVacias.get(indice));
		return i;
	}
	
	/**
	 * Returns the first clickable cell, checked in order 1 to 9, that would complete a line whose
	 * other two cells hold the given mark, or "-1" when there is none. The parameter hides the
	 * jugador field. For example, with "0" in cells 1 and 2 and cell 3 empty, this returns
	 * "casilla3".
	 */
	private String mejorCasilla (String jugador){
		String i;
	    //¿Casilla Nº1?
	    if(casilla[0].isClickable() && ((matriz[0][1].equals(jugador) && matriz[0][2].equals(jugador)) || (matriz[1][0].equals(jugador) && matriz[2][0].equals(jugador))||(matriz[1][1].equals(jugador) && matriz[2][2].equals(jugador))) ){
	    	i = "casilla1"; //Jugada en casilla Nº1
	    } else
	    //¿Casilla Nº2?
	    if(casilla[1].isClickable() && ((matriz[0][0].equals(jugador) && matriz[0][2].equals(jugador)) || (matriz[1][1].equals(jugador) && matriz[2][1].equals(jugador))) ){
	    	i = "casilla2"; //Jugada en casilla Nº2
	    } else
	    //¿Casilla Nº3?
	    if(casilla[2].isClickable() && ((matriz[0][0].equals(jugador) && matriz[0][1].equals(jugador)) || (matriz[1][2].equals(jugador) && matriz[2][2].equals(jugador)) || (matriz[1][1].equals(jugador) && matriz[2][0].equals(jugador))) ){
	    	i = "casilla3"; //Jugada en casilla Nº3
	    } else
	    //¿Casilla Nº4?
	    if(casilla[3].isClickable() && ((matriz[0][0].equals(jugador) && matriz[2][0].equals(jugador)) || (matriz[1][1].equals(jugador) && matriz[1][2].equals(jugador))) ){
	    	i = "casilla4"; //Jugada en casilla Nº4
	    } else
	    //¿Casilla Nº5?
	    if(casilla[4].isClickable() && ((matriz[0][1].equals(jugador) && matriz[2][1].equals(jugador)) || (matriz[0][2].equals(jugador) && matriz[2][0].equals(jugador)) || (matriz[1][0].equals(jugador) && matriz[1][2].equals(jugador)) || (matriz[0][0].equals(jugador) && matriz[2][2].equals(jugador))) ){
	    	i = "casilla5"; //Jugada en casilla Nº5
	    } else
	    //¿Casilla Nº6?
	    if(casilla[5].isClickable() && ((matriz[0][2].equals(jugador) && matriz[2][2].equals(jugador)) || (matriz[1][0].equals(jugador) && matriz[1][1].equals(jugador))) ){
	    	i = "casilla6"; //Jugada en casilla Nº6
	    } else
	    //¿Casilla Nº7?
	    if(casilla[6].isClickable() && ((matriz[0][0].equals(jugador) && matriz[1][0].equals(jugador)) || (matriz[2][1].equals(jugador) && matriz[2][2].equals(jugador)) || (matriz[1][1].equals(jugador) && matriz[0][2].equals(jugador))) ){
	    	i = "casilla7"; //Jugada en casilla Nº7
	    } else
	    //¿Casilla Nº8?
	    if(casilla[7].isClickable() && ((matriz[2][0].equals(jugador) && matriz[2][2].equals(jugador)) || (matriz[0][1].equals(jugador) && matriz[1][1].equals(jugador))) ){
	    	i = "casilla8"; //Jugada en casilla Nº8
	    } else
	    //¿Casilla Nº9?
	    if(casilla[8].isClickable() && ((matriz[0][2].equals(jugador) && matriz[1][2].equals(jugador)) || (matriz[0][0].equals(jugador) && matriz[1][1].equals(jugador)) || (matriz[2][0].equals(jugador) && matriz[2][1].equals(jugador))) ){
	    	i = "casilla9"; //Jugada en casilla Nº9
	    } else
	    	i = "-1"; //Jugada nula (no existen movimientos optimizados)
	    	
	    return i;
	}
	
	private void lanza_dialogo(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// The dialog cannot be cancelled, so its button is the only way on. The button refreshes
		// the scoreboard and then starts the next game.
		builder.setMessage(mensaje).setTitle(titulo).setCancelable(false)
		.setNeutralButton(aceptar,new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
    			marcador_win_tu.setText(String.valueOf(usuario_win));
    			marcador_lose_fantasma.setText(String.valueOf(fantasma_lose));
    			marcador_win_fantasma.setText(String.valueOf(fantasma_win));
    			marcador_lose_tu.setText(String.valueOf(usuario_lose));
				//Si le has ganado al fantasma múltiplo de 3 veces viene el efecto
				if(usuario_win != 0 && usuario_win % 3 == 0 && ultimo_ganador == 0){
					reproduce_sonido_ghost();
					efecto_liberacion();
				}
				reinicia_juego();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void vibra_fx_fantasma(){
		v_fantasma = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		// With repeat index 0 the pattern {1000, 1000} loops, 1 s off then 1 s on, until the
		// cancel at 3000 ms.
		long[] patron = { 1000, 1000 };
		v_fantasma.vibrate(patron, 0);
		
		new Handler().postDelayed(new Runnable() {
			@SuppressWarnings("deprecation")
			public void run() {
				v_fantasma.cancel();
			}
		}, 3000);
	}
	
	private void efecto_liberacion(){
		//definimos la animación que vamos a ejecutar
		sacudida = AnimationUtils.loadAnimation(this.getApplicationContext(),R.anim.sacudida);
		vibra_fx_fantasma();
		
		// Nested half-second delays stagger the shakes: buttons at 500 ms, board and marcador1 at
		// 1000 ms, marcador2 at 1500 ms, and marcador3 at 2000 ms. All of them reuse one
		// Animation.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				boton_nuevo.startAnimation(sacudida);
				boton_salir.startAnimation(sacudida);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						fr_tableracoo.startAnimation(sacudida);
						marcador1.startAnimation(sacudida);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								marcador2.startAnimation(sacudida);
								new Handler().postDelayed(new Runnable() {
									public void run() {
										marcador3.startAnimation(sacudida);
						}
					}, 500);
					}
				}, 500);
					}
				}, 500);
			}
		}, 500);
	}
	
	/*Aquí hacemos que el usuario no pueda seguir jugando en el endgame y solo pueda o 
	 * reiniciar el juego o lanzar la portada o pulsar sobre las pantallas de publicidad*/
	private void deshabilita_casillas(){
		for (int i = 0; i < casilla.length; i++) {
			casilla[i].setClickable(false);
		}
	}
	
	/*Ahora estaremos comprobando si hay un ganador o no en cada movimiento de cada jugador.
	 * Para ello devolveremos un 0 si gano el usuario un 1 si ganó el fantamsa y un 2
	 * si hubo empate. Si es que aún no ha terminado nadie pues devolverá un -1*/
	private int finaliza_movimiento(){
		int aux = -1;
		// A line counts only once all three of its cells are non-clickable. Empty cells all hold
		// "-1", so without that check an untouched row would compare equal and report a win.
		if(!casilla[0].isClickable() && !casilla[4].isClickable() && !casilla[8].isClickable() && matriz[0][0].equals(matriz[1][1]) && matriz[0][0].equals(matriz[2][2])){
	    	deshabilita_casillas();
	    	// The winner is taken from jugador, the side that has just moved, because only the
	    	// latest move can complete a line. This call must therefore stay ahead of the turn
	    	// switch in pulsa_casilla.
	    	aux = jugador;
	    }else
	    if(!casilla[2].isClickable() && !casilla[4].isClickable() && !casilla[6].isClickable() && matriz[0][2].equals(matriz[1][1]) && matriz[0][2].equals(matriz[2][0])){
	    	deshabilita_casillas();
	    	aux = jugador;
	    }else
	    if(!casilla[0].isClickable() && !casilla[1].isClickable() && !casilla[2].isClickable() && matriz[0][0].equals(matriz[0][1]) && matriz[0][0].equals(matriz[0][2])){
	    	deshabilita_casillas();
	    	aux = jugador;
	    }else
	    if(!casilla[3].isClickable() && !casilla[4].isClickable() && !casilla[5].isClickable() && matriz[1][0].equals(matriz[1][1]) && matriz[1][0].equals(matriz[1][2])){
	    	deshabilita_casillas();
	    	aux = jugador;
	    }else
	    if(!casilla[6].isClickable() && !casilla[7].isClickable() && !casilla[8].isClickable() && matriz[2][0].equals(matriz[2][1]) && matriz[2][0].equals(matriz[2][2])){
	    	deshabilita_casillas();
	    	aux = jugador;
	    }else
	    if(!casilla[0].isClickable() && !casilla[3].isClickable() && !casilla[6].isClickable() && matriz[0][0].equals(matriz[1][0]) && matriz[0][0].equals(matriz[2][0])){
	    	deshabilita_casillas();
	    	aux = jugador;
	    }else
	    if(!casilla[1].isClickable() && !casilla[4].isClickable() && !casilla[7].isClickable() && matriz[0][1].equals(matriz[1][1]) && matriz[0][1].equals(matriz[2][1])){
	    	deshabilita_casillas();
	    	aux = jugador;
	    }else
	    if(!casilla[2].isClickable() && !casilla[5].isClickable() && !casilla[8].isClickable() && matriz[0][2].equals(matriz[1][2]) && matriz[0][2].equals(matriz[2][2])){
	    	deshabilita_casillas();
	    	aux = jugador;
	    }else
	    if(!casilla[0].isClickable() && !casilla[1].isClickable() && !casilla[2].isClickable() && !casilla[3].isClickable() && !casilla[4].isClickable() && !casilla[5].isClickable() && !casilla[6].isClickable() && !casilla[7].isClickable() && !casilla[8].isClickable()){
	    	deshabilita_casillas();
	    	aux = 2;
	    }
		return aux;
	}
	
	private void vibra_pulsacion(){
		v_pulsacion = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		v_pulsacion.vibrate(50);
	}
	
	/**
	 * Only "click" and "click_cancel" pick a sound. Each call replaces sonido and schedules it to
	 * be released after 500 ms.
	 */
	private void reproduce_sonido(String nombre) {
		sonido.release();

		try {
		  if(nombre.equals("click"))
				  sonido = MediaPlayer.create(this, R.raw.beep1);
		
		  if(nombre.equals("click_cancel"))
			  sonido = MediaPlayer.create(this, R.raw.cancel);
		  sonido.prepare();
		  
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		sonido.start();
		final MediaPlayer este_sonido = sonido;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (sonido == este_sonido) detiene_sonido();
			}
		}, 500);

	}
	
	private void detiene_sonido() {
		// The player is replaced with a fresh one rather than left null, so that onBackPressed can
		// call isPlaying on it.
		sonido.release();
		sonido = null;
		sonido = new MediaPlayer();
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
		
		// The ghost sound is released after 3.5 s, which outlasts the 3 s vibration.
		new Handler().postDelayed(new Runnable() {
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
	
	@Override
	public void onBackPressed() {
		
		 super.onBackPressed();
		 
		 //Detenemos el sonido si se está reproduciendo.
		 if(sonido.isPlaying())
			 detiene_sonido();
		 
		 reproduce_sonido("click_cancel");
		 vibra_pulsacion();
		 // super.onBackPressed has already finished this activity; after that, the cancel sound
		 // plays and Portada is started.
		 lanza_eleccion();
	}
	
	private void lanza_portada(){
		
		Portada.ACTIVA_JUEGO = false;
		Intent i = new Intent(getApplicationContext(), Portada.class);
		startActivity(i);
		finish();
	}
	
	private void lanza_eleccion(){
		
		Portada.ACTIVA_JUEGO = false;
		Intent i = new Intent(getApplicationContext(), Portada.class);
		startActivity(i);
		finish();
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    // The stop here pairs with the activityStart call in onStart.
	    EasyTracker.getInstance(this).activityStop(this);
	    Portada.ACTIVA_JUEGO = false;
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	    Portada.ACTIVA_JUEGO = true;
	}
}
