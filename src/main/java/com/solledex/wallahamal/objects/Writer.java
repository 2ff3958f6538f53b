/*
 * An author or user profile stored through Firebase mapping, where @Exclude on getEmail keeps the
 * email out of the stored record. The four-argument constructor sets up a new profile with type 0,
 * a fixed display label, and zero score and counter. The seven-argument constructor builds the
 * trimmed copy returned by getWriterWithoutExtraParams, which keeps identity and display fields
 * and takes the token from preferences. Equality and hashing depend on uid alone.
 */
package com.solledex.wallahamal.objects;

import com.google.firebase.database.Exclude;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Utils;

import java.util.HashMap;

public class Writer implements Cloneable {
    /**
     * Codes stored in type. Fields default to NORMAL_USER, and the four-argument constructor
     * writes the same value as a literal 0.
     */
    public static final int NORMAL_USER = 0;
    public static final int WALLA = 1;
    public static final int HAMAL = 2;
    public static final int VERIFIED_USER = 3;
    /**
     * Fixed display label that only the four-argument constructor assigns to typeDisplay.
     */
    private static final String WRITER_DEFAULT_DISPLAY_TYPE = "\u05d2\u05d5\u05dc\u05e9 \u05d7\u05de\u05f4\u05dc";

    private String uid;
    private String name;
    private String image;
    private String email;
    /**
     * Because this is an Integer, setType or the seven-argument constructor can replace the
     * default with null.
     */
    private Integer type = NORMAL_USER;
    private String typeDisplay;
    /**
     * Starts empty. setArticles can replace it, even with null, and the trimmed copy always gets a
     * fresh empty map.
     */
    private HashMap<String, Object> articles = new HashMap<>();
    /**
     * score and commentsCounter stay null unless the four-argument constructor or their setters
     * assign them.
     */
    private Integer score;
    private Integer commentsCounter;
    private String token;
    private Boolean localImage = false;
    private String facebookId;
    private String appVersion;
    private String osVersion;
    private String platform;

    public Writer() {
    }

    /**
     * Stores imageUrl exactly as passed, without the Utils.getCDNUrl step that setImage applies.
     * Email, score, counter, Facebook id and version fields stay unset.
     */
    public Writer(String uid, String name, String imageUrl, Integer writerType, String writerTypeTitle, String token, Boolean localImage) {
        this.uid = uid;
        this.name = name;
        this.image = imageUrl;
        this.type = writerType;
        this.typeDisplay = writerTypeTitle;
        this.token = token;
        this.localImage = localImage;
    }

    /**
     * The parameter order is uid, imageUrl, name, email, which differs from the seven-argument
     * constructor's uid, name, imageUrl. Swapped arguments still compile, since all are Strings.
     */
    public Writer(String uid, String imageUrl, String name, String email) {
        this.uid = uid;
        this.name = name;
        this.image = imageUrl;
        this.email = email;
        this.type = 0;
        this.typeDisplay = WRITER_DEFAULT_DISPLAY_TYPE;
        this.score = 0;
        this.commentsCounter = 0;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    @Exclude
    public String getEmail() {
        return email;
    }

    public Integer getType() {
        return type;
    }

    public String getTypeDisplay() {
        return typeDisplay;
    }

    public Boolean getLocalImage() {
        return localImage;
    }

    public String getFacebookId(){
        return facebookId;
    }

    public String getAppVersion(){
        return appVersion;
    }

    public String getOsVersion(){
        return osVersion;
    }

    public String getPlatform(){
        return platform;
    }

    public HashMap<String, Object> getArticles() {
        return articles;
    }

    public String getToken() {
        return token;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getCommentsCounter() {
        return commentsCounter;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the result of Utils.getCDNUrl rather than the argument, so getImage may return a
     * different string than the one set.
     */
    public void setImage(String image) {
        this.image = Utils.getCDNUrl(image);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTypeDisplay(String typeDisplay) {
        this.typeDisplay = typeDisplay;
    }

    public void setLocalImage(Boolean localImage) {
        this.localImage = localImage;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setAppVersion(String appVersion){
        this.appVersion = appVersion;
    }

    public void setOsVersion(String osVersion){
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setArticles(HashMap<String, Object> articles) {
        this.articles = articles;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setCommentsCounter(Integer commentsCounter) {
        this.commentsCounter = commentsCounter;
    }

    /**
     * Copies uid, name, image, type, typeDisplay and localImage, and replaces the token with the
     * "firebase_token" preference, or null if none is saved. Email, score, counter, articles,
     * Facebook id, versions and platform are dropped. The image goes through the constructor, so
     * it is not passed through getCDNUrl again.
     */
    public static Writer getWriterWithoutExtraParams(Writer writer) {
        String token = ModuleExtentionsKt.getPrefManager().getString("firebase_token", null);
        return new Writer(writer.getUid(), writer.getName(), writer.getImage(), writer.getType(), writer.getTypeDisplay(), token, writer.getLocalImage());
    }

    /**
     * Compares uid only, so two profiles with the same uid but different names or tokens are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Writer) {
            Writer tmp = (Writer) obj;
            return uid.equals(tmp.uid);
        }
        return false;
    }

    /**
     * Agrees with equals by hashing uid alone, and returns 0 when uid is null.
     */
    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
