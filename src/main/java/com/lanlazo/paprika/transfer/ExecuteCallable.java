/*
 * Runs one attempt for runWithRetry: it authenticates, then calls execute, and goes round once
 * more when execute fails with a 401.
 */
package com.lanlazo.paprika.transfer;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

final class ExecuteCallable implements Callable
{
    final AuthenticatedTask task;

    ExecuteCallable(AuthenticatedTask task)
    {
        this.task = task;
    }

    private Void executeWithReauth() throws TaskException, IOException, JSONException {
        // Starts at 0, so the first 401 always passes the five-minute check. Because it is local,
        // each call from runWithRetry gets its own re-login.
        long lastReauthMs = 0;
        final long REAUTH_COOLDOWN_MS = 5 * 60 * 1000;
        while(!task.cancelled.get())
        {
            task.ensureAuthenticated();
            try
            {
                task.execute();
                return null;
            }
            catch (IOException e)
            {
                if (task.getHttpStatus() == 401 && System.currentTimeMillis() - lastReauthMs > REAUTH_COOLDOWN_MS) {
                    // Drop the token so the next pass re-authenticates; another 401 within the cooldown is rethrown.
                    lastReauthMs = System.currentTimeMillis();
                    task.auth.accessToken = null;
                } else {
                    throw e;
                }
            }
        }
        // Reached only when the task is cancelled, and runWithRetry then stops too.
        return null;
    }

    @Override
    public final Object call() throws TaskException, IOException, JSONException {
        return executeWithReauth();
    }
}
