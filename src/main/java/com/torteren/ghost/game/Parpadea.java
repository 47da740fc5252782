package com.torteren.ghost.game;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Hace parpadear la vista que recibe, sin fin, con la animacion R.anim.parpadeo.
 */
public class Parpadea {

	public Parpadea(Context contexto, ImageView vista) {
		vista.startAnimation(AnimationUtils.loadAnimation(contexto, R.anim.parpadeo));
	}
}
