/*
 * Runs the game as one Activity: onCreate reads the screen size, builds the shared Paint, the
 * optional Games client and the interstitial, creates game and calls initGame, then installs a
 * View. Each onDraw of that View stores the Canvas, runs one processGame step and invalidates
 * itself, so frames repeat while the view keeps being drawn. Touch and trackball events go
 * straight to game. game calls back here to draw sprites and text, play music, keep settings and
 * records, and reach the online services. Every drawing method shares the static Paint MiColor, so
 * alpha, color, filter and text settings carry over from one call to the next until changed.
 */
package com.cyderel.classicmania7;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;

// el MOTOR: la Activity que arranca el juego, pinta por el y lo une a Android
// las coordenadas que recibe ya son pixels reales de la pantalla

public class engine extends Activity
{
	/**
	 * Shared by every drawing method: a setting made once stays in force for later draws, in this
	 * frame and the next.
	 */
	public static Paint MiColor;
	/**
	 * Real display size in pixels, set in onCreate; trValue scales by AltoDevice.
	 */
	public static int AnchoDevice, AltoDevice;
	public static final int AltoVirtualScreenDefined=480;
	/**
	 * Set true in onResume and false in onPause; being volatile, a read on another thread sees the
	 * last write.
	 */
	public static volatile boolean AplicacionVisible=false;

	/**
	 * Raised by the listener built in onCreate when an ad loads, lowered again in mostrarAnuncio.
	 */
	public boolean anuncioCargado=false;
	/**
	 * Stays null unless game.googleGames is on; in that case conectado() is false and the calls
	 * that check it do nothing.
	 */
	public GoogleApiClient mGoogleApiClient=null;
	InterstitialAd intersticial;

	game miGame;
	Vista vista;
	/**
	 * Canvas of the onDraw in progress; the drawing methods paint on it, so they belong inside
	 * processGame, which onDraw calls after setting it.
	 */
	private Canvas lienzo;
	/**
	 * Reused and reset by every sprite draw, so no Matrix is allocated per frame.
	 */
	private final Matrix matriz=new Matrix();
	/**
	 * Slots 0..99, filled by loadSprite and loadSprite4444; a slot never loaded is null.
	 */
	final Bitmap[] sprites=new Bitmap[100];
	/**
	 * Slots 0..9, each created by loadMusic and released in onDestroy.
	 */
	final MediaPlayer[] musicas=new MediaPlayer[10];

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DisplayMetrics pantalla=getResources().getDisplayMetrics();
		AnchoDevice=pantalla.widthPixels;
		AltoDevice=pantalla.heightPixels;
		MiColor=new Paint();

		if (game.googleGames)
			mGoogleApiClient=new GoogleApiClient();
		intersticial=new InterstitialAd();
		intersticial.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				anuncioCargado=true;
			}
		});

		// game is built and initialised before the view exists, so the first onDraw finds a ready
		// game.
		miGame=new game(this);
		miGame.initGame();
		vista=new Vista(this);
		setContentView(vista);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AplicacionVisible=true;
		miGame.controlMusica();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		AplicacionVisible=false;
		// game finishes and runs its after-finish step before the music is paused; pause rather
		// than stop lets a later start resume from the same point.
		miGame.finishGame();
		miGame.despuesDeFinishGame();
		stopMusic();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases every player loadMusic created; empty slots are skipped.
		for (MediaPlayer musica : musicas)
		{
			if (musica!=null)
				musica.release();
		}
	}

	// el trackball va al juego tenga o no la vista el foco
	@Override
	public boolean onTrackballEvent(MotionEvent evento)
	{
		return miGame.onTrackball(evento);
	}

	// la vista: cada onDraw es un ciclo del juego
	class Vista extends View
	{
		Vista(Context contexto)
		{
			super(contexto);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			lienzo=canvas;
			miGame.processGame();
			// Invalidating inside onDraw schedules the next draw, which keeps the game loop
			// running without a thread of its own.
			invalidate();
		}

		@Override
		public boolean onTouchEvent(MotionEvent evento)
		{
			return miGame.onTouch(evento);
		}
	}

	public long currentTime()
	{
		// Milliseconds from the monotonic nanoTime clock, e.g. 2,500,000,000 ns gives 2500; only
		// differences between two calls carry meaning.
		return System.nanoTime()/1000000;
	}

// sprites

	// sin escalar: cada pixel de la imagen es una unidad virtual
	private void cargaSprite(int slot,int id,Bitmap.Config formato)
	{
		BitmapFactory.Options opciones=new BitmapFactory.Options();
		// Without density scaling a 300-pixel-wide resource decodes 300 pixels wide on any screen.
		opciones.inScaled=false;
		opciones.inPreferredConfig=formato;
		sprites[slot]=BitmapFactory.decodeResource(getResources(),id,opciones);
	}

	public void loadSprite(int slot,int id)
	{
		cargaSprite(slot,id,Bitmap.Config.ARGB_8888);
	}

	public void loadSprite4444(int slot,int id)
	{
		// ARGB_4444 uses half the memory per pixel of ARGB_8888, at lower color depth.
		cargaSprite(slot,id,Bitmap.Config.ARGB_4444);
	}

	public void draw3DSpriteFast(int slot,int x,int y,float escalaX,float escalaY,float anclaX,float anclaY)
	{
		// The complex draw with no rotation.
		draw3DSpriteComplex(slot,x,y,0,0f,0f,escalaX,escalaY,anclaX,anclaY);
	}

	// ancla 0..1 de la imagen; el angulo gira sobre el ancla. modo y valor: siempre 0
	public void draw3DSpriteComplex(int slot,int x,int y,int modo,float valor,float angulo,float escalaX,float escalaY,float anclaX,float anclaY)
	{
		Bitmap imagen=sprites[slot];
		matriz.reset();
		// Order matters: the anchor is moved to the origin, rotated and scaled there, then placed
		// at x,y. With anchor 0.5,0.5 a 120x70 image drawn at 65,60 is shifted by -60,-35 and
		// covers 5,25 to 125,95. Because scaling follows rotation, an uneven scale stretches along
		// the screen axes.
		matriz.postTranslate(-anclaX*imagen.getWidth(),-anclaY*imagen.getHeight());
		matriz.postRotate(angulo);
		matriz.postScale(escalaX,escalaY);
		matriz.postTranslate(x,y);
		// Drawn with MiColor, so its current alpha and color filter apply to the bitmap.
		lienzo.drawBitmap(imagen,matriz,MiColor);
	}

// pintura

	public void setAlpha(int alpha)
	{
		MiColor.setAlpha(alpha);
	}

	public void setColor(int a,int r,int g,int b)
	{
		MiColor.setARGB(a,r,g,b);
	}

	public void setColor(int argb)
	{
		MiColor.setColor(argb);
	}

	public void fillArea(int x,int y,int ancho,int alto)
	{
		lienzo.drawRect(x,y,x+ancho,y+alto,MiColor);
	}

	public void drawLinea(int x1,int y1,int x2,int y2)
	{
		lienzo.drawLine(x1,y1,x2,y2,MiColor);
	}

	// multiplica y suma a cada canal
	public void setColorFilterMulAdd(int mulR,int mulG,int mulB,int sumR,int sumG,int sumB)
	{
		// Each channel becomes c*mul/255 + add, clamped at 255; mul 255,128,128 with add 0,0,0
		// keeps red and about halves green and blue. It stays on MiColor and tints every later
		// draw until resetColorFilterMulAdd.
		MiColor.setColorFilter(new LightingColorFilter(Color.rgb(mulR,mulG,mulB),Color.rgb(sumR,sumG,sumB)));
	}

	public void resetColorFilterMulAdd()
	{
		MiColor.setColorFilter(null);
	}

	public void setAntialias(boolean activo)
	{
		MiColor.setAntiAlias(activo);
	}

	// una medida virtual en pixels
	public float trValue(float valor)
	{
		// Scales by screen height alone: on a 1080-pixel-high display 100 becomes 100*1080/480 =
		// 225.
		return valor*AltoDevice/AltoVirtualScreenDefined;
	}

// textos

	public void setText(float tam)
	{
		// Size in pixels, kept on MiColor for all later text.
		MiColor.setTextSize(tam);
	}

	// 5: centrado
	public void setTextAlign(int modo)
	{
		// Any mode other than 5 gives left alignment; with CENTER the x of drawText is the middle
		// of the string.
		MiColor.setTextAlign(modo==5 ? Paint.Align.CENTER : Paint.Align.LEFT);
	}

	public void drawText(String texto,int x,int y)
	{
		lienzo.drawText(texto,x,y,MiColor);
	}

	public void drawShadowedText(String texto,int x,int y,int desplazamiento,int colorSombra)
	{
		// The current color, alpha included, is saved; the shadow is drawn offset down and right
		// in colorSombra, then the color is restored and the text drawn on top. Offset 2 at 100,50
		// puts the shadow at 102,52.
		int color=MiColor.getColor();
		MiColor.setColor(colorSombra);
		lienzo.drawText(texto,x+desplazamiento,y+desplazamiento,MiColor);
		MiColor.setColor(color);
		lienzo.drawText(texto,x,y,MiColor);
	}

	public float getTextWidth(String texto)
	{
		// Measured with MiColor's current text size, so setText must come first.
		return MiColor.measureText(texto);
	}

// musica

	public void loadMusic(int slot,int id)
	{
		// MediaPlayer.create returns an already prepared player, or null when the resource cannot
		// be played.
		musicas[slot]=MediaPlayer.create(this,id);
	}

	public void playMusic(int slot,boolean repetir,float volumen)
	{
		MediaPlayer musica=musicas[slot];
		// Looping and volume are set again on every call; volume runs 0..1 on both channels.
		musica.setLooping(repetir);
		musica.setVolume(volumen,volumen);
		musica.start();
	}

	public void stopMusic()
	{
		for (MediaPlayer musica : musicas)
		{
			if ((musica!=null)&&musica.isPlaying())
				musica.pause();
		}
	}

// ajustes y records, en las preferencias de la app

	private SharedPreferences preferencias()
	{
		// One private preferences file holds settings and records under prefixed keys: setting 3
		// is "ajuste3", record slot 0 is "record0".
		return getSharedPreferences("ajustes",MODE_PRIVATE);
	}

	public boolean leerAjuste(int clave,boolean porDefecto)
	{
		return preferencias().getBoolean("ajuste"+clave,porDefecto);
	}

	public int leerAjusteInt(int clave,int porDefecto)
	{
		return preferencias().getInt("ajuste"+clave,porDefecto);
	}

	public void guardarAjuste(int clave,boolean valor)
	{
		// apply writes to disk in the background, but a read right after already sees the new
		// value.
		preferencias().edit().putBoolean("ajuste"+clave,valor).apply();
	}

	public void guardarAjusteInt(int clave,int valor)
	{
		preferencias().edit().putInt("ajuste"+clave,valor).apply();
	}

	// el slot guarda el mejor de lo que tiene y lo que recibe
	public void guardarRecord_seguro(int slot,int record)
	{
		// Only a strictly higher score is written: with 50 stored, 50 or 30 change nothing and 80
		// replaces it. A slot never written reads 0.
		if (record>leerRecord_seguro(slot))
			preferencias().edit().putInt("record"+slot,record).apply();
	}

	public int leerRecord_seguro(int slot)
	{
		return preferencias().getInt("record"+slot,0);
	}

// google games

	private boolean conectado()
	{
		return (mGoogleApiClient!=null)&&mGoogleApiClient.isConnected();
	}

	public void signInClicked()
	{
		mGoogleApiClient.connect();
	}

	public void signOutClicked()
	{
		mGoogleApiClient.disconnect();
	}

	public void desbloqueaLogro(String id)
	{
		if (conectado())
			mGoogleApiClient.unlockAchievement(id);
	}

	public void subirRecord(int record)
	{
		if (conectado())
			mGoogleApiClient.submitScore(record);
	}

	public void recordsGoogleGames()
	{
		// Opens the service's own screen as a new Activity; without a connection nothing happens.
		if (conectado())
			startActivity(mGoogleApiClient.getLeaderboardIntent());
	}

	public void logrosGoogleGames()
	{
		if (conectado())
			startActivity(mGoogleApiClient.getAchievementsIntent());
	}

// anuncios

	public void cargarAnuncio()
	{
		// Without game.tienePublicidad no load is asked for, so anuncioCargado stays false.
		if (game.tienePublicidad)
			intersticial.loadAd();
	}

	public void mostrarAnuncio()
	{
		// The flag is cleared after showing, so another cargarAnuncio must run before the next ad.
		intersticial.show();
		anuncioCargado=false;
	}
}
