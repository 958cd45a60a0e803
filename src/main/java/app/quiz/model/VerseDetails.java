package app.quiz.model;

/**
 * One Bible of the server's list, with its settings. The setters assign directly, with no checks.
 */
public class VerseDetails {

    /**
     * Unlike every other field here, this one is declared apart from the others. Its setter is the
     * last one in the class.
     */
    public String name;

    public String titleAlt;
    public String quote;
    public String owner;
    public String notes;
    public String unit;
    public String text;
    public String value;
    public String source;
    public String refCode;
    public String place;
    public String sound;
    public String path;
    public String date;
    public String url;
    public String image;
    public String subtitle;
    public String kind;
    public String mark;
    public String year;
    public String code;
    public String weight;
    public String extra;
    public String zone;
    /**
     * This is the only numeric field. It defaults to 0 until setPosition is called.
     */
    public int position;
    public String header;
    public String footer;

    /**
     * Every setter stores its argument as given. A null is kept and is never replaced with a
     * default.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setHeader(String header) {
        this.header = header;
    }


    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setTitleAlt(String titleAlt) {
        this.titleAlt = titleAlt;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setName(String name) {
        this.name = name;
    }
}
