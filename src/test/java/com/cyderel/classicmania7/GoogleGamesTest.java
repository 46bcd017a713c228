/*
 * Walks the right-hand column of the menu. Before sign-in the records button opens nothing;
 * tapping login connects the client and swaps the icons, after which records and achievements open
 * their screens. A lost game with 1200 points unlocks the first achievement but not the second and
 * submits the score, and tapping login again signs out.
 */
package com.cyderel.classicmania7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;

// login, records y logros de la columna derecha del menu
public class GoogleGamesTest extends PruebaBase
{
	@Test
	public void conectadoMuestraRecordsYLogrosYRecibeLaPartida()
	{
		tocar(735,220);
		// Not connected, so recordsGoogleGames starts no Activity.
		assertNull(shadowOf(motor).getNextStartedActivity());

		tocar(735,140);
		assertTrue(motor.mGoogleApiClient.isConnected());
		frame();
		assertTrue(dibujos().contains("drawable/btn_logout"));
		assertTrue(dibujos().contains("drawable/btn_leaderboard"));
		assertTrue(dibujos().contains("drawable/btn_logros"));
		assertFalse(dibujos().contains("drawable/btn_login"));

		tocar(735,220);
		assertEquals(GoogleApiClient.ACCION_RECORDS,shadowOf(motor).getNextStartedActivity().getAction());
		tocar(735,300);
		assertEquals(GoogleApiClient.ACCION_LOGROS,shadowOf(motor).getNextStartedActivity().getAction());

		empezarPartida();
		game.score=1200;
		perderPartida();
		assertTrue(motor.mGoogleApiClient.getUnlockedAchievements().contains("ACHIEVEMENT_ID_1"));
		assertFalse(motor.mGoogleApiClient.getUnlockedAchievements().contains("ACHIEVEMENT_ID_2"));
		// The client keeps the best score submitted, here the 1200 of the lost game.
		assertEquals(1200,motor.mGoogleApiClient.getBestScore());

		tocar(735,140);
		assertFalse(motor.mGoogleApiClient.isConnected());
		frame();
		assertTrue(dibujos().contains("drawable/btn_login"));
	}
}
