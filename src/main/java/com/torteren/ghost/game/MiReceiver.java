package com.torteren.ghost.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public  class MiReceiver extends BroadcastReceiver {
	
    /**
     * 86400000 ms is 24 h; times 5 gives 432000000 ms. Both are computed in int, so a factor above
     * 24 would overflow before widening to long.
     */
    final static long INTERVAL1 = 86400000*1; //24 horas
	final static long INTERVAL2 = 86400000*5;//5 dias
	
	
@Override
public void onReceive(Context context, Intent intent) {
    
//preparamos intents para la alarma de 24 horas
	     int RQS_1 = 1;
	    Intent i = new Intent(context, ReceiverEjecucion.class);
	     PendingIntent pi = PendingIntent.getBroadcast(context, RQS_1, i, PendingIntent.FLAG_UPDATE_CURRENT);
	     
	     
//preparamos intents para la ejecucion cada 5 dias
	     int RQS_2 = 2;
	     // Request codes 1 and 2 keep two separate PendingIntents for the same intent, so neither
	     // alarm replaces the other.
	     PendingIntent pi2 = PendingIntent.getBroadcast(context, RQS_2, i, PendingIntent.FLAG_UPDATE_CURRENT);    
		
    // activacion unica a las 24 h
	    AlarmManager am1=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    // One-shot alarm 24 h from now; RTC_WAKEUP wakes the device.
	    am1.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +  INTERVAL1, pi);
		
	    // primera activacion ejecucion cada 5 dias
	    AlarmManager am2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    // First fires in 5 days, then every 5 days. Each received broadcast reschedules both
	    // alarms from the current time.
	    am2.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+ INTERVAL2, 
	    INTERVAL2, pi2);	 
		
		}
}
