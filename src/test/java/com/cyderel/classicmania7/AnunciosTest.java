/*
 * Checks the ad cycle against game's counter: at 4000 starting a game loads nothing, at 4501 it
 * loads an ad, and finishing the stage and tapping next shows it once, clears anuncioCargado and
 * lowers the counter.
 */
package com.cyderel.classicmania7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

// el intersticial se carga pasado el contador y se muestra al empezar la fase siguiente
public class AnunciosTest extends PruebaBase
{
	@Test
	public void seCargaPasados4500CiclosYSeMuestraEnLaFaseSiguiente()
	{
		game.contadorAnuncios=4000;
		empezarPartida();
		assertFalse(motor.anuncioCargado);
		perderPartida();

		game.contadorAnuncios=4501;
		empezarPartida();
		assertTrue(motor.anuncioCargado);
		assertEquals(0,motor.intersticial.getShowCount());

		// terminar la fase: saltar pasado x 730
		game.xHeroe=740;
		toque(MotionEvent.ACTION_DOWN,730,385);
		hasta(() -> game.finDeNivel>50);
		int contador=game.contadorAnuncios;
		tocar(400,420);
		hasta(() -> game.subNivel==1);
		frame();
		assertFalse(motor.anuncioCargado);
		assertEquals(1,motor.intersticial.getShowCount());
		assertTrue(game.contadorAnuncios<contador);
	}
}
