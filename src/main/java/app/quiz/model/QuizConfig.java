package app.quiz.model;

/**
 * A flat configuration record. Its fields are public and also have accessors, but only some of
 * them have getters.
 */
public class QuizConfig {

    public String title;
    public int points;
    public String value;
    public String iconUrl;
    public String iconPath;
    public String tag;
    /**
     * The four int fields default to 0 until they are set.
     */
    public int level;
    public String extra;
    public String weight;
    public String note;
    public String mark;
    public String link;
    public String quote;
    public String owner;
    public String name;
    public String unit;
    public String text;
    public String source;
    public String refCode;
    public String place;
    public String sound;
    public String path;
    public String url;
    public String image;
    public String subtitle;
    public String kind;
    public String year;
    public String code;
    public String label;
    public String summary;
    public int position;
    public int score;
    public String zone;
    public String key;

    /**
     * The setters store what they are given unchanged. A null is kept as it is.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Only six of the fields have getters. Read the other fields
     * directly.
     */
    public String getWeight() {
        return weight;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNote() {
        return note;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getLabel() {
        return label;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getValue() {
        return value;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setUrl(String url) {
        this.url = url;
    }



    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
