/*
 * Mutable holder for one Bible's settings: its name, language codes, database and audio locations,
 * display flags and content category ids. Every field has a setter and none has a getter, so
 * readers use the public fields. All values but the id are strings, including flags such as
 * showMp3Audio and numbers such as year and versionNumber, so callers must parse them.
 */
package app.quiz.model;

/**
 * One Bible of the server's list, with its settings. The setters assign directly, with no checks.
 */
public class VerseDetails {

    /**
     * Unlike every other field here, this one is declared apart from the others. Its setter is the
     * last one in the class.
     */
    public String language;

    public String namesCategoryId;
    public String gifCategoryId;
    public String imageGalleryCategoryId;
    public String mainCategoryId;
    public String postImage;
    public String postStory;
    public String postVideo;
    public String storyVersion;
    public String videoCategoryId;
    public String wallpaperCategoryId;
    public String bibleImage;
    public String langCode;
    /**
     * Stored exactly as given; nothing checks that it is a reachable URL or a database file.
     */
    public String sqliteUrl;
    /**
     * Compared as text, "10" sorts before "9", so version checks need numeric parsing first.
     */
    public String versionNumber;
    public String androidLangCode;
    public String bibleName;
    public String shortDescription;
    public String copyrights;
    /**
     * Text rather than an int, and no format is checked.
     */
    public String year;
    /**
     * Like showUserPost and scalePageToFit, this is a text flag; the class fixes no spelling for
     * on or off.
     */
    public String showMp3Audio;
    public String showUserPost;
    public String scalePageToFit;
    public String dictionaryCategoryId;
    /**
     * This is the only numeric field. It defaults to 0 until setBibleId is called.
     */
    public int bibleId;
    /**
     * Saved as given, with no trailing separator added, so callers that join file names onto it
     * must supply any slash themselves.
     */
    public String audioBasePath;
    /**
     * A string status; the class neither interprets it nor limits its values.
     */
    public String activeStatus;

    /**
     * Takes an int, so any id that arrives as text has to be parsed before this call.
     */
    public void setBibleId(int bibleId) {
        this.bibleId = bibleId;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setAudioBasePath(String audioBasePath) {
        this.audioBasePath = audioBasePath;
    }


    public void setDictionaryCategoryId(String dictionaryCategoryId) {
        this.dictionaryCategoryId = dictionaryCategoryId;
    }

    public void setNamesCategoryId(String namesCategoryId) {
        this.namesCategoryId = namesCategoryId;
    }

    public void setGifCategoryId(String gifCategoryId) {
        this.gifCategoryId = gifCategoryId;
    }

    public void setImageGalleryCategoryId(String imageGalleryCategoryId) {
        this.imageGalleryCategoryId = imageGalleryCategoryId;
    }

    public void setMainCategoryId(String mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public void setPostStory(String postStory) {
        this.postStory = postStory;
    }

    public void setPostVideo(String postVideo) {
        this.postVideo = postVideo;
    }

    public void setStoryVersion(String storyVersion) {
        this.storyVersion = storyVersion;
    }

    public void setVideoCategoryId(String videoCategoryId) {
        this.videoCategoryId = videoCategoryId;
    }

    public void setWallpaperCategoryId(String wallpaperCategoryId) {
        this.wallpaperCategoryId = wallpaperCategoryId;
    }

    public void setBibleImage(String bibleImage) {
        this.bibleImage = bibleImage;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setSqliteUrl(String sqliteUrl) {
        this.sqliteUrl = sqliteUrl;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public void setAndroidLangCode(String androidLangCode) {
        this.androidLangCode = androidLangCode;
    }

    public void setBibleName(String bibleName) {
        this.bibleName = bibleName;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setCopyrights(String copyrights) {
        this.copyrights = copyrights;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setShowMp3Audio(String showMp3Audio) {
        this.showMp3Audio = showMp3Audio;
    }

    public void setShowUserPost(String showUserPost) {
        this.showUserPost = showUserPost;
    }

    public void setScalePageToFit(String scalePageToFit) {
        this.scalePageToFit = scalePageToFit;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
