/*
 * Checks that menu settings and the best score are stored in the preferences and come back in a
 * new Activity. Taps flip the four menu toggles, the Activity is paused, resumed and destroyed,
 * and a fresh launch must show the same state. A first score of 50 is then celebrated and saved,
 * and a worse game leaves it in place.
 */
package com.cyderel.classicmania7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

// ajustes y record en las preferencias
public class AjustesTest extends PruebaBase
{
	@Test
	public void losAjustesDelMenuSobrevivenAUnNuevoArranque()
	{
		tocar(65,60);		// sonido
		tocar(65,140);		// musica
		tocar(65,220);		// CRT 1 -> 2
		tocar(65,300);		// mando -> tactil
		control.pause();
		control.resume();
		control.pause().stop().destroy();

		lanzar();
		assertFalse(game.sonidoFX);
		assertFalse(game.musicaFX);
		assertEquals(2,game.crtFXint);
		assertEquals(0,game.controlFXint);
		// Music was switched off, so the menu track must not start on the new launch.
		assertFalse(motor.musicas[1].isPlaying());
		frame();
		String menu=dibujos();
		assertTrue(menu.contains("drawable/btn_sound_off"));
		assertTrue(menu.contains("drawable/btn_music_off"));
		assertTrue(menu.contains("drawable/btn_crt_plus_on"));
		assertTrue(menu.contains("drawable/btn_control1"));
		assertTrue(menu.contains("drawable/rollbar"));
	}

	@Test
	public void unNuevoRecordSeCelebraYUnaPartidaPeorNoLoBorra()
	{
		frame();
		assertFalse(textos().contains("HIGHSCORE"));
		empezarPartida();
		// Holding the jump circle until the score reaches 50 and then letting go makes the first
		// game score exactly 50.
		toque(MotionEvent.ACTION_DOWN,730,385);
		hasta(() -> game.score==50);
		toque(MotionEvent.ACTION_UP,730,385);
		perderPartida();
		assertTrue(textos().contains("High Score!"));
		assertTrue(textos().contains("HIGHSCORE"));
		assertTrue(textos().contains("000050"));

		// Waits for the high-score message to end before the second game.
		hasta(() -> game.mensajeTiempo==0);
		empezarPartida();
		perderPartida();
		assertFalse(textos().contains("High Score!"));
		assertTrue(textos().contains("000050"));
		// The second game ends without a jump, so it cannot beat 50 and the stored record stays.
		assertEquals(50,motor.leerRecord_seguro(0));

		// y sigue al volver a arrancar
		control.pause().stop().destroy();
		lanzar();
		assertEquals(50,game.highscore);
	}
}
