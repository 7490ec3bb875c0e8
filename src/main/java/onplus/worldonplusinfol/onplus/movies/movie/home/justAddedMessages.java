/*
 * Value holder for a catalog entry or a search-history entry. Every field is a String set only by
 * a constructor and read through getters; there are no setters. The full constructor takes an id
 * and delegates the rest to the id-less one, where id stays null. The single-argument constructor
 * sets only searchText and leaves every other getter returning null. Several getter names differ
 * from their fields: getDownloadUrlFirst reads downloadUrlOne, and getKey reads keyName.
 */
package onplus.worldonplusinfol.onplus.movies.movie.home;

/**
 * One movie or web-series entry, or one search-history entry (only searchText set). Lists of it
 * are stored as JSON with Gson in the "AllValues" preferences.
 */
public class justAddedMessages {
    /**
     * With Gson's default mapping, these field names, including their spelling and case, are the
     * JSON keys of stored lists; after a rename, older stored JSON leaves that field null.
     */
    private String id, catergory, activity, ImageUrlHorizontal, ImageUrlVertical, movieName, rating,
            videoUrl, videoUrlSecond, downloadUrlOne, downloadUrlSecond, directOne, directSecond,
            htmlFile, Industry, latest, latestCatergory, keyName, pathName,
            driveImageUrlHorizontal, driveImageUrlVertical, searchText;

    /**
     * Sets id after the id-less constructor has filled the rest, so a field added there is covered
     * here too.
     */
    public justAddedMessages(String id, String catergory, String activity, String ImageUrlHorizontal,
                             String ImageUrlVertical, String movieName, String rating, String videoUrl,
                             String videoUrlSecond, String downloadUrlOne, String downloadUrlSecond,
                             String directOne, String directSecond, String htmlFile, String Industry,
                             String latest, String latestCatergory, String keyName, String pathName,
                             String driveImageUrlHorizontal, String driveImageUrlVertical) {
        // Arguments are passed by position, and all are Strings, so two swapped arguments still
        // compile but store values in the wrong fields.
        this(catergory, activity, ImageUrlHorizontal, ImageUrlVertical, movieName, rating, videoUrl,
                videoUrlSecond, downloadUrlOne, downloadUrlSecond, directOne, directSecond, htmlFile,
                Industry, latest, latestCatergory, keyName, pathName, driveImageUrlHorizontal,
                driveImageUrlVertical);
        this.id = id;
    }

    /**
     * Order matters: e.g. the test helper movie passes its category both first, as catergory, and
     * sixteenth, as latestCatergory, and its industry fourteenth.
     */
    public justAddedMessages(String catergory, String activity, String ImageUrlHorizontal,
                             String ImageUrlVertical, String movieName, String rating, String videoUrl,
                             String videoUrlSecond, String downloadUrlOne, String downloadUrlSecond,
                             String directOne, String directSecond, String htmlFile, String Industry,
                             String latest, String latestCatergory, String keyName, String pathName,
                             String driveImageUrlHorizontal, String driveImageUrlVertical) {
        this.catergory = catergory;
        this.activity = activity;
        this.ImageUrlHorizontal = ImageUrlHorizontal;
        this.ImageUrlVertical = ImageUrlVertical;
        this.movieName = movieName;
        this.rating = rating;
        this.videoUrl = videoUrl;
        this.videoUrlSecond = videoUrlSecond;
        this.downloadUrlOne = downloadUrlOne;
        this.downloadUrlSecond = downloadUrlSecond;
        this.directOne = directOne;
        this.directSecond = directSecond;
        this.htmlFile = htmlFile;
        this.Industry = Industry;
        this.latest = latest;
        this.latestCatergory = latestCatergory;
        this.keyName = keyName;
        this.pathName = pathName;
        this.driveImageUrlHorizontal = driveImageUrlHorizontal;
        this.driveImageUrlVertical = driveImageUrlVertical;
    }

    /**
     * Every catalog field stays null; SearchHistoryAdapter reads only getSearchText from such
     * entries.
     */
    public justAddedMessages(String searchText) {
        this.searchText = searchText;
    }

    public String getCatergory() {
        return catergory;
    }

    public String getActivity() {
        return activity;
    }

    public String getImageUrlHorizontal() {
        return ImageUrlHorizontal;
    }

    public String getImageUrlVertical() {
        return ImageUrlVertical;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getRating() {
        return rating;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoUrlSecond() {
        return videoUrlSecond;
    }

    /**
     * The getter says First while the field says One; stored JSON uses the field name.
     */
    public String getDownloadUrlFirst() {
        return downloadUrlOne;
    }

    public String getDownloadUrlSecond() {
        return downloadUrlSecond;
    }

    public String getDirectLinkFirst() {
        return directOne;
    }

    public String getDirectLinkSecond() {
        return directSecond;
    }

    public String getHtmlFile() {
        return htmlFile;
    }

    public String getIndustry() {
        return Industry;
    }

    public String getLatest() {
        return latest;
    }

    public String getLatestCatergory() {
        return latestCatergory;
    }

    /**
     * getKey and getPath return keyName and pathName.
     */
    public String getKey() {
        return keyName;
    }

    public String getPath() {
        return pathName;
    }

    public String getDriveImageUrlHorizontal() {
        return driveImageUrlHorizontal;
    }

    public String getDriveImageUrlVertical() {
        return driveImageUrlVertical;
    }

    public String getSearchText() {
        return searchText;
    }
}
