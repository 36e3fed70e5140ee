/*
 * Background task that sends an HTTP POST to the URL string passed as the first execute argument.
 * It reports the outcome through a PostCallback on the UI thread. The callback must be set with
 * setCallback before the task finishes, because deliverResult calls it without checking it.
 */
package hami.nezneika.instaliked.task;

import android.os.AsyncTask;

import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.HttpRequest;

public class PostRequestTask extends AsyncTask {

    private static final String LOG_TAG = PostRequestTask.class.getSimpleName() + AppConstants.appSuffix[0];
    private PostCallback callback;

    @Override
    protected Object doInBackground(Object[] objects) {
        // Copies the raw arguments into a String array; a non-String argument makes the copy throw
        // ArrayStoreException.
        return sendPost(java.util.Arrays.copyOf(objects, objects.length, String[].class));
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
     * OK means only that connect and execute returned without throwing. Any exception becomes
     * ERROR, and the cause is printed but not kept.
     */
    protected HttpRequest.Result sendPost(String... params) {
        HttpRequest request = new HttpRequest(params[0]);
        HttpRequest.Result result;
        try {
            request.setMethod(HttpRequest.Method.POST);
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
     * Runs from onPostExecute, so onSuccess or onFailure runs on the UI thread.
     */
    protected void deliverResult(HttpRequest.Result result) {
        if (result == HttpRequest.Result.OK)
            callback.onSuccess();
        else
            callback.onFailure();

        super.onPostExecute(result);
    }

    public void setCallback(PostCallback callback) {
        this.callback = callback;
    }

    public interface PostCallback {
        void onSuccess();

        void onFailure();
    }

}
