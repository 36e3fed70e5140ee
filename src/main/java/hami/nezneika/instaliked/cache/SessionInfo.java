package hami.nezneika.instaliked.cache;

import android.content.Context;

import hami.nezneika.instaliked.preference.AppPreferences;

/**
 * Process-wide singleton. Fields start as "" rather than null.
 */
public class SessionInfo {
    private static SessionInfo instance = null;
    private String userId = "";
    private String userName = "";
    private String profilePicture = "";
    private String bio = "";
    private String website = "";
    private String accessToken = "";

    private SessionInfo() {
    }

    /**
     * Preferences are read only when the instance is first created, and only if a non-empty access
     * token is stored. Later calls ignore context.
     */
    public static SessionInfo getInstance(Context context) {
        if (instance == null) {
            instance = new SessionInfo();
            AppPreferences appPreferences = AppPreferences.getInstance(context);
            if (appPreferences != null && !appPreferences.getAccessToken().equals(""))
                instance.update(appPreferences.getName(), appPreferences.getEmail(), appPreferences.getUserId(), appPreferences.getUserName(), appPreferences.getAccessToken());
        }

        return instance;
    }

    /**
     * Leaves accessToken untouched; it must be set separately with setAccessToken.
     */
    public void update(String userId, String userName, String profilePicture, String bio, String website){
        setWebsite(website);
        setUserName(userName);
        setUserId(userId);
        setProfilePicture(profilePicture);
        setBio(bio);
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

    public void setUserName(String name) {
        this.userName = name;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
