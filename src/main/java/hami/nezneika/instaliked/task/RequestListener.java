/*
 * Callback with a success method that receives a response string and a failure method that
 * receives a message.
 */
package hami.nezneika.instaliked.task;

public interface RequestListener {
    public void onSuccess(String response);

    public void onFailure(String msg);
}
