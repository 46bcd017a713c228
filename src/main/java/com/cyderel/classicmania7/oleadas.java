package com.cyderel.classicmania7;

/**
 * Picks a wave of enemies from game.subNivel. The subNivel sets of the four blocks don't overlap, so
 * each call builds at most one wave, and subNivel outside 0–8 builds none.
 */
public class oleadas {
    public static void generaNivel(int nivel, int subNivel) {
        int supertipo, pos;
        //oleadas nivel 1
        if(game.subNivel == 0 || game.subNivel == 3 || game.subNivel == 6){
            //Oleada A Monedas cerca
            supertipo = game.SUPERTIPO_ENEMIGO;
            //Posicion Monedas
            pos = 900;
            // Integer division adds one step every three subNiveles, e.g. nivel 1, subNivel 6
            // gives 1 + 2 = 3. Higher thresholds below add coins cumulatively.
            int dificultad = game.nivel + (game.subNivel/3);
            //Genera monedas según la dificultad
            game.creaElemento(0,supertipo,1,pos,200,-5,0,0,0,0);
            game.creaElemento(0,supertipo,1,pos+1000,205,-5,0,0,0,0);
            if(dificultad > 0){
                game.creaElemento(0,supertipo,1,pos+500,200,-5,0,0,0,0);
            }
            if(dificultad > 1){
                // These two coins pass 5 rather than -5, unlike the rest of the wave.
                game.creaElemento(0,supertipo,1,pos-300,205,5,0,0,0,0);
                game.creaElemento(0,supertipo,1,pos+700,205,5,0,0,0,0);
            }
            if(dificultad > 2){
                game.creaElemento(0,supertipo,2,pos,217,-3,0,0,0,0);
            }
            if(dificultad > 3){
                game.creaElemento(0,supertipo,2,pos+1000,217,-3,0,0,0,0);
            }
        }
        //oleadas nivel 2
        if(game.subNivel == 4) {
            //Oleada B Monedas Cerca
            supertipo = game.SUPERTIPO_ENEMIGO;
            //Posicion Monedas
            pos = 900;
            int dificultad = game.nivel + (game.subNivel/3);

            if(dificultad > 0){
                game.creaElemento(0,supertipo,1,pos,195,-5,0,0,0,0);
            }
            if(dificultad > 1){
                game.creaElemento(0,supertipo,1,pos+1000,195,-5,0,0,0,0);
            }
            if(dificultad > 2){
                game.creaElemento(0,supertipo,1,pos-300,195,5,0,0,0,0);
            }
            if(dificultad > 3){
                game.creaElemento(0,supertipo,1,pos+700,195,5,0,0,0,0);
            }
        }
        //oleadas nivel 3
        if(game.subNivel == 1 || game.subNivel == 7) {
            //Oleada C Monedas Altas
            supertipo = game.SUPERTIPO_ENEMIGO;
            //Posicion Monedas
            pos = 900;
            int dificultad = game.nivel + (game.subNivel/3);
            // At nivel 0, subNivel 1 gives 0 and builds no coins, while subNivel 7 gives 2 and
            // builds one.
            if(dificultad > 1){
                game.creaElemento(0,supertipo,2,pos,140,-3,0,0,0,0);
            }
            if(dificultad > 3){
                game.creaElemento(0,supertipo,2,pos+1000,140,-3,0,0,0,0);
            }
        }
        //oleadas nivel 4
        if(game.subNivel == 2 || game.subNivel == 5 || game.subNivel == 8) {
            //Oleada D Monedas Cerca
            supertipo = game.SUPERTIPO_ENEMIGO;
            //Posicion Monedas
            pos = 900;
            int dificultad = game.nivel + (game.subNivel/3);
            // The second clause spawns this pair on every nivel above 0, whatever dificultad is.
            if(dificultad > 1 || game.nivel > 0){
                game.creaElemento(0,supertipo,1,pos,205,-5,0,0,0,0);
                game.creaElemento(0,supertipo,1,pos+1000,205,-5,0,0,0,0);
            }
            if(dificultad >2){
                game.creaElemento(0,supertipo,1,pos+500,205,-5,0,0,0,0);
            }
            if(dificultad >3){
                game.creaElemento(0,supertipo,1,pos-300,205,5,0,0,0,0);
            }
            if(dificultad >4){
                game.creaElemento(0,supertipo,1,pos+700,205,5,0,0,0,0);
            }
        }

    }
}
