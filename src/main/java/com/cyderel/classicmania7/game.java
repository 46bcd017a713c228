/*
 * Runs a single-screen platform game in which the hero crosses each stage from left to right
 * before a timer runs out, working in a fixed 800x480 virtual space that juegoX and juegoY scale
 * to device pixels. processGame is the loop entry: it runs as many fixed 17 ms fisica steps as the
 * clock allows, then draws one frame with pintar. onTouch only writes static flags (irIzq, irDer,
 * irArr and the orden* requests), which fisica reads and clears at the end of a step. estadoJuego
 * selects the menu or play branch in fisica, pintar and onTouch. initGame must run before the
 * first processGame, because it sets the scale factors and fills the elemento pool.
 */
package com.cyderel.classicmania7;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

// el JUEGO en si
// esta clase game trabaja en coordenadas virtuales de 800x480, que se escalan a la resolucion real de la pantalla

public class game
{
	/**
	 * Only these two values are ever assigned to estadoJuego; fisica, pintar and onTouch each
	 * switch on it, and a value of 0 (the default before initGame) matches none of their cases.
	 */
	public static final int	EstadoJuegoMenu1					= 1;
	public static final int	EstadoJuegoJugando					= 10;
	public static int estadoJuego;
	
	/**
	 * supertipo picks both the sprite that creaElemento assigns and the branch that mueveElementos
	 * and pintaElementos run for an element.
	 */
	public static final int SUPERTIPO_ENEMIGO=1;
	public static final int SUPERTIPO_FX=4;
	/**
	 * Size of the fixed elemento pool; creaElemento returns without creating anything when all 100
	 * slots are in use.
	 */
	public static final int MAXIMO_ELEMENTOS=100;
	

	// INICIO de la configuracion
	
	// CONFIGURACION DE PLANTILLAS / FLAVORS
	
	// publicidad
	public static final boolean tienePublicidad=true; // muestra el banner y los anuncios intersticial
	// google games
    public static final boolean googleGames = true; // tiene o no acceso a google play games services (logros y records )
    
	/**
	 * Gates only the debug log line in gestionAnuncios.
	 */
	public static boolean muestraTags = true;
	public static volatile boolean musicaFX=true;
	/**
	 * The menu cycles this through 0, 1 and 2; pintaInterlaced returns at once on 0 and adds the
	 * rolling bar only on 2. It is stored as setting 3.
	 */
	public static volatile int crtFXint;		// 0 nada 1 filtro pantallas 2 filtro ampliado
	/**
	 * Selects how onTouch reads touches: 0 splits the screen into three vertical zones, and 1 uses
	 * three circular pads near the bottom. It is stored as setting 4.
	 */
	public static volatile int controlFXint=1; // 0 TOUCH por zonas  /  1 CONTROL MANDO
	
	public static boolean aFace=true;
	public static boolean aUnity=true;		// por defecto!!!=true
	// Face siempre gana
	public static boolean aFaceSiempre=true;
	public static boolean modeTFaceFUnity=false;
	
	// FIN


	private static final int ANCHO_JUEGO=800;		// medidas del juego si se viera en una pantalla de 800x480 pixels reales
	/**
	 * The virtual height; rALTO_JUEGO is the device height divided by this value.
	 */
	private static final int ALTO_JUEGO=480;
	/**
	 * Length of one physics step in milliseconds, so about 59 steps run per second; every duration
	 * counted in steps below uses this rate.
	 */
	private static final int MILISEGUNDOS_POR_CICLO=17;

	/**
	 * Clock time up to which physics has been simulated; processGame adds MILISEGUNDOS_POR_CICLO
	 * to it for each step.
	 */
	private static long lastTime;
	/**
	 * Counts physics steps since the last state change; irMenu1 and irSubNivel both reset it to 0.
	 * Animations, the lancer timing and the stage banner (shown while it is under 100) all read
	 * it.
	 */
	private static int contadorCiclos;
	/**
	 * Counts up every step in both states. Starting at 3900, it passes the 4500 reload threshold
	 * in gestionAnuncios after about 600 steps, roughly 10 s.
	 */
	public static volatile int contadorAnuncios=3900;
	
	/**
	 * Sprite slot bases. Grafico_fondo plus Grafico_varios is 41, which equals Grafico_decorado
	 * plus 30, so Grafico_varios+N addresses the slot loaded as grOffset+30+N in initGame: +5 is
	 * fullinterlaced and +30 is privacypolicy.
	 */
	private static final int Grafico_decorado=11;
	private static final int Grafico_fondo=0;
	private static final int Grafico_heroe=1;
	private static final int Grafico_varios=41;
	
	
	/**
	 * Ground height in virtual units; y grows downwards, so yHeroe below this value means the hero
	 * is in the air.
	 */
	private static float ALTURA_SUELO=220; 
	public static volatile float xHeroe;
	public static volatile float yHeroe;
	/**
	 * Vertical speed in units per step; negative is upwards, and each airborne step adds 0.2 to
	 * it.
	 */
	public static volatile float vyHeroe;
	private static float VELOCIDAD_HEROE=4;
	/**
	 * Horizontal speed that fisica applies only while the hero is airborne; it is fixed when a
	 * jump starts and zeroed while he hangs on a rope.
	 */
	public static volatile float vxSaltoHeroe;
	/**
	 * 1 means facing left; pintarJugando adds 5 to the sprite index so the second set of hero
	 * frames is used.
	 */
	public static volatile int direccionHeroe; // 0 derecha
	public static volatile int nivel, subNivel;
	/**
	 * vidas counts spare lives, shown as icons. extra is the next score that awards a life: it
	 * starts at 10000 and grows by 20000, so lives come at 10000, 30000, 50000 and so on.
	 * bonusHeroe counts finished stages from 0 to 4.
	 */
	public static volatile int vidas, score, extra, bonusHeroe;
	public static volatile int highscore=0;

	/**
	 * Once this drops below 0, the pursuer walks right from x 50; at tiempo -100 it is at x 150
	 * and catches any hero to its left.
	 */
	public static volatile int tiempo=0; // en ciclos; se descuenta cada ciclo
	/**
	 * Counts from 36 to 0 in the menu while the buttons slide into place; it is only ever
	 * decremented, so the slide plays just the first time the menu appears.
	 */
	private static volatile int animacionInicio=36;
	/**
	 * Steps during which the hero cannot grab a rope or bell and the rope-stage ground check is
	 * skipped; a jump off the rope sets it to 12.
	 */
	public static volatile int impedirCuerda=0;

	
	/**
	 * Offset of the rope end from x 400, and the height of that end; fisica recomputes both every
	 * play step.
	 */
	public static volatile float cuerdaX=0, cuerdaY=0;
	public static volatile boolean agarradoCuerda=false;
	/**
	 * While above 0, elements cannot hit the hero, and pintarJugando makes him blink.
	 */
	public static volatile int inmunidadHeroe=0;
	/**
	 * 0 while the game runs; set to 1 when the last life is lost, then incremented each step. At
	 * 20 the game-over sound plays, text shows after 20, and a tap is accepted after 50.
	 */
	public static volatile int finDePartida=0;
	/**
	 * 0 until the goal is reached, then incremented each step like finDePartida: the bonus is
	 * awarded at 20, and a tap is accepted after 50.
	 */
	public static volatile int finDeNivel=0;
    
    /**
     * Device pixels per virtual unit, set in initGame; for example, a 1920x1080 screen gives 2.4
     * across and 2.25 down.
     */
    private static float rALTO_JUEGO=1;
    private static float rANCHO_JUEGO=1;
    
    /**
     * Three lancer positions on the pit stages; fisica kills the hero within 5 units of any x here
     * while the lancers are raised.
     */
    private static float POS_Y_LANCEROS=306;
    private static float[] POS_X_LANCEROS= { 216, 374, 532 };

    /**
     * Five bell-rope grab points on stage 4, spaced 70 units apart.
     */
    private static float POS_Y_CAMPANA=144;
    private static float[] POS_X_CAMPANA= { 260, 330, 400, 470, 540 };
    
    /**
     * Index into POS_X_CAMPANA of the bell being held.
     */
    public static volatile int agarradoN=0;

    /**
     * Converts a virtual x to device pixels; invertJuegoX does the reverse.
     */
    float juegoX(float x)
    {
    	return x * rANCHO_JUEGO;
    }
    
    float juegoY(float y)
    {
    	return y * rALTO_JUEGO;
    }

    /**
     * Read by every sonido* method, which returns without playing when it is false; stored as
     * setting 1.
     */
    public static volatile boolean sonidoFX=true;	// opciones que se cambian en caliente desde el menu
	
	/**
	 * Only stores the engine; nothing is loaded until initGame runs.
	 */
	game(engine miEngine)
	{
		this.miEngine=miEngine;
	}

	/**
	 * fuente2 comes from the joystix.ttf asset and is set on engine.MiColor; fuente1 is the
	 * default bold typeface.
	 */
	public void cargarFuentes()
	{
		fuente1=	Typeface.create((String)null,Typeface.BOLD);
		fuente2=	Typeface.createFromAsset(miEngine.getAssets(), "joystix.ttf");
		engine.MiColor.setTypeface(fuente2);
	}


	public void despuesDeFinishGame()
	{

	}

	/**
	 * pintar draws this text in a box while mensajeTiempo is above 0, and fisica lowers
	 * mensajeTiempo by one each step.
	 */
	public static volatile String mensaje="";
	public static volatile int mensajeTiempo=0;

	/**
	 * Set-up before the loop starts. The scale factors come first because everything drawn later
	 * goes through juegoX and juegoY. Then fonts, sprites, music, the element pool, the high score
	 * and the saved settings are loaded, and the game opens on the menu.
	 */
	public void initGame()
	{
		// The casts to float keep these divisions from truncating, for example 1280/800 would give
		// 1 instead of 1.6.
		rANCHO_JUEGO=(float)engine.AnchoDevice/ANCHO_JUEGO;
		rALTO_JUEGO=(float)engine.AltoDevice/ALTO_JUEGO;
		Log.e("JUEGO","VALORES!:"+rANCHO_JUEGO+" "+rALTO_JUEGO+" "+engine.AnchoDevice+" "+engine.AltoDevice);

		cargarFuentes();

		// Slot 0 is negro; slots 1 to 5 are right-facing hero frames (three walking, one jumping,
		// one hanging), and slots 6 to 10 are the same frames facing left.
		int grOffset=Grafico_fondo;	// offset base
		
        miEngine.loadSprite4444(grOffset,R.drawable.negro);
        miEngine.loadSprite4444(grOffset + 1,R.drawable.heroeandando1_1 );
        miEngine.loadSprite4444(grOffset + 2,R.drawable.heroeandando2_1 );
        miEngine.loadSprite4444(grOffset + 3,R.drawable.heroeandando3_1 );
        miEngine.loadSprite4444(grOffset + 4,R.drawable.heroesaltando_1 );
        miEngine.loadSprite4444(grOffset + 5,R.drawable.heroeagarrado_1 );
        miEngine.loadSprite4444(grOffset + 6,R.drawable.heroeandando1_2 );
        miEngine.loadSprite4444(grOffset + 7,R.drawable.heroeandando2_2 );
        miEngine.loadSprite4444(grOffset + 8,R.drawable.heroeandando3_2 );
        miEngine.loadSprite4444(grOffset + 9,R.drawable.heroesaltando_2 );
        miEngine.loadSprite4444(grOffset + 10,R.drawable.heroeagarrado_2 );

        // Decor starts at slot 11: floor tiles, grass strips, enemies, stage props, then the menu
        // and pad buttons from 30 up. Slot numbers matter because the drawing code reaches them as
        // fixed offsets from these bases.
        grOffset=Grafico_decorado;	// offset base
        miEngine.loadSprite4444(grOffset,R.drawable.tile_a );
        miEngine.loadSprite4444(grOffset + 1,R.drawable.tile_b );
        miEngine.loadSprite4444(grOffset + 2,R.drawable.tile_c );
        miEngine.loadSprite4444(grOffset + 3,R.drawable.tile_d );
        miEngine.loadSprite4444(grOffset + 4,R.drawable.tile_e );
        miEngine.loadSprite4444(grOffset + 5,R.drawable.cesped1 );
        miEngine.loadSprite4444(grOffset + 6,R.drawable.cesped2 );
        miEngine.loadSprite4444(grOffset + 7,R.drawable.cesped3 );
        miEngine.loadSprite4444(grOffset + 8,R.drawable.cesped4 );
        miEngine.loadSprite4444(grOffset + 9,R.drawable.cesped5 );
        miEngine.loadSprite4444(grOffset + 10,R.drawable.lanceroframe1 );
        miEngine.loadSprite4444(grOffset + 11,R.drawable.lanceroframe2 );
        miEngine.loadSprite4444(grOffset + 12,R.drawable.escalador1 );
        miEngine.loadSprite4444(grOffset + 13,R.drawable.escalador2 );
        miEngine.loadSprite4444(grOffset + 14,R.drawable.espadero1 );
        miEngine.loadSprite4444(grOffset + 15,R.drawable.espadero2 );
        miEngine.loadSprite4444(grOffset + 16,R.drawable.bola1 );
        miEngine.loadSprite4444(grOffset + 17,R.drawable.bola2 );
        miEngine.loadSprite4444(grOffset + 18,R.drawable.flecha );
        miEngine.loadSprite4444(grOffset + 19,R.drawable.mapa );
        miEngine.loadSprite4444(grOffset + 20,R.drawable.campana );
        miEngine.loadSprite4444(grOffset + 21,R.drawable.barrita );
        miEngine.loadSprite4444(grOffset + 22,R.drawable.barralarga );
        miEngine.loadSprite4444(grOffset + 23,R.drawable.campancuerda );
        miEngine.loadSprite4444(grOffset + 24,R.drawable.meta );
        miEngine.loadSprite4444(grOffset + 25,R.drawable.torrefinal );
        miEngine.loadSprite4444(grOffset + 26,R.drawable.torrefinalencima );
        miEngine.loadSprite4444(grOffset + 27,R.drawable.princesa );
        miEngine.loadSprite4444(grOffset + 28,R.drawable.corazon1 );
        miEngine.loadSprite4444(grOffset + 29,R.drawable.corazon2 );
        miEngine.loadSprite (grOffset + 30,R.drawable.botonplay );
        miEngine.loadSprite (grOffset + 31,R.drawable.jorobadomenu );
        miEngine.loadSprite4444(grOffset + 33,R.drawable.requestemid );
        miEngine.loadSprite4444(grOffset + 34,R.drawable.requestepeq );
        miEngine.loadSprite4444(grOffset + 35,R.drawable.fullinterlaced );
        miEngine.loadSprite (grOffset + 38,R.drawable.crthorizontal );
        miEngine.loadSprite (grOffset + 39,R.drawable.rollbar );
        miEngine.loadSprite (grOffset + 40,R.drawable.control1 );
        miEngine.loadSprite4444 (grOffset + 41,R.drawable.control2 );
        miEngine.loadSprite (grOffset + 42,R.drawable.next );          	
        miEngine.loadSprite4444(grOffset + 43,R.drawable.btn_login );
        miEngine.loadSprite4444(grOffset + 44,R.drawable.btn_logout );
        miEngine.loadSprite4444(grOffset + 45,R.drawable.btn_leaderboard );
        miEngine.loadSprite4444(grOffset + 46,R.drawable.btn_logros );
        miEngine.loadSprite4444 (grOffset + 47,R.drawable.btn_sound_on );
        miEngine.loadSprite4444 (grOffset + 48,R.drawable.btn_sound_off );
        miEngine.loadSprite4444(grOffset + 49,R.drawable.btn_music_on );
        miEngine.loadSprite4444 (grOffset + 50,R.drawable.btn_music_off );
        miEngine.loadSprite4444(grOffset + 51,R.drawable.btn_crt_off );
        miEngine.loadSprite4444 (grOffset + 52,R.drawable.btn_crt_on );
        miEngine.loadSprite4444(grOffset + 53,R.drawable.btn_crt_plus_on );
        miEngine.loadSprite4444(grOffset + 54,R.drawable.btn_control1 );
        miEngine.loadSprite4444(grOffset + 55,R.drawable.btn_control2 );

        // Slot 71, which pintarMenu1 draws as Grafico_varios+30.
        miEngine.loadSprite(grOffset+60,R.drawable.privacypolicy);

		// Music slot 1 is the one that controlMusica plays.
		miEngine.loadMusic(1, R.raw.hunchback2);


		miEngine.setAntialias(true);
		
		miEngine.setText(miEngine.trValue(20));
				
		// Every Particula is made once here; afterwards slots are only marked free or in use
		// through creado, so no element object is allocated during play.
		for (int i=0;i<MAXIMO_ELEMENTOS;i++)
		{
			elemento[i] = new Particula();
			elemento[i].creado=false; 
		}

		// ajustes originales del juego
		
		// highscore
		calcularHighScore();
		mensajeTiempo=0;
		// Keys 1 to 4 match those written by finishGame; the second argument is the default when
		// nothing has been saved.
		sonidoFX=miEngine.leerAjuste(1,true);
		musicaFX=miEngine.leerAjuste(2,true);
		crtFXint=miEngine.leerAjusteInt(3,1);
		controlFXint=miEngine.leerAjusteInt(4,1);
		
		contadorCiclos=0;
		// Starting from the current time, the first processGame runs a single step instead of a
		// catch-up burst.
		lastTime=miEngine.currentTime();
		// estadoJuego is still 0 here, so irMenu1 skips its end-of-play branch.
		irMenu1();
	}

	/**
	 * Saves the current score to record slot 0 and reads highscore back from it. Then it requests
	 * each achievement whose score or level condition is met, and submits the high score; because
	 * each test is a threshold, achievements already earned are requested again on every call.
	 */
	void calcularHighScore()
	{
		miEngine.guardarRecord_seguro(0,score);
		highscore=miEngine.leerRecord_seguro(0);
		
		//Logro  Sube tu highscore a 1000
		if (highscore>=1000)
			miEngine.desbloqueaLogro("ACHIEVEMENT_ID_1");
		//Logro  Sube tu highscore a 2000
		if (highscore>=2000)
			miEngine.desbloqueaLogro("ACHIEVEMENT_ID_2");
		//Logro  Sube tu highscore a 3000
		if (highscore>=3000)
			miEngine.desbloqueaLogro("ACHIEVEMENT_ID_3");
		
		//Logro  Alcanza nivel 2
		if (nivel>0)
			miEngine.desbloqueaLogro("ACHIEVEMENT_ID_4");
		//Logro  Alcanza nivel 3
		if (nivel>1)
			miEngine.desbloqueaLogro("ACHIEVEMENT_ID_5");

        miEngine.subirRecord(highscore);	
	}
	
	/**
	 * Stops the current track and, if music is on, starts music slot 1 looping at full volume, so
	 * turning music on always restarts the track from the beginning.
	 */
	void controlMusica()
	{
 		miEngine.stopMusic();
 		if (musicaFX==true)
 			miEngine.playMusic(1,true,1.0f);
	}

	// INICIO GO


    // GO FUNCTIONS  (aka gosub en el basic)
	//

	void irMenu1()
	{
		// Only when leaving play: the message test must run before calcularHighScore, which
		// refreshes highscore.
		if (estadoJuego==EstadoJuegoJugando)
		{
			if (score>highscore)
				mensaje("High Score!",120);
			calcularHighScore();
		}
		
		// Resets the step count so menu animations and timers start from 0.
		contadorCiclos=0;
		
		estadoJuego=EstadoJuegoMenu1;
		controlMusica();
	}

	/**
	 * Starts a new game from stage 0-0 with 2 spare lives, so the player gets three attempts
	 * before game over.
	 */
	void irJugando()
	{
		vidas=2;
		nivel=0;
		subNivel=0;
		score=0;
		extra=10000;
		bonusHeroe=0;
		irSubNivel();
	}

	/**
	 * Steps allowed per stage: each level takes 200 off and each stage 20, with a floor of 500.
	 * For example, nivel 1, subNivel 5 gives 2000-200-100 = 1700 steps, about 29 s; nivel 7,
	 * subNivel 8 gives 440, which is raised to 500.
	 */
	int tiempoNivel()
	{
		int limite=2000-nivel*200-subNivel*20;		// minimo 500
		if (limite<500)
			limite=500;
		return limite;
	}

	/**
	 * Runs at each stage start and when game over returns to the menu. A loaded ad is shown and
	 * the counter reset; otherwise a new load is requested only once contadorAnuncios is above
	 * 4500 steps, about 76 s.
	 */
	void gestionAnuncios()
	{
		if (muestraTags==true)
			Log.w("tag","ADS GESTION ANUNCIOS ha entrado. contadorAnuncios="+contadorAnuncios);

		// anuncioCargado is an engine field, read here without any local copy.
		if (miEngine.anuncioCargado==true)
		{
			contadorAnuncios=0;
			miEngine.mostrarAnuncio();
		}
		else
		{
			if (contadorAnuncios>4500)
			{
				contadorAnuncios=0;
				miEngine.cargarAnuncio();
			}
		}
	}

	/**
	 * Puts the hero at the left edge with a full timer and 120 steps of immunity, clears every end
	 * flag and held direction, empties the element pool, and then builds the stage. The pool must
	 * be emptied first, because creaElemento fills the first free slot.
	 */
	void irSubNivel()
	{
		gestionAnuncios();

		contadorCiclos=0;

		estadoJuego=EstadoJuegoJugando;
		
		xHeroe=40;
		yHeroe=ALTURA_SUELO;
		vyHeroe=0;
		direccionHeroe=0;

		tiempo=tiempoNivel();
		impedirCuerda=0;
		agarradoCuerda=false;
		inmunidadHeroe=120;
		finDePartida=0;
		finDeNivel=0;
		// Without this, a direction held when the previous stage ended would move the hero as soon
		// as the new one begins.
		irIzq=irDer=irArr=irAba=false;

		for (int i=0;i<MAXIMO_ELEMENTOS;i++)
			elemento[i].creado=false;

		oleadas.generaNivel(nivel,subNivel);
	}
	
	/**
	 * Scales a fraction of the device size to pixels, for example 0.5 of a 1280-wide screen is
	 * 640.
	 */
	float rAncho(float cuanto)
	{
		return cuanto*engine.AnchoDevice;
	}

	float rAlto(float cuanto)
	{
		return cuanto*engine.AltoDevice;
	}

	/**
	 * Device pixels back to virtual x, the inverse of juegoX.
	 */
	float invertJuegoX(float cuanto)
    {
    	return cuanto/ rANCHO_JUEGO;
    }

	/**
	 * Drops an effect of tipo 3 at the hero's position; mueveElementos makes it fall, and it uses
	 * the hero's jump frame. With spare lives left, the hero respawns at x 40 with a fresh timer
	 * and 120 steps of immunity, and the stage bonus count is lost. Otherwise he is moved to y
	 * 2000, out of view, and the game-over count starts.
	 */
	void perderVida()
	{
		creaElemento(0,SUPERTIPO_FX,3,(int)xHeroe,(int)yHeroe,0,0,0,0,0);
		irIzq=irDer=irArr=irAba=false;
		if (vidas>0)
		{
			vidas--;
			xHeroe=40;
			yHeroe=ALTURA_SUELO;
			vyHeroe=0;
			direccionHeroe=0;
			bonusHeroe=0;
			
			tiempo=tiempoNivel();
			impedirCuerda=0;
			agarradoCuerda=false;
			inmunidadHeroe=120;

			sonidoError();
		} 
		else
		{
			// Collisions and the timer can call this again during game over; this guard keeps
			// finDePartida counting instead of restarting at 1.
			if (finDePartida==0)
			{
				xHeroe=40;
				yHeroe=2000;
				finDePartida=1;
				sonidoError();
			}
		}
	}


	// FIN GO FUNCTIONS

	private void fisica()
	{
		// Steps while the app is hidden do nothing; processGame still advances lastTime, so those
		// steps are never replayed later.
		if (engine.AplicacionVisible==false)
			return;

		contadorCiclos++;
        contadorAnuncios++;
		switch (estadoJuego)
		{

			case EstadoJuegoMenu1:
			{
				// Stops at 0, where the menu buttons rest in their final positions.
				if (animacionInicio>0)
					animacionInicio--;

				break;
			}
			case EstadoJuegoJugando:
			{
				// Checked each step, so one big jump in score still awards only one life per step;
				// the new threshold moves 20000 further on.
				if (score>=extra)
				{
					extra+=20000;
					vidas++;
					creaElemento(0,SUPERTIPO_FX,2,(int)xHeroe,(int)yHeroe-20,0,-1,0,0,0);
					sonidoPowerUp();
				}
				
				// The timer keeps falling below 0; its negative value sets how far the pursuer has
				// walked.
				tiempo--;
				// The pursuer stands at x 50-tiempo, the same place pintarJugando draws it. For
				// example, a hero at the spawn point x 40 is caught at tiempo -1, because 51 > 40.
				if ((tiempo<0)&&(-tiempo+50>xHeroe)&&(finDePartida==0)&&(finDeNivel==0))
					perderVida();
				
				if (inmunidadHeroe>0)
					inmunidadHeroe--;

				// A pendulum with an angle of contadorCiclos/50 radians, so one full swing takes
				// about 314 steps (about 5.3 s); cuerdaX moves between -135 and 135.
				cuerdaX=135*(float)Math.sin((float)contadorCiclos/50);
				// The abs of the cosine puts the rope end lowest (y 175) at the centre of the
				// swing and highest (y 105) at either side.
				cuerdaY=105+70*Math.abs((float)Math.cos((float)contadorCiclos/50));
								
				if (impedirCuerda>0)
					impedirCuerda--;

				// subNivel%3 sets the stage type: 0 is plain ground, 1 is the swinging rope (bell
				// ropes on stage 4), and 2 has pits (with lancers on stages 5 and 8).
				if ((subNivel%3)==1) // aka 1, 4 o 7
				{
					if (subNivel!=4)
					{
						// The grab point is 55 units above the hero's feet; it must come within 18
						// units of the rope end. While he holds on, he is moved to the rope end
						// every step, and both speeds are zeroed.
						if ((impedirCuerda==0)&&(distancia(xHeroe,yHeroe-55,400+cuerdaX,cuerdaY)<18))
							agarradoCuerda=true;
						
						if (agarradoCuerda)
						{
							vyHeroe=0;
							vxSaltoHeroe=0;
							xHeroe=400+cuerdaX;
							yHeroe=cuerdaY+55;
						}
					} else
					{
						// campanas
						for (int i=0;i<5;i++)
						{
							// Bells are fixed points, so the grab radius here is tighter, 12
							// units.
							if ((impedirCuerda==0)&&(distancia(xHeroe,yHeroe-55,POS_X_CAMPANA[i],POS_Y_CAMPANA)<12))
							{
								agarradoCuerda=true;
								agarradoN=i;
							}
						}
						
						if (agarradoCuerda)
						{
							vyHeroe=0;
							vxSaltoHeroe=0;
							xHeroe=POS_X_CAMPANA[agarradoN];
							yHeroe=POS_Y_CAMPANA+55;
						}
						
					}
				}

				// On rope stages (1, 4, 7), landing anywhere from x 208 to 582 (ANCHO_JUEGO*26/100 and
				// ANCHO_JUEGO*728/1000 in integer maths) loses a life. The impedirCuerda test spares the
				// steps right after letting go of the rope.
				if ((yHeroe>=ALTURA_SUELO)&&((subNivel%3)==1)&&(vyHeroe>=0)&&(agarradoCuerda==false)&&(impedirCuerda==0))
				{
					if ((xHeroe>=ANCHO_JUEGO*26/100)&&(xHeroe<=ANCHO_JUEGO*728/1000))
						perderVida();
				}
				// Pit stages: landing inside x 204-266, 364-426 or 524-586 (integer maths on
				// ANCHO_JUEGO) loses a life; the pits are separate, so at most one test matches.
				if ((yHeroe>=ALTURA_SUELO)&&((subNivel%3)==2)&&(vyHeroe>=0)&&(agarradoCuerda==false))
				{
					if ((xHeroe>=ANCHO_JUEGO*255/1000)&&(xHeroe<=ANCHO_JUEGO*333/1000))
						perderVida();
					if ((xHeroe>=ANCHO_JUEGO*455/1000)&&(xHeroe<=ANCHO_JUEGO*533/1000))
						perderVida();
					if ((xHeroe>=ANCHO_JUEGO*655/1000)&&(xHeroe<=ANCHO_JUEGO*733/1000))
						perderVida();
				}

				// Stages 5 and 8 only; stage 2 has pits but no lancers.
				if ((((subNivel%3)==2))&&(subNivel!=2))
				{
					int cadenciaLanceros=40;
					// Whole blocks of 40 steps alternate: odd blocks raise the spears, and only
					// horizontal distance is tested. pintarJugando uses the same formula, so the
					// sprite drawn matches when it is dangerous.
					int visibilidadLanceros=contadorCiclos/cadenciaLanceros;
					visibilidadLanceros=visibilidadLanceros%2;
					if (visibilidadLanceros==1)
					{
						for (int i=0;i<3;i++)
						{
							if (Math.abs(xHeroe-POS_X_LANCEROS[i])<5)
								perderVida();
						}
					}
						
				}
					
				// The game-over sound is delayed 20 steps after the last life is lost.
				if (finDePartida>0)
				{
					finDePartida++;
					if (finDePartida==20)
						sonidoGameOver();
				}
					
				// Game over takes precedence, so a level end reached after the last life earns
				// nothing.
				if (finDeNivel>0&&(finDePartida==0))
				{
					finDeNivel++;
					if (finDeNivel==20)
					{
						bonusHeroe++;
						// The fifth finished stage wraps the count to 0 and adds 5000;
						// pintarJugando shows the SUPER BONUS line exactly when the count is 0
						// after this point.
						if (bonusHeroe==5)
						{
							bonusHeroe=0;
							score+=5000;
						}
						sonidoLevelCompleted();
					}
				}
				
				// After the last life, the hero neither moves nor reads input.
				if (finDePartida==0)
				{
					// Position is updated before the ground test, so a fall is clamped back to
					// ALTURA_SUELO within the same step.
					yHeroe+=vyHeroe;
					// A hero on the rope always takes the airborne branch, even when the rope's
					// low point puts him at y 230, below the ground line.
					if ((yHeroe>=ALTURA_SUELO)&&(agarradoCuerda==false))	// en el suelo
					{
						yHeroe=ALTURA_SUELO;
						vyHeroe=0;
						if (irArr)
						{
							irArr=false;
							score+=50;
							// With gravity at 0.2, a jump rises for 15 steps, about 24 units
							// (3+2.8+...+0.2), and stays in the air about 30 steps, covering about
							// 120 units at full horizontal speed.
							vyHeroe=-3;
							vxSaltoHeroe=0;
							if (irIzq)
								vxSaltoHeroe=-VELOCIDAD_HEROE;
							if (irDer)
								vxSaltoHeroe=VELOCIDAD_HEROE;

							sonidoSalto();
						}
						
						if (irDer)
							xHeroe+=VELOCIDAD_HEROE;
						if (irIzq)
							xHeroe-=VELOCIDAD_HEROE;
					} else	// acelerar el heroe en su salto/caida
					{
						// Gravity is added after this step's move, so it affects the next step.
						vyHeroe+=0.2f;
						xHeroe+=vxSaltoHeroe;
						
						// The goal needs the hero more than 18 units above the ground past x 730;
						// walking in at ground level never triggers it. It pays 2500 points.
						if (finDeNivel==0&&(yHeroe<ALTURA_SUELO-18)&&(xHeroe>730))
						{
							score+=2500;
							sonidoPowerUp();
							finDeNivel=1;
						}

						// en la cuerda se puede cambiar de direccion y saltar hacia alante
						if (agarradoCuerda)
						{
							// Changing the facing on the rope only flips the sprite; it does not
							// move the hero.
							if (irIzq)
								direccionHeroe=1;
							if (irDer)
								direccionHeroe=0;

							// irArr is cleared so one tap gives one jump. impedirCuerda is set to
							// 12 so the same rope is not grabbed again straight away. A jump with
							// a direction held starts almost level, with vy -1 and vx ±4.
							if (irArr)
							{
								irArr=false;
								score+=50;
								agarradoCuerda=false;
								impedirCuerda=12;
								vyHeroe=-3;
								vxSaltoHeroe=0;
								if (irIzq)
								{
									vxSaltoHeroe=-VELOCIDAD_HEROE;
									vyHeroe=-1;
								}
								if (irDer)
								{
									vxSaltoHeroe=VELOCIDAD_HEROE;
									vyHeroe=-1;
								}
								
								sonidoSalto();
							}
						}
					}
					
					// Keeps the hero within 20 units of either screen edge.
					if (xHeroe<20)
						xHeroe=20;
					if (xHeroe>780)
						xHeroe=780;
					
					// While the level-end count runs, the hero is held at the goal. With immunity
					// of 10, below the blink threshold of 20, he is always drawn.
					if (finDeNivel>0)
					{
						yHeroe=ALTURA_SUELO-18;
						xHeroe=752;
						inmunidadHeroe=10;
					}
				}
					
				// Elements move after the hero, so their hit test uses this step's hero position.
				mueveElementos();
				
			    break;
			}
			
		}
		
		
		// Runs in every state, so a menu message fades out too.
		if (mensajeTiempo>0)
			mensajeTiempo--;
		
		// Requests from onTouch are applied here, between steps, so a state change never happens
		// partway through a physics step.
		if (ordenIrMenu1==true)
		{
			ordenIrMenu1=false;
			irMenu1();
		}
		
		if (ordenIrJugando==true)
		{
			ordenIrJugando=false;
			irJugando();
		}
		
		if (ordenIrSubNivel==true)
		{
			ordenIrSubNivel=false;
			irSubNivel();
		}	
	}


	/**
	 * Wraps text at spaces into lines no wider than anchoMaximo. A '*' forces a line break, lines
	 * are espacioVertical apart, and output stops with ".." at the end of the last piece once
	 * numeroLineas lines are used. It returns the height used, that is, espacioVertical plus the y
	 * of the last line.
	 */
	private int pintaTextoPartidoRapido(String texto,int XM, int YM, int anchoMaximo, int espacioVertical,int numeroLineas)
	{
		int ppY=0;
	    int salir=1;
	    int finTexto=texto.length();
	    int inicioTrozo=0;
	    int forzarRetorno=0;
	    int puntosX=0, puntosY=0;
	    
	    int ppX=0;		// parapintar x
	    int linea=0;
	    while (salir==1)
	    {
	    		// Each piece runs up to and includes the next space, so piece widths already
	    		// include the gap between words.
	    		int finTrozo=texto.indexOf(' ',inicioTrozo);
	    		int asterisco=texto.indexOf('*',inicioTrozo);
			    if (finTrozo==-1)
			    {
			        finTrozo=finTexto-1;
			        salir=0;
			    } else if ((asterisco<finTrozo)&&(asterisco!=-1))		
			    {
			    	finTrozo=asterisco-1;
			    	forzarRetorno=1;
			    }
			    // pintar todo ese rango de caracteres.	
				String trozo=texto.substring(inicioTrozo,finTrozo+1);
				// Skips past the '*' itself so it is never drawn.
				if (forzarRetorno==1)
					finTrozo++;
			    inicioTrozo=finTrozo+1;
			    
			    // The width is measured before deciding on a wrap, so a piece that would reach
			    // anchoMaximo moves to the next line whole.
			    int widthST=(int)miEngine.getTextWidth(trozo);
			    if ((ppX+widthST>=anchoMaximo)||(forzarRetorno==1))
			    {
			    	linea++;
			    	ppY+=espacioVertical;
			    	ppX=0;
			    	forzarRetorno=0;
				    if (ppY+YM>engine.AltoVirtualScreenDefined)
				    	salir=0;
			    }
			    if (trozo.length()>0)
			    {
			    	// puntosX and puntosY hold the end of the last drawn piece minus one space
			    	// width, so the ".." sits right after the last word that fits.
			    	if (linea>=numeroLineas)
			    	{
			    		miEngine.drawText("..",XM+puntosX,YM+puntosY);
			    		salir=0;
			    	} else
			    	{
				    	if (ppY+YM<engine.AltoVirtualScreenDefined+widthST+30)
				    		miEngine.drawShadowedText(trozo,XM+ppX,+YM+ppY,3,0xFF888888);
				    	puntosX=ppX+widthST-(int)miEngine.getTextWidth(" ");
				    	puntosY=ppY;
			    	}
			    }
	    	    ppX+=widthST;
	    }
	    // A single-line text returns espacioVertical, since ppY is still 0.
	    return espacioVertical+ppY;
	}

	/**
	 * A triangle wave with a 70-step period: values rise from 0 to 350 and fall back in steps of
	 * 10, clamped to 80-255. For example, step 10 of the cycle gives 100, and steps 26 to 44 stay
	 * at 255.
	 */
	private int alphaCiclico()
	{
		int cic=contadorCiclos%70;
		if (cic>=35)
			cic=70-cic;			// 35,34,33,32.......1 ,0          alpha 350 340 .....10  0 
		int alphaBase=cic*10;
		if (alphaBase<80)
			alphaBase=80;
		if (alphaBase>255)
			alphaBase=255;
		return alphaBase;
	}
	/**
	 * Same shape as alphaCiclico with a 60-step period and steps of 8; for example, step 45
	 * mirrors to 15 and gives 120.
	 */
	private int alphaCiclico2()
	{
		int cic=contadorCiclos%60;
		if (cic>=30)
			cic=60-cic;			// 30,29,28.......1 ,0          alpha 240 232 .....8  0 
		int alphaBase=cic*8;
		if (alphaBase<0)
			alphaBase=0;
		if (alphaBase>255)
			alphaBase=255;
		return alphaBase;
	}

    /**
     * Overlay drawn last in both states: its alpha steps from 85 to 195 over a 12-step cycle,
     * giving a flicker. Five scanline strips are stacked at device y 0, 800, ..., 3200.
     */
    void pintaInterlaced()
    {	
		if (crtFXint==0)
			return;

    	int al=contadorCiclos%12;
    	miEngine.setAlpha(85+al*10);

	//	efecto interlaced
		miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios+5,(int)juegoX(400),0,rANCHO_JUEGO*10.1f,1f,0.5f,0);
		miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios+5,(int)juegoX(400),800,rANCHO_JUEGO*10.1f,1f,0.5f,0);
		miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios+5,(int)juegoX(400),1600,rANCHO_JUEGO*10.1f,1f,0.5f,0);
		miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios+5,(int)juegoX(400),2400,rANCHO_JUEGO*10.1f,1f,0.5f,0);
		miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios+5,(int)juegoX(400),3200,rANCHO_JUEGO*10.1f,1f,0.5f,0);

		// Mode 2 adds a bar that moves down in steps of 6 from virtual y -360 to 1074 every 240
		// steps, and a full-screen scanline layer at alpha 112.
		if (crtFXint==2)
        {
		//  rollbar
			miEngine.setAlpha(80);
			miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios+9,(int)juegoX(400),(int)juegoY(((contadorCiclos%240)-60)*6),rANCHO_JUEGO*2.02f,rALTO_JUEGO,0.5f,0.5f);
			miEngine.setAlpha(112);
			miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios+8,(int)juegoX(400),(int)juegoY(240),rANCHO_JUEGO*2.02f,2.01f*rALTO_JUEGO,0.5f,0.5f);
	 	}

		miEngine.setAlpha(255);
    }

	private static volatile int contadorArrastrandoMenu=0;
	private static volatile int desplazamientoMenu;
	private static volatile int desplazamientoMenuAux;
	
	/**
	 * Draws the menu over a black fill. The background fades in, the side buttons slide in as
	 * animacionInicio counts down, and the play button pulses. The button rows here line up with
	 * the touch areas in onTouch.
	 */
	private void pintarMenu1()
	{
		// fondo
        miEngine.setColor(255, 0,0,0);
        miEngine.fillArea(0, 0, engine.AnchoDevice+2, engine.AltoDevice+2);

		// 300-36*8 gives 12 on the first frame; the value reaches the 255 clamp once
		// animacionInicio is 5 or less.
		int alphaF=300-animacionInicio*8;
		if (alphaF<0)
			alphaF=0;
		if (alphaF>255)
			alphaF=255;
		miEngine.setAlpha(alphaF);

		miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios+1, (int)juegoX(400),(int)juegoY(0),rANCHO_JUEGO,rALTO_JUEGO,0.5f,0f);
		miEngine.setAlpha(255);

		// Right-side buttons start 540 units to the right (36*15) and slide to x 735.
		miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios+30, (int)juegoX(animacionInicio*15+735),(int)juegoY(40),rANCHO_JUEGO,rALTO_JUEGO,.5f,.5f);

    	// The play button brightness follows alphaCiclico2, and it slides up from y 915 to 375.
    	int alphaFP=alphaCiclico2();
		miEngine.setColorFilterMulAdd( 255,255,255, alphaFP,alphaFP,alphaFP);
		miEngine.draw3DSpriteFast(Grafico_fondo + Grafico_varios, (int)juegoX(400), (int)juegoY(animacionInicio * 15 + 375), rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0f);
		miEngine.resetColorFilterMulAdd();

		// highscore
		if (highscore>0)
		{
			miEngine.setText((int)juegoX(42));
			miEngine.setTextAlign(5);
			miEngine.setText((int)juegoX(24));

			miEngine.setColor(128, 0,0,0);
			miEngine.drawText("HIGHSCORE",(int)juegoX(403),(int)juegoY(203));
			miEngine.setColor(255, 255,255,255);
			miEngine.drawText("HIGHSCORE",(int)juegoX(400),(int)juegoY(200));

			miEngine.setText((int)juegoX(42));
            // Pads to 6 digits, so 1250 shows as 001250; only the last 6 digits of a larger score
            // are shown.
            StringBuilder sb = new StringBuilder();
            sb.append("000000");
            sb.append(highscore);
            // The shadow is drawn first at half alpha, 3 units down and right, so the white text
            // covers it.
            String textoRecord=sb.substring(sb.length()-6);

			miEngine.setColor(128, 0,0,0);
			miEngine.drawText(textoRecord,(int)juegoX(403),(int)juegoY(253));
			miEngine.setColor(255, 255,255,255);
			miEngine.drawText(textoRecord,(int)juegoX(400),(int)juegoY(250));
		}


		// A connected client shows sign-out, leaderboard and achievements buttons; a client that
		// exists but is not connected shows only sign-in, and without a client none of them is
		// drawn.
		if (miEngine.mGoogleApiClient!=null)
		{
			if (miEngine.mGoogleApiClient.isConnected())
			{
				miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios+14, (int)juegoX(animacionInicio*15+735),(int)juegoY(140),rANCHO_JUEGO,rALTO_JUEGO,.5f,.5f);
				miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios+15, (int)juegoX(animacionInicio*15+735),(int)juegoY(220),rANCHO_JUEGO,rALTO_JUEGO,.5f,.5f);
				miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios+16, (int)juegoX(animacionInicio*15+735),(int)juegoY(300),rANCHO_JUEGO,rALTO_JUEGO,.5f,.5f);

			} else
				miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios+13, (int)juegoX(animacionInicio*15+735),(int)juegoY(140),rANCHO_JUEGO,rALTO_JUEGO,.5f,.5f);
		}

		// Left-side buttons slide in from the left edge in mirror image of the right side.
		if (sonidoFX==true)
			miEngine.draw3DSpriteFast(Grafico_fondo + Grafico_varios + 17, (int)juegoX(65-animacionInicio * 15), (int)juegoY(60), rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
		else
			miEngine.draw3DSpriteFast(Grafico_fondo + Grafico_varios + 18, (int)juegoX(65-animacionInicio * 15), (int)juegoY(60), rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);

		if (musicaFX==true)
			miEngine.draw3DSpriteFast(Grafico_fondo + Grafico_varios + 19, (int)juegoX(65-animacionInicio * 15), (int)juegoY(140), rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
		else
			miEngine.draw3DSpriteFast(Grafico_fondo + Grafico_varios + 20, (int)juegoX(65-animacionInicio * 15), (int)juegoY(140), rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);

		if (crtFXint==0)
			miEngine.draw3DSpriteFast(Grafico_fondo + Grafico_varios + 21, (int)juegoX(65-animacionInicio * 15), (int)juegoY(220), rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
		else if (crtFXint==1)
			miEngine.draw3DSpriteFast(Grafico_fondo + Grafico_varios + 22, (int)juegoX(65-animacionInicio * 15), (int)juegoY(220), rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
		else
			miEngine.draw3DSpriteFast(Grafico_fondo + Grafico_varios + 23, (int)juegoX(65-animacionInicio * 15), (int)juegoY(220), rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);

		if (controlFXint==0)
			miEngine.draw3DSpriteFast(Grafico_fondo + Grafico_varios + 24, (int)juegoX(65-animacionInicio * 15), (int)juegoY(300), rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
		else
			miEngine.draw3DSpriteFast(Grafico_fondo + Grafico_varios + 25, (int)juegoX(65-animacionInicio * 15), (int)juegoY(300), rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);

		//	efecto interlaced
		pintaInterlaced();
	}
	
	/**
	 * Draws one frame of play in layers: the floor for the stage type, props, rope or bells,
	 * elements, the hero, the pursuer, the HUD, the end-of-stage texts and the control overlay,
	 * with the scanline effect on top.
	 */
	private void pintarJugando()
	{
		// fondo (no interlaced)
        miEngine.setColor(0xFF000000);
        miEngine.fillArea(0, 0, engine.AnchoDevice+2, engine.AltoDevice+2);
        
        int numeroLoops=5;
        
        // Three rows of five floor tiles, one per stage type: row 0 is all tile_a, row 1 has tiles
        // c, d and e in the middle, and row 2 has tile_b pits across the middle three fifths.
        int subFondos[] = { 0,0,0,0,0   ,0,2,3,4,0   ,0,1,1,1,0 };
        int filaSuelo=(subNivel%3)*numeroLoops;
        
        for (int i=0;i<numeroLoops;i++)
        {
            // subFondos holds 0-based tile numbers, so Grafico_decorado turns them into slots 11
            // to 15.
            int isuelo=subFondos[filaSuelo+i]+Grafico_decorado;		// segun la zona puede venir a partir de la 12
            // Each tile covers one fifth of the width and is stretched by 1% so neighbouring tiles
            // overlap slightly.
            miEngine.draw3DSpriteComplex(isuelo,(int)juegoX(ANCHO_JUEGO*i/5), (int)juegoY(ALTO_JUEGO),0,0f,0f, rANCHO_JUEGO*1.01f,rALTO_JUEGO,0,1);

            // The grass strip for each fifth is picked by (subNivel+i)%5, so its pattern shifts
            // from one stage to the next.
            isuelo=Grafico_decorado+5+((subNivel+i)%5);
            miEngine.draw3DSpriteComplex(isuelo,(int)juegoX(ANCHO_JUEGO*i/5), (int)juegoY(ALTO_JUEGO),0,0f,0f, rANCHO_JUEGO*1.01f,rALTO_JUEGO,0,1);
        }
        
        // meta
        miEngine.draw3DSpriteComplex(Grafico_fondo+Grafico_decorado+24, (int)juegoX(796), (int)juegoY(ALTURA_SUELO),0,0f,0f, rANCHO_JUEGO,rALTO_JUEGO,1,1);
        
        // Final stage only: the tower and a swaying princess; once the goal is reached, she slides
        // to the ground beside it.
        if (subNivel==8)
        {
        	int ciclosPorPaso=7;
        	int px=40;
        	int py=145;
        	// paso is a triangle wave 0..20..0 that advances every 7 steps, a 280-step cycle.
        	int paso=contadorCiclos/ciclosPorPaso;
        	paso=paso%40;
            if (paso>20)
                paso=40-paso;

        	miEngine.draw3DSpriteComplex(Grafico_fondo+Grafico_decorado+25, (int)juegoX(620),(int)juegoY(ALTURA_SUELO),0,0f,0f, rANCHO_JUEGO,rALTO_JUEGO,0,1);
            if (finDeNivel==0)
            	miEngine.draw3DSpriteComplex(Grafico_fondo+Grafico_decorado + 27, (int)juegoX(px+620-paso), (int)juegoY(py),0,0f,0f, rANCHO_JUEGO,rALTO_JUEGO,0,1);	// princesa cayendo
            miEngine.draw3DSpriteComplex(Grafico_fondo+Grafico_decorado+26, (int)juegoX(px+620+20), (int)juegoY(py),0,0f,0f, rANCHO_JUEGO,rALTO_JUEGO,0,1);

            if (finDeNivel>0)
            {
            	// The princess slides left one unit per step from 800 and stops at 600
            	// (ANCHO_JUEGO*750/1000), reached at finDeNivel 200.
            	int princesaX=ANCHO_JUEGO-finDeNivel;
            	if (princesaX<ANCHO_JUEGO*750/1000)
            		princesaX=ANCHO_JUEGO*750/1000;
            	miEngine.draw3DSpriteComplex(Grafico_fondo+Grafico_decorado + 27, (int)juegoX(princesaX), (int)juegoY(ALTURA_SUELO),0,0f,0f, rANCHO_JUEGO,rALTO_JUEGO,0,1);	// princesa levantandose
            	
        	   	// The heart shows for 6 blocks of 20 steps, then hides for 6, alternating its two
        	   	// frames every 20 steps.
        	   	paso=contadorCiclos/20;
            paso=paso%12;
            if (paso<6)
            	miEngine.draw3DSpriteComplex(Grafico_fondo+Grafico_decorado + 28+(paso%2), (int)juegoX(742), (int)juegoY(125),0,0f,0f, rANCHO_JUEGO*.7f,rALTO_JUEGO*.7f,0.5f,0.5f);	// corazon
            }
        }

        // Uses the same visibility formula as the hit test in fisica, so lancer frame 11 (spears
        // raised) appears on exactly the dangerous steps.
        if (((subNivel%3)==2)&&(subNivel!=2))
        {
            int cadenciaLanceros=40;
            int visibilidadLanceros=contadorCiclos/cadenciaLanceros;
            visibilidadLanceros=visibilidadLanceros%2;
            
        	for (int i=0;i<3;i++)
        		miEngine.draw3DSpriteComplex(Grafico_fondo+Grafico_decorado + 10+visibilidadLanceros, (int)juegoX(POS_X_LANCEROS[i]),(int)juegoY(POS_Y_LANCEROS),0,0f,0f, rANCHO_JUEGO,rALTO_JUEGO,0.1f,1f);	// lanceros
        }

        // The rope is five parallel lines, 1 pixel apart, from (400,0) to the grip point, plus
        // three short segments that continue past it as a loose end.
        if (((subNivel%3)==1)&&(subNivel!=4))
        {
        	miEngine.setColor(0xFFDDDDBB);
        	for (int i=-2;i<3;i++)
        	{
        		miEngine.drawLinea((int)juegoX(400)+i,(int)juegoY(0),(int)juegoX(400+cuerdaX)+i,(int)juegoY(cuerdaY));
        		miEngine.drawLinea((int)juegoX(400+cuerdaX)+i,(int)juegoY(cuerdaY),(int)juegoX(400+1.06f*cuerdaX)+i,(int)juegoY(1.04f*cuerdaY));
        		miEngine.drawLinea((int)juegoX(400+1.06f*cuerdaX)+i,(int)juegoY(1.04f*cuerdaY),(int)juegoX(400+1.12f*cuerdaX)+i,(int)juegoY(1.07f*cuerdaY));
        		miEngine.drawLinea((int)juegoX(400+1.12f*cuerdaX)+i,(int)juegoY(1.07f*cuerdaY),(int)juegoX(400+1.185f*cuerdaX)+i,(int)juegoY(1.09f*cuerdaY));
        	}		
        }
        // Stage 4 draws the five hanging bell ropes at the same x values that fisica uses for
        // grabbing.
        if (subNivel==4)
        {
        	for (int i=0;i<5;i++)
        		miEngine.draw3DSpriteComplex(Grafico_fondo+Grafico_decorado + 23, (int)juegoX(POS_X_CAMPANA[i]),(int)juegoY(0),0,0f,0f, rANCHO_JUEGO,rALTO_JUEGO,0.5f,0);	// cuerda campanas    	
        }

        pintaElementos();
        
        miEngine.setAlpha(255);
		// Walk frames 0 to 2 advance every 5 steps only while a direction is held; 3 is airborne
		// and 4 is hanging or finished. Left-facing frames sit 5 slots later, and the horizontal
		// anchor is mirrored.
		int spriteBase=Grafico_fondo+Grafico_heroe;
		int fotograma=0;
		float rX=0.5f, rY=1;
	    if ((irIzq==true)||(irDer==true))
	    	fotograma=contadorCiclos/5;
	    fotograma=fotograma%3;
	    
		if (yHeroe<ALTURA_SUELO)
			fotograma=3;
		
		// agarrado a la cuerda o al final del nivel
		if ((agarradoCuerda==true)||(finDeNivel>0))
		{
			fotograma=4;
			rX=0.7f;
			rY=0.85f;
		}

		if (direccionHeroe!=0)
		{
			spriteBase+=5;
			rX=1-rX;
		}
		// inmunidad parpadeante
		
		if (finDePartida==0)
		{
			// Blinks 20 steps on and 20 off during immunity: 120%40 = 0 is drawn, and 110%40 = 30
			// is hidden. The last 20 steps are always drawn.
			if ((inmunidadHeroe<20)||((inmunidadHeroe%40)<20))
			{
				miEngine.draw3DSpriteComplex(spriteBase+fotograma, (int)juegoX(xHeroe),(int)juegoY(yHeroe),0,0f,0f, rANCHO_JUEGO,rALTO_JUEGO,rX,rY);
			}
		}

		if (finDeNivel==0)
		{
			// While time remains, the climber rises from y 220+tiempo/10 (420 at a 2000-step
			// start) to the ground. After that, the swordsman walks right from x 50, matching the
			// catch test in fisica.
			if (tiempo>0)
				miEngine.draw3DSpriteComplex(Grafico_fondo+Grafico_decorado + 12+(contadorCiclos/20)%2,(int)juegoX(50),(int)juegoY(ALTURA_SUELO+tiempo/10),0,0f,0f, rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.7f);	//escalador
			else
				miEngine.draw3DSpriteComplex(Grafico_fondo+Grafico_decorado + 14+(contadorCiclos/20)%2,(int)juegoX(50-tiempo),(int)juegoY(ALTURA_SUELO),0,0f,0f, rANCHO_JUEGO,rALTO_JUEGO,0.5f,1);	//espadero
		}

		miEngine.setAlpha(255);

// high score! (el score)
		miEngine.setText((int)juegoX(30));
		miEngine.setTextAlign(5);

        // Pads the score to 5 digits, so 750 shows as 00750.
        StringBuilder sb = new StringBuilder();
        sb.append("00000");
        sb.append(score);
        String textoScore=sb.substring(sb.length()-5);

		miEngine.setColor(255,20,200,200);
		miEngine.drawText(textoScore,(int)juegoX(670),(int)juegoY(32));
		
		String cadena; 
        cadena= miEngine.getApplicationContext().getString(R.string.score);

		miEngine.setColor(255,200,200,200);
		miEngine.drawText(cadena,(int)juegoX(400+100),(int)juegoY(32));

// super bonus
		miEngine.setColor(255,255,20,20);
		miEngine.setText((int)juegoX(30));
		miEngine.setTextAlign(5);
		miEngine.drawText("SUPER",(int)juegoX(296),(int)juegoY(32));
		miEngine.drawText("BONUS",(int)juegoX(296),(int)juegoY(66));
		miEngine.draw3DSpriteComplex(Grafico_fondo+Grafico_decorado+21,(int)juegoX(16),(int)juegoY(8),0,0f,0f, rANCHO_JUEGO,rALTO_JUEGO,0,0);
	    // One bell icon per finished stage in the current group of five.
	    for (int ii=0;ii<bonusHeroe;ii++)
	    	miEngine.draw3DSpriteComplex(Grafico_fondo+Grafico_decorado+20, (int)juegoX(36+ii*42),(int)juegoY(22),0,0f,0f, rANCHO_JUEGO,rALTO_JUEGO,0.5f,0);
// lives
		miEngine.setText((int)juegoX(30));
		miEngine.setTextAlign(5);
		miEngine.setColor(255,20,200,200);
		miEngine.drawText("LIVES",(int)juegoX(400+100),(int)juegoY(66));
		
		// Spare lives only; the hero on screen is not counted.
		if (vidas>0)
		{
			for (int ii=0;ii<vidas;ii++)
				miEngine.draw3DSpriteFast(Grafico_fondo + Grafico_heroe, (int)juegoX(620+ii*30),(int)juegoY(54),rANCHO_JUEGO*0.4f,rALTO_JUEGO*0.4f,0.5f,0.5f);
		}
		
// screen con el mapa + cara del heroe
        miEngine.draw3DSpriteFast(Grafico_fondo + Grafico_decorado + 19, (int)juegoX(14),(int)juegoY(407),rANCHO_JUEGO,rALTO_JUEGO,0f,0f);
		// The hero's face moves 15 units along the map for each stage, across 9 stops.
		miEngine.draw3DSpriteFast(Grafico_fondo + Grafico_heroe, (int)juegoX(32+subNivel*15),(int)juegoY(420),rANCHO_JUEGO*0.3f,rALTO_JUEGO*0.3f,.5f,.5f);
		
// COSITAS!
		if ((finDePartida>50)||(finDeNivel>50))
		{
    	// The pulsing next button appears at the same count, above 50, that onTouch needs before
    	// it accepts a tap.
    	int alphaFP=alphaCiclico2();
		miEngine.setColorFilterMulAdd( 255,255,255,alphaFP,alphaFP,alphaFP);
		miEngine.draw3DSpriteFast(Grafico_fondo + Grafico_varios + 12, (int)juegoX(400), (int)juegoY(375), rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0f);
		miEngine.resetColorFilterMulAdd();
		    }
		
		// The stage banner shows for the first 100 steps (about 1.7 s), in a new random colour
		// each frame; stages are shown 1-based.
		if (contadorCiclos<100)
		{
			miEngine.setText((int)juegoX(24));
			miEngine.setTextAlign(5);
			miEngine.setColor(255,(int)(Math.random()*200+55),(int)(Math.random()*200+55),(int)(Math.random()*200+55));
			cadena="STAGE:  "+(nivel+1)+"  -  "+(subNivel+1);
			miEngine.drawText(cadena,(int)juegoX(400),(int)juegoY(215));
		}

		if (finDePartida>20)
		{
			miEngine.setText((int)juegoX(24));
			miEngine.setTextAlign(5);
			miEngine.setColor(255,(int)(Math.random()*200+55),(int)(Math.random()*200+55),(int)(Math.random()*200+55));
	        cadena= miEngine.getApplicationContext().getString(R.string.gameover);
			miEngine.drawText(cadena,(int)juegoX(400),(int)juegoY(215));
		}

		// Shown from step 21 of the level-end count, after the bonus of step 20 has been awarded.
		if (finDeNivel>20)
		{
			miEngine.setText((int)juegoX(24));
			miEngine.setTextAlign(5);
			miEngine.setColor(255,(int)(Math.random()*200+55),(int)(Math.random()*200+55),(int)(Math.random()*200+55));
	        cadena= miEngine.getApplicationContext().getString(R.string.levelcompleted1);
			miEngine.drawText(cadena,(int)juegoX(400),(int)juegoY(180));
	        cadena= miEngine.getApplicationContext().getString(R.string.levelcompleted2);
			miEngine.drawText(cadena,(int)juegoX(400),(int)juegoY(230));
			// bonusHeroe is 0 here only when the fifth stage just wrapped it and added 5000.
			if (bonusHeroe==0)
				miEngine.drawText("SUPER BONUS  5000 !!!",(int)juegoX(400),(int)juegoY(280));
		}

		// The control overlay alpha stays between 100 and 180, following alphaCiclico2.
		miEngine.setAlpha(100+alphaCiclico2()/3);
		if (controlFXint==0)
			miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios + 10, (int)juegoX(400), (int)juegoY(320), rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0f);
		else
			miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios + 11, (int)juegoX(400), (int)juegoY(320), rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0f);
		miEngine.setAlpha(255);

		//	efecto interlaced
		pintaInterlaced();
	}
	
	/**
	 * Draws the current state, then the message box on top of it, including the scanlines.
	 */
	private void pintar()
	{
		miEngine.setAlpha(255);
		switch (estadoJuego)
		{
			case EstadoJuegoMenu1:
				pintarMenu1();
				break;
			case EstadoJuegoJugando:
				pintarJugando();
				break;
	 	}

		// mensaje is drawn over whichever state is showing, in a new random colour each frame.
		if (mensajeTiempo>0)
		{
			miEngine.draw3DSpriteFast(Grafico_fondo+Grafico_varios + 3, (int)juegoX(400), (int)juegoY(220), rANCHO_JUEGO, rALTO_JUEGO, 0.5f, 0.5f);
			miEngine.setColor(255,(int)(Math.random()*200+55),(int)(Math.random()*200+55),(int)(Math.random()*200+55));
			miEngine.setText((int)juegoX(18));
			miEngine.setTextAlign(5);
			miEngine.drawText(mensaje,(int)juegoX(400),(int)juegoY(220));
		}
	}

	/**
	 * The message shows for duracion physics steps; for example, 80 steps is about 1.4 s.
	 */
	void mensaje(String cadena,int duracion)
	{
		mensaje=cadena;
		mensajeTiempo=duracion;
	}
    
	/**
	 * Called once per frame. It waits for the clock to reach lastTime, runs fixed physics steps
	 * until the simulation passes the current time, then draws once. For example, 40 ms after
	 * lastTime it runs 3 steps, and lastTime ends 11 ms ahead, so the next call waits for those 11
	 * ms first.
	 */
	public void processGame()
	{	
		long tiempoActual;
		// Busy-waits; the do-while means the clock is read at least once.
		do
		{
			tiempoActual=miEngine.currentTime();
		}
		while (tiempoActual<lastTime);	// esperar a que llegue el siguiente ciclo

		// Caps catch-up to 200 ms, at most 12 steps, so a long stall skips time instead of running
		// hundreds of steps in one frame.
		if (tiempoActual>lastTime + 200)
		{
			lastTime=tiempoActual-200;		// ir avanzando virtualmente lastTime
		}
		
		// At least one step runs even if the time is exactly equal.
		do
		{
			lastTime+=MILISEGUNDOS_POR_CICLO;
			fisica();
		}
		while (tiempoActual>lastTime);

		pintar();
	}
	
	/**
	 * Straight-line distance, used for rope and bell grabs and for the round touch pads.
	 */
	double distancia(float x1,float y1,float x2,float y2)
	{
		float a1;
		float a2;
		a1=Math.abs(x1-x2);
		a2=Math.abs(y1-y2);

		return Math.sqrt(a1*a1+a2*a2);
	}
	
//--------------------------------------SUBSYSTEM PARTICULAS

	private static class Particula
	{
		/**
		 * One slot in the elemento pool. creado marks a live slot; tiempo is its age in steps; d1
		 * to d3 hold values set at creation, and pintaElementos shows d1 for a tipo 1 effect.
		 */
		public Particula()
	{
		creado=false;
	}

    float x;
    float y;
    int supertipo;
    int tipo;
    float vx;
    float vy;
	boolean shape;
	int grafico;
	boolean creado;

	int tiempo;
	float d1;		// d1 d2 d3 son valores que almacena cada subsistema
	float d2;
	float d3;
    };

	/**
	 * The fixed pool that creaElemento, mueveElementos and pintaElementos share; initGame fills it
	 * and irSubNivel clears it.
	 */
	static Particula elemento[] = new Particula[MAXIMO_ELEMENTOS];

	/**
	 * Claims the first free slot at or after base and fills it from the arguments, which are all
	 * whole numbers. The sprite is set by supertipo: effects use the hero's jump frame and enemies
	 * use slot 0. If no slot is free, nothing is created.
	 */
	public static void creaElemento(int base,int supertipo,int tipo,int x,int y,int vx,int vy,int d1,int d2,int d3)
	{
		int j=base;
		while (j<MAXIMO_ELEMENTOS)
		{
			if (elemento[j].creado==false)
			{
				elemento[j].supertipo=supertipo;
				elemento[j].tipo=tipo;
				elemento[j].shape=false;
				elemento[j].tiempo=0;
				elemento[j].x=x;
				elemento[j].y=y;
				elemento[j].vx=vx;
				elemento[j].vy=vy;
				elemento[j].d1=d1;
				elemento[j].d2=d2;
				elemento[j].d3=d3;
				
				// Any other supertipo keeps the grafico left in the slot from its previous use.
				switch (elemento[j].supertipo)
				{
					case SUPERTIPO_FX:
					{
						elemento[j].grafico=Grafico_fondo+Grafico_heroe + 3;
						break;
					} 
					case SUPERTIPO_ENEMIGO:
					{
						elemento[j].grafico=Grafico_fondo;	
						break;
					}		
				}
								
				// Set last, so a slot counts as live only after every field is filled.
				elemento[j].creado=true;
				return;
			}
			j++;
		}
	}

	/**
	 * Ages every live element by one step and moves it by its velocity. Effects of tipos 1 to 3
	 * expire after 100 steps. Enemies wrap horizontally and can take the hero's life.
	 */
	void mueveElementos()
	{
		for (int j=0;j<MAXIMO_ELEMENTOS;j++)
    	{
    		if (elemento[j].creado==false)
    			continue;
    		
    		elemento[j].tiempo++;
    		
			switch (elemento[j].supertipo)
			{
				case SUPERTIPO_FX:
				{
	    			elemento[j].x+=elemento[j].vx;
					elemento[j].y+=elemento[j].vy;

					// Floating +points and +1UP texts drift at their set speed and disappear after
					// 100 steps.
					if ((elemento[j].tipo==1)||(elemento[j].tipo==2))
					{
						if (elemento[j].tiempo>100)
		    				elemento[j].creado=false;
					}
					
					// The death effect accelerates downward by 0.3 per step, like a falling body.
					if (elemento[j].tipo==3)
					{
						elemento[j].vy+=0.3f;
						if (elemento[j].tiempo>100)
		    				elemento[j].creado=false;
					}
					break;
    			}
				case SUPERTIPO_ENEMIGO:
				{	
					if ((elemento[j].tipo<1)&&(elemento[j].tipo>3))
						continue;

	    			elemento[j].x+=elemento[j].vx;
					elemento[j].y+=elemento[j].vy;
					// Enemies wrap across a 2000-unit strip from -100 to 1900, so one that moves
					// off one side comes back from the other after a delay.
					if (elemento[j].x<-100)
						elemento[j].x+=2000;
					if (elemento[j].x>1900)
						elemento[j].x-=2000;
					
					// There are no hits during immunity or after either end of play. Horizontally,
					// the enemy must be within 20 units of the hero.
					if ((inmunidadHeroe==0)&&(finDePartida==0)&&(finDeNivel==0)&&Math.abs(xHeroe-elemento[j].x) < 20 )	// matar al heroe
					{
						// The hit point is 30 units above the feet (18 on the rope), with a
						// vertical margin of 18, or 35 for tipo 2. For example, a grounded hero at
						// y 220 and a tipo 2 enemy at y 200 gives |220-30-200| = 10, a hit.
						float alturaImpacto=30;
						float margen=18;
						if (elemento[j].tipo==2)
							margen=35;
						
						if (agarradoCuerda)
							alturaImpacto=18;
						
			   			if (Math.abs(yHeroe-alturaImpacto-elemento[j].y) < margen )
							perderVida();
					}

					break;
    			}
			}
								
		}	
	}
	
	/**
	 * Draws every live element; text size and alignment are set once here for the floating score
	 * texts.
	 */
	void pintaElementos()
	{
		miEngine.setText((int)juegoX(20));
		miEngine.setTextAlign(5);
		miEngine.setAlpha(255);
    	for (int j=0;j<MAXIMO_ELEMENTOS;j++)
    	{
    		if (elemento[j].creado==false)
    			continue;

    			switch (elemento[j].supertipo)
    			{
    			case SUPERTIPO_FX:
    			{
    				if ((elemento[j].tipo==1)||(elemento[j].tipo==2))
    				{
    					// The fade starts at 255 and holds until age 63, when (100-63)*7 = 259 is
    					// clamped; it then drops 7 per step to 0 at age 100, when the element
    					// expires.
    					int alpha=100-elemento[j].tiempo;
    					alpha=alpha*7;
    					if (alpha>255)
    						alpha=255;
    					else if (alpha<0)
    						alpha=0;
    					miEngine.setColor(alpha,255,20,20);

    					if (elemento[j].tipo==1)
    						miEngine.drawText("+"+elemento[j].d1,(int)juegoX(elemento[j].x),(int)juegoY(elemento[j].y));
    					else
    						miEngine.drawText("+1UP",(int)juegoX(elemento[j].x),(int)juegoY(elemento[j].y));
    					
    				} else
    				if (elemento[j].tipo==3)
    				{
    					miEngine.draw3DSpriteFast(elemento[j].grafico, (int)juegoX(elemento[j].x),(int)juegoY(elemento[j].y),rANCHO_JUEGO,rALTO_JUEGO,0.5f,1f);
    				} else
    				{
        				miEngine.draw3DSpriteFast(elemento[j].grafico, (int)juegoX(elemento[j].x),(int)juegoY(elemento[j].y),rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
        			}
    		
    				break;
    			}    			
    			case SUPERTIPO_ENEMIGO:
    			{
    				if ((elemento[j].tipo<1)||(elemento[j].tipo>3))
    				{
    					miEngine.draw3DSpriteFast(elemento[j].grafico, (int)juegoX(elemento[j].x),(int)juegoY(elemento[j].y),rANCHO_JUEGO,rALTO_JUEGO,.5f,.5f);
    				} else // enemigos propios
    				{
    					
    					int graficoEnemigo=Grafico_fondo+Grafico_decorado;
    					float angulo=0;

    					// Tipo 2 alternates between two ball frames every 10 steps.
    					if (elemento[j].tipo==2)
    					{
    						graficoEnemigo=Grafico_fondo+Grafico_decorado + 16+((contadorCiclos/10)%2);
    						angulo=0;
    					}
    					
    					// The tipo 1 arrow sprite is turned 180 degrees when it moves right.
    					if (elemento[j].tipo==1)
    					{
    						graficoEnemigo=Grafico_fondo+Grafico_decorado + 18;
    						if (elemento[j].vx>0)
    							angulo=180;
    					}

    					miEngine.draw3DSpriteComplex(graficoEnemigo,(int)juegoX(elemento[j].x),(int)juegoY(elemento[j].y),0,0f,angulo, rANCHO_JUEGO,rALTO_JUEGO,0.5f,0.5f);
    				}
    						    		
    		    	break;
    	    	} 
    			
    		
    			}
    	}
	}


	
// InputsPC
	
	public static volatile boolean irDer=false, irIzq=false, irArr=false, irAba=false;
    /**
     * Requests set by onTouch and run by fisica at the end of its next step.
     */
    public static volatile boolean ordenIrMenu1;
	public static volatile boolean ordenIrJugando;
	public static volatile boolean ordenIrSubNivel;
	
	/**
	 * Saves the four settings under the same keys that initGame reads, then releases the sound
	 * players; the sonido* methods create them again if they are used afterwards.
	 */
	public void finishGame()
	{
		miEngine.guardarAjuste(1,sonidoFX);
		miEngine.guardarAjuste(2,musicaFX);
		miEngine.guardarAjusteInt(3,crtFXint);
		miEngine.guardarAjusteInt(4,controlFXint);

		// Sound players are released here and made again on their next use.
		for (MediaPlayer mp : new MediaPlayer[] {mp1,mp2,mp3,mp4,mp5,mp6,mp7,mp8,mp9,mp10,mp11,mp12,mp13,mp14})
			if (mp!=null)
				mp.release();
		mp1=mp2=mp3=mp4=mp5=mp6=mp7=mp8=mp9=mp10=mp11=mp12=mp13=mp14=null;
	}

	static volatile int ultimoArrastreX;
	static volatile int ultimoArrastreY;

	/**
	 * Turns touches in device pixels into direction flags, menu actions and state requests,
	 * comparing against areas given in virtual units through juegoX and juegoY. It returns true
	 * for every action it handles and false for any other.
	 */
	public boolean onTouch(MotionEvent motionEvent)
	{
		int action = motionEvent.getAction();
		// Masking with ACTION_MASK drops the pointer index bits, so pointer down and up compare equal for
		// any finger.
		int actionCode = action & MotionEvent.ACTION_MASK;
		// The coordinates are those of the pointer that caused this action, so a second finger is
		// read correctly.
		int index = motionEvent.getActionIndex();
		int x = (int)motionEvent.getX(index);
		int y = (int)motionEvent.getY(index);
		// RAW screen size
			
		if ( actionCode==MotionEvent.ACTION_CANCEL)
		{
			// A cancelled gesture leaves the held directions unchanged.
			ultimoArrastreX=x;
			ultimoArrastreY=y;
			contadorArrastrandoMenu=0;
			
			return true;
		}

		// The last finger lifting clears every direction at once.
		if ( actionCode==MotionEvent.ACTION_UP)
		{
			ultimoArrastreX=x;
			ultimoArrastreY=y;
			
			irArr=false;
			irAba=false;
			irIzq=false;
			irDer=false;
			
			return true;
		}

		// A non-final finger lifting clears only the direction whose area it lifted in, so a
		// finger still held elsewhere keeps its direction.
		if ( actionCode==MotionEvent.ACTION_POINTER_UP)
		{
			irArr=false;
			if (controlFXint==0)
			{
				
			// The middle zone check clears irArr, which was already cleared above.
			if ((x>(int)juegoX(200))&&(x<(int)juegoX(600)))
				irArr=false;
			else
			if ( x<(int)juegoX(200))
				irIzq=false;
			else
			if ( x>(int)juegoX(600))
				irDer=false;
			} else
			{
				// The pads are circles of radius 60 virtual units, scaled by width, centred at x
				// 75 (left), 198 (right) and 730 (jump), each at y 385.
				if (distancia(x,y,juegoX(730),juegoY(385))<juegoX(60))
					irArr=false;
				if (distancia(x,y,juegoX(75),juegoY(385))<juegoX(60))
					irIzq=false;
				if (distancia(x,y,juegoX(198),juegoY(385))<juegoX(60))
					irDer=false;
			}
			return true;
		}

		// The first finger and any later finger are handled the same way, so a player can hold a
		// direction and tap jump.
		if ( actionCode==MotionEvent.ACTION_DOWN || actionCode==MotionEvent.ACTION_POINTER_DOWN)
		{
			ultimoArrastreX=x;
			ultimoArrastreY=y;
			
			contadorArrastrandoMenu=0;
			
			// Menu areas: the right column x 670-800 holds the privacy link and the sign-in,
			// leaderboard and achievement rows. The left column x 0-130 toggles sound, music, CRT
			// mode and pad mode in rows of 80 units. Anything below y 380 starts a game.
			switch (estadoJuego)
			{			
			case EstadoJuegoMenu1:
			{
                // web pic!!
				if (( (x > (int) juegoX(670))&&(x<(int) juegoX(ANCHO_JUEGO)) )
						&&( (y>(int) juegoY(0))&&(y<(int) juegoY(80)) )
						)
				{
		            // Opens the privacy policy page in an external viewer.
		            miEngine.startActivity(new Intent(Intent.ACTION_VIEW,
		                    Uri.parse("https://games.example/privacy-policy.html")));
				}
		              
				// Does nothing when no client exists.
				if (( (x > (int) juegoX(670))&&(x<(int) juegoX(ANCHO_JUEGO)) )
						&&( (y>juegoY(100))&&(y<(int) juegoY(180)) )
						)
				{
					if (miEngine.mGoogleApiClient!=null)
					{
						if (miEngine.mGoogleApiClient.isConnected())
							miEngine.signOutClicked();
						else
							miEngine.signInClicked();
					}
				}
		              
				if (( (x > (int) juegoX(670))&&(x<(int) juegoX(ANCHO_JUEGO)) )
						&&( (y>(int) juegoY(180))&&(y<(int) juegoY(260)) )
						)
				{
					miEngine.recordsGoogleGames();
				}
		              
				if (( (x > (int) juegoX(670))&&(x<(int) juegoX(ANCHO_JUEGO)) )
						&&( (y>(int) juegoY(260))&&(y<(int) juegoY(340)) )
						)
				{
					miEngine.logrosGoogleGames();
				}
	
				if (( (x > 0)&&(x <(int) juegoX(130)) )
						&&( (y>(int) juegoY(20))&&(y<(int) juegoY(100)) )
						)
				{
					// XOR with true flips the flag.
					sonidoFX^=true;
					if (sonidoFX==true)
						mensaje("Sound Settings ON",80);
					else
						mensaje("Sound Settings OFF",80);
				}

				
				if (( (x > 0)&&(x <(int) juegoX(130)) )
						&&( (y>(int) juegoY(100))&&(y<(int) juegoY(180)) )
						)
				{
					musicaFX^=true;
 					controlMusica();
					if (musicaFX==true)
						mensaje("Music Settings ON",80);
					else
						mensaje("Music Settings OFF",80);

				}

				if (( (x > 0)&&(x <(int) juegoX(130)) )
						&&( (y>(int) juegoY(180))&&(y<(int) juegoY(260)) )
						)
				{
					// Cycles 0, 1, 2 and back to 0, matching the three CRT button images.
					crtFXint++;
					if (crtFXint>2)
						crtFXint=0;

					if (crtFXint==0)
						mensaje("CRT Monitor OFF",80);
					else if (crtFXint==1)
						mensaje("CRT Monitor ON",80);
					else
						mensaje("CRT+ Monitor ON",80);
				}

				if (( (x > 0)&&(x <(int) juegoX(130)) )
						&&( (y>(int) juegoY(260))&&(y<(int) juegoY(340)) )
						)
				{
					// Only two modes, so this flips between 0 and 1.
					controlFXint++;
					if (controlFXint>1)
						controlFXint=0;

					mensaje("PAD MODE Changed",80);
				}
				// The game starts when fisica runs the request, not here, so the reset in
				// irJugando happens on the game loop.
				if (y>(int)juegoY(380))
				{
					ordenIrJugando=true;
				}				
				
				break;
			}
			case EstadoJuegoJugando:
			{
				// Once an end counter passes 50, a tap in the bottom band advances, once until the
				// order runs. Nine stages make a level, so after stage 8 play continues at stage 0
				// of the next nivel.
				if ((finDePartida>50)||(finDeNivel>50))
				{
					if ((y>juegoY(380))&&(ordenIrSubNivel==false))
					{
						if (finDePartida==0)
						{
							subNivel++;
							if (subNivel>=9)
							{
								subNivel-=9;
								nivel++;
							}
							ordenIrSubNivel=true;
						}
						else
						{
							ordenIrMenu1=true;
							gestionAnuncios();		// al volver al menu procuramos mostrar el anuncio
						}
					}
				}
				else				
				{
					// In zone mode, a middle tap jumps. A side tap sets one direction, clears the
					// other and turns the hero at once.
					if (controlFXint==0)
					{
						if ((x>(int)juegoX(200))&&(x<(int)juegoX(600)))
							irArr=true;
						else
						if (( x<(int)juegoX(200)))
						{
							irDer=false;
							irIzq=true;
							direccionHeroe=1;		// izquierda
						}
						else if (( x>(int)juegoX(600)))
						{
							irIzq=false;
							irDer=true;
							direccionHeroe=0;		// derecha
						}	
					} else
					{
						// The pad circles do not overlap, so a touch sets at most one direction.
						if (distancia(x,y,juegoX(730),juegoY(385))<juegoX(60))
							irArr=true;
						if (distancia(x,y,juegoX(75),juegoY(385))<juegoX(60))
						{
							irDer=false;
							irIzq=true;
							direccionHeroe=1;		// izquierda
						}
						if (distancia(x,y,juegoX(198),juegoY(385))<juegoX(60))
						{
							irIzq=false;
							irDer=true;
							direccionHeroe=0;		// derecha
						}	
					}
				}
			    break;
			}   // FIN EstadoJuegoJugando
			}	// fin switch
			
			return true;
		}

		// Sliding a finger between the left and right areas switches direction without lifting;
		// moving never starts a jump.
		if (actionCode==MotionEvent.ACTION_MOVE)
		{
			int difX=x-ultimoArrastreX;
			int difY=y-ultimoArrastreY;
			
			ultimoArrastreX=x;
			ultimoArrastreY=y;
			// Builds a total distance moved, the sum of the x and y changes.
			contadorArrastrandoMenu+=Math.abs(difX)+Math.abs(difY);
			
			if (controlFXint==0)
			{
				if ( x<(int)juegoX(200))
				{
					irDer=false;
					irIzq=true;
					direccionHeroe=1;		// izquierda
				}
				else if (( x>(int)juegoX(600)))
				{
					irIzq=false;
					irDer=true;
					direccionHeroe=0;		// derecha
				}	
			} else
			{
				if (distancia(x,y,juegoX(75),juegoY(385))<juegoX(60))
				{
					irDer=false;
					irIzq=true;
					direccionHeroe=1;		// izquierda
				}
				if (distancia(x,y,juegoX(198),juegoY(385))<juegoX(60))
				{
					irIzq=false;
					irDer=true;
					direccionHeroe=0;		// derecha
				}	
			}
			
			return true;
		
		}
		
		return false;
	}

	/**
	 * Reports every trackball event as handled without acting on it.
	 */
	public boolean onTrackball(MotionEvent motionEvent)
	{
		return true;
	}
	
// Cositas de audio!!!!!!
    MediaPlayer mp1 = null;
    /**
     * Each field holds one sound effect's player, built the first time that effect plays.
     */
    MediaPlayer mp2 = null;
    MediaPlayer mp3 = null;
    MediaPlayer mp4 = null;
    MediaPlayer mp5 = null;
    MediaPlayer mp6 = null;
    MediaPlayer mp7 = null;
    MediaPlayer mp8 = null;
    MediaPlayer mp9 = null;
    MediaPlayer mp10 = null;
    MediaPlayer mp11 = null;
    MediaPlayer mp12 = null;
    MediaPlayer mp13 = null;
    MediaPlayer mp14 = null;
    
	/**
	 * Every sonido* method follows one pattern: return if sound is off, build its player on first
	 * use, set its volume and start it.
	 */
	void sonidoHit1()
	{
		if (sonidoFX==false)
			return;
        // Each player is created on first use and reused until finishGame releases it.
        if (mp3==null)
        	mp3 = MediaPlayer.create(miEngine.getApplicationContext(), R.raw.explosionbio1);
        // Sets the volume on every play, at a level chosen separately for each effect.
        mp3.setVolume(0.1f, 0.1f);	
        mp3.start();
	}
	void sonidoSalto()
	{
		if (sonidoFX==false)
			return;
        if (mp8==null)
        	mp8 = MediaPlayer.create(miEngine.getApplicationContext(), R.raw.salto);
        mp8.setVolume(0.2f, 0.2f);	
        mp8.start();
	}
	void sonidoGameOver()
	{
		if (sonidoFX==false)
			return;
        if (mp9==null)
        	mp9 = MediaPlayer.create(miEngine.getApplicationContext(), R.raw.gameover);
        mp9.setVolume(0.9f, 0.9f);	
        mp9.start();
	}
	void sonidoLevelCompleted()
	{
		if (sonidoFX==false)
			return;
        if (mp10==null)
        	mp10 = MediaPlayer.create(miEngine.getApplicationContext(), R.raw.levelcompleted);
        mp10.setVolume(0.9f, 0.9f);	
        mp10.start();
	}

	void sonidoPowerUp()
	{
		if (sonidoFX==false)
			return;
        if (mp12==null)
        	mp12 = MediaPlayer.create(miEngine.getApplicationContext(), R.raw.powerup);
        mp12.setVolume(1f, 1f);	
        mp12.start();
	}

	/**
	 * Plays when a life is lost and at the start of game over.
	 */
	void sonidoError()
	{
		if (sonidoFX==false)
			return;
        if (mp13==null)
        {
        	mp13 = MediaPlayer.create(miEngine.getApplicationContext(), R.raw.error);
        }
        mp13.setVolume(1f, 1f);	
        mp13.start();
	}

// android specific data	
	engine miEngine;


// fuentes de todo el juego en si:
	Typeface fuente1,fuente2;	
}
