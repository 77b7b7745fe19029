/*
 * Called on the main looper with dispatchState's state, value and data.
 */
package com.lanlazo.paprika.transfer;

public interface StateListener
{
	void onStateChanged(int type, int state, Object data);
}
