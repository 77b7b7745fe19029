package com.norvolix.mp3.ark.music.player;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 * To get the error that caused this exception, use {@link #getResult()}.
 */
public class IabException extends Exception {
	/**
	 * Set once, in the constructor all others delegate to.
	 */
	IabResult result;

	public IabException(IabResult r) {
		this(r, null);
	}
	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}
	public IabException(IabResult r, Exception cause) {
		// The message comes from r, so r must not be null.
		super(r.getMessage(), cause);
		result = r;
	}
	public IabException(int response, String message, Exception cause) {
		this(new IabResult(response, message), cause);
	}

	/** Returns the IabResult (error) that this exception signals. */
	public IabResult getResult() { return result; }
}
