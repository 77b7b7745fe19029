/*
 * Maps a TransferMode value minus one to 1, 2 or 3 (active, passive, server) for
 * TransferTask.reportError; a missing constant leaves its slot 0.
 */
package com.lanlazo.paprika.transfer;

import com.lanlazo.paprika.transfer.session.TransferMode;

final class TransferModeMap
{
	static final int[] modeMap = new int[TransferMode.values().length];
	
	static
	{
		try
		{
			modeMap[TransferMode.ACTIVE - 1] = 1;
		}
		catch(NoSuchFieldError e)
		{
		}
		
		try
		{
			modeMap[TransferMode.PASSIVE - 1] = 2;
		}
		catch(NoSuchFieldError e)
		{
		}
		
		try
		{
			modeMap[TransferMode.SERVER - 1] = 3;
		}
		catch(NoSuchFieldError e)
		{
		}
	}
}
