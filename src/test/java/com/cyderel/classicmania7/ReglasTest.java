/*
 * Checks game rules by jumping straight to a sub-stage with irAFase and placing the hero by hand:
 * rope pits and lancers take lives, a score of 10000 gives a life, the hero grabs the bell and
 * jumps off it, and after sub-stage 8 the next level starts at sub-stage 0.
 */
package com.cyderel.classicmania7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

// reglas de game.java en las que se apoyan las fases
public class ReglasTest extends PruebaBase
{
	void irAFase(int sub)
	{
		game.subNivel=sub;
		// game clears ordenIrSubNivel once the switch is done, which is what hasta waits for.
		game.ordenIrSubNivel=true;
		hasta(() -> !game.ordenIrSubNivel);
	}

	@Test
	public void losFososDeCuerdaYLancerosQuitanVidaSinInmunidad()
	{
		empezarPartida();
		irAFase(1);
		game.xHeroe=300;
		hasta(() -> game.vidas==1);
		assertEquals(40,game.xHeroe,0);

		irAFase(2);
		game.xHeroe=300;
		frames(5);
		assertEquals(1,game.vidas);
		// At x 300 in sub-stage 2 nothing hits for five frames; x 230 is where the last life goes.
		game.xHeroe=230;
		hasta(() -> game.vidas==0);
	}

	@Test
	public void cadaDiezMilPuntosDanUnaVida()
	{
		empezarPartida();
		game.score=10000;
		hasta(() -> game.vidas==3);
		// After the life is given, extra is 30000.
		assertEquals(30000,game.extra);
		frame();
		assertTrue(textos().contains("+1UP"));
	}

	@Test
	public void seAgarraALaCampanaYSaltaDeElla()
	{
		empezarPartida();
		irAFase(4);
		game.xHeroe=262;
		game.yHeroe=199;
		hasta(() -> game.agarradoCuerda);
		frames(3);
		// While held the hero stays at 260,199; jumping off scores 50 and sets impedirCuerda above
		// 0.
		assertEquals(260,game.xHeroe,0);
		assertEquals(144+55,game.yHeroe,0);

		toque(MotionEvent.ACTION_DOWN,730,385);
		hasta(() -> !game.agarradoCuerda);
		assertEquals(50,game.score);
		assertTrue(game.impedirCuerda>0);
	}

	@Test
	public void trasLaFase9EmpiezaElNivelSiguiente()
	{
		empezarPartida();
		irAFase(8);
		game.xHeroe=740;
		toque(MotionEvent.ACTION_DOWN,730,385);
		hasta(() -> game.finDeNivel>50);
		frame();
		assertTrue(dibujos().contains("drawable/princesa"));
		tocar(400,420);
		hasta(() -> game.nivel==1);
		frame();
		assertEquals(0,game.subNivel);
		assertTrue(textos().contains("STAGE:  2  -  1"));
		assertFalse(dibujos().contains("drawable/torrefinal"));
	}
}
