package com.torteren.ghost.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Dialogo que pide votar el juego con estrellas. Se abre sobre Eleccion, que sigue debajo: los dos
 * botones lo cierran, y el de votar abre antes la ficha del juego en la tienda.
 */
public class StarsDialogo extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stars_dialogo);
		findViewById(R.id.boton_votar).setOnClickListener(this);
		findViewById(R.id.boton_luego).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.boton_votar:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			break;
		default:
			break;
		}
		finish();
	}
}
