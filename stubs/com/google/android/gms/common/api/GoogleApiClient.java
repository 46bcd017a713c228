// Stand-in for Google Play Games services (sign-in, leaderboard, achievements), which no registry
// here serves: it keeps what it is told and builds its own screens' Intents. No network.
package com.google.android.gms.common.api;

import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleApiClient
{
	public static final String ACCION_RECORDS="com.google.android.gms.common.api.LEADERBOARD";
	public static final String ACCION_LOGROS="com.google.android.gms.common.api.ACHIEVEMENTS";

	private boolean conectado=false;
	private final Set<String> logros=new LinkedHashSet<String>();
	private long mejorRecord=0;

	public void connect()
	{
		// Connects at once; the real connect() is asynchronous, so isConnected() stays false until
		// the connection callback.
		conectado=true;
	}

	public void disconnect()
	{
		conectado=false;
	}

	public boolean isConnected()
	{
		return conectado;
	}

	public void unlockAchievement(String id)
	{
		logros.add(id);
	}

	public Set<String> getUnlockedAchievements()
	{
		return logros;
	}

	// el leaderboard guarda el mejor valor enviado
	public void submitScore(long record)
	{
		if (record>mejorRecord)
			mejorRecord=record;
	}

	public long getBestScore()
	{
		return mejorRecord;
	}

	public Intent getLeaderboardIntent()
	{
		return new Intent(ACCION_RECORDS);
	}

	public Intent getAchievementsIntent()
	{
		return new Intent(ACCION_LOGROS);
	}
}
