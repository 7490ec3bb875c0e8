package onplus.worldonplusinfol.onplus.movies;

/**
 * One search suggestion. toString gives the movie name, which the suggestion list shows and puts
 * into the search field when it is picked.
 */
public class searchList {
    private String movieName;

    public searchList(String movieName) {
        this.movieName = movieName;
    }

    @Override
    public String toString() {
        return movieName;
    }
}
