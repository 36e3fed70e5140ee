/*
 * Background task that sends an HTTP DELETE to the URL string passed as the first execute
 * argument. It reports the outcome through a DeleteCallback on the UI thread. Call setCallback
 * before the task finishes, because deliverResult calls the callback without checking it.
 */
package hami.nezneika.instaliked.task;

import android.os.AsyncTask;

import hami.nezneika.instaliked.util.HttpRequest;

public class DeleteRequestTask extends AsyncTask {
    private DeleteCallback callback;

    @Override
    protected Object doInBackground(Object[] objects) {
        // Copies the raw arguments into a String array; a non-String argument makes the copy throw
        // ArrayStoreException.
        return sendDelete(java.util.Arrays.copyOf(objects, objects.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object obj) {
        deliverResult((HttpRequest.Result) obj);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * OK means only that connect and execute returned without throwing. Any exception, from any
     * cause, becomes ERROR.
     */
    protected HttpRequest.Result sendDelete(String... params) {
        HttpRequest request = new HttpRequest(params[0]);
        HttpRequest.Result result;
        try {
            request.setMethod(HttpRequest.Method.DELETE);
            request.connect();
            request.execute();
            result = HttpRequest.Result.OK;
        } catch (Exception e) {
            e.printStackTrace();
            result = HttpRequest.Result.ERROR;
        }
        return result;
    }

    /**
     * Runs from onPostExecute, so onSuccess or onFailure always runs on the UI thread.
     */
    protected void deliverResult(HttpRequest.Result result) {
        if (result == HttpRequest.Result.OK)
            callback.onSuccess();
        else
            callback.onFailure();

        super.onPostExecute(result);
    }

    public void setCallback(DeleteCallback callback) {
        this.callback = callback;
    }

    public interface DeleteCallback {
        void onSuccess();

        void onFailure();
    }

}
