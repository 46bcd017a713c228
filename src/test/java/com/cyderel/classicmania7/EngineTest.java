/*
 * Drives the engine Activity through Robolectric and checks what game does with it: which sprites
 * and texts a frame draws, how touches in touch mode and gamepad mode move the hero and make it
 * jump, how a stage ends, how an arrow costs a life and the last one ends the game, that trackball
 * events arrive, that the privacy button opens a browser Intent, and that pausing freezes play and
 * music until resume.
 */
package com.cyderel.classicmania7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.InputDevice;
import android.view.MotionEvent;

import org.junit.Test;

// arrancar, jugar, pasar de fase, perder, privacidad y pausa
public class EngineTest extends PruebaBase
{
	@Test
	public void arrancaEnElMenuConMusica()
	{
		frames(40);
		String menu=dibujos();
		assertTrue(menu.contains("drawable/jorobadomenu"));
		// The recorded Matrix follows draw3DSpriteComplex: anchor offset, rotation 0, scale 1,
		// then the target point 400,375; the filter shows a mul/add filter was set while the
		// button was drawn.
		assertTrue(menu.contains("drawable/botonplay with LightingColorFilter transformed by Matrix[pre=[], set={}, post=[translate -150.0 -0.0, rotate 0.0, scale 1.0 1.0, translate 400.0 375.0]]"));
		assertTrue(menu.contains("drawable/btn_sound_on transformed by Matrix[pre=[], set={}, post=[translate -60.0 -35.0, rotate 0.0, scale 1.0 1.0, translate 65.0 60.0]]"));
		assertTrue(menu.contains("drawable/btn_control2 transformed by Matrix[pre=[], set={}, post=[translate -60.0 -35.0, rotate 0.0, scale 1.0 1.0, translate 65.0 300.0]]"));
		assertTrue(menu.contains("drawable/btn_login transformed by Matrix[pre=[], set={}, post=[translate -60.0 -35.0, rotate 0.0, scale 1.0 1.0, translate 735.0 140.0]]"));
		assertTrue(menu.contains("drawable/privacypolicy"));
		assertTrue(motor.musicas[1].isPlaying());
	}

	@Test
	public void unToqueAbajoEmpiezaLaFase1_1()
	{
		// A tap at y 300 leaves the game in the menu, while the tap at y 420 in empezarPartida
		// starts play.
		tocar(400,300);
		frame();
		assertEquals(game.EstadoJuegoMenu1,game.estadoJuego);
		empezarPartida();
		assertTrue(textos().contains("STAGE:  1  -  1"));
		assertTrue(textos().contains("SCORE"));
		assertTrue(textos().contains("LIVES"));
		assertTrue(dibujos().contains("drawable/tile_a"));
	}

	// modo tactil: tercios de pantalla
	@Test
	public void andaYSaltaEnModoTactil()
	{
		// The control toggle at 65,300 switches to touch mode, where controlFXint is 0.
		tocar(65,300);
		assertEquals(0,game.controlFXint);
		empezarPartida();
		// A press in the right third walks right; after release the hero stays put for five
		// frames.
		toque(MotionEvent.ACTION_DOWN,700,300);
		frames(10);
		assertTrue(game.xHeroe>40);
		toque(MotionEvent.ACTION_UP,700,300);
		float x=game.xHeroe;
		frames(5);
		assertEquals(x,game.xHeroe,0);

		// A press in the middle third jumps, scores 50 and plays mp8; landing adds nothing more.
		toque(MotionEvent.ACTION_DOWN,400,300);
		hasta(() -> game.yHeroe<220);
		assertEquals(50,game.score);
		assertTrue(motor.miGame.mp8.isPlaying());
		toque(MotionEvent.ACTION_UP,400,300);
		hasta(() -> game.yHeroe>=220);
		frames(5);
		assertEquals(50,game.score);
	}

	// modo mando: circulos de izquierda, derecha y salto
	@Test
	public void andaYSaltaEnModoMando()
	{
		empezarPartida();
		// Gamepad circles: 198,385 walks right, 75,385 walks left and sets direccionHeroe to 1,
		// 730,385 jumps.
		toque(MotionEvent.ACTION_DOWN,198,385);
		frames(10);
		float x=game.xHeroe;
		assertTrue(x>40);
		toque(MotionEvent.ACTION_DOWN,75,385);
		frames(5);
		assertTrue(game.xHeroe<x);
		assertEquals(1,game.direccionHeroe);

		toque(MotionEvent.ACTION_DOWN,730,385);
		hasta(() -> game.yHeroe<220);
		assertEquals(50,game.score);
		assertTrue(motor.miGame.mp8.isPlaying());
	}

	@Test
	public void saltarPasadoX730TerminaLaFase()
	{
		empezarPartida();
		toque(MotionEvent.ACTION_DOWN,198,385);
		hasta(() -> game.xHeroe>=700);
		toque(MotionEvent.ACTION_DOWN,730,385);
		hasta(() -> game.finDeNivel>0);
		// The jump's 50 plus 2500 for finishing the stage.
		assertEquals(50+2500,game.score);
		toque(MotionEvent.ACTION_UP,730,385);

		tocar(400,420);
		hasta(() -> game.finDeNivel>50);
		frame();
		assertTrue(textos().contains("LEVEL"));
		assertTrue(textos().contains("COMPLETED"));
		assertTrue(dibujos().contains("drawable/next"));
		assertEquals(0,game.subNivel);

		// The first tap at y 420 leads to the completed screen, this second one moves on to
		// sub-stage 1.
		tocar(400,420);
		hasta(() -> game.subNivel==1&&game.finDeNivel==0);
		frame();
		assertTrue(textos().contains("STAGE:  1  -  2"));
	}

	@Test
	public void unaFlechaQuitaUnaVidaYLaUltimaAcabaLaPartida()
	{
		empezarPartida();
		// Once the starting immunity is over, the next arrow costs a life, puts the hero back at x
		// 40 and gives more than 100 frames of immunity.
		hasta(() -> game.inmunidadHeroe==0);
		assertEquals(2,game.vidas);
		hasta(() -> game.vidas<2);
		assertEquals(1,game.vidas);
		assertEquals(40,game.xHeroe,0);
		assertTrue(game.inmunidadHeroe>100);

		// ultima vida
		game.vidas=0;
		hasta(() -> game.finDePartida>50);
		frame();
		assertTrue(textos().contains("GAME OVER"));
		// On the game-over screen a tap at y 300 changes nothing; only the tap at y 420 returns to
		// the menu.
		tocar(400,300);
		frame();
		assertEquals(game.EstadoJuegoJugando,game.estadoJuego);
		tocar(400,420);
		hasta(() -> game.estadoJuego==game.EstadoJuegoMenu1);
		frame();
		assertTrue(dibujos().contains("drawable/botonplay"));
	}

	@Test
	public void elTrackballLlegaAlJuego()
	{
		frames(3);
		MotionEvent bola=MotionEvent.obtain(0,0,MotionEvent.ACTION_MOVE,1,0,0);
		bola.setSource(InputDevice.SOURCE_TRACKBALL);
		// dispatchTrackballEvent reaches onTrackballEvent, which returns game's answer; true means
		// game consumed the event.
		assertTrue(motor.dispatchTrackballEvent(bola));
	}

	@Test
	public void elBotonDePrivacidadAbreLaWeb()
	{
		tocar(735,40);
		Intent web=shadowOf(motor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW,web.getAction());
		assertEquals("https://games.example/privacy-policy.html",web.getDataString());
	}

	@Test
	public void laPausaCongelaElJuegoYVolverSigue()
	{
		empezarPartida();
		toque(MotionEvent.ACTION_DOWN,198,385);
		frames(5);
		// Pausing runs onPause: music stops and frames no longer move the hero. The right-walk
		// press is still held, so after resume the hero walks on and music plays again.
		control.pause();
		assertFalse(motor.musicas[1].isPlaying());
		float x=game.xHeroe;
		frames(10);
		assertEquals(x,game.xHeroe,0);
		control.resume();
		frames(5);
		assertTrue(game.xHeroe>x);
		assertTrue(motor.musicas[1].isPlaying());
	}
}
