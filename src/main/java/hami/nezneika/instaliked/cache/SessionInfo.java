/*
 * Holds the signed-in user's details in a single instance shared across the app. On first use,
 * that instance is filled from AppPreferences, but only when a non-empty access token is stored
 * there; otherwise every field starts as an empty string. Code elsewhere changes the fields
 * through update or the setters, and the singleton does not write changes back to preferences.
 */
package hami.nezneika.instaliked.cache;

import android.content.Context;

import hami.nezneika.instaliked.preference.AppPreferences;

public class SessionInfo {
    private static SessionInfo instance = null;
    private String name = "";
    private String email = "";
    private String userId = "";
    private String userName = "";
    private String accessToken = "";
    private String profilePicture = "";

    private SessionInfo() {
    }

    /**
     * The Context is used only on the first call, to read saved preferences. Later calls return
     * the same instance whatever Context they pass.
     */
    public static SessionInfo getInstance(Context context) {
        if (instance == null) {
            instance = new SessionInfo();
            AppPreferences appPreferences = AppPreferences.getInstance(context);
            // An empty stored token counts as "not signed in", and the fields then stay as empty
            // strings.
            if (appPreferences != null && !appPreferences.getAccessToken().equals(""))
                instance.update(appPreferences.getName(), appPreferences.getEmail(), appPreferences.getUserId(), appPreferences.getUserName(), appPreferences.getAccessToken());
        }

        return instance;
    }

    /**
     * Leaves profilePicture untouched; it must be set separately with setProfilePicture.
     */
    public void update(String name, String email, String userId, String userName, String accessToken){
        setAccessToken(accessToken);
        setEmail(email);
        setName(name);
        setUserId(userId);
        setUserName(userName);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }
}
