/*
 * Receives a broadcast and starts ActividadTransparente in this package by explicit class name.
 */
package com.torteren.ghost.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverEjecucion extends BroadcastReceiver {

    public static final int NOTIF_ALERTA_ID = 1;
		
    @Override
    public void onReceive(Context context, Intent intent) {
    
    	// LANZAMOS LA ACTIVITY.
		Intent i = new Intent();
	    i.setClassName("com.torteren.ghost.game", "com.torteren.ghost.game.ActividadTransparente");
	    // A receiver's Context is not an Activity, so starting an activity from it needs
	    // FLAG_ACTIVITY_NEW_TASK.
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(i);

    }    

}
