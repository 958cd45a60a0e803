/*
 * Plain mutable holder for app settings: ad unit ids and switches, content category ids, service
 * ids, links and names. Each field has a matching setter and is also public, so values may arrive
 * either way, and nothing here checks or converts them. Apart from the ad switches and counts,
 * even numeric-looking values such as weight and value are kept as text.
 */
package app.quiz.model;

public class QuizConfig {

    public String bannerAdId;
    /**
     * Stored without bounds; zero, the default, is kept like any other row value.
     */
    public int nativeAdRow;
    public String value;
    public String defaultBibleId;
    public String calendarUrl;
    public String appName;
    /**
     * The four int fields default to 0 until they are set.
     */
    public int showInterstitialAds;
    /**
     * Not checked as a URL; any text, including an empty string, is stored.
     */
    public String shareWebsiteUrl;
    /**
     * Text, not a number; getWeight returns it as stored, so a caller that needs arithmetic has to
     * parse it and handle null or malformed text.
     */
    public String weight;
    public String appShortName;
    public String poetryCategoryId;
    public String campaignsCategoryId;
    public String quotesCategoryId;
    public String newsCategoryId;
    public String quizCategoryId;
    public String missionariesCategoryId;
    public String scienceCategoryId;
    public String kidsCategoryId;
    public String melodyCategoryId;
    public String eventCategoryId;
    public String forumUrl;
    public String ebookCategoryId;
    public String chapterName;
    /**
     * Kept as one string; any splitting into separate keywords is left to callers.
     */
    public String youtubeKeywords;
    public String pushAppId;
    public String trendingCategoryId;
    public String nativeAdAppId;
    public String firebaseId;
    public String flurryId;
    /**
     * A string, not a boolean, so its spelling for on or off is whatever the source supplied.
     */
    public String localNotification;
    public int showNativeAds;
    /**
     * No range is enforced; zero or negative counts are stored as given.
     */
    public int interstitialCount;
    public String nativeAdUnitId;
    public String interstitialAdId;

    /**
     * The setters store what they are given unchanged. A null is kept as it is.
     */
    public void setValue(String value) {
        // The fields are neither volatile nor guarded, so a write from one thread is not
        // guaranteed to be visible to another without outside synchronization.
        this.value = value;
    }

    public void setPushAppId(String pushAppId) {
        this.pushAppId = pushAppId;
    }

    public void setLocalNotification(String localNotification) {
        this.localNotification = localNotification;
    }

    public void setShareWebsiteUrl(String shareWebsiteUrl) {
        this.shareWebsiteUrl = shareWebsiteUrl;
    }

    /**
     * Only six of the fields have getters. Read the other fields
     * directly.
     */
    public String getWeight() {
        return weight;
    }

    public void setShowInterstitialAds(int showInterstitialAds) {
        this.showInterstitialAds = showInterstitialAds;
    }

    public void setBannerAdId(String bannerAdId) {
        this.bannerAdId = bannerAdId;
    }

    public String getAppName() {
        return appName;
    }

    public void setShowNativeAds(int showNativeAds) {
        this.showNativeAds = showNativeAds;
    }

    public void setInterstitialAdId(String interstitialAdId) {
        this.interstitialAdId = interstitialAdId;
    }

    public String getAppShortName() {
        return appShortName;
    }

    public void setNativeAdRow(int nativeAdRow) {
        this.nativeAdRow = nativeAdRow;
    }

    public void setNativeAdAppId(String nativeAdAppId) {
        this.nativeAdAppId = nativeAdAppId;
    }

    /**
     * Returns the raw id string with no fallback; a config that was never filled gives null.
     */
    public String getDefaultBibleId() {
        return defaultBibleId;
    }

    public void setInterstitialCount(int interstitialCount) {
        this.interstitialCount = interstitialCount;
    }

    public void setNativeAdUnitId(String nativeAdUnitId) {
        this.nativeAdUnitId = nativeAdUnitId;
    }

    public String getFlurryId() {
        return flurryId;
    }

    public void setCampaignsCategoryId(String campaignsCategoryId) {
        this.campaignsCategoryId = campaignsCategoryId;
    }

    public String getValue() {
        return value;
    }

    public void setPoetryCategoryId(String poetryCategoryId) {
        this.poetryCategoryId = poetryCategoryId;
    }

    public void setScienceCategoryId(String scienceCategoryId) {
        this.scienceCategoryId = scienceCategoryId;
    }

    public void setEventCategoryId(String eventCategoryId) {
        this.eventCategoryId = eventCategoryId;
    }

    public void setKidsCategoryId(String kidsCategoryId) {
        this.kidsCategoryId = kidsCategoryId;
    }

    public void setMelodyCategoryId(String melodyCategoryId) {
        this.melodyCategoryId = melodyCategoryId;
    }

    public void setNewsCategoryId(String newsCategoryId) {
        this.newsCategoryId = newsCategoryId;
    }

    public void setQuizCategoryId(String quizCategoryId) {
        this.quizCategoryId = quizCategoryId;
    }

    public void setQuotesCategoryId(String quotesCategoryId) {
        this.quotesCategoryId = quotesCategoryId;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }



    public void setMissionariesCategoryId(String missionariesCategoryId) {
        this.missionariesCategoryId = missionariesCategoryId;
    }

    public void setEbookCategoryId(String ebookCategoryId) {
        this.ebookCategoryId = ebookCategoryId;
    }

    public void setForumUrl(String forumUrl) {
        this.forumUrl = forumUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppShortName(String appShortName) {
        this.appShortName = appShortName;
    }

    public void setTrendingCategoryId(String trendingCategoryId) {
        this.trendingCategoryId = trendingCategoryId;
    }

    public void setYoutubeKeywords(String youtubeKeywords) {
        this.youtubeKeywords = youtubeKeywords;
    }

    public void setCalendarUrl(String calendarUrl) {
        this.calendarUrl = calendarUrl;
    }

    public void setDefaultBibleId(String defaultBibleId) {
        this.defaultBibleId = defaultBibleId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public void setFlurryId(String flurryId) {
        this.flurryId = flurryId;
    }
}
