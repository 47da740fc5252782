/*
 * Starting screen. On create it restores the saved captured-ghost flag into Radar.TIENE_FANTASMA,
 * sends a broadcast to MiReceiver and shows a banner. For ad type "a" it also runs
 * LoadInterstitial behind a blocking progress dialog. The start image opens Eleccion and finishes
 * this screen, while back asks through a dialog before finishing. ACTIVA_PORTADA tracks whether
 * this screen is in front: onCreate and onStart set it, and onStop, the start tap and the exit
 * dialog clear it.
 */
package com.torteren.ghost.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.tapjoy.TapjoyConnect;

public class Portada extends Anuncios implements View.OnClickListener{

	private Vibrator v_pulsacion;
    private ImageView b_empezar;
    private MediaPlayer sonido=new MediaPlayer();
    private SharedPreferences sp;
    /**
     * Only ACTIVA_PORTADA is written in this class; the other three flags are declared here but
     * not written here.
     */
    public static boolean ACTIVA_PORTADA,ACTIVA_OUIJA,ACTIVA_JUEGO,ACTIVA_ELECCION;
    public static Activity act_portada;
    LinearLayout banner;
    ProgressDialog pDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.portada);
		banner=(LinearLayout)findViewById(R.id.banner);
		//--- TAPJOY --
		TapjoyConnect.requestTapjoyConnect(this.getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		
		act_portada=this;
		ACTIVA_PORTADA=true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	    sp = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	    // Defaults to false when the key was never stored. Radar writes "hay_fantasma" after a
	    // capture, so the flag survives restarts.
	    Radar.TIENE_FANTASMA = sp.getBoolean("hay_fantasma", false);		
		
	    b_empezar = (ImageView) findViewById(R.id.boton_empezar2);	    
	    b_empezar.setOnClickListener(this);
	    sendBroadcast(new Intent(Portada.this, MiReceiver.class));	    
		if(Aviso.TIPOANUNCIO.equals("a")){new LoadInterstitial().execute();}
		llamadaPubliBanner(banner);
	}

    /**
     * Releases the current player and creates one for the named sound. The delayed check compares
     * identities so an older timer never releases a newer sound. For example, a click at 0 ms and
     * another at 300 ms leave the first timer (at 500 ms) doing nothing, and the second (at 800
     * ms) releases the player.
     */
    private void reproduce_sonido(String nombre){
    	sonido.release();
    	try {
    		if(nombre.equals("click")){
                sonido = MediaPlayer.create(this, R.raw.beep1);
            }
    		if(nombre.equals("click_cancel")){
                sonido = MediaPlayer.create(this, R.raw.cancel);
            }
    		sonido.prepare();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}

	 	sonido.start();
	 	final MediaPlayer este_sonido = sonido;
	 	Handler handler = new Handler();
	 	handler.postDelayed(new Runnable() {
	 	public void run() {
	 		if (sonido == este_sonido) detiene_sonido();
	 	  }
	 	}, 500);
    }
    
    /**
     * Leaves a fresh, unprepared player in sonido so the next release() call always has an object.
     */
    private void detiene_sonido(){
    	sonido.release();
    	sonido = null;
    	sonido = new MediaPlayer();
    }	
    
	public void onClick(View v) {
		reproduce_sonido("click");
		vibra_pulsacion();
		lanza_eleccion();		
	}

    /**
     * finish() removes this screen from the back stack, so back from Eleccion does not return
     * here.
     */
    private void lanza_eleccion(){
        ACTIVA_PORTADA=false;
    	Intent i = new Intent(getApplicationContext(), Eleccion.class);
    	i.putExtra("pub", true);
    	startActivity(i);
    	finish();
    }     
   
    private void vibra_pulsacion(){
    	v_pulsacion = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    	v_pulsacion.vibrate(50);
    }
    
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		// The flag is set true again in onStart when the screen shows again.
		ACTIVA_PORTADA=false;
	}
	
	/**
	 * super is not called, so back never closes the screen directly; only the dialog's Yes button
	 * does.
	 */
	public void onBackPressed() {
		llamadaPubliIntest();
		DialogoSalida();
	}	
	
	public void DialogoSalida(){
        String descripcion = "Do you want to Exit?";
        final String botonSi = "Yes";
        final String botonNo = "No";
		AlertDialog.Builder builder = new AlertDialog.Builder(Portada.this);
		// Not cancelable, so back or an outside touch cannot dismiss it; only Yes or No closes it.
		builder.setCancelable(false);
		builder.setMessage(descripcion);
		builder.setPositiveButton(botonSi,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			    	reproduce_sonido("click_cancel");
			    	vibra_pulsacion();
			    	ACTIVA_PORTADA=false;
			    	finish();
			    }
			});
		builder.setNegativeButton(botonNo,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.show();
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		ACTIVA_PORTADA=true;
	}
	
	/**
	 * Runs while a non-cancelable progress dialog blocks the screen. onPreExecute shows the dialog
	 * on the UI thread, and onPostExecute dismisses it once doInBackground returns.
	 */
	public class LoadInterstitial extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			if(isInternetAllowed(Portada.this)){
				
				// Polls without pause until either ad reports loaded. With no connection, the
				// dialog instead stays for a fixed 5 s.
				while(!AnunciosNew.getInstance(Portada.this).isLoaded() && !AnunciosNew.getInstance(Portada.this).isLoadedTap()){}
			}
			else{
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {e.printStackTrace();}
			}
			return null;
		}
		
		private boolean isInternetAllowed(Activity activity) {
		    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo ni = cm.getActiveNetworkInfo();
		    // getActiveNetworkInfo returns null when no network is active, which yields false.
		    return (ni != null && ni.isAvailable() && ni.isConnected());
		}
		
		@Override
		protected void onPostExecute(Void result) {
			pDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// SE INICIALIZA EL ANUNCIO
			AnunciosNew.getInstance(Portada.this);
			pDialog = new ProgressDialog(Portada.this);
			pDialog.setIndeterminate(true);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}
	}	
}
