/*
 * Harness for the game tests: each test gets a freshly set-up engine on an 800x480 mdpi screen,
 * where AltoDevice is 480 and so trValue(100) stays 100. A step of the game is drawing the view
 * onto a new bitmap Canvas, which runs processGame once. Touches go through dispatchTouchEvent in
 * pixels; helpers start a game, lose one, wait for a condition under a time limit, and read back
 * the texts and bitmaps the last frame drew from Robolectric's record of the canvas.
 */
package com.cyderel.classicmania7;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

// base de las pruebas: lanza engine a 800x480, dibuja frames y toca la pantalla
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers="w800dp-h480dp-land-mdpi")
public abstract class PruebaBase
{
	ActivityController<engine> control;
	engine motor;
	Canvas lienzo;

	@Before
	public void lanzarJuego()
	{
		// Every MediaPlayer gets a 200 ms media file with no preparation delay, so
		// MediaPlayer.create succeeds and players can play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200,0));
		// como un proceso nuevo: el juego guarda su estado en estaticos
		game.estadoJuego=0;
		game.score=0;
		game.nivel=0;
		lanzar();
	}

	void lanzar()
	{
		// setup runs create, start, postCreate, resume and visible, so onResume has already set
		// AplicacionVisible and called controlMusica.
		control=Robolectric.buildActivity(engine.class).setup();
		motor=control.get();
	}

	// un frame: la vista pinta y el juego avanza
	void frame()
	{
		// A new Canvas each frame, so textos and dibujos see only what this frame drew.
		lienzo=new Canvas(Bitmap.createBitmap(800,480,Bitmap.Config.ARGB_8888));
		motor.vista.draw(lienzo);
	}

	void frames(int cuantos)
	{
		for (int i=0;i<cuantos;i++)
			frame();
	}

	void hasta(BooleanSupplier condicion)
	{
		// The limit is 20 seconds of real time, not a frame count; one frame is drawn per failed
		// check, and a condition already true draws none.
		long limite=System.currentTimeMillis()+20000;
		while (!condicion.getAsBoolean())
		{
			assertTrue("no llega a tiempo",System.currentTimeMillis()<limite);
			frame();
		}
	}

	void toque(int accion,int x,int y)
	{
		long t=SystemClock.uptimeMillis();
		// Down and up each carry one timestamp; the Activity hands the event to
		// Vista.onTouchEvent.
		motor.dispatchTouchEvent(MotionEvent.obtain(t,t,accion,x,y,0));
	}

	void tocar(int x,int y)
	{
		toque(MotionEvent.ACTION_DOWN,x,y);
		toque(MotionEvent.ACTION_UP,x,y);
	}

	void empezarPartida()
	{
		tocar(400,420);
		// Waits for play to begin, then draws one more frame so lienzo holds a playing frame.
		hasta(() -> game.estadoJuego==game.EstadoJuegoJugando);
		frame();
	}

	// el espadero alcanza al heroe en su ultima vida; un toque abajo vuelve al menu
	void perderPartida()
	{
		game.vidas=0;
		// Forcing vidas and tiempo brings the loss on within the time limit of hasta.
		game.tiempo=-1000;
		hasta(() -> game.finDePartida>50);
		tocar(400,420);
		hasta(() -> game.estadoJuego==game.EstadoJuegoMenu1);
		frame();
	}

	List<String> textos()
	{
		List<String> lista=new ArrayList<String>();
		for (int i=0;i<shadowOf(lienzo).getTextHistoryCount();i++)
			lista.add(shadowOf(lienzo).getDrawnTextEvent(i).text);
		return lista;
	}

	// lo que el frame pinta: cada imagen con su recurso y su posicion
	String dibujos()
	{
		return shadowOf(lienzo).getDescription();
	}
}
