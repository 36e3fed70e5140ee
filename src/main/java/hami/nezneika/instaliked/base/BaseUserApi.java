/*
 * Abstract base for builders of user API requests. Each subclass builds its request text in mAPI,
 * and getAPI returns the text built so far. addTaskPairs adds a name and value pair to a request's
 * parameter list only when the value is non-empty.
 */
package hami.nezneika.instaliked.base;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseUserApi {

    /**
     * Must be created by a subclass before getAPI is called, since getAPI reads it directly.
     */
    protected StringBuilder mAPI;
    protected static final String API_USER_PREFIX = "https://api.instagram.com/v1/users/";

    public String getAPI() {
        return mAPI.toString();
    }

    /**
     * Null and empty values are both dropped, so callers can pass optional fields without checking
     * them first.
     */
    public void addTaskPairs(ArrayList<NameValuePair> pairs, String name, String value) {
        if (value != null && !value.equals("")) {
            pairs.add(new BasicNameValuePair(name, value));
        }
    }
}
