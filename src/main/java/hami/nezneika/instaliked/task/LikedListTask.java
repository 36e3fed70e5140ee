/*
 * Background task that downloads a page of liked media, parses it and either replaces or extends
 * the list held in LikedCache. The result goes out as an integer code in a global broadcast, sent
 * straight from the worker thread; there is no onPostExecute. The loadType set in the constructor
 * picks between replacing the list and extending it.
 */
package hami.nezneika.instaliked.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import hami.nezneika.instaliked.api.likedlist.RecentLikedBean;
import hami.nezneika.instaliked.api.likedlist.RecentLikedParser;
import hami.nezneika.instaliked.api.likedlist.SampleLikedBean;
import hami.nezneika.instaliked.cache.LikedCache;
import hami.nezneika.instaliked.util.AppConstants;
import hami.nezneika.instaliked.util.HttpUtils;
import hami.nezneika.instaliked.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.client.ClientProtocolException;

public class LikedListTask extends AsyncTask {
    private static final String LOG_TAG = LikedListTask.class.getSimpleName() + AppConstants.appSuffix[0];
    private Context context;
    private String loadType;

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchLikedList(java.util.Arrays.copyOf(objects, objects.length, URL[].class));
    }

    /**
     * loadType "LIKED_FIRST_LOAD", matched without regard to case, replaces the cached list. Any
     * other value appends to it.
     */
    public LikedListTask(Context context, String loadType) {
        this.context = context;
        this.loadType = loadType;
    }

    /**
     * Result codes: 1 for success, -2 for a first load with no items, 0 when the parser returns
     * null, 3 for an SSL peer or timeout failure, 2 for a protocol error and -1 for any other IO
     * failure. The early returns for -2 and 0 skip the final "stopped" log.
     */
    protected Void fetchLikedList(URL... params) {
        Logger.info(LOG_TAG, "async get liked: " + params[0].toString());
        try {
            InputStream likedListInputStream = HttpUtils.openStream(params[0].toString(), null);
            RecentLikedParser likedParser = new RecentLikedParser();
            List<RecentLikedBean> list = likedParser.parseJsonResponse(likedListInputStream);
            if (list != null) {
                Logger.error(LOG_TAG, "count: " + list.size());
                if (loadType.equalsIgnoreCase("LIKED_FIRST_LOAD")) {
                    // On an empty first load, one sample bean is added so the cached list is never
                    // empty. Code -2 lets receivers tell that this list is only a placeholder.
                    if(list.size() <= 0){
                        list.add(SampleLikedBean.getBean());
                        LikedCache.init(context).setLikedList(list);
                        sendResultCode(-2);
                        return null;
                    } else {
                        LikedCache.init(context).setLikedList(list);
                    }
                } else {
                    // appendLikedList is static, so this call affects the shared list whatever
                    // instance init returns.
                    LikedCache.init(context).appendLikedList(list);
                }
                sendResultCode(1);
            } else {
                sendResultCode(0);
                return null;
            }
        } catch (SSLPeerUnverifiedException e) {
            sendResultCode(3);
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            sendResultCode(3);
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            sendResultCode(2);
            e.printStackTrace();
        } catch (IOException e) {
            sendResultCode(-1);
            e.printStackTrace();
        }

        Logger.info(LOG_TAG, "async get liked stopped");
        return null;
    }

    /**
     * Sent with Context.sendBroadcast, so any receiver registered for this action gets the code in
     * the "api_response" extra.
     */
    private void sendResultCode(final int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("api_response", resultCode);
        intent.setAction("hami.widget.slidingmenu.fragment.likedurllistener");
        context.sendBroadcast(intent);
    }
}
