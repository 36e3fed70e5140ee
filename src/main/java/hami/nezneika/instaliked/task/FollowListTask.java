/*
 * Background task that downloads the follower list from a URL, parses it with FollowListParser and
 * stores it in LikedCache. It then announces success or failure with a broadcast sent only inside
 * the app. The parsed list is written to the cache on the worker thread. The boolean result
 * travels through onPostExecute, so the broadcast goes out on the UI thread.
 */
package hami.nezneika.instaliked.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.client.ClientProtocolException;

import hami.nezneika.instaliked.api.followlist.FollowListParser;
import hami.nezneika.instaliked.api.followlist.FollowerBean;
import hami.nezneika.instaliked.cache.LikedCache;
import hami.nezneika.instaliked.util.HttpUtils;

public class FollowListTask extends AsyncTask {
    private Context context;
    /**
     * LocalBroadcastManager delivers only to receivers registered with it in this process, not to
     * receivers registered through the Context.
     */
    private android.support.v4.content.LocalBroadcastManager broadcastManager;

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchFollowList(java.util.Arrays.copyOf(objects, objects.length, URL[].class));
    }

    @Override
    protected void onPostExecute(Object obj) {
        deliverResult((Boolean) obj);
    }

    public FollowListTask(Context context) {
        this.context = context;
        this.broadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    /**
     * Returns true only when the parser gives a non-null list. A null list or any of the caught
     * exceptions gives false. Each caught type is a subclass of IOException, so the specific
     * handlers must come before the IOException handler.
     */
    protected Boolean fetchFollowList(URL... params) {
        Log.e("hamitest GetFollowListAsyncTask", params[0].toString());
        try {
            InputStream followListInputStream = HttpUtils.openStream(params[0].toString(), null);
            FollowListParser followListParser = new FollowListParser();
            List<FollowerBean> list = followListParser.parse(followListInputStream);
            if (list != null) {
                followListParser.logFollowers(list);
                // init creates the cache with this task's Context if no cache exists yet.
                LikedCache.init(context).setFollowList(list);
                return true;
            }

            return false;

        } catch (SSLPeerUnverifiedException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void deliverResult(Boolean result) {
        broadcastResult(result);
        super.onPostExecute(result);
    }

    private void broadcastResult(Boolean result) {
        // Receivers listen for this action string and read the boolean from the "asynctask_result"
        // extra.
        Intent intent = new Intent("hami.nezneika.instaliked.asynctask.GetFollowListAsyncTask");
        intent.putExtra("asynctask_result", result);
        broadcastManager.sendBroadcast(intent);
    }
}
